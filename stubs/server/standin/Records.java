// Stand-in for the app's servers (not part of the app): the in-memory records of the stand-in
// exchange. Each record knows the JSON row the app's JsonParser reads for it.
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Records {

	private Records() {
	}

	static Map<String, Object> row(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2)
			m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	static double r2(double v) {
		return Math.round(v * 100) / 100.0;
	}

	static final class User {
		int id;
		String username, password, displayName, phone = "", email = "";
		double balance, frozen;
		String consigneeName = "", consigneePhone = "", consigneeAddress = "";
		int parentId, level;
		/** The VIP command names the user may send (WTBIDBYMARGINVIP, WTASKBYORDERVIP). */
		List<String> permissions = new ArrayList<String>();

		User(int id, String username, String password, String displayName, int parentId, int level) {
			this.id = id;
			this.username = username;
			this.password = password;
			this.displayName = displayName;
			this.parentId = parentId;
			this.level = level;
		}
	}

	/** A login licence: the trading session's token, issued by the login line. */
	static final class Session {
		final String license;
		final User user;
		long lastSeen;
		byte[] pushRoute;

		Session(String license, User user, long now) {
			this.license = license;
			this.user = user;
			this.lastSeen = now;
		}
	}

	/** One execution on the market (time and sales, bars, day statistics, commissions). */
	static final class Print {
		final int id;
		final long date;
		final double price;
		final int volume, discType, buyerId, sellerId;

		Print(int id, long date, double price, int volume, int discType, int buyerId, int sellerId) {
			this.id = id;
			this.date = date;
			this.price = price;
			this.volume = volume;
			this.discType = discType;
			this.buyerId = buyerId;
			this.sellerId = sellerId;
		}
	}

	static final class Product {
		int id, categoryId, sortIndex, digits, circulation, tradeCycleLimitType;
		String symbol, name, abbreviation, categoryName;
		double basePrice, tick, limit;
		long dateLaunch;
		boolean index;
		final List<Print> prints = new ArrayList<Print>();
	}

	/** An open order (holding, 在手订单): one per user and product. */
	static final class Holding {
		long id;
		User user;
		Product product;
		int openLots, usedLots, lockedLots;
		long lockedDay;
		double averagePrice;
		long dateCreate;
	}

	/** A listing order (挂单). */
	static final class Listing {
		int id, type, status, lotsOriginal, lots, executionLots;
		User user;
		Product product;
		double price, averagePrice, margin;
		long openOrderId, dateCreate, dateLastUpdate;

		boolean active() {
			return status == 1 || (status == 2 && lots > 0);
		}

		Map<String, Object> row() {
			return Records.row("orderId", id, "listingOrderType", type, "listingOrderStatus", status,
					"listingLotsOriginal", lotsOriginal, "listingLots", lots, "executionLots", executionLots,
					"listingPrice", price, "averagePrice", r2(averagePrice), "listingMargin", r2(margin),
					"productId", product.id, "productName", product.name, "symbol", product.symbol,
					"username", user.username, "openOrderId", openOrderId, "dateCreate", dateCreate,
					"dateLastUpdate", dateLastUpdate);
		}
	}

	/** One side of a fill, as the trader sees it. */
	static final class Trade {
		int id, type, listingId, lots;
		long openOrderId, date;
		User user;
		Product product;
		double price, listingPrice, commission, payment;

		Map<String, Object> row() {
			return Records.row("tradeRecordId", id, "tradeRecordType", type, "listingOrderId", listingId,
					"openOrderId", openOrderId, "productId", product.id, "productName", product.name,
					"symbol", product.symbol, "executionLots", lots, "executionPrice", price,
					"listingPrice", listingPrice, "commission", commission, "payment", payment,
					"displayName", user.displayName, "username", user.username, "dateCreate", date,
					"dateLastUpdate", date);
		}
	}

	static final class CashLog {
		User user;
		int type;
		double amount;
		String remark;
		long date;
	}

	static final class Notice {
		String no, title, headsup, content, sign;
		long dateStart;
		boolean announced;
	}

	static final class News {
		int id;
		long date;
		String category, title, content;

		Map<String, Object> row() {
			return Records.row("newsId", id, "date", date, "category", category, "title", title, "content", content);
		}
	}

	static final class Sale {
		int id, purchaseMin, purchaseMax, saleTotal;
		Product product;
		String name;
		double price;
		long dateCreate, purchaseStart, purchaseEnd;
	}

	static final class Purchase {
		int id, status, count, successCount;
		Sale sale;
		User user;
		double price, amount;
		long dateCreate, dateLottery;

		Map<String, Object> row() {
			String remark = status == 1 ? "待配售" : status == 2 ? "配售成功" + successCount + "件"
					: status == 3 ? "已撤销" : "未配售";
			return Records.row("productPurchaseId", id, "productSaleId", sale.id, "productName", sale.name,
					"remark", remark, "productPurchaseStatusType", status, "purchaseCount", count,
					"purchaseSuccessCount", successCount, "purchasePrice", price, "purchaseAmount", amount,
					"productPurchaseDateCreate", dateCreate, "dateLottery", dateLottery);
		}
	}

	static final class DeliveryApp {
		int id, status, count;
		User user;
		Product product;
		double averagePrice;
		String name, phone, address, memo, remark = "";
		long dateCreate, dateUpdate;

		Map<String, Object> row() {
			return Records.row("deliveryApplicationId", id, "deliveryApplicationStatusType", status,
					"productId", product.id, "productName", product.name, "deliveryCount", count,
					"averagePrice", r2(averagePrice), "consigneeAddress", address, "consigneeName", name,
					"consigneePhone", phone, "consigneeRemark", memo, "remark", remark, "dateCreate", dateCreate,
					"dateUpdate", dateUpdate);
		}
	}

	static final class DeliveryOrder {
		int id, count;
		User user;
		Product product;
		double commission, tax, averagePrice;
		String name, phone, address, memo;
		long dateCreate, dateShip, dateCompleted;

		Map<String, Object> row() {
			return Records.row("deliveryOrderId", id, "productId", product.id, "productName", product.name,
					"deliveryCount", count, "deliveryCommission", commission, "deliveryTax", tax,
					"averagePrice", r2(averagePrice), "consigneeAddress", address, "consigneeName", name,
					"consigneePhone", phone, "consigneeRemark", memo, "dateCreate", dateCreate,
					"dateCompleted", dateCompleted, "dateShip", dateShip);
		}
	}

	static final class Storehouse {
		int id;
		String address, remark, tel, zip;

		Map<String, Object> row() {
			return Records.row("storehouseId", id, "storehouseAddress", address, "remark", remark, "tel", tel, "zip", zip);
		}
	}

	static final class Hosted {
		int id, minCount;
		Product product;
		/** handlingFee is a rate: an application of n lots is charged n * price * handlingFee. */
		double price, handlingFee, purchaseHandlingFee;
		long dateStart, dateEnd;
		List<Storehouse> storehouses = new ArrayList<Storehouse>();
	}

	static final class HostedApp {
		int id, status, count, storeCount;
		User user;
		Hosted hosted;
		Storehouse storehouse;
		double fee;
		long dateCreate, dateVerify, dateCancel;

		Map<String, Object> row() {
			return Records.row("productHostedApplicationId", id, "productHostedApplicationStatusType", status,
					"productHostedId", hosted.id, "applicationCount", count, "storeCount", storeCount,
					"storehouseId", storehouse.id, "feeMarginUsed", fee, "dateCreate", dateCreate,
					"dateVerify", dateVerify, "dateCancel", dateCancel, "storehouseAddress", storehouse.address,
					"productName", hosted.product.name);
		}
	}

	/** A user's account at one of the fund (bank custody) servers. */
	static final class FundAccount {
		User user;
		String bank, cardNo, fundPassword;
		boolean binding;
		double bankBalance;
	}
}
