package com.braberel.xbg.lessor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.braberel.xbg.R;

import java.util.ArrayList;

/**
 * Shows one checkbox per pay type string, with the string as the checkbox label.
 */
public class CheckInPayTypeAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<String> payTypes;
	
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
		// Item ids are always 0, so ids do not identify rows.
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
		
		// Only the label is bound per row. The checked state is left as the view already holds it.
		holder.checkBox.setText(payTypes.get(position));
		return convertView;
	}

	public class CheckInPayTypeViewHolder {
		private CheckBox checkBox;
	}
}
