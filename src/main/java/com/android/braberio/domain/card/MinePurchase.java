/*
 * Holds the result of a purchase-record query: the outer class carries the query settings (offset,
 * count, queryType, userId, searchUserId), funcId, a result code and a reason text, plus a list of
 * nested PurchaseRecordBean rows. Every member is a plain getter or setter with no checks or
 * conversion, so values come out exactly as they were set. Fields left unset keep Java defaults: 0
 * for the ints and null for the strings and the list.
 */
package com.android.braberio.domain.card;

import java.util.List;

public class MinePurchase {

	private int count;
	private String funcId;
	private int offset;
	/**
	 * The same list object is stored by the setter and handed out by the getter, so changes made
	 * through either reference show up in this object; it is null until setPurchaseRecord is
	 * called.
	 */
	private List<PurchaseRecordBean> purchaseRecord;
	private int queryType;
	private String reason;
	private int result;
	private String searchUserId;
	private String userId;

	/**
	 * One purchase row. money and purchaseTime are kept as raw strings and never parsed here, so
	 * any formatting or arithmetic is up to the caller; orderStatus is an int that stays 0 unless
	 * set.
	 */
	public static class PurchaseRecordBean {

		private String commodityName;
		private String money;
		private String orderNum;
		private int orderStatus;
		private String payPlatform;
		private String payWay;
		private String purchaseTime;
		private String serialNumber;
		private String userId;

		public String getCommodityName() {
			return commodityName;
		}

		public String getMoney() {
			return money;
		}

		public String getOrderNum() {
			return orderNum;
		}

		public int getOrderStatus() {
			return orderStatus;
		}

		public String getPayPlatform() {
			return payPlatform;
		}

		public String getPayWay() {
			return payWay;
		}

		public String getPurchaseTime() {
			return purchaseTime;
		}

		public String getSerialNumber() {
			return serialNumber;
		}

		public String getUserId() {
			return userId;
		}

		public void setCommodityName(String commodityName) {
			this.commodityName = commodityName;
		}

		public void setMoney(String money) {
			this.money = money;
		}

		public void setOrderNum(String orderNum) {
			this.orderNum = orderNum;
		}

		public void setOrderStatus(int orderStatus) {
			this.orderStatus = orderStatus;
		}

		public void setPayPlatform(String payPlatform) {
			this.payPlatform = payPlatform;
		}

		public void setPayWay(String payWay) {
			this.payWay = payWay;
		}

		public void setPurchaseTime(String purchaseTime) {
			this.purchaseTime = purchaseTime;
		}

		public void setSerialNumber(String serialNumber) {
			this.serialNumber = serialNumber;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}

	}

	public int getCount() {
		return count;
	}

	public String getFuncId() {
		return funcId;
	}

	public int getOffset() {
		return offset;
	}

	/**
	 * Returns the stored reference itself, which may be null.
	 */
	public List<PurchaseRecordBean> getPurchaseRecord() {
		return purchaseRecord;
	}

	public int getQueryType() {
		return queryType;
	}

	public String getReason() {
		return reason;
	}

	public int getResult() {
		return result;
	}

	public String getSearchUserId() {
		return searchUserId;
	}

	public String getUserId() {
		return userId;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setFuncId(String funcId) {
		this.funcId = funcId;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	/**
	 * Keeps the caller's list as given, with no copy and no null check.
	 */
	public void setPurchaseRecord(List<PurchaseRecordBean> purchaseRecord) {
		this.purchaseRecord = purchaseRecord;
	}

	public void setQueryType(int queryType) {
		this.queryType = queryType;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public void setSearchUserId(String searchUserId) {
		this.searchUserId = searchUserId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
