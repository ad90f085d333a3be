package com.cm.communitymanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.cm.communitymanager.model.UserData;
import com.cm.communitymanager.owner.fragment.FragmentControl;
import com.cm.communitymanager.server.BackendServer;
import com.cm.communitymanager.utils.IConstant;
import com.cm.communitymanager.utils.MD5;
import com.cm.communitymanager.viewutils.CustomPopDialog;
import com.cm.communitymanager.webservices.GetJsonDataToEntity;

/**
 * Shared by the screen tests: a fresh back end per test, logging in, waiting for the
 * worker threads that report back to the main looper, and the app's own toasts.
 */
public abstract class TestSupport {
	public static final String OWNER = "13800000001";
	public static final String OWNER_NO_VILLAGE = "13800000002";
	public static final String STAFF = "wuye01";
	public static final String PASSWORD = "123456";

	protected BackendServer server;

	@Before
	public void startServer() throws Exception {
		freshProcess();
		server = new BackendServer();
		server.start();
	}

	/** As in a new start of the app, the state it keeps in static fields starts anew. */
	protected static void freshProcess() {
		FragmentControl.homeFragment = null;
		FragmentControl.meFragment = null;
		FragmentControl.moreFragment = null;
		CustomPopDialog.dialog = null;
		IConstant.ISNOWMESHOW = "0";
		IConstant.ISMESHOWONCE = "1";
	}

	/** Lets the app's worker threads of this test end first, so that none reports into the next test. */
	@After
	public void stopServer() throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (appThreadRunning() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		server.stop();
		// the crash reporter the home screens start ends the process on an uncaught exception
		Thread.setDefaultUncaughtExceptionHandler(null);
	}

	private static boolean appThreadRunning() {
		for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
			if (thread.getKey() == Thread.currentThread()) {
				continue;
			}
			for (StackTraceElement frame : thread.getValue()) {
				if (frame.getClassName().startsWith("com.cm.communitymanager.")
						&& !frame.getClassName().startsWith("com.cm.communitymanager.server.")) {
					return true;
				}
			}
		}
		return false;
	}

	/** Runs the main looper (and its clock, at about real speed) until cond holds; at most 15 s. */
	public static void waitFor(String what, BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (cond.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Logs in the way the login screen does (SMS code first for a mobile account). */
	public UserData login(String account) {
		String code = "";
		if (!account.equals(STAFF)) {
			GetJsonDataToEntity.sendSms(account, "1");
			code = server.lastCode(account);
		}
		UserData user = GetJsonDataToEntity.getLoginData(account, MD5.getMD5Str(PASSWORD), code);
		assertNotNull(user);
		user.setPhoneNumber(account);
		return user;
	}

	public static Bundle userBundle(UserData user) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("userData", user);
		return bundle;
	}

	public static <T extends Activity> T start(Class<T> cls, Bundle extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
		if (extras != null) {
			intent.putExtras(extras);
		}
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** The text of the latest toast, whether a plain one or the app's ToastUtil view. */
	public static String toast() {
		Toast toast = ShadowToast.getLatestToast();
		if (toast == null) {
			return null;
		}
		if (toast.getView() != null) {
			TextView message = toast.getView().findViewById(R.id.tv_message);
			if (message != null) {
				return message.getText().toString();
			}
		}
		return ShadowToast.getTextOfLatestToast();
	}

	public static void waitForToast(String text) {
		waitFor("toast " + text, () -> toast() != null && toast().contains(text));
	}

	public static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	/** Starts the screen the activity just asked for, as the person then sees it. */
	public static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** A person's drag from near the top of the view down by 400 px, then release. */
	public static void pullDown(View view) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 100, 100 + i * 40, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, 100, 500, 0));
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The row the list's adapter makes for pos, laid out or not. */
	public static View row(AdapterView<?> list, int pos) {
		return list.getAdapter().getView(pos, null, list);
	}

	public static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	public static String rowText(AdapterView<?> list, int pos, int id) {
		return text(row(list, pos), id);
	}

	/** The rows of the list's adapter, 0 before it has one. */
	public static int rows(AdapterView<?> list) {
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
	}

	public static void waitForRows(AdapterView<?> list, int n) {
		waitFor(n + " rows", () -> rows(list) == n);
	}

	/** The message of the app's dialog, once it shows. */
	public static String dialogMessage() {
		waitFor("dialog", () -> CustomPopDialog.dialog != null && CustomPopDialog.dialog.isShowing());
		return ((TextView) CustomPopDialog.dialog.findViewById(R.id.dialog_msg)).getText().toString();
	}

	/** The device loses its network. */
	public static void offline() {
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}
}
