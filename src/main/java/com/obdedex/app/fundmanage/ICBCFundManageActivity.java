/*
 * Activity for a bank-linked fund account with four tabs (deposit, withdrawal, password change and
 * unsign), plus a contract-signing panel and an embedded web view. onCreate inflates the layout,
 * reads the baseUrl extra, binds the views through initViews and then starts IcbcLoginTask.
 * initDepositPage and initSignPage read the account field, so it must be set before either runs.
 * The mode field, set by the tab buttons, decides which rows the show*Layout methods reveal and
 * which checks and background task submit runs. The web view and the main layout swap visibility,
 * and both the back key and the back button return from the web view before closing the page.
 */
package com.obdedex.app.fundmanage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomButtonsController;

import com.obdedex.match.xiyou.R;
import com.obdedex.z5.app.base.MyApplication;

import java.lang.reflect.Field;

@SuppressWarnings("deprecation")
public class ICBCFundManageActivity extends Activity implements View.OnClickListener {
	/**
	 * Application object whose bankNames map turns the upper-cased bank code into the bank label
	 * shown on both the main page and the signing panel.
	 */
	MyApplication app;
	String baseUrl;
	/**
	 * Account whose card number, bank code and limits fill the labels. initDepositPage,
	 * initSignPage and the tab buttons all dereference it, so it must be assigned before any of
	 * them runs.
	 */
	FundAccountICBC account;
	/**
	 * Holds 1 for deposit, 2 for withdrawal, 3 for password change and 4 for unsign. It stays 0
	 * until initDepositPage sets 2, and submit ignores 0, so commit does nothing before the
	 * deposit page is set up.
	 */
	private int mode;		//资金存取模式
	/**
	 * Set back to true each time the web view is hidden and the main layout is restored.
	 */
	boolean mainVisible=true;
	private TextView titleView;		//子窗口标题
	LinearLayout fundManageLayout;		//主窗口
	WebView depositWebView;
	private TextView bankTypeView;	//银行类型
	private TextView cardNoView;	//银行卡号
	private TextView minAmountView;	//最小金自金额
	private TextView maxAmountView;	//最大入金金额
	private TextView balanceTitleView;	//余额或者入金金额
	private TextView oldPasswordTitleView;	//原资金密码
	private TextView rePasswordTitleView;	//重输密码
	private TextView balanceView;		//余额
	private TextView passwordTitleView;	//资金密码
	private TextView signCardNoView;		//签约卡号
	private TextView signBankTypeView;	//签约银行类型
	EditText amountInput;		//金额编辑框
	EditText passwordInput;		//密码编辑框
	EditText oldPasswordInput;	//原密码
	EditText rePasswordInput;	//重复密码
	private Button depositButton;		//入金按钮
	private Button withdrawalButton;	//出金按钮
	private Button updatePasswordButton;	//修改按钮
	private Button unsignButton;			//解约按钮
	InputMethodManager inputMethodManager;
	RelativeLayout signLayout;
	private Button commitSignButton;		//提交按钮
	private Button cancelSignButton;		//取消按钮
	EditText signPasswordInput;
	EditText signRePasswordInput;
	
	/**
	 * Looks up every view in the layout. Only the back, cancel, commit and signing buttons get
	 * listeners here; the four tab buttons are wired later in initDepositPage.
	 */
	private void initViews(){
		titleView=(TextView)findViewById(R.id.title);
		fundManageLayout=(LinearLayout)findViewById(R.id.ll_fundmanage_icbc);
		bankTypeView=(TextView)findViewById(R.id.bankType);
		cardNoView=(TextView)findViewById(R.id.cardno);
		minAmountView=(TextView)findViewById(R.id.min);
		maxAmountView=(TextView)findViewById(R.id.max);
		balanceTitleView=(TextView)findViewById(R.id.tv_titlebalance);
		oldPasswordTitleView=(TextView)findViewById(R.id.tv_titleoldpassword);
		rePasswordTitleView=(TextView)findViewById(R.id.tv_titlerepassword);
		balanceView=(TextView)findViewById(R.id.tv_balance);
		depositButton=(Button)findViewById(R.id.btn_deposit);
		withdrawalButton=(Button)findViewById(R.id.btn_withdrawal);
		unsignButton=(Button)findViewById(R.id.btn_unsign);
		updatePasswordButton=(Button)findViewById(R.id.btn_updatepassword);
		amountInput=(EditText)findViewById(R.id.amount);
		passwordInput=(EditText)findViewById(R.id.password);
		passwordTitleView=(TextView)findViewById(R.id.tv_titlepassword);
		oldPasswordInput=(EditText)findViewById(R.id.oldpassword);
		rePasswordInput=(EditText)findViewById(R.id.repassword);
		Button cancelButton=(Button)findViewById(R.id.btn_cancel);		//取消按钮
		Button commitButton=(Button)findViewById(R.id.btn_commit);		//提交按钮
		ImageButton backToMainButton=(ImageButton)findViewById(R.id.backToMain);
		backToMainButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		commitButton.setOnClickListener(this);
		signLayout=(RelativeLayout)findViewById(R.id.rl_sign);
		signBankTypeView=(TextView)findViewById(R.id.tv_bankType);
		signCardNoView=(TextView)findViewById(R.id.tv_cardno);
		signPasswordInput=(EditText)findViewById(R.id.et_password);
		signRePasswordInput=(EditText)findViewById(R.id.et_repassword);
		
		cancelSignButton=(Button)findViewById(R.id.btn_cancelsign);
		commitSignButton=(Button)findViewById(R.id.btn_commitsign);
		cancelSignButton.setOnClickListener(this);
		commitSignButton.setOnClickListener(this);
		
		// The web view must be assigned before initWebView, which reads depositWebView directly.
		depositWebView=(WebView)findViewById(R.id.web_deposit);
		initWebView();
	}
	/**
	 * Configures the embedded page: overview mode with a wide viewport and zoom, transparent
	 * background, 70 percent initial scale, file access, plugins, cache, multiple windows and
	 * JavaScript. It then hands page and browser events to the fund clients, each built with this
	 * activity.
	 */
	@SuppressLint("JavascriptInterface")
	private void initWebView(){
		WebSettings settings = depositWebView.getSettings();
		
		settings.setLoadWithOverviewMode(true);
		settings.setUseWideViewPort (true);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		depositWebView.setBackgroundColor(0);
		depositWebView.setInitialScale(70);
		settings.setAllowFileAccess(true);					//允许WebView访问文件数据
		settings.setPluginState(WebSettings.PluginState.ON);//设置是否支持Flash;状态ON,表示支持
		settings.setAppCacheEnabled(true);					//设置是否启动缓存
		settings.setSupportMultipleWindows(true);			//设置是否支持同时开启数个WebView窗口
		settings.setJavaScriptEnabled(true); 				//设置是否支持Javascript
		
		// SINGLE_COLUMN moves the page content into one column as wide as the view.
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		//旧版本系统需通过反射隐藏缩放按钮
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			setZoomControlGone(depositWebView);
		}
		depositWebView.setWebViewClient(new FundWebViewClient(this));
		depositWebView.setWebChromeClient(new FundWebChromeClient(this));
	}
	/**
	 * Fills the main page labels from account and wires the tab buttons. Because the page opens on
	 * withdrawal, the limit labels use the withdrawal getters here.
	 */
	final void initDepositPage(){
		titleView.setText("资金管理");
		cardNoView.setText("卡号: "+account.getCardNo());
		// The bank code is upper-cased before the lookup, so the codes "ab" and "AB" find the same
		// bankNames entry.
		bankTypeView.setText("银行: "+app.bankNames.get(account.getBankCode().toUpperCase()));
		minAmountView.setText("出金最小金额: "+account.getMinWithdrawalAmount());
		maxAmountView.setText("出金最大金额: "+account.getMaxWithdrawalAmount());
		LinearLayout body=(LinearLayout)findViewById(R.id.body);
		body.setOnTouchListener(new KeyboardDismissListener(this));
		depositButton.setOnClickListener(this);
		withdrawalButton.setOnClickListener(this);
		unsignButton.setOnClickListener(this);
		updatePasswordButton.setOnClickListener(this);
		// Opens on withdrawal (mode 2), so the password row is shown.
		withdrawalButton.setSelected(true);
		mode=2;
		// mode must be set before showDepositLayout, because that method hides the password row
		// only when mode is 1.
		showDepositLayout();
	}
	/**
	 * Shared by deposit and withdrawal: shows the card, limit and amount rows and hides the old
	 * and repeated password rows. It clears every input and the balance text, so no value carries
	 * over from another tab.
	 */
	private void showDepositLayout(){
		bankTypeView.setVisibility(View.VISIBLE);
		cardNoView.setVisibility(View.VISIBLE);
		minAmountView.setVisibility(View.VISIBLE);
		maxAmountView.setVisibility(View.VISIBLE);
		balanceTitleView.setVisibility(View.VISIBLE);
		amountInput.setVisibility(View.VISIBLE);
		amountInput.setText("");
		oldPasswordTitleView.setVisibility(View.GONE);
		oldPasswordInput.setVisibility(View.GONE);
		oldPasswordInput.setText("");
		rePasswordTitleView.setVisibility(View.GONE);
		rePasswordInput.setVisibility(View.GONE);
		rePasswordInput.setText("");
		balanceView.setText("");
		passwordInput.setText("");
		if(mode==1){		//入金隐藏密码
			passwordInput.setVisibility(View.GONE);
			passwordTitleView.setVisibility(View.GONE);
		}else{
			passwordInput.setVisibility(View.VISIBLE);
			passwordTitleView.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Hides the card, limit and amount rows and shows the old, new and repeated password rows, all
	 * cleared. These are exactly the fields that the mode 3 checks in submit read.
	 */
	private void showUpdatePasswordLayout(){
		passwordTitleView.setVisibility(View.VISIBLE);
		passwordInput.setVisibility(View.VISIBLE);
		bankTypeView.setVisibility(View.GONE);
		cardNoView.setVisibility(View.GONE);
		minAmountView.setVisibility(View.GONE);
		maxAmountView.setVisibility(View.GONE);
		balanceTitleView.setVisibility(View.GONE);
		amountInput.setVisibility(View.GONE);
		amountInput.setText("");
		oldPasswordTitleView.setVisibility(View.VISIBLE);
		oldPasswordInput.setVisibility(View.VISIBLE);
		oldPasswordInput.setText("");
		rePasswordTitleView.setVisibility(View.VISIBLE);
		rePasswordInput.setVisibility(View.VISIBLE);
		rePasswordInput.setText("");
		balanceView.setText("");
		passwordInput.setText("");
	}
	/**
	 * Keeps only the bank, card and password rows visible and clears every input, which covers
	 * everything the mode 4 check in submit reads.
	 */
	private void showUnsignLayout(){
		bankTypeView.setVisibility(View.VISIBLE);
		cardNoView.setVisibility(View.VISIBLE);
		passwordTitleView.setVisibility(View.VISIBLE);
		passwordInput.setVisibility(View.VISIBLE);
		minAmountView.setVisibility(View.GONE);
		maxAmountView.setVisibility(View.GONE);
		balanceTitleView.setVisibility(View.GONE);
		amountInput.setVisibility(View.GONE);
		amountInput.setText("");
		oldPasswordTitleView.setVisibility(View.GONE);
		oldPasswordInput.setVisibility(View.GONE);
		oldPasswordInput.setText("");
		rePasswordTitleView.setVisibility(View.GONE);
		rePasswordInput.setVisibility(View.GONE);
		rePasswordInput.setText("");
		balanceView.setText("");
		passwordInput.setText("");
	}
	/**
	 * Fills the signing panel's bank and card labels from account; it does not change the panel's
	 * visibility.
	 */
	final void initSignPage(){
		titleView.setText("签约");
		signBankTypeView.setText("银行: "+app.bankNames.get(account.getBankCode().toUpperCase()));
		signCardNoView.setText("卡号："+account.getCardNo());
	}
	
	/**
	 * Validates the inputs for the current mode and starts one background task. Every failed check
	 * shows a toast and breaks out of the switch, so no task starts.
	 */
	private void submit(){
		switch(mode){
			case 1:		//入金
				// The parsed value is discarded, so only the number format is checked. "12.5"
				// passes, while "" or "abc" throws NumberFormatException and shows the amount
				// toast; the limits are not compared here.
				try{
					Double.parseDouble(amountInput.getText().toString());
				}catch(Exception e){
					e.printStackTrace();
					Toast.makeText(this, "您输入的金额错误!", Toast.LENGTH_LONG).show();
					break;
				}
				// The task receives this activity twice and the current mode, which is 1 here.
				FundTransferTask fundTransferTask=new FundTransferTask(this, this, mode);
				fundTransferTask.execute();
				break;
			case 2:		//出金
				// The password is checked before the amount, so when both fields are bad, the
				// password toast appears.
				if(passwordInput.getText().toString().equals("")){
					Toast.makeText(this, "请输入资金密码", Toast.LENGTH_LONG).show();
					break;
				}
				try{
					Double.parseDouble(amountInput.getText().toString());
				}catch(Exception e){
					e.printStackTrace();
					Toast.makeText(this, "您输入的金额错误!", Toast.LENGTH_LONG).show();
					break;
				}
				FundTransferTask fundTransferTask2=new FundTransferTask(this, this, mode);
				fundTransferTask2.execute();
				break;
			case 3:		//修改密码
				// The old password is required only while its row is visible, which
				// showUpdatePasswordLayout guarantees in mode 3.
				if(oldPasswordInput.getVisibility()==View.VISIBLE &&
						oldPasswordInput.getText().toString().equals("")){
					Toast.makeText(this, "请输入资金密码！", Toast.LENGTH_LONG).show();
					break;
				}
				if(passwordInput.getText().toString().equals("") ||
						rePasswordInput.getText().toString().equals("")){
					Toast.makeText(this, "资金密码不能为空！", Toast.LENGTH_LONG).show();
					break;
				}
				// The comparison is exact with no trim, so "abc" and "abc " count as different.
				if(!passwordInput.getText().toString().equals(rePasswordInput.getText().toString())){
					Toast.makeText(this, "两次输入资金密码不相同！", Toast.LENGTH_LONG).show();
					break;
				}
				
				ChangePasswordTask changePasswordTask=new ChangePasswordTask(this, this);
				changePasswordTask.execute();
				break;
			case 4:		//解约
				// Unsign needs only a non-empty fund password.
				if(passwordInput.getText().toString().equals("")){
					Toast.makeText(this, "请输入资金密码！", Toast.LENGTH_LONG).show();
					break;
				}
				TerminateContractTask terminateContractTask=new TerminateContractTask(this, this);
				terminateContractTask.execute();
				break;
			default:break;
		}
	}
	
	/**
	 * Tab buttons set mode, update the selected states so exactly one tab is highlighted, refresh
	 * the labels that differ per tab and switch the layout. The other ids cancel, submit, sign or
	 * go back.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.btn_deposit:
				mode=1;
				depositButton.setSelected(true);
				unsignButton.setSelected(false);
				updatePasswordButton.setSelected(false);
				withdrawalButton.setSelected(false);
				// The card label is rewritten on the deposit, withdrawal and unsign tabs; the
				// password tab hides it instead.
				cardNoView.setText("卡号："+account.getCardNo());
				minAmountView.setText("入金最小金额: "+account.getMinDepositAmount());
				maxAmountView.setText("入金最大金额: "+account.getMaxDepositAmount());
				showDepositLayout();
				break;
			case R.id.btn_withdrawal:
				cardNoView.setText("卡号："+account.getCardNo());
				mode=2;
				depositButton.setSelected(false);
				unsignButton.setSelected(false);
				updatePasswordButton.setSelected(false);
				withdrawalButton.setSelected(true);
				// Withdrawal limits come from getMinWithdrawalAmount and getMaxWithdrawalAmount, not
				// from the deposit getters.
				minAmountView.setText("出金最小金额: "+account.getMinWithdrawalAmount());
				maxAmountView.setText("出金最大金额: "+account.getMaxWithdrawalAmount());
				showDepositLayout();
				break;
			case R.id.btn_updatepassword:
				mode=3;
				depositButton.setSelected(false);
				unsignButton.setSelected(false);
				updatePasswordButton.setSelected(true);
				withdrawalButton.setSelected(false);
				showUpdatePasswordLayout();
				break;
			case R.id.btn_unsign:
				mode=4;
				depositButton.setSelected(false);
				unsignButton.setSelected(true);
				updatePasswordButton.setSelected(false);
				withdrawalButton.setSelected(false);
				cardNoView.setText("卡号："+account.getCardNo());
				showUnsignLayout();
				break;
			// Cancel on either the main page or the signing panel closes the whole activity.
			case R.id.btn_cancel:
			case R.id.btn_cancelsign:
				finish();
				break;
			case R.id.btn_commit:
				submit();
				break;
			case R.id.btn_commitsign:
				// The signing inputs are trimmed before the checks, so a password of only spaces
				// counts as empty, and " ab" matches "ab".
				if(signPasswordInput.getText().toString().trim().equals("")){
					Toast.makeText(this, "请输入资金密码", Toast.LENGTH_LONG).show();
					break;
				}else if(signRePasswordInput.getText().toString().trim().equals("")){
					Toast.makeText(this, "请输入确认资金密码", Toast.LENGTH_LONG).show();
					break;
				}else if(!signPasswordInput.getText().toString().trim().equals(signRePasswordInput.getText().toString().trim())){
					Toast.makeText(this, "两次密码不一致、请重新输入", Toast.LENGTH_LONG).show();
					break;
				}
				// All three checks have passed, so SignContractTask starts with this activity.
				SignContractTask task=new SignContractTask(this, this);
				task.execute();
				break;
			case R.id.backToMain:
				//网页显示时返回主界面，否则关闭页面
				if(depositWebView.getVisibility()==View.VISIBLE && fundManageLayout.getVisibility()==View.GONE){
					depositWebView.setVisibility(View.GONE);
					fundManageLayout.setVisibility(View.VISIBLE);
					mainVisible=true;
					break;
				}
				finish();
				break;
			default:break;
		}
	}
	/**
	 * setContentView must run before initViews, whose findViewById calls need the inflated layout.
	 * The login task starts last, so every view field is already assigned when it begins.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fundmanage_icbc);
		
		app=(MyApplication)getApplication();
		// getStringExtra returns null when the launching intent carries no baseUrl.
		baseUrl=getIntent().getStringExtra("baseUrl");
		
		inputMethodManager=(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		initViews();
		
		IcbcLoginTask loginTask=new IcbcLoginTask(this);
		loginTask.execute();
	}
	/**
	 * Back while the web view covers the main layout swaps them back and reports the key as
	 * consumed, so the activity stays open. Any other key, or back on the main layout, goes to the
	 * default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed;
		if(keyCode==KeyEvent.KEYCODE_BACK
				&& depositWebView.getVisibility()==View.VISIBLE
				&& fundManageLayout.getVisibility()==View.GONE){
			depositWebView.setVisibility(View.GONE);
			fundManageLayout.setVisibility(View.VISIBLE);
			mainVisible=true;
			consumed=true;
		}else{
			consumed=super.onKeyDown(keyCode, event);
		}
		return consumed;
	}
	
	//通过反射替换WebView的缩放控制器并隐藏缩放按钮
	public void setZoomControlGone(View view){
        Class classType;
        Field field;
        try{
            classType = WebView.class;
            // Reads WebView's private zoom-controller field by name. If the field does not exist,
            // the exception is caught below and printed, and the zoom buttons are left as they
            // were.
            field = classType.getDeclaredField("mZoomButtonsController");
            field.setAccessible(true);
            // A new controller whose zoom controls are hidden replaces the web view's own, so the
            // built-in zoom buttons stay hidden.
            ZoomButtonsController mZoomButtonsController = new ZoomButtonsController(view);
            mZoomButtonsController.getZoomControls().setVisibility(View.GONE);
            try {
                field.set(view,mZoomButtonsController);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
