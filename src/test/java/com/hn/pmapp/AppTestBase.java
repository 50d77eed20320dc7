/*
 * The base class for the app's Robolectric tests. It starts StubBackend once per test class and
 * provides helpers that drive the app and read what it shows. Because the app calls the server on
 * its own threads and delivers the results through the main looper, tests poll with waitUntil,
 * which idles the looper between checks. The screen helpers walk view trees for text, the dialog
 * helpers read ShadowDialog's latest dialog, and post, action and breakNext talk straight to the
 * stub backend. register and saveLogin prepare accounts and stored logins without going through
 * the screens.
 */
package com.hn.pmapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hn.pmapp.Dialog.ProgressbarDialog;
import com.hn.util.SharePreferenceUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Random;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.backend.StubBackend;

/** What the app's tests share: the stub backend, waiting for the app's threads, reading screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	/**
	 * Unseeded, so newMobile gives different numbers on each run.
	 */
	private static final Random RANDOM = new Random();

	@BeforeClass
	public static void startBackend() {
		// Runs before the tests of each subclass, so StubBackend.start is called once per test
		// class.
		StubBackend.start();
	}

	/** Runs the main looper until the condition holds: the app's server calls answer on their own threads. */
	protected static void waitUntil(String what, BooleanSupplier condition) {
		// Waits up to 15 seconds. Each round idles the main looper, checks the condition, then
		// sleeps 20 ms so that worker threads can post their results.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** All texts shown in a view tree, one string. */
	protected static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		collect(v, sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		// Views that are INVISIBLE or GONE are skipped together with their whole subtree, judged
		// only by each view's own flag.
		if (v == null || v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			// Each text is followed by |, so a title and an OK button give "Title|OK|".
			sb.append(((TextView) v).getText()).append('|');
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), sb);
			}
		}
	}

	/** The first TextView in a view tree that shows exactly this text, or null. */
	protected static View find(View v, String text) {
		// Needs an exact match of the whole text and, unlike texts, also searches hidden views.
		// The search is depth-first in child order.
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), text);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	protected static String texts(Activity a) {
		return texts(a.getWindow().getDecorView());
	}

	/** The texts of the newest dialog that is showing, or "". */
	protected static String dialogText() {
		Dialog d = ShadowDialog.getLatestDialog();
		// A dismissed latest dialog gives "", even if an older dialog is still showing.
		return d == null || !d.isShowing() ? "" : texts(d.getWindow().getDecorView());
	}

	/** Waits until the newest dialog shows the text. */
	protected static void waitDialog(String text) {
		waitUntil("dialog " + text, () -> dialogText().contains(text));
	}

	/** Taps 确定 on the newest message dialog. */
	protected static void ok() {
		// Relies on the latest dialog having a view with the id ok; otherwise findViewById returns
		// null and the click throws.
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
	}

	/** Whether a progress dialog is still showing. */
	protected static boolean spinning() {
		// Checks every dialog shown so far, not only the latest. It also matches DialogUtil,
		// because DialogUtil extends ProgressbarDialog.
		return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressbarDialog && d.isShowing());
	}

	/** The activity that a started, built and shown as the system would. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next(Activity from, Class<T> type) {
		// Takes the next start intent recorded on from, checks its target class, then builds that
		// activity through Robolectric's full setup lifecycle with the same intent.
		Intent i = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started from " + from.getClass().getSimpleName(), i);
		assertEquals(type.getName(), i.getComponent().getClassName());
		return (T) Robolectric.buildActivity(type, i).setup().get();
	}

	protected static <T extends Activity> T start(Class<T> type, Intent i) {
		return Robolectric.buildActivity(type, i).setup().get();
	}

	protected static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	protected static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** A mobile number no account has yet. */
	protected static String newMobile() {
		// "139" plus eight zero-padded random digits makes 11 digits; for example, 7 becomes
		// 13900000007, which passes MobileUtil.isMobileNO. Uniqueness is only likely, never
		// checked.
		return "139" + String.format("%08d", RANDOM.nextInt(100000000));
	}

	/** A form POST to the stub backend, as the app's HttpUtil sends one; the JSON answer. */
	protected static String post(String url, String... keyValues) {
		try {
			StringBuilder body = new StringBuilder();
			// keyValues alternate names and values, and only the values are URL-encoded. An odd
			// count runs past the array, and the error is turned into an AssertionError.
			for (int i = 0; i < keyValues.length; i += 2) {
				if (body.length() > 0) {
					body.append('&');
				}
				body.append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
			}
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream o = c.getOutputStream()) {
				o.write(body.toString().getBytes("UTF-8"));
			}
			// Reading the response sends the request. An error status makes getInputStream throw,
			// which fails the test.
			try (InputStream in = c.getInputStream()) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				in.transferTo(out);
				return out.toString("UTF-8");
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	protected static String action(String action, String... keyValues) {
		// Action names are resolved under the backend's pm_app path.
		return post("http://app.example/pm_app/" + action, keyValues);
	}

	/** The backend's next answer to the action: this text as it is, or with null no answer at all (a network failure). */
	protected static void breakNext(String action, String answer) {
		if (answer == null) {
			// null makes the backend drop its next answer to that action, and an answer text
			// replaces that answer; both go through the stub's break endpoint.
			post("http://app.example/stub/break", "action", action);
		} else {
			post("http://app.example/stub/break", "action", action, "answer", answer);
		}
	}

	/** The user's gold at the backend, as the points centre asks for it. */
	protected static int gold(String id) {
		try {
			// The answer is a JSON array whose first object holds gold.
			return new JSONArray(action("giftAction!loadMyJinbi", "id", id)).getJSONObject(0).getInt("gold");
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Registers an account through the backend as LianxiActivity does; its id. */
	protected static String register(String mobile, String pwd, String name, String sex) {
		try {
			// Fills the fields the helper doesn't take with fixed values; the wx handle is built
			// from the mobile number.
			String answer = action("userAction!zhuCe", "mobile", mobile, "pwd", pwd, "name", name, "age", "25岁",
					"sex", sex, "shen", "北京市", "shi", "东城区", "qq", "123456", "wx", "wx" + mobile, "mm", "");
			// The new id is the data field of the JSON answer.
			return new JSONObject(answer).getString("data");
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Saves a login as LoginActivity does. */
	protected static void saveLogin(String id, String name, String sex) {
		// Writes the same save_login preferences that a real login writes, in the Robolectric
		// application.
		SharePreferenceUtil s = new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "save_login");
		s.setid(id);
		s.setName(name);
		s.setSex(sex);
		s.setShen("北京市");
		s.setShi("东城区");
		s.setMy_robot("1");
	}
}
