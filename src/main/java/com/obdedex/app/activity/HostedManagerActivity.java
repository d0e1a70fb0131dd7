/*
 * Hosting manager screen with three tabs: products that can be hosted (0), applications in
 * progress (1) and past applications (2). Each tab index selects one MyListView, one RadioButton
 * and one backing list. onCreate registers a data observer, wires the tabs and pull listeners, and
 * starts both loads on background threads. showCanApplyList and splitApplies then rebuild the
 * adapters and tab counts from the lists. onActivityResult puts a newly submitted application at
 * the top of tab 1, and onDestroy unregisters the observer.
 */
package com.obdedex.app.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.obdedex.match.xiyou.R;
import com.obdedex.z5.app.adapter.HostedAdapter;
import com.obdedex.z5.app.adapter.HostedApplyAdapter;
import com.obdedex.z5.app.base.BaseActivity;
import com.obdedex.z5.app.model.Contract;
import com.obdedex.z5.app.view.DialogBuilder;
import com.obdedex.z5.app.view.MyListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 托管管理类
 */
public class HostedManagerActivity extends BaseActivity{
	
	/**
	 * Builds a fresh adapter over canApplyList and puts the item count in the tab label; the empty
	 * hint follows the current tab, not tab 0.
	 */
	final void showCanApplyList(){
		updateEmptyView(tabIndex);
		canApplyAdapter = new HostedAdapter(canApplyList, this);
		
		listViews[0].setAdapter(canApplyAdapter);
		
		tabButtons[0].setText("申请托管\n(" + canApplyList.size() + ")");
	}
	
	private TextView emptyView;
	void updateEmptyView(int index){
		// The hint starts visible and is hidden only when the list for the given tab has entries;
		// an index outside 0 to 2 leaves it visible.
		emptyView.setVisibility(View.VISIBLE);
		switch(index){
		case 0:
			if(canApplyList.size() != 0){
				emptyView.setVisibility(View.GONE);
			}
			break;
		case 1:
			if(applyingList.size() != 0){
				emptyView.setVisibility(View.GONE);
			}
			break;
		case 2:
			if(historyList.size() != 0){
				emptyView.setVisibility(View.GONE);
			}
			break;
		default : break;				
		}		
	}
	
	LinearLayout hostedLayout;
	
	LinearLayout applyLayout;
	
	TextView numView;	
	
	/**
	 * Tab currently shown, read on refresh so that the empty hint matches what the user sees.
	 */
	int tabIndex = 0;
	
	List canApplyList;
	
	/**
	 * Application records before splitting; splitApplies divides them between applyingList and
	 * historyList.
	 */
	List allApplies;
	
	List applyingList;
	
	List historyList;
	
	MyListView listViews[] = new MyListView[3];
	
	RadioButton tabButtons[] = new RadioButton[3];
	
	private HostedAdapter canApplyAdapter;
	
	private HostedApplyAdapter applyingAdapter;
	
	private HostedApplyAdapter historyAdapter;
	
	/**
	 * Both lists are cleared first so that repeated calls do not duplicate entries.
	 */
	final void splitApplies(){
		applyingList.clear();
		historyList.clear();
		
		for(int i = 0; i < allApplies.size(); i++){
			Contract apply = (Contract)allApplies.get(i);
			// Quantity 1 marks an application as in progress; any other value sends it to history.
			// Example: quantities 1, 3, 1 give two applying entries and one history entry.
			if(apply.getQuantity() == 1){
				applyingList.add(apply);
			}
			else{
				historyList.add(apply);
			}
		}
		
		refreshTabs();
	}
	
	final void refreshTabs(){		
		updateEmptyView(tabIndex);
		// Every refresh makes new adapters instead of notifying the old ones, then both tab labels
		// get their counts.
		applyingAdapter = new HostedApplyAdapter(applyingList, this);
		listViews[1].setAdapter(applyingAdapter);
		
		historyAdapter = new HostedApplyAdapter(historyList, this);
		listViews[2].setAdapter(historyAdapter);
		
		tabButtons[2].setText("历史托管\n(" + historyList.size() + ")");
		tabButtons[1].setText("正在申请\n(" + applyingList.size() + ")");
	}
	
	private void initTopBar(){
		ImageButton leftButton = (ImageButton)findViewById(R.id.topNav_left);
		TextView middleView = (TextView)findViewById(R.id.topNav_middle);
		
		leftButton.setImageResource(R.drawable.topnav_back);		
	    leftButton.setOnClickListener(new HostedManagerBackListener(this));	   
	    
	    middleView.setText("产品托管");
	}
	
	private void bindViews(){
        emptyView = (TextView)findViewById(R.id.tv_empty); 
        hostedLayout = (LinearLayout)findViewById(R.id.ll_hosted);
        applyLayout = (LinearLayout)findViewById(R.id.ll_hosted_apply);        
        numView = (TextView)findViewById(R.id.tv_num);
        
        listViews[0] = (MyListView)findViewById(R.id.lv_canapply);
        listViews[1] = (MyListView)findViewById(R.id.lv_isapplying);
        listViews[2] = (MyListView)findViewById(R.id.lv_applyrecord);
        
        tabButtons[0] = (RadioButton)findViewById(R.id.rb_canApply);
        tabButtons[1] = (RadioButton)findViewById(R.id.rb_isApplying);
        tabButtons[2] = (RadioButton)findViewById(R.id.rb_applyrecord);
        
        tabButtons[0].setChecked(true);
	}
	
	private void bindListeners(){
		tabButtons[0].setOnClickListener(new HostedTabClickListener(this,0));
		tabButtons[1].setOnClickListener(new HostedTabClickListener(this,1));
		tabButtons[2].setOnClickListener(new HostedTabClickListener(this,2));
		
		listViews[0].setOnRefreshAndLoadListener(new RefreshLoadListener(this,0));
		listViews[1].setOnRefreshAndLoadListener(new RefreshLoadListener(this,1));
		listViews[2].setOnRefreshAndLoadListener(new RefreshLoadListener(this,2));
		
		listViews[1].setOnItemClickListener(new ApplyingItemClickListener(this));
		listViews[0].setOnItemClickListener(new CanApplyItemClickListener(this));
	}
	
	boolean loading = false;
	
	final void loadCanApplyData(){
		// Each call starts a new thread, so calls in quick succession run loads in parallel.
		Thread thread = new Thread(new CanApplyLoader(this));
		thread.start();		
	}
	
	final void loadApplyRecords(){
		Thread thread = new Thread(new ApplyRecordLoader(this));
		thread.start();		
	}
	
	/**
	 * Shows the chosen tab's empty hint at once and reloads its list: tab 0 the hosted products,
	 * the others the applications.
	 */
	final void sendListRequest(int index){
		// The hint is updated from the lists as they stand, before the load finishes.
		updateEmptyView(index);
		if(index == 0){
			loadCanApplyData();
		}
		else{
			loadApplyRecords();
		}
	}
	
	public void cancelApply(Contract apply){
		// The dialog is built on app.getCurrentActivity() rather than on this activity.
		Dialog dialog = new DialogBuilder(app.getCurrentActivity()).setTitle(R.string.delete)
				.setMessage("您确定要取消 " + apply.getDescription() + "产品的托管")
				.setPositiveButton(R.string.submit,
						new CancelApplyConfirmListener(this, apply))
				.setNegativeButton(R.string.cancel, new CancelApplyDismissListener(this))
				.create();
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {	
		// 新提交的托管申请加入正在申请列表
		if(resultCode == 201){
			// Only result code 201 is handled, whatever the request code; the new entry goes first
			// and tab 2 is left as it is.
			Contract newApply = (Contract) data.getExtras().getSerializable("hostedApply");
			applyingList.add(0, newApply);
			applyingAdapter = new HostedApplyAdapter(applyingList, this);
			listViews[1].setAdapter(applyingAdapter);
			tabButtons[1].setText("正在申请\n(" + applyingList.size() + ")");			
		} 
		super.onActivityResult(requestCode, resultCode, data);
	}
	
    HostedDataObserver dataObserver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hosted_manager);	
		
		dataObserver = new HostedDataObserver(this);
		
		canApplyList = new ArrayList();
		allApplies = new ArrayList();
		applyingList = new ArrayList();
		historyList = new ArrayList();
		
		// Registered with this class as the key, before either load starts, and removed by the
		// same key in onDestroy.
		app.getMessageDispatcher().register(HostedManagerActivity.class, dataObserver);	
		
		initTopBar();
		bindViews();
		bindListeners();
		loadCanApplyData();
		loadApplyRecords();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		app.getMessageDispatcher().unregister(HostedManagerActivity.class);	
	}
}
