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
import android.widget.ListView;

import java.time.LocalDate;
import java.util.function.Predicate;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.braberel.xbg.activity.OrderDetailActivity;
import com.braberel.xbg.activity.SearchDetailActivity;

/**
 * Helpers for the tenant's booking and order job tests: the booking form over a resource's detail,
 * the app's calendar and lists, and fragments' views.
 */
public abstract class OrderJobsCase extends AppTestCase {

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

	/** Opens an order's detail as the order lists open it and waits for the order's state. */
	protected static OrderDetailActivity orderDetail(String orderNumber, String state) {
		OrderDetailActivity detail = open(OrderDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("orderNum", orderNumber));
		waitFor(() -> state.equals(text(detail, R.id.tv_order_detail_state)));
		return detail;
	}

	protected static View view(Fragment fragment, int id) {
		return fragment.getView().findViewById(id);
	}

	protected static String text(Fragment fragment, int id) {
		return text(fragment.getView(), id);
	}

	protected static void type(Fragment fragment, int id, String value) {
		type(fragment.getView(), id, value);
	}

	protected static void click(Fragment fragment, int id) {
		click(fragment.getView(), id);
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
