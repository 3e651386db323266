/*
 * A mutable role record built with no arguments. Its strings start as null and role_rank starts at
 * 0 until the game calls the setters, so a role passed on before then carries those defaults.
 */
package com.mireto.quickey.platform.bean;

/**
 * A game role, reported on create, enter and upgrade.
 */
public class KRoleInfo {

	private String server_ID;
	private String server_name;
	private String gameUser_ID;
	private String role_ID;
	private String role_name;
	/**
	 * An int here, whereas KTGuserInfo keeps the level as a string, so moving it there needs a
	 * conversion.
	 */
	private int role_rank;

	public String getServer_ID() {
		return server_ID;
	}

	public void setServer_ID(String server_ID) {
		this.server_ID = server_ID;
	}

	public String getServer_name() {
		return server_name;
	}

	public void setServer_name(String server_name) {
		this.server_name = server_name;
	}

	public String getGameUser_ID() {
		return gameUser_ID;
	}

	public void setGameUser_ID(String gameUser_ID) {
		this.gameUser_ID = gameUser_ID;
	}

	public String getRole_ID() {
		return role_ID;
	}

	public void setRole_ID(String role_ID) {
		this.role_ID = role_ID;
	}

	public String getRole_name() {
		return role_name;
	}

	public void setRole_name(String role_name) {
		this.role_name = role_name;
	}

	public int getRole_rank() {
		return role_rank;
	}

	public void setRole_rank(int role_rank) {
		this.role_rank = role_rank;
	}
}
