/*
 * Shows paid orders in a sticky-header list, binding each HashMap row to a recycled order layout
 * through a cached holder. Missing text fields become empty strings. Orders whose lease type is
 * "h" get one combined time line, while all others get separate start and end lines. It uses the
 * same layout, keys and labels as PendingOrderAdapter, and differs only in the status text used
 * when none is given.
 */
package com.braberel.xbg.lessor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braberel.xbg.R;
import com.braberel.xbg.stickylistheaders.StickyListHeadersAdapter;
import com.braberel.xbg.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class PaidOrderAdapter extends BaseAdapter implements StickyListHeadersAdapter {
	
	/**
	 * Held by reference, not copied, so getCount and getView read the caller's current list.
	 */
	private ArrayList<HashMap<String, String>> items;
	private Context context;
	private LayoutInflater inflater;
	
	
	public  PaidOrderAdapter(Context context, ArrayList<HashMap<String, String>> items ) {
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		PaidOrderViewHolder holder = null;
		// With no recycled view the layout is inflated and its views are cached in a holder kept
		// as the tag. Later binds reuse the holder instead of calling findViewById again.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.z_lease_order_adapter,
					null);
			holder = new PaidOrderViewHolder();
			holder.numView = (TextView) convertView.findViewById(R.id.tv_order_adapter_num);
			holder.statusView = (TextView) convertView.findViewById(R.id.tv_order_adapter_status);
			holder.sourceView =(TextView) convertView.findViewById(R.id.tv_order_adapter_source);
			holder.resourceTypeView = (TextView) convertView.findViewById(R.id.tv_order_adapter_resource_type);
			holder.leaseTypeView = (TextView) convertView.findViewById(R.id.tv_order_adapter_leasetype);
			holder.startDateView = (TextView) convertView.findViewById(R.id.tv_order_adapter_start_date);
			holder.endDateView = (TextView) convertView.findViewById(R.id.tv_order_adapter_end_date);
			holder.amountView = (TextView) convertView.findViewById(R.id.tv_order_adapter_amount);
			holder.subAmountView = (TextView) convertView.findViewById(R.id.tv_order_adapter_subsamount);
			convertView.setTag(holder);

		} else {
			holder = (PaidOrderViewHolder) convertView.getTag();
		}
		
		HashMap<String, String> map = items.get(position);
		//订单编号
		String orderNum = TextUtils.isEmpty(map.get("orderNumber"))? "":map.get("orderNumber");
		//标题
		String resourceTitle = TextUtils.isEmpty(map.get("resourceTitle"))? "" :map.get("resourceTitle");
		//房源类型
		String resourceType = map.get("leaseResType");
		//租用类型
		String leaseType = map.get("leaseType");
		holder.resourceTypeView.setText("资源类型：" +CommonUtils.getOfficeTypeName(resourceType));
		holder.leaseTypeView.setText("租赁类型：" +CommonUtils.getRentUnitLabel(leaseType));
		//入住时间
		String beginDate = TextUtils.isEmpty(map.get("beginDate"))? "" :map.get("beginDate");
		//离开时间
	    String endDate = TextUtils.isEmpty(map.get("endDate"))? "":map.get("endDate");
		//总金额
		String amount = TextUtils.isEmpty(map.get("discountAmount"))? "" :map.get("discountAmount");
		//订金（预付）金额
		String subAmount =TextUtils.isEmpty(map.get("paidAmount"))? "" :map.get("paidAmount");
		//状态
		String statusName = map.get("orderStatusLabel");
		
		holder.numView.setText(orderNum);
		holder.sourceView.setText(resourceTitle);
		holder.resourceTypeView.setText("资源类型：" +CommonUtils.getOfficeTypeName(resourceType));
		holder.leaseTypeView.setText("租赁类型：" +CommonUtils.getRentUnitLabel(leaseType));
		// For "h" the end-date line is hidden and both times share one line: begin "09:00" and end
		// "11:00" give "…09:00-11:00". Both branches set visibility because a recycled row may
		// come from the other branch.
		if(!TextUtils.isEmpty(leaseType) && "h".equals(leaseType)) {
			holder.endDateView.setVisibility(View.GONE);
			holder.startDateView.setText("预定时间：" + beginDate +"-"+endDate);
		}else {
			holder.endDateView.setVisibility(View.VISIBLE);
			holder.startDateView.setText("开始时间："+beginDate);
			holder.endDateView.setText("结束时间："+endDate);
		}
		
		// Amounts are shown as stored after the "¥" sign, with no formatting, so an empty amount
		// leaves only the sign.
		holder.amountView.setText("订单总金额："+"¥"+amount);
		holder.subAmountView.setText("线上支付订金："+"¥"+subAmount);
		// Fallback status text for when the order carries no status label.
		holder.statusView.setText(TextUtils.isEmpty(statusName)? "支付成功" :statusName);
		
		return convertView;
	}
	
	private final class PaidOrderViewHolder {
		private TextView numView;
		private TextView statusView;
		private TextView sourceView;
		private TextView resourceTypeView;
		private TextView leaseTypeView;
		private TextView startDateView;
		private TextView endDateView;
		private TextView amountView;
		private TextView subAmountView;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		// Inflates a new header on every call and ignores convertView.
		return  inflater.inflate(R.layout.order_list_header, null);
	}

	@Override
	public long getHeaderId(int position) {
		// A constant id puts every row under one shared header.
		return 0x1234;
	}

}
