/*
 * Drop-down list popup that is shown under an anchor view as soon as it is built. Each item map
 * supplies a "popup_key" string, shown as the row text, and a "popup_value" string. When a row is
 * clicked, both strings go to the SelectCallback and the popup closes. SelectAdapter renders the
 * same item list that onItemClick reads, so a row position is a direct index into it.
 */
package com.braberel.xbg.widget;

import annotation.ClassLabel;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.braberel.xbg.R;

import java.util.ArrayList;
import java.util.HashMap;

@ClassLabel(label = "ViewConstructor")
public class SelectPopupWindow extends PopupWindow implements AdapterView.OnItemClickListener {
	private Context context;
	private ArrayList<HashMap<String, String>> items;
	private View anchorView;
	private SelectCallback callback;
	LinearLayout layout;
	private ListView listView;

	/**
	 * The constructor itself shows the popup through initView, so the anchor view must already be
	 * attached to a window when this runs.
	 */
	public SelectPopupWindow(Context context, View view, SelectCallback callback, ArrayList<HashMap<String, String>> items) {
		this.context = context;
		this.anchorView = view;
		this.callback = callback;
		this.items = items;

		initView();
	}

	@SuppressWarnings("deprecation")
	private void initView() {
		View view = View.inflate(context, R.layout.popup_bt, null);
		this.layout = (LinearLayout) view.findViewById(R.id.pop_layout);
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.popup_in);
		layout.startAnimation(animation);

		listView = (ListView) view.findViewById(R.id.poput_listview);
		listView.setAdapter(new SelectAdapter(context, items));
		listView.setOnItemClickListener(this);
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		// Height is a fixed 300 pixels, because setHeight takes pixels; a longer list scrolls
		// inside the ListView.
		this.setHeight(300);
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setFocusable(true);
		this.setContentView(view);
		this.showAsDropDown(anchorView);
		this.update();
		// Releasing a touch above the list layout's top closes the popup; see
		// SelectPopupTouchListener.
		layout.setOnTouchListener(new SelectPopupTouchListener(this));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Looks up the row by position in the items list the adapter shows. If a map lacks one of
		// the keys, HashMap.get passes null for that argument.
		callback.onSelect(items.get(position).get("popup_key"), items.get(position).get("popup_value"));
		dismiss();
	}

	public interface SelectCallback {
		public void onSelect(String label, String value);
	}

	public class SelectAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private Context context;
		private ArrayList<HashMap<String, String>> items;

		public SelectAdapter(Context context, ArrayList<HashMap<String, String>> items) {
			this.context = context;
			this.items = items;
			inflater = LayoutInflater.from(this.context);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so rows are told apart only by position.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new row is inflated once and its TextView cached in a ViewHolder tag; a recycled
			// row just reads that tag before being rebound.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.popu_item, null);
				holder = new ViewHolder();
				holder.label = (TextView) convertView.findViewById(R.id.tv_popup_item);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.label.setText(items.get(position).get("popup_key"));
			return convertView;
		}

		class ViewHolder {
			private TextView label;
		}

	}
}
