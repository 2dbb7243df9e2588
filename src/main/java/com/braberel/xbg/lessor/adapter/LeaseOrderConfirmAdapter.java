/*
 * Binds lease orders, each a map of string fields, to rows of a sticky-header list and lets the
 * user refuse an order from its row. getView fills a cached holder from the order map and tags the
 * refuse button with its row index. onClick stores that index in selectedPosition and opens a
 * confirmation dialog carrying the order number. OrderCancelTask posts the order number with the
 * cached customer number off the main thread, then parses the reply. On a "success" result it
 * tells the PageLoadListener which row was handled, using the selectedPosition stored at the
 * click.
 */
package com.braberel.xbg.lessor.adapter;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.braberel.xbg.App;
import com.braberel.xbg.R;

import listener.PageLoadListener;
import com.braberel.xbg.protol.ApiClient;
import com.braberel.xbg.protol.FeedBack;
import com.braberel.xbg.protol.Request;
import com.braberel.xbg.protol.Response;
import com.braberel.xbg.stickylistheaders.StickyListHeadersAdapter;
import com.braberel.xbg.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class LeaseOrderConfirmAdapter extends BaseAdapter implements View.OnClickListener,
		StickyListHeadersAdapter {

	private Context context;
	private ArrayList<HashMap<String, String>> orders;
	private LayoutInflater inflater;
	private PageLoadListener listener;
	/**
	 * Row index of the last clicked refuse button, read again when the cancel reply arrives, so a
	 * second click before then changes which row is reported.
	 */
	private int selectedPosition;

	/**
	 * The list is kept by reference, so the caller's later changes to it show up in getCount and
	 * getView.
	 */
	public LeaseOrderConfirmAdapter(Context context,
			ArrayList<HashMap<String, String>> orders,
			PageLoadListener listener) {
		this.context = context;
		this.orders = orders;
		this.inflater = LayoutInflater.from(context);
		this.listener = listener;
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
		// Every row reports id 0, so ids can't tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final OrderViewHolder holder;
		// Child views are looked up only for a freshly inflated row; a recycled row reuses the
		// holder stored in its tag.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.z_lease_order_adapter, null);
			holder = new OrderViewHolder();
			holder.orderNumText = (TextView)convertView.findViewById(R.id.tv_order_adapter_num);
			holder.statusText = (TextView)convertView.findViewById(R.id.tv_order_adapter_status);
			holder.sourceText = (TextView)convertView.findViewById(R.id.tv_order_adapter_source);
			holder.resourceTypeText = (TextView)convertView.findViewById(R.id.tv_order_adapter_resource_type);
			holder.leaseTypeText = (TextView)convertView.findViewById(R.id.tv_order_adapter_leasetype);
			holder.startDateText = (TextView)convertView.findViewById(R.id.tv_order_adapter_start_date);
			holder.endDateText = (TextView)convertView.findViewById(R.id.tv_order_adapter_end_date);
			holder.amountText = (TextView)convertView.findViewById(R.id.tv_order_adapter_amount);
			holder.subAmountText = (TextView)convertView.findViewById(R.id.tv_order_adapter_subsamount);
			convertView.setTag(holder);
		}
		else {
			holder = (OrderViewHolder)convertView.getTag();
		}
		
		HashMap<String, String> order = orders.get(position);
		
		// A missing or empty field becomes an empty string so labels don't show the word null;
		// resourceType and leaseType stay raw for the CommonUtils lookups.
		String orderNum = TextUtils.isEmpty(order.get("orderNumber"))? "":order.get("orderNumber");
		String source = TextUtils.isEmpty(order.get("resourceTitle"))? "":order.get("resourceTitle");
		String resourceType = order.get("leaseResType");
		String leaseType = order.get("leaseType");
		
		holder.resourceTypeText.setText("资源类型："+ CommonUtils.getOfficeTypeName(resourceType));
		holder.leaseTypeText.setText("租赁类型："+ CommonUtils.getRentUnitLabel(leaseType));
		
		String startDate = TextUtils.isEmpty(order.get("beginDate"))? "":order.get("beginDate");
		String endDate = TextUtils.isEmpty(order.get("endDate"))? "":order.get("endDate");
		String amount = TextUtils.isEmpty(order.get("discountAmount"))? "":order.get("discountAmount");
		String subsAmount = TextUtils.isEmpty(order.get("paidAmount"))? "":order.get("paidAmount");
		String status = order.get("orderStatusLabel");
		
		holder.orderNumText.setText(orderNum);
		holder.sourceText.setText(source);
		
		holder.resourceTypeText.setText("资源类型："+ CommonUtils.getOfficeTypeName(resourceType));
		holder.leaseTypeText.setText("租赁类型："+ CommonUtils.getRentUnitLabel(leaseType));
		// hourly lease: show a single booking time range
		if(!TextUtils.isEmpty(leaseType)
			&& "h".equals(leaseType)){
			// Only lease type "h" joins both dates into the start label: begin A and end B give
			// one line "A-B", and the end label is hidden. Any other or missing type shows both
			// labels.
			holder.endDateText.setVisibility(View.GONE);
			holder.startDateText.setText("预定时间："+ startDate+"-"+endDate);
		}
		else {
			// Visibility is set on both branches because a recycled row may come from an hourly
			// order.
			holder.endDateText.setVisibility(View.VISIBLE);
			holder.startDateText.setText("开始时间："+startDate);
			holder.endDateText.setText("结束时间："+endDate);
		}
		
		holder.amountText.setText("订单总金额：¥"+amount);
		holder.subAmountText.setText("线上支付订金：¥"+subsAmount);
		
		// An absent or empty status label falls back to a fixed pending text.
		if(TextUtils.isEmpty(status))
			holder.statusText.setText("待确认");
		else
			holder.statusText.setText(status);

		// The refuse button hands its row to onClick.
		Button refuseButton = (Button) convertView.findViewById(R.id.btn_order_adapter_refuse);
		// The button is looked up on every bind, and its tag is rewritten each time so a recycled
		// row reports its current position.
		refuseButton.setVisibility(View.VISIBLE);
		refuseButton.setTag(position);
		refuseButton.setOnClickListener(this);
	
		return convertView;
	}

	private final class OrderViewHolder {
		private TextView orderNumText;
		private TextView statusText;
		private TextView sourceText;
		private TextView resourceTypeText;
		private TextView leaseTypeText;
		private TextView startDateText;
		private TextView endDateText;
		private TextView amountText;
		private TextView subAmountText;

	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		// A new header view is inflated on each call and convertView is ignored.
		return inflater.inflate(R.layout.order_list_header, null);
	}

	@Override
	public long getHeaderId(int position) {
		// The same id for every position places all rows under one header.
		return 0x1234;
	}
	

	@Override
	public void onClick(View v) {
		// Relies on the Integer tag set in getView; the order is read before the switch on the
		// view id.
		selectedPosition = (Integer)v.getTag();
		HashMap<String,String> order = orders.get(selectedPosition);
		switch (v.getId()) {
		case R.id.btn_order_adapter_refuse:
			showRefuseDialog("您确定要拒绝订单？", order.get("orderNumber"));
			break;
		
		default:
			break;
		}
	}
	

	private void showRefuseDialog(String msg, String orderNum){
		// The dialog is non-cancelable, so only its two buttons can close it.
		final Dialog dialog = new Dialog(context, R.style.dialog);
		View view = inflater.inflate(R.layout.dialog_style, null);
		TextView t = (TextView) view.findViewById(R.id.tv_dialog_msg);
		t.setText(msg);
		
		Button c = (Button) view.findViewById(R.id.btn_dialog_cancel);
		c.setText(R.string.btn_cancel);
		// The cancel button's listener holds this adapter and the dialog.
		c.setOnClickListener(new OrderConfirmDismissListener(this, dialog));
		
		Button n = (Button) view.findViewById(R.id.btn_dialog_call);
		n.setText(R.string.btn_confirm);
		// The confirm button's listener also holds the order number of the clicked row.
		n.setOnClickListener(new OrderConfirmCancelListener(this, dialog, orderNum));
		
		dialog.setContentView(view);
		dialog.setCancelable(false);
		dialog.show();
		
	}
	
	
	/**
	 * The loading indicator shown in onPreExecute is hidden in handleResult. doInBackground runs
	 * off the main thread, and onPostExecute runs back on it.
	 */
	class OrderCancelTask extends AsyncTask<String, Void, String>{


		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			CommonUtils.showLoading(context);
		}

		@Override
		protected String doInBackground(String... params) {

			
			return sendCancelRequest(params);
		}

		@Override
		protected void onPostExecute(String jsonStr) {

			handleResult(jsonStr);
			
		}
	
		/**
		 * args[0] must hold the order number; the user id comes from the app-wide cached customer
		 * number.
		 */
		protected String sendCancelRequest(String...args){

			Request request = Request.getInstant();
			request.setParameter("userId",App.getInstance().getCacheObject().getLeaseCustNo());
			request.setParameter("orderNum",args[0]);
			String url = "/ordermanager/cancelOrder.json";
			return (ApiClient.postRentForText(context, url, request, App.getInstance()));
		}
	
		protected void handleResult(String jsonStr){
			super.onPostExecute(jsonStr);
			CommonUtils.hideLoading();
			// A null parse result, or a reply without feedback, shows the generic operation error.
			// Otherwise only a result equal to "success", ignoring case, counts as done, and any
			// other result shows the server's error message.
			Response response = ApiClient.gson.fromJson(jsonStr, Response.class);
			if(response == null){
				CommonUtils.showErrorDialogByResId(context, R.string.operation_error);
			}
			else{
				FeedBack feedback = response.getFeedback();
				if(feedback == null)
					CommonUtils.showErrorDialogByResId(context, R.string.operation_error);
				else{
					String result = feedback.getResult();
					if(!TextUtils.isEmpty(result)
						&& "success".equalsIgnoreCase(result)){
						// On success the listener, if set, receives selectedPosition, the row that
						// was clicked before the dialog opened.
						CommonUtils.showCenteredToast(context, "取消成功");
						if(listener != null)
							listener.onPageLoad(selectedPosition);
					}
					else{
						CommonUtils.showErrorDialog(context, feedback.getErrorMessage());
					}
				}

			}
		
		}
    }
	
}
