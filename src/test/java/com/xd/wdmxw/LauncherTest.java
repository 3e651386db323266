/*
 * Robolectric tests that start the app from its manifest and check what its start and the launcher
 * activity do. They cover the channel values from the config asset, the launcher's surface view,
 * the game files written out on start, the channel init and enterGame log lines, lifecycle
 * forwarding to registered listeners, and the back key's exit dialog. The checks read the app's
 * static state and the Robolectric log, so each test depends on the state that reset clears.
 */
package com.xd.wdmxw;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;

import com.DorvaZo.sdk.DorvaZoGlobal;
import com.DorvaZo.sdk.callback.MirageActivityLifeCysleFullListener;
import com.game456.mxdgl.R;
import com.mireto.quickey.AnyChannel;
import com.mireto.quickey.Quickey4cpp;
import com.mireto.quickey.TestApp;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static com.mireto.quickey.TestApp.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

	/**
	 * Runs after every test, so a later test in the same sandbox never sees the channel already
	 * initialised or a thread left over from an earlier one.
	 */
	@After
	public void reset() throws Exception {
		TestApp.reset();
	}

	@Test
	public void appStartBuildsThePlatformFromTheConfigAsset() {
		// No activity is started here, so both values must come from the application's start or
		// from getInstance itself.
		assertEquals("xdwdmxwandroid1", AnyChannel.getInstance().getChannel());
		assertEquals("mxdgl-platform-key", AnyChannel.getInstance().getPlatformKey());
	}

	@Test
	public void launcherShowsItsScreenInitsTheChannelAndEntersTheGame() throws Exception {
		List<String> steps = new ArrayList<String>();
		// setup() runs create, start and resume before the listener below is added, so the start
		// and resume callbacks are never recorded.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		activity.addFullLifeCyscleListener(new MirageActivityLifeCysleFullListener() {
			public void onStart(Activity act) { steps.add("start"); }
			public void onResume(Activity act) { steps.add("resume"); }
			public void onRestart(Activity act) { steps.add("restart"); }
			public void onPause(Activity act) { steps.add("pause"); }
			public void onStop(Activity act) { steps.add("stop"); }
			public void onDestroy(Activity act) { steps.add("destroy"); }
			public void onNewIntent(Intent intent) { steps.add("intent"); }
		});

		assertNotNull(activity.findViewById(R.id.surface));
		assertEquals("game", DorvaZoGlobal.ms_str_ProjectPath);
		// Reads the version file as text, which the app's start must already have written to
		// external storage.
		String version = new String(Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "game/.game.xml").toPath()));
		assertTrue(version, version.contains("<version>1.0</version>"));
		assertTrue(new File(DorvaZoGlobal.getAppWorkPath() + "game/main.lua").exists());
		// logged matches any message under that tag that contains the text, not only an exact
		// message.
		assertTrue(logged("tag", "onInitializeResult----e_stateINIT_SUCCESS"));
		assertTrue(logged("GAMEACTIVITY", "enterGame com.xd.wdmxw.MainActivity"));
		// TestApp.reset nulls this field, so a value here was set by this test's start.
		assertNotNull(Quickey4cpp.threadEnqueue);

		controller.pause().stop().destroy();
		// Only the steps after registration appear, in call order; restart and intent never fire
		// in this sequence.
		assertEquals(List.of("pause", "stop", "destroy"), steps);
	}

	@Test
	public void backKeyShowsTheExitDialogWhoseButtonsCancelOrExit() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		// Only a key-down event is sent, and the dialog is expected to show on it.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The neutral button closes the dialog and leaves the activity running.
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		assertFalse(activity.isFinishing());

		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Drains the main looper before the finishing check, so any work queued by the click has
		// run.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}
}
