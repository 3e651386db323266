package com.DorvaZo.sdk;

import com.DorvaZo.sdk.utils.DorvaZoLog;

/**
 * Values the game activity shares with the engine, and the way messages reach the engine.
 */
public class DorvaZoGlobal {

	public static String ms_str_MainFileName = "main.lua";

	public static String ms_str_ProjectPath = null;

	/**
	 * Folder that the packaged project is copied to, ending with a separator; set by DorvaZoAssets.
	 */
	static String ms_str_AppWorkPath = "";

	public static String getAppWorkPath() {
		return ms_str_AppWorkPath;
	}

	/**
	 * Hands an event to the engine's dispatcher; the engine's stand-in only logs its arrival.
	 */
	public static void nativeMessage(int dispatcher, int eventId, String data) {
		DorvaZoLog.d(DorvaZoLog.Tag.THIRDSDK, "nativeMessage " + dispatcher + " " + eventId + " " + data);
	}
}
