/*
 * Adapter that lists invoice titles, one map of string fields per row, with a fixed-width
 * right-hand area. getView inflates a row or reuses one, sets the title text, and attaches a
 * TitleClickListener that holds the row's position. That listener relays clicks to the
 * TitleItemListener set through setItemClickListener.
 */
package com.braberel.xbg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braberel.xbg.R;

import java.util.ArrayList;
import java.util.HashMap;

public class InvoiceTitleAdapter2 extends BaseAdapter {

	private LayoutInflater inflater;

	private Context context;

	/**
	 * Read by TitleClickListener when a click happens; while it is null, clicks on rows do
	 * nothing.
	 */
	TitleItemListener itemClickListener = null;

	private ArrayList<HashMap<String, String>> items;

	private int itemWidth = 0;

	public InvoiceTitleAdapter2(Context context,
			ArrayList<HashMap<String, String>> items, int itemWidth) {
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(context);
		this.itemWidth = itemWidth;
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
		// Always 0, so row ids carry no identity.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		TitleHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.invoice_title_adapter,
					null);
			holder = new TitleHolder();
			holder.leftItem = (RelativeLayout)convertView.findViewById(R.id.invoice_title_item_left);
			holder.rightItem = (RelativeLayout)convertView.findViewById(R.id.invoice_title_item_right);
			holder.titleView = ((TextView) convertView
					.findViewById(R.id.tv_invoice_adapter_title));
			convertView.setTag(holder);
		} else {
			holder = (TitleHolder) convertView.getTag();
		}
		// Applied again on every bind so reused rows also get itemWidth and the full row height
		// for the right-hand area.
		LinearLayout.LayoutParams rParams = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		holder.rightItem.setLayoutParams(rParams);
		holder.titleView.setText(items.get(position).get("invoice_title"));
		// Replaced on each bind so the click reports this position, not the one a recycled view
		// had before.
		holder.rightItem.setOnClickListener(new TitleClickListener(this, position));
		return convertView;
	}
	

	public void setItemClickListener(TitleItemListener listener) {
		this.itemClickListener = listener;
	}

	public final class TitleHolder {
		RelativeLayout leftItem;
		RelativeLayout rightItem;
		private TextView titleView;
	}

	public interface TitleItemListener {
		void onItemClick3(View v, int position);
	}

}
