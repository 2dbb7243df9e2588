/*
 * Backs a list of check boxes, one per pay-type label, and keeps each row's ticked state in a
 * sparse array keyed by position, so recycled row views show the right state. getView binds the
 * label and the stored flag, then installs a listener that writes later changes back to that same
 * array.
 */
package com.braberel.xbg.lessor.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.braberel.xbg.R;

import java.util.ArrayList;

public class CheckInPayTypeAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<String> payTypes;
	/**
	 * Keyed by row position; a position never toggled reads as false, so every box starts
	 * unchecked until the user ticks it.
	 */
	private SparseBooleanArray checkedStates = new SparseBooleanArray();
	
	public CheckInPayTypeAdapter(Context context, ArrayList<String> payTypes) {
		this.context = context;
		this.payTypes = payTypes;
		this.inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return payTypes.size();
	}

	@Override
	public Object getItem(int position) {
		return payTypes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CheckInPayTypeViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.z_checkin_paytype_adapter, null);
			holder = new CheckInPayTypeViewHolder();
			
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.cbox_checkin_paytype_adapter);
			convertView.setTag(holder);
		} else {
			holder = (CheckInPayTypeViewHolder) convertView.getTag();
		}
		
		// The label and the checked state are bound per row.
		holder.checkBox.setText(payTypes.get(position));
		final int pos = position;
		// The old listener is cleared before setChecked, so restoring a recycled view's state does
		// not fire the previous row's listener and overwrite that row's stored flag.
		holder.checkBox.setOnCheckedChangeListener(null);
		holder.checkBox.setChecked(checkedStates.get(pos));
		// The listener captures pos, so a toggle is stored under the row this view is bound to at
		// that moment.
		holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				checkedStates.put(pos, isChecked);
			}
		});
		return convertView;
	}

	public class CheckInPayTypeViewHolder {
		private CheckBox checkBox;
	}
}
