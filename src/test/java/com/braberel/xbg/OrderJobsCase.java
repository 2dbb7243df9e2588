package com.braberel.xbg;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.Map;
import java.util.function.Predicate;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.braberel.xbg.activity.SearchDetailActivity;
import com.braberel.xbg.protol.ApiClient;
import com.braberel.xbg.protol.Request;
import com.braberel.xbg.utils.CommonUtils;

/**
 * Helpers for the tenant's booking and order job tests: the booking form over a resource's detail,
 * orders placed as that form places them, the app's calendar, dialogs, toasts and lists.
 */
public abstract class OrderJobsCase extends AppTestCase {

	/** The app's shared loading dialog belongs to an activity of an earlier test: it is dropped. */
	@Before
	public void forgetLoadingDialog() throws Exception {
		Field dialog = CommonUtils.class.getDeclaredField("loadingDialog");
		dialog.setAccessible(true);
		dialog.set(null, null);
	}

	/** Logs the tenant in, opens a resource's detail as the result list does and starts a booking. */
	protected static SearchDetailActivity book(String resourceCode, String rentModeCode) {
		loginTenant();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchDetailActivity.class)
				.putExtra("resourceCode", resourceCode).putExtra("rentModeCode", rentModeCode);
		SearchDetailActivity detail = open(SearchDetailActivity.class, intent);
		waitFor(() -> text(detail, R.id.tv_detail_result_amount).length() > 0);
		click(detail, R.id.btn_detail_result);
		waitFor(() -> fragment(detail, "order_info") != null && !loading());
		return detail;
	}

	/** Picks a day range on the booking form's day-lease fields and waits for the price. */
	protected static void pickDays(Fragment form, LocalDate from, LocalDate to) {
		click(form, R.id.tv_order_write_day_startdate);
		pickDay(from);
		click(form, R.id.tv_order_write_day_enddate);
		pickDay(to);
		waitFor(() -> text(form, R.id.tv_order_write_totalamount).length() > 0 && !loading());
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

	protected static Fragment fragment(Activity activity, String tag) {
		return activity.getFragmentManager().findFragmentByTag(tag);
	}

	protected static View view(Fragment fragment, int id) {
		return fragment.getView().findViewById(id);
	}

	protected static String text(Fragment fragment, int id) {
		return ((TextView) view(fragment, id)).getText().toString();
	}

	protected static void type(Fragment fragment, int id, String value) {
		((EditText) view(fragment, id)).setText(value);
	}

	protected static void click(Fragment fragment, int id) {
		view(fragment, id).performClick();
	}

	protected static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Whether the app's loading dialog is showing. */
	protected static boolean loading() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog instanceof android.app.ProgressDialog && dialog.isShowing();
	}

	/** Taps a day in the calendar dialog that is showing, turning its months forward as needed. */
	protected static void pickDay(LocalDate day) {
		Dialog calendar = ShadowDialog.getLatestDialog();
		AdapterView<?> grid = (AdapterView<?>) calendar.findViewById(R.id.popupwindow_calendar);
		for (int turns = 0; turns < 12; turns++) {
			for (int i = 0; i < grid.getAdapter().getCount(); i++) {
				if (day.toString().equals(grid.getAdapter().getItem(i))) {
					grid.performItemClick(null, i, i);
					idle();
					return;
				}
			}
			calendar.findViewById(R.id.popupwindow_calendar_next_month).performClick();
		}
		throw new AssertionError("no day " + day);
	}

	/** The message of the latest dialog built on the app's dialog layouts, if it shows. */
	protected static String dialogMessage() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog == null || !dialog.isShowing())
			return null;
		TextView message = (TextView) dialog.findViewById(R.id.tv_error_msg);
		if (message == null)
			message = (TextView) dialog.findViewById(R.id.tv_dialog_msg);
		return message == null ? null : message.getText().toString();
	}

	/** Taps the right-hand (confirm or call) button of the app's two-button dialog. */
	protected static void confirmDialog() {
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_call).performClick();
		idle();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Pulls a pull-to-refresh list down and lets go. */
	protected static void pull(View list) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 0, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 900, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 900, 0));
	}

	/** The shown row of a list whose view with the given id reads text, scrolling to it; or null. */
	protected static View row(ListView list, int id, String text) {
		return row(list, r -> r.findViewById(id) != null && text.equals(text(r, id)));
	}

	/** The first row of a shown list that matches, scrolling to it; or null. */
	protected static View row(ListView list, Predicate<View> match) {
		for (int p = 0; list.getVisibility() == View.VISIBLE && p < list.getCount(); p++) {
			list.setSelection(p);
			idle();
			for (int i = 0; i < list.getChildCount(); i++) {
				if (match.test(list.getChildAt(i)))
					return list.getChildAt(i);
			}
		}
		return null;
	}

	/** The next activity started for a result by the given activity. */
	protected static Intent nextStartedForResult(Activity activity) {
		return shadowOf(activity).getNextStartedActivityForResult().intent;
	}
}
