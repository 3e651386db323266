/*
 * Stand-in for the native game engine, which is a host and is not rebuilt here: the README's start
 * command. Robolectric starts MApplication and MainActivity from the manifest, with the game
 * server stand-in running; then each line typed on standard input is one engine call, forwarded
 * to the program's own entry points:
 *   <Quickey4cpp static method> args...   e.g. init, login, logout, exitPage,
 *                                         pay s1 u1 p1 Gold 6.0 1 c1 x1 10, enterGame s1 S1 Bob u1 r1 3
 *   wx <WXShareImpl method> args...        e.g. wx DorvaZoWXregisterApp wx123
 *   yaya <YaYaVoiceImpl method> args...    e.g. yaya DorvaZoYWinitWithAppId 7 1000 0 0
 *   back | confirm | cancel               the back key, and the buttons of the dialog shown
 * A "-" argument stands for an empty string. The Android log goes to the console.
 */
package engine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;

import com.mireto.quickey.Quickey4cpp;
import com.xd.wdmxw.MainActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.GameServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EngineHost {

	private static final String END = "\u0000end";

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(EngineHost.class);
		result.getFailures().forEach(f -> System.out.println(f.getTrace()));
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws Exception {
		GameServer.start();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		BlockingQueue<String> lines = new LinkedBlockingQueue<String>();
		Thread reader = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
				for (String line; (line = in.readLine()) != null;) {
					lines.add(line);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			lines.add(END);
		});
		reader.setDaemon(true);
		reader.start();
		System.out.println("engine ready: type engine calls, one a line");
		for (String line; !END.equals(line = lines.poll(50, TimeUnit.MILLISECONDS));) {
			if (line != null && !line.trim().isEmpty()) {
				try {
					call(activity, line.trim().split("\\s+"));
				} catch (Exception e) {
					System.out.println("engine call failed: " + line + ": " + e);
				}
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		for (int i = 0; i < 40; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		GameServer.stop();
	}

	static void call(MainActivity activity, String[] words) throws Exception {
		if (words[0].equals("back")) {
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		} else if (words[0].equals("confirm") || words[0].equals("cancel")) {
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(words[0].equals("confirm")
					? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEUTRAL).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			System.out.println(words[0] + " clicked; activity finishing: " + activity.isFinishing());
		} else if (words[0].equals("wx")) {
			invoke(activity.mWXShare, words[1], Arrays.copyOfRange(words, 2, words.length));
		} else if (words[0].equals("yaya")) {
			invoke(activity.mYaYaVoice, words[1], Arrays.copyOfRange(words, 2, words.length));
		} else {
			invoke(Quickey4cpp.class, words[0], Arrays.copyOfRange(words, 1, words.length));
		}
	}

	/** Calls the method of that name and arity, converting each word to its parameter's type. */
	static void invoke(Object target, String name, String[] words) throws Exception {
		Class<?> type = target instanceof Class ? (Class<?>) target : target.getClass();
		for (Method m : type.getMethods()) {
			if (m.getName().equals(name) && m.getParameterCount() == words.length) {
				Object[] args = new Object[words.length];
				for (int i = 0; i < args.length; i++) {
					Class<?> p = m.getParameterTypes()[i];
					String w = words[i].equals("-") ? "" : words[i];
					args[i] = p == int.class ? Integer.valueOf(w) : p == double.class ? Double.valueOf(w)
							: p == long.class ? Long.valueOf(w) : p == float.class ? Float.valueOf(w) : w;
				}
				Object result = m.invoke(target instanceof Class ? null : target, args);
				if (m.getReturnType() != void.class) {
					System.out.println(name + " -> " + result);
				}
				return;
			}
		}
		System.out.println("no engine call " + name + " with " + words.length + " arguments");
	}
}
