/*
 * Binds room entries from string maps to recycled rows of an image and a title, handing image
 * loading to the supplied ImageLoader with the supplied display options.
 */
package com.braberel.xbg.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.braberel.xbg.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class OtherRoomAdapter extends BaseAdapter {

	private Context context;

	private ArrayList<HashMap<String, String>> rooms;
	private LayoutInflater inflater;

	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;

	public OtherRoomAdapter(Context context, ImageLoader imageLoader, DisplayImageOptions displayOptions, ArrayList<HashMap<String, String>> rooms) {
		this.context = context;
		this.imageLoader = imageLoader;
		this.displayOptions = displayOptions;
		this.rooms = rooms;
		this.inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return rooms.size();
	}

	@Override
	public Object getItem(int position) {
		return rooms.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OtherRoomHolder holder = null;
		if (convertView == null) {
			holder = new OtherRoomHolder();
			convertView = inflater.inflate(R.layout.other_room_adapter, null);
			holder.imageView = (ImageView) convertView.findViewById(R.id.img_other_room_adapter);
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_other_room_adapter);
			// The holder is kept as the view's tag so a recycled row reuses its looked-up views.
			convertView.setTag(holder);
		} else {
			holder = (OtherRoomHolder) convertView.getTag();
		}

		HashMap<String, String> map = rooms.get(position);
		String imgUrl = map.get("imageUrl");
		// An empty URL first gets the launcher icon, but displayImage is still called for every
		// row, so the given options decide what an empty URL finally shows.
		if (TextUtils.isEmpty(imgUrl)) {
			holder.imageView.setImageResource(R.drawable.ic_launcher);
		}
		imageLoader.displayImage(imgUrl, holder.imageView, displayOptions);
		// A missing "resourceTitle" key yields null, which the TextView shows as empty text.
		holder.titleView.setText(map.get("resourceTitle"));

		return convertView;
	}

	private class OtherRoomHolder {
		private ImageView imageView;
		private TextView titleView;
	}

}
