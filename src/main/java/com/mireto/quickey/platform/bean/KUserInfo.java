/*
 * Holds one signed-in user as six strings: ID, name, nickname, token, email and avatar. It is
 * filled either by the all-arguments constructor or by the no-argument constructor followed by the
 * setters.
 */
package com.mireto.quickey.platform.bean;

/**
 * A signed-in user.
 */
public class KUserInfo {

	private String user_ID;
	private String user_name;
	private String user_nickname;
	private String user_token;
	private String user_email;
	private String user_avatar;

	public KUserInfo() {
	}

	/**
	 * The arguments go in the same order as the fields. A caller that swaps two of them gets no
	 * error, because every parameter is a String.
	 */
	public KUserInfo(String user_ID, String user_name, String user_nickname, String user_token,
			String user_email, String user_avatar) {
		this.user_ID = user_ID;
		this.user_name = user_name;
		this.user_nickname = user_nickname;
		this.user_token = user_token;
		this.user_email = user_email;
		this.user_avatar = user_avatar;
	}

	public String getUser_ID() {
		return user_ID;
	}

	public void setUser_ID(String user_ID) {
		this.user_ID = user_ID;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getUser_nickname() {
		return user_nickname;
	}

	public void setUser_nickname(String user_nickname) {
		this.user_nickname = user_nickname;
	}

	public String getUser_token() {
		return user_token;
	}

	public void setUser_token(String user_token) {
		this.user_token = user_token;
	}

	public String getUser_email() {
		return user_email;
	}

	public void setUser_email(String user_email) {
		this.user_email = user_email;
	}

	public String getUser_avatar() {
		return user_avatar;
	}

	public void setUser_avatar(String user_avatar) {
		this.user_avatar = user_avatar;
	}
}
