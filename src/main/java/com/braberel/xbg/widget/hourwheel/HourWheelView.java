package com.braberel.xbg.widget.hourwheel;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braberel.xbg.R;
import com.braberel.xbg.utils.CommonUtils;
import com.braberel.xbg.widget.area.ScrollerNumberPicker;

import java.util.ArrayList;

/**
 * Hour-rental time picker: a start-hour and an end-hour wheel (0:00 to 24:00) with cancel and
 * confirm, shown in the dialog the caller puts in the public field. Confirm checks that the
 * hours span at least the minimum rental and hands them to the OnHourRangeListener.
 */
public class HourWheelView extends LinearLayout implements View.OnClickListener {

	/** Told the two hours picked, start wheel first (they may come in either order). */
	public interface OnHourRangeListener {
		void onHourRangePicked(int hourIn, int hourOut);
	}

	private static final int LAST_HOUR = 24;

	public Dialog dialog;

	private final Activity activity;
	private final OnHourRangeListener listener;
	private final ScrollerNumberPicker startPicker;
	private final ScrollerNumberPicker endPicker;
	private final int minHours;

	/**
	 * @param hourText the field showing the start hour (the listener fills it)
	 * @param inDate, outDate the hours shown now, e.g. "9:00"; empty starts the wheels at 9:00
	 * @param rentalMin the minimum number of hours, or empty for one hour
	 */
	public HourWheelView(Activity activity, TextView hourText, OnHourRangeListener listener, String inDate,
			String outDate, String rentalMin) {
		super(activity);
		this.activity = activity;
		this.listener = listener;
		int min = 1;
		if (!TextUtils.isEmpty(rentalMin) && rentalMin.trim().matches("\\d+")) {
			min = Math.max(1, Integer.parseInt(rentalMin.trim()));
		}
		minHours = min;
		int start = hourOf(inDate, 9);
		int end = hourOf(outDate, Math.min(LAST_HOUR, start + minHours));

		View view = LayoutInflater.from(activity).inflate(R.layout.hourfield_layout, this, false);
		startPicker = (ScrollerNumberPicker) view.findViewById(R.id.wheel_start);
		endPicker = (ScrollerNumberPicker) view.findViewById(R.id.wheel_end);
		view.findViewById(R.id.btn_cancel).setOnClickListener(this);
		view.findViewById(R.id.btn_confirm).setOnClickListener(this);
		ArrayList<String> hours = new ArrayList<String>();
		for (int h = 0; h <= LAST_HOUR; h++) {
			hours.add(h + ":00");
		}
		startPicker.setData(hours);
		startPicker.setDefault(start);
		endPicker.setData(hours);
		endPicker.setDefault(end);
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/** The hour of a text like "9:00", or fallback when there is none. */
	private static int hourOf(String time, int fallback) {
		if (time != null && time.matches("\\d{1,2}(:\\d{2})?")) {
			int hour = Integer.parseInt(time.split(":")[0]);
			if (hour <= LAST_HOUR) {
				return hour;
			}
		}
		return fallback;
	}

	private static int hourOf(ScrollerNumberPicker picker) {
		return hourOf(picker.getSelectedText(), 0);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_confirm) {
			int hourIn = hourOf(startPicker);
			int hourOut = hourOf(endPicker);
			if (Math.abs(hourOut - hourIn) < minHours) {
				CommonUtils.showCenteredToast(activity, activity.getString(R.string.hour_wheel_min_rental, minHours));
				return;
			}
			listener.onHourRangePicked(hourIn, hourOut);
		}
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
