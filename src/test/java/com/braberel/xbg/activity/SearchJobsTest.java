package com.braberel.xbg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.braberel.xbg.R;
import com.braberel.xbg.utils.CommonUtils;
import com.braberel.xbg.widget.ganded.MenuDao;
import com.braberel.xbg.widget.ganded.MenuItem;

/**
 * The search tab's form (T06), the result list with its sort and filters (T07) and the base-data
 * sync into SQLite that the filter menus read (S03).
 */
public class SearchJobsTest extends TenantJobsCase {

	/** T06: rent type and mode from the pickers, a range picked backwards, a keyword; then the results. */
	@Test
	public void formSearchesChosenTypeModeDatesAndKeyword() {
		XBGActivity tabs = open(XBGActivity.class);
		SearchActivity search = open(SearchActivity.class);
		assertEquals("月租", text(search, R.id.tv_search_rent_mode));
		click(search, R.id.rela_search_rent_type);
		pick(1);
		assertEquals("会议室", text(search, R.id.tv_search_rent_type));
		assertEquals("日租", text(search, R.id.tv_search_rent_mode));
		click(search, R.id.rela_search_rent_mode);
		pick(1);
		assertEquals("时租", text(search, R.id.tv_search_rent_mode));

		click(search, R.id.rela_search_date);
		Dialog calendar = ShadowDialog.getLatestDialog();
		clickInDialog(R.id.popupwindow_calendar_next_month);
		tapDay(calendar, 12);
		tapDay(calendar, 5);
		Calendar next = Calendar.getInstance();
		next.add(Calendar.MONTH, 1);
		String month = String.format(Locale.CHINA, "%tY-%<tm-", next);
		assertEquals(month + "05", text(search, R.id.tv_search_indate));
		assertEquals(month + "12", text(search, R.id.tv_search_outdate));

		type(search, R.id.edit_search_lbs_area, "陆家嘴");
		click(search, R.id.btn_search_submit);
		Intent sent = nextStarted();
		assertEquals("2", sent.getStringExtra("rentTypeCode"));
		assertEquals("h", sent.getStringExtra("rentModeCode"));
		assertEquals(month + "05", sent.getStringExtra("fromDate"));
		SearchResultActivity results = open(SearchResultActivity.class, sent);
		waitFor(() -> titles(results).size() > 0);
		assertEquals("[陆家嘴多功能会议室(陆家嘴金融中心), 陆家嘴董事会议室(陆家嘴金融中心)]",
				String.valueOf(titles(results)));

		// A booking made from these results comes back as RESULT_OK and shows the order tab.
		shadowOf(search).receiveResult(sent, Activity.RESULT_OK, null);
		assertEquals("order", shadowOf(tabs.getTabHost()).getCurrentTabSpec().getTag());
	}

	/** T05 on a result row: logged out the heart opens login, and the row is added once that succeeds. */
	@Test
	public void resultRowHeartLogsInThenAdds() {
		SearchResultActivity results = open(SearchResultActivity.class, meetingRooms());
		waitFor(() -> titles(results).size() == 4);
		click(results, R.id.imgview_index_adapter_collect);
		loginFor(results);
		waitFor(() -> "收藏成功".equals(toast()));
		SearchResultActivity again = open(SearchResultActivity.class, meetingRooms());
		waitFor(() -> titles(again).size() == 4);
		assertEquals("yes", row(again, 0).get("isCollect"));
		assertEquals(null, row(again, 1).get("isCollect"));
	}

	/** T07: the sort picker reorders by price both ways. */
	@Test
	public void sortByPriceReordersResults() {
		SearchResultActivity results = open(SearchResultActivity.class, meetingRooms());
		waitFor(() -> titles(results).size() == 4);
		click(results, R.id.lay_search_result_orderby);
		pick(1);
		waitFor(() -> titles(results).get(0).startsWith("陆家嘴董事会议室"));
		click(results, R.id.lay_search_result_orderby);
		pick(2);
		waitFor(() -> titles(results).get(0).startsWith("静安小型会议室"));
	}

	/** T07: a keyword search shows ten rows; dragging to the end loads the last page, still filtered. */
	@Test
	public void dragToEndLoadsNextPageOfKeywordHits() {
		SearchActivity search = open(SearchActivity.class);
		click(search, R.id.rela_search_rent_type);
		pick(3);
		type(search, R.id.edit_search_lbs_area, "共享");
		click(search, R.id.btn_search_submit);
		SearchResultActivity results = open(SearchResultActivity.class, nextStarted());
		waitFor(() -> titles(results).size() == 10);
		dragToEnd(results);
		waitFor(() -> titles(results).size() > 10);
		waitLoaded();
		assertEquals(12, titles(results).size());
		for (String title : titles(results)) {
			assertTrue(title, title.contains("共享"));
		}
		assertEquals(results.totalPage, results.currentPage);
		dragToEnd(results);
		waitFor(() -> "已没有更多内容了！".equals(String.valueOf(results.loadMoreText.getText())));
		waitLoaded();
		assertEquals(12, titles(results).size());
	}

	/**
	 * S03 and T07: after the version check the search tab stores the filter data in SQLite; the
	 * price and location menus read it and narrow the list, and a group picked in the sift menu
	 * shows its own choices.
	 */
	@Test
	public void syncedMenusFilterByPriceAndPlate() {
		WelcomeActivity welcome = open(WelcomeActivity.class);
		waitFor(() -> welcome.findViewById(R.id.viewpager).getVisibility() == View.VISIBLE);
		open(SearchActivity.class);
		MenuDao menus = new MenuDao(RuntimeEnvironment.getApplication());
		waitFor(() -> menus.querySecondItems("mode", "2") != null);
		assertEquals(0, menus.queryFirstItems("select * from FirstTable where flag = 9").size());

		SearchResultActivity results = open(SearchResultActivity.class, meetingRooms());
		waitFor(() -> titles(results).size() == 4);
		click(results, R.id.lay_search_result_price);
		idle();
		clickRow(results, R.id.listView2, "1000-2000");
		waitFor(() -> titles(results).size() == 3);

		click(results, R.id.lay_search_result_location);
		idle();
		ListView first = (ListView) results.findViewById(R.id.lv_location_first);
		first.performItemClick(null, position(first, "区域"), 0);
		ListView second = (ListView) results.findViewById(R.id.lv_location_second);
		second.performItemClick(null, position(second, "浦东新区"), 0);
		ListView third = (ListView) results.findViewById(R.id.lv_location_third);
		third.performItemClick(null, position(third, "陆家嘴"), 0);
		waitFor(() -> titles(results).size() == 2);
		assertEquals("[陆家嘴多功能会议室(陆家嘴金融中心), 陆家嘴董事会议室(陆家嘴金融中心)]",
				String.valueOf(titles(results)));

		click(results, R.id.lay_search_result_sift);
		idle();
		clickRow(results, R.id.listView, "面积");
		ListView areas = (ListView) results.findViewById(R.id.listView2);
		assertEquals(areas.getAdapter().getCount(), areas.getCount());
	}

	/** The result list as the home tile 会议室 opens it: today to tomorrow, by the day. */
	private static Intent meetingRooms() {
		String today = CommonUtils.getToday();
		return new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class)
				.putExtra("destination", "上海").putExtra("cityCode", "45").putExtra("fromDate", today)
				.putExtra("toDate", CommonUtils.getNextDay(today)).putExtra("rentTypeCode", "2")
				.putExtra("rentTypeValue", "会议室").putExtra("rentModeCode", "d").putExtra("rentModeValue", "日租")
				.putExtra("keyword", "");
	}

	/** Drags the result list up slowly, as a finger does, until its last row shows, and lets go. */
	private static void dragToEnd(SearchResultActivity results) {
		ListView list = (ListView) results.findViewById(R.id.lv_search_result);
		for (int drag = 0; drag < 10 && list.getLastVisiblePosition() < list.getCount() - 1; drag++) {
			long time = SystemClock.uptimeMillis();
			float x = list.getWidth() / 2f, y = list.getHeight() - 10;
			list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
			for (; y > 10; y -= 20) {
				time += 100;
				list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, x, y, 0));
			}
			time += 100;
			list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0));
			idle();
		}
	}

	/** Taps an entry of the latest picker popup. */
	private static void pick(int position) {
		((ListView) popup(R.id.poput_listview)).performItemClick(null, position, 0);
	}

	private static void tapDay(Dialog calendar, int day) {
		AdapterView<?> grid = (AdapterView<?>) calendar.findViewById(R.id.popupwindow_calendar);
		ListAdapter days = (ListAdapter) grid.getAdapter();
		for (int i = 0; i < days.getCount(); i++) {
			if (days.getItem(i) != null && ((String) days.getItem(i)).endsWith(String.format("-%02d", day))) {
				grid.performItemClick(null, i, i);
				return;
			}
		}
	}

	/** The result rows, in list order. */
	@SuppressWarnings("unchecked")
	private static List<HashMap<String, Object>> rows(SearchResultActivity results) {
		ListAdapter adapter = ((ListView) results.findViewById(R.id.lv_search_result)).getAdapter();
		List<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i) instanceof HashMap) {
				rows.add((HashMap<String, Object>) adapter.getItem(i));
			}
		}
		return rows;
	}

	private static HashMap<String, Object> row(SearchResultActivity results, int index) {
		return rows(results).get(index);
	}

	private static List<String> titles(SearchResultActivity results) {
		List<String> titles = new ArrayList<String>();
		for (HashMap<String, Object> row : rows(results)) {
			titles.add(String.valueOf(row.get("title")));
		}
		return titles;
	}

	private static int position(ListView list, String label) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (label.equals(((MenuItem) list.getAdapter().getItem(i)).getLabel())) {
				return i;
			}
		}
		throw new AssertionError(label + " not listed");
	}

	/** Taps a row of a GangedMenuView list, whose rows take the clicks themselves. */
	private static void clickRow(SearchResultActivity results, int listId, String label) {
		ListView list = (ListView) results.findViewById(listId);
		int at = position(list, label);
		TextView row = (TextView) list.getAdapter().getView(at, null, list);
		row.performClick();
	}
}
