package com.braberel.xbg.widget.datewheel;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braberel.xbg.R;
import com.braberel.xbg.activity.ProfileActivity;
import com.braberel.xbg.lessor.activity.LeaseProfileActivity;
import com.braberel.xbg.widget.area.ScrollerNumberPicker;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Birthday picker: year, month and day wheels with cancel and confirm, shown in the dialog the
 * activity puts in the public field. Confirm hands the date as "yyyy-MM-dd" to the profile
 * activity's updateBirthday, which shows it in the date field once the server took it.
 */
public class DateWheelView extends LinearLayout implements View.OnClickListener,
		ScrollerNumberPicker.OnSelectListener {

	private static final int FIRST_YEAR = 1940;

	public Dialog dialog;

	private final Activity activity;
	private final ScrollerNumberPicker yearPicker;
	private final ScrollerNumberPicker monthPicker;
	private final ScrollerNumberPicker dayPicker;
	private final int lastYear;

	/**
	 * @param dateText the field showing the birthday (the activity fills it)
	 * @param date the current birthday, "yyyy-MM-dd", which the wheels start on; empty or
	 *            unreadable starts them on 1 January 1990
	 */
	public DateWheelView(Activity activity, TextView dateText, String date) {
		super(activity);
		this.activity = activity;
		lastYear = Calendar.getInstance().get(Calendar.YEAR);
		int year = 1990, month = 1, day = 1;
		if (date != null && date.matches("\\d{4}-\\d{1,2}-\\d{1,2}")) {
			String[] parts = date.split("-");
			year = Integer.parseInt(parts[0]);
			month = Integer.parseInt(parts[1]);
			day = Integer.parseInt(parts[2]);
		}
		year = Math.max(FIRST_YEAR, Math.min(lastYear, year));
		month = Math.max(1, Math.min(12, month));

		View view = LayoutInflater.from(activity).inflate(R.layout.datefield_layout, this, false);
		yearPicker = (ScrollerNumberPicker) view.findViewById(R.id.year);
		monthPicker = (ScrollerNumberPicker) view.findViewById(R.id.month);
		dayPicker = (ScrollerNumberPicker) view.findViewById(R.id.day);
		view.findViewById(R.id.btn_detefiled_cancel).setOnClickListener(this);
		view.findViewById(R.id.btn_detefiled_confirm).setOnClickListener(this);

		yearPicker.setData(numbers(FIRST_YEAR, lastYear, "年"));
		yearPicker.setDefault(year - FIRST_YEAR);
		monthPicker.setData(numbers(1, 12, "月"));
		monthPicker.setDefault(month - 1);
		dayPicker.setData(numbers(1, daysInMonth(year, month), "日"));
		dayPicker.setDefault(Math.max(1, Math.min(day, daysInMonth(year, month))) - 1);
		yearPicker.setOnSelectListener(this);
		monthPicker.setOnSelectListener(this);
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	private static ArrayList<String> numbers(int from, int to, String unit) {
		ArrayList<String> list = new ArrayList<String>();
		for (int i = from; i <= to; i++) {
			list.add(i + unit);
		}
		return list;
	}

	private static int daysInMonth(int year, int month) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month - 1, 1);
		return c.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	private int selected(ScrollerNumberPicker picker) {
		String text = picker.getSelectedText();
		return Integer.parseInt(text.substring(0, text.length() - 1));
	}

	/** A new year or month gives the day wheel that month's number of days. */
	@Override
	public void onSelect(int id, String text) {
		int days = daysInMonth(selected(yearPicker), selected(monthPicker));
		int day = Math.min(selected(dayPicker), days);
		dayPicker.setData(numbers(1, days, "日"));
		dayPicker.setDefault(day - 1);
	}

	@Override
	public void onScrollEnd(int id, String text) {
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_detefiled_confirm) {
			String date = String.format("%04d-%02d-%02d", selected(yearPicker), selected(monthPicker),
					selected(dayPicker));
			if (activity instanceof ProfileActivity) {
				((ProfileActivity) activity).updateBirthday(date);
			} else if (activity instanceof LeaseProfileActivity) {
				((LeaseProfileActivity) activity).updateBirthday(date);
			}
		}
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
