package com.obdedex.z5.app.portfolio;

import com.obdedex.app.activity.ProductCollectionEditActivity;
import com.obdedex.app.chart.Tick;
import com.obdedex.z5.app.base.MyApplication;
import com.obdedex.z5.app.fragment.ProductListFragment;
import com.obdedex.z5.app.model.ListingPrice;
import com.obdedex.z5.app.model.Quote;
import com.obdedex.z5.app.parse.SettingsStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the watched quotes. favoriteSymbols holds the watched names, each wrapped as ",name,", so contains
 * checks cannot match just part of a name.
 */
public class FavoriteManager {

	private int selectedIndex;
	private List items;//关注的产品
	private MyApplication application;
	private Map selectedKeys;//编辑时被选中的产品

	public FavoriteManager(MyApplication application) {
		this.application = application;
		this.items = new ArrayList();
		this.selectedKeys = new HashMap();
	}
	
	public List getItems() {
		return this.items;
	}


	public void updateFromQuote(Tick quoteRecord) {
		for (int i = 0; i < items.size(); i++) {
			Quote quote = (Quote) items.get(i);
			if (quote.getName().equals(quoteRecord.getSymbol())) {
				quote.setPreviousClose(quoteRecord.getPreClosePrice());
				quote.setOpen(quoteRecord.getOpenPrice());
				quote.setHigh(quoteRecord.getHighPrice());
				quote.setLow(quoteRecord.getLowPrice());
				quote.setVolumeLevels(quoteRecord.getListingLots());
				quote.setPriceSeries(quoteRecord.getListingPrices());
				quote.setAskPrice(quoteRecord.getListingPrices()[0]);
				// Index 5 of the listing prices is used as the bid price, and index 0 as the ask
				// price; the arrays must have at least 6 entries.
				quote.setBidPrice(quoteRecord.getListingPrices()[5]);
				quote.setCirculation(quoteRecord.getCirculation());
				quote.setSellCount(quoteRecord.getInnerDisc());
				// Each matching quote is updated and a refresh is sent for it. The loop does not
				// stop at the first match.
				quote.setBuyCount(quoteRecord.getOuterDisc());
				quote.setTotalAmount(quoteRecord.getTotalAmount());
				if(quoteRecord.getVolume() != 0){
					quote.setLastPrice(quoteRecord.getPrice());
					quote.setCount(quoteRecord.getPreVolume());
				}
				quote.setVolume(quoteRecord.getTotalVolume());
				quote.setTimestamp(quoteRecord.getTime());
				application.getMessageDispatcher().sendEmptyMessage2(ProductListFragment.class, 101);
			}
		}
	}

	public void updateListingPrice(ListingPrice listingInfo) {
		Quote cQuote = null;
		int i = 0;
		while (i < items.size()) {
			cQuote = (Quote) items.get(i);
			if (cQuote.getName().equals(listingInfo.getSymbol())) {
				cQuote.setVolumeLevels(listingInfo.getListingLots());
				cQuote.setPriceSeries(listingInfo.getListingPrice());
				application.getMessageDispatcher().sendEmptyMessage2(ProductListFragment.class, 101);
				break;
			}
			++i;
		}
	}

	public void toggleSelection(String name) {
		// Assumes the chart manager knows the name; a null quote throws here.
		Quote quote = application.getProductManager().findByCode(name);
		quote.setCollected(true);
		if (selectedKeys.containsKey(name)) {
			selectedKeys.remove(name);
		} else {
			// The quote is added even if it is already in items.
			items.add(quote);
		}
		if (!application.favoriteSymbols.contains("," + name + ",")) {
			application.favoriteSymbols = application.favoriteSymbols + "," + name + ",";
		}
		new SettingsStore(application).setSymbols(application.favoriteSymbols);
	}

	/**
	 * Only when success is set are the items that were marked in edit mode, and are still in
	 * favoriteSymbols, taken out. Their collected flag is set to false, and code 3 or 4 tells the edit screen
	 * whether anything was removed.
	 */
	public void finishEditing(boolean success) {
		List successItems = new ArrayList();
		int i = 0;
		while (i < items.size()) {
			Quote item = (Quote) items.get(i);
			item.setCollected(true);
			if (success && selectedKeys.containsKey(item.getName()) && application.favoriteSymbols.contains("," + item.getName() + ",")) {
				item.setCollected(false);
				application.favoriteSymbols = application.favoriteSymbols.replace("," + item.getName() + ",", "");
				successItems.add(item);
			}
			++i;
		}
		if (success)
			items.removeAll(successItems);
		new SettingsStore(application).setSymbols(application.favoriteSymbols);
		selectedKeys.clear();
		if (success) {
			application.getMessageDispatcher().sendEmptyMessage2(ProductListFragment.class, 4);
		}
		if (success && successItems.size() == 0) {
			application.getMessageDispatcher().sendEmptyMessage2(ProductCollectionEditActivity.class, 3);
		} else if (success && successItems.size() != 0) {
			application.getMessageDispatcher().sendEmptyMessage2(ProductCollectionEditActivity.class, 4);
		}
	}

	/**
	 * Rebuilds the list from every chart quote whose collected flag is set.
	 */
	public void reloadFavorites() {
		List itemQuotes = application.getProductManager().getProducts();
		items.clear();
		int i = 0;
		while (i < itemQuotes.size()) {
			Quote itemQuote = (Quote) itemQuotes.get(i);
			if (itemQuote.getCollected()) {
				items.add(itemQuote);
			}
			++i;
		}
	}

	public void selectItem(String item) {
		int i = 0;
		while (i < items.size()) {
			if (((Quote) items.get(i)).getName().equals(item)) {
				((Quote) items.get(i)).setCollected(false);
				selectedKeys.put(item, items.get(i));
				selectedIndex = i;
				break;
			}
			++i;
		}
	}

	public Quote nextItemAfter(String item) {
		int i = 0;
		while (i < items.size()) {
			if (((Quote) items.get(i)).getName().equals(item)) {
				int k = i + 1;
				// Wraps to the first item after the last one.
				if (k > items.size() - 1) {
					k = 0;
				}
				Quote results = (Quote) items.get(k);
				return results;
			}
			++i;
		}
		Quote retVal = null;
		// When the name is not found, returns the item just before the last selected one, or the
		// first item if that index was 0; returns null when the list is empty or, after removals,
		// no longer reaches that item.
		if ((items.size() >= selectedIndex) && (selectedIndex - 1 >= 0)) {
			retVal = (Quote) items.get(selectedIndex - 1);
		} else if ((selectedIndex == 0) && (items.size() > 0)) {
			retVal = (Quote) items.get(selectedIndex);
		}
		return retVal;
	}

	public Quote previousItemBefore(String item) {
		int i = 0;
		while (i < items.size()) {
			if (((Quote) items.get(i)).getName().equals(item)) {
				int k = i - 1;
				// Wraps to the last item before the first one.
				if (k < 0) {
					k = items.size() - 1;
				}
				Quote results = (Quote) items.get(k);
				return results;
			}
			++i;
		}
		Quote retVal = null;
		if ((items.size() >= selectedIndex) && (selectedIndex - 1 >= 0)) {
			retVal = (Quote) items.get(selectedIndex - 1);
		} else if ((selectedIndex == 0) && (items.size() > 0)) {
			retVal = (Quote) items.get(selectedIndex);
		}
		return retVal;
	}
}
