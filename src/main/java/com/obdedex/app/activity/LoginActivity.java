/*
 * Login screen. onCreate sets this activity as the app's current one, passes any update info to
 * the app, then builds the top bar, views and saved values; initServerTypes restores the last
 * chosen server from the settings store. doLogin checks the agreement box and the fields, picks
 * the trade server from the chosen label or, in debug mode, from a typed server id, resets the
 * shared TCP client and runs a LoginTask. When registration succeeds, onActivityResult receives
 * the account, password and server, fills the form and logs in at once.
 */
package com.obdedex.app.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdedex.match.xiyou.R;
import com.obdedex.z5.app.base.AppConfig;
import com.obdedex.z5.app.base.BaseActivity;
import com.obdedex.z5.app.model.SelectableItem;
import com.obdedex.z5.app.model.Trader;
import com.obdedex.z5.app.net.LoginTask;
import com.obdedex.z5.app.net.TcpRequestClient;
import com.obdedex.z5.app.parse.SettingsStore;
import com.obdedex.z5.app.view.DialogBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
	
    private TextView riskText;
    
    private TextView loginButton;
    
    CheckBox agreeCheck;    
    
	private EditText accountEdit;
	
	private EditText passwordEdit;
	
	private TextView registrationText;
	
	private TextView versionText;
	
	TextView serverText;
	
	/**
	 * SelectableItem entries built from the server_type resource array, in its order; doLogin
	 * sends the label shown in serverText to switchServer.
	 */
	List serverTypes;
	
	private InputMethodManager inputMethodManager;

	private SettingsStore settings;
	
	private EditText serverIdEdit;
	
	/**
	 * doLogin checks this first, so a tap does nothing while it is true; it is public and this
	 * class never sets it.
	 */
	public boolean loggingIn = false;
	
	/**
	 * Parsed from the isDebugMode string resource in initViews; Boolean.parseBoolean gives true
	 * only for "true" in any case, and any other text turns debug mode off.
	 */
	private boolean debugMode;

    private void initTopBar(){
    	// Outside browsing mode the whole title bar is hidden; only in browsing mode does it get a
    	// back button and a title.
    	if(!app.isBrowsingMode){
    		LinearLayout topTitleLayout = (LinearLayout)findViewById(R.id.top_title);
    		topTitleLayout.setVisibility(View.GONE);
    	}else{
    		ImageButton leftButton = (ImageButton)findViewById(R.id.topNav_left);
    		TextView middleView = (TextView)findViewById(R.id.topNav_middle);
    		
    		leftButton.setImageResource(R.drawable.topnav_back);
    		leftButton.setOnClickListener(new LoginBackListener(this));	      
    		middleView.setText("登录");
    	}
	}

	Dialog serverDialog = null;
	
	void showServerChooser(List items){
		serverDialog = showSelectionDialog(items, getString(R.string.choose_server_prompt), new LoginItemListener(this, items));
	}
	
	private void initViews(){
		riskText = (TextView)findViewById(R.id.tv_risk);
		loginButton = (TextView)findViewById(R.id.loginBtn);
		agreeCheck = (CheckBox)findViewById(R.id.cb_agree);
		accountEdit = (EditText)findViewById(R.id.account);
		passwordEdit = (EditText)findViewById(R.id.password);
		registrationText = (TextView)findViewById(R.id.registration);
		versionText = (TextView)findViewById(R.id.txtVersion);
		serverText = (TextView)findViewById(R.id.selectServer);
		LinearLayout debugLayout = (LinearLayout)findViewById(R.id.ll_debugmode);
		serverIdEdit = (EditText)findViewById(R.id.et_serverid);
		
		debugMode = Boolean.parseBoolean(getString(R.string.isDebugMode));
		if(!debugMode){
			debugLayout.setVisibility(LinearLayout.GONE);
		}
		
		loginButton.setOnClickListener(this);	
		registrationText.setOnClickListener(this);
		// INVISIBLE rather than GONE keeps the space of these texts when no registration types are
		// configured.
		if(getResources().getStringArray(R.array.server_registration_type).length == 0){
			((TextView)findViewById(R.id.tv_notaccount)).setVisibility(View.INVISIBLE);
			registrationText.setVisibility(View.INVISIBLE);
		}

		// Touching the box does not change it; loadSavedInfo sets its state from
		// settings.isAgreementRisk().
		agreeCheck.setEnabled(false);
		riskText.setText(R.string.risk_disclosure_agreement_title);
		riskText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		riskText.setOnClickListener(this);
	}

	private void loadSavedInfo() {
		// If reading the saved user name fails, the field is left blank and startup goes on.
		try {
			String userName = settings.getLastUserName();
			if (userName != null) {
				accountEdit.setText(userName);
			}
		} catch (Exception e) {
			accountEdit.setText("");
			e.printStackTrace();
		}
		agreeCheck.setChecked(settings.isAgreementRisk());
		try {
			versionText.setText("版本: "
					+ getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			versionText.setText("");
			e.printStackTrace();
		}
		
		initServerTypes();			
	}
	
	private void initServerTypes(){
		String lastLoginServer = settings.getLastLoginServer();
		String serverTypeArray[] = getResources().getStringArray(R.array.server_type);
		serverTypes = new ArrayList();
		// Defaults to the first server; when a saved name matches several entries, the last match
		// wins. Example: entries A, B, C with B saved give index 1, so B is marked and shown.
		int index = 0;
		for(int i = 0; i < serverTypeArray.length; i++){
			serverTypes.add(new SelectableItem(serverTypeArray[i], false));
			if(lastLoginServer != null && serverTypeArray[i].equals(lastLoginServer)){
				index = i;
			}
		}	
		((SelectableItem)serverTypes.get(index)).setSelected(true);
		
		serverText.setText(serverTypeArray[index]);
		
		serverText.setOnClickListener(new LoginDialogListener(this));
	}

	private void doLogin() {
		if(loggingIn){
			return;
		}else{			
			// The agreement is required only while the box is visible.
			if(!agreeCheck.isChecked() && agreeCheck.getVisibility() == View.VISIBLE){
				Toast.makeText(this, "请您先阅读" + riskText.getText().toString() + ",并选择同意!", Toast.LENGTH_LONG).show();
			} else {			
				String userName = accountEdit.getText().toString();
				String password = passwordEdit.getText().toString();
	
				// These are exact empty-string checks with no trim, so a name made only of spaces
				// passes.
				if ("".equals(userName)) {
					Toast.makeText(this, R.string.username_notnull,
							Toast.LENGTH_SHORT).show();
				} else if ("".equals(password)) {
					Toast.makeText(this, R.string.password_notnull,
							Toast.LENGTH_SHORT).show();
				} else {
					String serverIp;
					// A typed server id is used only in debug mode; otherwise the server label
					// decides the address.
					if(!debugMode || serverIdEdit.getText().toString().equals("")){
						serverIp = app.switchServer(serverText.getText().toString());
					}else {
						serverIp = app.setTradeServer(serverIdEdit.getText().toString().trim());
					}
					String[] demoServers = getResources().getStringArray(R.array.demo_server_address);
					// isDemoServer becomes true when the resolved address is not listed in
					// demo_server_address.
					app.isDemoServer = !Arrays.asList(demoServers).contains(serverIp);
					
					// The config is loaded and the shared TCP client closed before the task
					// starts, and the server label is saved beforehand, so it is kept whatever the
					// login result.
					AppConfig.loadConfig(this);
					TcpRequestClient.getInstance(this).close();
					settings.setLastLoginServer(serverText.getText().toString());				
					Trader trader = new Trader(userName, password);
					LoginTask task = new LoginTask(this, trader);		
					task.execute();				
				}
			}
		}
	}
	
	private void showRiskDialog(){
		// The message view is left-aligned after create() and before show(), to suit the long
		// agreement text.
		Dialog dialog = new DialogBuilder(this).setTitle(R.string.risk_disclosure_agreement_title)
		.setMessage(R.string.risk_disclosure_agreement_content)
		.setPositiveButton("同意", new LoginRememberConfirmListener(this))
		.setNegativeButton("拒绝", new LoginRememberCancelListener(this)).create();
		((TextView)dialog.findViewById(R.id.message)).setGravity(Gravity.LEFT);
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.loginBtn:
			reportEvent("Login");
			doLogin();
			break;
		case R.id.tv_risk:
			showRiskDialog();
			break;
		case R.id.registration:
			Intent registrationIntent = new Intent(this, RegistrationActivity.class);
			// Request code 101; onActivityResult matches the reply by result code 200 only.
			startActivityForResult(registrationIntent, 101);
			break;
		default:
			break;
		}

	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		
		settings = new SettingsStore(this);
		app.setCurrentActivity(this);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		String updateInfo = getIntent().getStringExtra("updateInfo");
		app.handleVersionCheck(updateInfo);
		initTopBar();
		initViews();
		loadSavedInfo();
		
		// Runs after initViews has set debugMode; in debug builds the password field is prefilled
		// with a fixed test value.
		if(debugMode){
			passwordEdit.setText("123456");
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		// 注册返回的账号信息，填入后直接登录
		if(resultCode == 200){			
			Bundle bundle = data.getExtras();
			accountEdit.setText(bundle.getString("username"));
			passwordEdit.setText(bundle.getString("password"));
			String server = bundle.getString("serverType");
			serverText.setText(server);
			// Items are re-marked by label so that the chooser shows the returned server; if no
			// label matches, no item stays selected.
			for(SelectableItem item : (List<SelectableItem>)serverTypes){
				if(item.getLabel().equals(server)){
					item.setSelected(true);
				}else{
					item.setSelected(false);
				}
			}
			// Goes through the same checks as a button tap, including the agreement check.
			doLogin();			
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (getCurrentFocus() != null) {
				if (getCurrentFocus().getWindowToken() != null) {
					// Every view in a window shares its token, so passing accountEdit's token
					// hides the keyboard whichever field has focus.
					inputMethodManager.hideSoftInputFromWindow(accountEdit.getWindowToken(),
							0);
				}
			}

		}
		return super.onTouchEvent(event);
	}

}
