/*
 * Lists metro lines as a menu column. The current line is marked by a white background, and any
 * line whose code is in the selected-station set is marked by text color. Callers change both
 * marks through the two setters. Neither setter calls notifyDataSetChanged, so the list shows the
 * new state only after the caller refreshes it.
 */
package com.braberel.xbg.lessor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.braberel.xbg.R;
import com.braberel.xbg.widget.ganded.MenuItem;

import java.util.ArrayList;

public class MetroLineAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<MenuItem> lines;
	/**
	 * A value of -1 matches no position, so no row starts with the selected background.
	 */
	private int selectedIndex = -1;
	/**
	 * Null until set, and null leaves every line in the normal text color. Entries are compared
	 * with each line's code, not its label.
	 */
	private ArrayList<String> selectedStations;
	
	public MetroLineAdapter(Context context, ArrayList<MenuItem> lines) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.lines = lines;
	}

	@Override
	public int getCount() {
		return lines.size();
	}

	@Override
	public Object getItem(int position) {
		return lines.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MetroLineViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.z_metro_line_fragment, null);
			holder = new MetroLineViewHolder();
			
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_metro_line_station);
			holder.arrowImage = (ImageView) convertView.findViewById(R.id.img_metro_line_right);
			
			convertView.setTag(holder);
		} else {
			holder = (MetroLineViewHolder) convertView.getTag();
		}
		
		// Both branches set the background, so a recycled view never keeps an earlier row's
		// highlight. For example, with selectedIndex 2, only the third row is white.
		if (position == selectedIndex) {
			holder.nameText.setBackgroundColor(context.getResources().getColor(R.color.white));
	    } else {
	    	holder.nameText.setBackgroundColor(context.getResources().getColor(R.color.menu_first_bg));
	    }
		
		// The arrow is hidden for every row in this list.
		holder.arrowImage.setVisibility(View.GONE);
		
		holder.nameText.setText(lines.get(position).getLabel());
		String code = lines.get(position).getCode();
		// The highlight color applies when the line's code appears anywhere in the set, so several
		// lines can be marked at once.
		if (selectedStations != null && selectedStations.contains(code)) {
			holder.nameText.setTextColor(context.getResources().getColor(R.color.login_text_color));
		} else {
			holder.nameText.setTextColor(context.getResources().getColor(R.color.text_color));
		}
		
		return convertView;
	}

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}
	
	public void setSelectedStations(ArrayList<String> selectedStations) {
		this.selectedStations = selectedStations;
	}

	private class MetroLineViewHolder {
		private TextView nameText;
		private ImageView arrowImage;
	}
}
