/*
 * Hosts the app's four main tabs and starts the network services for the session. onCreate marks
 * the application as syncing and records itself both on the application object and in the static
 * current field. It starts the heartbeat and push services when logged in, or selects a demo
 * server and loads the config otherwise. It creates the application-wide trade and news receivers
 * only if they don't exist yet, then builds the tab buttons, the tab host with its pager, and the
 * exit dialog. onDestroy undoes the per-activity parts, and the trader is kept across state
 * restoration under the "Trader" key.
 */
package com.obdedex.app.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obdedex.match.xiyou.R;
import com.obdedex.z5.app.adapter.FragmentTabAdapter;
import com.obdedex.z5.app.base.AppConfig;
import com.obdedex.z5.app.base.MyApplication;
import com.obdedex.z5.app.fragment.GroupedProductListFragment;
import com.obdedex.z5.app.fragment.NewsListFragment;
import com.obdedex.z5.app.fragment.ProductListFragment;
import com.obdedex.z5.app.fragment.TradeFragment;
import com.obdedex.z5.app.model.Trader;
import com.obdedex.z5.app.net.HeartbeatSender;
import com.obdedex.z5.app.net.PushListener;
import com.obdedex.z5.app.net.ServerListener;
import com.obdedex.z5.app.net.TcpDataReceiver;
import com.obdedex.z5.app.view.DialogBuilder;

/***
 * MainActivity of App
 * 
 */
public class MainActivity extends FragmentActivity {
	
	/**
	 * Set up in initTabs; selectProductTab switches it back to index 0, the product tab.
	 */
	FragmentTabHost tabHost;
	
	int selectedTab;
	
	/** 
	* Stores the reference of the current MainActivity instance. 
	*/
	public static MainActivity current = null;
	
	/**
	 * Created in onCreate only for a logged-in user, so it stays null otherwise; releaseServices
	 * stops it and clears it.
	 */
	public PushListener pushListener = null;
	
	/**
	 * Like pushListener, it exists only for a logged-in session and is stopped and nulled by
	 * releaseServices.
	 */
	public HeartbeatSender heartbeatSender = null;
	
	MyApplication app;
	
	/**
	 * Radio button id that onResume checks again on every resume; initTabs sets it to the product
	 * tab.
	 */
	int defaultTabId;
	
	Handler uiHandler = null;
	
	/**
	 * Initializes the tab buttons.
	 */
	private void initTabButtons() {
		// Same order as the tabs added in initTabs, so index 0 is the product tab.
		final RadioButton[] tabs = new RadioButton[] {
				(RadioButton) findViewById(R.id.tabProduct),
				(RadioButton) findViewById(R.id.tabProductCollection),
				(RadioButton) findViewById(R.id.tabTrade),
				(RadioButton) findViewById(R.id.tabNews) };
		// each tab button gets an equal share of the width
		final int tabWidth = (int) (app.screenWidth / tabs.length);
		// Example: with a screen width of 1080 and four buttons, each button is set to 270 wide.
		for (RadioButton tab : tabs) {
			ViewGroup.LayoutParams layout = tab.getLayoutParams();
			layout.width = tabWidth ;
			tab.setLayoutParams(layout);
		}
		// Checked before initTabs attaches MainTabCheckedListener to the group, so this first
		// selection does not reach that listener.
		tabs[0].setChecked(true);
		// The top-bar views are kept in fields because selectProductTab later hides topLeftText,
		// so this method has to run before that call.
		searchButton = (ImageButton) findViewById(R.id.topNav_right);
		topLeftText = (TextView) findViewById(R.id.tv_top_left);
		searchButton.setImageResource(R.drawable.search);
		searchButton.setOnClickListener(new MainSearchClickListener(this));
		topLeftText.setOnClickListener(new MainCollectionEditClickListener(this));
	}

	/**
	 * Built once by initExitDialog at the end of onCreate and shown on every back press.
	 */
	private Dialog exitDialog;
	
	/**
	 * Initializes the dialog for application exit.
	 */
	private void initExitDialog() {
		// Confirming runs MainRefreshConfirmListener and cancelling runs
		// MainDialogDismissListener, both given this activity.
		exitDialog = new DialogBuilder(MainActivity.this)
				.setTitle(R.string.exit)
				.setMessage(R.string.exit_confirm)
				.setPositiveButton(R.string.submit,
						new MainRefreshConfirmListener(this))
				.setNegativeButton(R.string.cancel,
						new MainDialogDismissListener(this)).create();
	}
	
	/**
	 * Pager side of the tabs; it receives the same four tabs as tabHost.
	 */
	private FragmentTabAdapter tabPager;
	
	TextView topLeftText;
	private ImageButton searchButton;
	
	/**
	 * Initialize tabs.
	 */
	private void initTabs() {
		tabHost = (FragmentTabHost) findViewById(R.id.tabhost);
		// FragmentTabHost needs setup before any addTab call.
		tabHost.setup(this, getSupportFragmentManager());
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		tabPager = new FragmentTabAdapter(this, tabHost, pager);
		selectedTab = 0;
		defaultTabId = R.id.tabProduct;
		// Each tab is added twice, first to the host and then to the pager adapter, in the same
		// order (product, collection, trade, news), so an index means the same tab in both.
		tabHost.addTab(tabHost
				.newTabSpec("product")
				.setIndicator("product"),
				GroupedProductListFragment.class, null);
		tabHost.addTab(tabHost.newTabSpec("collection")
				.setIndicator("collection"),
				ProductListFragment.class, null);
		tabHost.addTab(tabHost.newTabSpec("trade")
				.setIndicator("trade"), TradeFragment.class,
				null);
		tabHost.addTab(tabHost
				.newTabSpec("news")
				.setIndicator("news"),
				NewsListFragment.class, null);
		// The pager gets new specs made by the host, with the same tags as above.
		tabPager.addTab(tabHost
				.newTabSpec("product")
				.setIndicator("product"),
				GroupedProductListFragment.class, null);
		tabPager.addTab(tabHost.newTabSpec("collection")
				.setIndicator("collection"),
				ProductListFragment.class, null);
		tabPager.addTab(tabHost.newTabSpec("trade")
				.setIndicator("trade"), TradeFragment.class,
				null);
		tabPager.addTab(tabHost
				.newTabSpec("news")
				.setIndicator("news"),
				NewsListFragment.class, null);
		RadioGroup group = (RadioGroup) findViewById(R.id.tabs);
		// From here on, checking a radio button in the group is handled by MainTabCheckedListener.
		group.setOnCheckedChangeListener(new MainTabCheckedListener(this));

	}

	/**
	 * Stops and releases the push listener and the heartbeat sender.
	 */
	public void releaseServices() {
		// Each service is told to stop and its reference is cleared, so a second call finds both
		// null and does nothing.
		if (pushListener != null) {
			pushListener.setRunning(false);
			pushListener = null;
		}
		if (heartbeatSender != null) {
			heartbeatSender.setRunning(false);
			heartbeatSender = null;
		}
	}

	/**
	 * Selects the product tab and hides the top-left text.
	 */
	public void selectProductTab() {
		((RadioButton) findViewById(R.id.tabProduct)).setChecked(true);
		// Index 0 is the product tab because it was added first in initTabs.
		tabHost.setCurrentTab(0);
		topLeftText.setVisibility(View.GONE);
	}
	
	@Override
	public void onBackPressed() {
		// Back never finishes the activity directly; it only asks for confirmation through the
		// dialog built in onCreate.
		exitDialog.show();
	}

	/**
	 * Activity life cycle method: initializes layout, initials variables.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		overridePendingTransition(R.anim.right_enter, R.anim.left_leave);
		app = (MyApplication) getApplication();
		// Set here and cleared in onDestroy unless the app is in browsing mode.
		app.isSyncing = true;
		app.setCurrentActivity(this);
		// Static reference for other classes; onDestroy sets it back to null.
		current = this;
		uiHandler = new MainHandler(this);
		// The intent's updateInfo extra is passed as is; getStringExtra gives null when the extra
		// is absent.
		app.handleVersionCheck(getIntent().getStringExtra("updateInfo"));

		if (app.loggedIn) {
			heartbeatSender = new HeartbeatSender(this);
			pushListener = new PushListener(this);
		} else {
			// Without a login, the first entry of the server_type string array goes to
			// checkDemoServer, and then the stored configuration is loaded.
			app.checkDemoServer(getResources().getStringArray(R.array.server_type)[0]);
			
			AppConfig.loadConfig(this);
		}
		
		// The tick receiver and the news listener live on the application object and are created
		// only while null, so a recreated activity reuses the existing ones.
		if (app.tickReceiver == null) {
			app.tickReceiver = new TcpDataReceiver(this, app.getTradeServer());
		}
		
		if (app.newsListener == null) {
			app.newsListener = new ServerListener(this, app.getNewsServer());
		}

		// Order matters: initTabButtons fills topLeftText and sizes the buttons, initTabs attaches
		// the tab listener, and the exit dialog has to exist before the first back press.
		initTabButtons();
		initTabs();
		
		initExitDialog();
	}
	
	/**
	 * Activity life cycle method: clears reference of current activity; stops
	 * the message dispatcher.
	 */
	@Override
	protected void onDestroy() {
		current = null;
		releaseServices();
		// In browsing mode isSyncing stays on; otherwise the flag set in onCreate is cleared.
		if (!app.isBrowsingMode) app.isSyncing = false;
		// The application's message dispatcher is cleared as this activity goes away.
		app.getMessageDispatcher().clear();
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		// Passes the application's current activity, which onResume set to this one.
		com.b.a.AnalyticsAgent.onPause(app.getCurrentActivity());
		super.onPause();
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Reads back the trader that onSaveInstanceState stored under the same key; the result is
		// null if null was saved.
		app.userInfo = (Trader) savedInstanceState.getSerializable("Trader");
	}

	/**
	 * Activity life cycle method: restore current activity reference and selected tab.
	 */
	@Override
	protected void onResume() {
		// Makes this the current activity again and checks the default tab button again, so each
		// resume selects the product tab's button.
		app.setCurrentActivity(this);
		((RadioButton) findViewById(defaultTabId)).setChecked(true);
		com.b.a.AnalyticsAgent.onResume(app.getCurrentActivity());
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The key has to match the one read in onRestoreInstanceState.
		outState.putSerializable("Trader", app.userInfo);
	}
}
