/*
 * Shows metro stations held as string maps, drawing each map's label as the row text. A map whose
 * select value is exactly "1" gets the highlight text color and a visible arrow. Selection lives
 * in the maps themselves, so the display follows whatever select values they hold when each row is
 * bound.
 */
package com.braberel.xbg.lessor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.braberel.xbg.R;

import java.util.ArrayList;
import java.util.HashMap;

public class MetroStationAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Package-private and held by reference. Each map supplies a label and, optionally, select.
	 */
	ArrayList<HashMap<String, String>> stations;

	public MetroStationAdapter(Context context, ArrayList<HashMap<String, String>> stations) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.stations = stations;
	}

	@Override
	public int getCount() {
		return stations.size();
	}

	@Override
	public Object getItem(int position) {
		return stations.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MetroStationViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.z_metro_station_fragment, null);
			holder = new MetroStationViewHolder();
			
			holder.labelText = (TextView) convertView.findViewById(R.id.tv_metro_line_station);
			holder.arrowImage = (ImageView) convertView.findViewById(R.id.img_metro_station_right);
			
			convertView.setTag(holder);
		} else {
			holder = (MetroStationViewHolder) convertView.getTag();
		}
		
		// Nothing is bound for an empty list; otherwise position is taken as a valid index.
		if (stations != null && stations.size() > 0) {
			HashMap<String, String> map = stations.get(position);
			String select = map.get("select");
			// Any value other than "1", including a missing key, counts as unselected. Each branch
			// sets both the color and the arrow, so recycled views are fully reset.
			if (!TextUtils.isEmpty(select) && "1".equals(select)) {
				holder.labelText.setTextColor(context.getResources().getColor(R.color.login_text_color));
				holder.arrowImage.setVisibility(View.VISIBLE);
			} else {
				holder.labelText.setTextColor(context.getResources().getColor(R.color.text_color));
				holder.arrowImage.setVisibility(View.GONE);
			}
			holder.labelText.setText(map.get("label"));
		}
		return convertView;
	}

	private class MetroStationViewHolder {
		private TextView labelText;
		private ImageView arrowImage;
	}
}
