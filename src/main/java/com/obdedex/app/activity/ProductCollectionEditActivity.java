/*
 * Lets the user edit the favourite products held by the favorite manager. onCreate registers a
 * ProductCollectionEditHandler with the message dispatcher, sets up the top bar, finds the views
 * and binds the list. The cancel text closes the screen, and the confirm text calls
 * finishEditing(true) on the manager. refreshAfterDelete reloads the list from the manager and
 * shows a toast.
 */
package com.obdedex.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.obdedex.match.xiyou.R;
import com.obdedex.z5.app.adapter.ProductCollectionAdapter;
import com.obdedex.z5.app.base.BaseActivity;
import com.obdedex.z5.app.view.MyListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品自选编辑
 * 
 *
 */
public class ProductCollectionEditActivity extends BaseActivity implements View.OnClickListener{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editcollection);
		receiver = new ProductCollectionEditHandler(this);
		app.getMessageDispatcher().register(ProductCollectionEditActivity.class, receiver);
		
		initTopNav();
		// initViews has to come before initList, which uses the buttons, empty view and list found
		// there.
		initViews();
		initList();
	}
	private void initTopNav(){
		ImageButton back=(ImageButton) findViewById(R.id.topNav_left);
		TextView title=(TextView) findViewById(R.id.topNav_middle);
		
		back.setImageResource(R.drawable.topnav_back);
		back.setOnClickListener(new ProductCollectionEditBackListener(this));
		title.setText("自选编辑");
	}
	private void initViews(){
		cancelButton = (TextView)findViewById(R.id.tv_cancel);
		confirmButton = (TextView)findViewById(R.id.tv_confirm);
		emptyView = (TextView)findViewById(R.id.tv_empty);
		collectionList = (MyListView)findViewById(R.id.lv_collection);
	}
	/**
	 * The adapter works on a copy of the collection; refreshAfterDelete refreshes that copy
	 * after a deletion.
	 */
	private void initList(){
		items = new ArrayList();
		items.addAll(app.favoriteManager.getItems());
		collectionAdapter = new ProductCollectionAdapter(this, items);
		collectionList.setAdapter(collectionAdapter);
		collectionList.setOnItemClickListener(new ProductCollectionItemClickListener(this));
		// The empty view is shown only when the copied collection has no items.
		if(items.size() == 0){
			emptyView.setVisibility(View.VISIBLE);
		}else{
			emptyView.setVisibility(View.GONE);
		}
		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancel:
			this.finish();
			break;
		case R.id.tv_confirm:
			// Confirm doesn't close the screen; it only calls finishEditing(true) on the manager.
			app.favoriteManager.finishEditing(true);
			break;
		default:
			break;
		}
	}
	@Override
	protected void onDestroy() {
		// Turns editing off and unregisters the receiver, whichever way the
		// screen is left.
		app.favoriteManager.finishEditing(false);
		app.getMessageDispatcher().unregister(
				ProductCollectionEditActivity.class);
		super.onDestroy();
	}
	List items;
	private TextView cancelButton;
	private TextView confirmButton;
	private TextView emptyView;
	private MyListView collectionList;
	private ProductCollectionAdapter collectionAdapter;
	private ProductCollectionEditHandler receiver;
	
	final void refreshAfterDelete(){
		// Refills the same list object from the manager and then builds a fresh adapter around it,
		// so the rows match the manager's items after a deletion.
		items.clear();
		items.addAll(app.favoriteManager.getItems());
		collectionAdapter = new ProductCollectionAdapter(this, items);
		collectionList.setAdapter(collectionAdapter);
		showToast("删除成功", Toast.LENGTH_LONG);
	}
}
