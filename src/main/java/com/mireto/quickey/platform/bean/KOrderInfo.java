/*
 * An immutable value. All four fields are set in the constructor and only read back through
 * getters, so a KPayCallback receiver gets a fixed snapshot of the order.
 */
package com.mireto.quickey.platform.bean;

/**
 * An order as the channel reports it after pay.
 */
public class KOrderInfo {

	private String orderID;
	private String platformOrderID;
	private String customFields;
	private String status;

	public KOrderInfo(String orderID, String platformOrderID, String customFields, String status) {
		this.orderID = orderID;
		this.platformOrderID = platformOrderID;
		this.customFields = customFields;
		this.status = status;
	}

	public String getOrderID() {
		return orderID;
	}

	public String getPlatformOrderID() {
		return platformOrderID;
	}

	public String getCustomFields() {
		return customFields;
	}

	public String getStatus() {
		return status;
	}
}
