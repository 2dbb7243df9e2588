/*
 * Binds a list of order maps into the rows of a sticky-header list. Each row shows the order
 * number, resource, lease period, prices and a status label. Up to five action buttons appear,
 * chosen from the order's status. Every button click comes back to onClick through a position tag,
 * and onClick either opens another screen with order fields as intent extras or shows a
 * confirmation dialog for cancel or delete. onClick stores the clicked row in selectedPosition,
 * and the background delete and cancel tasks pass that value to the page-load listener after a
 * successful server reply.
 */
package com.braberel.xbg.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braberel.xbg.App;
import com.braberel.xbg.R;
import com.braberel.xbg.activity.OrderPayActivity;
import com.braberel.xbg.activity.RemarkPublishActivity;
import com.braberel.xbg.activity.SearchDetailActivity;
import listener.PageLoadListener;
import com.braberel.xbg.entity.SerializableMap;
import com.braberel.xbg.protol.ApiClient;
import com.braberel.xbg.protol.FeedBack;
import com.braberel.xbg.protol.Request;
import com.braberel.xbg.protol.Response;
import com.braberel.xbg.stickylistheaders.StickyListHeadersAdapter;
import com.braberel.xbg.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 订单列表适配器
 * 
 */
public class OrderAdapter extends BaseAdapter implements OnClickListener,
		StickyListHeadersAdapter {

	/**
	 * Held by reference, so the caller's list is the one rendered; each map holds one order's
	 * string fields under keys such as "orderNumber", "status" and "paidAmount".
	 */
	private ArrayList<HashMap<String, String>> data; // 数据
	private Context context; // 上下文
	private LayoutInflater inflater; // 资源加载器
	/**
	 * May be null; the reply handlers check it before asking for a reload.
	 */
	private PageLoadListener listener; // 刷新监听器
	/**
	 * Written by onClick and read later when a delete or cancel reply arrives, so it holds the row
	 * of the most recent button click.
	 */
	private int selectedPosition; // 选择的项目位置

	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param data
	 */
	public OrderAdapter(Context context, ArrayList<HashMap<String, String>> data, PageLoadListener listener) {
		this.context = context;
		this.data = data;
		inflater = LayoutInflater.from(context);
		this.listener = listener;
	}

	/**
	 * 返回数据总数
	 */
	public int getCount() {
		return data.size();
	}

	/**
	 * 返回指定位置数据
	 */
	public Object getItem(int position) {
		return data.get(position);
	}

	/**
	 * 返回Id
	 */
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		// Only non-null observers are passed to the base class.
		if (observer != null) {
			super.unregisterDataSetObserver(observer);
		}
	}

	/**
	 * 返回列表项
	 */
	public View getView(int position, View convertView, ViewGroup parent) {

		OrderAdapterViewHolder holder = null;

		// A new row is inflated and its children are looked up once, then cached in a holder
		// stored as the row's tag; recycled rows take the holder back from the tag and skip the
		// lookups.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.order_adapter_content, null);
			holder = new OrderAdapterViewHolder();
			holder.orderNumView = (TextView) convertView.findViewById(R.id.tv_order_adapter_num);
			holder.statusView = (TextView) convertView.findViewById(R.id.tv_order_adapter_status);
			holder.sourceView = (TextView) convertView.findViewById(R.id.tv_order_adapter_source);
			holder.commentView = (TextView) convertView.findViewById(R.id.tv_order_adapter_comment);
			holder.resourceTypeView = (TextView) convertView.findViewById(R.id.tv_order_adapter_resource_type);
			holder.leaseTypeView = (TextView) convertView.findViewById(R.id.tv_order_adapter_leasetype);
			holder.startDateView = (TextView) convertView.findViewById(R.id.tv_order_adapter_start_date);
			holder.endDateView = (TextView) convertView.findViewById(R.id.tv_order_adapter_end_date);
			holder.amountView = (TextView) convertView.findViewById(R.id.tv_order_adapter_amount);
			holder.subsAmountView = (TextView) convertView.findViewById(R.id.tv_order_adapter_subsamount);
			holder.buttonLayout = (RelativeLayout) convertView.findViewById(R.id.rela_order_adapter_button);
			holder.deleteButton = (Button) convertView.findViewById(R.id.btn_order_adapter_delete);
			holder.cancelButton = (Button) convertView.findViewById(R.id.btn_order_adapter_cancel);
			holder.confirmButton = (Button) convertView.findViewById(R.id.btn_order_adapter_confirm);
			holder.payButton = (Button) convertView.findViewById(R.id.btn_order_adapter_pay);
			holder.evaluateButton = (Button) convertView.findViewById(R.id.btn_order_adapter_evaluate);
			convertView.setTag(holder);
		} else {
			holder = (OrderAdapterViewHolder) convertView.getTag();
		}
		
		// Tags and listeners are set on every bind, not only on inflation, because a recycled row
		// must report its current position when clicked.
		holder.payButton.setTag(Integer.valueOf(position));
		holder.payButton.setOnClickListener(this);
		holder.confirmButton.setTag(Integer.valueOf(position));
		holder.confirmButton.setOnClickListener(this);
		holder.cancelButton.setTag(Integer.valueOf(position));
		holder.cancelButton.setOnClickListener(this);
		holder.deleteButton.setTag(Integer.valueOf(position));
		holder.deleteButton.setOnClickListener(this);
		holder.evaluateButton.setOnClickListener(this);
		holder.evaluateButton.setTag(Integer.valueOf(position));

		HashMap<String, String> orderMap = data.get(position);

		holder.orderNumView.setText(orderMap.get("orderNumber"));
		holder.sourceView.setText(orderMap.get("resourceTitle"));

		String orderResType = orderMap.get("leaseResType");
		String orderLeaseType = orderMap.get("leaseType");
		holder.resourceTypeView.setText("资源类型：" + CommonUtils.getOfficeTypeName(orderResType));
		holder.leaseTypeView.setText("租赁类型：" + CommonUtils.getRentUnitLabel(orderLeaseType));

		String startDate = orderMap.get("beginDate");
		String endDate = orderMap.get("endDate");

		// Hourly leases ("h") put the whole span on the start line and hide the end line, e.g.
		// begin "09:00" and end "12:00" give "预定时间：09:00-12:00". Other lease types show separate
		// start and end lines, and must make the end line visible again because a recycled row may
		// have hidden it.
		if (!TextUtils.isEmpty(orderLeaseType)
				&& "h".equals(orderLeaseType)) {
			holder.endDateView.setVisibility(View.GONE);
			holder.startDateView.setText("预定时间：" + orderMap.get("beginDate") + "-"
							+ endDate);
		} else {
			holder.endDateView.setVisibility(View.VISIBLE);
			holder.startDateView.setText("开始时间：" + startDate);
			holder.endDateView.setText("结束时间：" + endDate);
		}

		holder.amountView.setText("订单总价：¥" + orderMap.get("discountAmount"));
		String paidAmount = orderMap.get("paidAmount");
		holder.subsAmountView
				.setText("线上支付订金：¥" + paidAmount);

		String hasComment = orderMap.get("hasComment");
		String status = orderMap.get("status");
		String orderStatusLabel = orderMap.get("orderStatusLabel");

		holder.statusView.setText(orderStatusLabel);

		// Each branch sets every button's visibility because rows are recycled. When status is
		// empty nothing is set, so the row keeps the buttons from its previous binding. Status "1"
		// offers only cancel.
		if (!TextUtils.isEmpty(status)) {
			if ("1".equals(status)) {
				holder.buttonLayout.setVisibility(View.VISIBLE);
				holder.cancelButton.setVisibility(View.VISIBLE);
				holder.payButton.setVisibility(View.GONE);
				holder.confirmButton.setVisibility(View.GONE);
				holder.deleteButton.setVisibility(View.GONE);
				holder.evaluateButton.setVisibility(View.GONE);
			} else if ("2".equals(status)) {
				holder.buttonLayout.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(paidAmount)
						&& Double.valueOf(paidAmount) > 0) {
					holder.payButton.setVisibility(View.VISIBLE);
				}else{
					holder.payButton.setVisibility(View.GONE);
				}
				holder.cancelButton.setVisibility(View.VISIBLE);
				holder.confirmButton.setVisibility(View.GONE);
				holder.deleteButton.setVisibility(View.GONE);
				holder.evaluateButton.setVisibility(View.GONE);
			} else if ("支付成功".equals(orderStatusLabel) && status.equals("3")) {
				holder.buttonLayout.setVisibility(View.VISIBLE);
				holder.cancelButton.setVisibility(View.GONE);
				holder.payButton.setVisibility(View.GONE);
				holder.deleteButton.setVisibility(View.GONE);
				holder.confirmButton.setVisibility(View.VISIBLE);
				holder.evaluateButton.setVisibility(View.GONE);

			} else if ("线下支付".equals(orderStatusLabel) && status.equals("3")) {
				holder.buttonLayout.setVisibility(View.VISIBLE);
				holder.cancelButton.setVisibility(View.VISIBLE);
				holder.payButton.setVisibility(View.GONE);
				holder.confirmButton.setVisibility(View.GONE);
				holder.deleteButton.setVisibility(View.GONE);
				holder.evaluateButton.setVisibility(View.GONE);
			} else if (status.equals("4")) {
				holder.buttonLayout.setVisibility(View.VISIBLE);
				holder.cancelButton.setVisibility(View.GONE);
				holder.payButton.setVisibility(View.GONE);
				holder.confirmButton.setVisibility(View.VISIBLE);
				holder.deleteButton.setVisibility(View.GONE);
				if (!TextUtils.isEmpty(hasComment) && "1".equals(hasComment)) {
					holder.evaluateButton.setVisibility(View.GONE);
				} else {
					holder.evaluateButton.setVisibility(View.VISIBLE);
				}
			} else {
				holder.buttonLayout.setVisibility(View.VISIBLE);
				holder.cancelButton.setVisibility(View.GONE);
				holder.payButton.setVisibility(View.GONE);
				holder.confirmButton.setVisibility(View.VISIBLE);
				holder.deleteButton.setVisibility(View.VISIBLE);
				holder.evaluateButton.setVisibility(View.GONE);
			}

		}
		return convertView;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		View header = null;
		// convertView is not reused; a new header view is inflated on every call.
		header = inflater.inflate(R.layout.order_list_header, null);
		return header;
	}

	@Override
	public long getHeaderId(int position) {
		// Every position returns the same id, so all rows sit under one shared sticky header.
		return 0x1234;
	}

	@Override
	public void onClick(View v) {
		// The Integer tag set in getView is the row position, so every button routed here must
		// carry one; the matching order map is fetched before dispatching on the button id.
		selectedPosition = (Integer) v.getTag();
		HashMap<String, String> orderMap = data.get(selectedPosition);
		Intent intent;
		
		switch (v.getId()) {
		case R.id.btn_order_adapter_cancel:
			showConfirmDialog(1, "您确定要取消订单?", orderMap.get("orderNumber"));
			break;
		case R.id.btn_order_adapter_confirm:
			// Confirm opens the resource detail screen with the resource code, title, type codes
			// and a price string built from the lease type and the discounted price.
			intent = new Intent();
			intent.putExtra("resourceCode", orderMap.get("resourceCode"));
			intent.putExtra("resource_title", orderMap.get("resourceTitle"));
			intent.putExtra("rentTypeCode", orderMap.get("leaseResType"));
			String orderType = orderMap.get("leaseType");
			intent.putExtra("rentModeCode", orderType);
			String orderPrice = orderMap.get("discountPrice");
			intent.putExtra("img_price", CommonUtils.formatPriceWithUnit(orderType, orderPrice));
			intent.setClass(context, SearchDetailActivity.class);
			context.startActivity(intent);
			break;
		case R.id.btn_order_adapter_delete:
			showConfirmDialog(2, "您确定要删除订单?", orderMap.get("orderNumber"));
			break;
		case R.id.btn_order_adapter_pay:
			// Pay wraps the whole order map in a SerializableMap so it can travel as a single
			// intent extra.
			intent = new Intent();
			SerializableMap serializableMap = new SerializableMap();
			serializableMap.setMap(orderMap);
			intent.putExtra("orderMap", serializableMap);
			intent.setClass(context, OrderPayActivity.class);
			context.startActivity(intent);
			break;
		case R.id.btn_order_adapter_evaluate:
			// Evaluate passes the resource title, lessor, order number and resource identifiers to
			// the review screen.
			intent = new Intent();
			intent.putExtra("title", orderMap.get("resourceTitle"));
			intent.putExtra("leaserId", orderMap.get("lessor"));
			intent.putExtra("orderno", orderMap.get("orderNumber"));
			intent.putExtra("resourceCode", orderMap.get("resourceCode"));
			intent.putExtra("resourceType", orderMap.get("leaseResType"));
			intent.setClass(context, RemarkPublishActivity.class);
			context.startActivity(intent);
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * 对话框
	 * 
	 * @param action 1 取消订单, 2 删除订单
	 */
	private void showConfirmDialog(int action, String msg, String orderid) {
		final Dialog dialog = new Dialog(context, R.style.dialog);
		View view = inflater.inflate(R.layout.dialog_style, null);
		TextView dialogmsg = (TextView) view.findViewById(R.id.tv_dialog_msg);
		dialogmsg.setText(msg);
		Button cancel_btn = (Button) view.findViewById(R.id.btn_dialog_cancel);
		cancel_btn.setText(R.string.btn_cancel);
		cancel_btn.setOnClickListener(new OrderDismissListener(this, dialog));
		Button ok_btn = (Button) view.findViewById(R.id.btn_dialog_call);
		ok_btn.setText(R.string.btn_confirm);

		OrderActionListener2 myOrderActionListener = new OrderActionListener2(
				this, dialog, action, orderid);
		ok_btn.setOnClickListener(myOrderActionListener);

		dialog.setContentView(view);
		dialog.setCancelable(false);
		dialog.show();
	}
	

	/**
	 * Caches a row's child views; one instance lives in each inflated row's tag.
	 */
	private final class OrderAdapterViewHolder {
		private TextView orderNumView;
		private TextView statusView;
		private Button deleteButton;
		private TextView sourceView;
		private TextView commentView;
		private TextView resourceTypeView;
		private TextView leaseTypeView;
		private TextView startDateView;
		private TextView endDateView;
		private TextView amountView;
		private TextView subsAmountView;
		private RelativeLayout buttonLayout;
		private Button cancelButton;
		private Button confirmButton;
		private Button payButton;
		private Button evaluateButton;
	}

	/**
	 * 删除订单
	 */
	class OrderDeleteTask extends AsyncTask<String, Void, String> {

		/**
		 * Runs on a worker thread; params[0] must be the order number to delete.
		 */
		@Override
		protected String doInBackground(String... params) {
			return sendDeleteRequest(params);
		}

		@Override
		protected void onPostExecute(String result) {
			handleDeleteResponse(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The loading indicator is shown on the UI thread before the request, and
			// handleDeleteResponse hides it.
			CommonUtils.showLoading(context);
		}

		protected String sendDeleteRequest(String... params) {
			String orderNo = params[0];
			Request myRequest = Request.getInstant();
			// The delete request carries only the order number.
			myRequest.setParameter("orderNum", orderNo);
			String strResult = ApiClient.postForText(context,
					"/ordermanager/deleteOrder.json", myRequest, App.getInstance());
			return strResult;
		}

		protected void handleDeleteResponse(String result) {
			super.onPostExecute(result);
			CommonUtils.hideLoading();
			// A body that parses to null, or a reply without feedback, gets the generic
			// operation-error dialog.
			Response response = ApiClient.gson.fromJson(result, Response.class);
			if (response == null) {
				CommonUtils.showErrorDialogByResId(context,
						R.string.operation_error);
			} else {
				FeedBack feedBack = response.getFeedback();
				if (feedBack == null) {
					CommonUtils.showErrorDialogByResId(context,
							R.string.operation_error);
				} else {
					String ges = feedBack.getResult();
					// Success is the result "success" in any letter case. It shows a toast and
					// asks the listener to reload with the position stored by the latest onClick;
					// any other result shows the server's error message.
					if (!TextUtils.isEmpty(ges) && "success".equalsIgnoreCase(ges)) {
						CommonUtils.showCenteredToast(context, "删除成功");
						if (listener != null) {
							listener.onPageLoad(selectedPosition);
						}
					} else {
						String errorMsg = feedBack.getErrorMessage();
						CommonUtils.showErrorDialog(context, errorMsg);
					}
				}
			}
		}
	}

	/**
	 * 取消订单
	 */
	class OrderCancelTask extends AsyncTask<String, Void, String> {

		/**
		 * Runs the cancel request on a worker thread; params[0] must be the order number.
		 */
		@Override
		protected String doInBackground(String... params) {
			return sendCancelRequest(params);
		}

		@Override
		protected void onPostExecute(String result) {
			handleCancelResponse(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			CommonUtils.showLoading(context);
		}

		protected String sendCancelRequest(String... params) {
			String orderNo = params[0];
			Request myRequest = Request.getInstant();

			// Unlike delete, cancel also sends the customer number from the app's cached object as
			// userId.
			myRequest.setParameter("userId", App.getInstance().getCacheObject().getCustNo());
			myRequest.setParameter("orderNum", orderNo);

			String strResult = ApiClient.postForText(context,
					"/ordermanager/cancelOrder.json", myRequest, App.getInstance());
			return strResult;
		}

		protected void handleCancelResponse(String result) {
			super.onPostExecute(result);
			CommonUtils.hideLoading();
			// Handles a null parse or missing feedback the same way as the delete reply does.
			Response response = ApiClient.gson.fromJson(result, Response.class);
			if (response == null) {
				CommonUtils.showErrorDialogByResId(context,
						R.string.operation_error);
			} else {
				FeedBack feedBack = response.getFeedback();
				if (feedBack == null) {
					CommonUtils.showErrorDialogByResId(context,
							R.string.operation_error);
				} else {
					String ges = feedBack.getResult();
					// On success it toasts and reloads through the listener with selectedPosition,
					// as delete does; otherwise it shows the server's error message.
					if (!TextUtils.isEmpty(ges) && "success".equalsIgnoreCase(ges)) {
						CommonUtils.showCenteredToast(context, "取消成功");
						if (listener != null) {
							listener.onPageLoad(selectedPosition);
						}
					} else {
						String errorMsg = feedBack.getErrorMessage();
						CommonUtils.showErrorDialog(context, errorMsg);
					}
				}
			}
		}
	}

}
