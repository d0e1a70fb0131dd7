/*
 * Account page of the trading tab. It shows the signed-in trader's name, balance, margin, frozen
 * funds and floating profit, and sends taps to search, buy, sell, holdings, cancellation, notices,
 * services and logout. onCreate registers a TradeHandler with the dispatcher under this class, and
 * onDestroy unregisters it. Messages 2 and 5 from elsewhere refresh the whole account block or
 * only the profit. The root view is inflated once and reused across onCreateView calls.
 */
package com.obdedex.z5.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdedex.match.xiyou.R;
import com.obdedex.app.activity.CancellationOrderActivity;
import com.obdedex.app.activity.IntegratedServiceActivity;
import com.obdedex.app.activity.NoticeActivity;
import com.obdedex.app.activity.OpenOrderActivity;
import com.obdedex.app.activity.ProductTradeActivity;
import com.obdedex.app.activity.SearchManagerActivity;
import com.obdedex.z5.app.base.AppConfig;
import com.obdedex.z5.app.base.BaseFragment;
import com.obdedex.z5.app.model.Quote;
import com.obdedex.z5.app.model.StockHolding;
import com.obdedex.z5.app.parse.NumberFormatter;
import com.obdedex.z5.app.view.DialogBuilder;

import java.util.ArrayList;
import java.util.List;

public class TradeFragment extends BaseFragment implements View.OnClickListener
{

	private View rootView;
	private LinearLayout llSearch;
	private LinearLayout llLogout;
	private LinearLayout llIntegratedService;
	private LinearLayout llSystemNotice;
	private TextView tvUsername;
	private TextView tvDisplayName;
	private TextView tvBalance;
	private TextView tvMarginUsed;
	private TextView tvProfit;
	private TextView tvFrozen;
	private RelativeLayout rlCancelListingOrder;
	private RelativeLayout rlBuyIn;
	private RelativeLayout rlHold;
	private RelativeLayout rlSell;
	private TradeHandler messageHandler;

	/**
	 * Sums the profit over a copy of the holding manager's positions. For example, holdings with
	 * profits 12.5 and -20 give -7.5, drawn in colorFall. The views must already be bound.
	 */
	final void refreshAccountInfo()
	{
		List<StockHolding> holdings = new ArrayList<StockHolding>();
		holdings.addAll(app.holdingManager.getPositions());

		double floatProfit = 0;
		for (int i = 0; i < holdings.size(); i++)
		{
			StockHolding holding = holdings.get(i);
			floatProfit += holding.getProfit();
		}

		tvUsername.setText(app.userInfo.getUsername());
		tvDisplayName.setText(app.userInfo.getDisplayName());
		tvBalance.setText(app.userInfo.formatBalance());
		tvMarginUsed.setText(app.userInfo.formatMarginUsed());
		tvProfit.setText(NumberFormatter.format(floatProfit, 2));
		tvFrozen.setText(app.userInfo.formatFrozen());

		// A positive total uses the rise colour, a negative one the fall colour, and exactly zero
		// the flat colour. updateProfit applies the same rule.
		if (floatProfit > 0)
		{
			tvProfit.setTextColor(AppConfig.colorRise);
		}
		else if (floatProfit < 0)
		{
			tvProfit.setTextColor(AppConfig.colorFall);
		}
		else
		{
			tvProfit.setTextColor(AppConfig.colorFlat);
		}
	}

	/**
	 * The confirm button logs out through LogoutDialogListener; the cancel button only closes the
	 * dialog.
	 */
	private void showLogoutDialog()
	{
		new DialogBuilder(getActivity())
		      .setTitle("注销")
		      .setMessage("确定注销？")
		      .setPositiveButton(R.string.submit, new LogoutDialogListener(this))
		      .setNegativeButton(R.string.cancel, new CancelDialogListener(this))
		      .create()
		      .show();
	}

	void updateProfit(double profit)
	{
		// The handler exists from onCreate, so a message can arrive before onCreateView has bound
		// the views.
		if (tvProfit != null)
		{
			tvProfit.setText(NumberFormatter.format(profit, 2));

			if (profit > 0)
			{
				tvProfit.setTextColor(AppConfig.colorRise);
			}
			else if (profit < 0)
			{
				tvProfit.setTextColor(AppConfig.colorFall);
			}
			else
			{
				tvProfit.setTextColor(AppConfig.colorFlat);
			}
		}
	}

	/**
	 * The trader fields sit inside the item_trader view and are looked up there; the action rows
	 * are looked up on the root. All eight rows send their clicks to this fragment's onClick.
	 */
	private void bindViews()
	{
		View itemTrader = rootView.findViewById(R.id.item_trader);
		tvUsername = (TextView) itemTrader.findViewById(R.id.tv_username);
		tvDisplayName = (TextView) itemTrader.findViewById(R.id.tv_displayname);
		tvBalance = (TextView) itemTrader.findViewById(R.id.tv_balance);
		tvMarginUsed = (TextView) itemTrader.findViewById(R.id.tv_marginused);
		tvProfit = (TextView) itemTrader.findViewById(R.id.tv_profit);
		tvFrozen = (TextView) itemTrader.findViewById(R.id.tv_frozen);

		rlCancelListingOrder = (RelativeLayout) rootView.findViewById(R.id.rl_cancellistingorder);
		rlBuyIn = (RelativeLayout) rootView.findViewById(R.id.rl_buyin);
		rlHold = (RelativeLayout) rootView.findViewById(R.id.rl_hold);
		rlSell = (RelativeLayout) rootView.findViewById(R.id.rl_sell);
		llIntegratedService = (LinearLayout) rootView.findViewById(R.id.ll_integratedService);

		llLogout = (LinearLayout) rootView.findViewById(R.id.ll_logout);
		llSystemNotice = (LinearLayout) rootView.findViewById(R.id.ll_systemnotice);
		llSearch = (LinearLayout) rootView.findViewById(R.id.ll_search);

		rlCancelListingOrder.setOnClickListener(this);
		rlBuyIn.setOnClickListener(this);
		rlHold.setOnClickListener(this);
		rlSell.setOnClickListener(this);

		llIntegratedService.setOnClickListener(this);
		llLogout.setOnClickListener(this);
		llSystemNotice.setOnClickListener(this);
		llSearch.setOnClickListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The account fields are filled only on the first inflation, and only when logged in.
		// Later updates arrive through the handler.
		if (rootView == null)
		{
			rootView = inflater.inflate(R.layout.fragment_trade, null);
			bindViews();

			if (app.loggedIn)
			{
				refreshAccountInfo();
			}
		}

		// A reused view may still be attached to its old parent. Adding a view that already has a
		// parent throws, so it is detached before being returned.
		ViewGroup parent = (ViewGroup) rootView.getParent();

		if (parent != null)
		{
			parent.removeView(rootView);
		}

		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Registering here keeps the handler for the fragment's whole life, and it replaces any
		// earlier handler under the same class key.
		messageHandler = new TradeHandler(this);
		app.getMessageDispatcher().register(TradeFragment.class, messageHandler);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		app.getMessageDispatcher().unregister(TradeFragment.class);
	}

	/**
	 * Buy and sell both open ProductTradeActivity with the manager's first selected product:
	 * rl_buyin passes whichMode 1 and rl_sell passes 2. With no product, a short toast appears
	 * instead.
	 */
	@Override
	public void onClick(View v)
	{
		Intent intent = new Intent();
		switch (v.getId())
		{
		case R.id.ll_search:
			intent.setClass(getActivity(), SearchManagerActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_sell:
			Quote sellProduct = app.getProductManager().getFirstSelected();
			if (sellProduct != null)
			{
				intent.setClass(getActivity(), ProductTradeActivity.class);
				intent.putExtra("product", sellProduct);
				intent.putExtra("whichMode", 2);
				intent.putExtra("canSelectProduct", true);
				startActivity(intent);
			}
			else
			{
				Toast.makeText(getActivity(), "暂无可交易产品", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.rl_buyin:
			Quote buyinProduct = app.getProductManager().getFirstSelected();
			if (buyinProduct != null)
			{
				intent.setClass(getActivity(), ProductTradeActivity.class);
				intent.putExtra("product", buyinProduct);
				intent.putExtra("whichMode", 1);
				intent.putExtra("canSelectProduct", true);
				startActivity(intent);
			}
			else
			{
				Toast.makeText(getActivity(), "暂无可交易产品", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.rl_hold:
			intent.setClass(getActivity(), OpenOrderActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_cancellistingorder:
			intent.setClass(getActivity(), CancellationOrderActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_systemnotice:
			intent.setClass(getActivity(), NoticeActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_logout:
			showLogoutDialog();
			break;
		case R.id.ll_integratedService:
			intent.setClass(getActivity(), IntegratedServiceActivity.class);
			startActivity(intent);
			break;
		}
	}
}
