package com.soldenor.gsjy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.soldenor.gsjy.activity.InitActivity;
import com.soldenor.gsjy.activity.LoginActivity;
import com.soldenor.gsjy.application.MyApplication;
import com.soldenor.gsjy.model.UserBean;
import com.soldenor.gsjy.utils.MyUtil;

/** Base of the app's tests: one backend replacement per JVM, screens driven as the app starts them. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	/**
	 * Static, so one server serves every test class in the JVM; it stays null when gsjy.server was
	 * already set, and the tests then use that server instead.
	 */
	private static server.BackendServer backend;

	@BeforeClass
	public static void startServer() throws Exception {
		// before any app class reads ConstantUtils
		if (System.getProperty("gsjy.server") == null) {
			// The URL below uses the port the started server reports, not the 0 it was started
			// with.
			backend = server.BackendServer.start(0, new File("stubs/server"));
			// Set only once; later test classes see the property and reuse the running server.
			System.setProperty("gsjy.server", "http://127.0.0.1:" + backend.port());
		}
	}

	@Before
	public void freshProcess() {
		// statics live as long as the process; each test starts as a new one would
		MyApplication.user = new UserBean();
		// Clearing the dialog keeps one left from an earlier test from making dialogGone false.
		MyUtil.dialog = null;
	}

	/** The app's loading dialog (MyUtil's) is not showing. */
	public static boolean dialogGone() {
		return MyUtil.dialog == null || !MyUtil.dialog.isShowing();
	}

	/** Waits for a request's failure to show: the loading dialog gone and this toast shown; then clears the toasts. */
	public static void failed(String toast) {
		// Both must hold: the toast alone can show before the dialog is dismissed.
		waitFor(toast, () -> dialogGone() && toast.equals(ShadowToast.getTextOfLatestToast()));
		// Clearing the toasts keeps a later call with the same text from matching this toast at
		// once.
		ShadowToast.reset();
	}

	/** Takes the backend out of service (every request fails with 503) until the test ends. */
	public static void serverDown() {
		backend.down(true);
	}

	@After
	public void serverUp() {
		backend.down(false);
	}

	/** Idles the main looper until the condition holds (replies arrive from background threads). */
	public static void waitFor(String what, Callable<Boolean> condition) {
		// Ten-second limit for the whole wait, not per check.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Idling first runs the replies that background threads posted since the last pass.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				// A condition that throws, such as one reading a list whose adapter is not set
				// yet, counts as not yet met.
				if (Boolean.TRUE.equals(condition.call())) return;
			} catch (Exception ignored) {
			}
			// The condition is always checked once more after the deadline is reached before the
			// test fails.
			if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Launches the app as Android does, through the manifest's launcher intent. */
	public static Activity launch() throws Exception {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The manifest must declare a launcher activity for this package.
		assertNotNull(intent);
		return start(intent);
	}

	/** Builds the screen from the very intent the previous screen started. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Activity from, Class<T> expected) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen started from " + from.getClass().getSimpleName(), intent);
		// Compares full class names, so a same-named class in another package fails.
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return (T) start(intent);
	}

	private static int users;

	/** Registers a user of the calling test's own (a phone no other test uses) on the server; returns the phone. */
	public static String newUser(String password) throws Exception {
		// The millisecond clock is scaled by 100 so the counter can add up to 99 users in one
		// millisecond before names repeat. Example: 1700000000123 ms gives 170000000012300, which
		// mod 10^9 is 12300, so the phone is "13000012300".
		String phone = String.format("13%09d", (System.currentTimeMillis() * 100 + users++) % 1000000000L);
		serve("user/phonein?user_phone=" + phone + "&user_password=" + password + "&user_time=2026-01-01");
		return phone;
	}

	/** One request to the backend replacement; returns the body. */
	public static String serve(String endpoint) throws Exception {
		// The \A delimiter makes the whole body a single token.
		try (InputStream in = new URL(System.getProperty("gsjy.server") + "/shop_api/index.php/connet/" + endpoint).openStream();
				Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
			// An empty body yields no token, so "" is returned.
			return s.hasNext() ? s.next() : "";
		}
	}

	public static String text(Activity a, int id) {
		return text(a.findViewById(id));
	}

	public static String text(android.view.View v) {
		// The view must be a TextView or a subclass of it.
		return ((TextView) v).getText().toString();
	}

	/** Logs in through the app: the left menu's name opens LoginActivity, which brings InitActivity back. */
	public static InitActivity login(String phone, String password) throws Exception {
		Activity init = launch();
		// While logged out, the left menu's name leads to the login screen.
		init.findViewById(R.id.frag_left_menu_name).performClick();
		LoginActivity login = next(init, LoginActivity.class);
		((EditText) login.findViewById(R.id.act_login_phone)).setText(phone);
		((EditText) login.findViewById(R.id.act_login_password)).setText(password);
		// Calls the click handler directly, passing no view.
		login.onLogin(null);
		// Login finishes its screen only on success, so a failed login times out here.
		waitFor("login", () -> login.isFinishing());
		return next(login, InitActivity.class);
	}

	/** A new user, logged in. */
	public static InitActivity loginNewUser() throws Exception {
		return login(newUser("123456"), "123456");
	}

	private static Activity start(Intent intent) throws Exception {
		// The activity class is taken from the intent, so the screen built is the one the app
		// asked for; asSubclass throws if it is not an Activity.
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() runs the lifecycle through resume and makes the screen visible, as a real start
		// would.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}
}
