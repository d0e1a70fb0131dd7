/*
 * Turns JSON responses from the trading server into model objects. Most list parsers read the
 * top-level "rows" array in order and hand each element to a matching single-object parser,
 * collecting the results in an untyped list; the account parsers read only the first row. Several
 * methods also use shared application state through MyApplication.instance: parseProducts checks
 * favoriteSymbols, parseListingOrder and parsePosition query the product manager, and
 * applyAccountInfo writes straight into the shared userInfo object. A missing key makes the
 * org.json getters throw JSONException, so one bad row fails the whole call unless a local try
 * block catches it.
 */
package com.obdedex.z5.app.parse;

import com.obdedex.match.xiyou.R;
import com.obdedex.z5.app.base.MyApplication;
import com.obdedex.app.chart.StockBar;
import com.obdedex.app.fundmanage.FundAccountCCB;
import com.obdedex.app.fundmanage.FundAccountInfo;
import com.obdedex.app.fundmanage.FundAccountICBC;
import com.obdedex.z5.app.model.AgentReport;
import com.obdedex.z5.app.model.Announcement;
import com.obdedex.z5.app.model.CapitalFlow;
import com.obdedex.z5.app.model.Contract;
import com.obdedex.z5.app.model.DeliveryApplication;
import com.obdedex.z5.app.model.FundManageInfo;
import com.obdedex.z5.app.model.NewsItem;
import com.obdedex.z5.app.model.Notice;
import com.obdedex.z5.app.model.PositionInfo;
import com.obdedex.z5.app.model.ListingPrice;
import com.obdedex.z5.app.model.PriceLevel;
import com.obdedex.z5.app.model.Quote;
import com.obdedex.z5.app.model.RankItem;
import com.obdedex.z5.app.model.StockHolding;
import com.obdedex.z5.app.model.TradeEntry;
import com.obdedex.z5.app.model.TradeOrder;
import com.obdedex.z5.app.model.TradeRecord;
import com.obdedex.z5.app.model.ExecutionRecord;
import com.obdedex.z5.app.model.Trader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has only static methods and no fields of its own; all shared state it touches lives in
 * MyApplication.instance.
 */
public class JsonParser {

    /**
     * Builds one Notice per element of "rows" in server order; an empty array gives an empty list,
     * and a row missing any of the six keys aborts the whole parse with JSONException.
     */
    public static List parseNoticeList(String json) throws JSONException {
        List result = new ArrayList();
        JSONArray rowsArray = new JSONObject(json).getJSONArray("rows");
        int length = rowsArray.length();
        for(int i = 0; i < length; i++) {
            JSONObject row = rowsArray.getJSONObject(i);
            Notice notice = new Notice();
            notice.setSubtitle(row.getString("content"));
            notice.setTitle(row.getString("title"));
            // dateStart is read as a long, so a value that is not a number makes getLong throw.
            notice.setTimestamp(row.getLong("dateStart"));
            notice.setAuthor(row.getString("sign"));
            notice.setLocation(row.getString("No"));
            notice.setContent(row.getString("headsup"));
            result.add(notice);
        }
        return result;
    }

	/**
	 * Unlike the other list parsers, this one drops a row when an equal NewsItem is already in the
	 * list.
	 */
	public static List parseNewsList(String json) throws JSONException {
		List result = new ArrayList();
		JSONArray rowsArray = new JSONObject(json).getJSONArray("rows");
		int length = rowsArray.length();
		for(int i = 0; i < length; i++) {
			JSONObject row = rowsArray.getJSONObject(i);
			NewsItem newsItem = new NewsItem();
			newsItem.setItemId(row.getInt("newsId"));
			newsItem.setTime(row.getLong("date"));
			newsItem.setTitle(row.getString("category"));
			newsItem.setContent(row.getString("content"));
			newsItem.setSource(row.getString("title"));
			// contains compares with NewsItem.equals and scans the whole list each time, so the
			// check costs more as items accumulate. Of two equal items, the first one is kept.
			if(!result.contains(newsItem)) {
				result.add(newsItem);
			}
		}
		return result;
	}

	/**
	 * Delegates each row to parseAgent, so a key missing from any one row fails the whole list.
	 */
	public static List parseAgents(String json) throws JSONException {
		List result = new ArrayList();
		JSONArray rowsArray = new JSONObject(json).getJSONArray("rows");
		for(int i = 0; i < rowsArray.length(); i++) {
			JSONObject row = rowsArray.getJSONObject(i);
			AgentReport agentReport = parseAgent(row);
			result.add(agentReport);
		}
		return result;
	}

	/**
	 * Uses the same row walk as parseAgents, with parseProductSale building a TradeEntry for each
	 * row.
	 */
	public static List parseProductSales(String json) throws JSONException {
		List result = new ArrayList();
		JSONArray rowsArray = new JSONObject(json).getJSONArray("rows");
		for(int i = 0; i < rowsArray.length(); i++) {
			JSONObject row = rowsArray.getJSONObject(i);
			TradeEntry productSale = parseProductSale(row);
			result.add(productSale);
		}
		return result;
	}

	/**
	 * Reads only the first element of "rows" and ignores any further rows. An empty array makes
	 * getJSONObject(0) throw JSONException. Unlike the list parsers, this method takes an already
	 * parsed JSONObject rather than a string.
	 */
	public static FundAccountCCB parseBankCard(JSONObject json) throws JSONException {
		JSONArray rowsArray = json.getJSONArray("rows");
		JSONObject row = rowsArray.getJSONObject(0);
		FundAccountCCB fundAccountCCB = new FundAccountCCB();
		fundAccountCCB.setActive(row.getBoolean("isActive"));
		fundAccountCCB.setBankCode(row.getString("bankCode"));
		fundAccountCCB.setBinding(row.getBoolean("isBinding"));
		fundAccountCCB.setCardNo(row.getString("cardNo"));
		fundAccountCCB.setHaveFundPassword(row.getBoolean("isHaveFundPassword"));
		fundAccountCCB.setTsUserId(row.getInt("tsUserId"));
		fundAccountCCB.setMaxDepositAmount(row.getDouble("maxDepositAmount"));
		fundAccountCCB.setMinDepositAmount(row.getDouble("minDepositAmount"));
		fundAccountCCB.setMaxWithdrawalAmount(row.getDouble("maxWithdrawalAmount"));
		fundAccountCCB.setMinWithdrawalAmount(row.getDouble("minWithdrawalAmount"));
		fundAccountCCB.setRealName(row.getString("realName"));
		return fundAccountCCB;
	}

	/**
	 * Follows the same first-row rule as parseBankCard. The fifteen fields include id, display
	 * name and free-margin values that the CCB account lacks, while isActive and realName are not
	 * read here.
	 */
	public static FundAccountICBC parseCardAccount(JSONObject json) throws JSONException {
		JSONArray rowsArray = json.getJSONArray("rows");
		JSONObject row = rowsArray.getJSONObject(0);
		FundAccountICBC fundAccountInfo2 = new FundAccountICBC();
		fundAccountInfo2.setActiveDepositAmount(row.getDouble("activeDepositAmount"));
		fundAccountInfo2.setBinding(row.getBoolean("isBinding"));
		fundAccountInfo2.setCardNo(row.getString("cardNo"));
		fundAccountInfo2.setHaveFundPassword(row.getBoolean("isHaveFundPassword"));
		fundAccountInfo2.setIdNo(row.getString("idNo"));
		fundAccountInfo2.setIdType(row.getString("idType"));
		fundAccountInfo2.setMaxDepositAmount(row.getDouble("maxDepositAmount"));
		fundAccountInfo2.setMaxWithdrawalAmount(row.getDouble("maxWithdrawalAmount"));
		fundAccountInfo2.setMinDepositAmount(row.getDouble("minDepositAmount"));
		fundAccountInfo2.setMinKeepFreeMargin(row.getDouble("minKeepFreeMargin"));
		fundAccountInfo2.setMinWithdrawalAmount(row.getDouble("minWithdrawalAmount"));
		fundAccountInfo2.setDisplayName(row.getString("tsDisplayName"));
		fundAccountInfo2.setTsUserId(row.getInt("tsUserId"));
		fundAccountInfo2.setUsername(row.getString("tsUsername"));
		fundAccountInfo2.setBankCode(row.getString("bankCode"));
		return fundAccountInfo2;
	}

	/**
	 * Follows the same first-row rule again, but fills a FundAccountInfo with separate deposit and
	 * withdrawal card numbers instead of a single cardNo.
	 */
	public static FundAccountInfo parseDepositAccount(JSONObject json) throws JSONException {
		JSONArray rowsArray = json.getJSONArray("rows");
		JSONObject row = rowsArray.getJSONObject(0);
		FundAccountInfo fundAccountInfo = new FundAccountInfo();
		fundAccountInfo.setActiveDepositAmount(row.getDouble("activeDepositAmount"));
		fundAccountInfo.setBinding(row.getBoolean("isBinding"));
		fundAccountInfo.setDepositCardNo(row.getString("depositCardNo"));
		fundAccountInfo.setHaveFundPassword(row.getBoolean("isHaveFundPassword"));
		fundAccountInfo.setIdNo(row.getString("idNo"));
		fundAccountInfo.setIdType(row.getString("idType"));
		fundAccountInfo.setMaxDepositAmount(row.getDouble("maxDepositAmount"));
		fundAccountInfo.setMaxWithdrawalAmount(row.getDouble("maxWithdrawalAmount"));
		fundAccountInfo.setMinAmount(row.getDouble("minDepositAmount"));
		fundAccountInfo.setMinKeepFreeMargin(row.getDouble("minKeepFreeMargin"));
		fundAccountInfo.setMinWithdrawalAmount(row.getDouble("minWithdrawalAmount"));
		fundAccountInfo.setDisplayName(row.getString("tsDisplayName"));
		fundAccountInfo.setTsUserId(row.getInt("tsUserId"));
		fundAccountInfo.setUsername(row.getString("tsUsername"));
		fundAccountInfo.setWithdrawalCardNo(row.getString("withdrawalCardNo"));
		return fundAccountInfo;
	}

	/**
	 * Walks "rows" through parseHostedApplication. An element without storehouseAddress or
	 * productName still yields a Contract, because that method catches the failure.
	 */
	public static List parseHostedApplications(String json) throws JSONException {
		List result = new ArrayList();
		JSONArray rowsArray = new JSONObject(json).getJSONArray("rows");
		for(int i = 0; i < rowsArray.length(); i++) {
			JSONObject row = rowsArray.getJSONObject(i);
			Contract contract = parseHostedApplication(row);
			result.add(contract);
		}
		return result;
	}

	/**
	 * The ten numeric fields are required and throw when absent; only the two strings at the end
	 * are optional.
	 */
	public static Contract parseHostedApplication(JSONObject json) throws JSONException {
		Contract contract = new Contract();
		contract.setCategoryId(json.getInt("applicationCount"));
		contract.setStartTime(json.getLong("dateCancel"));
		contract.setEndTime(json.getLong("dateCreate"));
		contract.setDeadline(json.getLong("dateVerify"));
		contract.setPrice(json.getDouble("feeMarginUsed"));
		contract.setContractId(json.getInt("productHostedApplicationId"));
		contract.setQuantity(json.getInt("productHostedApplicationStatusType"));
		contract.setUnit(json.getInt("productHostedId"));
		contract.setStatus(json.getInt("storeCount"));
		contract.setPriority(json.getInt("storehouseId"));
		// If storehouseAddress is missing, the exception also skips productName, so the Contract
		// keeps neither string. If only productName is missing, the title is kept. In both cases
		// the stack trace is printed and the Contract is still returned.
		try {
			contract.setTitle(json.getString("storehouseAddress"));
			contract.setDescription(json.getString("productName"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return contract;
	}

	/**
	 * Parses one element of a hosted product's "storehouse" array. All five keys are required, and
	 * both tel and zip are read as strings.
	 */
	public static Announcement parseStorehouse(JSONObject json) throws JSONException {
		Announcement storehouse = new Announcement();
		storehouse.setTitle(json.getString("remark"));
		storehouse.setContent(json.getString("storehouseAddress"));
		storehouse.setType(json.getInt("storehouseId"));
		storehouse.setLink(json.getString("tel"));
		storehouse.setIconUrl(json.getString("zip"));
		return storehouse;
	}

	/**
	 * Each row goes through parseListingOrder, which also queries the product manager, so
	 * MyApplication.instance must be set up before this is called.
	 */
	public static List parseListingOrders(String json) throws JSONException {
		List result = new ArrayList();
		JSONArray rowsArray = new JSONObject(json).getJSONArray("rows");
		for(int i = 0; i < rowsArray.length(); i++) {
			JSONObject row = rowsArray.getJSONObject(i);
			TradeRecord tradeRecord = parseListingOrder(row);
			result.add(tradeRecord);
		}
		return result;
	}

	/**
	 * Each row goes through parseHostedProduct, which also parses that row's nested storehouse
	 * array.
	 */
	public static List parseHostedProducts(String json) throws JSONException {
		List result = new ArrayList();
		JSONArray rowsArray = new JSONObject(json).getJSONArray("rows");
		for(int i = 0; i < rowsArray.length(); i++) {
			JSONObject row = rowsArray.getJSONObject(i);
			PositionInfo positionInfo = parseHostedProduct(row);
			result.add(positionInfo);
		}
		return result;
	}

	/**
	 * Builds the position record first and then its storehouse list. A missing "storehouse" array
	 * throws, while an empty one gives an empty legs list.
	 */
	public static PositionInfo parseHostedProduct(JSONObject json) throws JSONException {
		PositionInfo positionInfo = new PositionInfo();
		positionInfo.setCreateTime(json.getLong("dateEnd"));
		positionInfo.setUpdateTime(json.getLong("dateStart"));
		positionInfo.setMargin(json.getDouble("price"));
		positionInfo.setFloatProfit(json.getDouble("purchaseHandlingFee"));
		positionInfo.setProfit(json.getDouble("handlingFee"));
		positionInfo.setProductName(json.getString("productName"));
		positionInfo.setPositionId(json.getInt("productHostedId"));
		positionInfo.setDirection(json.getInt("minHostedCount"));
		// Storehouses keep the order of the nested array. A failure in any storehouse element
		// aborts this product and, through parseHostedProducts, the whole list.
		List storehouseList = new ArrayList();
		JSONArray storehouseArray = json.getJSONArray("storehouse");
		for(int i = 0; i < storehouseArray.length(); i++) {
			JSONObject storehouseJson = storehouseArray.getJSONObject(i);
			Announcement storehouse = parseStorehouse(storehouseJson);
			storehouseList.add(storehouse);
		}
		positionInfo.setLegs(storehouseList);
		return positionInfo;
	}

	/**
	 * Each row goes through parsePosition, which consults the product manager once per holding;
	 * rows keep server order.
	 */
	public static List parsePositions(String json) throws JSONException {
		List result = new ArrayList();
		JSONObject root = new JSONObject(json);
		JSONArray rows = root.getJSONArray("rows");
		for(int i = 0; i < rows.length(); i++) {
			JSONObject row = rows.getJSONObject(i);
			StockHolding holding = parsePosition(row);
			result.add(holding);
		}
		return result;
	}

	/**
	 * Rows map one to one to TradeOrder objects in server order.
	 */
	public static List parseDeliveryRecords(String json) throws JSONException {
		List result = new ArrayList();
		JSONObject root = new JSONObject(json);
		JSONArray rows = root.getJSONArray("rows");
		for(int i = 0; i < rows.length(); i++) {
			JSONObject row = rows.getJSONObject(i);
			TradeOrder tradeOrder = parseDeliveryRecord(row);
			result.add(tradeOrder);
		}
		return result;
	}

	/**
	 * Rows map one to one to CapitalFlow objects; an empty "rows" array gives an empty list.
	 */
	public static List parseCashLogs(String json) throws JSONException {
		List result = new ArrayList();
		JSONArray rows = new JSONObject(json).getJSONArray("rows");
		for(int i = 0; i < rows.length(); i++) {
			JSONObject row = rows.getJSONObject(i);
			CapitalFlow capitalFlow = parseCashLog(row);
			result.add(capitalFlow);
		}
		return result;
	}

	/**
	 * mode is passed unchanged to parseProduct. Rows for which parseProduct returns null are left
	 * out, so the result can be shorter than "rows".
	 */
	public static List parseProducts(String json, int mode) throws JSONException {
		List result = new ArrayList();
		// favoriteSymbols is read from the shared application for every accepted product, so it
		// must be set before parsing; if it is null, the first accepted product throws
		// NullPointerException.
		MyApplication app = MyApplication.instance;
		JSONObject root = new JSONObject(json);
		JSONArray rows = root.getJSONArray("rows");
		int length = rows.length();
		for(int i = 0; i < length; i++) {
			JSONObject row = rows.getJSONObject(i);
			Quote product = parseProduct(row, mode);
			if(product != null) {
				// Collected products are matched against a comma-delimited list, with commas on both
				// sides of the name. Only a whole entry matches: ",AG,CU," contains ",CU," but not
				// ",C,". The list must start and end with a comma for its first and last names to
				// match.
				if(app.favoriteSymbols.contains("," + product.getName() + ",")) {
					product.setCollected(true);
				}
				result.add(product);
			}
		}
		return result;
	}

	/**
	 * All thirteen keys are required. The counts and ids are read as ints and both dates as longs.
	 */
	public static DeliveryApplication parseDeliveryApplication(JSONObject json) throws JSONException {
		DeliveryApplication deliveryApplication = new DeliveryApplication();
		deliveryApplication.setConsigneeAddress(json.getString("consigneeAddress"));
		deliveryApplication.setConsigneeName(json.getString("consigneeName"));
		deliveryApplication.setConsigneePhone(json.getString("consigneePhone"));
		deliveryApplication.setConsigneeRemark(json.getString("consigneeRemark"));
		deliveryApplication.setDateCreate(json.getLong("dateCreate"));
		deliveryApplication.setDeliveryApplicationId(json.getInt("deliveryApplicationId"));
		deliveryApplication.setDeliveryApplicationStatusType(json.getInt("deliveryApplicationStatusType"));
		deliveryApplication.setProductId(json.getInt("productId"));
		deliveryApplication.setProductName(json.getString("productName"));
		deliveryApplication.setRemark(json.getString("remark"));
		deliveryApplication.setAveragePrice(json.getDouble("averagePrice"));
		deliveryApplication.setDateUpdate(json.getLong("dateUpdate"));
		deliveryApplication.setDeliveryCount(json.getInt("deliveryCount"));
		return deliveryApplication;
	}

	/**
	 * Maps one purchase row into a RankItem. Every key is required, and the two dates are read as
	 * long values.
	 */
	public static RankItem parsePurchaseRecord(JSONObject json) throws JSONException {
		RankItem rankItem = new RankItem();
		rankItem.setIndex(json.getInt("productSaleId"));
		rankItem.setLabel(json.getString("remark"));
		rankItem.setCreateTime(json.getLong("productPurchaseDateCreate"));
		rankItem.setRank(json.getInt("productPurchaseId"));
		rankItem.setCount(json.getInt("productPurchaseStatusType"));
		rankItem.setLevel(json.getInt("purchaseCount"));
		rankItem.setStage(json.getInt("purchaseSuccessCount"));
		rankItem.setRemark(json.getString("productName"));
		rankItem.setScore(json.getDouble("purchasePrice"));
		rankItem.setWeight(json.getDouble("purchaseAmount"));
		rankItem.setUpdateTime(json.getLong("dateLottery"));
		return rankItem;
	}

	/**
	 * Rows map one to one through parseDeliveryApplication in server order.
	 */
	public static List parseDeliveryApplications(String json) throws JSONException {
		List result = new ArrayList();
		JSONObject root = new JSONObject(json);
		JSONArray rows = root.getJSONArray("rows");
		for(int i = 0; i < rows.length(); i++) {
			JSONObject row = rows.getJSONObject(i);
			DeliveryApplication application = parseDeliveryApplication(row);
			result.add(application);
		}
		return result;
	}

	/**
	 * Reads seven required keys. The parent agent id must be numeric, so a JSON null there makes
	 * getInt throw.
	 */
	public static AgentReport parseAgent(JSONObject json) throws JSONException {
		AgentReport agentReport = new AgentReport();
		agentReport.setAmount(json.getDouble("amount"));
		agentReport.setDisplayName(json.getString("displayName"));
		agentReport.setLevel(json.getInt("level"));
		agentReport.setParentAgentId(json.getInt("parentAgentId"));
		agentReport.setParentAgentUsername(json.getString("parentAgentUsername"));
		agentReport.setUserId(json.getInt("userId"));
		agentReport.setUsername(json.getString("username"));
		return agentReport;
	}

	/**
	 * Builds one PriceLevel from a tick row, reading volume and quoteDiscType as ints.
	 */
	public static PriceLevel parseQuoteTick(JSONObject json) throws JSONException {
		PriceLevel priceLevel = new PriceLevel();
		priceLevel.setTimestamp(json.getLong("date"));
		priceLevel.setPrice(json.getDouble("price"));
		priceLevel.setIndex(json.getInt("simpleQuoteId"));
		priceLevel.setLabel(json.getString("symbol"));
		priceLevel.setQuantity(json.getInt("volume"));
		priceLevel.setCount(json.getInt("quoteDiscType"));
		return priceLevel;
	}

	/**
	 * Updates the shared MyApplication.instance.userInfo in place and returns nothing, so callers
	 * read the result from there. Only the first element of "rows" is used.
	 */
	public static void applyAccountInfo(String json, boolean loadPage) throws JSONException {
		JSONObject root = new JSONObject(json);
		JSONArray rows = root.getJSONArray("rows");
		JSONObject row = rows.getJSONObject(0);
		Trader trader = MyApplication.instance.userInfo;
		// balance and frozen are stored before anything else can fail, so a later missing key
		// leaves the trader only partly updated.
		trader.setBalance(row.getDouble("balance"));
		trader.setFrozen(row.getDouble("frozen"));
		// A missing marginUsed is caught here, and the same jump skips the cardNo step, so the old
		// margin and card number both remain.
		try {
			trader.setMarginUsed(row.getDouble("marginUsed"));
			// The check looks for the text "cardNo" anywhere in the raw response, not only in the
			// first row. If the text appears elsewhere but the row lacks the key, getString throws
			// and the catch below absorbs it.
			if(json.contains("cardNo")) {
				trader.setCardNo(row.getString("cardNo"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		trader.setDisplayName(row.getString("displayName"));
		trader.setUserId(row.getInt("userId"));
		trader.setConsigneeAddress(row.getString("consigneeAddress"));
		trader.setConsigneeName(row.getString("consigneeName"));
		trader.setConsigneePhone(row.getString("consigneePhone"));
		trader.setSessionToken(row.getString("auth"));
		// The array is fetched before the clear, so a missing "permissions" key throws and keeps
		// the old permissions. Otherwise the list is rebuilt to match the response exactly,
		// duplicates included.
		JSONArray permissions = row.getJSONArray("permissions");
		trader.getPermissions().clear();
		for(int i = 0; i < permissions.length(); i++) {
			trader.getPermissions().add(permissions.getString(i));
		}
		// The fund configuration is rebuilt only when loadPage is true; with false, the trader's
		// fund configs are left unchanged.
		if(loadPage) {
			// An absent fmsConfig leaves the empty string, which cannot parse as a JSON array, so
			// loadFundConfig falls back to the bundled resource list.
			String fundConfig = "";
			try {
				fundConfig = row.getString("fmsConfig");
			} catch (Exception e) {
				e.printStackTrace();
			}
			loadFundConfig(fundConfig, trader);
		}
	}

	/**
	 * Replaces the trader's fund configs with entries parsed from fundConfig, or from the bundled
	 * resource array if that parse fails. setFundConfigs runs in every case, possibly with an
	 * empty list.
	 */
	private static void loadFundConfig(String fundConfig, Trader trader) {
		List fundConfigList = new ArrayList();
		MyApplication app = MyApplication.instance;
		try {
			// Each element needs type, title and baseurl strings; one bad element sends the whole
			// parse to the fallback.
			JSONArray array = new JSONArray(fundConfig);
			for(int i = 0; i < array.length(); i++) {
				JSONObject json = array.getJSONObject(i);
				FundManageInfo info = new FundManageInfo(json
						.getString("type"), json.getString("title"), json
						.getString("baseurl"));
				fundConfigList.add(info);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Entries parsed before the failure are discarded, so the final list never mixes the
			// two sources.
			fundConfigList.clear();
			// fall back to the bundled "type&title&baseurl" entries
			try {
				String[] configArray = app.getResources().getStringArray(R.array.fund_config);
				for(int i = 0; i < configArray.length; i++) {
					// Each resource entry must split into at least three parts: "a&b&c" gives
					// {"a","b","c"}. An entry with fewer parts throws, and the list keeps only the
					// entries added before it.
					String[] config = configArray[i].split("&");
					FundManageInfo info = new FundManageInfo(config[0], config[1], config[2]);
					fundConfigList.add(info);
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
		trader.setFundConfigs(fundConfigList);
	}

	/**
	 * Rows map one to one through parsePurchaseRecord in server order.
	 */
	public static List parsePurchases(String json) throws JSONException {
		List result = new ArrayList();
		JSONArray rowsArray = new JSONObject(json).getJSONArray("rows");
		for(int i = 0; i < rowsArray.length(); i++) {
			JSONObject row = rowsArray.getJSONObject(i);
			RankItem rankItem = parsePurchaseRecord(row);
			result.add(rankItem);
		}
		return result;
	}

	/**
	 * Builds one listing order. productId is stored through setCategory and is then reused to look
	 * up the decimals.
	 */
	public static TradeRecord parseListingOrder(JSONObject json) throws JSONException {
		TradeRecord listingOrder = new TradeRecord();
		listingOrder.setSortKey(json.getInt("orderId"));
		listingOrder.setVolume(json.getInt("listingLots"));
		listingOrder.setRecordId(json.getInt("listingOrderType"));
		listingOrder.setCategory(json.getInt("productId"));
		listingOrder.setPrice(json.getDouble("listingPrice"));
		listingOrder.setCreateTime(json.getLong("dateCreate"));
		listingOrder.setStockName(json.getString("productName"));
		listingOrder.setStockCode(json.getString("symbol"));
		listingOrder.setBrokerName(json.getString("username"));
		listingOrder.setOrderTime(json.getLong("dateLastUpdate"));
		listingOrder.setFinishTime(json.getLong("openOrderId"));
		listingOrder.setFee(json.getDouble("listingMargin"));
		listingOrder.setStatus(json.getInt("listingOrderStatus"));
		listingOrder.setTotalQuantity(json.getInt("executionLots"));
		listingOrder.setDealAmount(json.getDouble("averagePrice"));
		listingOrder.setDealtQuantity(json.getInt("listingLotsOriginal"));
		// Must run last because it reads getCategory, which holds the productId set above; the
		// lookup goes through the shared product manager.
		listingOrder.setPrecision(MyApplication.instance.getProductManager().getDecimalsById(listingOrder.getCategory()));
		return listingOrder;
	}

	/**
	 * Maps one sale row into a TradeEntry; all ten keys are required.
	 */
	public static TradeEntry parseProductSale(JSONObject json) throws JSONException {
		TradeEntry productSale = new TradeEntry();
		productSale.setOrderTime(json.getLong("dateProductSaleCreate"));
		productSale.setStartTime(json.getLong("datePurchaseEnd"));
		productSale.setEndTime(json.getLong("datePurchaseStart"));
		productSale.setFee(json.getDouble("price"));
		productSale.setAccountName(json.getString("productName"));
		productSale.setRecordId(json.getInt("productSaleId"));
		productSale.setSide(json.getInt("productSaleStatusType"));
		productSale.setVolume(json.getInt("purchaseMax"));
		productSale.setState(json.getInt("purchaseMin"));
		productSale.setChannel(json.getInt("saleTotal"));
		return productSale;
	}

	/**
	 * Maps one delivery row into a TradeOrder. All fourteen keys must be present, and the three
	 * dates are read as longs.
	 */
	public static TradeOrder parseDeliveryRecord(JSONObject json) throws JSONException {
		TradeOrder tradeOrder = new TradeOrder();
		tradeOrder.setStockCode(json.getString("consigneeAddress"));
		tradeOrder.setNote(json.getString("consigneeName"));
		tradeOrder.setStockName(json.getString("consigneePhone"));
		tradeOrder.setBrokerName(json.getString("consigneeRemark"));
		tradeOrder.setSide(json.getInt("deliveryCount"));
		tradeOrder.setPrice(json.getDouble("deliveryCommission"));
		tradeOrder.setAveragePrice(json.getDouble("deliveryTax"));
		tradeOrder.setOrderId(json.getInt("productId"));
		tradeOrder.setSymbol(json.getString("productName"));
		tradeOrder.setQuantity(json.getInt("deliveryOrderId"));
		tradeOrder.setLatestPrice(json.getDouble("averagePrice"));
		tradeOrder.setUpdateTime(json.getLong("dateCreate"));
		tradeOrder.setCreateTime(json.getLong("dateCompleted"));
		tradeOrder.setFinishTime(json.getLong("dateShip"));
		return tradeOrder;
	}

	/**
	 * Maps one cash log row, with type read as an int and amount as a double; no sign change is
	 * applied.
	 */
	public static CapitalFlow parseCashLog(JSONObject json) throws JSONException {
		CapitalFlow capitalFlow = new CapitalFlow();
		capitalFlow.setAmount(json.getDouble("amount"));
		capitalFlow.setTime(json.getLong("dateCreate"));
		capitalFlow.setOperator(json.getString("displayName"));
		capitalFlow.setNote(json.getString("remark"));
		capitalFlow.setType(json.getInt("type"));
		return capitalFlow;
	}

	/**
	 * Copies the seven bar fields; parseChartBars fills in the running totals and previous close
	 * afterwards.
	 */
	public static StockBar parseChartBar(JSONObject json) throws JSONException {
		StockBar bar = new StockBar();
		bar.setOpenDate(json.getLong("openDate"));
		bar.setOpenPrice(json.getDouble("openPrice"));
		bar.setHighPrice(json.getDouble("highPrice"));
		bar.setLowPrice(json.getDouble("lowPrice"));
		bar.setClosePrice(json.getDouble("closePrice"));
		bar.setVolume(json.getDouble("volume"));
		bar.setAmount(json.getDouble("amount"));
		return bar;
	}

	/**
	 * Reads a five-level order book into two parallel arrays of ten, where index i in price
	 * matches index i in hold.
	 */
	public static ListingPrice parseQuote(JSONObject json) throws JSONException {
		ListingPrice querySnapshot = new ListingPrice();
		double[] price = new double[10];
		int[] hold = new int[10];
		// first five entries are ask levels 1-5, the last five bid levels 1-5
		for(int i = 0; i < price.length; i++) {
			// For i = 0 the keys are askPrice1 and askSize1. For i = 5, i - 4 gives 1, so the keys
			// are bidPrice1 and bidSize1, and i = 9 gives bidPrice5.
			if(i < 5) {
				price[i] = json.getDouble("askPrice" + (i + 1));
				hold[i] = json.getInt("askSize" + (i + 1));
			} else {
				price[i] = json.getDouble("bidPrice" + (i - 4));
				hold[i] = json.getInt("bidSize" + (i - 4));
			}
		}
		querySnapshot.setListingLots(hold);
		querySnapshot.setListingPrice(price);
		return querySnapshot;
	}

	/**
	 * Returns null when the product is not enabled for this platform, so callers must check for
	 * null; parseProducts drops such rows. With mode 2 the price block is skipped and the category is
	 * forced to "指数" with favorite off. Any other mode fills the price fields as well.
	 */
	public static Quote parseProduct(JSONObject json, int mode) throws JSONException {
		Quote product = null;
		// For example, 2 % 4 = 2 and 7 % 4 = 3 pass, while 5 % 4 = 1 and 8 % 4 = 0 fail. Java's
		// remainder is negative for negative values, so any negative supportPlatformBit is
		// rejected.
		int mod = json.getInt("supportPlatformBit");
		// only products whose supportPlatformBit has bit 1 set
		if(mod % 4 == 2 || mod % 4 == 3) {
			product = new Quote();
			// fillPriceInfo runs before fillProductBasics. Only then can the mode-2 branch below
			// override the category, and fillProductBasics always resets favorite to true before that
			// branch clears it.
			if(mode != 2) {
				fillPriceInfo(product, json);
			}
			fillProductBasics(product, json);
			if(mode == 2) {
				product.setCategoryName("指数");
				product.setFavorite(false);
			}
			// A missing or malformed tradeTimeRange, or a range without start or end, is caught
			// below and replaced by the single default range.
			try {
				JSONArray tradeTimeRange = json.getJSONArray("tradeTimeRange");
				List details = new ArrayList();
				for(int k = 0; k < tradeTimeRange.length(); k++) {
					long[] details1 = new long[2];
					details1[0] = tradeTimeRange.getJSONObject(k).getLong("start");
					details1[1] = tradeTimeRange.getJSONObject(k).getLong("end");
					// skip ranges of one minute or less
					if(Math.abs(details1[0] - details1[1]) > 60000) {
						details.add(details1);
					}
				}
				// When every range was dropped or the array was empty, a single range built from
				// DateFormatter's start and end times keeps details non-empty.
				if(details.isEmpty()) {
					details.add(new long[]{DateFormatter.getStartTime(),
							DateFormatter.getEndTime()});
				}
				product.setDetails(details);
			} catch (Exception e) {
				List details = new ArrayList();
				details.add(new long[]{DateFormatter.getStartTime(),
						DateFormatter.getEndTime()});
				product.setDetails(details);
				e.printStackTrace();
			}
		}
		return product;
	}

	/**
	 * Reads the price and limit fields. It is called only when mode is not 2, so with mode 2 these
	 * fields, productId included, stay unset.
	 */
	private static void fillPriceInfo(Quote product, JSONObject json) throws JSONException {
		product.setCirculation(json.getInt("circulation"));
		product.setCategoryId(json.getInt("productCategoryId"));
		product.setCategoryName(json.getString("productCategoryName"));
		product.setBidPrice(json.getDouble("bidPrice1"));
		product.setAskPrice(json.getDouble("askPrice1"));
		product.setLimitDownPrice(json.getDouble("everydayLimitDownPrice"));
		product.setLimitUpPrice(json.getDouble("everydayLimitUpPrice"));
		product.setLowerLimit(json.getDouble("everydayLimitDown"));
		product.setUpperLimit(json.getDouble("everydayLimitUp"));
		product.setProductId(json.getInt("productId"));
		product.setLaunchDate(json.getLong("dateLaunch"));
		product.setTradeCycleLimitType(json.getInt("tradeCycleLimitType"));
	}

	/**
	 * Reads the fields that both modes share and ends by setting favorite to true, which
	 * parseProduct then clears for mode 2.
	 */
	private static void fillProductBasics(Quote product, JSONObject json) throws JSONException {
		product.setName(json.getString("symbol"));
		product.setSymbol(json.getString("productName"));
		product.setSortKey(json.getInt("sortIndex"));
		product.setCount(json.getInt("volume"));
		product.setPreviousClose(json.getDouble("preClosePrice"));
		product.setOpen(json.getDouble("openPrice"));
		product.setHigh(json.getDouble("highPrice"));
		product.setLow(json.getDouble("lowPrice"));
		product.setLastPrice(json.getDouble("price"));
		product.setDecimals(json.getInt("digits"));
		product.setVolume(json.getInt("totalVolume"));
		product.setNameAbbreviation(json.getString("productNameAbbreviation"));
		product.setBuyCount(json.getInt("outerDisc"));
		product.setSellCount(json.getInt("innerDisc"));
		product.setTotalAmount(json.getDouble("amount"));
		product.setFavorite(true);
	}

	/**
	 * Builds a holding from a position row, then completes it from the quote held by the shared
	 * product manager.
	 */
	public static StockHolding parsePosition(JSONObject json) throws JSONException {
		StockHolding holding = new StockHolding();

		holding.setStockName(json.getString("productName"));
		holding.setQuantity(json.getInt("openLots"));
		// This profit from the response is overwritten below by the value computed from the latest
		// price.
		holding.setProfit(json.getDouble("profit"));
		holding.setCreateTime(json.getLong("orderId"));
		holding.setStockCode(json.getString("symbol"));
		holding.setProductId(json.getInt("productId"));
		holding.setUsedLots(json.getInt("usedLots"));
		// Available lots are open lots minus used lots: 5 open and 2 used gives 3. It must follow both
		// setters above.
		holding.setAvailableLots(holding.getQuantity() - holding.getUsedLots());
		holding.setCostPrice(json.getDouble("averagePrice"));
		holding.setLastTradeTime(json.getLong("dateCreate"));

		// The quote is looked up by the product id stored in the productId field, so setProductId
		// has to run first. A last price of 0 falls back to the previous close.
		Quote product = MyApplication.instance.getProductManager().findById(holding.getProductId());
		if(product != null) {
			holding.setDecimals(product.getDecimals());
			if(product.getLastPrice() == 0d) {
				holding.setLatestPrice(product.getPreviousClose());
			} else {
				holding.setLatestPrice(product.getLastPrice());
			}
			holding.setStatus(product.getTradeCycleLimitType());
		} else {
			// Without a known product, the decimals, price and status are all zero, which also
			// forces the computed profit to zero.
			holding.setDecimals(0);
			holding.setLatestPrice(0.0d);
			holding.setStatus(0);
		}
		// floating profit from the latest price, zero when no price is known
		double price = holding.getLatestPrice();
		// For example, a latest price of 10.5, a cost of 10 and a quantity of 200 give (10.5 - 10)
		// * 200 = 100.
		holding.setProfit(price != 0.0d ? (price - holding.getCostPrice())
				* holding.getQuantity() : 0.0d);

		return holding;
	}

	/**
	 * Returns bars in the reverse of the "rows" order, each carrying cumulative amount and volume
	 * and the previous bar's close; an empty array gives an empty list.
	 */
	public static List parseChartBars(String json) throws JSONException {

		List result = new ArrayList();

		JSONArray rowsArray = new JSONObject(json).getJSONArray("rows");
		// rows are walked in reverse; totals accumulate over the bars already added
		for(int i = rowsArray.length() - 1; i >= 0; i--) {
			JSONObject row = rowsArray.getJSONObject(i);
			StockBar bar = parseChartBar(row);
			// The first bar added comes from the last row and has no predecessor, so its totals
			// equal its own values and its open price stands in for the previous close.
			if(result.size() == 0) {
				bar.setTotalAmount(bar.getAmount());
				bar.setTotalVolume(bar.getVolume());
				bar.setPreClosePrice(bar.getOpenPrice());
			} else {
				// For example, rows [A, B, C] produce the list C, B, A, and A's total amount is A
				// + B + C.
				bar.setTotalAmount(bar.getAmount() + ((StockBar) result.get(result.size() - 1)).getTotalAmount());
				bar.setTotalVolume(bar.getVolume() + ((StockBar) result.get(result.size() - 1)).getTotalVolume());
				bar.setPreClosePrice(((StockBar) result.get(result.size() - 1)).getClosePrice());
			}
			result.add(bar);
		}

		return result;
	}

	/**
	 * Reverses the "rows" order like parseChartBars but adds no totals; an empty array gives an
	 * empty list.
	 */
	public static List parseQuoteTicks(String json) throws JSONException {
		List result = new ArrayList();

		JSONArray rowsArray = new JSONObject(json).getJSONArray("rows");
		for(int i = rowsArray.length() - 1; i >= 0; i--) {
			JSONObject row = rowsArray.getJSONObject(i);
			PriceLevel quotaTick = parseQuoteTick(row);
			result.add(quotaTick);
		}

		return result;
	}

	/**
	 * Rows map one to one through parseTradeRecord in server order.
	 */
	public static List parseTradeRecords(String json) throws JSONException {
		List result = new ArrayList();
		JSONArray rowsArray = new JSONObject(json).getJSONArray("rows");
		for(int i = 0; i < rowsArray.length(); i++) {
			JSONObject row = rowsArray.getJSONObject(i);
			ExecutionRecord tradeRecord = parseTradeRecord(row);
			result.add(tradeRecord);
		}
		return result;
	}

	/**
	 * All sixteen keys are required. openOrderId is read as a long, while listingOrderId and
	 * tradeRecordId are ints.
	 */
	public static ExecutionRecord parseTradeRecord(JSONObject json) throws JSONException {
		ExecutionRecord tradeRecord = new ExecutionRecord();

		tradeRecord.setCommission(json.getDouble("commission"));
		tradeRecord.setDateCreate(json.getLong("dateCreate"));
		tradeRecord.setDateLastUpdate(json.getLong("dateLastUpdate"));
		tradeRecord.setDisplayName(json.getString("displayName"));
		tradeRecord.setExecutionLots(json.getInt("executionLots"));
		tradeRecord.setExecutionPrice(json.getDouble("executionPrice"));
		tradeRecord.setListingOrderId(json.getInt("listingOrderId"));
		tradeRecord.setListingPrice(json.getDouble("listingPrice"));
		tradeRecord.setOpenOrderId(json.getLong("openOrderId"));
		tradeRecord.setPayment(json.getDouble("payment"));
		tradeRecord.setProductId(json.getInt("productId"));
		tradeRecord.setProductName(json.getString("productName"));
		tradeRecord.setSymbol(json.getString("symbol"));
		tradeRecord.setTradeRecordId(json.getInt("tradeRecordId"));
		tradeRecord.setTradeRecordType(json.getInt("tradeRecordType"));
		tradeRecord.setRemark(json.getString("username"));

		return tradeRecord;
	}

}
