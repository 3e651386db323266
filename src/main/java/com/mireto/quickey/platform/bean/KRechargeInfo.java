package com.mireto.quickey.platform.bean;

/**
 * A paid order as the statistics server sees it, from the order server's status answer: game
 * order, platform order, amount, platform status and time, game status and time.
 */
public class KRechargeInfo {

	private String corder;
	private String porder;
	private String amount;
	private String pstatus;
	private String ptime;
	private String gstatus;
	private String gtime;

	public KRechargeInfo(String corder, String porder, String amount, String pstatus, String ptime, String gstatus,
			String gtime) {
		this.corder = corder;
		this.porder = porder;
		this.amount = amount;
		this.pstatus = pstatus;
		this.ptime = ptime;
		this.gstatus = gstatus;
		this.gtime = gtime;
	}

	public String getCorder() {
		return corder;
	}

	public String getPorder() {
		return porder;
	}

	public String getAmount() {
		return amount;
	}

	public String getPstatus() {
		return pstatus;
	}

	public String getPtime() {
		return ptime;
	}

	public String getGstatus() {
		return gstatus;
	}

	public String getGtime() {
		return gtime;
	}
}
