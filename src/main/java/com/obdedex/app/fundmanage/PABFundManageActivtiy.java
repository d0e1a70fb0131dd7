/*
 * Activity for a bank-linked fund account with four tabs (deposit, withdrawal, password change and
 * balance query), plus a panel for setting a fund password. onCreate inflates the layout, reads
 * the baseUrl extra, binds the views through initViews and starts LoginTask. initFundViews and
 * showUserInfo read the account field, so it must be set before they run. The tab buttons set
 * mode, which picks the visible rows and the checks and background task that submit runs:
 * DepositWithdrawTask for modes 1 and 2, PabChangePasswordTask for 3 and BalanceQueryTask for 4.
 * The panel's commit button starts PabSetPasswordTask.
 */
package com.obdedex.app.fundmanage;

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

public class PABFundManageActivtiy extends BaseActivity implements View.OnClickListener {
	String baseUrl;
	/**
	 * Account whose card numbers, ID number, names and limits fill the labels. initFundViews,
	 * showUserInfo and the tab buttons dereference it, so it must be assigned first.
	 */
	FundAccountInfo account;
	/**
	 * 1 is deposit, 2 withdrawal, 3 password change and 4 balance query. It stays 0 until
	 * initFundViews sets 1, and submit ignores 0.
	 */
	private int mode;		//资金存取模式
	LinearLayout fundManageLayout;		//主窗口
	private TextView bankTypeView;	//银行类型
	private TextView cardNoView;	//银行卡号
	private TextView minAmountView;	//最小金自金额
	private TextView maxAmountView;	//最大入金金额
	private TextView balanceTitleView;	//余额或者入金金额
	private TextView oldPasswordTitleView;	//原资金密码
	private TextView rePasswordTitleView;	//重输密码
	/**
	 * Cleared by every layout method on each tab switch.
	 */
	TextView balanceView;		//余额
	EditText amountInput;		//金额编辑框
	EditText passwordInput;		//密码编辑框
	EditText oldPasswordInput;	//原密码
	EditText rePasswordInput;	//重复密码
	private Button depositButton;		//入金按钮
	private Button withdrawalButton;	//出金按钮
	private Button updatePasswordButton;	//修改按钮
	private Button queryBalanceButton;			//查询余额按钮
	InputMethodManager inputMethodManager;
	RelativeLayout passwordLayout;
	private Button commitPasswordButton;
	private Button cancelPasswordButton;
	private TextView userNameView;
	private TextView realNameView;
	EditText newPasswordInput;
	EditText confirmPasswordInput;
	
	/**
	 * Looks up every view and wires the back, cancel, commit and password-panel buttons; the tab
	 * buttons are wired in initFundViews.
	 */
	private void initViews(){
		fundManageLayout=(LinearLayout)findViewById(R.id.ll_fundmanage_pab);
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
		queryBalanceButton=(Button)findViewById(R.id.btn_querybalance);
		updatePasswordButton=(Button)findViewById(R.id.btn_updatepassword);
		amountInput=(EditText)findViewById(R.id.amount);
		passwordInput=(EditText)findViewById(R.id.password);
		oldPasswordInput=(EditText)findViewById(R.id.oldpassword);
		rePasswordInput=(EditText)findViewById(R.id.repassword);
		Button cancelButton=(Button)findViewById(R.id.btn_cancel);
		Button commitButton=(Button)findViewById(R.id.btn_commit);
		ImageButton backToMainButton=(ImageButton)findViewById(R.id.backToMain);
		backToMainButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		commitButton.setOnClickListener(this);
		passwordLayout=(RelativeLayout)findViewById(R.id.rl_password);
		// The password panel reuses the ids tv_bankType and tv_cardno for its user name and real
		// name labels.
		userNameView=(TextView)findViewById(R.id.tv_bankType);
		realNameView=(TextView)findViewById(R.id.tv_cardno);
		newPasswordInput=(EditText)findViewById(R.id.et_password);
		confirmPasswordInput=(EditText)findViewById(R.id.et_repassword);
		
		cancelPasswordButton=(Button)findViewById(R.id.btn_cancelpwd);
		commitPasswordButton=(Button)findViewById(R.id.btn_commitpwd);
		cancelPasswordButton.setOnClickListener(this);
		commitPasswordButton.setOnClickListener(this);
	}
	/**
	 * Fills the main labels, wires the tab buttons and opens on deposit (mode 1). The bank label
	 * is a fixed string rather than a value read from account.
	 */
	final void initFundViews(){
		cardNoView.setText("卡号: "+account.getDepositCardNo());
		bankTypeView.setText("银行: "+"平安银行");
		// The deposit minimum comes from getMinAmount, while the maximum comes from
		// getMaxDepositAmount.
		minAmountView.setText("入金最小金额: "+account.getMinAmount());
		maxAmountView.setText("入金最大金额: "+account.getMaxDepositAmount());
		LinearLayout body=(LinearLayout)findViewById(R.id.body);
		body.setOnTouchListener(new HideKeyboardOnTouchListener(this));
		depositButton.setOnClickListener(this);
		withdrawalButton.setOnClickListener(this);
		queryBalanceButton.setOnClickListener(this);
		updatePasswordButton.setOnClickListener(this);
		depositButton.setSelected(true);
		mode=1;
		showDepositLayout();
	}
	/**
	 * The name label is filled from getDisplayName (tsDisplayName) and the user name from
	 * getUsername (tsUsername).
	 */
	final void showUserInfo(){
		realNameView.setText("姓名: "+account.getDisplayName());
		userNameView.setText("用户名："+account.getUsername());
	}
	/**
	 * Shows the card, limit and amount rows and clears all inputs. No layout method here changes
	 * the password row's visibility, and submit requires a password in modes 1, 2 and 4.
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
	}
	/**
	 * Hides the card, limit and amount rows, shows the old and repeated password rows, and clears
	 * every input before the mode 3 checks.
	 */
	private void showUpdatePasswordLayout(){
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
	 * Keeps the bank and card rows for the balance query, hides the limits and amount, and clears
	 * all inputs. onClick puts the ID number into the card label before calling it.
	 */
	private void showQueryLayout(){
		bankTypeView.setVisibility(View.VISIBLE);
		cardNoView.setVisibility(View.VISIBLE);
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
	 * Checks the inputs for the current mode and starts one background task. Each failed check
	 * shows a toast and breaks out of the switch.
	 */
	private void submit(){
		switch(mode){
			case 1:		//入金
			// Deposit and withdrawal fall through to the same checks, and DepositWithdrawTask
			// receives the mode.
			case 2:		//出金
				
				// Only the format is checked: "100" passes, and "" throws and shows the amount
				// toast. The amount is checked before the password, so when both are bad, the
				// amount toast appears.
				try{
					Double.parseDouble(amountInput.getText().toString());
				}catch(Exception e){
					e.printStackTrace();
					Toast.makeText(this, "您输入的金额错误!", Toast.LENGTH_LONG).show();
					break;
				}
				if(passwordInput.getText().toString().equals("")){
					Toast.makeText(this, "请输入资金密码", Toast.LENGTH_LONG).show();
					break;
				}else{
					DepositWithdrawTask depositWithdrawTask=new DepositWithdrawTask(this, this, mode);
					depositWithdrawTask.execute();
				}
				break;
			case 3:		//修改密码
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
				// This is an exact comparison without trim, unlike the password panel's checks.
				if(!passwordInput.getText().toString().equals(rePasswordInput.getText().toString())){
					Toast.makeText(this, "两次输入资金密码不相同！", Toast.LENGTH_LONG).show();
					break;
				}
				
				PabChangePasswordTask changePasswordTask=new PabChangePasswordTask(this, this);
				changePasswordTask.execute();
				break;
			case 4:		//查询余额
				// A balance query needs only a non-empty fund password.
				if(passwordInput.getText().toString().equals("")){
					Toast.makeText(this, "请输入资金密码！", Toast.LENGTH_LONG).show();
					break;
				}
				BalanceQueryTask balanceQueryTask=new BalanceQueryTask(this, this);
				balanceQueryTask.execute();
				break;
			default:break;
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.btn_deposit:
				mode=1;
				depositButton.setSelected(true);
				queryBalanceButton.setSelected(false);
				updatePasswordButton.setSelected(false);
				withdrawalButton.setSelected(false);
				// Deposit and withdrawal both rewrite the card label, which removes the ID number
				// that the query tab puts there.
				cardNoView.setText("卡号："+account.getDepositCardNo());
				minAmountView.setText("入金最小金额: "+account.getMinAmount());
				maxAmountView.setText("入金最大金额: "+account.getMaxDepositAmount());
				showDepositLayout();
				break;
			case R.id.btn_withdrawal:
				// The card label comes from getWithdrawalCardNo for withdrawal but from getDepositCardNo for
				// deposit.
				cardNoView.setText("卡号："+account.getWithdrawalCardNo());
				mode=2;
				depositButton.setSelected(false);
				queryBalanceButton.setSelected(false);
				updatePasswordButton.setSelected(false);
				withdrawalButton.setSelected(true);
				minAmountView.setText("出金最小金额: "+account.getMinWithdrawalAmount());
				maxAmountView.setText("出金最大金额: "+account.getMaxWithdrawalAmount());
				showDepositLayout();
				break;
			case R.id.btn_updatepassword:
				mode=3;
				depositButton.setSelected(false);
				queryBalanceButton.setSelected(false);
				updatePasswordButton.setSelected(true);
				withdrawalButton.setSelected(false);
				showUpdatePasswordLayout();
				break;
			case R.id.btn_querybalance:
				mode=4;
				depositButton.setSelected(false);
				queryBalanceButton.setSelected(true);
				updatePasswordButton.setSelected(false);
				withdrawalButton.setSelected(false);
				// In query mode the card label shows the ID number instead of a card number.
				cardNoView.setText("证件号："+account.getIdNo());
				showQueryLayout();
				break;
			case R.id.btn_cancel:
			case R.id.btn_cancelpwd:
				finish();
				break;
			case R.id.btn_commit:
				submit();
				break;
			// The inputs are trimmed before the checks, so a spaces-only entry counts as empty,
			// and surrounding spaces do not cause a mismatch.
			case R.id.btn_commitpwd:
				if(newPasswordInput.getText().toString().trim().equals("")){
					Toast.makeText(this, "请输入资金密码", Toast.LENGTH_LONG).show();
					break;
				}else if(confirmPasswordInput.getText().toString().trim().equals("")){
					Toast.makeText(this, "请输入确认资金密码", Toast.LENGTH_LONG).show();
					break;
				}else if(!newPasswordInput.getText().toString().trim().equals(confirmPasswordInput.getText().toString().trim())){
					Toast.makeText(this, "两次密码不一致、请重新输入", Toast.LENGTH_LONG).show();
					break;
				}
				PabSetPasswordTask task=new PabSetPasswordTask(this, this);
				task.execute();
				break;
			// With no web view in this activity, back always closes it.
			case R.id.backToMain:
				finish();
				break;
			default:break;
		}
	}
	/**
	 * initViews needs the inflated layout, and the login task starts last, with all view fields
	 * already assigned.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fundmanage_pab);
		
		// This is null when the launching intent carries no baseUrl extra.
		baseUrl=getIntent().getStringExtra("baseUrl");
		
		initViews();
		inputMethodManager=(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		
		LoginTask loginTask=new LoginTask(this);
		loginTask.execute();
	}
}
