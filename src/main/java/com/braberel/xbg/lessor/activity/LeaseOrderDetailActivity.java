/*
 * Shows the details of one lease order on the lessor side and lets the lessor call, message or
 * check the verification status of the person who booked it. onCreate takes the order number from
 * the Intent, looks up every view, then starts OrderDetailTask. That task shows a loading state,
 * posts the number to the order-detail endpoint on a background thread, and parses the reply on
 * the UI thread. On success, bindContent copies the Content into plain fields, then bindOrderData
 * and bindPayRules render those fields. The click handlers read the same fields, so their
 * behaviour depends on what the last reply held.
 */
package com.braberel.xbg.lessor.activity;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braberel.xbg.App;
import com.braberel.xbg.R;
import com.braberel.xbg.activity.BaseActivity;
import com.braberel.xbg.entity.Auth;
import com.braberel.xbg.entity.Content;
import com.braberel.xbg.entity.Invoice;
import com.braberel.xbg.entity.RespEntity;
import com.braberel.xbg.entity.Rule;
import com.braberel.lessor.fragment.LeaseMessageFragment;
import com.braberel.xbg.protol.ApiClient;
import com.braberel.xbg.protol.FeedBack;
import com.braberel.xbg.protol.Request;
import com.braberel.xbg.protol.Response;
import com.braberel.xbg.utils.CommonUtils;

/**
 * 
 * @description 订单详情页面
 */

public class LeaseOrderDetailActivity extends BaseActivity implements
		OnClickListener {

	/**
	 * Starts as the Intent extra and stays null when no Intent or extra is present. bindContent
	 * replaces it with the order number the server returns, which the message fragment later
	 * receives.
	 */
	private String orderNum;// 订单编号

	private Button backButton;// 返回按钮
	private TextView titleText;// 页面标题

	private TextView orderNoText;// 订单编号属性控件
	private TextView createDateText;// 创建订单时间
	private TextView stateText;// 订单状态属性
	private TextView orderTitleText;// 订单标题属性控件
	private TextView addressText;// 订单地址属性控件
	private TextView resourceTypeText;// 类型属性控件
	private TextView leaseTypeText;// 租赁类型属性控件
	private TextView startNoteText;// 开始时间标题属性控件
	private LinearLayout endLayout;// 结束时间属性容器
	private TextView startDateText;// 开始时间属性控件
	private TextView endDateText;// 结束时间属性控件
	private TextView priceText;// 原销售价
	private TextView sumDateText;// 总租期
	private TextView totalText;// 合计价格
	private TextView linePayText;// 已支付价格
	private TextView lineBelowPayText;// 线下未支付价格
	private TextView offlineWorkerAmount;// 线下应支付价格
	private TextView onlineWorkerAmount;// 线上已支付价格

	private LinearLayout unworkerLayout;// 非工位属性容器

	private LinearLayout checkinLayout;// 入住人数属性容器

	private TextView checkinNum;// 预定入住人数属性控件

	private LinearLayout workerLayout;// 工位属性容器
	private TextView workerPriceText;// 工位原销售价
	private TextView workerCountText;// 工位数量
	private TextView workerSumDateText;// 工位总租期
	private TextView workerTotalText;// 工位合计价格

	private RelativeLayout mobileLayout;// 手机号码
	private TextView username;// 用户名
	private Button authButton;// 认证按钮
	private ImageView contactLeaseImage;// 联系按钮
	private TextView mobile;// 手机

	private TextView landlord;// 房东

	private TextView landlordTel;// 房东电话

	private TextView landlordMobile;// 房东手机

	private LinearLayout invoiceLayout;// 发票容器
	private TextView invoiceTitle;// 发票抬头
	private TextView invoiceName;// 发票收件人
	private TextView invoiceMobile;// 收件人手机
	private TextView invoiceAddress;// 收件人地址
	private TextView invoicePostCodeText;// 收件人邮编
	/**
	 * These are filled only when the reply carries an invoice. An empty invoiceHeader hides the
	 * whole invoice section, whatever the other four hold.
	 */
	private String invoiceHeader;
	private String invoiceRecipient;
	private String invoiceRecipientMobile;
	private String invoiceRecipientAddress;
	private String invoicePostCode;

	private TextView payRule1;// 支付规则1
	private TextView payRule2;// 支付规则2
	private TextView payRule3;// 支付规则3
	private TextView payRule4;// 支付规则4

	/**
	 * Raw reply values copied by bindContent and joined into labels as they are. Java string
	 * concatenation turns a null here into the text null on screen.
	 */
	private String payStatus;
	private String placeStatus;
	private String address;
	private String houseNum;
	private String discountPrice;
	private String leaseDuration;
	private String toPayAmount;
	private String contactName;
	private String contactMobile;
	private String buildingName;
	private String lessor;
	private String lessorName;
	private String lessorMobile;
	private String lessorTel;
	private String personCount;

	/**
	 * Only the value 1 gives the provides-invoice wording. The default 0 and every other value
	 * give the no-invoice wording.
	 */
	private int supportInvoice;// 是否提供发票
	private String createdTimeText;// 订单创建时间

	/**
	 * Only a value of 2 counts as verified in onClick and showAuthDialog. The fields stay 0 when
	 * the reply has no auth info.
	 */
	private int emailStatus;// 邮箱认证状态
	private int mobileStatus;// 手机认证
	private int idCardStatus;// 身份证认证状态
	private int busCardStatus;// 营业执照认证状态
	private int busLicenseStatus;// 工商信息认证状态

	private RelativeLayout writtenDataLayout;// 申请退款所需的书面资料容器
	private RelativeLayout payRuleImageLayout;// 退款图片需求容器
	private TextView checkinBeforeText;// 入住前文本资料属性控件
	private TextView cancelRefundText;// 取消订单退款文本资料属性控件
	private TextView earlyCheckoutText;// 提前退房文本资料属性控件
	private RelativeLayout warmPromptLayout;// 订单执行状态的温馨提示容器

	/**
	 * These are inserted into the refund-rule text by bindPayRules. They stay null when the reply
	 * has no refund rule.
	 */
	private String depositPercent;// 预付百分比
	private String refundAllRequires;// 入住前提前期
	private String refundBeforeRequires;// 提前取消订单退款提前期
	private String refundAfterRequires;// 提前退房提前期
	private String paymentType;// 支付方式
	/**
	 * Read only on the online-payment branch: 1 shows the image requirements, 2 shows the
	 * written-data requirements, any other value shows neither.
	 */
	private int supportRefund;// 退款设置

	private String orderStatusLabel;// 订单状态
	private String status;// 订单状态
	private String resourceCode;// 房源Code
	private String resourceTitle;// 房源名称
	private String resourceName;// 工位房源名称
	private String leaseType;// 租赁类型
	/**
	 * The string "4" switches bindOrderData to the workstation layout. Any other value, including
	 * null, uses the ordinary layout.
	 */
	private String leaseResType;// 产品类型，4：工位
	private String validator;
	private String beginDate;// 开始时间
	private String endDate;// 结束时间
	private String discountAmount;// 总租金
	private String paidAmount;// 已支付租金

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 从Intent 中获得orderNum
		Intent intent = getIntent();
		if (intent != null) {
			orderNum = intent.getStringExtra("orderNum");// 订单编码
		}

		// 初始化页面布局
		setContentView(R.layout.lease_order_detail);

		// Must run after setContentView, which makes the views findable, and before the task
		// starts, because bindOrderData writes into every view it finds.
		initViews();

		// 查询订单详情
		new OrderDetailTask().execute(orderNum);
	}

	// 初始化控件
	private void initViews() {

		backButton = (Button) findViewById(R.id.btn_title_left);// 返回按钮
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);

		titleText = (TextView) findViewById(R.id.tv_top_title);// 页面标题
		titleText.setText("订单详细");

		orderNoText = (TextView) findViewById(R.id.tv_order_detail_no);// 订单编号属性控件
		createDateText = (TextView) findViewById(R.id.tv_order_detail_create_date);// 创建订单时间属性控件
		stateText = (TextView) findViewById(R.id.tv_order_detail_state);// 订单状态属性控件

		orderTitleText = (TextView) findViewById(R.id.tv_order_detail_title);// 订单标题属性控件
		resourceTypeText = (TextView) findViewById(R.id.tv_order_detail_resource_type);// 类型
		leaseTypeText = (TextView) findViewById(R.id.tv_order_detail_lease_type);

		startNoteText = (TextView) findViewById(R.id.tv_order_detail_start_note);// 开始时间标题属性控件
		endLayout = (LinearLayout) findViewById(R.id.lay_order_detail_end);
		startDateText = (TextView) findViewById(R.id.tv_order_detail_startdate);// 开始时间属性控件
		endDateText = (TextView) findViewById(R.id.tv_order_detail_enddate);// 结束时间属性控件

		unworkerLayout = (LinearLayout) findViewById(R.id.lay_order_detail_unworker);
		priceText = (TextView) findViewById(R.id.tv_order_detial_price);// 价格属性控件
		sumDateText = (TextView) findViewById(R.id.tv_order_detial_sumdate);// 总租期属性控件
		totalText = (TextView) findViewById(R.id.tv_order_detail_total);// 总价属性控件
		lineBelowPayText = (TextView) findViewById(R.id.tv_order_detail_linebelowpay);// 线下未支付价格属性控件
		linePayText = (TextView) findViewById(R.id.tv_order_detail_linepay);// 已支付价格属性控件

		workerLayout = (LinearLayout) findViewById(R.id.lay_order_detail_worker);
		workerPriceText = (TextView) findViewById(R.id.tv_order_detial_price_worker);// 工位价格属性控件
		workerCountText = (TextView) findViewById(R.id.tv_order_detial_count_worker);// 工位数量属性控件
		workerSumDateText = (TextView) findViewById(R.id.tv_order_detial_sumdate_worker);// 工位总租期属性控件
		workerTotalText = (TextView) findViewById(R.id.tv_order_detail_total_worker);// 工位总价属性控件
		offlineWorkerAmount = (TextView) findViewById(R.id.tv_order_detial_offline_worker);// 线下应支付属性控件
		onlineWorkerAmount = (TextView) findViewById(R.id.tv_order_detail_online_worker);// 线上已支付属性控件

		mobileLayout = (RelativeLayout) findViewById(R.id.rela_lease_order_detail_mobile);// 手机号码容器
		// The row is clickable, but bindOrderData enables it only for order status 3, 4 or 8. A
		// disabled view does not deliver its click to onClick, so the call dialog is unreachable
		// for other statuses.
		mobileLayout.setOnClickListener(this);
		username = (TextView) findViewById(R.id.tv_order_detail_username);// 用户名属性控件
		authButton = (Button) findViewById(R.id.btn_lease_order_detail_auth);// 信息认证按钮
		authButton.setOnClickListener(this);
		contactLeaseImage = (ImageView) findViewById(R.id.image_lease_order_detail_contactlease);// 联系按钮
		// Opens the messaging fragment. bindOrderData hides it under the same status rule that
		// disables the mobile row.
		contactLeaseImage.setOnClickListener(this);
		mobile = (TextView) findViewById(R.id.tv_order_detail_mobile);// 手机属性控件

		checkinLayout = (LinearLayout) findViewById(R.id.linear_order_detail_checkin);// 预计入住容器
		checkinNum = (TextView) findViewById(R.id.tv_order_detail_checkin_num);// 预定入住人数属性控件
		addressText = (TextView) findViewById(R.id.tv_order_detail_house_address);// 订单地址属性控件
		landlord = (TextView) findViewById(R.id.tv_order_detail_landlord);// 房东姓名属性控件
		landlordTel = (TextView) findViewById(R.id.tv_order_detail_landlordtel);// 房东电话属性控件
		landlordMobile = (TextView) findViewById(R.id.tv_order_detail_landlordmobile);// 房东手机属性控件

		invoiceLayout = (LinearLayout) findViewById(R.id.lay_order_invoice_info);// 发票容器
		invoiceTitle = (TextView) findViewById(R.id.tv_order_detail_invoice_title);// 发票抬头
		invoiceName = (TextView) findViewById(R.id.tv_order_detail_invoice_name);// 发票收件人
		invoiceMobile = (TextView) findViewById(R.id.tv_order_detail_invoice_mobile);// 发票手机
		invoiceAddress = (TextView) findViewById(R.id.tv_order_detail_invoice_addr);// 发票地址
		invoicePostCodeText=(TextView) findViewById(R.id.tv_order_detail_invoice_postcode);

		payRule1 = (TextView) findViewById(R.id.tv_order_detial_payrule1);
		payRule2 = (TextView) findViewById(R.id.tv_order_detial_payrule2);
		payRule3 = (TextView) findViewById(R.id.tv_order_detial_payrule3);
		payRule4 = (TextView) findViewById(R.id.tv_order_detial_payrule4);

		writtenDataLayout = (RelativeLayout) findViewById(R.id.rela_order_write_data_txt);// 申请退款所需的书面资料
		payRuleImageLayout = (RelativeLayout) findViewById(R.id.rela_order_detail_payrule_img);// 退款图片需求容器
		checkinBeforeText = (TextView) findViewById(R.id.tv_order_detail_payrule_checkin_before);// 入住前文本资料属性控件
		cancelRefundText = (TextView) findViewById(R.id.tv_order_detail_payrule_before_noto);// 取消订单退款文本资料属性控件
		earlyCheckoutText = (TextView) findViewById(R.id.tv_order_detail_payrulea_checking);// 提前退房文本资料属性控件
		// bindPayRules makes this prompt visible on both payment branches. Only the refund
		// sub-layouts differ between them.
		warmPromptLayout = (RelativeLayout) findViewById(R.id.rela_order_order_detail_warm_prompt);

	}

	// 绑定订单相关信息到页面
	private void bindOrderData() {

		// Shows the server's order number once bindContent has run, so it can differ from the
		// Intent extra.
		orderNoText.setText(orderNum);// 订单编号

		stateText.setText(orderStatusLabel);// 订单状态

		createDateText.setText("创建订单时间：" + createdTimeText);// 创建订单时间

		// The building name is appended in full-width parentheses only when it is non-empty. For
		// example, title A and building B render as A（B）.
		if (!TextUtils.isEmpty(buildingName))
			orderTitleText.setText(resourceTitle + "（" + buildingName + "）");// 订单标题
		else
			orderTitleText.setText(resourceTitle);

		// 工位信息
		if (!TextUtils.isEmpty(resourceName)) {
			// For a workstation resource, its name is appended after a dash. For example, address
			// X, house 12 and resource R give 地址：X 12 - R.
			addressText.setText("地址：" + address + " " + houseNum + " - "
					+ resourceName);// 订单地址
		} else {
			addressText.setText("地址：" + address + " " + houseNum);// 订单地址
		}

		resourceTypeText.setText(CommonUtils.getOfficeTypeName(leaseResType));
		leaseTypeText.setText(CommonUtils.getRentUnitLabel(leaseType));// 租赁类型

		// Stays null when leaseType is empty. In that case the date rows keep their layout
		// defaults and the total-term view is set to null text.
		String toduraion = null;
		if (!TextUtils.isEmpty(leaseType)) {
			toduraion = CommonUtils.formatDurationWithUnit(leaseType,
					leaseDuration);
			// An hourly lease puts both times in one row as begin-end and hides the end row. Every
			// other non-empty type shows the start and end in separate rows.
			if ("h".equals(leaseType)) {
				startNoteText.setText("预定时长：");
				startDateText.setText(beginDate + "-" + endDate);
				endLayout.setVisibility(View.GONE);
			} else {
				startNoteText.setText("开始时间：");
				startDateText.setText(beginDate);
				endLayout.setVisibility(View.VISIBLE);
				endDateText.setText(endDate);
			}
		}

		// Chooses one of two containers and fills the same amounts into different views. The
		// check-in row is shown only for non-workstation orders, and every amount gets a ¥ prefix.
		if ("4".equals(leaseResType)) {// 工位信息
			workerLayout.setVisibility(View.VISIBLE);
			unworkerLayout.setVisibility(View.GONE);
			checkinLayout.setVisibility(View.GONE);
			workerPriceText.setText("¥" + discountPrice);// 价格
			workerCountText.setText(personCount);// 工位数量
			workerSumDateText.setText(toduraion);// 总租期
			workerTotalText.setText("¥" + discountAmount);
			offlineWorkerAmount.setText("¥" + toPayAmount);
			onlineWorkerAmount.setText("¥" + paidAmount);
		} else {
			workerLayout.setVisibility(View.GONE);
			unworkerLayout.setVisibility(View.VISIBLE);
			checkinLayout.setVisibility(View.VISIBLE);
			priceText.setText("¥" + discountPrice);// 价格
			totalText.setText("¥" + discountAmount);
			lineBelowPayText.setText("¥" + toPayAmount);
			linePayText.setText("¥" + paidAmount);
			sumDateText.setText(toduraion);// 总租期
			// For example, a personCount of 2 shows 入住人数：2 人.
			checkinNum.setText("入住人数：" + personCount + " 人");// 预定入住人数
		}

		landlord.setText(lessorName);// 房东
		landlordMobile.setText(lessorMobile);
		landlordTel.setText(lessorTel);

		username.setText(contactName);// 联系人
		// Only order status 3, 4 or 8 reveals the full contact mobile, enables the call row and
		// shows the message button. Any other status, including empty, shows the number through
		// maskIdentifier and turns both actions off.
		if (!TextUtils.isEmpty(status)
				&& ("3".equals(status) || "4".equals(status) || "8"
						.equals(status))) {
			mobile.setText(contactMobile);// 联系人手机号码
			mobileLayout.setEnabled(true);
			contactLeaseImage.setVisibility(View.VISIBLE);
		} else {
			mobile.setText(CommonUtils.maskIdentifier(contactMobile));// 联系人手机号码
			mobileLayout.setEnabled(false);
			contactLeaseImage.setVisibility(View.GONE);
		}

		// 设置支付标准
		bindPayRules();

		// 显示发票信息
		if (TextUtils.isEmpty(invoiceHeader)) {
			// The invoice details are bound only when a header exists.
			invoiceLayout.setVisibility(View.GONE);
		} else {
			invoiceLayout.setVisibility(View.VISIBLE);
			invoiceTitle.setText(invoiceHeader);
			invoiceName.setText("收件人：" + invoiceRecipient);
			invoiceAddress.setText("地址：" + invoiceRecipientAddress);

			// The recipient mobile is shown unmasked only for status 3 or 4. This is a narrower
			// set than the contact-mobile rule above, which also includes 8.
			if (!TextUtils.isEmpty(status)
					&& ("3".equals(status) || "4".equals(status))) {
				invoiceMobile.setText("手机号：" + invoiceRecipientMobile);
			} else {
				invoiceMobile.setText("手机号："
						+ CommonUtils.maskIdentifier(invoiceRecipientMobile));
			}

			// A blank post code, or the literal string null, leaves just the label with no value
			// after it.
			if(TextUtils.isEmpty(invoicePostCode)||"null".equals(invoicePostCode))
				invoicePostCodeText.setText("邮编：");
			else
				invoicePostCodeText.setText("邮编：" + invoicePostCode);
		}
	}

	/**
	 * 
	 * @method_name:bindPayRules
	 * @Description:绑定支付规则
	 */
	private void bindPayRules() {

		// 发票
		if (supportInvoice == 1)
			payRule1.setText("1、此房源提供发票");
		else
			payRule1.setText("1、此房源不提供发票");

		// 支付规则
		if ("0".equals(paymentType)) { // 线上支付
			// A paymentType of "0" is online payment. Any other value, including null, falls to
			// the offline branch below.
			warmPromptLayout.setVisibility(View.VISIBLE);
			// 图片与文字
			if (supportRefund == 1) {
				payRuleImageLayout.setVisibility(View.VISIBLE);
				writtenDataLayout.setVisibility(View.GONE);
			} else if (supportRefund == 2) {
				payRuleImageLayout.setVisibility(View.GONE);
				writtenDataLayout.setVisibility(View.VISIBLE);
			} else {
				payRuleImageLayout.setVisibility(View.GONE);
				writtenDataLayout.setVisibility(View.GONE);
			}

			// For monthly leases, depositPercent is read as a count of months. For daily and
			// hourly leases it is a percentage of the total. For any other leaseType, rule 2 and
			// the three refund texts keep their layout defaults.
			if ("m".equals(leaseType)) {// 按月
				payRule2.setText("2、订单确认后，在线支付" + depositPercent + "个月的租金。");
				checkinBeforeText.setText("入住前" + refundAllRequires + "天");
				cancelRefundText.setText("如取消订单，扣除前" + refundBeforeRequires
						+ "月的订金");
				earlyCheckoutText.setText("如提前退房，扣除未消费的前"
						+ refundAfterRequires + "月的订金");
			} else if ("d".equals(leaseType)) {// 按天
				payRule2.setText("2、订单确认后，在线支付总房款的" + depositPercent + "%。");
				checkinBeforeText.setText("入住前" + refundAllRequires + "天");
				cancelRefundText.setText("如取消订单，扣除前" + refundBeforeRequires
						+ "天的订金");
				earlyCheckoutText.setText("如提前退房，扣除未消费的前"
						+ refundAfterRequires + "天的订金");
			} else if ("h".equals(leaseType)) {// 按时
				payRule2.setText("2、订单确认后，在线支付总房款的" + depositPercent + "%。");
				checkinBeforeText.setText("入住前" + refundAllRequires + "小时");
				cancelRefundText.setText("如取消订单，扣除前" + refundBeforeRequires
						+ "小时的订金");
				earlyCheckoutText.setText("如提前退房，扣除未消费的前"
						+ refundAfterRequires + "小时的订金");
			}

			// Rules 3 and 4 are fixed text on the online branch. The refund values only reach rule
			// 2 and the three refund texts.
			payRule3.setText("3、取消订单和提前退房时间以享办公系统中记录的时间为准。");
			payRule4.setText("4、额外的服务费用和押金不包含在总房租内，由房东线下收取。");
		} else {// 线下支付

			// Offline payment hides both refund layouts but still shows the warm prompt, so the
			// prompt is visible whenever this method runs.
			payRule2.setText("2、取消订单和提前退房时间以享办公系统中记录的时间为准。");
			payRule3.setText("3、取消订单或线下发生退款所有问题由房东和租客线下协商解决。");
			payRule4.setText("4、额外的服务费用和押金不包含在总房租内，由房东线下收取。");

			payRuleImageLayout.setVisibility(View.GONE);
			writtenDataLayout.setVisibility(View.GONE);
			warmPromptLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {

		// Dispatches all four click targets registered in initViews. Any other id is ignored.
		switch (v.getId()) {
		case R.id.btn_title_left:// 返回按钮
			finish();
			break;

		// The non-empty check stops a dialog with no number from opening. The row itself is only
		// enabled for the statuses set in bindOrderData.
		case R.id.rela_lease_order_detail_mobile:// 点击手机号码容器，显示是否拨打电话
			if (!TextUtils.isEmpty(contactMobile))
				showCallDialog(contactMobile);
			break;

		case R.id.btn_lease_order_detail_auth:// 信息认证按钮

			// The dialog opens if at least one of the four checked statuses is 2. Otherwise a
			// toast says the booker has no verification info.
			if ((emailStatus == 2) || (mobileStatus == 2)

			|| (idCardStatus == 2) || (busCardStatus == 2))
			// 显示认证dialog
			{
				showAuthDialog(emailStatus, mobileStatus, idCardStatus,
						busCardStatus);
			} else {
				CommonUtils.showCenteredToast(this, "该预订人没有任何认证信息");
			}
			break;

		case R.id.image_lease_order_detail_contactlease:// 发送消息按钮
			// An existing fragment tagged lease_send_message is reused. Otherwise a new one is
			// built from the cached lease nickname, resource code, order number, title and lease
			// type, then placed over android.R.id.content.
			FragmentManager fm = getFragmentManager();
			Fragment frag = fm.findFragmentByTag("lease_send_message");
			if (frag == null) {
				frag = LeaseMessageFragment.newInstance(App.getInstance().getCacheObject()
						.getLeaseNickName(), resourceCode, orderNum, resourceTitle, leaseType);
			}

			CommonUtils
					.replaceFragment(fm, android.R.id.content, "lease_send_message", frag);
			break;

		default:
			break;
		}
	}

	/**
	 * 
	 * @method_name:showAuthDialog
	 * @param emailStatus
	 * @param mobileStatus
	 * @param idCardStatus
	 * @param busCardStatus
	 */
	private void showAuthDialog(int emailStatus, int mobileStatus,
			int idCardStatus, int busCardStatus) {
		// 创建一个dialog
		final Dialog dialog = new Dialog(this, R.style.dialog);

		// dialog布局文件
		View contentView = getLayoutInflater().inflate(
				R.layout.lease_orderdetail_auth_dlg, null);
		// 关闭dialog
		TextView textView = (TextView) contentView
				.findViewById(R.id.tv_lease_orderauth_close);
		// The close text hands the dialog to DetailCancelListener.
		textView.setOnClickListener(new DetailCancelListener(this, dialog));

		RelativeLayout relaLayoutEmail = (RelativeLayout) contentView
				.findViewById(R.id.rela_lease_orderdetail_email);
		RelativeLayout relaLayoutMobile = (RelativeLayout) contentView
				.findViewById(R.id.rela_lease_orderdetail_mobile);
		RelativeLayout relaLayoutCards = (RelativeLayout) contentView
				.findViewById(R.id.rela_lease_orderdetail_cards);
		RelativeLayout relaLayoutbus = (RelativeLayout) contentView
				.findViewById(R.id.rela_lease_orderdetail_bus);

		// Each verification row is visible only when its own status equals 2, so the dialog lists
		// just the verified items.
		relaLayoutEmail.setVisibility(emailStatus == 2 ? View.VISIBLE
				: View.GONE);
		relaLayoutMobile.setVisibility(mobileStatus == 2 ? View.VISIBLE
				: View.GONE);
		relaLayoutCards.setVisibility(idCardStatus == 2 ? View.VISIBLE
				: View.GONE);
		relaLayoutbus.setVisibility(busCardStatus == 2 ? View.VISIBLE
				: View.GONE);

		// Setting the dialog cancelable lets the back key dismiss it, as well as the close text.
		dialog.setContentView(contentView);
		// 设置可取消
		dialog.setCancelable(true);
		dialog.show();

	}

	/**
	 * 拨打电话dialog
	 * 
	 * @param phoneNumber
	 */
	private void showCallDialog(final String phoneNumber) {

		// 创建一个dialog
		final Dialog dialog = new Dialog(this, R.style.dialog);

		// dialog布局文件
		View contentView = getLayoutInflater().inflate(
				R.layout.dialog_style, null);
		// 提示信息
		TextView textView = (TextView) contentView
				.findViewById(R.id.tv_dialog_msg);
		// The phone number is the dialog's whole message, so the user sees exactly what will be
		// dialed.
		textView.setText(phoneNumber);

		// 取消按钮
		Button cancelButton = (Button) contentView
				.findViewById(R.id.btn_dialog_cancel);
		cancelButton.setText(R.string.btn_cancel);
		cancelButton.setOnClickListener(new DetailDismissListener(this, dialog));

		// 呼叫按钮
		Button callButton = (Button) contentView.findViewById(R.id.btn_dialog_call);
		callButton.setText(R.string.call_phone);
		callButton.setOnClickListener(new DetailCallListener(this, dialog,
				phoneNumber));

		dialog.setContentView(contentView);
		// Not cancelable, so the back key and outside touches do nothing. The dialog closes only
		// through the cancel and call button listeners.
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * Loads the order on a background thread. onPreExecute and onPostExecute run on the UI thread,
	 * so the loading indicator and all view binding stay there, while the network call runs in
	 * doInBackground.
	 */
	private class OrderDetailTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			String result = requestOrderDetail(params);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {

			handleDetailResponse(result);
		}

		@Override
		protected void onPreExecute() {

			super.onPreExecute();

			showLoading();
		}

		/**
		 * 
		 * @method_name:requestOrderDetail
		 * @param params
		 * @return
		 */
		protected String requestOrderDetail(String... params) {
			// params[0] is the order number from onCreate and may be null if the Intent carried
			// none.
			Request req = Request.getInstant();
			req.setParameter("orderNum", params[0]);

			// Runs as a blocking call in doInBackground and returns the raw reply text. That text
			// is passed as-is to handleDetailResponse.
			String json = ApiClient.postRentForText(LeaseOrderDetailActivity.this, "/m/account/order/orderDetail.json", req, App.getInstance());

			return json;
		}

		/**
		 * 
		 * @method_name:handleDetailResponse
		 * @param result
		 */
		protected void handleDetailResponse(String result) {

			super.onPostExecute(result);

			// The loading indicator is hidden before parsing, so it is cleared on every outcome
			// below.
			hideLoading();

			Response response = null;
			try {
				// The first parse reads only the envelope to check the feedback result. If the
				// reply is null or unparseable, response becomes null and an operation-error
				// dialog is shown.
				response = ApiClient.gson.fromJson(result, Response.class);
			} catch (Exception ex) {
				// 无法解析的响应按空响应处理
				response = null;
			}
			if (response == null) {
				CommonUtils.showErrorDialogByResId(LeaseOrderDetailActivity.this,
						R.string.operation_error);
			} else {
				FeedBack feedback = response.getFeedback();
				if (feedback == null) {
					CommonUtils.showErrorDialogByResId(LeaseOrderDetailActivity.this,
							R.string.operation_error);
				} else {
					// The result is compared case-insensitively with success. Any other result
					// shows a retry dialog carrying the server's error message.
					String isSuccess = feedback.getResult();
					if (!TextUtils.isEmpty(isSuccess)
							&& "success".equalsIgnoreCase(isSuccess)) {

						try {
							RespEntity resp = ApiClient.gson.fromJson(result,
									RespEntity.class);
							// The same text is parsed a second time, into RespEntity, to reach the
							// content. Any exception from that parse, from a null getter in the
							// chain, or from binding inside bindContent is caught and shown as an
							// operation error.
							Content content = resp.getFeedback().getContent();

							bindContent(content);

						} catch (Exception ex) {
							CommonUtils.showErrorDialogByResId(
									LeaseOrderDetailActivity.this,
									R.string.operation_error);
						}
					} else {
						CommonUtils.showRetryErrorDialog(
								LeaseOrderDetailActivity.this,
								feedback.getErrorMessage());
					}
				}
			}

		}
	}

	/**
	 * When content is null, no fields are copied but bindOrderData still runs. It then renders
	 * whatever the fields already held: nulls and zeros on the first load.
	 */
	private void bindContent(Content content) {

		if (content != null) {
			// Overwrites the Intent's order number with the server's value. The header and the
			// message fragment then use this value.
			orderNum = content.getOrderNumber(); // 订单编码
			resourceCode = content.getResourceCode();// 房源编码
			resourceTitle = content.getResourceTitle();// 房源标题
			resourceName = content.getResourceName();// 工位名称
			beginDate = content.getBeginDate();// 开始时间
			endDate = content.getEndDate();// 结束时间
			discountAmount = content.getDiscountAmount();// 合计
			paidAmount = content.getPaidAmount();// 已支付金额
			leaseType = content.getLeaseType();// 租赁类型
			leaseResType = content.getLeaseResType();// 租赁资源类型
			validator = content.getValidator();
			status = content.getStatus();// 订单状态
			payStatus = content.getPayStatus();
			placeStatus = content.getPlaceStatus();
			orderStatusLabel = content.getOrderStatusLabel();
			address = content.getAddress();// 地址
			houseNum = content.getHouseNum();
			discountPrice = content.getDiscountPrice();// 优惠单价
			leaseDuration = content.getLeaseDuration();
			toPayAmount = content.getToPayAmount();// 需要支付的金额
			contactName = content.getContactName();// 联系人
			contactMobile = content.getContactMobile();// 联系人的手机号码
			buildingName = content.getBuildingName();
			lessor = content.getLessor();// 房东
			lessorName = content.getLessorName();// 房东名称
			lessorMobile = content.getLessorMobile();
			lessorTel = content.getLessorTel();
			personCount = content.getPersonCount();// 租赁数量
			// The raw creation time is formatted once here, and bindOrderData only prefixes it
			// with a label.
			createdTimeText = CommonUtils.formatTimestampDateTime(content
					.getCreatedTime());

			Auth auth = content.getAuthInfo();
			// Without auth info, the previous status values are kept. On a first load these are 0,
			// so the auth button shows the no-info toast.
			if (auth != null) {

				emailStatus = auth.getEmailStatus();// 邮箱认证状态
				mobileStatus = auth.getMobileStatus();// 手机认证
				idCardStatus = auth.getIdCardStatus();// 身份证认证状态
				busCardStatus = auth.getBusCardStatus();// 营业执照认证状态
				busLicenseStatus = auth.getBusLicenseStatus();// 工商信息认证状态
			}

			paymentType = content.getPaymentType();
			supportRefund = content.getIsSupportRefund();

			supportInvoice = content.getSupportInvoice();// 是否提供发票,1:提供发票

			Rule refundRule = content.getRefundRule();
			// Without a refund rule, the four rule strings keep their previous values and appear
			// in the rule text as they are.
			if (refundRule != null) {
				depositPercent = refundRule.getDepositPercent();
				refundAllRequires = refundRule.getRefundAllRequires();
				refundBeforeRequires = refundRule.getRefundBeforeRequires();
				refundAfterRequires = refundRule.getRefundAfterRequires();
			}

			Invoice invoice = content.getInvoice();// 发票
			// Without an invoice, the invoice fields keep their previous values. On a first load
			// invoiceHeader is null, so the invoice section is hidden.
			if (invoice != null) {
				invoiceHeader = invoice.getTitle();
				invoiceRecipient = invoice.getRecipient();
				invoiceRecipientMobile = invoice.getRecipientMobile();
				invoiceRecipientAddress = invoice.getRecipientAddress();
				invoicePostCode=invoice.getPostCode();
			}

		}

		// 绑定数据
		bindOrderData();
	}

}
