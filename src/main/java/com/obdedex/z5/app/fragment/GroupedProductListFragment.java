/*
 * Shows products in a list filtered by group tabs, with sortable columns and scroll rows that stay
 * horizontally in sync. Data comes from a background load task when the user is logged in, or from
 * a product-manager fetch otherwise. Both paths finish by posting codes to FragmentHandler, which
 * calls onDataLoaded or buildTabs on the main thread. buildTabs rebuilds the tab bar from the
 * manager's groups and refills the shared products list, which the adapter, the tab and sort
 * listeners and the manager's nav list all use. selectedTab indexes tabViews, and any value at or
 * above the group count means the all tab.
 */
package com.obdedex.z5.app.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdedex.match.xiyou.R;
import com.obdedex.z5.app.adapter.ProductListAdapter;
import com.obdedex.z5.app.base.AppConfig;
import com.obdedex.z5.app.base.BaseFragment;
import com.obdedex.z5.app.parse.ProductComparator;
import com.obdedex.z5.app.view.CHScrollView;
import com.obdedex.z5.app.view.DialogBuilder;
import com.obdedex.z5.app.view.MyListView;
import com.obdedex.z5.app.view.ScrollCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GroupedProductListFragment extends BaseFragment implements ScrollCallback {

	/**
	 * Holds the title row plus every row registered through setActiveScroll; onScrollChanged
	 * mirrors one row's offset onto the others.
	 */
	protected List<CHScrollView> scrollViews;

	Activity activity;
	FragmentHandler handler;

	/**
	 * Visible list shared with the adapter and handed to the product manager as its nav list, so
	 * it is cleared and refilled in place rather than replaced.
	 */
	List products;

	/**
	 * Maps each group name to its product collection, taken from the product manager in buildTabs.
	 */
	Map typeGroups;

	TextView[] tabViews;
	TextView allTab;

	MyListView listView;
	private ProductListAdapter adapter;

	private HorizontalScrollView touchedScroll;

	private CHScrollView titleScroll;

	private int tabWidth;
	private int tabHeight;

	private LinearLayout topTypeLayout;
	private TextView emptyView;

	private View rootView;
	
	ProgressDialog progressDialog;

	/**
	 * Indexes into columnViews; each index is also the column number ColumnSortListener passes to
	 * ProductComparator.
	 */
	private final int lastPriceColumn = 0;
	private final int increaseColumn = 1;
	private final int decreaseColumn = 2;
	private final int buyPriceColumn = 3;
	private final int sellPriceColumn = 4;
	private final int turnoverRateColumn = 5;
	private final int volumeColumn = 6;
	private final int totalVolumeColumn = 7;

	TextView[] columnViews = new TextView[8];
	/**
	 * Index into tabViews, or any value at least the group count for the all tab; it stays
	 * MAX_VALUE until a tab is chosen.
	 */
	int selectedTab = Integer.MAX_VALUE;
	int sortColumn = 0;
	boolean sortDescending = true;
	/**
	 * True until the first header click; while true, the lists keep the order the manager
	 * supplies.
	 */
	boolean unsorted = true;
	/**
	 * Chooses what a successful load does: false, after pull-to-refresh, shows a toast; true
	 * reloads favorites and notifies the product list fragment.
	 */
	boolean initialLoad = true;
	ProductComparator sortComparator;

	public GroupedProductListFragment() {
		scrollViews = new ArrayList<CHScrollView>();
	}

	/**
	 * The later setCancelable(false) call wins, and the key listener also swallows back and
	 * search, so only code 2 or 3 cancels this dialog.
	 */
	final void showLoadingDialog() {
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage("正在重新加载产品，请稍后......");
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setOnKeyListener(new ProgressKeyListener(this));
		progressDialog.show();
	}
	
	/**
	 * Runs on code 609 and parses the responses that ProductLoadTask stored as app attributes, in
	 * the order products, open orders, listing orders; it then rebuilds tabs and the list.
	 */
	final void onDataLoaded() {
		app.getProductManager().loadProducts(
				(String) app.getAttribute(getActivity().getString(
						R.string.key_product)));
		app.favoriteManager.reloadFavorites();
		app.holdingManager.parsePositions(
				(String) app.getAttribute(getActivity().getString(
						R.string.key_openOrder)));
		app.orderManager.loadPositions(
				(String) app.getAttribute(getActivity().getString(
						R.string.key_listingOrder)));
		buildTabs();
		if (!initialLoad) {
			Toast.makeText(getActivity(), "刷新产品列表成功", Toast.LENGTH_LONG).show();
		} else {
			app.favoriteManager.reloadFavorites();
			app.getMessageDispatcher().sendEmptyMessage2(ProductListFragment.class, 4);
		}
	}
	
	private void initViews() {
		// Each tab is at least a quarter of the screen width and a twelfth of its height, e.g.
		// 1080x1920 gives 270x160.
		tabWidth = (int) (app.screenWidth / 4.0);
		tabHeight = (int) (app.screenHeight / 12.0);
		topTypeLayout = (LinearLayout) rootView.findViewById(R.id.ll_topType);

		columnViews[lastPriceColumn] = (TextView) rootView
				.findViewById(R.id.tv_time);
		columnViews[increaseColumn] = (TextView) rootView
				.findViewById(R.id.tv_increase);
		columnViews[decreaseColumn] = (TextView) rootView
				.findViewById(R.id.tv_decrease);
		columnViews[buyPriceColumn] = (TextView) rootView
				.findViewById(R.id.tv_discreation_buy_price);
		columnViews[sellPriceColumn] = (TextView) rootView
				.findViewById(R.id.tv_discreation_sell_price);
		columnViews[turnoverRateColumn] = (TextView) rootView
				.findViewById(R.id.tv_turnoverrate);
		columnViews[volumeColumn] = (TextView) rootView
				.findViewById(R.id.tv_volume);
		columnViews[totalVolumeColumn] = (TextView) rootView
				.findViewById(R.id.tv_totalvolume);
		// Each header gets its own listener carrying its index, which is the sort column it
		// selects.
		for (int i = 0; i < columnViews.length; i++) {
			columnViews[i].setOnClickListener(new ColumnSortListener(this, i));
		}

		emptyView = (TextView) rootView.findViewById(R.id.tv_empty);

		listView = (MyListView) rootView.findViewById(R.id.lv_product);

		titleScroll = (CHScrollView) rootView
				.findViewById(R.id.item_scroll_title);
		// The title row is registered first, so setActiveScroll later copies offsets from the most
		// recently added row.
		titleScroll.setScrollCallback(this);
		scrollViews.add(titleScroll);

		listView.setOnRefreshAndLoadListener(new ProductRefreshListener(this));
	}

	/**
	 * Applies the current sort first, then replaces the adapter instead of notifying it; emptyView
	 * is shown only for an empty list.
	 */
	private void updateList() {

		if (products.size() != 0)
			emptyView.setVisibility(View.GONE);
		else
			emptyView.setVisibility(View.VISIBLE);

		if (!unsorted) {
			Collections.sort(products, sortComparator);
		}

		adapter = new ProductListAdapter(activity, products, this, false);
		listView.setAdapter(adapter);
	}

	/**
	 * Runs after each load. Any exception is printed and the rest of the rebuild is skipped.
	 */
	final void buildTabs() {
		try {
			typeGroups = app.getProductManager().getProductGroups();
			allTab = new TextView(getActivity());
			allTab.setText("全部");
			allTab.setGravity(Gravity.CENTER);
			allTab.setMinWidth(tabWidth);
			allTab.setHeight(tabHeight);
			allTab.setTextAppearance(activity, R.style.menuSize);
			allTab.setBackgroundResource(R.drawable.textbottomselect);
			allTab.setTextColor(Color.WHITE);
			allTab.setOnClickListener(new AllTabClickListener(this));
			topTypeLayout.removeAllViews();
			topTypeLayout.addView(allTab);
			Iterator iter;
			// One slot per group, the index group included, so tab indices run up to the group
			// count that marks the all tab.
			int i = typeGroups.size();
			tabViews = new TextView[i];
			i = 0;
			// The index group, if present, always takes the first tab
			if (typeGroups.size() > 0
					&& typeGroups.containsKey("指数")) {
				tabViews[0] = new TextView(getActivity());
				tabViews[0].setGravity(Gravity.CENTER);
				tabViews[0].setMinWidth(tabWidth);
				tabViews[0].setHeight(tabHeight);
				tabViews[0].setText("指数");
				tabViews[0].setTextColor(Color.WHITE);
				tabViews[0].setTextAppearance(activity, R.style.menuSize);
				tabViews[0].setBackgroundResource(R.drawable.textbottomselect);
				tabViews[0].setOnClickListener(new TabFilterListener(this, 0));
				topTypeLayout.addView(tabViews[0]);
				i++;
			}
			// The remaining groups fill slots in map iteration order, skipping the index group
			// already placed at slot 0.
			for (iter = typeGroups.entrySet().iterator(); iter.hasNext();) {
				Map.Entry entry = (Map.Entry) iter.next();
				if (!((String) entry.getKey()).equals("指数")) {
					tabViews[i] = new TextView(getActivity());
					tabViews[i].setGravity(Gravity.CENTER);
					tabViews[i].setMinWidth(tabWidth);
					tabViews[i].setHeight(tabHeight);
					tabViews[i].setText((CharSequence) entry.getKey());
					tabViews[i].setTextColor(Color.WHITE);
					tabViews[i].setTextAppearance(activity, R.style.menuSize);
					tabViews[i]
							.setBackgroundResource(R.drawable.textbottomselect);
					tabViews[i].setOnClickListener(new TabFilterListener(this,
							i));
					topTypeLayout.addView(tabViews[i]);
					i++;
				}
			}

			products.clear();
			// Example: with 5 groups, a selectedTab of 5 or MAX_VALUE picks all, while 2 refills
			// from the group named on tab 2.
			if (selectedTab >= typeGroups.size()) {
				if (!unsorted) {
					// The manager's own list is sorted in place, as ColumnSortListener does,
					// before it is copied.
					Collections.sort(app.getProductManager().getProducts(), sortComparator);
				}
				products.addAll(app.getProductManager().getProducts());
				allTab.setSelected(true);
				allTab.setTextColor(AppConfig.colorRise);
			} else {
				tabViews[selectedTab].setSelected(true);
				tabViews[selectedTab].setTextColor(AppConfig.colorRise);
				products.addAll((Collection) typeGroups.get(
						tabViews[selectedTab].getText().toString()));
			}

			// The manager receives the same list object that the adapter shows.
			app.getProductManager().setNavList(products);
			updateList();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Handles code 101. It creates the adapter lazily if no build has happened yet; otherwise it
	 * only notifies it, without re-sorting.
	 */
	final void refreshAdapter() {
		if (products != null) {
			if (adapter == null) {
				adapter = new ProductListAdapter(activity, products, this,
						false);
				listView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * The four network requests run off the main thread, and their results come back through code
	 * 609.
	 */
	private void startLoading() {
		Thread task = new Thread(new ProductLoadTask(this));
		task.start();
	}

	/**
	 * Like refreshAdapter, but re-sorts first when a column sort is active; used after tab and
	 * sort changes.
	 */
	final void sortAndNotify() {
		if (products != null) {
			if (!unsorted) {
				Collections.sort(products, sortComparator);
			}
			if (adapter == null) {
				adapter = new ProductListAdapter(activity, products, this,
						false);
				listView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Built on the app's current activity so it appears wherever the user is. Cancel, outside
	 * touch, back and search are all blocked, so only the positive button closes it.
	 */
	void showAlert(String text, String symbol, int type) {
		Dialog alert = new DialogBuilder(app.getCurrentActivity()).setTitle("预警").setMessage(text)
				.setPositiveButton(R.string.submit, new DismissClickListener(this)).create();
		alert.setCancelable(false);
		alert.setCanceledOnTouchOutside(false);
		alert.setOnKeyListener(new AlertKeyListener(this));
		alert.show();
	}

	/**
	 * On success the callback parses the response and posts 2; onDone posts 3.
	 */
	protected void requestProducts() {
		app.getProductManager().fetchProducts(null, 0, null, new ProductLoadCallback(this));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The root view is inflated once and kept when the view is recreated. Loading starts only
		// on that first inflation, and not while an upgrade is pending.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_product, null);
			initViews();
			if (!app.upgradeAvailable) {
				if (app.loggedIn) {
					startLoading();
				} else {
					requestProducts();
				}
			}
		}
		// A kept root may still be attached to an old parent and must be detached first; adding a
		// view that has a parent throws.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		CHScrollView scrollView;
		Iterator iterator = scrollViews.iterator();
		do {
			if (!iterator.hasNext())
				break;
			scrollView = (CHScrollView) iterator.next();
			if (touchedScroll == scrollView)
				continue;
			scrollView.smoothScrollTo(l, t);
		} while (true);
	}

	@Override
	public void setPressView(View view) {
		touchedScroll = (HorizontalScrollView) view;
	}

	@Override
	public void setActiveScroll(CHScrollView scrollView) {
		// A new row inherits the last registered row's horizontal offset, posted so it applies
		// after layout; an offset of 0 needs no scroll.
		if (!scrollViews.isEmpty()) {
			CHScrollView lastScroll = scrollViews.get(scrollViews.size() - 1);
			final int scrollX = lastScroll.getScrollX();

			if (scrollX != 0) {
				listView.post(new ScrollToRunnable(this, scrollView, scrollX));
			}
		}
		scrollView.setScrollCallback(this);
		scrollViews.add(scrollView);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
		handler = new FragmentHandler(this);
		products = new ArrayList();
		// Registration is skipped during an upgrade, matching onCreateView, which then does not
		// load.
		if (!app.upgradeAvailable) {
			app.getMessageDispatcher().register(GroupedProductListFragment.class, handler);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters by class, so messages for this fragment stop once it is destroyed.
		app.getMessageDispatcher().unregister(GroupedProductListFragment.class);
	}

	@Override
	public View getActiveScroll() {
		return touchedScroll;
	}
}
