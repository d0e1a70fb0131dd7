/*
 * Runs a bank fund screen with four modes: deposit, withdrawal, password change and balance query.
 * The mode buttons set `mode`, mark one button as selected and show or hide fields through the
 * three `show*Layout` methods. Each of these methods also clears every input. The commit button
 * calls `submit`, which checks the inputs for the current mode and starts the matching `Ccb*Task`.
 * `onCreate` binds the views and then starts the login task. `initFundViews` and
 * `refreshPasswordPanel` read `account`, so they can only run once it has been assigned.
 */
package com.obdedex.app.fundmanage;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdedex.match.xiyou.R;
import com.obdedex.z5.app.base.BaseActivity;

import java.util.Locale;

public class CCBFundManageActivity extends BaseActivity implements
		View.OnClickListener {
	LinearLayout fundManageLayout; // 所有布局外层
	InputMethodManager inputMethodManager;

	/**
	 * Read by submit() to choose the validation and task; only the mode buttons set it, and
	 * initFundViews sets 1.
	 */
	private int mode; // 1 入金 2 出金 3 改密码 4 查询

	/**
	 * Taken from the launching intent's "baseUrl" extra, which is null when the extra is absent.
	 */
	String baseUrl;
	TextView balanceView;
	EditText amountEdit, passwordEdit, oldPasswordEdit, rePasswordEdit;
	
	/**
	 * Read by `initFundViews`, `refreshPasswordPanel` and the deposit and withdrawal button
	 * handlers, so it must be non-null before any of them run.
	 */
	FundAccountCCB account;
	
	private TextView bankTypeView, cardNoView, minAmountView, maxAmountView,
			balanceTitleView, rePasswordTitleView, oldPasswordTitleView;// 银行信息
	private Button depositButton, withdrawalButton, updatePasswordButton,
			queryBalanceButton;// 入金，出金，改密，查询

	// 修改密码
	RelativeLayout passwordLayout;
	private Button cancelPwdButton;// 取消
	private Button commitPwdButton;// 提交
	private TextView pwdUserNameView, pwdRealNameView;
	EditText newPasswordEdit, confirmPasswordEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fundmanage_ccb);
		baseUrl = getIntent().getStringExtra("baseUrl");

		// Views are looked up before the login task starts, so the fields hold their views before
		// anything else touches them.
		initViews();

		// 登录建行交易系统
		new CcbLoginTask(this).execute();
	}

	/**
	 * Requires account and app.userInfo to be set, or the calls throw NullPointerException.
	 */
	final void refreshPasswordPanel() {
		pwdRealNameView.setText("姓名: " + account.getRealName());
		pwdUserNameView.setText("用户名：" + app.userInfo.getUsername());
	}

	/**
	 * Fills the bank details from `account` and attaches the listeners for the four mode buttons.
	 * Until this runs, those buttons do nothing. It ends in deposit mode, with the deposit layout
	 * shown.
	 */
	final void initFundViews() {
		cardNoView.setText("卡号: " + account.getCardNo());
		// The upper-cased code is looked up in `app.bankNames`. If there is no entry, the
		// upper-cased code itself is shown. For example, "abc" becomes "ABC" and is replaced by
		// its mapped name only if "ABC" is a key.
		String bankType = account.getBankCode().toUpperCase(Locale.getDefault());
		if (app.bankNames.containsKey(bankType)) {
			bankType = (String) app.bankNames.get(bankType);
		}
		bankTypeView.setText("银行: " + bankType);
		minAmountView.setText("入金最小金额: " + account.getMinDepositAmount());
		maxAmountView.setText("入金最大金额: " + account.getMaxDepositAmount());

		LinearLayout body = (LinearLayout) findViewById(R.id.body);
		body.setOnTouchListener(new CcbFundManageTouchListener(this));

		depositButton.setOnClickListener(this);
		withdrawalButton.setOnClickListener(this);
		queryBalanceButton.setOnClickListener(this);
		updatePasswordButton.setOnClickListener(this);

		depositButton.setSelected(true);
		mode = 1;

		showDepositLayout();
	}

	@Override
	public void onClick(View v) {

		// Views are told apart by id. Commit goes to `submit`, while back and both cancel buttons
		// close the screen. The four mode buttons each set `mode`, select only their own button
		// and switch the layout.
		switch (v.getId()) {
		case R.id.btn_commit:
			submit();
			break;
		case R.id.backToMain:
		case R.id.btn_cancel:
		case R.id.btn_cancelpwd:
			finish();
			break;
		case R.id.btn_commitpwd:// 修改密码提交
			// Both entries are trimmed before the empty checks, so input made only of spaces
			// counts as empty. The task starts only when both entries are non-empty and equal.
			String newPassword = this.newPasswordEdit.getText()
					.toString().trim();
			String confirmPassword = this.confirmPasswordEdit.getText()
					.toString().trim();

			if (newPassword.equals("")) {
				Toast.makeText(this, "请输入资金密码", Toast.LENGTH_LONG).show();
				return;
			}
			if (confirmPassword.equals("")) {
				Toast.makeText(this, "请输入确认资金密码", Toast.LENGTH_LONG).show();
				return;
			}
			if (!newPassword.equals(confirmPassword)) {
				Toast.makeText(this, "两次密码不一致、请重新输入", Toast.LENGTH_LONG).show();
				return;
			}

			
			new CcbSetPasswordTask(this, this).execute();

			break;
		case R.id.btn_deposit:// 入金
			mode = 1;

			depositButton.setSelected(true);
			queryBalanceButton.setSelected(false);
			updatePasswordButton.setSelected(false);
			withdrawalButton.setSelected(false);

			// The limits are rewritten here because withdrawal mode puts its own limits into the
			// same two views.
			minAmountView.setText("入金最小金额: " + account.getMinDepositAmount());
			maxAmountView.setText("入金最大金额: " + account.getMaxDepositAmount());

			showDepositLayout();
			break;
		case R.id.btn_withdrawal:// 出金
			mode = 2;

			depositButton.setSelected(false);
			queryBalanceButton.setSelected(false);
			updatePasswordButton.setSelected(false);
			withdrawalButton.setSelected(true);

			minAmountView.setText("出金最小金额: " + account.getMinWithdrawalAmount());
			maxAmountView.setText("出金最大金额: " + account.getMaxWithdrawalAmount());

			showDepositLayout();
			break;
		case R.id.btn_updatepassword:// 改密
			mode = 3;

			depositButton.setSelected(false);
			queryBalanceButton.setSelected(false);
			updatePasswordButton.setSelected(true);
			withdrawalButton.setSelected(false);
			showPasswordLayout();
			break;
		case R.id.btn_querybalance:// 查询
			mode = 4;

			depositButton.setSelected(false);
			queryBalanceButton.setSelected(true);
			updatePasswordButton.setSelected(false);
			withdrawalButton.setSelected(false);
			showQueryLayout();
			break;
		}

	}

	/**
	 * Deposit and withdrawal share this layout. It shows the bank details, limits and amount
	 * field, and hides the old-password and repeat-password fields. Every field, including the
	 * balance, is cleared so values from the previous mode do not carry over.
	 */
	private void showDepositLayout() {
		bankTypeView.setVisibility(View.VISIBLE);
		cardNoView.setVisibility(View.VISIBLE);
		minAmountView.setVisibility(View.VISIBLE);
		maxAmountView.setVisibility(View.VISIBLE);

		balanceTitleView.setVisibility(View.VISIBLE);
		amountEdit.setVisibility(View.VISIBLE);
		amountEdit.setText("");

		oldPasswordTitleView.setVisibility(View.GONE);
		oldPasswordEdit.setVisibility(View.GONE);
		oldPasswordEdit.setText("");

		rePasswordTitleView.setVisibility(View.GONE);
		rePasswordEdit.setVisibility(View.GONE);
		rePasswordEdit.setText("");

		balanceView.setText("");

		passwordEdit.setText("");
	}

	/**
	 * Hides the bank details and the amount field, and shows the old-password and repeat-password
	 * fields that `submit` checks in mode 3.
	 */
	private void showPasswordLayout() {
		bankTypeView.setVisibility(View.GONE);
		cardNoView.setVisibility(View.GONE);
		minAmountView.setVisibility(View.GONE);
		maxAmountView.setVisibility(View.GONE);

		balanceTitleView.setVisibility(View.GONE);
		amountEdit.setVisibility(View.GONE);
		amountEdit.setText("");

		oldPasswordTitleView.setVisibility(View.VISIBLE);
		oldPasswordEdit.setVisibility(View.VISIBLE);
		oldPasswordEdit.setText("");

		rePasswordTitleView.setVisibility(View.VISIBLE);
		rePasswordEdit.setVisibility(View.VISIBLE);
		rePasswordEdit.setText("");

		balanceView.setText("");

		passwordEdit.setText("");
	}

	/**
	 * Only the bank type and card number stay visible, and the fund password field is the only
	 * input `submit` needs in mode 4.
	 */
	private void showQueryLayout() {
		bankTypeView.setVisibility(View.VISIBLE);
		cardNoView.setVisibility(View.VISIBLE);
		minAmountView.setVisibility(View.GONE);
		maxAmountView.setVisibility(View.GONE);

		balanceTitleView.setVisibility(View.GONE);
		amountEdit.setVisibility(View.GONE);
		amountEdit.setText("");

		oldPasswordTitleView.setVisibility(View.GONE);
		oldPasswordEdit.setVisibility(View.GONE);
		oldPasswordEdit.setText("");

		rePasswordTitleView.setVisibility(View.GONE);
		rePasswordEdit.setVisibility(View.GONE);
		rePasswordEdit.setText("");

		balanceView.setText("");

		passwordEdit.setText("");
	}

	/**
	 * A `mode` outside 1–4 matches no case, so nothing happens. Each case returns after a toast at
	 * the first check that fails.
	 */
	private void submit() {
		switch (mode) {
		case 1:// 入金
		case 2:// 出金
			try {
				// The parsed value is thrown away; parsing only checks the amount. "12.5" passes,
				// while "" or "abc" throws and shows the amount-error toast.
				Double.parseDouble(amountEdit.getText().toString());
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(this, "您输入的金额错误!", Toast.LENGTH_LONG).show();
				return;
			}

			String password = this.passwordEdit.getText().toString();
			if (password.equals("")) {
				Toast.makeText(this, "请输入资金密码", Toast.LENGTH_LONG).show();
				return;
			}

			// `mode` is passed on so that one task covers both deposit (1) and withdrawal (2).
			new CcbDepositWithdrawTask(this, this, mode).execute();

			break;
		case 3:// 改密
			String oldPassword = this.oldPasswordEdit.getText().toString();
			// The old password is required only while its field is visible. `showPasswordLayout`
			// makes it visible, so in mode 3 it is normally required.
			if ((this.oldPasswordEdit.getVisibility() == View.VISIBLE)
					&& (oldPassword.equals(""))) {
				Toast.makeText(this, "请输入资金密码！", Toast.LENGTH_LONG).show();
				return;
			}
			password = this.passwordEdit.getText().toString();
			String rePassword = this.rePasswordEdit.getText().toString();
			if ((password.equals("")) || (rePassword.equals(""))) {
				Toast.makeText(this, "资金密码不能为空！", Toast.LENGTH_LONG).show();
				return;
			}

			if (!password.equals(rePassword)) {
				Toast.makeText(this, "两次输入资金密码不相同！", Toast.LENGTH_LONG).show();
				return;
			}
			
			new CcbChangePasswordTask(this, this).execute();
			
			break;
		case 4:// 查询
			password = this.passwordEdit.getText().toString();
			if (password.equals("")) {
				Toast.makeText(this, "请输入资金密码！", Toast.LENGTH_LONG).show();
				return;
			}

			new CcbBalanceQueryTask(this, this).execute();
			
			break;
		}
	}

	/**
	 * Binds every view field and wires back, cancel, commit and the two password-panel buttons.
	 * The mode buttons are wired later, in `initFundViews`.
	 */
	public void initViews() {

		fundManageLayout = (LinearLayout) findViewById(R.id.ll_fundmanage_ccb);

		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		bankTypeView = (TextView) findViewById(R.id.bankType);
		cardNoView = (TextView) findViewById(R.id.cardno);
		minAmountView = (TextView) findViewById(R.id.min);
		maxAmountView = (TextView) findViewById(R.id.max);

		balanceTitleView = (TextView) findViewById(R.id.tv_titlebalance);
		oldPasswordTitleView = (TextView) findViewById(R.id.tv_titleoldpassword);
		rePasswordTitleView = (TextView) findViewById(R.id.tv_titlerepassword);

		balanceView = (TextView) findViewById(R.id.tv_balance);

		depositButton = (Button) findViewById(R.id.btn_deposit);
		withdrawalButton = (Button) findViewById(R.id.btn_withdrawal);
		queryBalanceButton = (Button) findViewById(R.id.btn_querybalance);
		updatePasswordButton = (Button) findViewById(R.id.btn_updatepassword);

		amountEdit = (EditText) findViewById(R.id.amount);
		passwordEdit = (EditText) findViewById(R.id.password);
		oldPasswordEdit = (EditText) findViewById(R.id.oldpassword);
		rePasswordEdit = (EditText) findViewById(R.id.repassword);

		ImageButton backToMain = (ImageButton) findViewById(R.id.backToMain);

		Button cancelButton = (Button) findViewById(R.id.btn_cancel);
		Button commitButton = (Button) findViewById(R.id.btn_commit);

		backToMain.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		commitButton.setOnClickListener(this);

		passwordLayout = (RelativeLayout) findViewById(R.id.rl_password);
		pwdUserNameView = (TextView) findViewById(R.id.tv_bankType);
		pwdRealNameView = (TextView) findViewById(R.id.tv_cardno);

		newPasswordEdit = (EditText) findViewById(R.id.et_password);
		confirmPasswordEdit = (EditText) findViewById(R.id.et_repassword);

		cancelPwdButton = (Button) findViewById(R.id.btn_cancelpwd);
		commitPwdButton = (Button) findViewById(R.id.btn_commitpwd);

		cancelPwdButton.setOnClickListener(this);
		commitPwdButton.setOnClickListener(this);

	}

}
