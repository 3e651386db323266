package com.mireto.quickey;

import android.os.Looper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** What the tests that start the app share. */
public final class TestApp {

	/**
	 * Gives the next test a fresh SDK, as a new process would: the singletons keep their state
	 * across the tests of one Robolectric sandbox. Call it after each test that starts the app.
	 */
	public static void reset() throws Exception {
		Constructor<AnyChannel> c = AnyChannel.class.getDeclaredConstructor();
		c.setAccessible(true);
		set(AnyChannel.class, null, "mAnyChannel", c.newInstance());
		set(Quickey4cpp.class, null, "initet", false);
		set(Quickey4cpp.class, null, "initResult", null);
		Quickey4cpp.threadEnqueue = null;
		Quickey4cpp.surfaceView = null;
	}

	public static void set(Class<?> type, Object target, String field, Object value) throws Exception {
		Field f = type.getDeclaredField(field);
		f.setAccessible(true);
		f.set(target, value);
	}

	/** Runs the main looper, and gives the app's threads time, until the condition holds. */
	public static void await(String what, BooleanSupplier condition) throws InterruptedException {
		// counts rounds, as the clock of the app's packages is Robolectric's
		for (int round = 0; !condition.getAsBoolean(); round++) {
			if (round > 500) {
				fail("timed out waiting for " + what);
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
	}

	public static boolean logged(String tag, String text) {
		return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg != null && l.msg.contains(text));
	}
}
