/*
 * Keeps the in-memory product list built from the server responses, groups it by category, applies
 * live tick and listing-price updates, and checks price warnings on each tick. loadProducts needs
 * ProductFetchThread to have cached the sort-index response first; it puts the index products
 * first, then the sorted full list, and rebuilds productGroups. groupProducts reads each product's
 * warning history from SettingsStore under user name plus product name, and checkWarnings writes
 * it back there after warnings fire. Screens are told through the message dispatcher with code 101
 * for price updates and 606 for warning changes. navList backs wrap-around next/previous
 * navigation.
 */
package com.obdedex.z5.app.portfolio;

import android.os.Bundle;

import com.obdedex.match.xiyou.R;
import com.obdedex.app.activity.ProductDetailsActivity;
import com.obdedex.app.activity.WarinigInfoSettingActivity;
import com.obdedex.app.activity.WarningInfoManagerActivity;
import com.obdedex.z5.app.base.MyApplication;
import com.obdedex.app.chart.Tick;
import com.obdedex.z5.app.fragment.GroupedProductListFragment;
import com.obdedex.z5.app.model.ListingPrice;
import com.obdedex.z5.app.model.Quote;
import com.obdedex.z5.app.model.ResultCallback;
import com.obdedex.z5.app.model.WarningInfo;
import com.obdedex.z5.app.parse.JsonParser;
import com.obdedex.z5.app.parse.SettingsStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONObject;

public class ProductManager {
	/**
	 * Replaced as a whole by loadProducts: sort-index products first, then the full list in Quote
	 * order.
	 */
	private List products;
	MyApplication application;
	private SettingsStore preferenceStore;
	private ObjectMapper mapper;

	/**
	 * 产品组 列表产品分类的组头
	 */
	private Map productGroups;
	/**
	 * 导航列表 详情页面和预警列表 就是选择自选的产品
	 */
	private List navList;


	public ProductManager(MyApplication app) {
		application = app;
		preferenceStore = new SettingsStore(application.getApplicationContext());
		products = new ArrayList();
		navList = new ArrayList();
		this.productGroups = new LinkedHashMap();
		mapper = new ObjectMapper();

	}

	/**
	 * 检查预警项是否满足
	 * 
	 * @param quote
	 */
	private void checkWarnings(Quote quote) {
		// infos is the quote's own history list, so removals here change the quote directly.
		ArrayList infos = quote.getHistory();
		// The ratio is a fraction, so 0.025 becomes 2.5 and is compared with a warning value given
		// in percent.
		double changePercent = quote.getChangeRatio() * 100;
		int before = infos.size();
		for (int i = 0; i < infos.size(); i++) {
			WarningInfo info = (WarningInfo) infos.get(i);
			switch (info.getType()) {

			case 0:// 价格上涨到
				if (quote.getLastPrice() >= info.getValue()) {
					String message = "产品：" + quote.getSymbol() + "的当前价格为"
							+ quote.getLastPrice() + "，上涨达到预警设置价格："
							+ info.getValue() + ",请查看";
					application.sendNotification(message, info.getSymbol(),
							0);
					infos.remove(info);
					// Removing shifts later entries left, so stepping back re-checks this index.
					// With [A, B] and A firing at i=0, B moves to 0, i becomes -1, and the loop's
					// increment checks B next.
					i--;
				}
				break;
			case 1:// 价格下跌到
				if (quote.getLastPrice() <= info.getValue()) {
					String message = "产品：" + quote.getSymbol() + "的当前价格为"
							+ quote.getLastPrice() + "，下跌达到预警设置价格："
							+ info.getValue() + ",请查看";
					application.sendNotification(message, info.getSymbol(),
							1);
					infos.remove(info);
					i--;
				}
				break;
			case 2:// 涨幅
				if (changePercent >= info.getValue()) {
					String message = "产品：" + quote.getSymbol() + "的当前涨幅为"
							+ quote.formatChangePercent() + "，日涨幅达到预警设置幅度"
							+ info.getValue() + "%，请查看";
					application.sendNotification(message, info.getSymbol(),
							2);
					infos.remove(info);
					i--;
				}
				break;
			case 3:// 跌幅
				// A fall warning stores a positive size: a change of -3.2 fires for value 3, since
				// -3.2 < -3. This test is strict, while the rise test uses >=.
				if (changePercent < -info.getValue()) {
					String message = "产品：" + quote.getSymbol() + "的当前跌幅为"
							+ quote.formatChangePercent() + "，日跌幅达到预警设置幅度"
							+ (-info.getValue()) + "%，请查看";
					application.sendNotification(message, info.getSymbol(),
							3);
					infos.remove(info);
					i--;
				}
				break;
			default:
				break;
			}

		}
		int currentSize = infos.size();
		// Persisting and notifying happen only when at least one warning fired. A serialization
		// failure is logged, and the notifications are still sent.
		if (before > currentSize) {
			// 有删除了的，更新数据
			String str;
			try {
				str = mapper.writeValueAsString(infos);
				preferenceStore.putPreference(
						application.getUserName() + quote.getName(), str);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// The bundle carries the remaining warnings for this symbol; the two detail screens
			// get it, while the manager screen only gets an empty 606 message.
			Bundle bundle = new Bundle();
			bundle.putSerializable("warningInfo", infos);
			bundle.putString("symbol", quote.getName());
			application.getMessageDispatcher().sendEmptyMessage2(
					WarningInfoManagerActivity.class, 606);
			application.getMessageDispatcher().sendBundleMessage(ProductDetailsActivity.class,
					606, bundle);
			application.getMessageDispatcher().sendBundleMessage(
					WarinigInfoSettingActivity.class, 606, bundle);
		}

	}

	/**
	 * Groups products by category name, in the order each name first appears. When
	 * warnings are enabled, it also reloads each product's stored warning history.
	 */
	private Map groupProducts() {

		// Local map; it shadows the field of the same name, and the caller assigns the result to
		// productGroups.
		Map products = new LinkedHashMap();
		ObjectMapper mapper = new ObjectMapper();
		for (int i = 0; i < this.products.size(); i++) {
			Quote p = (Quote) this.products.get(i);
			if (application.isWarningEnabled()) {
				try {
					// The type reference keeps the element type as WarningInfo, which
					// checkWarnings casts each entry to. On a read failure the product keeps its
					// previous history.
					p.setHistory((ArrayList) mapper.readValue(
							preferenceStore.getJsonPreference(
									application.getUserName() + p.getName()),
							new ProductTypeReference(this)));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (products.containsKey(p.getCategoryName()) == false) {
				List items = new ArrayList();
				items.add(p);
				products.put(p.getCategoryName(), items);
			} else {
				((List) products.get(p.getCategoryName())).add(p);
			}
		}

		return products;
	}

	/**
	 * Returns the product's decimal count, or 0 when no id matches.
	 */
	public int getDecimalsById(int productId) {
		int ret = 0;
		if (this.products != null)
			for (int i = 0; i < this.products.size(); i++) {
				if (((Quote) this.products.get(i)).getProductId() == productId)
					return ((Quote) this.products.get(i)).getDecimals();

			}
		return ret;
	}

	public List getProducts() {
		return this.products;
	}

	/**
	 * An empty keyword with selectedOnly returns every product, favorite or not. Otherwise only
	 * favorites are kept, matched case-sensitively by substring of name or symbol, or of the
	 * abbreviation against the upper-cased keyword. So "" with selectedOnly false returns all
	 * favorites. A null keyword throws at equals.
	 */
	public List searchProducts(String keyword, boolean selectedOnly) {
		List result = new ArrayList();
		if (keyword.equals("") && selectedOnly)
			result.addAll(products);
		else {
			for (int i = 0; i < products.size(); i++) {
				Quote p = (Quote) products.get(i);
				if (p.getFavorite()
						&& (p.getName().contains(keyword)
								|| p.getSymbol().contains(keyword)
								|| p.getNameAbbreviation().contains(
										keyword.toUpperCase(Locale.getDefault())) || keyword
								.equals("")))
					result.add(p);

			}

		}

		return result;
	}

	public void updateFromQuote(Tick tick) {
		for (int i = 0; i < products.size(); i++) {
			Quote p = (Quote) products.get(i);
			// No break follows, so every product whose name matches the tick symbol is updated.
			if (p.getName().equals(tick.getSymbol())) {
				p.setPreviousClose(tick.getPreClosePrice());
				p.setOpen(tick.getOpenPrice());
				p.setHigh(tick.getHighPrice());
				p.setLow(tick.getLowPrice());
				p.setVolumeLevels(tick.getListingLots());
				p.setPriceSeries(tick.getListingPrices());
				// Ask comes from index 0 and bid from index 5 of the listing prices, so the array
				// needs at least six entries.
				p.setAskPrice(tick.getListingPrices()[0]);
				p.setBidPrice(tick.getListingPrices()[5]);
				p.setCirculation(tick.getCirculation());
				p.setSellCount(tick.getInnerDisc());
				p.setBuyCount(tick.getOuterDisc());
				p.setVolume(tick.getTotalVolume());
				p.setTotalAmount(tick.getTotalAmount());
				// Last price and trade count change only when the tick carries volume, so a tick
				// without a trade keeps the previous last price.
				if (tick.getVolume() != 0) {
					p.setLastPrice(tick.getPrice());
					p.setCount(tick.getPreVolume());
				}

				p.setVolume(tick.getTotalVolume());
				p.setTimestamp(tick.getTime());

				application.getMessageDispatcher().sendEmptyMessage2(
						GroupedProductListFragment.class, 101);
				if (application.isWarningEnabled()) {
					// Warnings are checked only on a tick with a positive price and volume;
					// getHistory must return a non-null list here.
					if (tick.getPrice() > 0 && tick.getVolume() != 0
							&& !p.getHistory().isEmpty()) {
						checkWarnings(p);
					}
				}
			}
		}
	}

	public void updateListingPrice(ListingPrice listingPrice) {
		for (int i = 0; i < products.size(); i++) {
			Quote p = (Quote) products.get(i);
			if (p.getName().equals(listingPrice.getSymbol())) {
				p.setVolumeLevels(listingPrice.getListingLots());
				p.setPriceSeries(listingPrice.getListingPrice());

				application.getMessageDispatcher().sendEmptyMessage2(
						GroupedProductListFragment.class, 101);
				// Unlike updateFromQuote, only the first product with a matching name is updated.
				break;
			}
		}
	}

	public void fetchProducts(Integer productId, Integer offset,
			Integer numberOfRows, ResultCallback callback) {
		// Returns at once; the callback later runs on the new thread, not the caller's.
		new ProductFetchThread(this, productId, offset, numberOfRows,
				callback).start();
	}

	public void loadProducts(String json) {
		try {
			// A null or malformed json throws here and ends in the generic failure toast.
			JSONObject object = new JSONObject(json);
			// 检测RC=0
			if (json != null && object.getInt("code") == 0) {
				application.favoriteSymbols = preferenceStore.getSymbols();

				try {
					String jsonShort = (String) application
							.getAttribute(application
									.getString(R.string.key_product_sortindex));
					// The sort-index response is cached by ProductFetchThread. Its products come
					// first, and a nonzero code or any failure reading it starts the list empty.
					if (new JSONObject(jsonShort).getInt("code") == 0)
						products = JsonParser.parseProducts(jsonShort, 2);
					else
						products = new ArrayList();
				} catch (Exception e) {
					e.printStackTrace();
					products = new ArrayList();
				}

				List all = JsonParser.parseProducts(json, 1);
				// A fresh Quote serves as the comparator; only the full list is sorted, and the
				// index products keep their server order.
				Collections.sort(all, new Quote());
				products.addAll(all);
				this.productGroups = groupProducts();
			} else {
				application.postToast(object.getString("message"));
			}

		} catch (Exception e) {
			e.printStackTrace();
			application.postToast("获取产品列表失败");
		}

	}

	public void setNavList(List navList) {
		this.navList = navList;
	}

	/**
	 * Returns null when no id matches, unlike findByCode.
	 */
	public Quote findById(int productId) {
		Quote result = null;

		if (this.products != null)
			for (int i = 0; i < this.products.size(); i++) {
				if (((Quote) this.products.get(i)).getProductId() == productId) {
					result = (Quote) this.products.get(i);
					break;
				}
			}

		return result;

	}

	public Quote findByCode(String code) {
		Quote result = null;

		if (this.products != null)
			for (int i = 0; i < this.products.size(); i++) {
				if (((Quote) this.products.get(i)).getName().equals(code)) {
					result = (Quote) this.products.get(i);
					break;
				}
			}
		if (result == null) {
			// Callers never get null here, but the returned empty Quote is not in products.
			result = new Quote();
		}
		return result;

	}

	public List getProductsWithWarnings() {
		List result = new ArrayList();
		for (int i = 0; i < this.products.size(); i++) {
			if (!((Quote) this.products.get(i)).getHistory().isEmpty())
				result.add(this.products.get(i));
		}

		return result;
	}

	/**
	 * Every product's warnings in one list, for the warning screens.
	 */
	public ArrayList getWarningList() {
		ArrayList result = new ArrayList();
		for (int i = 0; i < this.products.size(); i++) {
			result.addAll(((Quote) this.products.get(i)).getHistory());
		}
		return result;
	}

	public int getNavCount() {
		return this.navList.size();
	}

	public Quote getNextProduct(String code) {
		Quote result = null;
		// With navList [A, B, C] and code C, i=2 gives next=3, which is past the end, so the
		// result is A. An unknown code returns null.
		for (int i = 0; i < navList.size(); i++) {
			if (((Quote) (navList.get(i))).getName().equals(code)) {
				int next = i + 1;
				if (next > navList.size() - 1) {
					// 末尾的话就从头开始
					next = 0;
				}
				result = (Quote) (navList.get(next));
				break;
			}
		}
		return result;
	}

	public Quote getPreviousProduct(String code) {
		Quote result = null;
		for (int i = 0; i < navList.size(); i++) {
			if (((Quote) (navList.get(i))).getName().equals(code)) {
				// With [A, B, C] and code A, next=-1 wraps to index 2, giving C.
				int next = i - 1;
				if (next < 0) {
					// 开头的话就从尾部开始
					next = navList.size() - 1;
				}
				result = (Quote) (navList.get(next));
				break;
			}
		}
		return result;
	}

	public Map getProductGroups() {
		return productGroups;
	}

	/**
	 * Returns the first favorite in list order, or null when there is none.
	 */
	public Quote getFirstSelected() {
		Quote result = null;
		for (int i = 0; i < products.size(); i++) {
			if ((((Quote) products.get(i)).getFavorite())) {
				result = (Quote) products.get(i);
				break;
			}
		}

		return result;
	}

}
