/*
 * Shows the waiting screen for an order that is not yet confirmed, and reacts to the order's
 * status once it is fetched. The order number, title and lessor fields come from the argument map
 * that newInstance packs and onCreate unpacks. The single-row sticky list draws the order card
 * through OrderListAdapter.bindHolder. OrderStatusTask posts the order number, parses the reply
 * and passes the content to handleOrderContent. That method either leaves for payment or success
 * (status 2 or 3), or stores status and remark and invalidates the adapter so the card redraws a
 * failure panel (5, 6 or 7).
 */
package com.braberel.xbg.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braberel.xbg.App;
import com.braberel.xbg.R;
import com.braberel.xbg.activity.OrderDetailActivity;
import com.braberel.xbg.activity.OrderPayActivity;
import com.braberel.xbg.activity.SearchDetailActivity;
import com.braberel.xbg.entity.Content;
import com.braberel.xbg.entity.RespEntity;
import com.braberel.xbg.entity.SerializableMap;
import com.braberel.xbg.protol.ApiClient;
import com.braberel.xbg.protol.FeedBack;
import com.braberel.xbg.protol.Request;
import com.braberel.xbg.protol.Response;
import com.braberel.xbg.stickylistheaders.StickyListHeadersAdapter;
import com.braberel.xbg.stickylistheaders.StickyListHeadersListView;
import com.braberel.xbg.utils.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class OrderWaitFragment extends BaseFragment implements View.OnClickListener {

	private View rootView;
	private Button titleLeftButton;
	private TextView titleView;
	StickyListHeadersListView orderListView;// 显示订单列表
	private OrderListAdapter adapter;
	private RotateAnimation expandAnimation;
	private RotateAnimation collapseAnimation;
	private LayoutInflater inflater;
	/**
	 * Chooses in handleOrderContent between opening OrderPayActivity and showing
	 * PaySuccessFragment.
	 */
	private boolean isOneLine;
	/**
	 * Chooses landlord panels over customer-service panels in bindHolder, and mode 2 over 1 for
	 * PaySuccessFragment.
	 */
	private boolean isIsland;
	/**
	 * Kept whole so the lease-detail click can hand it to OrderDetailActivity as "sMap".
	 */
	private SerializableMap contentMap;
	private String resourceTitle;
	String orderNumber;
	private String resourceCode;
	private String lessorName;
	private String lessor;
	/**
	 * Filled in bindHolder from the text shown in the service phone view, then passed to
	 * showCallDialog.
	 */
	private String serviceMobile;
	/**
	 * Null until handleOrderContent stores the fetched status; bindHolder reads it to pick the
	 * failure texts.
	 */
	private String status;
	private String remark;
	/**
	 * Inserted into both confirmation messages, for example "…在60分钟内得到确认".
	 */
	private String waitMinutes="60";
	/**
	 * The bundle keys "isOneline", "island" and "contenMap" must match the spellings onCreate
	 * reads, or the values fall back to false and null.
	 */
	public static OrderWaitFragment newInstance(boolean isOneLine,boolean isIsland,
			HashMap<String, String> map) {
		OrderWaitFragment fragment = new OrderWaitFragment();
		Bundle args = new Bundle();
		SerializableMap serMap = new SerializableMap();
		serMap.setMap(map);
		args.putBoolean("isOneline", isOneLine);
		args.putBoolean("island", isIsland);
		args.putSerializable("contenMap", serMap);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no arguments, or no map, every order field stays null and the card shows empty
		// texts.
		Bundle bundle = getArguments();
		if (bundle != null) {
			isOneLine = bundle.getBoolean("isOneline", false);
			isIsland=bundle.getBoolean("island",false);
			contentMap = (SerializableMap) bundle.getSerializable("contenMap");
			if (contentMap != null) {
				HashMap<String, String> map = contentMap.getMap();
				orderNumber = map.get("orderNumber");
				resourceCode = map.get("resourceCode");
				resourceTitle = map.get("resourceTitle");
				lessorName = map.get("lessorName");
				lessor = map.get("lessor");
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater infl, ViewGroup parent,
			Bundle savedInstanceState) {
		// The view is built only once and cached, so a later onCreateView returns the same view
		// with its listeners already attached; attachToRoot is false because the fragment system
		// adds the view itself.
		if (rootView == null) {
			rootView = infl.inflate(R.layout.order_wait, parent, false);
			// Stored for the adapter, whose getView and getHeaderView inflate through this field.
			inflater=LayoutInflater.from(getActivity());
			titleLeftButton = (Button) rootView
					.findViewById(R.id.btn_title_left);
			titleLeftButton.setVisibility(View.VISIBLE);
			titleLeftButton.setOnClickListener(this);
			titleView = (TextView) rootView.findViewById(R.id.tv_top_title);
			titleView.setText("订单确认");
			orderListView = (StickyListHeadersListView) rootView
					.findViewById(R.id.scrollview_order_wait);
			adapter = new OrderListAdapter();
			orderListView.setAdapter(adapter);
			
			// 展开动画
			expandAnimation = new RotateAnimation(0, -180,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			expandAnimation.setInterpolator(new LinearInterpolator());
			expandAnimation.setDuration(250);
			expandAnimation.setFillAfter(true);
			// 收拢动画
			collapseAnimation = new RotateAnimation(-180, 0,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			collapseAnimation.setInterpolator(new LinearInterpolator());
			collapseAnimation.setDuration(200);
			collapseAnimation.setFillAfter(true);
			orderListView.setOnRefreshListener(new OrderWaitRefreshListener(this));
		}
		return rootView;
	}

	/*
	 * 显示拨打电话的对话框
	 */
	private void showCallDialog(final String phoneNum) {
		// The dialog text is the phone number itself; the cancel and call buttons get listeners
		// that are built with the same dialog.
		final Dialog dialog = new Dialog(getActivity(), R.style.dialog);
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View layout = inflater.inflate(R.layout.dialog_style, null);
		TextView msg = (TextView) layout.findViewById(R.id.tv_dialog_msg);
		msg.setText(phoneNum);
		Button cancel = (Button) layout.findViewById(R.id.btn_dialog_cancel);
		cancel.setText(R.string.btn_cancel);
		// 点击取消
		cancel.setOnClickListener(new DismissDialogListener(this, dialog));

		Button callPhone = (Button) layout.findViewById(R.id.btn_dialog_call);
		callPhone.setText(R.string.call_phone);

		// 点击拨打电话
		callPhone.setOnClickListener(new CallPhoneListener(this, dialog,
				phoneNum));
		dialog.setContentView(layout);
		// Not cancelable, so Back and outside touches do not close it; only the two buttons can.
		dialog.setCancelable(false);
		dialog.show();
	}

	@Override
	public void onIntent(Intent intent) {

	}

	@Override
	public void onClick(View v) {
		// Only the title back button is handled here, and it finishes the host activity.
		switch (v.getId()) {
		case R.id.btn_title_left:
			getActivity().finish();
			break;
		}
	}

	/*
	 * 清空回退栈
	 */
	private void popAllBackStack() {
		// The count is read once before the loop, and each popBackStack call queues one pop, so
		// the loop requests exactly that many pops.
		int count = getFragmentManager().getBackStackEntryCount();
		for (int i = 0; i < count; i++) {
			getFragmentManager().popBackStack();
		}
	}

	/**
	 * Caches every view of the card so rebinding after a status change skips the findViewById
	 * calls.
	 */
	private final class ViewHolder {
		private RelativeLayout leaseDetailLayout;
		private RelativeLayout myOrderLayout;
		private TextView houseNameText;
		private TextView orderNoText;
		private LinearLayout serviceConfirmLayout;
		private LinearLayout serviceMsgLayout;
		private TextView serviceMsgText;
		private TextView serviceMobileText;
		private LinearLayout landlordConfirmLayout;
		private LinearLayout landlordMsgLayout;
		private Button landlordButton;
		private TextView landlordMsgText;
		private LinearLayout refreshSuccessLayout;
		private LinearLayout refreshInitLayout;
		private LinearLayout refreshFailureLayout;
		private TextView errorTitleText;
		private TextView errorMobileText;
		private TextView errorNoteText;
	}

	public class OrderListAdapter extends BaseAdapter implements
			View.OnClickListener, StickyListHeadersAdapter {

		@Override
		public int getCount() {
			// The list always holds exactly one row, the order card, under one header.
			return 1;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// On the first call the layout is inflated and the click listeners are wired once;
			// later calls reuse the view through its tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.order_wait_refresh, null);
				holder = new ViewHolder();
				holder.landlordConfirmLayout = (LinearLayout) convertView.findViewById(R.id.lay_landlord_confirm);
				holder.serviceConfirmLayout = (LinearLayout) convertView.findViewById(R.id.lay_service_confirm);
				holder.leaseDetailLayout = (RelativeLayout) convertView.findViewById(R.id.rela_hour_lease_detail);
				holder.leaseDetailLayout.setOnClickListener(this);
				holder.serviceMobileText = (TextView) convertView.findViewById(R.id.tv_order_service_mobile);
				holder.serviceMobileText.setOnClickListener(this);
				holder.landlordMsgLayout = (LinearLayout) convertView.findViewById(R.id.lay_landlord_msg);
				holder.serviceMsgLayout = (LinearLayout) convertView.findViewById(R.id.lay_service_msg);
				holder.myOrderLayout = (RelativeLayout) convertView.findViewById(R.id.rela_order_wait_myorder);
				holder.myOrderLayout.setOnClickListener(this);
				holder.houseNameText=(TextView)convertView.findViewById(R.id.tv_order_wait_house_name);
				holder.orderNoText=(TextView)convertView.findViewById(R.id.tv_order_wait_orderno);
				holder.serviceMsgText=(TextView)convertView.findViewById(R.id.tv_order_wait_service_msg);
				holder.landlordMsgText=(TextView)convertView.findViewById(R.id.tv_order_wait_landlord_msg);
				holder.landlordButton=(Button)convertView.findViewById(R.id.btn_order_wait_landlord);
				holder.landlordButton.setOnClickListener(this);
				holder.refreshSuccessLayout=(LinearLayout)convertView.findViewById(R.id.linear_order_wait_referesh_success);
				holder.refreshInitLayout=(LinearLayout)convertView.findViewById(R.id.line_order_wait_refersh_init);
				holder.refreshFailureLayout=(LinearLayout)convertView.findViewById(R.id.linear_order_wait_referesh_failure);
				holder.errorTitleText=(TextView)convertView.findViewById(R.id.tv_order_wait_refresh_errortitle);
				holder.errorMobileText=(TextView)convertView.findViewById(R.id.tv_order_service_errormobile);
				holder.errorMobileText.setOnClickListener(this);
				holder.errorNoteText=(TextView)convertView.findViewById(R.id.tv_order_wait_refresh_erornoto);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Binding runs on every call, so notifyDataSetInvalidated after a status change
			// redraws the card with the new status.
			bindHolder(holder);
			return convertView;
		}

		private void bindHolder(ViewHolder holder) {
			holder.houseNameText.setText(resourceTitle);
			holder.orderNoText.setText(orderNumber);
			// The number comes from whatever the layout shows in that TextView, so both phone
			// views dial the same number.
			serviceMobile=holder.serviceMobileText.getText().toString();
			// Landlord panels and customer-service panels exclude each other: one pair is shown
			// and the other is set to GONE.
			if(isIsland){
				holder.landlordConfirmLayout.setVisibility(View.VISIBLE);
				holder.landlordMsgLayout.setVisibility(View.VISIBLE);
				holder.serviceConfirmLayout.setVisibility(View.GONE);
				holder.serviceMsgLayout.setVisibility(View.GONE);
				holder.landlordMsgText.setText("1、房东正在确认您的订单,预计订单将会在"+waitMinutes+"分钟内得到确认");
			}else{
				holder.serviceConfirmLayout.setVisibility(View.VISIBLE);
				holder.serviceMsgLayout.setVisibility(View.VISIBLE);
				holder.landlordConfirmLayout.setVisibility(View.GONE);
				holder.landlordMsgLayout.setVisibility(View.GONE);
				holder.serviceMsgText.setText("1、客服正在确认您的订单，订单将会在"+waitMinutes+"分钟内得到确认。");
			}
			// Statuses 5, 6 and 7 hide the success and initial panels and show the failure panel.
			// Any other status, including null before a fetch, leaves those three panels
			// unchanged.
			if (!TextUtils.isEmpty(status) && status.equals("5")) {
				holder.refreshSuccessLayout.setVisibility(View.GONE);
				holder.refreshInitLayout.setVisibility(View.GONE);
				holder.refreshFailureLayout.setVisibility(View.VISIBLE);
				holder.errorNoteText.setVisibility(View.VISIBLE);
				holder.errorTitleText.setText("抱歉，您的订单已取消");
				holder.errorNoteText.setText("温馨提示：感谢您对示例应用的关注，你可以返回首页重新选择您合适的房源");
			} else if (!TextUtils.isEmpty(status) && status.equals("6")) {
				holder.refreshSuccessLayout.setVisibility(View.GONE);
				holder.refreshInitLayout.setVisibility(View.GONE);
				holder.refreshFailureLayout.setVisibility(View.VISIBLE);
				holder.errorNoteText.setVisibility(View.VISIBLE);
				holder.errorTitleText.setText("抱歉，您的订单已过期");
				holder.errorNoteText.setText("温馨提示：因长时间无法联系到房东，故订单过期");
			} else if (!TextUtils.isEmpty(status) && status.equals("7")) {
				holder.refreshSuccessLayout.setVisibility(View.GONE);
				holder.refreshInitLayout.setVisibility(View.GONE);
				holder.refreshFailureLayout.setVisibility(View.VISIBLE);
				holder.errorNoteText.setVisibility(View.VISIBLE);
				holder.errorTitleText.setText("抱歉，您的订单已被拒绝");
				// If remark is null, Java string concatenation shows the word null after the
				// label.
				holder.errorNoteText.setText("拒绝原因:"+remark);
			}
		}
		
		@Override
		public View getHeaderView(int position, View convertView,
				ViewGroup parent) {
			// A fresh header is inflated on every call; convertView is ignored.
			return inflater.inflate(R.layout.order_list_header, null);
		}

		@Override
		public long getHeaderId(int position) {
			// Every position returns the same id, so the single header spans the whole list.
			return 0x1234;
		}

		// 每行的按键事件
		@Override
		public void onClick(View v) {
			// Both phone views open the call dialog with serviceMobile, which bindHolder has
			// already set by the time the views can be tapped.
			switch (v.getId()) {
			case R.id.btn_title_left:
				getActivity().finish();
				break;
			case R.id.tv_order_service_mobile:
			case R.id.tv_order_service_errormobile:
				showCallDialog(serviceMobile);
				break;
			case R.id.rela_hour_lease_detail:
				// The host must be a SearchDetailActivity, or this cast throws; the detail screen
				// receives the original argument map and the order number.
				SearchDetailActivity activity = (SearchDetailActivity) OrderWaitFragment.this.getActivity();
				Intent i = new Intent();
				i.putExtra("sMap", contentMap);
				i.putExtra("orderNum", orderNumber);
				i.setClass(activity, OrderDetailActivity.class);
				startActivity(i);
				activity.overridePendingTransition(R.anim.in_right, R.anim.out_left);
				break;
			case R.id.rela_order_wait_myorder:
				SearchDetailActivity activity4 = (SearchDetailActivity) OrderWaitFragment.this.getActivity();
				// Reports RESULT_OK with no data to whatever started the host, then closes it.
				activity4.setResult(Activity.RESULT_OK,null);
				activity4.finish();
				break;
			}
		}
	}

	/**
	 * 当前时间（HH:mm）
	 */
	public String currentTime(){
		// Uses the device's default time zone; only the calendar locale is fixed. For example,
		// 9:05 in the morning gives "09:05".
		return formatDate(Calendar.getInstance(Locale.CHINA).getTime(), "HH:mm");
	}

	/**
	 * Any exception, such as an invalid pattern or a null date, yields an empty string instead of
	 * propagating.
	 */
	public String formatDate(Date date, String formatString) {
		String result = "";
		try {
			result = new SimpleDateFormat(formatString).format(date);
		} catch (Exception e) {
		}
		return result;
	}

	/*
	 * 查询订单详情并按订单状态处理
	 */
	class OrderStatusTask extends AsyncTask<String,Object,String> {
		@Override
		protected void onPreExecute(){
			super.onPreExecute();
			// Runs on the UI thread before the request starts, and is paired with hideLoading in
			// handleResult.
			showLoading();
		}

		@Override
		protected String doInBackground(String... params) {
			return fetchOrderDetail(params);
		}

		@Override
		protected void onPostExecute(String result) {
			handleResult(result);
		}

		protected String fetchOrderDetail(String... params){
			Request request = Request.getInstant();
			// The URL carries the order number as a query parameter; it is appended unencoded.
			request.setParameter("channel", null);
			String url = "/ordermanager/findOrderDetail.json?orderNum=" + params[0];
			Activity activity = getActivity();
			// Returns null when the fragment is detached; handleResult then parses null and shows
			// the error dialog if still attached.
			if (activity == null) {
				return null;
			}
			String content = ApiClient.postForText(activity, url, request, App.getInstance());
			return content;
		}
		protected void handleResult(String result){
			super.onPostExecute(result);
			// The loading indicator is hidden before the detach check, so it is cleared even when
			// the rest is skipped.
			hideLoading();
			if (getActivity() == null) {
				return;
			}
			Response feedResp;
			try {
				// The reply is parsed twice: first as Response only to read the feedback result,
				// then below as RespEntity to get the content. A null result makes Gson return
				// null, which shows the error dialog.
				feedResp = ApiClient.gson.fromJson(result, Response.class);
			} catch (Exception e) {
				feedResp = null;
			}
			if (feedResp == null) {
				CommonUtils.showErrorDialogByResId(getActivity(),	R.string.operation_error);
			} else {
				FeedBack feedback = feedResp.getFeedback();
				if (feedback == null) {
					CommonUtils.showErrorDialogByResId(getActivity(),R.string.operation_error);
				} else {
					String valResult = feedback.getResult();
					if (TextUtils.isEmpty(valResult)|| !"success".equalsIgnoreCase(valResult)){

					} else {
						try {
							RespEntity respEntity = ApiClient.gson.fromJson(result,RespEntity.class);
							// Any exception here shows the generic error dialog, whether from
							// parsing or from handleOrderContent, including a null feedback.
							handleOrderContent(respEntity.getFeedback().getContent());
						} catch (Exception e) {
							CommonUtils.showErrorDialogByResId(getActivity(),R.string.operation_error);
							return;
						}
					}
				}
			}
		}
	}

	/**
	 * Copies every Content field into a fresh map under fixed keys for the next screen, and stores
	 * status and remark for bindHolder. With null content the map stays empty and status keeps its
	 * previous value.
	 */
	private void handleOrderContent(Content content){
		HashMap<String, String> map=new HashMap<String,String>();
		if (content != null) {
			status=content.getStatus();
			remark=content.getRemark();
			map.put("orderNumber", content.getOrderNumber());
			map.put("resourceCode", content.getResourceCode());
			map.put("resourceTitle", content.getResourceTitle());
			map.put("resourceName", content.getResourceName());
			map.put("beginDate", content.getBeginDate());
			map.put("endDate", content.getEndDate());
			map.put("originalAmount", content.getOriginalAmount());
			map.put("discountAmount", content.getDiscountAmount());
			map.put("paidAmount", content.getPaidAmount());
			map.put("status", content.getStatus());
			map.put("payStatus", content.getPayStatus());
			map.put("placeStatus", content.getPlaceStatus());
			map.put("orderStatusLabel", content.getOrderStatusLabel());
			map.put("province", content.getProvince());
			map.put("city", content.getCity());
			map.put("district", content.getDistrict());
			map.put("address", content.getAddress());
			map.put("houseNum", content.getHouseNum());
			map.put("addressExtra", content.getAddressExtra());
			map.put("leaseType", content.getLeaseType());
			map.put("leaseResType", content.getLeaseResType());
			map.put("originalPrice", content.getOriginalPrice());
			map.put("discountPrice", content.getDiscountPrice());
			map.put("leaseDuration", content.getLeaseDuration());
			map.put("toPayAmount", content.getToPayAmount());
			map.put("contactName", content.getContactName());
			map.put("contactMobile", content.getContactMobile());
			map.put("buildingName", content.getBuildingName());
			map.put("lessor", content.getLessor());
			map.put("lessorName", content.getLessorName());
			map.put("lessorMobile", content.getLessorMobile());
			map.put("lessorTel", content.getLessorTel());
			map.put("validator", content.getValidator());
			map.put("personCount", content.getPersonCount());
		}
		// Status 2 or 3 leaves this screen. With isOneLine, OrderPayActivity receives the map as
		// "orderMap" and the host finishes. Otherwise the "pay_success" fragment replaces the
		// content view.
		if (!TextUtils.isEmpty(status)
				&& (status.equals("2") || status.equals("3"))) {
			// 订单已确认，跳转到支付界面或预定成功页面
			if (isOneLine) {
				Intent intent = new Intent();
				SerializableMap serializableMap = new SerializableMap();
				serializableMap.setMap(map);
				intent.putExtra("orderMap", serializableMap);
				intent.setClass(getActivity(), OrderPayActivity.class);
				startActivity(intent);
				getActivity().finish();
			} else {
				FragmentManager fragmentManager = getFragmentManager();
				Fragment contentFragment = fragmentManager.findFragmentByTag("pay_success");
				// An existing "pay_success" fragment is reused as is, so the new map reaches only
				// a newly created fragment, with the title "预定成功" (booking successful).
				if (contentFragment == null) {
					map.put("paySuccessTitle", "预定成功");
					contentFragment = PaySuccessFragment.newInstance(map, isIsland?2:1,false);
				}
				CommonUtils.replaceFragment(fragmentManager, android.R.id.content, "pay_success", contentFragment);
			}
		} else if (!TextUtils.isEmpty(status) && status.equals("5")) {
			// 订单已取消
			adapter.notifyDataSetInvalidated();
		} else if (!TextUtils.isEmpty(status) && status.equals("6")) {
			// 订单已过期
			adapter.notifyDataSetInvalidated();
		} else if (!TextUtils.isEmpty(status) && status.equals("7")) {
			// 订单已被拒绝
			adapter.notifyDataSetInvalidated();
		}
	}

}
