/*
 * Application singleton that wires the app together. onCreate builds the dispatcher and the
 * portfolio managers, then loads the server tables and bank names from resources. The trade
 * address, news address and port are always chosen together by server type in switchServer, and
 * the lazy getters choose them when they are unset. Ticks arrive through onTick, go to the
 * managers and are forwarded by dispatcher key to the trading screens. It also tracks started
 * activities for logout and exit, and drives the upgrade dialog from a version-check JSON reply.
 */
package com.obdedex.z5.app.base;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.b.a.AnalyticsConfig;
import com.b.a.AnalyticsAgent;
import com.obdedex.match.xiyou.R;
import com.obdedex.app.activity.LoginActivity;
import com.obdedex.app.activity.MainActivity;
import com.obdedex.app.activity.ProductTradeActivity;
import com.obdedex.app.activity.WarinigInfoSettingActivity;
import com.obdedex.app.chart.Tick;
import com.obdedex.z5.app.fragment.GroupedProductListFragment;
import com.obdedex.z5.app.fragment.NewsListFragment;
import com.obdedex.z5.app.model.MyRequest;
import com.obdedex.z5.app.model.Trader;
import com.obdedex.z5.app.net.ServerListener;
import com.obdedex.z5.app.net.TcpDataReceiver;
import com.obdedex.z5.app.net.TcpRequestClient;
import com.obdedex.z5.app.parse.DateFormatter;
import com.obdedex.z5.app.parse.SettingsStore;
import com.obdedex.z5.app.portfolio.BarDataFetcher;
import com.obdedex.z5.app.portfolio.FavoriteManager;
import com.obdedex.z5.app.portfolio.NoticeManager;
import com.obdedex.z5.app.portfolio.PositionManager;
import com.obdedex.z5.app.portfolio.HoldingManager;
import com.obdedex.z5.app.portfolio.ProductManager;
import com.obdedex.z5.app.view.DialogBuilder;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MyApplication extends Application
{
	/**
	 * Assigned in onCreate, so code without a Context can reach the application.
	 */
	public static MyApplication instance = null;
	public boolean loggedIn = false;
	public boolean isDemoServer;
	public boolean fundManagerEnabled;
	public boolean isBrowsingMode;
	private boolean canWarn;

	public PositionManager orderManager;
	public NoticeManager noticeManager;
	public HoldingManager holdingManager;
	private ProductManager productManager;
	public BarDataFetcher barDataFetcher;
	public FavoriteManager favoriteManager;
	public ServerListener newsListener;
	public TcpDataReceiver tickReceiver;

	public String merchantName;
	public String upgradePath;
	public String favoriteSymbols;
	private String tradeType;
	private String tradeServerUrl;
	private String newsServerUrl;
	private String portNumber;

	/**
	 * Assigned in onCreate from MessageDispatcher.getInstance, so it is the same singleton that
	 * other classes use.
	 */
	static MessageDispatcher messageDispatcher;

	public boolean isSyncing;

	/**
	 * Backs putAttribute and getAttribute. It is created in onCreate, so those calls only work
	 * after that point.
	 */
	private Map attributes;
	Activity currentActivity;
	/**
	 * Collects every activity passed to addActivity. This class never removes entries; logout and
	 * exitApp finish activities from it.
	 */
	private List activityStack;

	private SettingsStore serverConfig;

	public double screenHeight;
	public double screenWidth;

	public Trader userInfo;
	public Map bankNames;
	/**
	 * Three maps keyed by the same server type names, filled in parallel by loadServerAddresses.
	 */
	private Map tradeAddressMap, newsAddressMap, portMap;

	/**
	 * Stops refreshAccountInfo from starting a second fetch thread while this flag stays true.
	 */
	boolean refreshingAccountInfo = false;
	public boolean upgradeAvailable = false;
	Dialog upgradeDialog = null;
	ProgressDialog progressDialog = null;

	/**
	 * Builds the dialog but does not show it. The dialog cannot be cancelled or closed by an
	 * outside touch, its key events go to ModalKeyListener, and its only button starts the
	 * download listener.
	 */
	private void showUpgradeDialog(String url, final String fileName, int size)
	{
		upgradeDialog = new DialogBuilder(currentActivity).setTitle("提示").setMessage("您有新的版本需要升级!").setPositiveButton("马上升级", new DownloadClickListener(this, url, fileName, size)).create();
		upgradeDialog.setCancelable(false);
		upgradeDialog.setCanceledOnTouchOutside(false);
		upgradeDialog.setOnKeyListener(new ModalKeyListener(this));
	}

	/**
	 * Opens the package named fileName at the external storage root with the installer, then ends
	 * the process through exitApp.
	 */
	final void installApk(String fileName)
	{
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), fileName)), "application/vnd.android.package-archive");
		currentActivity.startActivity(intent);
		exitApp();
	}

	private void initConstants()
	{
		upgradePath = getString(R.string.upgrade_path);
		merchantName = getString(R.string.merchant);
		tradeType = getString(R.string.type_purchase);
		// parseBoolean gives true only for "true" in any letter case; any other resource text
		// gives false.
		canWarn = Boolean.parseBoolean(getString(R.string.can_warning_inform));

		// The server tables must exist before switchServer or the getters read them.
		loadServerAddresses();
		fundManagerEnabled = Boolean.parseBoolean(getString(R.string.enabled_fundmanager));
		bankNames = new HashMap();
		bankNames.put("ABC", "中国农业银行");
		bankNames.put("ICBC", "中国工商银行");
		bankNames.put("CCB", "中国建设银行");
		bankNames.put("BOC", "中国银行");
		bankNames.put("CCITB", "中信银行");
		bankNames.put("CEB", "中国光大银行");
		bankNames.put("CMB", "招商银行");
		bankNames.put("PSBC", "中国邮政");
		bankNames.put("HXB", "华夏银行");
		bankNames.put("PAB", "平安银行");
		bankNames.put("BOCOM", "交通银行");
		bankNames.put("CMBC", "中国民生银行");
		bankNames.put("BOS", "上海银行");
		bankNames.put("SPDB", "上海浦东发展银行");
		bankNames.put("CIB", "兴业银行");
		bankNames.put("BOB", "北京银行");
		bankNames.put("PAB", "平安银行");
	}

	private void loadServerAddresses()
	{
		tradeAddressMap = new HashMap();
		newsAddressMap = new HashMap();
		portMap = new HashMap();

		// The four arrays are read in parallel by index, so each must be at least as long as
		// types.
		String[] types = getResources().getStringArray(R.array.server_type);
		String[] tradeAddresses = getResources().getStringArray(R.array.server_trade_address);
		String[] newsAddresses = getResources().getStringArray(R.array.server_news_address);
		String[] ports = getResources().getStringArray(R.array.server_port);

		int count = types.length;

		for (int idx = 0; idx < count; ++idx)
		{
			tradeAddressMap.put(types[idx], tradeAddresses[idx]);
			newsAddressMap.put(types[idx], newsAddresses[idx]);
			portMap.put(types[idx], ports[idx]);
		}
	}

	/**
	 * An unknown type makes all three fields null. The lazy getters then reload the tables and
	 * select a server again on their next call.
	 */
	public String switchServer(String tradeServer)
	{
		tradeServerUrl = (String) tradeAddressMap.get(tradeServer);
		newsServerUrl = (String) newsAddressMap.get(tradeServer);
		portNumber = (String) portMap.get(tradeServer);

		return tradeServerUrl;
	}

	/**
	 * Finishes each tracked activity. The finally block then reports the kill to analytics and
	 * exits with status 0, even if finishing threw.
	 */
	public void exitApp()
	{
		try
		{
			Iterator iterator = activityStack.iterator();
			while (iterator.hasNext())
			{
				Activity activity = (Activity) iterator.next();
				if (activity != null)
				{
					activity.finish();
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			AnalyticsAgent.onKillProcess(currentActivity);
			System.gc();
			System.exit(0);
		}
	}

	public void addActivity(Activity activity)
	{
		activityStack.add(activity);
	}

	/**
	 * Product and favourite lists take every tick. Holdings reprice only when the price is nonzero
	 * and the volume positive, so a tick with price 0 reaches the lists but not the holdings.
	 * Every tick is then sent as message 1 to the trade and warning-setting screens.
	 */
	public void onTick(Tick tick)
	{
		productManager.updateFromQuote(tick);
		favoriteManager.updateFromQuote(tick);

		if (tick.getPrice() != 0 && tick.getVolume() > 0)
		{
			holdingManager.updateMarketPrice(tick);
		}

		messageDispatcher.sendObjectMessage(ProductTradeActivity.class, 1, tick);
		messageDispatcher.sendObjectMessage(WarinigInfoSettingActivity.class, 1, tick);
	}

	/**
	 * The managers parse replies on worker threads, where a Toast cannot be shown; their messages
	 * go through the main looper.
	 */
	public void postToast(final String text)
	{
		new Handler(getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				Toast.makeText(MyApplication.this, text, Toast.LENGTH_LONG).show();
			}
		});
	}

	public void putAttribute(String name, Object object)
	{
		attributes.put(name, object);
	}

	/**
	 * Sends the text, symbol and type as message 605 to the grouped product list.
	 */
	public void sendNotification(String msg, String symbol, int type)
	{
		Bundle bundle = new Bundle();
		bundle.putString("text", msg);
		bundle.putString("symbol", symbol);
		bundle.putInt("type", type);
		messageDispatcher.sendBundleMessage(GroupedProductListFragment.class, 605, bundle);
	}

	public Activity getCurrentActivity()
	{
		return this.currentActivity;
	}

	/**
	 * Points both the trade and news URLs at one address and leaves the port as switchServer last
	 * set it.
	 */
	public String setTradeServer(String newUrl)
	{
		String url2 = newUrl;
		tradeServerUrl = url2;
		newsServerUrl = url2;
		return tradeServerUrl;
	}

	public void setCurrentActivity(Activity activity)
	{
		this.currentActivity = activity;
	}

	public Object getAttribute(String name)
	{
		return attributes.get(name);
	}

	/**
	 * Amount mode is on only when the type_purchase resource equals "Amount" exactly.
	 */
	public boolean isAmountMode()
	{
		if (tradeType.equals("Amount"))
		{
			return true;
		}
		return false;
	}

	/**
	 * Logs out first, then builds a dialog over MainActivity.current stamped with the current
	 * time. The dialog is shown only if that activity exists, and its button goes to
	 * LoginRedirectListener.
	 */
	public void forceLogout(String description)
	{
		logout();
		Dialog dialog = new DialogBuilder(MainActivity.current).setTitle("强制登出").setMessage(DateFormatter.formatNow("yyyy-MM-dd HH:mm:ss") + " " + description).setPositiveButton(R.string.submit, new LoginRedirectListener(this)).create();

		dialog.setOnKeyListener(new ModalKeyListener(this));
		dialog.setCanceledOnTouchOutside(false);

		if (MainActivity.current != null)
		{
			dialog.show();
		}
	}

	public boolean isWarningEnabled()
	{
		return canWarn;
	}

	/**
	 * Creates the manager on first use if onCreate has not already done so.
	 */
	public ProductManager getProductManager()
	{
		if (productManager == null)
		{
			productManager = new ProductManager(this);
		}
		return productManager;
	}

	/**
	 * After selecting the server set, isDemoServer becomes true only when the chosen trade URL is
	 * not listed in demo_server_address.
	 */
	public void checkDemoServer(String serverName)
	{
		String url = switchServer(serverName);
		isDemoServer = !Arrays.asList(getResources().getStringArray(R.array.demo_server_address)).contains(url);
	}

	/**
	 * When the URL is unset: after a login it reuses the last login server from settings,
	 * otherwise it takes the first server type. getNewsServer and getServerPort use the same
	 * fallback for their own fields.
	 */
	public String getTradeServer()
	{
		if (tradeServerUrl == null)
		{
			loadServerAddresses();
			if (loggedIn)
			{
				switchServer(serverConfig.getLastLoginServer());
			}
			else
			{
				switchServer(getResources().getStringArray(R.array.server_type)[0]);
			}

		}
		return tradeServerUrl;
	}

	/**
	 * Expects code 0 and a data array whose first element holds downloadUrl and size. Any other
	 * code, a null reply or a parse error sets upgradeAvailable to false. The dialog is built only
	 * once, so later replies show the first reply's download button.
	 */
	public void handleVersionCheck(String httpResp)
	{
		try
		{
			if (httpResp != null && new JSONObject(httpResp).getInt("code") == 0)
			{
				JSONObject firstObject = new JSONObject(httpResp).getJSONArray("data").getJSONObject(0);
				String url = firstObject.getString("downloadUrl");
				// The name comes from the merchant resource; for example, merchant "shop" gives
				// "shop.apk".
				String fileName = merchantName + ".apk";
				int size = firstObject.getInt("size");
				if (upgradeDialog == null)
				{
					showUpgradeDialog(url, fileName, size);
				}

				upgradeDialog.show();
				upgradeAvailable = true;
			}
			else
			{
				upgradeAvailable = false;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			upgradeAvailable = false;
		}
	}

	public String getNewsServer()
	{
		if (newsServerUrl == null)
		{
			loadServerAddresses();
			if (loggedIn)
			{
				switchServer(serverConfig.getLastLoginServer());
			}
			else
			{
				switchServer(getResources().getStringArray(R.array.server_type)[0]);
			}
		}
		return newsServerUrl;
	}

	public String getServerPort()
	{
		if (portNumber == null)
		{
			loadServerAddresses();
			if (loggedIn)
			{
				switchServer(serverConfig.getLastLoginServer());
			}
			else
			{
				switchServer(getResources().getStringArray(R.array.server_type)[0]);
			}
		}
		return portNumber;
	}

	/**
	 * Stops the news and tick listeners and nulls both references. The tick receiver also drops
	 * its handlers first.
	 */
	public void releaseResources()
	{
		if (newsListener != null)
		{
			newsListener.setRunning(false);
			newsListener = null;
		}
		if (tickReceiver != null)
		{
			tickReceiver.setRunning(false);
			tickReceiver.clearHandlers();
			tickReceiver = null;
		}
	}

	/**
	 * Does nothing while logged out, or while an earlier fetch has left the flag set.
	 */
	public void refreshAccountInfo()
	{
		if (loggedIn && !refreshingAccountInfo)
		{
			refreshingAccountInfo = true;
			new FetchOwnInfoThread(this).start();
		}
	}

	public MessageDispatcher getMessageDispatcher()
	{
		return messageDispatcher;
	}

	/**
	 * Order matters. The user and license are wiped and the server resets to the first type, and
	 * AppConfig then reloads ports from that server before the TCP client closes. In browsing mode
	 * the streams stay open and the product and news lists get message 703; otherwise the streams
	 * are released. Every tracked activity other than the main and login screens is finished.
	 */
	public void logout()
	{
		loggedIn = false;

		userInfo = new Trader(null, null);
		MyRequest.LICENES = null;
		checkDemoServer(getResources().getStringArray(R.array.server_type)[0]);
		AppConfig.loadConfig(currentActivity);

		TcpRequestClient tcpClient = TcpRequestClient.getInstance(currentActivity);
		tcpClient.close();

		MainActivity.current.releaseServices();

		if (isBrowsingMode)
		{
			MainActivity.current.selectProductTab();
			messageDispatcher.sendEmptyMessage2(GroupedProductListFragment.class, 703);
			messageDispatcher.sendEmptyMessage2(NewsListFragment.class, 703);
		}
		else
		{
			releaseResources();
		}

		try
		{
			Iterator iterator = activityStack.iterator();
			while (iterator.hasNext())
			{
				Activity activity = (Activity) iterator.next();
				if (activity != null && !activity.getClass().getName().equals(MainActivity.class.getName()) && !activity.getClass().getName().equals(LoginActivity.class.getName()) )
				{
					activity.finish();
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			// The analytics kill report is sent only when logout starts from a screen other than
			// main or login.
			if (!currentActivity.getClass().getName().equals(MainActivity.class.getName()) && !currentActivity.getClass().getName().equals(LoginActivity.class.getName()))
			{
				AnalyticsAgent.onKillProcess(currentActivity);
			}
		}
	}

	/**
	 * With no userInfo it installs an empty Trader for later calls and returns null this time.
	 */
	public String getUserName()
	{
		String username = null;
		if (userInfo != null)
		{
			username = userInfo.getUsername();
		}
		else
		{
			userInfo = new Trader(null, null);
		}
		return username;
	}

	/**
	 * Same pattern as getUserName; the user code is read from the Trader's password field.
	 */
	public String getUserCode()
	{
		String userCode = null;

		if (userInfo != null)
		{
			userCode = userInfo.getPassword();
		}
		else
		{
			userInfo = new Trader(null, null);
		}

		return userCode;
	}

	/**
	 * Order: instance and dispatcher first, then the user, settings, attribute map and activity
	 * list, then the managers, and last initConstants, which loads the server tables.
	 */
	@Override
	public void onCreate()
	{
		super.onCreate();
		instance = this;

		AnalyticsConfig.setPreferencesName(getString(R.string.sharedpreference_name));
		isBrowsingMode = Boolean.parseBoolean(getString(R.string.isBrowsingMode));

		messageDispatcher = MessageDispatcher.getInstance();

		userInfo = new Trader(null, null);
		serverConfig = new SettingsStore(this);

		// Analytics starts only when isDebugMode is not "true".
		if (!Boolean.parseBoolean(getString(R.string.isDebugMode)))
		{
			AnalyticsAgent.getInstance().start(this);
		}

		attributes = new HashMap();
		activityStack = new LinkedList();

		// screen width and height, read by the main tabs, the product group tabs and the dialogs
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

		orderManager = new PositionManager(this);
		noticeManager = new NoticeManager(this);
		holdingManager = new HoldingManager(this);
		productManager = new ProductManager(this);
		barDataFetcher = new BarDataFetcher(this);
		favoriteManager = new FavoriteManager(this);
		initConstants();
	}

}
