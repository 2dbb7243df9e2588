/*
 * Loads one order by the number passed in the "orderNum" intent extra and shows its details, price
 * breakdown, payment and refund rules, invoice and landlord contact. onCreate inflates the layout,
 * initViews looks up the views and registers this activity as their click listener, and
 * OrderDetailTask fetches the order in the background. The task passes the parsed content to
 * fillOrderFields, which copies it into detailMap and the string fields and then calls
 * bindOrderDetail; that method writes the views and calls bindPayRules and bindInvoice. onClick
 * reads the same fields to rebook, pay, cancel, message or call the landlord, so those actions
 * only carry real data after the first load completes. OrderCancelTask posts a cancellation and,
 * on success, runs OrderDetailTask again so the page rebinds with the new status.
 */
package com.braberel.xbg.activity;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braberel.xbg.App;
import com.braberel.xbg.R;
import com.braberel.xbg.entity.Content;
import com.braberel.xbg.entity.Invoice;
import com.braberel.xbg.entity.RespEntity;
import com.braberel.xbg.entity.Rule;
import com.braberel.xbg.entity.SerializableMap;
import com.braberel.xbg.fragment.MessageFragment;
import com.braberel.xbg.protol.ApiClient;
import com.braberel.xbg.protol.FeedBack;
import com.braberel.xbg.protol.Request;
import com.braberel.xbg.protol.Response;
import com.braberel.xbg.utils.CommonUtils;

import java.util.HashMap;

/**
 * 订单详情
 */
public class OrderDetailActivity extends BaseActivity implements
		OnClickListener {

	/**
	 * Holds the single-price rows; bindOrderDetail shows it and checkinLayout for every
	 * leaseResType except "4", and hides both for "4".
	 */
	private LinearLayout unworkerLayout;
	private LinearLayout checkinLayout;

	/**
	 * In the non-"4" layout this shows paidAmount, and belowPayLine shows toPayAmount, each
	 * prefixed with "¥".
	 */
	private TextView payLine;
	private TextView belowPayLine;

	// 非畅享工位
	/** 单价 */
	private TextView priceText;
	/** 时长 */
	private TextView sumDateText;
	/** 总计费用 */
	private TextView totalAmountText;
	// 畅享工位
	/** 工位单价 */
	private TextView workerPriceText;
	/** 工位数量 */
	private TextView workerCountText;
	/** 时长 */
	private TextView workerSumDateText;
	/** 总计费用 */
	private TextView workerTotalText;
	/** 线下支付 */
	private TextView offlineWorkerPriceText;
	/** 线上支付 */
	private TextView onlineWorkerPriceText;

	/**
	 * Shown only when leaseResType is "4"; it then replaces unworkerLayout and adds a person count
	 * and the offline/online split.
	 */
	private LinearLayout workerLayout;

	/**
	 * These text views are filled by bindOrderDetail; the landlord numbers are shown in full only
	 * for status "3", "4" or "8" and passed through CommonUtils.maskPhoneNumber otherwise.
	 */
	private TextView contactNameText;
	private TextView contactMobileText;
	private TextView checkinNumText;
	private TextView buildingText;
	private TextView landlordNameText;
	private TextView landlordTelText;
	private TextView landlordMobileText;

	/**
	 * Hidden by bindOrderDetail when status is empty, which removes the action buttons' container.
	 */
	private RelativeLayout detailLayout;
	/**
	 * Exactly one button set is visible after binding a non-empty status: againButton alone,
	 * cancelButton1 alone, or cancelButton together with payButton.
	 */
	private Button againButton;
	private Button cancelButton;
	private Button cancelButton1;
	private Button payButton;

	private LinearLayout invoiceLayout;
	private TextView invoiceTitleText;
	private TextView checkinBeforeText, beforeNotoText, checkingText;

	/**
	 * Set visible by bindPayRules for both online and offline payment types.
	 */
	private RelativeLayout warmPromptLayout;
	/** 支付及退款规则 */
	private String depositPercent;
	/**
	 * The three refund values come from the order's Rule and are spliced into the refund texts;
	 * bindPayRules picks hours, days or months as their unit from leaseType.
	 */
	private String refundAllDays;
	private String refundBeforeDays;
	private String refundAfterDays;

	/**
	 * 1 shows payRuleImageLayout, 2 shows writeDataLayout, any other value shows neither; it stays
	 * 0 until an order is loaded.
	 */
	private int supportRefund;
	/**
	 * Compared only against "0" in bindPayRules; every other value, including null, takes the
	 * offline branch.
	 */
	private String paymentType;

	// Order
	private String orderNumber;
	private String resourceTitle;
	private String resourceCode;
	private String resourceName;
	/**
	 * bindPayRules and bindOrderDetail test it against "h", "d" and "m"; it also selects the
	 * duration and price formatting in CommonUtils.
	 */
	private String leaseType;
	/**
	 * The value "4" switches the price section to workerLayout; it is also passed on as
	 * "rentTypeCode" when rebooking.
	 */
	private String leaseResType;
	private String validator;
	private String beginDate;
	private String endDate;
	private String discountAmount;
	private String paidAmount;
	/**
	 * bindOrderDetail branches on it: "1", "2" and "3" (with payStatus) pick the buttons, and "3",
	 * "4", "8" reveal landlord contacts.
	 */
	private String status;
	private String orderStatusLabel;
	/**
	 * Only consulted together with status "3": both equal to "3" shows cancelButton1 alone.
	 */
	private String payStatus;
	private String placeStatus;

	private String address;

	private LinearLayout invoiceAddressMsgLayout;
	private TextView invoiceAddressText;
	private RelativeLayout invoiceMoreLayout;
	private TextView invoiceMoreText;
	private LinearLayout invoiceDetailLayout;
	private TextView invoiceNameText;
	private TextView invoiceMobileText;
	private TextView invoiceAreaText;
	private TextView invoiceAddrText;
	private TextView invoicePostcodeText;
	/**
	 * invoice
	 */
	private String invoiceHeader;
	private String invoiceRecipient;
	private String invoiceRecipientMobile;
	private String invoiceRecipientAddress;
	private String invoicePostCode;

	/**
	 * Toggled by the pay-rules "more" row; expanding it also reruns bindPayRules.
	 */
	private LinearLayout payRulesLayout;
	private TextView payRule1Text;
	private TextView payRule2Text;
	private TextView payRule3Text;
	private TextView payRule4Text;
	private RelativeLayout payRulesMoreLayout;
	private TextView payRulesMoreText;
	private RelativeLayout payRuleMiddleLayout;
	// 退款规则
	private RelativeLayout writeDataLayout;
	private TextView writeDataRuleText;
	private RelativeLayout payRuleImageLayout;
	private String houseNum;
	/**
	 * Unit price shown with "¥" and passed to CommonUtils.formatPriceWithUnit when rebooking.
	 */
	private String discountPrice;
	private String leaseDuration;

	/**
	 * Amount left to pay; shown in the offline row for leaseResType "4" and below the paid line
	 * otherwise.
	 */
	private String toPayAmount;

	private String contactName;
	private String contactMobile;

	private String buildingName;
	private String lessor;
	private String lessorName;
	private String lessorMobile;
	private String lessorTel;

	private String personCount;
	// 订单详情map
	private HashMap<String, String> detailMap;

	/**
	 * Compared with 1 to choose between the two wordings of pay rule 1; stays 0 until an order is
	 * loaded.
	 */
	private int supportInvoice;

	/**
	 * Holds the creation time already formatted by CommonUtils.formatTimestampDateTime in
	 * fillOrderFields.
	 */
	private String createTime;// 创建时间
	private LinearLayout hourNoticeLayout;

	/**
	 * bindOrderDetail sets it visible and payBeforeLayout gone in both status branches.
	 */
	private LinearLayout hourMsgLayout;
	private LinearLayout payBeforeLayout;
	private RelativeLayout landlordLayout;
	/**
	 * Enabled only for status "3", "4" or "8"; their click handlers still skip empty numbers.
	 */
	private RelativeLayout phoneLayout;
	private RelativeLayout mobileLayout;

	/**
	 * Both images open the message fragment and are visible only for status "3", "4" or "8".
	 */
	private ImageView contactLeaseImage;
	private ImageView beforeContactLeaseImage;
	private TextView leaseBeforeText;

	private Button titleLeftButton;
	private TextView topTitleText;

	private TextView orderNoText;
	private TextView createDateText;
	private TextView stateText;
	private TextView orderTitleText;
	private TextView houseAddressText;
	private TextView resourceTypeText;
	private TextView leaseTypeText;
	/**
	 * Hidden for hourly leases, where the start row carries the whole "begin-end" range.
	 */
	private LinearLayout endDateLayout;
	private TextView startNoteText;
	private TextView startDateText;
	private TextView endDateText;

	/**
	 * The order matters: setContentView must inflate the layout before initViews can find views,
	 * and the views must exist before the task's result is bound to them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// If the intent lacks the extra, orderNumber stays null and the request is still sent with
		// it.
		if (intent != null) {
			orderNumber = intent.getStringExtra("orderNum");
		}
		setContentView(R.layout.order_detail);
		initViews();
		// The network call runs on a background thread; binding happens back on the UI thread in
		// onPostExecute.
		new OrderDetailTask().execute(orderNumber);
	}

	/**
	 * Each lookup casts to the view type the layout declares, so changing a view's type in the
	 * layout needs the matching cast here.
	 */
	private void initViews() {
		hourNoticeLayout = (LinearLayout) findViewById(R.id.layout_order_detail_hournoto);
		hourMsgLayout = (LinearLayout) findViewById(R.id.layout_order_detail_hourmsg);
		payBeforeLayout = (LinearLayout) findViewById(R.id.layout_order_detail_paybefore);
		landlordLayout = (RelativeLayout) findViewById(R.id.rela_order_detail_landlord);
		contactLeaseImage = (ImageView) findViewById(R.id.image_order_detail_contactlease);
		// Every listener registered here routes to onClick, which dispatches on the view id.
		contactLeaseImage.setOnClickListener(this);
		beforeContactLeaseImage = (ImageView) findViewById(R.id.image_order_detail_before_contactlease);
		beforeContactLeaseImage.setOnClickListener(this);
		phoneLayout = (RelativeLayout) findViewById(R.id.rela_order_detail_phone);
		mobileLayout = (RelativeLayout) findViewById(R.id.rela_order_detail_mobile);
		phoneLayout.setOnClickListener(this);
		mobileLayout.setOnClickListener(this);
		leaseBeforeText = (TextView) findViewById(R.id.tv_order_detail_leasebefore);

		// The shared title bar's back button is hidden by default here; making it visible lets
		// onClick finish the activity.
		titleLeftButton = (Button) findViewById(R.id.btn_title_left);
		titleLeftButton.setVisibility(View.VISIBLE);
		titleLeftButton.setOnClickListener(this);
		topTitleText = (TextView) findViewById(R.id.tv_top_title);
		topTitleText.setText("订单详细");

		orderNoText = (TextView) findViewById(R.id.tv_order_detail_no);
		createDateText = (TextView) findViewById(R.id.tv_order_detail_create_date);
		stateText = (TextView) findViewById(R.id.tv_order_detail_state);
		orderTitleText = (TextView) findViewById(R.id.tv_order_detail_title);
		resourceTypeText = (TextView) findViewById(R.id.tv_order_detail_resource_type);
		leaseTypeText = (TextView) findViewById(R.id.tv_order_detail_lease_type);
		startNoteText = (TextView) findViewById(R.id.tv_order_detail_start_note);
		endDateLayout = (LinearLayout) findViewById(R.id.lay_order_detail_end);
		startDateText = (TextView) findViewById(R.id.tv_order_detail_startdate);
		endDateText = (TextView) findViewById(R.id.tv_order_detail_enddate);

		unworkerLayout = (LinearLayout) findViewById(R.id.lay_order_detail_unworker);
		priceText = (TextView) findViewById(R.id.tv_order_detial_price);
		sumDateText = (TextView) findViewById(R.id.tv_order_detial_sumdate);
		totalAmountText = (TextView) findViewById(R.id.tv_order_detail_total);

		belowPayLine = (TextView) findViewById(R.id.tv_order_detail_linebelowpay);
		payLine = (TextView) findViewById(R.id.tv_order_detail_linepay);

		workerLayout = (LinearLayout) findViewById(R.id.lay_order_detail_worker);
		workerPriceText = (TextView) findViewById(R.id.tv_order_detial_price_worker);
		workerCountText = (TextView) findViewById(R.id.tv_order_detial_count_worker);
		workerSumDateText = (TextView) findViewById(R.id.tv_order_detial_sumdate_worker);
		workerTotalText = (TextView) findViewById(R.id.tv_order_detail_total_worker);
		offlineWorkerPriceText = (TextView) findViewById(R.id.tv_order_detial_offline_worker);
		onlineWorkerPriceText = (TextView) findViewById(R.id.tv_order_detail_online_worker);

		contactNameText = (TextView) findViewById(R.id.tv_order_detail_username);
		contactMobileText = (TextView) findViewById(R.id.tv_order_detail_mobile);
		checkinLayout = (LinearLayout) findViewById(R.id.linear_order_detail_checkin);
		checkinNumText = (TextView) findViewById(R.id.tv_order_detail_checkin_num);

		buildingText = (TextView) findViewById(R.id.tv_order_detail_building);
		houseAddressText = (TextView) findViewById(R.id.tv_order_detail_house_address);
		landlordNameText = (TextView) findViewById(R.id.tv_order_detail_landlord);
		landlordTelText = (TextView) findViewById(R.id.tv_order_detail_landlordtel);
		landlordMobileText = (TextView) findViewById(R.id.tv_order_detail_landlordmobile);

		detailLayout = (RelativeLayout) findViewById(R.id.rela_order_detail);
		againButton = (Button) findViewById(R.id.btn_order_detail_again);
		againButton.setOnClickListener(this);
		cancelButton1 = (Button) findViewById(R.id.btn_order_detail_cancel1);
		cancelButton1.setOnClickListener(this);
		cancelButton = (Button) findViewById(R.id.btn_order_detail_cancel);
		cancelButton.setOnClickListener(this);
		payButton = (Button) findViewById(R.id.btn_order_detail_pay);
		payButton.setOnClickListener(this);

		invoiceLayout = (LinearLayout) findViewById(R.id.lay_order_invoice_info);
		invoiceTitleText = (TextView) findViewById(R.id.tv_order_detail_invoice_title);
		invoiceAddressMsgLayout = (LinearLayout) findViewById(R.id.invoice_address_msg);
		invoiceAddressText = (TextView) findViewById(R.id.tv_order_detail_invoice_address);
		invoiceMoreLayout = (RelativeLayout) findViewById(R.id.rela_order_detail_invoice_more);
		invoiceMoreLayout.setOnClickListener(this);
		invoiceMoreText = (TextView) findViewById(R.id.tv_order_invoice_more);
		invoiceDetailLayout = (LinearLayout) findViewById(R.id.invoice_address_detail_info);
		invoiceNameText = (TextView) findViewById(R.id.tv_order_detail_invoice_name);
		invoiceMobileText = (TextView) findViewById(R.id.tv_order_detail_invoice_mobile);
		invoiceAreaText = (TextView) findViewById(R.id.tv_order_detail_invoice_area);
		invoiceAddrText = (TextView) findViewById(R.id.tv_order_detail_invoice_addr);
		invoicePostcodeText = (TextView) findViewById(R.id.tv_order_detail_invoice_postcode);

		// 支付规则
		payRulesLayout = (LinearLayout) findViewById(R.id.lay_order_payrules_info);
		payRule1Text = (TextView) findViewById(R.id.tv_order_detial_payrule1);
		payRule2Text = (TextView) findViewById(R.id.tv_order_detial_payrule2);
		payRule3Text = (TextView) findViewById(R.id.tv_order_detial_payrule3);
		payRule4Text = (TextView) findViewById(R.id.tv_order_detial_payrule4);
		payRulesMoreLayout = (RelativeLayout) findViewById(R.id.rela_order_detail_payrules_more);
		payRulesMoreLayout.setOnClickListener(this);
		payRulesMoreText = (TextView) findViewById(R.id.tv_order_detail_more);
		payRuleMiddleLayout = (RelativeLayout) findViewById(R.id.rela_order_detail_payrule_middle);
		// 退款文字提示
		writeDataLayout = (RelativeLayout) findViewById(R.id.rela_order_write_data_txt);
		writeDataRuleText = (TextView) findViewById(R.id.tv_order_write_data_rule_txt);
		payRuleImageLayout = (RelativeLayout) findViewById(R.id.rela_order_detail_payrule_img);
		// warmPrompt
		checkinBeforeText = (TextView) findViewById(R.id.tv_order_detail_payrule_checkin_before);
		beforeNotoText = (TextView) findViewById(R.id.tv_order_detail_payrule_before_noto);
		checkingText = (TextView) findViewById(R.id.tv_order_detail_payrulea_checking);

		warmPromptLayout = (RelativeLayout) findViewById(R.id.rela_order_order_detail_warm_prompt);

	}

	/**
	 * Reads only the fields filled by fillOrderFields, so it must run after them; it also sets
	 * every visibility that depends on leaseResType, status and payStatus.
	 */
	private void bindOrderDetail() {
		orderNoText.setText(orderNumber);
		stateText.setText(orderStatusLabel);
		createDateText.setText("创建订单时间：" + createTime);

		// bind order info
		if (!TextUtils.isEmpty(buildingName)) {
			orderTitleText.setText(resourceTitle + "（" + buildingName + "）");
		} else {
			orderTitleText.setText(resourceTitle);
		}
		// The address joins address, houseNum and, when present, resourceName, e.g. "A", "12" and
		// "R" give "地址：A 12 - R".
		if (!TextUtils.isEmpty(resourceName)) {
			houseAddressText.setText("地址：" + address + " " + houseNum + " - "
					+ resourceName);
		} else {
			houseAddressText.setText("地址：" + address + " " + houseNum);
		}
		resourceTypeText.setText(CommonUtils.getOfficeTypeName(leaseResType));
		leaseTypeText.setText(CommonUtils.getRentUnitLabel(leaseType));
		// 租期
		String sumdate = null;
		// sumdate stays null when leaseType is empty, and the date rows then keep their layout
		// defaults.
		if (!TextUtils.isEmpty(leaseType)) {
			sumdate = CommonUtils.formatDurationWithUnit(leaseType, leaseDuration);
			// Hourly leases put both times on one row: beginDate "X" and endDate "Y" become "X-Y",
			// and the end row is hidden.
			if ("h".equals(leaseType)) {
				startNoteText.setText("预定时长：");
				startDateText.setText(beginDate + "-" + endDate);
				endDateLayout.setVisibility(View.GONE);
			} else {
				startNoteText.setText("开始时间：");
				startDateText.setText(beginDate);
				endDateLayout.setVisibility(View.VISIBLE);
				endDateText.setText(endDate);
			}
		}

		// Leases of resource type "4" use the worker layout with a person count and online/offline
		// split; all others use the single-price layout and the check-in count.
		if ("4".equals(leaseResType)) {
			workerLayout.setVisibility(View.VISIBLE);
			unworkerLayout.setVisibility(View.GONE);
			checkinLayout.setVisibility(View.GONE);
			workerPriceText.setText("¥" + discountPrice);
			workerCountText.setText(personCount);
			workerSumDateText.setText(sumdate);
			workerTotalText.setText("¥" + discountAmount);
			offlineWorkerPriceText.setText("¥" + toPayAmount);
			onlineWorkerPriceText.setText("¥" + paidAmount);
		} else {
			workerLayout.setVisibility(View.GONE);
			unworkerLayout.setVisibility(View.VISIBLE);
			checkinLayout.setVisibility(View.VISIBLE);
			priceText.setText("¥" + discountPrice);
			totalAmountText.setText("¥" + discountAmount);
			belowPayLine.setText("¥" + toPayAmount);
			payLine.setText("¥" + paidAmount);
			sumDateText.setText(sumdate);
			checkinNumText.setText("入住人数：" + personCount + " 人");
		}
		contactNameText.setText(contactName);
		contactMobileText.setText(contactMobile);

		// Status "3", "4" or "8" reveals the landlord numbers and enables calling and messaging;
		// any other status masks the numbers and disables both rows.
		if (!TextUtils.isEmpty(status)
				&& ("3".equals(status)
						|| "4".equals(status) || "8"
							.equals(status))) {
			hourMsgLayout.setVisibility(View.VISIBLE);
			payBeforeLayout.setVisibility(View.GONE);
			buildingText.setText(CommonUtils.getOfficeTypeName(leaseResType));
			landlordNameText.setText(lessorName);
			landlordMobileText.setText(lessorMobile);
			landlordTelText.setText(lessorTel);
			phoneLayout.setEnabled(true);
			mobileLayout.setEnabled(true);
			contactLeaseImage.setVisibility(View.VISIBLE);
			beforeContactLeaseImage.setVisibility(View.VISIBLE);

		} else {

			hourMsgLayout.setVisibility(View.VISIBLE);
			payBeforeLayout.setVisibility(View.GONE);
			landlordNameText.setText(lessorName);
			landlordMobileText.setText(CommonUtils.maskPhoneNumber(lessorMobile));
			landlordTelText.setText(CommonUtils.maskPhoneNumber(lessorTel));
			phoneLayout.setEnabled(false);
			mobileLayout.setEnabled(false);
			contactLeaseImage.setVisibility(View.GONE);
			beforeContactLeaseImage.setVisibility(View.GONE);
		}
		// 取消 继续付款 再次预定
		if (!TextUtils.isEmpty(status)) {
			if (status.equals("1")
					|| (status.equals("3") && "3"
							.equals(payStatus))) {
				cancelButton.setVisibility(View.GONE);
				payButton.setVisibility(View.GONE);
				againButton.setVisibility(View.GONE);
				cancelButton1.setVisibility(View.VISIBLE);
			} else if (status.equals("2")) {
				cancelButton.setVisibility(View.VISIBLE);
				payButton.setVisibility(View.VISIBLE);
				againButton.setVisibility(View.GONE);
				cancelButton1.setVisibility(View.GONE);
			} else {
				againButton.setVisibility(View.VISIBLE);// 再次预定
				cancelButton.setVisibility(View.GONE);// 取消
				payButton.setVisibility(View.GONE);// 去支付
				cancelButton1.setVisibility(View.GONE);// 取消
			}
		} else {
			detailLayout.setVisibility(View.GONE);
		}
		// Pay rules and invoice are bound last because they read fields like paymentType and the
		// invoice strings set in the same load.
		bindPayRules();
		bindInvoice();
	}

	/**
	 * An empty invoice title hides the whole invoice section; otherwise the summary row starts
	 * hidden and the "more" row in onClick swaps it with the detail block.
	 */
	private void bindInvoice() {
		if (TextUtils.isEmpty(invoiceHeader)) {
			invoiceLayout.setVisibility(View.GONE);
		} else {
			invoiceLayout.setVisibility(View.VISIBLE);
			invoiceAddressMsgLayout.setVisibility(View.GONE);
			invoiceTitleText.setText(invoiceHeader);
			invoiceAddressText.setText(invoiceRecipientAddress);
			invoiceAddrText.setText("详细地址：" + invoiceRecipientAddress);
			invoiceNameText.setText("收件人：" + invoiceRecipient);
			invoiceMobileText.setText("联系手机：" + invoiceRecipientMobile);
			// The postcode check also treats the literal text "null" as empty, so "null" yields
			// just "邮编：".
			if (TextUtils.isEmpty(invoicePostCode)
					|| "null".equals(invoicePostCode)) {
				invoicePostcodeText.setText("邮编：");
			} else {
				invoicePostcodeText.setText("邮编：" + invoicePostCode);
			}

		}
	}

	/**
	 * Builds rules 1 to 4 from supportInvoice, paymentType, supportRefund, leaseType and the
	 * refund values; it is rerun each time the rules section is expanded.
	 */
	private void bindPayRules() {
		if (supportInvoice == 1) {
			payRule1Text.setText("1、此房源提供发票");
		} else {
			payRule1Text.setText("1、此房源不提供发票");
		}
		// 0在线支付
		if ("0".equals(paymentType)) {
			warmPromptLayout.setVisibility(View.VISIBLE);
			// 线上显示退款规则
			if (supportRefund == 1) {
				payRuleImageLayout.setVisibility(View.VISIBLE);
				writeDataLayout.setVisibility(View.GONE);
			} else if (supportRefund == 2) {
				payRuleImageLayout.setVisibility(View.GONE);
				writeDataLayout.setVisibility(View.VISIBLE);
			} else {
				payRuleImageLayout.setVisibility(View.GONE);
				writeDataLayout.setVisibility(View.GONE);
			}

			// For monthly leases depositPercent is a month count, e.g. "2" gives
			// "2、订单确认后，在线支付2个月的租金。"; the refund texts then use months.
			if ("m".equals(leaseType)) {
				payRule2Text.setText("2、订单确认后，在线支付" + depositPercent
						+ "个月的租金。");
				checkinBeforeText.setText("入住前"
						+ refundAllDays + "天");
				beforeNotoText.setText("如取消订单，扣除前"
						+ refundBeforeDays + "月的订金");
				checkingText.setText("如提前退房，扣除未消费的前"
						+ refundAfterDays + "月的订金");
			} else if ("d".equals(leaseType)) {
				payRule2Text.setText("2、订单确认后，在线支付总房款的"
						+ depositPercent + "%。");
				checkinBeforeText.setText("入住前"
						+ refundAllDays + "天");
				beforeNotoText.setText("如取消订单，扣除前"
						+ refundBeforeDays + "天的订金");
				checkingText.setText("如提前退房，扣除未消费的前"
						+ refundAfterDays + "天的订金");
			} else if ("h".equals(leaseType)) {
				payRule2Text.setText("2、订单确认后，在线支付总房款的"
						+ depositPercent + "%。");
				checkinBeforeText.setText("入住前"
						+ refundAllDays + "小时");
				beforeNotoText.setText("如取消订单，扣除前"
						+ refundBeforeDays + "小时的订金");
				checkingText.setText("如提前退房，扣除未消费的前"
						+ refundAfterDays + "小时的订金");
			}
			payRule3Text.setText("3、取消订单和提前退房时间以星桥系统中记录的时间为准。");
			payRule4Text.setText("4、额外的服务费用和押金不包含在总房租内，由房东线下收取。");
		} else {
			payRule2Text.setText("2、取消订单和提前退房时间以星桥系统中记录的时间为准。");
			payRule3Text.setText("3、取消订单或线下发生退款所有问题由房东和租客线下协商解决。");
			payRule4Text.setText("4、额外的服务费用和押金不包含在总房租内，由房东线下收取。");
			payRuleImageLayout.setVisibility(View.GONE);
			writeDataLayout.setVisibility(View.GONE);
			warmPromptLayout.setVisibility(View.VISIBLE);
		}
	}

	// 再次预定；取消订单；继续支付
	@Override
	public void onClick(View v) {
		// Dispatches on the id of the clicked view; ids without a case are ignored.
		switch (v.getId()) {
		case R.id.btn_title_left:
			finish();
			break;
		// Starts a new booking of the same resource. CommonUtils.formatPriceWithUnit formats the price for
		// the lease type before it is passed on.
		case R.id.btn_order_detail_again:
			Intent againIntent = new Intent();
			againIntent.putExtra("resourceCode", resourceCode);
			againIntent.putExtra("resource_title", resourceTitle);
			againIntent.putExtra("rentTypeCode", leaseResType);
			againIntent.putExtra("rentModeCode", leaseType);
			String img_price = CommonUtils.formatPriceWithUnit(leaseType, discountPrice);
			againIntent.putExtra("img_price", img_price);
			againIntent.setClass(OrderDetailActivity.this,
					SearchDetailActivity.class);
			startActivity(againIntent);
			break;
		// Both cancel buttons open the same confirmation, carrying the order number loaded from
		// the server.
		case R.id.btn_order_detail_cancel1:
		case R.id.btn_order_detail_cancel:
			showConfirmDialog("您确定要取消订单?", orderNumber);
			break;
		// Hands the whole detailMap, wrapped in SerializableMap, to OrderPayActivity; before the
		// first load it is still null.
		case R.id.btn_order_detail_pay:
			Intent payIntent = new Intent();
			SerializableMap map = new SerializableMap();
			map.setMap(detailMap);
			payIntent.putExtra("orderMap", map);
			payIntent.setClass(OrderDetailActivity.this, OrderPayActivity.class);
			startActivity(payIntent);
			break;
		// These two ids open the message fragment only for status "3" or "8", reusing the fragment
		// tagged "send_message" if one exists.
		case R.id.rela_order_detail_landlord:
		case R.id.layout_order_detail_paybefore:
			if (!TextUtils.isEmpty(status)) {
				if (status.equals("3")
						|| status.equals("8")) {
					FragmentManager fm = getFragmentManager();
					Fragment messageFragment = fm
							.findFragmentByTag("send_message");
					CommonUtils.replaceFragment(fm, android.R.id.content,
							"send_message",
							messageFragment == null ? MessageFragment.newInstance(App
									.getInstance().getCacheObject().getNickName(),
									resourceCode, orderNumber, resourceTitle,
									leaseType) : messageFragment);
				}

			}
			break;
		// Opens the message fragment without a status check; the images are only visible for
		// status "3", "4" or "8".
		case R.id.image_order_detail_contactlease:
		case R.id.image_order_detail_before_contactlease: {
			FragmentManager fm = getFragmentManager();
			Fragment messageFragment = fm.findFragmentByTag("send_message");
			CommonUtils.replaceFragment(fm, android.R.id.content,
					"send_message",
					messageFragment == null ? MessageFragment.newInstance(App
							.getInstance().getCacheObject().getNickName(),
							resourceCode, orderNumber, resourceTitle,
							leaseType) : messageFragment);
			break;
		}
		// The call dialog opens only for a non-empty number, so masked or missing numbers on
		// disabled rows never reach it.
		case R.id.rela_order_detail_phone:
			if (!TextUtils.isEmpty(lessorTel)) {
				showCallDialog(lessorTel);
			}
			break;
		case R.id.rela_order_detail_mobile:
			if (!TextUtils.isEmpty(lessorMobile)) {
				showCallDialog(lessorMobile);
			}
			break;
		// Swaps between the invoice summary and its detail block and flips the label and arrow;
		// setCompoundDrawables uses the drawable's bounds, so setBounds must run first.
		case R.id.rela_order_detail_invoice_more:
			if (invoiceDetailLayout.getVisibility() == View.VISIBLE) {
				invoiceDetailLayout.setVisibility(View.GONE);
				invoiceAddressMsgLayout.setVisibility(View.VISIBLE);
				invoiceMoreText.setText("查看更多");
				Drawable nav_up = getResources().getDrawable(R.drawable.down);
				nav_up.setBounds(0, 0, nav_up.getMinimumWidth(),
						nav_up.getMinimumHeight());
				invoiceMoreText.setCompoundDrawables(null, null, nav_up, null);
			} else {
				invoiceAddressMsgLayout.setVisibility(View.GONE);
				invoiceDetailLayout.setVisibility(View.VISIBLE);
				invoiceMoreText.setText("收起");
				Drawable nav_up = getResources().getDrawable(R.drawable.up);
				nav_up.setBounds(0, 0, nav_up.getMinimumWidth(),
						nav_up.getMinimumHeight());
				invoiceMoreText.setCompoundDrawables(null, null, nav_up, null);
			}
			break;
		// Collapses or expands the pay rules; expanding reruns bindPayRules so the rules reflect
		// the current fields.
		case R.id.rela_order_detail_payrules_more:
			if (payRulesLayout.getVisibility() == View.VISIBLE) {
				payRulesLayout.setVisibility(View.GONE);
				payRulesMoreText.setText("查看更多");
				Drawable nav_up = getResources().getDrawable(R.drawable.down);
				nav_up.setBounds(0, 0, nav_up.getMinimumWidth(),
						nav_up.getMinimumHeight());
				payRulesMoreText.setCompoundDrawables(null, null, nav_up, null);
			} else {
				payRulesLayout.setVisibility(View.VISIBLE);
				payRulesMoreText.setText("收起");
				Drawable nav_up = getResources().getDrawable(R.drawable.up);
				nav_up.setBounds(0, 0, nav_up.getMinimumWidth(),
						nav_up.getMinimumHeight());
				payRulesMoreText
						.setCompoundDrawables(null, null, nav_up, null);
				bindPayRules();
			}
			break;
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Shows the number with cancel and call buttons; setCancelable(false) blocks the back key, so
	 * the dialog closes only through the listeners given the dialog.
	 */
	private void showCallDialog(String phone) {
		final Dialog dialog = new Dialog(this, R.style.dialog);
		View view = getLayoutInflater().inflate(R.layout.dialog_style, null);
		TextView title = (TextView) view.findViewById(R.id.tv_dialog_msg);
		title.setText(phone);
		Button btnLeft = (Button) view.findViewById(R.id.btn_dialog_cancel);
		btnLeft.setText(R.string.btn_cancel);
		btnLeft.setOnClickListener(new OrderDetailDismissListener(this, dialog));
		Button btnRight = (Button) view.findViewById(R.id.btn_dialog_call);
		btnRight.setText(R.string.call_phone);
		btnRight.setOnClickListener(new OrderDetailCallListener(this, dialog,
				phone));
		dialog.setContentView(view);
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * Takes the order number as its only parameter and returns the raw response text for parsing
	 * on the UI thread.
	 */
	private class OrderDetailTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The loading indicator shown here is hidden in handleDetailResponse on every path,
			// including failures.
			showLoading();
		}

		@Override
		protected String doInBackground(String... params) {
			return requestDetail(params);
		}

		@Override
		protected void onPostExecute(String result) {
			handleDetailResponse(result);

		}

		/**
		 * The order number goes into the URL query rather than the request parameters; "A1" gives
		 * "/ordermanager/findOrderDetail.json?orderNum=A1", with no encoding applied.
		 */
		protected String requestDetail(String... params) {
			Request request = Request.getInstant();
			request.setParameter("channel", null);
			StringBuilder url = new StringBuilder("/ordermanager/findOrderDetail.json?");
			url.append("orderNum=").append(params[0]);
			return ApiClient.postForText(OrderDetailActivity.this, url.toString(), request, App.getInstance());
		}

		/**
		 * Parses the text twice: first as Response to check the feedback result, then as
		 * RespEntity to reach the order content.
		 */
		protected void handleDetailResponse(String result) {
			super.onPostExecute(result);
			hideLoading();
			Response response = ApiClient.gson.fromJson(result, Response.class);
			// A null response or feedback shows the generic error toast; a non-success result
			// returns without any message and leaves the views unbound.
			if (response == null) {
				CommonUtils.showToastByResId(OrderDetailActivity.this,
						R.string.operation_error);
				return;
			}
			FeedBack feedback = response.getFeedback();
			if (feedback == null) {
				CommonUtils.showToastByResId(OrderDetailActivity.this,
						R.string.operation_error);
				return;
			}
			String resultMsg = feedback.getResult();
			if (!TextUtils.isEmpty(resultMsg) && "success".equalsIgnoreCase(resultMsg)) {
				// The try also covers fillOrderFields and bindOrderDetail, so an exception while
				// binding shows the same error toast.
				try {
					RespEntity respEntity = ApiClient.gson.fromJson(result,
							RespEntity.class);
					fillOrderFields(respEntity.getFeedback().getContent());
				} catch (Exception e) {
					CommonUtils.showToastByResId(OrderDetailActivity.this,
							R.string.operation_error);
				}
			}
		}

	}

	/**
	 * Copies the content into a new string map, which also travels to the pay screen and holds
	 * keys like province and originalAmount not read back here, then copies the map into the
	 * fields and binds the page.
	 */
	private void fillOrderFields(Content content) {
		// 填充页面
		detailMap = new HashMap<String, String>();
		if (content != null) {
			detailMap.put("orderNumber", content.getOrderNumber());
			detailMap.put("resourceCode", content.getResourceCode());
			detailMap.put("resourceTitle", content.getResourceTitle());
			detailMap.put("resourceName", content.getResourceName());
			detailMap.put("beginDate", content.getBeginDate());
			detailMap.put("endDate", content.getEndDate());
			detailMap.put("originalAmount", content.getOriginalAmount());
			detailMap.put("discountAmount", content.getDiscountAmount());
			detailMap.put("paidAmount", content.getPaidAmount());
			detailMap.put("status", content.getStatus());
			detailMap.put("payStatus", content.getPayStatus());
			detailMap.put("placeStatus", content.getPlaceStatus());
			detailMap.put("orderStatusLabel", content.getOrderStatusLabel());
			detailMap.put("province", content.getProvince());
			detailMap.put("city", content.getCity());
			detailMap.put("district", content.getDistrict());
			detailMap.put("address", content.getAddress());
			detailMap.put("houseNum", content.getHouseNum());
			detailMap.put("addressExtra", content.getAddressExtra());
			detailMap.put("leaseType", content.getLeaseType());
			detailMap.put("leaseResType", content.getLeaseResType());
			detailMap.put("originalPrice", content.getOriginalPrice());
			detailMap.put("discountPrice", content.getDiscountPrice());
			detailMap.put("leaseDuration", content.getLeaseDuration());
			detailMap.put("toPayAmount", content.getToPayAmount());
			detailMap.put("contactName", content.getContactName());
			detailMap.put("contactMobile", content.getContactMobile());
			detailMap.put("buildingName", content.getBuildingName());
			detailMap.put("lessor", content.getLessor());
			detailMap.put("lessorName", content.getLessorName());
			detailMap.put("lessorMobile", content.getLessorMobile());
			detailMap.put("lessorTel", content.getLessorTel());
			detailMap.put("validator", content.getValidator());
			detailMap.put("personCount", content.getPersonCount());
			detailMap.put("createTime",
					CommonUtils.formatTimestampDateTime(content.getCreatedTime()));
			// These three values and the rule and invoice bypass detailMap, so they reach
			// bindPayRules and bindInvoice but not the pay screen.
			paymentType = content.getPaymentType();
			supportRefund = content.getIsSupportRefund();
			supportInvoice = content.getSupportInvoice();

			// A missing refund rule keeps the previous refund values, which matters when the page
			// reloads after a cancellation.
			Rule refundRule = content.getRefundRule();
			if (refundRule != null) {
				depositPercent = refundRule.getDepositPercent();
				refundAllDays = refundRule.getRefundAllRequires();
				refundBeforeDays = refundRule.getRefundBeforeRequires();
				refundAfterDays = refundRule.getRefundAfterRequires();
			}

			Invoice invoice = content.getInvoice();
			if (invoice != null) {
				invoiceHeader = invoice.getTitle();
				invoiceRecipient = invoice.getRecipient();
				invoiceRecipientMobile = invoice.getRecipientMobile();
				invoiceRecipientAddress = invoice.getRecipientAddress();
				invoicePostCode = invoice.getPostCode();
			}

		}

		// detailMap was just assigned, so this block always runs; with null content the map is
		// empty and every field here becomes null.
		if (detailMap != null) {
			orderNumber = detailMap.get("orderNumber");
			resourceCode = detailMap.get("resourceCode");
			resourceTitle = detailMap.get("resourceTitle");
			resourceName = detailMap.get("resourceName");
			leaseType = detailMap.get("leaseType");
			leaseResType = detailMap.get("leaseResType");
			validator = detailMap.get("validator");
			beginDate = detailMap.get("beginDate");
			endDate = detailMap.get("endDate");
			discountAmount = detailMap.get("discountAmount");
			paidAmount = detailMap.get("paidAmount");
			status = detailMap.get("status");
			payStatus = detailMap.get("payStatus");
			placeStatus = detailMap.get("placeStatus");
			orderStatusLabel = detailMap.get("orderStatusLabel");
			address = detailMap.get("address");
			houseNum = detailMap.get("houseNum");
			discountPrice = detailMap.get("discountPrice");
			leaseDuration = detailMap.get("leaseDuration");
			toPayAmount = detailMap.get("toPayAmount");
			contactName = detailMap.get("contactName");
			contactMobile = detailMap.get("contactMobile");
			buildingName = detailMap.get("buildingName");
			lessor = detailMap.get("lessor");
			lessorName = detailMap.get("lessorName");
			lessorMobile = detailMap.get("lessorMobile");
			lessorTel = detailMap.get("lessorTel");
			personCount = detailMap.get("personCount");
			createTime = detailMap.get("createTime");
		}
		// Binding runs on every call, even with null content, so a failed parse of fields still
		// redraws the page.
		bindOrderDetail();
	}

	/**
	 * Reuses the call dialog layout, relabelling its right button as confirm; the orderNumber
	 * parameter shadows the field of the same name.
	 */
	private void showConfirmDialog(String title, String orderNumber) {
		final Dialog dialog = new Dialog(this, R.style.dialog);
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_style,
				null);
		TextView titleView = (TextView) view.findViewById(R.id.tv_dialog_msg);
		titleView.setText(title);
		Button btnLeft = (Button) view.findViewById(R.id.btn_dialog_cancel);
		btnLeft.setText(R.string.btn_cancel);
		btnLeft.setOnClickListener(new OrderDetailCloseListener(this, dialog));
		Button btnRight = (Button) view.findViewById(R.id.btn_dialog_call);
		btnRight.setText(R.string.btn_confirm);
		btnRight.setOnClickListener(new OrderDetailCancelListener(this, dialog,
				orderNumber));
		dialog.setContentView(view);
		dialog.setCancelable(false);
		dialog.show();
	}

	// 取消订单
	class OrderCancelTask extends AsyncTask<String, Void, String> {

		/**
		 * This loading indicator is hidden in handleCancelResponse; a successful cancel starts
		 * OrderDetailTask, which shows it again.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoading();
		}

		@Override
		protected String doInBackground(String... params) {
			return requestCancel(params);
		}

		@Override
		protected void onPostExecute(String result) {
			handleCancelResponse(result);
		}

		/**
		 * Sends the cached user's customer number and the order number as request parameters to
		 * the cancel endpoint.
		 */
		protected String requestCancel(String... params) {
			Request request = Request.getInstant();
			request.setParameter("userId", App.getInstance().getCacheObject().getCustNo());
			request.setParameter("orderNum", params[0]);
			return ApiClient.postForText(OrderDetailActivity.this,
					"/ordermanager/cancelOrder.json", request, App.getInstance());
		}

		/**
		 * Uses the same null checks as the detail task, but a non-success result shows the
		 * server's error message.
		 */
		protected void handleCancelResponse(String result) {
			super.onPostExecute(result);
			hideLoading();
			Response response = ApiClient.gson.fromJson(result, Response.class);
			if (response == null) {
				CommonUtils.showToastByResId(OrderDetailActivity.this, R.string.operation_error);
				return;
			}
			FeedBack feedback = response.getFeedback();
			if (feedback == null) {
				CommonUtils.showToastByResId(OrderDetailActivity.this, R.string.operation_error);
				return;
			}
			String resultMsg = feedback.getResult();
			if (!TextUtils.isEmpty(resultMsg) && "success".equalsIgnoreCase(resultMsg)) {
				CommonUtils.showToast(OrderDetailActivity.this, "取消成功");
				// Reloads with the orderNumber field, so the page rebinds with the order's new
				// status and buttons.
				new OrderDetailTask().execute(orderNumber);
			} else {
				CommonUtils.showToast(OrderDetailActivity.this, feedback.getErrorMessage());
			}

		}
	}
}
