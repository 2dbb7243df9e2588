/*
 * Fills a sticky-header list of lease orders from string maps, one row per order, and runs order
 * actions. getView reuses rows through a holder, defaults most missing fields to empty text and
 * lays out dates according to lease type. A tap on a refuse button looks up the row from the
 * view's position tag, keeps that position in selectedPosition and opens a confirm dialog. The
 * cancel and delete tasks show a loading indicator, post the order number, hide the indicator when
 * the reply arrives and, on success, report selectedPosition to the listener.
 */
package com.braberel.xbg.lessor.adapter;

import android.app.Dialog;
import android.content.Context;
import android.database.DataSetObserver;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import listener.PageLoadListener;

import com.braberel.xbg.App;
import com.braberel.xbg.R;
import com.braberel.xbg.protol.ApiClient;
import com.braberel.xbg.protol.FeedBack;
import com.braberel.xbg.protol.Request;
import com.braberel.xbg.protol.Response;
import com.braberel.xbg.stickylistheaders.StickyListHeadersAdapter;
import com.braberel.xbg.utils.CommonUtils;

import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.HashMap;

public class LeaseOrderAllAdapter extends BaseAdapter implements View.OnClickListener, StickyListHeadersAdapter {
	private Context context;
	private ArrayList<HashMap<String, String>> orders;
	private LayoutInflater inflater;
	/**
	 * Written by onClick and read only when a task's reply arrives, so it holds the most recent
	 * tap at that moment, not necessarily the tap that started the task.
	 */
	private int selectedPosition;
	/**
	 * May be null; both success paths check it before calling.
	 */
	private PageLoadListener orderChangeListener;

	public LeaseOrderAllAdapter(Context context, ArrayList<HashMap<String, String>> orders,
			PageLoadListener orderListener) {
		this.context = context;
		this.orders = orders;
		this.inflater = LayoutInflater.from(context);
		this.orderChangeListener = orderListener;
	}

	@Override
	public int getCount() {
		return orders.size();
	}

	@Override
	public Object getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row's id is 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.z_lease_order_adapter, null);
			holder = new OrderViewHolder();
			holder.orderNumberView = (TextView) convertView.findViewById(R.id.tv_order_adapter_num);
			holder.statusView = (TextView) convertView.findViewById(R.id.tv_order_adapter_status);
			holder.sourceView = (TextView) convertView.findViewById(R.id.tv_order_adapter_source);
			holder.resourceTypeView = (TextView) convertView.findViewById(R.id.tv_order_adapter_resource_type);
			holder.leaseTypeView = (TextView) convertView.findViewById(R.id.tv_order_adapter_leasetype);
			holder.startDateView = (TextView) convertView.findViewById(R.id.tv_order_adapter_start_date);
			holder.endDateView = (TextView) convertView.findViewById(R.id.tv_order_adapter_end_date);
			holder.amountView = (TextView) convertView.findViewById(R.id.tv_order_adapter_amount);
			holder.subAmountView = (TextView) convertView.findViewById(R.id.tv_order_adapter_subsamount);
			convertView.setTag(holder);
		} else {
			holder = (OrderViewHolder) convertView.getTag();
		}
		HashMap<String, String> map = orders.get(position);
		// 订单编号
		String orderNumber = TextUtils.isEmpty(map.get("orderNumber")) ? "" : map.get("orderNumber");
		// 订单资源
		String sourceTitle = TextUtils.isEmpty(map.get("resourceTitle")) ? "" : map.get("resourceTitle");
		// 资源类型
		String resourceType = map.get("leaseResType");
		// 租赁方式
		String leaseType = map.get("leaseType");
		// The type and lease codes go to the label helpers as they are, possibly null, unlike the
		// fields around them, which default to empty text.
		holder.resourceTypeView.setText("资源类型："+CommonUtils.getOfficeTypeName(resourceType));
		holder.leaseTypeView.setText("租赁类型："+CommonUtils.getRentUnitLabel(leaseType));
		// 开始时间
		String startDate = TextUtils.isEmpty(map.get("beginDate")) ? "" : map.get("beginDate");
		// 结束时间
		String endDate = TextUtils.isEmpty(map.get("endDate")) ? "" : map.get("endDate");
		// 总金额
		String amount = TextUtils.isEmpty(map.get("discountAmount")) ? "" : map.get("discountAmount");
		// 线上支付定金
		String subAmount = TextUtils.isEmpty(map.get("paidAmount")) ? "" : map.get("paidAmount");
		// 订单状态
		String status = map.get("orderStatusLabel");
		holder.orderNumberView.setText(orderNumber);
		holder.sourceView.setText(sourceTitle);
		// 按不同的租赁方式，显示不同时间
		if (!TextUtils.isEmpty(leaseType) && "h".equals(leaseType)) {
			// 按小时租赁方式：
			holder.endDateView.setVisibility(View.GONE);
			// Hourly orders ("h") show one range with the end field hidden, e.g. begin 10:00 and
			// end 12:00 give "预定时间：10:00-12:00".
			holder.startDateView.setText("预定时间：" + startDate + "-" + endDate);
		} else {
			// Made visible again because a recycled row may have been hidden by an hourly order.
			holder.endDateView.setVisibility(View.VISIBLE);
			holder.startDateView.setText("开始时间：" + startDate);
			holder.endDateView.setText("结束时间：" + endDate);
		}
		// An empty amount leaves just the label and the ¥ sign.
		holder.amountView.setText("订单总价：¥" + amount);
		holder.subAmountView.setText("线上支付订金：¥" + subAmount);
		holder.statusView.setText(TextUtils.isEmpty(status) ? "" : status);
		return convertView;
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		// BaseAdapter's observable throws IllegalArgumentException for a null observer, so a null
		// is ignored here instead.
		if (observer != null) {
			super.unregisterDataSetObserver(observer);
		}
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored and the header layout is inflated anew on each call; it holds no
		// per-position data.
		convertView = inflater.inflate(R.layout.order_list_header, null);
		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		// Every position returns the same constant, so all rows fall under a single header.
		return 0x1234;
	}

	@Override
	public void onClick(View view) {
		// The view must carry an Integer position tag; a missing tag makes the unboxing throw.
		selectedPosition = (Integer) view.getTag();
		HashMap<String, String> map = orders.get(selectedPosition);
		switch (view.getId()) {
		case R.id.btn_order_adapter_refuse:
			// Only the refuse button is handled, passing status 1 with the order number; other ids
			// do nothing after the lookup.
			showConfirmDialog(1, "您确定要拒绝订单?", map.get("orderNumber"));
			break;
		}
	}

	/**
	 * 订单操作的确认弹窗
	 */
	private void showConfirmDialog(int orderStatus, String content, String orderNumber) {
		Dialog mDialog = new Dialog(context, R.style.dialog);
		View view = inflater.inflate(R.layout.dialog_style, null);
		TextView titleView = (TextView) view.findViewById(R.id.tv_dialog_msg);
		titleView.setText(content);
		Button cancelBtn = (Button) view.findViewById(R.id.btn_dialog_cancel);
		cancelBtn.setText(R.string.btn_cancel);
		// Both button listeners receive this adapter and the dialog they act on.
		cancelBtn.setOnClickListener(new OrderAllDismissListener(LeaseOrderAllAdapter.this, mDialog));
		Button confirmBtn = (Button) view.findViewById(R.id.btn_dialog_call);
		confirmBtn.setText(R.string.btn_confirm);
		confirmBtn.setOnClickListener(new OrderActionClickListener(LeaseOrderAllAdapter.this, mDialog, orderStatus,
				orderNumber));
		mDialog.setContentView(view);
		// Back and outside taps do not close the dialog; the button listeners are given the dialog
		// for that.
		mDialog.setCancelable(false);
		mDialog.show();
	}

	/** 取消租赁 */
	class OrderCancelTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			String json = requestCancel(params);
			return json;
		}

		@Override
		protected void onPostExecute(String responseBody) {
			handleCancelResponse(responseBody);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shown before the request starts; the response handler hides it first, before
			// parsing, so every outcome clears it.
			CommonUtils.showLoading(context);
		}

		protected String requestCancel(String... params) {
			Request request = Request.getInstant();
			// Cancel identifies the lessor by getLeaseCustNo and the order by its number.
			request.setParameter("userId", App.getInstance().getCacheObject().getLeaseCustNo());
			// params[0] is the order number and must be present.
			request.setParameter("orderNum", params[0]);
			String json = ApiClient.postRentForText(context, "/ordermanager/cancelOrder.json", request, App.getInstance());
			return json;
		}

		protected void handleCancelResponse(String responseBody) {
			super.onPostExecute(responseBody);
			CommonUtils.hideLoading();
			// A null, empty or malformed body becomes null here and shows the generic error
			// dialog.
			Response resp = parseResponse(responseBody);
			if (resp == null) {
				CommonUtils.showErrorDialogByResId(context, R.string.operation_error);
			} else {
				FeedBack feedback = resp.getFeedback();
				if (feedback == null) {
					CommonUtils.showErrorDialogByResId(context, R.string.operation_error);
				} else {
					String result = feedback.getResult();
					if (!TextUtils.isEmpty(result) && "success".equalsIgnoreCase(result)) {
						CommonUtils.showCenteredToast(context, "取消成功");
						if (orderChangeListener != null) {
							// Reports the position held at reply time.
							orderChangeListener.onPageLoad(selectedPosition);
						}
					} else {
						// Any non-success result shows the server's message in a plain error
						// dialog.
						CommonUtils.showErrorDialog(context, feedback.getErrorMessage());
					}
				}
			}

		}

	}

	/** 删除订单 */
	class OrderDeleteTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			String json = requestDelete(params);
			return json;
		}

		@Override
		protected void onPostExecute(String responseBody) {
			handleDeleteResponse(responseBody);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			CommonUtils.showLoading(context);
		}

		protected String requestDelete(String... params) {
			Request request = Request.getInstant();
			// Deletion sends only the order number, with no userId, and goes through postForText
			// rather than the postRentForText call used for cancelling.
			request.setParameter("orderNum", params[0]);
			String json = ApiClient.postForText(context, "/ordermanager/deleteOrder.json", request, App.getInstance());
			return json;
		}

		protected void handleDeleteResponse(String responseBody) {
			super.onPostExecute(responseBody);
			// Reply handling matches cancelling, apart from the toast text.
			CommonUtils.hideLoading();
			Response resp = parseResponse(responseBody);
			if (resp == null) {
				CommonUtils.showErrorDialogByResId(context, R.string.operation_error);
			} else {
				FeedBack feedback = resp.getFeedback();
				if (feedback == null) {
					CommonUtils.showErrorDialogByResId(context, R.string.operation_error);
				} else {
					String result = feedback.getResult();
					if (!TextUtils.isEmpty(result) && "success".equalsIgnoreCase(result)) {
						CommonUtils.showCenteredToast(context, "删除成功");
						if (orderChangeListener != null) {
							orderChangeListener.onPageLoad(selectedPosition);
						}
					} else {
						CommonUtils.showErrorDialog(context, feedback.getErrorMessage());
					}
				}
			}
		}
	}

	/**
	 * JsonParseException also covers Gson's JsonSyntaxException, so malformed text yields null
	 * just like a null or empty body, and callers need only a null check.
	 */
	private Response parseResponse(String responseBody) {
		try {
			return ApiClient.gson.fromJson(responseBody, Response.class);
		} catch (JsonParseException e) {
			return null;
		}
	}

	/**
	 * Caches the nine text views of a row so rebinding skips the lookups.
	 */
	private final class OrderViewHolder {
		private TextView orderNumberView;
		private TextView statusView;
		private TextView sourceView;
		private TextView resourceTypeView;
		private TextView leaseTypeView;
		private TextView startDateView;
		private TextView endDateView;
		private TextView amountView;
		private TextView subAmountView;
	}
}
