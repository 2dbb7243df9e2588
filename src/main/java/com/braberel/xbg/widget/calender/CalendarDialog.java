package com.braberel.xbg.widget.calender;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.braberel.xbg.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Month calendar shown at the bottom of the screen as soon as it is built. Days before today and
 * the given unavailable days cannot be picked. In single mode a tapped day goes to onDateClicked
 * with the anchor view and the dialog closes; in range mode the first tapped day goes to
 * onDateClicked and the second closes the dialog through onDateRangeSelected(first, second).
 * Dates are "yyyy-MM-dd".
 */
public class CalendarDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {

	/** Told the days the user tapped. */
	public interface CalendarSelectListener {
		void onDateClicked(View view, String date);

		void onDateRangeSelected(String dateStart, String dateEnd);
	}

	private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
	private final View anchor;
	private final CalendarSelectListener listener;
	private final Set<String> unavailable = new HashSet<String>();
	private final Set<String> marked = new HashSet<String>();
	private final boolean single;
	private final String today;
	/** First day of the month shown. */
	private final Calendar month = Calendar.getInstance();
	private String rangeStart;
	private final TextView monthText;
	private final DayAdapter dayAdapter = new DayAdapter();

	/** A range-mode calendar; range holds the days to show as picked. */
	public CalendarDialog(Activity activity, View anchor, CalendarSelectListener listener,
			ArrayList<String> unavailableDays, ArrayList<String> range) {
		this(activity, anchor, listener, unavailableDays, range, false);
	}

	public CalendarDialog(Activity activity, View anchor, CalendarSelectListener listener,
			ArrayList<String> unavailableDays, ArrayList<String> range, boolean single) {
		super(activity);
		this.anchor = anchor;
		this.listener = listener;
		this.single = single;
		if (unavailableDays != null) {
			unavailable.addAll(unavailableDays);
		}
		if (range != null) {
			marked.addAll(range);
		}
		today = format.format(Calendar.getInstance().getTime());

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.popupwindow_calendar);
		monthText = (TextView) findViewById(R.id.popupwindow_calendar_month);
		findViewById(R.id.popupwindow_calendar_last_month).setOnClickListener(this);
		findViewById(R.id.popupwindow_calendar_next_month).setOnClickListener(this);
		GridView grid = (GridView) findViewById(R.id.popupwindow_calendar);
		grid.setAdapter(dayAdapter);
		grid.setOnItemClickListener(this);

		month.set(Calendar.DAY_OF_MONTH, 1);
		String first = firstOf(range);
		if (first != null && first.compareTo(today) > 0) {
			// Opens on the month of the range already picked.
			month.set(Integer.parseInt(first.substring(0, 4)), Integer.parseInt(first.substring(5, 7)) - 1, 1);
		}
		showMonth();

		setCanceledOnTouchOutside(true);
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		if (!activity.isFinishing()) {
			show();
		}
	}

	private static String firstOf(List<String> dates) {
		String first = null;
		if (dates != null) {
			for (String date : dates) {
				if (date != null && date.matches("\\d{4}-\\d{2}-\\d{2}") && (first == null || date.compareTo(first) < 0)) {
					first = date;
				}
			}
		}
		return first;
	}

	private void showMonth() {
		monthText.setText(String.format(Locale.CHINA, "%d年%d月", month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1));
		dayAdapter.fill();
	}

	private boolean isCurrentMonthOrEarlier() {
		Calendar now = Calendar.getInstance();
		return month.get(Calendar.YEAR) * 12 + month.get(Calendar.MONTH) <= now.get(Calendar.YEAR) * 12
				+ now.get(Calendar.MONTH);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.popupwindow_calendar_last_month) {
			// Months before the current one hold no day that can be picked.
			if (isCurrentMonthOrEarlier()) {
				return;
			}
			month.add(Calendar.MONTH, -1);
		} else {
			month.add(Calendar.MONTH, 1);
		}
		showMonth();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String date = dayAdapter.getItem(position);
		if (date == null || !dayAdapter.isEnabled(position)) {
			return;
		}
		if (single) {
			listener.onDateClicked(anchor, date);
			dismiss();
		} else if (rangeStart == null) {
			rangeStart = date;
			marked.clear();
			marked.add(date);
			dayAdapter.notifyDataSetChanged();
			listener.onDateClicked(anchor, date);
		} else {
			listener.onDateRangeSelected(rangeStart, date);
			dismiss();
		}
	}

	/** The cells of the month shown: blanks before the 1st (weeks start on Sunday), then the days. */
	private class DayAdapter extends BaseAdapter {
		private final List<String> days = new ArrayList<String>();

		void fill() {
			days.clear();
			Calendar day = (Calendar) month.clone();
			int blanks = day.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
			for (int i = 0; i < blanks; i++) {
				days.add(null);
			}
			int count = day.getActualMaximum(Calendar.DAY_OF_MONTH);
			for (int i = 0; i < count; i++) {
				days.add(format.format(day.getTime()));
				day.add(Calendar.DAY_OF_MONTH, 1);
			}
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return days.size();
		}

		@Override
		public String getItem(int position) {
			return days.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			String date = days.get(position);
			return date != null && date.compareTo(today) >= 0 && !unavailable.contains(date);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView cell = (TextView) convertView;
			Resources res = getContext().getResources();
			if (cell == null) {
				cell = new TextView(getContext());
				cell.setGravity(Gravity.CENTER);
				cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, res.getDisplayMetrics());
				cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
			}
			String date = days.get(position);
			if (date == null) {
				cell.setText("");
				cell.setBackgroundColor(0);
				return cell;
			}
			cell.setText(String.valueOf(Integer.parseInt(date.substring(8))));
			if (!isEnabled(position)) {
				cell.setTextColor(res.getColor(R.color.calendar_day_unavailable));
				cell.setBackgroundColor(0);
			} else if (marked.contains(date)) {
				cell.setTextColor(res.getColor(R.color.calendar_day_picked_text));
				cell.setBackgroundColor(res.getColor(R.color.calendar_day_picked));
			} else {
				cell.setTextColor(res.getColor(date.equals(today) ? R.color.calendar_day_today : R.color.calendar_day_text));
				cell.setBackgroundColor(0);
			}
			return cell;
		}
	}
}
