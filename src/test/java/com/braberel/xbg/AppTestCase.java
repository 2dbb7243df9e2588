package com.braberel.xbg;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDate;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.braberel.xbg.activity.LoginActivity;
import com.braberel.xbg.lessor.activity.LeaseLoginActivity;
import com.braberel.xbg.protol.ApiClient;
import com.braberel.xbg.protol.Request;
import com.braberel.xbg.utils.CommonUtils;
import com.braberel.xbg.utils.PreferenceStore;

import stubserver.StubServer;

/**
 * Runs the app under Robolectric against the stand-in back end, started in-process on a free port,
 * with the helpers that the job tests of both sides share.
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
		Field loading = CommonUtils.class.getDeclaredField("loadingDialog");
		loading.setAccessible(true);
		loading.set(null, null);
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
		login(open(LoginActivity.class), TENANT, PASSWORD);
		waitFor(() -> App.getInstance().isLogin());
	}

	/** Logs the seed lessor in through the lessor login screen. */
	protected static void loginLessor() {
		login(open(LeaseLoginActivity.class), LESSOR, PASSWORD);
		waitFor(() -> App.getInstance().isLeaseLoggedIn());
	}

	/** Fills the account and password of a tenant or lessor login screen and taps its login button. */
	protected static void login(Activity screen, String account, String password) {
		type(screen, R.id.edit_login_name, account);
		type(screen, R.id.edit_password, password);
		click(screen, R.id.btn_login);
	}

	/** Fills the tenant's or lessor's password change screen and submits it. */
	protected static void changePassword(Activity screen, String old, String fresh, String confirm) {
		type(screen, R.id.et_old_pwd, old);
		type(screen, R.id.et_new_pwd, fresh);
		type(screen, R.id.et_new_confirm_pwd, confirm);
		click(screen, R.id.btn_update_pwd);
	}

	/** Submits an order as the booking form does, for the logged-in tenant; answers its number. */
	protected static String placeOrder(String resourceCode, String mode, LocalDate from, LocalDate to,
			String online, String confirmType) {
		Request request = Request.getInstant();
		request.setParameter("resourceCode", resourceCode);
		request.setParameter("leaseFrom", from.toString());
		request.setParameter("leaseTo", to.toString());
		request.setParameter("contactName", "王小明");
		request.setParameter("contactMobile", TENANT);
		request.setParameter("personCount", "1");
		request.setParameter("confirmType", confirmType);
		request.setParameter("online", online);
		String json = ApiClient.postForText(RuntimeEnvironment.getApplication(), "/orderplace/pub/" + mode + ".json",
				request, App.getInstance());
		Map<?, ?> feedback = (Map<?, ?>) ApiClient.gson.fromJson(json, Map.class).get("feedback");
		return (String) ((Map<?, ?>) feedback.get("content")).get("orderNumber");
	}

	/** The next activity the app started, or null. */
	protected static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Waits for the app to start an activity of the class, passing over others; answers its intent. */
	protected static Intent waitStarted(Class<? extends Activity> type) {
		Intent[] found = new Intent[1];
		waitFor(() -> {
			Intent next = nextStarted();
			if (next != null && next.getComponent() != null && type.getName().equals(next.getComponent().getClassName()))
				found[0] = next;
			return found[0] != null;
		});
		return found[0];
	}

	/** Opens the screen the caller last started for a result, with the caller's intent. */
	protected static <T extends Activity> T openForResult(Activity caller, Class<T> type) {
		Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
		if (!type.getName().equals(intent.getComponent().getClassName()))
			throw new AssertionError("started " + intent.getComponent().getClassName());
		return open(type, intent);
	}

	/** Waits for the screen to finish and hands its result to the caller that started it; answers its data. */
	protected static Intent returnResult(Activity caller, Activity screen) {
		waitFor(screen::isFinishing);
		ShadowActivity shadow = shadowOf(screen);
		shadowOf(caller).receiveResult(screen.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
		return shadow.getResultIntent();
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		view.performClick();
	}

	protected static void click(View root, int id) {
		root.findViewById(id).performClick();
	}

	protected static void type(Activity activity, int id, String value) {
		((EditText) activity.findViewById(id)).setText(value);
	}

	protected static void type(View root, int id, String value) {
		((EditText) root.findViewById(id)).setText(value);
	}

	/** The fragment the activity holds under the tag, or null. */
	protected static Fragment fragment(Activity activity, String tag) {
		return activity.getFragmentManager().findFragmentByTag(tag);
	}

	/** The view with the id in the popup window shown last. */
	protected static View popup(int id) {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Does the action and waits for the toast that it leads to; answers the toast's text. */
	protected static String toastAfter(Runnable action) {
		ShadowToast.reset();
		action.run();
		waitFor(() -> ShadowToast.shownToastCount() > 0);
		return toast();
	}

	/** The message of the dialog shown last, on the app's error or two-button layout, while it shows; or null. */
	protected static String dialogMessage() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog == null || !dialog.isShowing())
			return null;
		View message = dialog.findViewById(R.id.tv_error_msg);
		if (message == null)
			message = dialog.findViewById(R.id.tv_dialog_msg);
		return message == null ? null : ((TextView) message).getText().toString();
	}

	/** Waits for a dialog with the message. */
	protected static void waitDialog(String message) {
		waitFor(() -> message.equals(dialogMessage()));
	}

	/** Taps a view of the dialog shown last. */
	protected static void clickInDialog(int id) {
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
	}

	/** The app's call dialog shows the number, and its call button dials it. */
	protected static void assertDials(String number) {
		assertEquals(number, dialogMessage());
		clickInDialog(R.id.btn_dialog_call);
		Intent call = nextStarted();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + number, call.getDataString());
	}

	/** Whether the app's loading dialog is showing. */
	protected static boolean loading() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog instanceof ProgressDialog && dialog.isShowing();
	}

	/** Runs the main looper until no background task runs and no loading dialog shows. */
	protected static void waitLoaded() {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		waitFor(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty() && !loading());
		idle();
	}
}
