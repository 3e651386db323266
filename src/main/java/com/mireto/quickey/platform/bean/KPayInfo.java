/*
 * Holds a pay request that is fixed once constructed. The game builds it with the server, user,
 * product, price, count and custom fields, and the getters read those values back. No setter
 * exists, so changing a request means building a new one.
 */
package com.mireto.quickey.platform.bean;

/**
 * What the game asks to pay for; product_count is the multiple of product_price to pay.
 */
public class KPayInfo {

	private String server_ID;
	private String gameUser_ID;
	private String product_ID;
	private String product_name;
	/**
	 * A double. For example, a price of 6.0 and a product_count of 5 make 30.0 to pay.
	 */
	private double product_price;
	private int product_count;
	private String custom_define;
	private String extra_data;
	private int role_rank;
	private String role_ID;

	public KPayInfo(String server_ID, String gameUser_ID, String product_ID, String product_name,
			double product_price, int product_count, String custom_define, String extra_data, int role_rank) {
		this.server_ID = server_ID;
		this.gameUser_ID = gameUser_ID;
		this.product_ID = product_ID;
		this.product_name = product_name;
		this.product_price = product_price;
		this.product_count = product_count;
		this.custom_define = custom_define;
		this.extra_data = extra_data;
		this.role_rank = role_rank;
	}

	public String getServer_ID() {
		return server_ID;
	}

	public String getGameUser_ID() {
		return gameUser_ID;
	}

	public String getProduct_ID() {
		return product_ID;
	}

	public String getProduct_name() {
		return product_name;
	}

	public double getProduct_price() {
		return product_price;
	}

	public int getProduct_count() {
		return product_count;
	}

	public String getCustom_define() {
		return custom_define;
	}

	public String getRole_ID() {
		return role_ID;
	}
}
