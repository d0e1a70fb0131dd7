/*
 * Registers a new account from five typed fields, checked locally before anything is sent, on the
 * server picked in a selection dialog. The picker lists SelectableItem entries built from the
 * server_registration_type array with the first one preselected, and
 * RegistrationServerItemListener gets the same list. The commit button serves two purposes, and
 * its label decides which one runs: register() while unregistered, or handing the account back to
 * the caller.
 */
package com.obdedex.app.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obdedex.match.xiyou.R;
import com.obdedex.z5.app.base.AppConfig;
import com.obdedex.z5.app.base.BaseActivity;
import com.obdedex.z5.app.model.SelectableItem;
import com.obdedex.z5.app.net.TcpRequestClient;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers a demo account (RegisterTask, WTCreateDemoUser) on one of the registration servers.
 * After success the button reads "登录" and returns the new account to LoginActivity (result 200).
 */
public class RegistrationActivity extends BaseActivity implements View.OnClickListener {

	EditText nameInput, emailInput, phoneInput, passwordInput, repasswordInput;

	TextView usernameInput;

	View resultLayout;

	TextView serverTypeView;

	TextView commitButton;

	/**
	 * Shared with the dialog's item listener, so a selection made there updates the same items the
	 * dialog shows.
	 */
	private List serverTypes;

	private Dialog serverDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registration);
		findViewById(R.id.topNav_left).setOnClickListener(this);
		((TextView) findViewById(R.id.topNav_middle)).setText("注册");
		nameInput = (EditText) findViewById(R.id.et_name);
		emailInput = (EditText) findViewById(R.id.et_email);
		phoneInput = (EditText) findViewById(R.id.et_phone);
		passwordInput = (EditText) findViewById(R.id.et_password);
		repasswordInput = (EditText) findViewById(R.id.et_repassword);
		usernameInput = (TextView) findViewById(R.id.tv_username);
		resultLayout = findViewById(R.id.ll_result);
		serverTypeView = (TextView) findViewById(R.id.tv_servertype);
		commitButton = (TextView) findViewById(R.id.btn_commit);

		String[] types = getResources().getStringArray(R.array.server_registration_type);
		serverTypes = new ArrayList();
		// Only index 0 is marked selected, which matches the label set just below to types[0].
		for (int i = 0; i < types.length; i++) {
			serverTypes.add(new SelectableItem(types[i], i == 0));
		}
		serverTypeView.setText(types[0]);
		serverTypeView.setOnClickListener(this);
		commitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topNav_left:
			finish();
			break;
		case R.id.tv_servertype:
			// The dialog is built on the first tap and kept, so later taps reopen it over the same
			// serverTypes list.
			if (serverDialog == null) {
				serverDialog = showSelectionDialog(serverTypes, getString(R.string.choose_server_prompt), new RegistrationServerItemListener(this, serverTypes));
			}
			serverDialog.show();
			break;
		case R.id.btn_commit:
			// The label is compared as a literal, so it must match the text the success path puts
			// on the button.
			if ("登录".equals(commitButton.getText().toString())) {
				Intent data = new Intent();
				// The username is read from the result TextView, not from nameInput.
				data.putExtra("username", usernameInput.getText().toString());
				data.putExtra("password", passwordInput.getText().toString());
				data.putExtra("serverType", serverTypeView.getText().toString());
				setResult(200, data);
				finish();
			} else {
				register();
			}
			break;
		default:
			break;
		}
	}

	private void register() {
		EditText[] inputs = { nameInput, emailInput, phoneInput, passwordInput, repasswordInput };
		for (EditText input : inputs) {
			// The fields are checked in array order and the first one that is empty or only
			// whitespace stops registration, so a phone of "   " fails.
			if (input.getText().toString().trim().length() == 0) {
				Toast.makeText(this, "请填写完整的注册信息", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		// The two passwords are compared untrimmed, so "abc" and "abc " count as different.
		if (!passwordInput.getText().toString().equals(repasswordInput.getText().toString())) {
			Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
			return;
		}
		// The request goes to the chosen registration server, not to the last login server.
		app.switchServer(serverTypeView.getText().toString());
		// The order matters: the server is switched, the config reloaded and the current TCP
		// connection closed before RegisterTask starts.
		AppConfig.loadConfig(this);
		TcpRequestClient.getInstance(this).close();
		new RegisterTask(this, this).execute();
	}
}
