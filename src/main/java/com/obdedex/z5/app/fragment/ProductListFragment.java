/*
 * Shows the favorite products in a table whose header and rows scroll sideways together, with
 * columns that sort when their header is clicked. The rows are app.favoriteManager's item list,
 * sorted in place by sortComparator once a column has been chosen. Messages routed to
 * ProductHandler call refreshAdapter or sortAndRefresh. Every horizontal scroll view registered
 * through setActiveScroll joins scrollViews, and onScrollChanged copies one view's position to all
 * the others except the one being touched.
 */
package com.obdedex.z5.app.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.obdedex.match.xiyou.R;
import com.obdedex.z5.app.adapter.ProductListAdapter;
import com.obdedex.z5.app.base.BaseFragment;
import com.obdedex.z5.app.parse.ProductComparator;
import com.obdedex.z5.app.view.CHScrollView;
import com.obdedex.z5.app.view.MyListView;
import com.obdedex.z5.app.view.ScrollCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class ProductListFragment extends BaseFragment implements ScrollCallback{

	private ProductListAdapter adapter;
	private Activity activity;
	private View contentView;
	private MyListView productList;
	private CHScrollView titleScroll;
	private ProductHandler handler;
	private TextView emptyView;
	private HorizontalScrollView touchedScroll;
	/**
	 * Column indexes 0 to 7 are positions in columnViews and are passed to ColumnClickListener and
	 * ProductComparator as the sort column.
	 */
	private final int columnLastPrice=0;
	private final int columnIncrease=1;
	private final int columnDecrease=2;
	private final int columnBuyPrice=3;
	private final int columnSellPrice=4;
	private final int columnTurnover=5;
	private final int columnVolume=6;
	private final int columnTotalVolume=7;
	TextView columnViews[]=new TextView[8];
	/**
	 * sortColumn, descending and unsorted are read and written by ColumnClickListener. Until the
	 * first header click, unsorted stays true and the list is never sorted.
	 */
	int sortColumn;
	//默认升序
	boolean descending = true;
	//初始化时未排序
	boolean unsorted = true;
	/**
	 * Null while unsorted is true, which is why every sort below is guarded by !unsorted.
	 */
	ProductComparator sortComparator;
	/** 保存HorizontalScrollView列表 */
	protected List<CHScrollView> scrollViews = new ArrayList<CHScrollView>();
	
	final void refreshAdapter(){
		if(adapter != null){
			//如果已有adapter，直接notifyData更新就可以了
			adapter.notifyDataSetChanged();
		}else{
			// The first data update, with no adapter yet, builds one and also sets the empty view.
			updateAdapter();
		}
	}
	
	private void initViews() {
		columnViews[columnLastPrice]=(TextView) contentView.findViewById(R.id.tv_time);
		columnViews[columnIncrease]=(TextView) contentView.findViewById(R.id.tv_increase);
		columnViews[columnDecrease]=(TextView) contentView.findViewById(R.id.tv_decrease);
		columnViews[columnBuyPrice]=(TextView) contentView.findViewById(R.id.tv_discreation_buy_price);
		columnViews[columnSellPrice]=(TextView) contentView.findViewById(R.id.tv_discreation_sell_price);
		columnViews[columnTurnover]=(TextView) contentView.findViewById(R.id.tv_turnoverrate);
		columnViews[columnVolume]=(TextView) contentView.findViewById(R.id.tv_volume);
		columnViews[columnTotalVolume]=(TextView) contentView.findViewById(R.id.tv_totalvolume);
		// Each header gets a listener that knows its own index. For example, tapping the volume
		// header passes 6.
		for(int i=0;i<columnViews.length;i++){
			columnViews[i].setOnClickListener(new ColumnClickListener(this,i));
		}
		emptyView = (TextView)contentView.findViewById(R.id.tv_empty);
		productList = (MyListView) contentView.findViewById(R.id.lv_product);
		titleScroll = (CHScrollView) contentView
				.findViewById(R.id.item_scroll_title);
		titleScroll.setScrollCallback(this);
		// The header is the first scroll view in the list, so setActiveScroll takes its offset
		// from whichever view was added last.
		scrollViews.add(titleScroll);
	}
	
	//排序，排序后批量更新adapter
	final void sortAndRefresh(){
		if(!unsorted){
			//数据变化而排序时，按上次排序的列排一下,
			//针对更新时调用，产品列排序时，已经排过了
			Collections.sort(app.favoriteManager.getItems(), sortComparator);
		}
		updateAdapter();
	}

	/**
	 * Uses emptyView and productList, so it must not run before onCreateView has called initViews.
	 */
	private void updateAdapter() {
		// 数据为空时显示空提示
		if(app.favoriteManager.getItems().size()!=0){
			emptyView.setVisibility(View.GONE);
		}else{
			emptyView.setVisibility(View.VISIBLE);
		}
		adapter = new ProductListAdapter(activity, app.favoriteManager.getItems(), this,true);
		productList.setAdapter(adapter);
	}
	
	//重新排序并设置adapter
	final void resortAdapter(){
		// Builds a new adapter over the same shared list, like updateAdapter, but leaves the empty
		// view as it is.
		if(!unsorted){
			Collections.sort(app.favoriteManager.getItems(), sortComparator);
		}
		adapter = new ProductListAdapter(activity,  app.favoriteManager.getItems(), this,true);
		productList.setAdapter(adapter);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (contentView == null) {
			contentView = inflater.inflate(R.layout.fragment_product, null);
			// 初始化界面组件和事件监听
			initViews();

		}
		// 缓存的viewpager需要判断和移除contentView是否有parent
		ViewGroup parent = (ViewGroup) contentView.getParent();
		if (parent != null) {
			parent.removeView(contentView);
		}
		return contentView;
	}

	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		CHScrollView scrollView;
		for (Iterator iterator = scrollViews.iterator(); iterator
				.hasNext();) {
			scrollView = (CHScrollView) iterator.next();
			// The touched view is skipped so its own scroll events do not push it back while the
			// finger is moving it.
			if (touchedScroll != scrollView)
				scrollView.smoothScrollTo(l, t);
		}
	}

	@Override
	public void setPressView(View view) {
		touchedScroll = (HorizontalScrollView) view;
	}

	@Override
	public void setActiveScroll(CHScrollView scrollView) {
		if (!scrollViews.isEmpty()) {
			// A newly shown row starts at x 0. If the last registered view sits at, for example,
			// 120, a ScrollSyncTask is posted to the list so the new row moves to 120 when that
			// task runs.
			CHScrollView curView = scrollViews.get(scrollViews.size() - 1);
			final int curScrollX = curView.getScrollX();
			if (curScrollX != 0)
				productList.post(new ScrollSyncTask(this, scrollView, curScrollX));
		}
		scrollView.setScrollCallback(this);
		scrollViews.add(scrollView);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//为当前fragment初始化activity和handler以备使用
		activity = getActivity();
		handler = new ProductHandler(this);
		
		//注册handler
		if (!app.upgradeAvailable){
			// Skipped when an upgrade is available, so no product updates reach this fragment
			// then.
			app.getMessageDispatcher().register(ProductListFragment.class, handler);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		app.getMessageDispatcher().unregister(ProductListFragment.class);
	}
	
	@Override
	public View getActiveScroll() {
		return touchedScroll;
	}

}
