/*
 * Mirrors an asset folder into the app's files directory, one file at a time. The constructor
 * fixes the work path in DorvaZoGlobal, and Copy then walks ms_str_ProjectPath and reports
 * MSG_COPY_DONE or MSG_COPY_FAILED to the handler. The constructor must run before Copy, because
 * copy builds every target path from ms_str_AppWorkPath.
 */
package com.DorvaZo.sdk;

import android.app.Activity;
import android.content.res.AssetManager;
import android.os.Handler;

import com.DorvaZo.sdk.utils.DorvaZoLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the packaged project folder (assets/ms_str_ProjectPath) into the app's work path.
 */
public class DorvaZoAssets {

	public static final int MSG_COPY_DONE = 1;
	public static final int MSG_COPY_FAILED = 2;

	private Activity mActivity;

	public DorvaZoAssets(Activity activity) {
		mActivity = activity;
		// The trailing separator lets copy append a relative asset path directly, giving the files
		// dir followed by, say, proj/main.lua.
		DorvaZoGlobal.ms_str_AppWorkPath = activity.getFilesDir().getAbsolutePath() + File.separator;
	}

	/**
	 * Copies the project's assets and tells the handler whether it succeeded.
	 */
	public void Copy(Handler handler) {
		try {
			copy(mActivity.getAssets(), DorvaZoGlobal.ms_str_ProjectPath);
			handler.sendEmptyMessage(MSG_COPY_DONE);
		} catch (IOException e) {
			DorvaZoLog.e(DorvaZoLog.Tag.GAMEACTIVITY, "copy assets failed: " + e);
			handler.sendEmptyMessage(MSG_COPY_FAILED);
		}
	}

	/**
	 * A path whose list is null or empty is treated as a file: its parent folders are made and its
	 * bytes copied in 8 KB chunks. Any other path is made as a folder and each child is copied
	 * recursively.
	 */
	private void copy(AssetManager am, String path) throws IOException {
		String[] names = am.list(path);
		File target = new File(DorvaZoGlobal.ms_str_AppWorkPath + path);
		if (names == null || names.length == 0) {
			target.getParentFile().mkdirs();
			try (InputStream in = am.open(path); OutputStream out = new FileOutputStream(target)) {
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) > 0;) {
					out.write(buf, 0, n);
				}
			}
			return;
		}
		target.mkdirs();
		for (String name : names) {
			copy(am, path + "/" + name);
		}
	}
}
