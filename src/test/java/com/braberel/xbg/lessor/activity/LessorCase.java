package com.braberel.xbg.lessor.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import com.braberel.xbg.App;
import com.braberel.xbg.AppTestCase;
import com.braberel.xbg.R;
import com.braberel.xbg.utils.CommonUtils;

/**
 * Lessor screens: logs the lessor in, opens a tab of the lessor main screen, and lets screens that
 * embed list activities through a LocalActivityManager run under Robolectric.
 */
@Config(shadows = DeviceTabHost.class)
public abstract class LessorCase extends AppTestCase {

	/**
	 * The app's loading dialog, kept in a static field, belongs to the previous test's activity.
	 * Robolectric's ActivityThread has no system context, its sandbox-activity check asks a package
	 * manager it lacks, and its shadow answers getParent() from its own field: each is set so that
	 * LocalActivityManager starts real child activities whose getParent() is the host.
	 */
	@Before
	public void embedChildActivities() throws Exception {
		Field loading = CommonUtils.class.getDeclaredField("loadingDialog");
		loading.setAccessible(true);
		loading.set(null, null);
		Application app = RuntimeEnvironment.getApplication();
		Object thread = Class.forName("android.app.ActivityThread").getMethod("currentActivityThread").invoke(null);
		Field system = thread.getClass().getDeclaredField("mSystemContext");
		system.setAccessible(true);
		system.set(thread, app.getBaseContext());
		Class<?> flags = Class.forName("com.android.sdksandbox.flags.Flags");
		Class<?> featureFlags = Class.forName("com.android.sdksandbox.flags.FeatureFlags");
		Field current = flags.getDeclaredField("FEATURE_FLAGS");
		current.setAccessible(true);
		current.set(null, Proxy.newProxyInstance(featureFlags.getClassLoader(), new Class<?>[] {featureFlags},
				(proxy, method, args) -> false));
		final Field parent = Activity.class.getDeclaredField("mParent");
		parent.setAccessible(true);
		app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			public void onActivityPreCreated(Activity a, Bundle b) {
				try {
					shadowOf(a).setParent((Activity) parent.get(a));
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}

			public void onActivityCreated(Activity a, Bundle b) {
			}

			public void onActivityStarted(Activity a) {
			}

			public void onActivityResumed(Activity a) {
			}

			public void onActivityPaused(Activity a) {
			}

			public void onActivityStopped(Activity a) {
			}

			public void onActivitySaveInstanceState(Activity a, Bundle b) {
			}

			public void onActivityDestroyed(Activity a) {
			}
		});
	}

	/** Logs the seed lessor in and opens the content of a tab of the lessor main screen. */
	protected static Activity openLessorTab(int tab) {
		return openLessorTab(LESSOR, tab);
	}

	/** Logs a lessor in through the lessor login screen and opens a tab of the main screen. */
	protected static Activity openLessorTab(String account, int tab) {
		Activity login = open(LeaseLoginActivity.class);
		((EditText) login.findViewById(R.id.edit_login_name)).setText(account);
		((EditText) login.findViewById(R.id.edit_password)).setText(PASSWORD);
		click(login, R.id.btn_login);
		waitFor(() -> App.getInstance().isLeaseLoggedIn());
		Intent main = nextStarted();
		LeaseIndexActivity index = open(LeaseIndexActivity.class, main);
		click(index, tab);
		Intent content = shadowOf(shadowOf(index.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
		return open(content.getComponent().getClassName(), content);
	}

	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T open(String type, Intent intent) {
		try {
			return open((Class<T>) Class.forName(type), intent);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The view of a data row of a list (header rows skipped). */
	protected static View row(ListView list, int i) {
		return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
	}

	protected static int rows(ListView list) {
		return list.getAdapter() == null ? 0
				: list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	protected static void clickRow(ListView list, int i) {
		list.performItemClick(row(list, i), list.getHeaderViewsCount() + i, 0);
	}

	/** Clicks a view of the dialog shown last. */
	protected static void clickInDialog(int id) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(id).performClick();
	}

	/** The message of the error dialog shown last, or null while none is showing. */
	protected static String errorShown() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		View text = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.tv_error_msg);
		return text == null ? null : ((TextView) text).getText().toString();
	}

	/**
	 * Books a resource as the seed tenant straight through the stand-in server, days from today:
	 * the order then waits for the lessor's confirmation.
	 */
	protected static String bookAsTenant(String resourceCode, int days) throws Exception {
		String cookie = post("/login/login.json", null, "account", TENANT, "password", PASSWORD, "accountType", "1")[1];
		String day = LocalDate.now().plusDays(days).toString();
		String body = post("/orderplace/pub/d.json", cookie, "resourceCode", resourceCode, "contactName", "王小明",
				"contactMobile", TENANT, "personCount", "1", "leaseFrom", day, "leaseTo", day, "online", "1",
				"confirmType", "1")[0];
		return body.replaceAll("(?s).*\"orderNumber\":\"([^\"]+)\".*", "$1");
	}

	/** Posts a form to the stand-in server; answers the body and the session cookie. */
	private static String[] post(String path, String cookie, String... form) throws Exception {
		StringBuilder data = new StringBuilder();
		for (int i = 0; i < form.length; i += 2)
			data.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + path).openConnection();
		c.setDoOutput(true);
		if (cookie != null)
			c.setRequestProperty("Cookie", cookie);
		try (OutputStream out = c.getOutputStream()) {
			out.write(data.toString().getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = c.getInputStream()) {
			String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			String set = c.getHeaderField("Set-Cookie");
			return new String[] {body, set == null ? cookie : set.split(";")[0]};
		}
	}
}
