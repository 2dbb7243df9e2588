/*
 * Confirms a finished payment or, when the launch intent sets confirmFlag, a finished submission,
 * and shows the order's room, address and landlord contacts. onCreate copies the needed fields out
 * of the SerializableMap extra before inflating the layout, so initViews and fillViews can read
 * them. Tapping the detail row reopens the order in OrderDetailActivity, and tapping a landlord
 * phone row opens a call dialog. Leaving by the title back button or the system back key both set
 * RESULT_OK first.
 */
package com.braberel.xbg.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braberel.xbg.App;
import com.braberel.xbg.R;
import com.braberel.xbg.entity.SerializableMap;
import com.braberel.xbg.utils.CommonUtils;

import java.util.HashMap;

/**
 * 支付成功
 */
public class PaySuccessActivity extends BaseActivity implements View.OnClickListener{
	private Button backButton;
	private TextView titleText;
	private TextView messageText;
	
	//订单详情
	private RelativeLayout hourDetailLayout;
	//房东电话布局
	private RelativeLayout landTelLayout;
	//房东手机布局
	private RelativeLayout landPhoneLayout;
	//房间名称
	private TextView houseNameText;
	//订单号
	private TextView orderNoText;
	//楼栋
	private TextView buildingText;
	//地址
	private TextView addressText;
	//房东
	private TextView landlordText;
	//房东电话
	private TextView landlordTelText;
	//房东手机
	private TextView landlordMobileText;
	//用户昵称提示
	private TextView fragmentNameText;
	//是否是确认信息
	private boolean isConfirm = false;
	
	/**
	 * Kept as received so the detail screen gets the same map; it stays null when the intent has
	 * no smap extra.
	 */
	private SerializableMap orderMap;
	//订单号
	private String orderNumber;
	//资源标题
	private String resourceTitle;
	//租赁资源类型
	private String leaseResType;
	//资源名称
	private String resourceName;
	//地址
	private String address;
	//额外地址
	private String addressExtra;
	//房号
	private String houseNum;
	//栋名
	private String buildingName;
	//房东名称
	private String lessorName;
	//房东手机
	private String lessorMobile;
	//房东电话
	private String lessorTel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if(intent != null){
			// Defaults to false, the payment case, when the extra is absent.
			isConfirm = intent.getBooleanExtra("confirmFlag", false);
			orderMap = (SerializableMap) intent.getSerializableExtra("smap");
			if(orderMap != null){
				// A key missing from the map leaves its field null, and fillViews then shows the
				// word null wherever that field is joined into text.
				HashMap<String, String> map = orderMap.getMap();
				orderNumber = map.get("orderNumber");
				resourceTitle = map.get("resourceTitle");
				leaseResType = map.get("leaseResType");
				resourceName = map.get("resourceName");
				address = map.get("address");
				houseNum = map.get("houseNum");
				addressExtra = map.get("addressExtraString");
				lessorName = map.get("lessorName");
				lessorMobile = map.get("lessorMobile");
				lessorTel=map.get("lessorTel");
				buildingName = map.get("buildingName");
			}
		}
		// The layout is set only after the fields are read, because initViews ends by calling
		// fillViews, which uses them.
		setContentView(R.layout.pay_success_fragment);
		initViews();
		
	}
	
	/**
	 * init views
	 */
	private void initViews() {
		backButton = (Button) findViewById(R.id.btn_title_left);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.tv_top_title);
		messageText = (TextView) findViewById(R.id.tv_pay_success_msg);
		if(isConfirm){
			titleText.setText("提交成功");
			messageText.setText("恭喜您，提交成功!");
		}else{
			titleText.setText("支付成功");
			messageText.setText("恭喜您，支付成功!");
		}
		//订单详情
		hourDetailLayout = (RelativeLayout) findViewById(R.id.rela_paysuccess_hour_detail);
		// All three clickable rows share onClick, which tells them apart by view id.
		hourDetailLayout.setOnClickListener(this);
		//房东电话布局
		landTelLayout = (RelativeLayout) findViewById(R.id.rela_pay_success_landtel);
		landTelLayout.setOnClickListener(this);
		//房东手机布局
		landPhoneLayout = (RelativeLayout) findViewById(R.id.rela_pay_success_landphone);
		landPhoneLayout.setOnClickListener(this);
		//房间名称
		houseNameText = (TextView) findViewById(R.id.tv_paysuccess_house_name);
		//订单号
		orderNoText = (TextView) findViewById(R.id.tv_paysuccess_orderno);
		//楼栋
		buildingText = (TextView) findViewById(R.id.tv_paysuccess_building);
		//地址
		addressText = (TextView) findViewById(R.id.tv_paysuccess_address);
		//房东
		landlordText = (TextView) findViewById(R.id.tv_paysuccess_landlord);
		//房东电话
		landlordTelText = (TextView) findViewById(R.id.tv_paysuccess_landlordtel);
		//房东手机
		landlordMobileText = (TextView) findViewById(R.id.tv_paysuccess_landlordmobile);
		//用户昵称提示
		fragmentNameText = (TextView) findViewById(R.id.tv_paysuccess_fragment_name);
		
		fillViews();
	}
	
	/**
	 * fill data
	 */
	private void fillViews(){
		orderNoText.setText("订单号："+orderNumber);
		// With a building name the title reads resourceTitle(buildingName), e.g. A(B); otherwise
		// the title alone.
		if(!TextUtils.isEmpty(buildingName)){
			houseNameText.setText(resourceTitle+"("+buildingName+")");
		}else{
			houseNameText.setText(resourceTitle);
		}
		buildingText.setText(CommonUtils.getOfficeTypeName(leaseResType));
		// Joins address and house number directly, then a dash and the resource name, e.g. X, 101
		// and Y give X101 - Y.
		addressText.setText(address+houseNum+" - "+resourceName);
		landlordText.setText(lessorName);
		landlordMobileText.setText(lessorMobile);
		landlordTelText.setText(lessorTel);
		// The nickname from the app-wide cached object starts the message sentence.
		String fragmentName = App.getInstance().getCacheObject().getNickName();
		StringBuilder builder = new StringBuilder();
		builder.append(fragmentName);
		builder.append(" ，稍后客服将会与您取得联系，以便进一步确认入住信息，请保持手机畅通（您也可以通过上方的联系方式与房东直接取得联系）");
		fragmentNameText.setText(builder.toString());
	}

	/**
	 * OnClick Event
	 */
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.btn_title_left:
			// The result is set before finish so the caller receives RESULT_OK.
			setResult(RESULT_OK);
			finish();
			break;
		case R.id.rela_paysuccess_hour_detail:
			intent = new Intent();
			// Uses the same extra keys, sMap and orderNum, that the unpaid order list sends to
			// OrderDetailActivity.
			intent.putExtra("sMap", orderMap);
			intent.putExtra("orderNum", orderNumber);
			intent.setClass(PaySuccessActivity.this, OrderDetailActivity.class);
			startActivity(intent);
			// Called right after startActivity so the slide animations replace the default
			// transition.
			overridePendingTransition(R.anim.in_right, R.anim.out_left);
			break;
		case R.id.rela_pay_success_landtel:
			if(!TextUtils.isEmpty(lessorTel)){
				showCallDialog(lessorTel);
			}
			break;
		case R.id.rela_pay_success_landphone:
			if(!TextUtils.isEmpty(lessorMobile)){
				showCallDialog(lessorMobile);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * when press back key
	 */
	@Override
	public void onBackPressed() {
		// setResult must come before super.onBackPressed(), which finishes the activity; a result
		// set after finishing would not reach the caller.
		setResult(RESULT_OK);
		super.onBackPressed();
	}
	/**
	 * 展示电话的dialog
	 * @param phoneStr
	 */
	private void showCallDialog(final String phoneStr){
		// Uses a custom layout; both button listeners receive the dialog so they can close it, and
		// the call listener also gets the number.
		final Dialog dialog = new Dialog(this, R.style.dialog);
		View view = this.getLayoutInflater().inflate(R.layout.dialog_style, null);
		TextView phoneText = (TextView) view.findViewById(R.id.tv_dialog_msg);
		phoneText.setText(phoneStr);
		Button cancelBtn = (Button) view.findViewById(R.id.btn_dialog_cancel);
		cancelBtn.setText(R.string.btn_cancel);
		cancelBtn.setOnClickListener(new PaySuccessDismissListener(this,dialog));
		Button callBtn = (Button) view.findViewById(R.id.btn_dialog_call);
		callBtn.setText(R.string.call_phone);
		callBtn.setOnClickListener(new PaySuccessCallListener(this,dialog, phoneStr));
		dialog.setContentView(view);
		// Not cancelable, so the back key and outside taps leave it open until one of its buttons
		// handles it.
		dialog.setCancelable(false);
		dialog.show();		
	}
}
