/*
 * Adapter for a notice list in which each row is a map of strings and shows a title, date, message
 * and a read or unread label. getView styles each row by its notice_isread flag. It shows the
 * order area and detail button only when the notice carries an order number. The adapter itself
 * handles that button's clicks and opens OrderDetailActivity for the row's order.
 */
package com.braberel.xbg.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.braberel.xbg.R;
import com.braberel.xbg.activity.OrderDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class NoticeAdapter extends BaseAdapter implements View.OnClickListener {

	private LayoutInflater inflater;

	private Context context;

	private ArrayList<HashMap<String, String>> items;

	public NoticeAdapter(Context context,
			ArrayList<HashMap<String, String>> items) {
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(context);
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
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		NoticeHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.notice_adapter, null);
			holder = new NoticeHolder();
			holder.titleView = ((TextView) convertView
					.findViewById(R.id.tv_notice_adapter_title));
			holder.isReadView = (TextView) convertView
					.findViewById(R.id.tv_notice_adapter_isread);
			holder.dateView = (TextView) convertView
					.findViewById(R.id.tv_notice_adapter_date);
			holder.msgView = (TextView) convertView
					.findViewById(R.id.tv_notice_adapter_msg);
			holder.orderView = convertView.findViewById(R.id.view_order_adapter);
			holder.detailButton = (Button) convertView
					.findViewById(R.id.tv_notice_adapter_detail);
			// The adapter is the one listener for every row's button; the row is identified
			// through the button's tag, which is set during binding.
			holder.detailButton.setOnClickListener(this);
			convertView.setTag(holder);
		} else {
			holder = (NoticeHolder) convertView.getTag();
		}
		// When the list is empty, the view is returned without being filled.
		if (items != null && items.size() > 0) {
			String isRead = items.get(position).get("notice_isread");
			// Only the exact value "0" counts as unread; any other or missing value gets the hint
			// colors and the read label.
			if (!TextUtils.isEmpty(isRead) && "0".equals(isRead)) {
				holder.titleView.setTextColor(context.getResources().getColor(
						R.color.text_color));
				holder.isReadView.setTextColor(context.getResources().getColor(
						R.color.text_color));
				holder.isReadView.setText("未读");
				holder.msgView.setTextColor(context.getResources().getColor(
						R.color.tab_normal));
				holder.dateView.setTextColor(context.getResources().getColor(
						R.color.tab_normal));
			} else {
				holder.titleView.setTextColor(context.getResources().getColor(
						R.color.text_hint));
				holder.isReadView.setTextColor(context.getResources().getColor(
						R.color.text_hint));
				holder.isReadView.setText("已读");
				holder.msgView.setTextColor(context.getResources().getColor(
						R.color.text_hint));
				holder.dateView.setTextColor(context.getResources().getColor(
						R.color.text_hint));
			}

			holder.titleView.setText(items.get(position).get("notice_title"));
			holder.dateView.setText(items.get(position).get("notice_date"));
			holder.msgView.setText(items.get(position).get("notice_msg"));
			String orderNum = items.get(position).get("notice_orderno");
			if(!TextUtils.isEmpty(orderNum)){
				holder.orderView.setVisibility(View.VISIBLE);
				holder.detailButton.setVisibility(View.VISIBLE);
				// The position is stored on the button so onClick can find the order. Rows without
				// an order hide the button, so a stale tag from a recycled row cannot be clicked.
				holder.detailButton.setTag(position);
			}else{
				holder.orderView.setVisibility(View.GONE);
				holder.detailButton.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_notice_adapter_detail:
			// The tag is the Integer position set in getView; the order number is looked up again
			// in the list by that position.
			String orderNo = (String) items.get((Integer) v.getTag()).get("notice_orderno") + "";
			Intent intent = new Intent();
			intent.putExtra("orderNum", orderNo);
			intent.setClass(context, OrderDetailActivity.class);
			context.startActivity(intent);
			break;
		}

	}

	private final class NoticeHolder {
		private TextView titleView;
		private TextView isReadView;
		private TextView dateView;
		private TextView msgView;
		private View orderView;
		private Button detailButton;
	}

	

}
