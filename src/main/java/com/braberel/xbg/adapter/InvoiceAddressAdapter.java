/*
 * Shows invoice addresses from a list of string maps as recycled rows, each with a checkbox whose
 * state lives in checkedStates, keyed by row position. Every bound checkbox gets a new
 * InvoiceAddressCheckListener that writes to that map and asks the adapter to redraw, so getView
 * is where the stored state turns back into checkbox marks.
 */
package com.braberel.xbg.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.braberel.xbg.R;
import com.braberel.xbg.fragment.OrderWriteInvoiceFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class InvoiceAddressAdapter extends BaseAdapter {

	private Context context;
	private OrderWriteInvoiceFragment fragment;
	private ArrayList<HashMap<String, String>> addresses;
	private LayoutInflater inflater;
	/**
	 * Maps row position to a checked flag; getView reads it and InvoiceAddressCheckListener writes
	 * it.
	 */
	Map<Integer, Boolean> checkedStates = new HashMap<Integer, Boolean>();

	public InvoiceAddressAdapter(Context context, OrderWriteInvoiceFragment fragment, ArrayList<HashMap<String, String>> addresses) {
		this.context = context;
		this.fragment = fragment;
		this.addresses = addresses;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return this.addresses.size();
	}

	@Override
	public Object getItem(int position) {
		return this.addresses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		InvoiceAddressHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.order_invoice_address, null);

			holder = new InvoiceAddressHolder();

			holder.usernameView = (TextView) convertView.findViewById(R.id.tv_invoice_addr_username);
			holder.phoneView = (TextView) convertView.findViewById(R.id.tv_invoice_addr_phone);
			holder.areaView = (TextView) convertView.findViewById(R.id.tv_invoice_addr_area);
			holder.postcodeView = (TextView) convertView.findViewById(R.id.tv_invoice_addr_postcode);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.cbx_order_invoice_address);

			// The holder is stored as the tag so a recycled row skips the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (InvoiceAddressHolder) convertView.getTag();
		}

		holder.usernameView.setText(addresses.get(position).get("invoice_username"));
		holder.phoneView.setText(addresses.get(position).get("invoice_phone"));

		String addr = addresses.get(position).get("invoice_address");
		String detailAddr = addresses.get(position).get("invoice_detail_address");

		// The position tag is how the check listener finds which row was toggled.
		holder.checkBox.setTag(position);

		// Address and detail are joined with no separator and empty parts are skipped, e.g. "North
		// District" and "Room 5" give "North DistrictRoom 5"; both empty gives an empty line.
		StringBuilder sb = new StringBuilder();

		if (!TextUtils.isEmpty(addr)) {
			sb.append(addr);
		}

		if (!TextUtils.isEmpty(detailAddr)) {
			sb.append(detailAddr);
		}

		holder.areaView.setText(sb.toString());

		holder.postcodeView.setText(addresses.get(position).get("invoice_postcode"));

		// A recycled checkbox still carries the previous row's mark, so each bind sets it
		// explicitly; a position missing from the map shows unchecked.
		if (this.checkedStates != null && checkedStates.containsKey(position)) {
			holder.checkBox.setChecked(checkedStates.get(position));
		} else {
			holder.checkBox.setChecked(false);
		}

		holder.checkBox.setOnCheckedChangeListener(new InvoiceAddressCheckListener(this));

		return convertView;
	}

	public final class InvoiceAddressHolder {
		private TextView usernameView;
		private TextView phoneView;
		private TextView areaView;
		private TextView postcodeView;
		private CheckBox checkBox;
	}
}
