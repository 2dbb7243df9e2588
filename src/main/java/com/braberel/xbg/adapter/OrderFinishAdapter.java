/*
 * Binds a list of order rows, each a string-keyed map, to the order_adapter_content layout for a
 * sticky-header list, and handles taps on each row's buttons. getView stores the row index in each
 * button's tag. onClick reads that index back, saves it in the position field, and then either
 * opens a confirm dialog or starts the detail or remark-publish screen with extras copied from the
 * row map. The two AsyncTask inner classes post an order number to a delete or cancel endpoint and
 * show a loading indicator while the request runs. On a success feedback they pass the saved
 * position to the PageLoadListener.
 */
package com.braberel.xbg.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braberel.xbg.App;
import com.braberel.xbg.R;

import listener.PageLoadListener;
import com.braberel.xbg.activity.RemarkPublishActivity;
import com.braberel.xbg.activity.SearchDetailActivity;
import com.braberel.xbg.protol.ApiClient;
import com.braberel.xbg.protol.FeedBack;
import com.braberel.xbg.protol.Request;
import com.braberel.xbg.protol.Response;
import com.braberel.xbg.stickylistheaders.StickyListHeadersAdapter;
import com.braberel.xbg.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 已完成订单列表适配器
 * 
 */
public class OrderFinishAdapter extends BaseAdapter implements View.OnClickListener , StickyListHeadersAdapter {

	/**
	 * Used to inflate rows and dialogs, start activities, show loading and error UI, and make the
	 * API calls.
	 */
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Backing rows, kept by reference, so changes the owner makes to this list show after
	 * notifyDataSetChanged.
	 */
	private ArrayList<HashMap<String, String>> data;
	/**
	 * Row index of the last tapped button, set in onClick and passed to the listener when a delete
	 * or cancel succeeds; a new tap before a task finishes replaces it.
	 */
	private int position;
	/**
	 * May be null; both result handlers check it before calling.
	 */
	private PageLoadListener listener;

	public OrderFinishAdapter(Context context,
			ArrayList<HashMap<String, String>> data , PageLoadListener listener) {
		this.context = context;
		this.data = data;
		// Taken from the given context, so rows and dialogs are inflated with that context's
		// theme.
		inflater = LayoutInflater.from(context);
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	/**
	 * Reuses convertView when one is given and reads the holder from its tag, so only newly
	 * inflated rows look up their child views. Everything that depends on the position (button
	 * tags, texts, visibility) is set on every call, so a recycled row never keeps the previous
	 * order's state.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		OrderFinishHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.order_adapter_content, null);
			holder = new OrderFinishHolder();
			
			holder.orderNumText = (TextView) convertView.findViewById(R.id.tv_order_adapter_num);
			holder.statusText = (TextView) convertView.findViewById(R.id.tv_order_adapter_status);
			
			holder.sourceText = (TextView) convertView.findViewById(R.id.tv_order_adapter_source);
			holder.commentText = (TextView) convertView.findViewById(R.id.tv_order_adapter_comment);
			holder.resourceTypeText = (TextView) convertView.findViewById(R.id.tv_order_adapter_resource_type);
			holder.leaseTypeText = (TextView) convertView.findViewById(R.id.tv_order_adapter_leasetype);
			
			holder.startDateText = (TextView) convertView.findViewById(R.id.tv_order_adapter_start_date);
			holder.endDateText = (TextView) convertView.findViewById(R.id.tv_order_adapter_end_date);
			holder.amountText = (TextView) convertView.findViewById(R.id.tv_order_adapter_amount);
			holder.subAmountText = (TextView) convertView.findViewById(R.id.tv_order_adapter_subsamount);
			
			holder.buttonLayout = (RelativeLayout) convertView
					.findViewById(R.id.rela_order_adapter_button);
			holder.deleteButton = (Button) convertView
					.findViewById(R.id.btn_order_adapter_delete);
			holder.cancelButton = (Button) convertView
					.findViewById(R.id.btn_order_adapter_cancel);
			holder.confirmButton = (Button) convertView
					.findViewById(R.id.btn_order_adapter_confirm);
			holder.payButton = (Button) convertView
					.findViewById(R.id.btn_order_adapter_pay);
			// Hidden here at creation and again at the end of each bind, so this list never shows
			// the pay button.
			holder.payButton.setVisibility(View.GONE);
			holder.evaluateButton = (Button) convertView
					.findViewById(R.id.btn_order_adapter_evaluate);
			convertView.setTag(holder);
		}else{
			holder = (OrderFinishHolder) convertView.getTag();
		}
		
		// The row index goes into each button's tag so the shared onClick can find the row map;
		// the delete and pay buttons get no tag or listener.
		holder.cancelButton.setTag(position);
		holder.cancelButton.setOnClickListener(this);
		holder.evaluateButton.setTag(position);
		holder.evaluateButton.setOnClickListener(this);
		holder.confirmButton.setTag(position);
		holder.confirmButton.setOnClickListener(this);
		
		HashMap<String, String> map = data.get(position);
		
		holder.orderNumText.setText(map.get("orderNumber"));
		holder.sourceText.setText(map.get("resourceTitle"));
		String leaseResType = map.get("leaseResType");
		String leaseType = map.get("leaseType");
		// Both codes are turned into labels by CommonUtils before the fixed prefixes are added.
		holder.resourceTypeText.setText("资源类型："+CommonUtils.getOfficeTypeName(leaseResType));
		holder.leaseTypeText.setText("租赁类型："+CommonUtils.getRentUnitLabel(leaseType));
		
		String beginDate = map.get("beginDate");
		String endDate = map.get("endDate");
		String hasComment = map.get("hasComment");
		// An hourly lease ("h") joins both dates on one line and hides the end field: for example,
		// beginDate 09:00 and endDate 11:00 give 预定时间：09:00-11:00. Any other or missing lease type
		// shows separate start and end lines.
		if(!TextUtils.isEmpty(leaseType) && "h".equals(leaseType)){
			holder.endDateText.setVisibility(View.GONE);
			holder.startDateText.setText("预定时间："+map.get("beginDate") + "-" + endDate);
		}else{
			holder.endDateText.setVisibility(View.VISIBLE);
			holder.startDateText.setText("开始时间："+beginDate);
			holder.endDateText.setText("结束时间："+endDate);
		}
		
		// A missing key gives null, which string concatenation shows as the text null.
		holder.amountText.setText("订单总金额："+"¥" + map.get("discountAmount"));
		holder.subAmountText.setText("线上支付订金："+"¥" + map.get("paidAmount"));
		
		String status = map.get("status");
		String payStatus = map.get("payStatus");
		holder.statusText.setText(map.get("orderStatusLabel"));
		// Status "4" shows confirm, hides cancel, and shows evaluate unless hasComment is "1". Any
		// other status hides evaluate and shows confirm when payStatus is "2", otherwise cancel.
		// The button area is visible in every case.
		if (!TextUtils.isEmpty(status) && ("4".equals(status))) {
			holder.buttonLayout.setVisibility(View.VISIBLE);
			holder.confirmButton.setVisibility(View.VISIBLE);
			holder.cancelButton.setVisibility(View.GONE);
			if(!TextUtils.isEmpty(hasComment) && ("1".equals(hasComment))){
				holder.evaluateButton.setVisibility(View.GONE);
			}else{
				holder.evaluateButton.setVisibility(View.VISIBLE);
			}
		} else {
			holder.buttonLayout.setVisibility(View.VISIBLE);
			holder.evaluateButton.setVisibility(View.GONE);
			if(!TextUtils.isEmpty(payStatus) && payStatus.equals("2")){
				holder.confirmButton.setVisibility(View.VISIBLE);
				holder.cancelButton.setVisibility(View.GONE);
			}else{
				holder.cancelButton.setVisibility(View.VISIBLE);
				holder.confirmButton.setVisibility(View.GONE);
			}
		}
		// Delete and pay are hidden on every row, whichever branch ran above.
		holder.deleteButton.setVisibility(View.GONE);
		holder.payButton.setVisibility(View.GONE);
		return convertView;
	}
	
	/**
	 * Caches a row's child views in the row's tag so findViewById runs only when the row is
	 * inflated.
	 */
	private final class OrderFinishHolder{
		/** 订单编号 */
		private TextView orderNumText;
		/** 订单状态 */
		private TextView statusText;
		/** 来源 */
		private TextView sourceText;
		/** 备注 */
		private TextView commentText;
		/** 资源类型 */
		private TextView resourceTypeText;
		/** 租赁类型 */
		private TextView leaseTypeText;
		/** 租赁时间 */
		private TextView startDateText;
		/** 结束时间 */
		private TextView endDateText;
		/** 订单总金额 */
		private TextView amountText;
		/** 线上支付订金 */
		private TextView subAmountText;
		
		/** 按钮区域 */
		private RelativeLayout buttonLayout;
		/** 删除 */
		private Button deleteButton;
		/** 取消 */
		private Button cancelButton;
		/** 确认 */
		private Button confirmButton;
		/** 支付 */
		private Button payButton;
		/** 点评 */
		private Button evaluateButton;
	}
	
	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		// Inflates a new header on every call and ignores convertView.
		convertView = inflater.inflate(R.layout.order_list_header, null);
		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		// Returns the same id for every position, so the whole list sits under one header.
		return 0x1234;
	}

	@Override
	public void onClick(View v) {
		// Expects the Integer row index that getView stored as the tapped view's tag.
		int position = (Integer) v.getTag();
		// Saved so the delete or cancel task started after the dialog can report which row
		// changed.
		this.position = position;
		HashMap<String, String> map = data.get(position);
		switch (v.getId()) {
		case R.id.btn_order_adapter_delete:
			showConfirmDialog("您确定要删除订单？",
					map.get("orderNumber"));
			break;
		case R.id.btn_order_adapter_cancel:
			showConfirmDialog("您确定要取消订单？",
					map.get("orderNumber"));
			break;
		case R.id.btn_order_adapter_confirm:
			// Confirm opens the resource detail screen with the resource code, title and resource
			// type, the lease type, and a price string built from discountPrice with the lease
			// type's unit.
			Intent intent = new Intent();
			intent.putExtra("resourceCode", map.get("resourceCode"));
			intent.putExtra("resource_title", map.get("resourceTitle"));
			intent.putExtra("rentTypeCode", map.get("leaseResType"));
			String leaseType = map.get("leaseType");
			intent.putExtra("rentModeCode",leaseType);
			intent.putExtra("img_price", CommonUtils.formatPriceWithUnit(leaseType, map.get("discountPrice")));
			intent.setClass(context, SearchDetailActivity.class);
			context.startActivity(intent);
			break;
		case R.id.btn_order_adapter_evaluate:
			// Evaluate passes the title, lessor, order number, resource code and resource type to
			// the remark-publish screen.
			intent = new Intent();
			intent.putExtra("title", map.get("resourceTitle"));
			intent.putExtra("leaserId", map.get("lessor"));
			intent.putExtra("orderno", map.get("orderNumber"));
			intent.putExtra("resourceCode", map.get("resourceCode"));
			intent.putExtra("resourceType", map.get("leaseResType"));
			intent.setClass(context, RemarkPublishActivity.class);
			context.startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Builds a dialog from dialog_style that the back key cannot close, because
	 * setCancelable(false) is set. The left button gets a dismiss listener; the right button gets
	 * a listener holding the dialog and the order number no.
	 */
	private void showConfirmDialog(String msg , final String no) {
		final Dialog dialog = new Dialog(context, R.style.dialog);
		View dialogView = inflater.inflate(R.layout.dialog_style, null);
		
		TextView msgText = (TextView) dialogView.findViewById(R.id.tv_dialog_msg);
		msgText.setText(msg);
		Button cancelBtn = (Button) dialogView.findViewById(R.id.btn_dialog_cancel);
		cancelBtn.setText(R.string.btn_cancel);
		cancelBtn.setOnClickListener(new OrderFinishDismissListener(this, dialog));
		Button confirmBtn = (Button) dialogView.findViewById(R.id.btn_dialog_call);
		confirmBtn.setText(R.string.btn_confirm);
		confirmBtn.setOnClickListener(new OrderFinishCancelListener(this, dialog , no));
		dialog.setContentView(dialogView);
		dialog.setCancelable(false);
		dialog.show();
	}
	
	/**
	 * 删除订单
	 * 
	 */
	private class OrderDeleteTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			// Runs on a background thread; params[0] must be the order number.
			return requestDelete(params);
		}

		@Override
		protected void onPostExecute(String result) {
			handleDeleteResult(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shows the loading indicator on the UI thread before the request starts;
			// handleDeleteResult hides it.
			CommonUtils.showLoading(context);
		}

		protected String requestDelete(String... params) {
			// Sends only orderNum and returns the raw response text for onPostExecute to parse.
			Request request = Request.getInstant();
			request.setParameter("orderNum", params[0]);
			return ApiClient
					.postForText(context, "/ordermanager/deleteOrder.json", request,
							App.getInstance());
		}

		/**
		 * Runs on the UI thread after the request. The text is parsed as a Response (Gson returns
		 * null for null text). A null response or null feedback shows the generic operation_error
		 * dialog. A result equal to "success", ignoring case, shows a toast and notifies the
		 * listener. Any other result shows the feedback's error message.
		 */
		protected void handleDeleteResult(String result) {
			super.onPostExecute(result);
			CommonUtils.hideLoading();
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
					String feedBacActionResult = feedBack.getResult();
					if (!TextUtils.isEmpty(feedBacActionResult)
							&& "success".equalsIgnoreCase(feedBacActionResult)) {
						CommonUtils.showCenteredToast(context, "删除成功");
						if(listener != null){
							// Passes the index saved by the most recent onClick.
							listener.onPageLoad(position);
						}
					} else {
						CommonUtils.showErrorDialog(context,
								feedBack.getErrorMessage());
					}
				}
			}
		}
	}
	
	/**
	 * 取消订单
	 * 
	 */
	class OrderCancelTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			// Runs on a background thread with the order number in params[0].
			return requestCancel(params);
		}

		@Override
		protected void onPostExecute(String result) {
			handleCancelResult(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			CommonUtils.showLoading(context);
		}

		protected String requestCancel(String... params) {
			Request request = Request.getInstant();
			// Unlike delete, cancel also sends the cached customer number as userId.
			request.setParameter("userId", App.getInstance().getCacheObject().getCustNo());
			request.setParameter("orderNum", params[0]);
			return ApiClient
					.postForText(context, "/ordermanager/cancelOrder.json", request,
							App.getInstance());
		}

		/**
		 * Checks the response the same way as the delete handler; only the success toast text
		 * differs.
		 */
		protected void handleCancelResult(String result) {
			super.onPostExecute(result);
			CommonUtils.hideLoading();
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
					String feedBacActionResult = feedBack.getResult();
					if (!TextUtils.isEmpty(feedBacActionResult)
							&& "success".equalsIgnoreCase(feedBacActionResult)) {
						CommonUtils.showCenteredToast(context, "取消成功");
						if(listener != null){
							listener.onPageLoad(position);
						}
					} else {
						CommonUtils.showErrorDialog(context,
								feedBack.getErrorMessage());
					}
				}
			}
		}
	}
}
