package com.braberel.xbg;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.braberel.xbg.activity.LoginActivity;
import com.braberel.xbg.lessor.activity.LeaseLoginActivity;
import com.braberel.xbg.utils.PreferenceStore;

import stubserver.StubServer;

/**
 * Runs the app under Robolectric against the stand-in back end, started in-process on a free port.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	protected static final String TENANT = "13800000001";
	protected static final String LESSOR = "13900000002";
	protected static final String PASSWORD = "123456";

	protected static StubServer server;

	@BeforeClass
	public static void startServer() {
		server = StubServer.start(0);
		String base = "http://127.0.0.1:" + server.port();
		System.setProperty("xbg.api", base);
		System.setProperty("xbg.upload", base + "/rent/m/images/uploadFile");
		System.setProperty("xbg.map", base);
	}

	/** Singletons that hold the previous test's application are dropped. */
	@Before
	public void forgetSingletons() throws Exception {
		Field store = PreferenceStore.class.getDeclaredField("instance");
		store.setAccessible(true);
		store.set(null, null);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	protected static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	protected static <T extends Activity> T open(Class<T> type) {
		return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
	}

	/** Runs the main looper, giving background tasks real time, until the condition holds. */
	protected static void waitFor(BooleanSupplier condition) {
		for (int i = 0; i < 300; i++) {
			if (condition.getAsBoolean()) {
				return;
			}
			idle();
		}
		throw new AssertionError("condition not reached");
	}

	/** Lets 100 ms of the app's time pass on the main looper. */
	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		try {
			Thread.sleep(20);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** Logs the seed tenant in through the app's login screen. */
	protected static void loginTenant() {
		login(LoginActivity.class, TENANT);
		waitFor(() -> App.getInstance().isLogin());
	}

	/** Logs the seed lessor in through the lessor login screen. */
	protected static void loginLessor() {
		login(LeaseLoginActivity.class, LESSOR);
		waitFor(() -> App.getInstance().isLeaseLoggedIn());
	}

	private static void login(Class<? extends Activity> screen, String account) {
		Activity activity = open(screen);
		((EditText) activity.findViewById(R.id.edit_login_name)).setText(account);
		((EditText) activity.findViewById(R.id.edit_password)).setText(PASSWORD);
		click(activity, R.id.btn_login);
	}

	/** The next activity the app started, or null. */
	protected static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		view.performClick();
	}
}
