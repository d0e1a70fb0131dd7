/*
 * Menu of service entries, each a layout row that opens another activity when tapped. initViews
 * decides which optional rows appear, using app flags, resources and the user's fund
 * configurations. The fund row picks a fund-management screen from the configured entries: with
 * one entry it opens directly, and with several a chooser dialog lets the user pick.
 * openFundManage maps the entry's type to an activity and passes the entry's base URL along.
 */
package com.obdedex.app.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdedex.match.xiyou.R;
import com.obdedex.z5.app.base.BaseActivity;
import com.obdedex.app.fundmanage.CCBFundManageActivity;
import com.obdedex.app.fundmanage.ICBCFundManageActivity;
import com.obdedex.app.fundmanage.PABFundManageActivtiy;
import com.obdedex.z5.app.model.FundManageInfo;
import com.obdedex.z5.app.model.SelectableItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 综合服务界面
 */
@SuppressLint("DefaultLocale")
public class IntegratedServiceActivity extends BaseActivity implements View.OnClickListener{

    private LinearLayout productSaleLayout;
    
    private LinearLayout settlementLayout;
    
    private LinearLayout fundManageLayout;
    
    private LinearLayout inviteCodeLayout;
    
    private LinearLayout trusteeshipLayout;
    
    private LinearLayout warningLayout;
    
	/**
	 * The user's fund configurations, read once in initViews from app.userInfo; may be null, which
	 * every check here treats like an empty list.
	 */
	private List fundManageList;
	
	private Dialog chooserDialog;
	
	private void initTopBar(){
        ImageButton leftButton = (ImageButton)findViewById(R.id.topNav_left);
        TextView middleView = (TextView)findViewById(R.id.topNav_middle);
        
        leftButton.setImageResource(R.drawable.topnav_back);
		leftButton.setOnClickListener(new IntegratedServiceBackListener(this));
		
		middleView.setText("综合业务");
	}
	
	void openFundManage(FundManageInfo fundManage){
		Intent target = null;
		// toUpperCase() without a Locale follows the device default, which the class-level
		// SuppressLint silences; matching ignores case for these codes, so "ccb" opens the same
		// screen as "CCB".
		switch(fundManage.getType().toUpperCase()){
		case "TP":
			target = new Intent(this, TPWithdrawalActivity.class);
			break;
		case "CCB":
			target = new Intent(this, CCBFundManageActivity.class);
			break;
		case "PAB":
			target = new Intent(this, PABFundManageActivtiy.class);
			break;
		case "ICBC":
			target = new Intent(this, ICBCFundManageActivity.class);
			break;
		// An unknown type only shows a toast; target stays null, so no activity starts.
		default:
			Toast.makeText(this, "资金管理方式有误！", Toast.LENGTH_LONG).show();
			break;
		}
		if(target != null){
			target.putExtra("baseUrl", fundManage.getBaseUrl());
			startActivity(target);
		}
	}

	private void showFundManageChooser(final List fundManages){
		// Labels follow the order of fundManages with none preselected, and the listener gets the
		// same list, so a picked position maps back to its FundManageInfo.
		List systemItems = new ArrayList();
		for(int i=0; i<fundManages.size(); i++){
			systemItems.add(new SelectableItem(((FundManageInfo)fundManages.get(i)).getName(), false));
		}
		chooserDialog = showSelectionDialog(systemItems, "出金方式", new IntegratedServiceItemListener(this, fundManages));
		chooserDialog.show();
	}
	
	private void initViews(){
        settlementLayout = (LinearLayout)findViewById(R.id.ll_productsettlement);
        productSaleLayout = (LinearLayout)findViewById(R.id.ll_productsale);
        fundManageLayout = (LinearLayout)findViewById(R.id.ll_fundManage);
        inviteCodeLayout = (LinearLayout)findViewById(R.id.ll_invitecode);
        trusteeshipLayout = (LinearLayout)findViewById(R.id.ll_trusteeship);  
        warningLayout = (LinearLayout)findViewById(R.id.ll_warning_info_setting);
        
        fundManageLayout.setOnClickListener(this);
        productSaleLayout.setOnClickListener(this);
        settlementLayout.setOnClickListener(this);
        inviteCodeLayout.setOnClickListener(this);
        trusteeshipLayout.setOnClickListener(this);
        warningLayout.setOnClickListener(this);
        
        fundManageList = app.userInfo.getFundConfigs();
        // Order matters: this check can show the row, but the next one hides it again whenever
        // there are no fund configurations.
        if(app.isDemoServer && app.fundManagerEnabled){
        	fundManageLayout.setVisibility(View.VISIBLE);
        }
        if(fundManageList == null || fundManageList.isEmpty()){
        	fundManageLayout.setVisibility(View.GONE);
        }
        
        String inviteUrl = getResources().getString(R.string.invite_url);
        // The invite row needs both the demo-server flag and a non-empty invite_url resource.
        if(app.isDemoServer && inviteUrl != null && !inviteUrl.equals("")){
        	inviteCodeLayout.setVisibility(View.VISIBLE);
        }
        
        if(app.isWarningEnabled()){
        	warningLayout.setVisibility(View.VISIBLE);
        }
	}
	
	@Override
	public void onClick(View v){
		// One Intent is created per tap and used by whichever case starts an activity.
		Intent targetIntent = new Intent();
		switch(v.getId()){
		case R.id.ll_productsale:
			targetIntent.setClass(this, ProductSaleActivity.class);
			this.startActivity(targetIntent);
			break;
			
		case R.id.ll_trusteeship:
			targetIntent.setClass(this, HostedManagerActivity.class);
			this.startActivity(targetIntent);
			break;
			
		case R.id.ll_productsettlement:			
			targetIntent.setClass(this, DeliveryActivity.class);
			this.startActivity(targetIntent);
			break;
			
		case R.id.ll_fundManage:
			// Zero entries show a toast, exactly one skips the chooser, and two or more open it.
			if(fundManageList == null || fundManageList.isEmpty()){
				Toast.makeText(this, "没有出金", Toast.LENGTH_SHORT).show();
			} else if(fundManageList.size() == 1){
				openFundManage((FundManageInfo)fundManageList.get(0));
			} else{
				showFundManageChooser(fundManageList);
			}
			break;
			
		case R.id.ll_invitecode:		
			targetIntent.setClass(this, InviteCodeActivity.class);
			this.startActivity(targetIntent);
			break;
		case R.id.ll_warning_info_setting:
			targetIntent.setClass(this, WarningInfoManagerActivity.class);
			this.startActivity(targetIntent);
			break;
	    default:
	    	break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_integratedservice);
		
		// initTopBar runs before initViews; both look up views in the layout set just above.
		initTopBar();
		initViews();
	}
}
