/*
 * Runs the payment screen for one order, with orderMap as the state shared by the card, the detail
 * screen and the success page. onCreate reads the order from the intent and builds a one-row
 * sticky list whose card routes its clicks back to onClick. OrderStatusTask fetches the order
 * detail, and handleOrderContent copies it into orderMap before redrawing. Paying starts
 * AlipayPayTask on its own thread with buildOrderInfo, and its result comes back through handler.
 */
package com.braberel.xbg.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braberel.xbg.App;
import com.braberel.xbg.R;
import com.braberel.xbg.entity.Content;
import com.braberel.xbg.entity.RespEntity;
import com.braberel.xbg.entity.SerializableMap;
import com.braberel.xbg.fragment.PaySuccessFragment;
import com.braberel.xbg.protol.ApiClient;
import com.braberel.xbg.protol.FeedBack;
import com.braberel.xbg.protol.Request;
import com.braberel.xbg.protol.Response;
import com.braberel.xbg.stickylistheaders.StickyListHeadersAdapter;
import com.braberel.xbg.stickylistheaders.StickyListHeadersListView;
import com.braberel.xbg.utils.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * 订单支付: shows the order passed under "orderMap", refreshes its status by pulling the list, and
 * pays it with Alipay through AlipayPayTask, whose result OrderPayHandler reads. A paid order
 * replaces the screen with PaySuccessFragment.
 */
public class OrderPayActivity extends BaseActivity implements View.OnClickListener {

	/** Receives the Alipay result (what 100) from AlipayPayTask. */
	Handler handler;
	/**
	 * Read from orderMap["orderNumber"]; it becomes the Alipay out_trade_no and the orderNum extra
	 * for OrderDetailActivity.
	 */
	String orderNo;
	StickyListHeadersListView orderPayList;
	private HashMap<String, String> orderMap;
	private OrderPayAdapter adapter;
	private LayoutInflater inflater;
	/**
	 * Last known status code; getView picks the payment panel or the error panel from it.
	 */
	private String status;
	/**
	 * Set only by handleOrderContent, so it is null until a refresh has succeeded.
	 */
	private String remark;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra leaves an empty map, so the row shows empty texts instead of failing.
		SerializableMap serializableMap = (SerializableMap) getIntent().getSerializableExtra("orderMap");
		orderMap = serializableMap != null && serializableMap.getMap() != null ? serializableMap.getMap()
				: new HashMap<String, String>();
		// A missing key leaves orderNo or status null. A null status matches none of "5", "6" or
		// "7", so the card then shows the payment panel.
		orderNo = orderMap.get("orderNumber");
		status = orderMap.get("status");
		handler = new OrderPayHandler(this);
		setContentView(R.layout.order_pay);
		inflater = LayoutInflater.from(this);
		Button backButton = (Button) findViewById(R.id.btn_title_left);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		((TextView) findViewById(R.id.tv_top_title)).setText("订单支付");
		orderPayList = (StickyListHeadersListView) findViewById(R.id.pull_order_pay);
		// The adapter reads orderMap, status and remark directly, so changing them and calling
		// notifyDataSetChanged redraws the card.
		adapter = new OrderPayAdapter();
		orderPayList.setAdapter(adapter);
		orderPayList.setOnRefreshListener(new OrderPayRefreshListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_left:
			finish();
			break;
		case R.id.rela_orderpay_hour_detail:
			Intent intent = new Intent();
			SerializableMap serializableMap = new SerializableMap();
			// Passes the current map, including any fields a refresh has copied in.
			serializableMap.setMap(orderMap);
			intent.putExtra("sMap", serializableMap);
			intent.putExtra("orderNum", orderNo);
			intent.setClass(this, OrderDetailActivity.class);
			startActivity(intent);
			break;
		case R.id.rela_order_pay_ailipay:
			// PayTask.pay blocks until the payer finishes, so it runs off the UI thread.
			new Thread(new AlipayPayTask(this, buildOrderInfo())).start();
			break;
		}
	}

	/**
	 * The Alipay order string: this order's number, title and the amount paid online (paidAmount).
	 */
	private String buildOrderInfo() {
		// Each value is wrapped in double quotes, e.g. resourceTitle "Room A" and paidAmount
		// "20.00" give subject="Room A" and total_fee="20.00". String concatenation writes a
		// missing key as the text null.
		return "out_trade_no=\"" + orderNo + "\"&subject=\"" + orderMap.get("resourceTitle")
				+ "\"&body=\"" + orderMap.get("resourceName") + "\"&total_fee=\"" + orderMap.get("paidAmount")
				+ "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"";
	}

	/**
	 * 当前时间（HH:mm）
	 */
	String getCurrentTime() {
		// The time zone is the device default; Locale.CHINA only picks the calendar's locale, so
		// 2:05 pm prints "14:05".
		return new SimpleDateFormat("HH:mm").format(Calendar.getInstance(Locale.CHINA).getTime());
	}

	/**
	 * Replaces the screen with the success page of an online payment. Its back button returns
	 * RESULT_OK to whoever started this screen.
	 */
	void showPaySuccess() {
		// Put into the map before the map is handed to PaySuccessFragment.
		orderMap.put("paySuccessTitle", "支付成功");
		FragmentManager fragmentManager = getFragmentManager();
		Fragment fragment = fragmentManager.findFragmentByTag("pay_success");
		// Reuses a fragment already added under "pay_success", so a second call builds no new one;
		// only a newly built fragment receives the current map.
		if (fragment == null) {
			fragment = PaySuccessFragment.newInstance(orderMap, 1, true);
		}
		// android.R.id.content is the activity's root, so the success page covers the whole
		// screen, list included.
		CommonUtils.replaceFragment(fragmentManager, android.R.id.content, "pay_success", fragment);
	}

	/**
	 * Keeps the refreshed order in the map passed on to the detail and success screens.
	 */
	private void handleOrderContent(Content content) {
		// status and remark are updated before notifyDataSetChanged so that the redraw picks the
		// right panel.
		status = content.getStatus();
		remark = content.getRemark();
		orderMap.put("status", status);
		orderMap.put("payStatus", content.getPayStatus());
		orderMap.put("orderStatusLabel", content.getOrderStatusLabel());
		orderMap.put("toPayAmount", content.getToPayAmount());
		orderMap.put("paidAmount", content.getPaidAmount());
		orderMap.put("resourceTitle", content.getResourceTitle());
		orderMap.put("resourceName", content.getResourceName());
		orderMap.put("buildingName", content.getBuildingName());
		orderMap.put("lessorName", content.getLessorName());
		orderMap.put("lessorMobile", content.getLessorMobile());
		orderMap.put("lessorTel", content.getLessorTel());
		adapter.notifyDataSetChanged();
	}

	/**
	 * One card: the payment state, the order and the way to pay. Statuses "5", "6" and "7" show
	 * the cancelled, expired or rejected panel instead of the payment.
	 */
	private class OrderPayAdapter extends BaseAdapter implements StickyListHeadersAdapter {

		@Override
		public int getCount() {
			// Exactly one row, the order card; the list view supplies the header and the refresh
			// listener.
			return 1;
		}

		@Override
		public Object getItem(int position) {
			return orderMap;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Click listeners are attached only when a view is inflated, since a recycled view
			// already carries them. All texts and visibilities below are set again on every call.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.order_pay_refresh_adapter, null);
				((RelativeLayout) convertView.findViewById(R.id.rela_orderpay_hour_detail))
						.setOnClickListener(OrderPayActivity.this);
				((RelativeLayout) convertView.findViewById(R.id.rela_order_pay_ailipay))
						.setOnClickListener(OrderPayActivity.this);
			}
			LinearLayout initLayout = (LinearLayout) convertView.findViewById(R.id.linear_order_pay_title_init);
			LinearLayout errorLayout = (LinearLayout) convertView.findViewById(R.id.linear_order_pay_title_error);
			LinearLayout payTypeLayout = (LinearLayout) convertView.findViewById(R.id.linear_order_pay_type);
			TextView errorText = (TextView) convertView.findViewById(R.id.tv_order_pay_status_error);
			TextView errorNoteText = (TextView) convertView.findViewById(R.id.tv_order_pay_refresh_erornoto);
			((TextView) convertView.findViewById(R.id.tv_order_pay_house_name)).setText(orderMap.get("resourceTitle"));
			((TextView) convertView.findViewById(R.id.tv_order_pay_orderno)).setText(orderNo);
			((TextView) convertView.findViewById(R.id.tv_order_pay_amount)).setText("￥" + orderMap.get("paidAmount"));
			// error stays null for any status other than "5", "6" or "7", e.g. "2" shows the title
			// and payment type and hides the error panel.
			String error = null;
			String note = null;
			if ("5".equals(status)) {
				error = "抱歉，您的订单已取消";
				note = "温馨提示：感谢您对示例应用的关注，你可以返回首页重新选择您合适的房源";
			} else if ("6".equals(status)) {
				error = "抱歉，您的订单已过期";
				note = "温馨提示：订单未在规定时间内支付，故订单过期";
			} else if ("7".equals(status)) {
				error = "抱歉，您的订单已被拒绝";
				note = "拒绝原因:" + remark;
			}
			initLayout.setVisibility(error == null ? View.VISIBLE : View.GONE);
			payTypeLayout.setVisibility(error == null ? View.VISIBLE : View.GONE);
			errorLayout.setVisibility(error == null ? View.GONE : View.VISIBLE);
			errorNoteText.setVisibility(error == null ? View.GONE : View.VISIBLE);
			// Texts are set even when their views are hidden, so a recycled view keeps no old
			// message; setting null shows empty text.
			errorText.setText(error);
			errorNoteText.setText(note);
			return convertView;
		}

		@Override
		public View getHeaderView(int position, View convertView, ViewGroup parent) {
			return inflater.inflate(R.layout.order_list_header, null);
		}

		@Override
		public long getHeaderId(int position) {
			// A single constant id keeps the one row under one header.
			return 0x1234;
		}
	}

	/*
	 * 查询订单详情并按订单状态刷新
	 */
	class OrderStatusTask extends AsyncTask<String, Object, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog shows on the UI thread before the request starts, and onPostExecute
			// dismisses it first.
			showLoading();
		}

		@Override
		protected String doInBackground(String... params) {
			Request request = Request.getInstant();
			request.setParameter("channel", null);
			String url = "/ordermanager/findOrderDetail.json?orderNum=" + params[0];
			// Runs on the background thread and hands the raw reply text to onPostExecute.
			return ApiClient.postForText(OrderPayActivity.this, url, request, App.getInstance());
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			hideLoading();
			// The reply is parsed twice: first as Response only to read feedback.result, then as
			// RespEntity to get the Content. A null reply gives a null Response and the
			// operation_error dialog.
			Response feedResp = ApiClient.gson.fromJson(result, Response.class);
			FeedBack feedback = feedResp == null ? null : feedResp.getFeedback();
			if (feedback == null) {
				CommonUtils.showErrorDialogByResId(OrderPayActivity.this, R.string.operation_error);
			} else if (!TextUtils.isEmpty(feedback.getResult()) && "success".equalsIgnoreCase(feedback.getResult())) {
				// A failed second parse or a null feedback or content ends here and shows the
				// generic error instead of stopping the screen.
				try {
					RespEntity respEntity = ApiClient.gson.fromJson(result, RespEntity.class);
					handleOrderContent(respEntity.getFeedback().getContent());
				} catch (Exception e) {
					CommonUtils.showErrorDialogByResId(OrderPayActivity.this, R.string.operation_error);
				}
			} else {
				CommonUtils.showErrorDialog(OrderPayActivity.this, feedback.getErrorMessage());
			}
		}
	}
}
