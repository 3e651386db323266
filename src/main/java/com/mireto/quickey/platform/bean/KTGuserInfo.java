package com.mireto.quickey.platform.bean;

/**
 * The player as the statistics server sees it: user id, role name, role id, role level and
 * server name.
 */
public class KTGuserInfo {

	private String uid;
	private String rolename;
	private String roleid;
	private String level;
	private String server;

	public KTGuserInfo(String uid, String rolename, String roleid, String level, String server) {
		this.uid = uid;
		this.rolename = rolename;
		this.roleid = roleid;
		this.level = level;
		this.server = server;
	}

	public String getUid() {
		return uid;
	}

	public String getRolename() {
		return rolename;
	}

	public String getRoleid() {
		return roleid;
	}

	public String getLevel() {
		return level;
	}

	public String getServer() {
		return server;
	}
}
