/*
 * Screen for creating a hosting request for one product, passed in the "productHosted" intent
 * extra. onCreate reads the product, takes its minimum lot count from getDirection() and its
 * address options from getLegs(), then bindViews and setupViews fill the form. The plus and minus
 * buttons step the lot count in the edit box and keep it at or above the minimum. The address row
 * opens a single-choice dialog built from addressItems, and commit checks the count before asking
 * for confirmation. Tapping outside any view clears the box's focus and hides the keyboard.
 */
package com.obdedex.app.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.obdedex.match.xiyou.R;
import com.obdedex.z5.app.base.BaseActivity;
import com.obdedex.z5.app.model.Announcement;
import com.obdedex.z5.app.model.PositionInfo;
import com.obdedex.z5.app.model.SelectableItem;
import com.obdedex.z5.app.view.DialogBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HostedApplicationActivity extends BaseActivity implements View.OnClickListener{
	
	private TextView productNameView;
	
	TextView addressView;
	
	private TextView timeView;
	
	/**
	 * Raw Announcement entries from the product; the getContent() text of each becomes the label
	 * at the same index in addressItems.
	 */
	List addressList;
	
	List addressItems;
	
	private TextView minNumView;
	
	EditText amountEdit;
	
	/**
	 * Lower bound for the lot count, taken from product.getDirection(); the stepper never goes
	 * below it and commit rejects counts under it.
	 */
	int minLots;
	
	private ImageButton plusButton;
	
	private ImageButton minusButton;
	
	private Button commitButton;
	
	private Button cancelButton;
	
	PositionInfo product;
	
	private SimpleDateFormat dateFormat;
	
	int lots;
	
	/**
	 * Position in addressItems of the chosen address; showAddressDialog marks it as selected again
	 * each time the dialog opens.
	 */
	int selectedIndex = 0;
	
	/**
	 * Sets up the top bar only: back button and title.
	 */
	private void initTopBar(){
		ImageButton leftButton = (ImageButton)findViewById(R.id.topNav_left);
		TextView middleView = (TextView)findViewById(R.id.topNav_middle);	
		
		leftButton.setImageResource(R.drawable.topnav_back);
		leftButton.setOnClickListener(new HostedAppBackListener(this));	
		
		middleView.setText("创建托管");
	}
	
	private Dialog addressDialog = null;
	
	private void bindViews(){
		timeView = (TextView)findViewById(R.id.tv_time);
		productNameView = (TextView)findViewById(R.id.tv_productname);
		addressView = (TextView)findViewById(R.id.tv_selectAddr);
		minNumView = (TextView)findViewById(R.id.tv_minnum);		
		amountEdit = (EditText)findViewById(R.id.edt_amount);		
		minusButton = (ImageButton)findViewById(R.id.btn_lotsMinus);
		plusButton = (ImageButton)findViewById(R.id.btn_lotsPlius);
		cancelButton = (Button)findViewById(R.id.btn_cancel);
		commitButton = (Button)findViewById(R.id.btn_commit);
	}
	
	private void setupViews(){
		// Only the date is shown, in the yyyy-MM-dd pattern set in onCreate, so dateFormat must
		// exist before this runs.
		timeView.setText(dateFormat.format(System.currentTimeMillis()));
		productNameView.setText(product.getProductName());
		minNumView.setText("≥" + minLots);
		amountEdit.setText("" + lots);
		
		minusButton.setOnClickListener(this);
		plusButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		commitButton.setOnClickListener(this);
			
		addressView.setOnClickListener(this);
		amountEdit.setOnFocusChangeListener(new AmountFocusListener(this));
		
		// One unselected item per address, in the same order, so a position in the dialog equals
		// an index into addressList.
		addressItems = new ArrayList();
		for(int i = 0; i<addressList.size(); i++){
			addressItems.add(new SelectableItem(((Announcement)addressList.get(i)).getContent(), false));
		}
		
		// With no addresses the row keeps its layout state and label; otherwise the first address
		// is preselected and shown.
		if(!addressList.isEmpty()){
			addressView.setEnabled(true);			
			((SelectableItem)addressItems.get(0)).setSelected(true);			
			selectedIndex = 0;
			addressView.setText(((SelectableItem)addressItems.get(0)).getLabel());
		}
	}
	
	/**
	 * Marks the remembered choice again before building the dialog so it opens with that row
	 * checked; the dialog is kept in addressDialog.
	 */
	private void showAddressDialog(){
		((SelectableItem)addressItems.get(selectedIndex)).setSelected(true);
		addressDialog = showSelectionDialog(addressItems, "选择地址", new AddressSelectListener(this));
		addressDialog.show();		
	}
	
	private void showConfirmDialog(){
		Dialog dialog = new DialogBuilder(this).setTitle("申请托管")
				.setMessage("确定要提交此托管申请么？")
				.setPositiveButton(R.string.submit,
						new ConfirmSubmitListener(this)).
				setNegativeButton(R.string.cancel, 
						new ConfirmCancelListener(this)).create();
		dialog.show();
	}
	
	private InputMethodManager imm;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
			
			// Activity.onTouchEvent only receives touches that no view consumed, so this runs on
			// taps on empty space.
			if (event.getAction() == MotionEvent.ACTION_DOWN)
			{
				if (getCurrentFocus() != null)
				{
					if (getCurrentFocus().getWindowToken() != null)
					{
						amountEdit.clearFocus();
						imm.hideSoftInputFromWindow(amountEdit.getWindowToken(),
								0);
					}
				}
			}
			return super.onTouchEvent(event);
		}
	
	
	@Override
	public void onClick(View v){
		switch(v.getId()){
		case R.id.btn_lotsMinus:
			// An empty box counts as 0; a count too big for an int gets the commit's message.
			if(amountEdit.getText().toString().equals("")){
				amountEdit.setText("0");
			}
			try{
				lots = Integer.parseInt(amountEdit.getText().toString());
			}catch(NumberFormatException e){
				Toast.makeText(this, "数量不达标，请重新选择", Toast.LENGTH_LONG).show();
				break;
			}
			// Example with a minimum of 5: a box reading 5 gives 4, which is raised back to 5; an
			// empty box becomes 0, then -1, then 5.
			lots--;
			if(lots < minLots){
				lots = minLots;
			}
			amountEdit.setText("" + lots);
			break;
		case R.id.btn_lotsPlius:
			if(amountEdit.getText().toString().equals("")){
				amountEdit.setText("0");
			}
			try{
				lots = Integer.parseInt(amountEdit.getText().toString());
			}catch(NumberFormatException e){
				Toast.makeText(this, "数量不达标，请重新选择", Toast.LENGTH_LONG).show();
				break;
			}
			// The clamp matters going up as well: with a minimum of 5, a box reading 2 becomes 3
			// and is then raised to 5.
			lots++;
			if(lots < minLots){
				lots = minLots;
			}
			amountEdit.setText("" + lots);
			break;
		case R.id.tv_selectAddr:
			amountEdit.clearFocus();
			showAddressDialog();
			break;
		case R.id.btn_cancel:			
			this.finish();
			break;
		case R.id.btn_commit:
			try{
				// The count is trimmed here, unlike in the stepper, so " 7 " passes; the confirm
				// dialog opens only when at least one address exists, otherwise the tap shows
				// nothing.
				if(amountEdit.getText().toString().trim().equals("")){
					Toast.makeText(this, "请输入托管数量", Toast.LENGTH_LONG).show();
				}else if(Integer.parseInt(amountEdit.getText().toString().trim()) < minLots){
					Toast.makeText(this, "数量不达标，请重新选择", Toast.LENGTH_LONG).show();
				}else if(!addressList.isEmpty()){
					showConfirmDialog();
				}
			}catch(NumberFormatException e){
				// a count too big for an int gets the same message
				Toast.makeText(this, "数量不达标，请重新选择", Toast.LENGTH_LONG).show();
			}
			break;		
	    default:
	    	break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hosted_application);
		
		Intent intent = this.getIntent();
		// Everything below depends on this product: the address list, the minimum and the starting
		// count, which setupViews then reads.
		product = (PositionInfo)intent.getSerializableExtra("productHosted");
		addressList = product.getLegs();
		minLots = product.getDirection();
		lots = minLots;
		
		dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		
		// bindViews must run before setupViews, which uses every view it finds.
		initTopBar();
		bindViews();
		setupViews();
	}
}
