/*
 * Adapter that shows address entries as list rows, each entry a map of string fields, with the
 * right-hand area of every row set to a fixed width. getView inflates a row or reuses one, fills
 * it from the map at that position, and gives the right-hand area a new AddressItemClickListener.
 * That listener relays clicks, with the row's index, to the listener set through
 * setItemClickListener.
 */
package com.braberel.xbg.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braberel.xbg.R;
import com.braberel.xbg.stickylistheaders.StickyListHeadersListView;

import java.util.ArrayList;
import java.util.HashMap;

public class InvoiceAddressAdapter2 extends BaseAdapter implements StickyListHeadersListView.OnRefreshListener {

	private LayoutInflater inflater;

	private Context context;

	/**
	 * Package-visible so AddressItemClickListener can read it when a click happens; while it is
	 * null, clicks on rows are ignored.
	 */
	AddressItemListener itemClickListener;

	private ArrayList<HashMap<String, String>> items;

	/**
	 * Pixel width given to each row's right-hand area in getView.
	 */
	private int itemWidth;

	public InvoiceAddressAdapter2(Context context, ArrayList<HashMap<String, String>> items,
			int itemWidth) {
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
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		AddressHolder holder = null;
		// A row is built only when no recycled view is offered; storing the holder as the tag lets
		// reused rows skip the view lookups.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.invoice_addr_adapter,
					null);
			holder = new AddressHolder();
		
			holder.leftItem = (RelativeLayout)convertView.findViewById(R.id.item_left);
			holder.rightItem = (RelativeLayout)convertView.findViewById(R.id.item_right);
			holder.usernameView = ((TextView) convertView
					.findViewById(R.id.tv_invoice_addr_username));
			holder.phoneView = ((TextView) convertView
					.findViewById(R.id.tv_invoice_addr_phone));
			holder.areaView = ((TextView) convertView
					.findViewById(R.id.tv_invoice_addr_area));
			holder.postcodeView = ((TextView) convertView
					.findViewById(R.id.tv_invoice_addr_postcode));
			
			convertView.setTag(holder);
		} else {
			holder = (AddressHolder) convertView.getTag();
		}
		// Set on every bind, so recycled rows also get itemWidth and the full row height for the
		// right-hand area.
		LinearLayout.LayoutParams rParams = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		holder.rightItem.setLayoutParams(rParams);
		holder.usernameView.setText(items.get(position).get("invoice_username"));
		holder.phoneView.setText(items.get(position).get("invoice_phone"));
		String addressStr = items.get(position).get("addressStr");
		String addressDetail = items.get(position).get("invoice_detail_address");
		String addressCode = items.get(position).get("invoice_postcode");
		StringBuilder sb = new StringBuilder();
		if(!TextUtils.isEmpty(addressStr)){
			sb.append(addressStr);
		}
		if(!TextUtils.isEmpty(addressDetail)){
			sb.append(addressDetail);
		}
		// Region and detail text are joined with no separator, and empty parts are skipped; the
		// postcode follows in parentheses, e.g. "AB", "12 Road" and "100000" give "AB12 Road    (
		// 100000 )".
		holder.areaView.setText(sb.toString() + "    ( " + addressCode + " )");
		// A new listener is made on each bind so it holds this row's position, not the position a
		// recycled view had before.
		holder.rightItem.setOnClickListener(new AddressItemClickListener(this, position));
		return convertView;
	}
	

	public void setItemClickListener(AddressItemListener listener) {
		this.itemClickListener = listener;
	}

	public final class AddressHolder {
		private RelativeLayout leftItem;
		private RelativeLayout rightItem;
		private TextView usernameView;
		private TextView phoneView;
		private TextView areaView;
		private TextView postcodeView;
	}

	public interface AddressItemListener {
		void onItemClick2(View v, int position);
	}

	/**
	 * Refresh callback from the sticky-header list; it does nothing here.
	 */
	@Override
	public void onRefresh() {
	}
	
	

}
