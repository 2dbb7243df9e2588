/*
 * Shows invoice titles from a list of string maps as recycled rows with a checkbox, whose checked
 * state is kept in checkedStates by row position. Each bind attaches a fresh
 * InvoiceTitleCheckListener that updates the map and triggers a redraw, and getView turns the map
 * back into checkbox marks.
 */
package com.braberel.xbg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braberel.xbg.R;
import com.braberel.xbg.fragment.OrderWriteInvoiceFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class InvoiceTitleAdapter extends BaseAdapter {

	private Context context;
	private OrderWriteInvoiceFragment fragment;
	private ArrayList<HashMap<String, String>> titles;

	private LayoutInflater inflater;

	/**
	 * Maps position to a checked flag and is written by InvoiceTitleCheckListener; with at most
	 * one entry, at most one title appears checked.
	 */
	Map<Integer, Boolean> checkedStates = new HashMap<Integer, Boolean>();

	private InvoiceTitleAdapter2.TitleItemListener callback = null;

	public InvoiceTitleAdapter(Context context, OrderWriteInvoiceFragment fragment, ArrayList<HashMap<String, String>> titles) {
		this.context = context;
		this.fragment = fragment;
		this.titles = titles;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return this.titles.size();
	}

	@Override
	public Object getItem(int position) {
		return this.titles.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids can't tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		InvoiceTitleHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.order_invoice_title, null);

			holder = new InvoiceTitleHolder();
			holder.titleLayout = (RelativeLayout) convertView.findViewById(R.id.rela_order_invoice_title);
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_order_invoice_title);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.cbx_order_invoice_title);

			convertView.setTag(holder);
		} else {
			holder = (InvoiceTitleHolder) convertView.getTag();
		}

		holder.titleView.setText(titles.get(position).get("invoice_title"));
		// The position tag is how the check listener identifies the toggled row.
		holder.checkBox.setTag(position);

		// Every bind sets the mark explicitly because a recycled checkbox still holds the previous
		// row's state; absent positions show unchecked.
		if (this.checkedStates != null && checkedStates.containsKey(position)) {
			holder.checkBox.setChecked(checkedStates.get(position));
		} else {
			holder.checkBox.setChecked(false);
		}

		holder.checkBox.setOnCheckedChangeListener(new InvoiceTitleCheckListener(this));

		return convertView;
	}

	public final class InvoiceTitleHolder {
		private RelativeLayout titleLayout;
		private TextView titleView;
		private CheckBox checkBox;
	}

}
