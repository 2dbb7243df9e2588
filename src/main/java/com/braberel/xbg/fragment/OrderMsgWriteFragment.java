/*
 * Collects the details of one booking (monthly, daily or hourly lease), asks the server for the
 * price and submits the order. onCreate reads the launch arguments, and onCreateView builds the
 * form once. setupVisibility and applyOrderContent then check a lease radio, which fires
 * onCheckedChanged and refreshes the constraints through CreateOrderTask. The calendar, hour wheel
 * and duration popup report back through onDateClicked, onHourRangePicked and onChoose, which
 * store the choice in fields and start CalculateAmountTask. That task's prices are held for
 * OrderSubmitTask, whose result leads to a wait page or a pay or confirmation activity, chosen by
 * onlineFlag and confirmManner. rentModeCode, pickMode and onlineFlag are shared by every task and
 * must be set before a task is started.
 */
package com.braberel.xbg.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braberel.xbg.App;
import com.braberel.xbg.R;
import com.braberel.xbg.activity.OrderPayActivity;
import com.braberel.xbg.activity.PaySuccessActivity;
import com.braberel.xbg.entity.Constraint;
import com.braberel.xbg.entity.Content;
import com.braberel.xbg.entity.DayRule;
import com.braberel.xbg.entity.FeedBackDays;
import com.braberel.xbg.entity.HourRule;
import com.braberel.xbg.entity.InvoiceAll;
import com.braberel.xbg.entity.InvoiceAllMsg;
import com.braberel.xbg.entity.MonthRule;
import com.braberel.xbg.entity.RespEntity;
import com.braberel.xbg.entity.ResponseDays;
import com.braberel.xbg.entity.RulesMap;
import com.braberel.xbg.entity.SerializableMap;
import com.braberel.xbg.protol.ApiClient;
import com.braberel.xbg.protol.FeedBack;
import com.braberel.xbg.protol.Request;
import com.braberel.xbg.protol.Response;
import com.braberel.xbg.utils.CacheObject;
import com.braberel.xbg.utils.CommonUtils;
import com.braberel.xbg.utils.IndexedChoicePopup;
import com.braberel.xbg.widget.calender.CalendarDialog;
import com.braberel.xbg.widget.damp.PersonalScrollView;
import com.braberel.xbg.widget.hourwheel.HourWheelView;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * 订房所填订单信息
 * 
 */

public class OrderMsgWriteFragment extends BaseFragment implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener,
		OrderWriteInvoiceAddFragment.OnAddressSavedListener,
		IndexedChoicePopup.IndexedChoiceCallback,
		CalendarDialog.CalendarSelectListener,
		HourWheelView.OnHourRangeListener {
	/**
	 * Request code for the pay or confirmation activity started after a successful submit;
	 * onActivityResult finishes the host activity when that activity returns RESULT_OK with this
	 * code.
	 */
	private static final int TARGET_FRAGMENT_REQUEST_CODE = 8213;
	/**
	 * Request code for the contact picker; onActivityResult turns its result into the reserve name
	 * and phone fields.
	 */
	private static final int REQUEST_PICK_CONTACT = 2;
	private View rootView;
	private Button backButton;// 返回
	private TextView titleText;// 标题
	private ImageView backgroundImage;// 背景图片
	private PersonalScrollView scrollView;// 可滑动界面
	private TextView orderTitleText;// 标题
	private LinearLayout houseLeaseLayout;// 小时租界面
	private LinearLayout dayLeaseLayout;// 日租界面
	private LinearLayout monthLeaseLayout;// 月租界面
	private RadioGroup rentModeGroup;// 租期选择组
	private RadioButton monthRadio;// 月租
	private RadioButton dayRadio;// 日租
	private RadioButton hourRadio;// 小时
	private RadioGroup payTypeGroup;// 支付方式组
	private RadioButton offlinePayRadio;// 线下支付
	private RadioButton onlinePayRadio;// 线上支付
	private TextView paymentTypeText;// 支付方式
	private TextView workerText;// 工位
	private RelativeLayout workerLayout;// 调整工位数
	private View workerLineView;
	private TextView workerCountText;// 工位数
	private ImageButton peopleSubButton;// 减少入住人数按钮
	private ImageButton peopleAddButton;// 增加入住人数按钮
	private EditText peopleEdit;// 入住人数
	private TextView totalAmountText;// 总价
	private TextView offlinePayAmountText;// 待付金额
	private TextView spareText;// 备用
	private TextView privilegeAmountText;// 优惠金额
	private EditText reserveNameEdit;// 预订人
	private EditText reservePhoneEdit;// 预订人电话
	private ImageView phoneBookImage;// 通讯录
	private TextView dataNoteText0;// 支付备注信息
	private TextView dataNoteText1;// 支付备注信息
	private TextView dataNoteText2;// 支付备注信息
	private TextView dataNoteText3;// 支付备注信息
	private RelativeLayout dataTextLayout;// 规则说明文字布局
	private TextView ruleText;// 规则说明 反退款 静态提示信息
	private RelativeLayout dataImageLayout;// 订金说明背景
	private RelativeLayout warmPromptLayout;// 温馨提示
	private TextView checkinBeforeText;// 入住前
	private TextView beforeNoteText;// 取消订单扣款说明
	private TextView checkingText;// 提前退房扣款说明
	private TextView linePayNoteText;// 线上支付提示
	private TextView lineUpAmountText;// 线上支付金额
	private Button invoiceButton;// 发票
	private LinearLayout invoiceMsgLayout;// 发票信息栏布局
	private LinearLayout invoiceInfoLayout;// 发票信息
	private TextView invoiceTitleText;// 发票抬头
	private TextView invoiceNameText;// 发票姓名
	private TextView invoiceMobileText;// 发票电话
	private TextView addressText;// 发票地址
	private Button submitButton;// 确定
	private TextView hourLeaseMinText;// 小时最短起租时间
	private TextView startDateText;// 小时租开始日期
	private TextView hourInDateText;// 小时租入住时间
	private TextView hourOutDateText;// 小时租离开时间
	private TextView houseTotalDateText;// 总小时
	private String hourDate;// 小时租时间
	private String hourCount;// 小时租小时数
	private RelativeLayout hourLeaseDateLayout;// 小时租日期选择界面
	private HourWheelView hourWheelView;// 时间选择界面
	private TextView dayLeaseMinText;// 日租最短起租时间
	private TextView dayStartDateText;// 天租开始日期
	private TextView dayEndDateText;// 天租结束日期
	private TextView dayTotalDateText;// 总天数
	/**
	 * Set by each click handler before a CalendarDialog opens; onDateClicked reads it to tell a
	 * day-lease end-date pick from every start-date pick.
	 */
	private boolean isEndDatePick;// 是否是天租取结束时间
	private String dayStartDate;// 天租开始日期
	private String dayEndDate;// 天租结束日期
	private String dayCount;// 天租天数
	private TextView monthLeaseMinText;// 月租最短起租时间
	private TextView monthStartDateText;// 月租开始日期
	private TextView presetTimeText;// 预定时长
	private TextView endDateText;// 月租结束日期
	private String originalPrice;// 房源对象构造的订单原始单价
	private String discountPrice;// 房源享受到优惠后的价格
	private String originalAmount;// 租金总价(原始)
	private String discountAmount;// 租金的总价(优惠之后)
	private String paidAmount;// 实付金额
	private String toPayAmount;// 待付金额
	/**
	 * Sent as "paymentType" when pricing and as "online" when submitting; it stays null while no
	 * payment branch has set it.
	 */
	private String onlineFlag;// 是否在线支付(0=在线支付，1=线下支付)
	private int invoiceFlag;// 发票标签（1=提供发票）
	private String contactName;// 预定人姓名
	private String contactMobile;// 预定人电话
	private String resourceCode;// 房源编号
	private String resourceName;// 房源名称
	private String rentModeCode;// 租赁大类
	private String rentTypeCode;// 租赁方式（下单页面传入）
	private String confirmManner;// 确认方式：1平台确认，2供应商确认，3无需确认
	/**
	 * Cap for the add button outside workstation mode; it stays 0 when the upper limit is empty,
	 * and then the count cannot be raised past its current value.
	 */
	private int upperLimitValue;// 最大入住上限
	private String rentalMin;// 最短起租时间（下单页面传入）
	private String upperLimit;// 入住人数上限（下单页面传入）
	private String lowerLimit;// 入住人数下限
	private String onlineType;// 在线支付标识
	private String imageUrl;// 背景图片地址
	private String[] leaseTypes; // 订房页面所选择的筛选条件枚举，可以为null
	/**
	 * When true, the people field counts workstations: its value is sent as resourceNum and every
	 * change to it triggers a new price request.
	 */
	private boolean isWorkerOne;
	private String resourceNum;// 选择工位数量
	private String refundAllDays;// 入住前退款
	private String refundBeforeDays;// 入住前取消允许退款
	private String refundAfterDays;// 入住后取消允许退款
	private int supportRefund;// 规则说明 取消反退款
	private boolean invoiceEnabled;// 是否选择发票
	private HashMap<String, String> invoiceMap;// 发票信息
	private String monthStartDate;// 月租开始日期
	private String monthEndDate;// 月租结束日期
	private String monthDuration;// 月预定时长（月）
	private RulesMap rulesMap;// 规则参数
	private int paymentType;// 支付方式（0线上支付，1线下支付，2线上线下都有）
	/**
	 * Chooses how CalculateAmountTask reads its parameters; set by the hour and day start-date
	 * clicks, the day end-date click and showMonthPicker, and not cleared when the lease mode
	 * changes.
	 */
	private int pickMode;// 当前选择模式 1 月租 2 日租 3 小时租
	/**
	 * Resolved by reflection when the phonebook is tapped and reused in onActivityResult to look
	 * up the contact id column name.
	 */
	Class<?> contactsClass = null;
	/**
	 * Set in onActivityResult to the reflected phone-data class whose constants name the phone
	 * table and its columns.
	 */
	Class<?> phoneClass = null;

	/**
	 * Callers put the keys that onCreate reads into the bundle; the fragment keeps them as its
	 * arguments.
	 */
	public static OrderMsgWriteFragment newInstance(Bundle bundle) {
		OrderMsgWriteFragment fragment = new OrderMsgWriteFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Missing int keys read as 0, so a bundle without "paymentType" takes the online-only
		// branch and one without "isInvoice" hides the invoice row; the key spellings below must
		// match the caller exactly.
		Bundle bundle = getArguments();
		rulesMap = (RulesMap) bundle.getSerializable("rulesMap");
		resourceCode = bundle.getString("resourceCode");
		resourceName = bundle.getString("resourceName");
		rentModeCode = bundle.getString("rentModeCode");
		rentTypeCode = bundle.getString("rentTypeCode");
		confirmManner = bundle.getString("confirmManner");
		rentalMin = bundle.getString("rentalMin");
		upperLimit = bundle.getString("upper");
		lowerLimit = bundle.getString("lower");
		onlineType = bundle.getString("online");
		imageUrl = bundle.getString("imgUrl");
		leaseTypes = bundle.getStringArray("listLeaseTypes");
		isWorkerOne = bundle.getBoolean("isWorkeOne", false);
		resourceNum = bundle.getString("resourceNum");
		supportRefund = bundle.getInt("supportRefund");
		paymentType = bundle.getInt("paymentType");
		invoiceFlag = bundle.getInt("isInvoice");
		// Integer.valueOf throws on text that is not a number, and nothing here catches it.
		if (!TextUtils.isEmpty(upperLimit))
			upperLimitValue = Integer.valueOf(upperLimit);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is cached, so when the fragment comes back from the back stack its
		// fields and entered text are reused instead of rebuilt.
		if (null == rootView) {
			rootView = inflater.inflate(R.layout.order_msg_write, container,
					false);

			backButton = (Button) rootView.findViewById(R.id.btn_title_left);
			backButton.setVisibility(View.VISIBLE);
			backButton.setOnClickListener(this);

			titleText = (TextView) rootView.findViewById(R.id.tv_top_title);
			titleText.setText("填写订单信息");

			scrollView = (PersonalScrollView) rootView
					.findViewById(R.id.personalScrollView);// 填充背景图片
			backgroundImage = (ImageView) rootView
					.findViewById(R.id.iv_personal_bg);
			// The default image stays in place until loadBackground's request finishes.
			backgroundImage.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.img_default_max));
			// The scroll view is given the header image it works with while scrolling.
			scrollView.setImageView(backgroundImage);
			loadBackground();

			orderTitleText = (TextView) rootView
					.findViewById(R.id.tv_order_msg_title);
			orderTitleText.setText(resourceName);

			houseLeaseLayout = (LinearLayout) rootView
					.findViewById(R.id.lay_order_write_houselease);
			dayLeaseLayout = (LinearLayout) rootView
					.findViewById(R.id.lay_order_write_daylease);
			monthLeaseLayout = (LinearLayout) rootView
					.findViewById(R.id.lay_order_write_monthlease);

			rentModeGroup = (RadioGroup) rootView
					.findViewById(R.id.group_rent_mode);
			rentModeGroup.setOnCheckedChangeListener(this);

			monthRadio = (RadioButton) rootView
					.findViewById(R.id.radio_month);
			dayRadio = (RadioButton) rootView.findViewById(R.id.radio_day);
			hourRadio = (RadioButton) rootView
					.findViewById(R.id.radio_hour);

			payTypeGroup = (RadioGroup) rootView
					.findViewById(R.id.group_pay_type);
			payTypeGroup.setOnCheckedChangeListener(this);
			offlinePayRadio = (RadioButton) rootView
					.findViewById(R.id.radio_pay_type_offline);
			onlinePayRadio = (RadioButton) rootView
					.findViewById(R.id.radio_pay_type_online);
			paymentTypeText = (TextView) rootView
					.findViewById(R.id.tv_order_write_payment_type);

			workerText = (TextView) rootView
					.findViewById(R.id.tv_order_write_gongwei);
			peopleSubButton = (ImageButton) rootView
					.findViewById(R.id.img_order_write_peoplesub);
			peopleAddButton = (ImageButton) rootView
					.findViewById(R.id.img_order_write_peopleadd);
			peopleEdit = (EditText) rootView
					.findViewById(R.id.et_order_write_people);
			totalAmountText = (TextView) rootView
					.findViewById(R.id.tv_order_write_totalamount);
			offlinePayAmountText = (TextView) rootView
					.findViewById(R.id.tv_order_write_offlinepayamount);
			privilegeAmountText = (TextView) rootView
					.findViewById(R.id.tv_order_write_privilegeamount);

			reserveNameEdit = (EditText) rootView
					.findViewById(R.id.et_order_write_reservepeople);
			reservePhoneEdit = (EditText) rootView
					.findViewById(R.id.et_order_write_reservephone);
			phoneBookImage = (ImageView) rootView
					.findViewById(R.id.img_order_write_phonebook);

			linePayNoteText = (TextView) rootView
					.findViewById(R.id.tv_order_write_linepay_note);
			lineUpAmountText = (TextView) rootView
					.findViewById(R.id.tv_order_write_lineupamount);

			invoiceButton = (Button) rootView
					.findViewById(R.id.btn_order_write_invoice);

			invoiceMsgLayout = (LinearLayout) rootView
					.findViewById(R.id.lay_order_write_invoice_msg);

			invoiceInfoLayout = (LinearLayout) rootView
					.findViewById(R.id.lay_order_write_invoice_info);
			invoiceTitleText = (TextView) rootView
					.findViewById(R.id.tv_order_write_invoice_title);
			invoiceNameText = (TextView) rootView
					.findViewById(R.id.tv_order_write_invoice_name);
			invoiceMobileText = (TextView) rootView
					.findViewById(R.id.tv_order_write_invoice_mobile);
			addressText = (TextView) rootView
					.findViewById(R.id.tv_order_write_address);

			submitButton = (Button) rootView
					.findViewById(R.id.btn_order_write_submit);

			workerLayout = (RelativeLayout) rootView
					.findViewById(R.id.rela_order_write_count_worker);
			workerLineView = rootView.findViewById(R.id.view_worker_line);
			workerCountText = (TextView) rootView
					.findViewById(R.id.tv_order_write_count_worker);

			dataNoteText0 = (TextView) rootView
					.findViewById(R.id.tv_order_write_data_note_txt0);
			dataNoteText1 = (TextView) rootView
					.findViewById(R.id.tv_order_write_data_note_txt1);
			dataNoteText2 = (TextView) rootView
					.findViewById(R.id.tv_order_write_data_note_txt2);
			dataNoteText3 = (TextView) rootView
					.findViewById(R.id.tv_order_write_data_note_txt3);
			dataTextLayout = (RelativeLayout) rootView
					.findViewById(R.id.rela_order_write_data_txt);
			ruleText = (TextView) rootView
					.findViewById(R.id.tv_order_write_data_rule_txt);
			dataImageLayout = (RelativeLayout) rootView
					.findViewById(R.id.rela_order_write_data_img);
			warmPromptLayout = (RelativeLayout) rootView
					.findViewById(R.id.rela_order_write_data_warm_prompt);

			checkinBeforeText = (TextView) rootView
					.findViewById(R.id.tv_order_write_data_checkin_before);
			beforeNoteText = (TextView) rootView
					.findViewById(R.id.tv_order_write_data_before_noto);
			checkingText = (TextView) rootView
					.findViewById(R.id.tv_order_write_data_checking);

			hourLeaseMinText = (TextView) rootView
					.findViewById(R.id.tv_hour_lease_min);
			startDateText = (TextView) rootView
					.findViewById(R.id.tv_order_write_startdate);
			hourLeaseDateLayout = (RelativeLayout) rootView
					.findViewById(R.id.rela_hour_lease_date);
			hourInDateText = (TextView) rootView
					.findViewById(R.id.tv_hour_lease_indate);
			hourOutDateText = (TextView) rootView
					.findViewById(R.id.tv_hour_lease_outdate);
			houseTotalDateText = (TextView) rootView
					.findViewById(R.id.tv_order_write_house_totaldate);

			dayLeaseMinText = (TextView) rootView
					.findViewById(R.id.tv_sun_lease_min);
			dayStartDateText = (TextView) rootView
					.findViewById(R.id.tv_order_write_day_startdate);
			dayEndDateText = (TextView) rootView
					.findViewById(R.id.tv_order_write_day_enddate);
			dayTotalDateText = (TextView) rootView
					.findViewById(R.id.tv_order_write_day_totaldate);
			monthLeaseMinText = (TextView) rootView
					.findViewById(R.id.tv_month_lease_min);
			monthStartDateText = (TextView) rootView
					.findViewById(R.id.tv_order_write_month_startdate);
			presetTimeText = (TextView) rootView
					.findViewById(R.id.tv_order_write_preset_time);
			endDateText = (TextView) rootView
					.findViewById(R.id.tv_order_write_enddate);
			// The radio-group listeners were registered above, so the setChecked calls in
			// setupVisibility and applyOrderContent already reach onCheckedChanged and start
			// requests.
			bindClickListeners();

			setupVisibility(); // 根据配置选择选选框

			// With null content the bundle values are used; checking the radio for rentModeCode
			// here fires onCheckedChanged, which fetches fresh constraints.
			applyOrderContent(null);// 填写页面默认显示数据

			// The name and mobile cached for the signed-in user prefill the contact fields; empty
			// values leave the fields blank.
			CacheObject Object = App.getInstance().getCacheObject();
			contactName = Object.getName();
			contactMobile = Object.getMobile();

			if (!TextUtils.isEmpty(contactName))
				reserveNameEdit.setText(contactName);
			if (!TextUtils.isEmpty(contactMobile))
				reservePhoneEdit.setText(contactMobile);
		}
		return rootView;
	}

	/**
	 * 填充背景
	 */
	private void loadBackground() {
		// The image URL gets a size suffix from the screen width and a fixed height, e.g. width
		// 1080 and height 750 px give imageUrl + "!1080x750".
		int[] screenSize = CommonUtils.getScreenSize(getActivity());
		int screenWidth = screenSize[0];
		int height = getResources().getDimensionPixelSize(R.dimen.interval_250);
		String url = imageUrl + "!" + screenWidth + "x" + height;
		// With no image URL the built string is not used and the default drawable stays.
		if (TextUtils.isEmpty(imageUrl)) {
			backgroundImage.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.img_default_max));
		} else {
			imageLoader.displayImage(url, backgroundImage, options,
					new LoadedImageListener());
		}
	}

	/**
	 * 点击事件监听
	 */
	private void bindClickListeners() {
		rentModeGroup.setOnCheckedChangeListener(this);
		peopleSubButton.setOnClickListener(this);
		peopleAddButton.setOnClickListener(this);
		phoneBookImage.setOnClickListener(this);
		backButton.setOnClickListener(this);
		startDateText.setOnClickListener(this);
		hourLeaseDateLayout.setOnClickListener(this);
		dayStartDateText.setOnClickListener(this);
		dayEndDateText.setOnClickListener(this);
		monthStartDateText.setOnClickListener(this);
		presetTimeText.setOnClickListener(this);
		invoiceButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	/**
	 * 根据配置选择设置选框
	 */
	private void setupVisibility() {
		// Workstation mode hides the hour option while keeping its space and locks the count
		// field, so only the add and subtract buttons change it; the lease-type switch below can
		// make the hour radio visible again.
		if (isWorkerOne) {
			hourRadio.setVisibility(View.INVISIBLE);
			workerText.setText("工位");
			peopleEdit.setEnabled(false);
		} else {
			workerLineView.setVisibility(View.GONE);
			workerLayout.setVisibility(View.GONE);
			peopleEdit.setEnabled(true);
		}
		// 订房页面所选择的筛选条件枚举，可以为null
		if (leaseTypes != null) {
			List<String> listLeaseType = Arrays.asList(leaseTypes);
			int size = listLeaseType.size();// list集合长度
			// One type shows only that radio, and any single value other than HOUR or DAY shows
			// month. Two types show that pair, and a pair that matches none of the three checks
			// leaves visibility as it was. Zero or three or more types show all three.
			switch (size) {
			case 1:
				if (listLeaseType.contains("HOUR")) {
					monthRadio.setVisibility(View.GONE);
					dayRadio.setVisibility(View.GONE);
					hourRadio.setVisibility(View.VISIBLE);
				} else if (listLeaseType.contains("DAY")) {
					monthRadio.setVisibility(View.GONE);
					hourRadio.setVisibility(View.GONE);
					dayRadio.setVisibility(View.VISIBLE);
				} else {
					dayRadio.setVisibility(View.GONE);
					hourRadio.setVisibility(View.GONE);
					monthRadio.setVisibility(View.VISIBLE);
				}
				break;
			case 2:
				if (listLeaseType.contains("HOUR")
						&& listLeaseType.contains("DAY")) {
					monthRadio.setVisibility(View.GONE);
					dayRadio.setVisibility(View.VISIBLE);
					hourRadio.setVisibility(View.VISIBLE);
				} else if (listLeaseType.contains("HOUR")
						&& listLeaseType.contains("MONTH")) {
					dayRadio.setVisibility(View.GONE);
					monthRadio.setVisibility(View.VISIBLE);
					hourRadio.setVisibility(View.VISIBLE);
				} else if (listLeaseType.contains("DAY")
						&& listLeaseType.contains("MONTH")) {
					hourRadio.setVisibility(View.GONE);
					monthRadio.setVisibility(View.VISIBLE);
					dayRadio.setVisibility(View.VISIBLE);
				}
				break;
			default:
				monthRadio.setVisibility(View.VISIBLE);
				dayRadio.setVisibility(View.VISIBLE);
				hourRadio.setVisibility(View.VISIBLE);
				break;
			}

		} else {
			monthRadio.setVisibility(View.VISIBLE);
			dayRadio.setVisibility(View.VISIBLE);
			hourRadio.setVisibility(View.VISIBLE);
		}

		// 支付方式（0线上支付，1线下支付，2线上线下都有）
		switch (paymentType) {
		case 0:
			payTypeGroup.setVisibility(View.GONE);
			paymentTypeText.setVisibility(View.VISIBLE);
			paymentTypeText.setText("线上支付");
			showRefundRules(rulesMap, true);// 显示支付规则
			onlineFlag = "0";
			recalculateForMode();
			warmPromptLayout.setVisibility(View.VISIBLE);
			break;
		case 1:
			payTypeGroup.setVisibility(View.GONE);
			paymentTypeText.setVisibility(View.VISIBLE);
			paymentTypeText.setText("线下支付");
			showRefundRules(rulesMap, false);// 显示支付规则
			onlineFlag = "1";
			recalculateForMode();
			warmPromptLayout.setVisibility(View.GONE);
			break;
		case 2:
			paymentTypeText.setVisibility(View.GONE);
			payTypeGroup.setVisibility(View.VISIBLE);
			onlinePayRadio.setVisibility(View.VISIBLE);
			offlinePayRadio.setVisibility(View.VISIBLE);
			onlinePayRadio.setChecked(true);
			break;
		default:
			break;
		}

		// 根据invoiceFlag属性来显示发票是否显示state 0不显示 1显示
		if (invoiceFlag == 1) {
			invoiceMsgLayout.setVisibility(View.VISIBLE);
		} else {
			invoiceMsgLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置订单信息
	 * 
	 * @param content
	 */
	private void applyOrderContent(Content content) {
		// Called with null during the first build and with server content from CreateOrderTask.
		// Any exception, such as a null rentModeCode or a non-numeric upper limit, ends in the
		// generic error dialog.
		try {
			if (content != null) {
				// A confirm type other than the three known codes leaves confirmManner as it was.
				Constraint contraint = content.getContraint();
				// 确认方式：1平台确认，2供应商确认，3无需确认
				if ("PLATFORM".equals(contraint.getConfirmType()))
					confirmManner = "1";
				else if ("PROVIDER".equals(contraint.getConfirmType()))
					confirmManner = "2";
				else if ("NO".equals(contraint.getConfirmType()))
					confirmManner = "3";
				rentalMin = contraint.getRentalMin(); // 最短起租时间
				upperLimit = contraint.getUpper(); // 入住人数上限
				lowerLimit = contraint.getLower(); // 入住人数下限
				onlineType = contraint.getOnline(); // 是否支持在线支付
				if (!TextUtils.isEmpty(upperLimit))
					upperLimitValue = Integer.valueOf(upperLimit);
			}

			// Checking a radio whose state changes fires onCheckedChanged, which resets the
			// selection and starts CreateOrderTask. When this runs again from that task's result,
			// the radio is already checked, so no callback fires and the request cycle stops.
			if (rentModeCode.equals("m")) {
				monthRadio.setChecked(true);
				monthLeaseMinText.setText(rentalMin + "个月");
			} else if (rentModeCode.equals("h")) {
				hourRadio.setChecked(true);
				hourLeaseMinText.setText(rentalMin + "小时");
			} else {
				dayRadio.setChecked(true);
				dayLeaseMinText.setText(rentalMin + "天");
			}
		} catch (Exception e) {
			CommonUtils.showErrorDialogByResId(getActivity(),
					R.string.operation_error);
		}
	}

	/**
	 * 展示具体租期的退款规则
	 * 
	 * @param rulesMap
	 * @param bool
	 *            是否线上支付
	 */
	private void showRefundRules(RulesMap rulesMap, boolean bool) {
		// Fills the four note lines and the refund panels. When bool is true (online payment) it
		// also reads the current lease mode's rule from rulesMap and keeps its refund values.
		String depositPercent = null;// 订金比例(%)
		if (invoiceFlag == 1) {
			dataNoteText0.setText("1、此房源提供发票");

		} else {
			dataNoteText0.setText("1、此房源不提供发票");
		}

		// supportRefund 1 shows the image panel, 2 shows the text panel with the antimerefund
		// string, and any other value hides both.
		if (bool) {
			if (supportRefund == 1) {
				dataImageLayout.setVisibility(View.VISIBLE);
				dataTextLayout.setVisibility(View.GONE);
			} else if (supportRefund == 2) {
				dataImageLayout.setVisibility(View.GONE);
				dataTextLayout.setVisibility(View.VISIBLE);
				ruleText.setText(getResources().getString(
						R.string.antimerefund));
			} else {
				dataImageLayout.setVisibility(View.GONE);
				dataTextLayout.setVisibility(View.GONE);
			}

			// Each mode fills the same three refund labels, and each label carries the unit of
			// that mode: days, months or hours.
			if (rentModeCode.equals("m")) {
				MonthRule monthRule = rulesMap.getM();
				depositPercent = monthRule.getDepositPercent();
				refundAllDays = monthRule.getRefundAllRequires();
				refundBeforeDays = monthRule.getRefundBeforeRequires();
				refundAfterDays = monthRule.getRefundAfterRequires();
				checkinBeforeText.setText("入住前" + refundAllDays + "天");
				beforeNoteText.setText("如取消订单，扣除前" + refundBeforeDays + "月的订金");
				checkingText.setText("如提前退房，扣除未消费的前" + refundAfterDays
						+ "月的订金");
			} else if (rentModeCode.equals("d")) {
				DayRule dayRule = rulesMap.getD();
				depositPercent = dayRule.getDepositPercent();
				refundAllDays = dayRule.getRefundAllRequires();
				refundBeforeDays = dayRule.getRefundBeforeRequires();
				refundAfterDays = dayRule.getRefundAfterRequires();
				checkinBeforeText.setText("入住前" + refundAllDays + "天");
				beforeNoteText.setText("如取消订单，扣除前" + refundBeforeDays + "天的订金");
				checkingText.setText("如提前退房，扣除未消费的前" + refundAfterDays
						+ "天的订金");
			} else if (rentModeCode.equals("h")) {
				HourRule hourRule = rulesMap.getH();
				depositPercent = hourRule.getDepositPercent();
				refundAllDays = hourRule.getRefundAllRequires();
				refundBeforeDays = hourRule.getRefundBeforeRequires();
				refundAfterDays = hourRule.getRefundAfterRequires();
				checkinBeforeText.setText("入住前" + refundAllDays + "小时");
				beforeNoteText.setText("如取消订单，扣除前" + refundBeforeDays + "小时的订金");
				checkingText.setText("如提前退房，扣除未消费的前" + refundAfterDays
						+ "小时的订金");
			}

			// A monthly deposit is stated as a number of months of rent and other modes as a
			// percent, e.g. depositPercent "30" on a day lease reads 在线支付总房款的30%。
			if ("m".equals(rentModeCode)) {
				dataNoteText1.setText("2、订单确认后，在线支付" + depositPercent + "个月的租金。");
			} else {
				dataNoteText1.setText("2、订单确认后，在线支付总房款的" + depositPercent
						+ "%。");
			}
			dataNoteText2.setText("3、取消订单和提前退房时间以享办公系统中记录的时间为准。");
			dataNoteText3.setText("4、额外的服务费用和押金不包含在总房租内，由房东线下收取。");

		} else {
			// Offline payment replaces notes 2 to 4, with a fifth point added on a new line in
			// note 4, and hides both refund panels.
			dataNoteText1.setText("2、取消订单和提前退房时间以享办公系统中记录的时间为准。");
			dataNoteText2.setText("3、取消订单或线下发生退款所有问题由房东和租客线下协商解决。");
			dataNoteText3
					.setText("4、额外的服务费用和押金不包含在总房租内，由房东线下收取。\n5、在没有线下签订租赁合同时，务必不要先付款给房东。");
			dataImageLayout.setVisibility(View.GONE);
			dataTextLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onIntent(Intent intent) {
	}

	@Override
	public void onClick(View v) {
		// Handles every click registered in bindClickListeners plus the back button.
		switch (v.getId()) {
		case R.id.btn_title_left:// 返回
			getFragmentManager().popBackStack();
			break;
		case R.id.btn_order_write_submit:// 确定
			// Picks start, end and duration for the current mode; an hour lease sends its one date
			// as both start and end, plus the entry and exit hours.
			String startDate = "";
			String endDate = "";
			String duration = "";
			String hourInDate = "";
			String hourOutDate = "";
			if (rentModeCode.equals("m")) {
				startDate = monthStartDate;
				endDate = monthEndDate;
				duration = monthDuration;
			} else if (rentModeCode.equals("h")) {
				startDate = hourDate;
				endDate = hourDate;
				duration = hourCount;
				hourInDate = hourInDateText.getText().toString();
				hourOutDate = hourOutDateText.getText().toString();

			} else {
				startDate = dayStartDate;
				endDate = dayEndDate;
				duration = dayCount;
			}

			// Checks run in this order: duration, name, mobile present, mobile format, then person
			// count. The first failure shows a message and returns without submitting.
			if (TextUtils.isEmpty(duration)) {
				CommonUtils.showCenteredToast(getActivity(), "请选择时间");
				return;
			}

			contactName = reserveNameEdit.getText().toString();
			contactMobile = reservePhoneEdit.getText().toString();
			// An empty email is always sent.
			String contactEmail = "";
			String personCount = peopleEdit.getText().toString();
			String isNeedInvoice = invoiceEnabled ? "1" : "0";

			// 判断名字手机号是否符合
			if (TextUtils.isEmpty(contactName)) {
				CommonUtils.showCenteredToast(getActivity(), "请输入联系人姓名");
				return;
			}
			if (TextUtils.isEmpty(contactMobile)) {
				CommonUtils.showCenteredToast(getActivity(), "请输入联系人号码");
				return;
			}
			if (!CommonUtils.isMobilePhone(contactMobile)) {
				CommonUtils.showErrorDialog(getActivity(), "不是正确的手机号码");
				return;
			}

			if (TextUtils.isEmpty(personCount)) {
				CommonUtils.showCenteredToast(getActivity(), "请输入入住人数");
				return;
			}

			// The argument order must match the indexes used in OrderSubmitTask.requestSubmit: 0
			// start, 1 end, 2 duration, 3 name, 4 mobile, 5 email, 6 count, 7 invoice flag, 8 and
			// 9 the hours.
			new OrderSubmitTask().execute(startDate, endDate, duration,
					contactName, contactMobile, contactEmail, personCount,
					isNeedInvoice, hourInDate, hourOutDate);
			break;
		case R.id.btn_order_write_invoice:// 发票
			// While the invoice option is off, tapping fetches the saved invoice titles and
			// addresses, and showInvoiceInfo turns the option on when a page returns a map. While
			// it is on, tapping turns it off and empties the map, so the submit loop adds no
			// invoice fields.
			if (invoiceEnabled == false) {
				new GetInvoiceAllTask().execute();
			} else {
				invoiceEnabled = false;
				invoiceButton.setBackgroundResource(R.drawable.radio_close);
				invoiceInfoLayout.setVisibility(View.GONE);
				invoiceMap.clear();
			}
			break;
		case R.id.tv_order_write_startdate:// 小时租开始日期
			// Mode 3 and a start pick are set before the calendar opens, so onDateClicked takes
			// the hour branch and CalculateAmountTask sends the hour parameters.
			pickMode = 3;
			isEndDatePick = false;
			new CalendarDialog(getActivity(), startDateText, this, null, null,
					true);
			break;
		case R.id.rela_hour_lease_date:// 小时租时间
			// The hour range needs a chosen date. The wheel starts from the current entry and exit
			// text and is given rentalMin, and its choice returns through onHourRangePicked.
			hourDate = startDateText.getText().toString();
			if (TextUtils.isEmpty(hourDate)) {
				CommonUtils.showCenteredToast(getActivity(), "请选择开始日期");
				return;
			}
			String inDate = hourInDateText.getText().toString();
			String outDate = hourOutDateText.getText().toString();
			hourWheelView = new HourWheelView(getActivity(), hourInDateText,
					this, inDate, outDate, rentalMin);
			showInDialog(hourWheelView);
			break;
		case R.id.tv_order_write_day_startdate:// 天租开始日期
			pickMode = 2;
			isEndDatePick = false;
			new CalendarDialog(getActivity(), dayStartDateText, this, null,
					null, true);
			break;
		case R.id.tv_order_write_day_enddate:// 天租结束日期
			// The day start is read back from its label here, because onDateClicked does not store
			// a start date while no end date exists.
			dayStartDate = dayStartDateText.getText().toString();
			if (TextUtils.isEmpty(dayStartDate)) {
				CommonUtils.showCenteredToast(getActivity(), "请选择开始日期");
				return;
			}
			pickMode = 2;
			isEndDatePick = true;
			new CalendarDialog(getActivity(), dayEndDateText, this, null, null,
					true);
			break;
		case R.id.tv_order_write_month_startdate:// 月租开始日期
			// The month calendar opens only after the unavailable days are fetched;
			// showMonthPicker then sets pickMode to 1.
			new VailableDaysTask().execute();
			break;
		case R.id.tv_order_write_preset_time:// 月租预订时间
			// The duration popup offers "1" to "99", and the chosen value returns through
			// onChoose.
			monthStartDate = monthStartDateText.getText().toString();
			if (TextUtils.isEmpty(monthStartDate)) {
				CommonUtils.showCenteredToast(getActivity(), "请选择开始日期");
				return;
			}
			ArrayList<String> values = buildPersonCounts();
			IndexedChoicePopup p = new IndexedChoicePopup(getActivity(),
					"预定时长", values, this, presetTimeText, 1, presetTimeText
							.getText().toString());
			p.showAtLocation(presetTimeText, Gravity.BOTTOM
					| Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.img_order_write_phonebook:// 通讯录
			// ContactsContract.Contacts and its CONTENT_URI are found by reflection. If that
			// fails, nothing opens and no message is shown.
			try {
				contactsClass = findInnerClass(
						"android.provider.ContactsContract", "Contacts");
				if (contactsClass != null) {
					Field field = contactsClass.getDeclaredField("CONTENT_URI");
					String fieldName = field.getName();
					Uri contentUri = (Uri) field.get(fieldName);
					Intent ii = new Intent(Intent.ACTION_PICK, contentUri);
					startActivityForResult(ii, REQUEST_PICK_CONTACT);
				}

			} catch (Exception e) {
				// 无法打开通讯录时不做处理
			}
			break;
		case R.id.img_order_write_peopleadd:// 增加工位数
			// An empty field becomes "1". In workstation mode the count rises only after the dates
			// are chosen, has no upper cap and triggers a new price. Otherwise it rises only below
			// upperLimitValue, e.g. with upper "4" a count of 3 becomes 4 and 4 stays 4, and no
			// price request is made.
			String countsText = peopleEdit.getText().toString();
			if (TextUtils.isEmpty(countsText)) {
				peopleEdit.setText("1");
			} else {
				int counts = Integer.valueOf(countsText);
				if (isWorkerOne) { // 一个工位
					if (hasWorkerCountError())
						return;
					peopleEdit.setText((++counts) + "");
					recalculateForWorkers();
				} else {
					if (counts < upperLimitValue)
						peopleEdit.setText((++counts) + "");
				}
			}
			break;
		case R.id.img_order_write_peoplesub:// 减少工位数
			// The count does not go below 1. Outside workstation mode, hasWorkerCountError returns
			// false and recalculateForWorkers does nothing, so only the text changes.
			String countsText2 = peopleEdit.getText().toString();
			if (!TextUtils.isEmpty(countsText2)) {
				int counts = Integer.valueOf(countsText2);
				if (counts > 1)
					counts--;
				if (hasWorkerCountError())
					return;
				peopleEdit.setText(counts + "");
				recalculateForWorkers();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 显示其他弹窗，弹窗显示在下方
	 * 
	 * @param view
	 */
	private void showInDialog(final View view) {
		// Shows the view in a dialog anchored to the bottom at full width. The dialog is not shown
		// while the activity is finishing, and it is stored in the wheel's dialog field so the
		// wheel can reach it.
		final Dialog dialog = new Dialog(getActivity(), R.style.dialog);
		dialog.setContentView(view);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.datePopupAnimation);
		window.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		if (!getActivity().isFinishing()) {
			dialog.show();
		}
		if (view instanceof HourWheelView) {
			((HourWheelView) view).dialog = dialog;
		}
	}

	/**
	 * 工位模式下检查日期和预定时长是否已选择
	 */
	private boolean hasWorkerCountError() {
		// Blocks count changes in workstation mode until the checked lease mode has its dates:
		// month needs a start label and a duration, day needs a start label and an end date. Hour
		// mode and non-workstation mode return false.
		if (isWorkerOne) { // 一个工位
			if (monthRadio != null && monthRadio.isChecked()) { // 选中月租
				if (TextUtils.isEmpty(monthStartDateText.getText().toString())) {
					CommonUtils.showCenteredToast(getActivity(), "请选择开始日期");
					return true;
				} else if (TextUtils.isEmpty(monthDuration)) {
					CommonUtils.showCenteredToast(getActivity(), "请选择预定时间");
					return true;
				}
			} else if (dayRadio != null && dayRadio.isChecked()) { // 选中日租
				if (TextUtils.isEmpty(dayStartDateText.getText().toString())) {
					CommonUtils.showCenteredToast(getActivity(), "请选择开始日期");
					return true;
				} else if (TextUtils.isEmpty(dayEndDate)) {
					CommonUtils.showCenteredToast(getActivity(), "请选择结束日期");
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 根据工位数切换算价格
	 */
	private void recalculateForWorkers() {
		// Reprices with the stored month or day fields; CalculateAmountTask still reads them by
		// the pickMode left by the last picker.
		if (isWorkerOne) { // 一个工位
			if (monthRadio != null && monthRadio.isChecked()) // 选中月租
				new CalculateAmountTask().execute(monthStartDate, monthDuration);
			else if (dayRadio != null && dayRadio.isChecked()) // 选中日租
				new CalculateAmountTask().execute(dayStartDate, dayEndDate);
		}
	}

	/**
	 * 订单提交后显示等待页面
	 * 
	 * @param hasData
	 *            下单成功非线下支付是为true 否则为false
	 * @param needsConfirm
	 *            是否需要确认
	 * @param content
	 */
	private void showOrderWait(boolean hasData, boolean needsConfirm,
			Content content) {
		// An existing "order_wait" fragment is reused as it is, so content is read only when a new
		// one is built.
		FragmentManager fm = this.getFragmentManager();
		Fragment fragment = fm.findFragmentByTag("order_wait");
		if (fragment == null) {
			HashMap<String, String> orderMap = buildOrderMap(content);
			fragment = OrderWaitFragment.newInstance(hasData, needsConfirm,
					orderMap);
		}

		CommonUtils.replaceFragment(fm, android.R.id.content,
				"order_wait", fragment);
	}

	/**
	 * Flattens the submit response into strings for the wait page or for the SerializableMap
	 * extra. Both dates are formatted by formatDateString, and the "originalAmount" key carries
	 * the value of getDiscountAmount.
	 */
	private HashMap<String, String> buildOrderMap(Content content) {
		HashMap<String, String> orderMap = new HashMap<String, String>();
		orderMap.put("orderNumber", content.getOrderNumber());
		orderMap.put("resourceCode", content.getResourceCode());
		orderMap.put("resourceTitle", content.getResourceTitle());
		orderMap.put("resourceName", content.getResourceName());
		orderMap.put("beginDate",
				CommonUtils.formatDateString(content.getBeginDate(), true));
		orderMap.put("endDate",
				CommonUtils.formatDateString(content.getEndDate(), true));
		orderMap.put("originalAmount", content.getDiscountAmount());
		orderMap.put("paidAmount", content.getPaidAmount());
		orderMap.put("status", content.getStatus());
		orderMap.put("payStatus", content.getPayStatus());
		orderMap.put("placeStatus", content.getPlaceStatus());
		orderMap.put("province", content.getProvince());
		orderMap.put("city", content.getCity());
		orderMap.put("district", content.getDistrict());
		orderMap.put("address", content.getAddress());
		orderMap.put("houseNum", content.getHouseNum());
		orderMap.put("addressExtra", content.getAddressExtra());
		orderMap.put("leaseType", content.getLeaseType());
		orderMap.put("leaseResType", content.getLeaseResType());
		orderMap.put("originalPrice", content.getOriginalPrice());
		orderMap.put("discountPrice", content.getDiscountPrice());
		orderMap.put("leaseDuration", content.getLeaseDuration());
		orderMap.put("toPayAmount", content.getToPayAmount());
		orderMap.put("contactName", content.getContactName());
		orderMap.put("contactMobile", content.getContactMobile());
		orderMap.put("buildingName", content.getBuildingName());
		orderMap.put("lessor", content.getLessor());
		orderMap.put("lessorName", content.getLessorName());
		orderMap.put("lessorMobile", content.getLessorMobile());
		orderMap.put("lessorTel", content.getLessorTel());
		orderMap.put("validator", content.getValidator());
		return orderMap;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Both radio groups share this listener, and the checked id tells them apart.
		switch (checkedId) {
		case R.id.radio_month: // 月租
			// rentModeCode is set before showRefundRules and CreateOrderTask read it, and the old
			// choices are cleared so dates from another mode are not priced. The form is then
			// fetched again for today. Checking a radio that is already checked fires no callback,
			// so selectRentMode does not re-enter this method.
			selectRentMode(1);
			rentModeCode = "m"; // month
			resetSelection();
			showRefundRules(rulesMap, paymentType == 1 ? false : true);
			new CreateOrderTask()
					.execute(CommonUtils.formatDate(new Date(), "yyyy-MM-dd"));
			break;
		case R.id.radio_day: // 日租
			selectRentMode(2);
			rentModeCode = "d";
			resetSelection();
			showRefundRules(rulesMap, paymentType == 1 ? false : true);
			new CreateOrderTask()
					.execute(CommonUtils.formatDate(new Date(), "yyyy-MM-dd"));
			break;
		case R.id.radio_hour: // 小时租
			selectRentMode(3);
			rentModeCode = "h"; // hour
			resetSelection();
			showRefundRules(rulesMap, paymentType == 1 ? false : true);
			new CreateOrderTask()
					.execute(CommonUtils.formatDate(new Date(), "yyyy-MM-dd"));
			break;
		case R.id.radio_pay_type_online: // 线上支付
			// Changing the payment type redraws the rules and reprices the current choice with the
			// new flag; the warm prompt shows only for online payment.
			showRefundRules(rulesMap, true);
			onlineFlag = "0";// 在线支付
			recalculateForMode();
			warmPromptLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.radio_pay_type_offline: // 线下支付
			showRefundRules(rulesMap, false);
			onlineFlag = "1";// 线下支付
			recalculateForMode();
			warmPromptLayout.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * 根据租赁方式计算费用
	 */
	private void recalculateForMode() {
		// A request starts only when every input of the checked mode is present; hour mode reads
		// its values from the labels rather than from fields.
		if (monthRadio.isChecked()) { // 月租
			if (!TextUtils.isEmpty(monthStartDate)
					&& !TextUtils.isEmpty(monthDuration)) { // 确认月租的开始日期和预定时间
				new CalculateAmountTask().execute(monthStartDate, monthDuration);
			}
		} else if (dayRadio.isChecked()) { // 日租
			if (!TextUtils.isEmpty(dayStartDate)
					&& !TextUtils.isEmpty(dayEndDate)) { // 确认日租的开始和结束日期
				new CalculateAmountTask().execute(dayStartDate, dayEndDate);
			}
		} else if (hourRadio.isChecked()) { // 小时租
			String leaseDate = startDateText.getText().toString();
			String hourIn = hourInDateText.getText().toString();
			String hourOut = hourOutDateText.getText().toString();
			if (!TextUtils.isEmpty(leaseDate) && !TextUtils.isEmpty(hourIn)
					&& !TextUtils.isEmpty(hourOut)) {
				new CalculateAmountTask().execute(leaseDate, hourIn, hourOut);
			}
		}
	}

	/**
	 * 清除已选择的条件和金额
	 */
	private void resetSelection() {
		// Clears the shown amounts and all three modes' choices with their fields. The stored
		// price fields keep their last values until the next price result.
		totalAmountText.setText("");
		offlinePayAmountText.setText("");
		linePayNoteText.setVisibility(View.GONE);
		lineUpAmountText.setText("");// 在线支付金额
		monthStartDateText.setText("");
		presetTimeText.setText("");
		endDateText.setText("");
		monthStartDate = "";
		monthDuration = "";
		dayStartDateText.setText("");
		dayEndDateText.setText("");
		dayTotalDateText.setText("");
		dayStartDate = "";
		dayEndDate = "";
		dayCount = "";

		hourInDateText.setText("");
		hourOutDateText.setText("");
		houseTotalDateText.setText("");
		hourDate = "";
		hourCount = "";
	}

	/**
	 * Builds a new list of "1" to "99" (99 entries) on each call, used as the month-duration
	 * choices.
	 */
	private ArrayList<String> buildPersonCounts() {
		ArrayList<String> persons = null;
		if (null == persons) {
			persons = new ArrayList<String>();
			for (int i = 1; i < 100; i++)
				persons.add(i + "");
		}
		return persons;
	}

	/**
	 * Keeps all six price values for the submit request and shows each non-empty amount with a ¥
	 * sign, e.g. "1200" becomes "¥1200"; an empty value leaves the old text.
	 */
	private void fillPriceFields(Content content) {
		if (content != null) {
			originalPrice = content.getOriginalPrice(); // 订单的原始单价
			toPayAmount = content.getToPayAmount(); // 待付金额
			paidAmount = content.getPaidAmount(); // 实付金额
			discountPrice = content.getDiscountPrice(); // 房源享受到优惠后的价格
			originalAmount = content.getOriginalAmount(); // 租金的总价(原始)
			discountAmount = content.getDiscountAmount(); // 租金的总价(优惠之后)

			if (!TextUtils.isEmpty(discountAmount)) { // 优惠后总价
				totalAmountText.setText("\u00a5" + discountAmount);
			}
			if (!TextUtils.isEmpty(toPayAmount)) {
				offlinePayAmountText.setText("\u00a5" + toPayAmount);
			}
			if (!TextUtils.isEmpty(paidAmount)) {
				lineUpAmountText.setVisibility(View.VISIBLE);
				lineUpAmountText.setText("\u00a5" + paidAmount);
			}
		}
	}

	/**
	 * 切换租赁方式
	 * 
	 * @param RentModeType
	 *            1 选择月租 2 表示选择日租 3 表示选择小时租
	 */
	private void selectRentMode(int RentModeType) {
		// Shows one lease layout and hides the other two; houseLeaseLayout holds the hour-lease
		// inputs.
		switch (RentModeType) {
		case 1:
			monthRadio.setChecked(true);
			monthLeaseLayout.setVisibility(View.VISIBLE);
			houseLeaseLayout.setVisibility(View.GONE);
			dayLeaseLayout.setVisibility(View.GONE);
			break;
		case 2:
			dayRadio.setChecked(true);
			dayLeaseLayout.setVisibility(View.VISIBLE);
			houseLeaseLayout.setVisibility(View.GONE);
			monthLeaseLayout.setVisibility(View.GONE);
			break;
		case 3:
			hourRadio.setChecked(true);
			houseLeaseLayout.setVisibility(View.VISIBLE);
			dayLeaseLayout.setVisibility(View.GONE);
			monthLeaseLayout.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * 显示开发票页面
	 * 
	 * @param titles
	 * @param addresses
	 */
	private void showInvoicePage(List<Content> titles, List<Content> addresses) {
		// With no saved titles and no saved addresses, the add page opens with this fragment as
		// its listener, so onAddressSaved receives the result. Otherwise the chooser page opens
		// with both lists. Each page is reused by tag when it already exists.
		FragmentManager fm = null;
		Fragment fragment = null;
		// 地址和抬头都没有时添加发票信息
		if ((titles == null || titles.size() <= 0)
				&& (addresses == null || addresses.size() <= 0)) { // 添加发票信息
			fm = this.getFragmentManager();
			fragment = fm.findFragmentByTag("invoice_addall");
			if (fragment == null)
				fragment = OrderWriteInvoiceAddFragment.newInstance();
			((OrderWriteInvoiceAddFragment) fragment).setListener(this);
			CommonUtils.replaceFragment(fm, android.R.id.content,
					"invoice_addall", fragment);
		} else {
			fm = this.getFragmentManager();
			fragment = fm.findFragmentByTag("invoice_order");
			if (fragment == null)
				fragment = OrderWriteInvoiceFragment.newInstance(
						"order_info", titles, addresses);
			CommonUtils.replaceFragment(fm, android.R.id.content,
					"invoice_order", fragment);
		}
	}

	@Override
	public void onAddressSaved(HashMap<String, String> invoiceMap) {
		showInvoiceInfo(invoiceMap);
	}

	/**
	 * Maps that arrive through onMessageMap feed the same display as a saved address.
	 */
	@Override
	public void onMessageMap(String message, HashMap<String, String> invoiceMap) {
		super.onMessageMap(message, invoiceMap);
		showInvoiceInfo(invoiceMap);
	}

	/**
	 * A non-empty map turns the invoice option on. The fragment keeps the caller's map and adds
	 * "feeType" = "1" to it; its keys later become submit parameters. A postcode is added in
	 * full-width parentheses when present. An empty or null map hides the info but leaves
	 * invoiceEnabled unchanged.
	 */
	private void showInvoiceInfo(HashMap<String, String> invoiceMap) {
		if (invoiceMap != null && invoiceMap.size() > 0) {
			invoiceEnabled = true;
			invoiceButton.setBackgroundResource(R.drawable.radio_open);
			this.invoiceMap = invoiceMap;
			this.invoiceMap.put("feeType", "1");
			invoiceInfoLayout.setVisibility(View.VISIBLE);
			invoiceTitleText.setText(invoiceMap.get("title"));
			invoiceNameText.setText(invoiceMap.get("recipient"));
			invoiceMobileText.setText(invoiceMap.get("recipientMobile"));
			String postcode = invoiceMap.get("invoice_addr_postcode");
			// 如果有邮编地址就显示
			if (!TextUtils.isEmpty(postcode))
				addressText.setText(invoiceMap.get("recipientAddress")
						+ "（" + postcode + "）");
			else
				addressText.setText(invoiceMap.get("recipientAddress"));
		} else {
			invoiceInfoLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Loads the outer class by name and returns the first declared nested class with the given
	 * simple name, or null when either one is missing.
	 */
	private Class<?> findInnerClass(String clazz, String inner) {
		Class<?> innerClass = null;

		try {
			Class<?> cls = Class.forName(clazz);
			Class<?>[] children = cls.getDeclaredClasses();
			for (Class<?> child : children) {
				if (child.getSimpleName().equals(inner)) {
					innerClass = child;
					break;
				}
			}

		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

		return innerClass;
	}

	/**
	 * Looks up a public field; for a static field the argument to Field.get is ignored. Returns
	 * null when cls is null or when any reflection call fails.
	 */
	private Object getStaticField(Class<?> cls, String field) {
		Field f;
		Object ret = null;
		try {
			if (cls != null) {
				f = cls.getField(field);
				if (!f.isAccessible())
					f.setAccessible(true);
				ret = f.get(field);
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return ret;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent returnData) {
		// Only RESULT_OK results are handled; a cancelled pick changes nothing.
		String number = "";
		String name = "";
		Cursor contactCursor = null;
		Cursor phoneCursor = null;
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case REQUEST_PICK_CONTACT:
				Uri contactUri = returnData.getData();
				if (contactUri == null)
					return;
				ContentResolver resolver = getActivity().getContentResolver();
				// The picked contact's id column name comes from the Contacts class reflected on
				// the phonebook click. Its phone rows are then queried with CONTACT_ID=id through
				// CommonDataKinds.Phone.
				contactCursor = resolver.query(contactUri, null, null, null,
						null);
				if (contactCursor != null && contactCursor.moveToFirst()) {
					try {
						String contactId = contactCursor
								.getString(contactCursor
										.getColumnIndexOrThrow((String) getStaticField(
												contactsClass, "_ID")));
						String contactsName = findInnerClass(
								"android.provider.ContactsContract",
								"CommonDataKinds").getName();
						phoneClass = findInnerClass(contactsName, "Phone");
						Uri phoneUri = (Uri) getStaticField(phoneClass,
								"CONTENT_URI");
						String phoneID = (String) getStaticField(phoneClass,
								"CONTACT_ID");
						String phone = (String) getStaticField(phoneClass,
								"NUMBER");
						name = contactCursor.getString(contactCursor
								.getColumnIndex("display_name"));
						phoneCursor = resolver.query(phoneUri, null, phoneID
								+ "=" + contactId, null, null);
						// The loop keeps the last phone row. Non-digits are removed and a leading
						// "86" is dropped, e.g. "+86 12-34" becomes "861234", then "1234". With no
						// phone rows the name is filled and the phone is left empty.
						while (phoneCursor.moveToNext()) {
							number = phoneCursor.getString(phoneCursor
									.getColumnIndexOrThrow(phone));
							number = number.replaceAll("\\D", "");
							if (number.startsWith("86")) {
								number = number.substring(2);
							}
						}
						fillContact(name, number);
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						// Both cursors are closed whether the lookup succeeds or throws.
						if (phoneCursor != null) {
							phoneCursor.close();
						}
						if (contactCursor != null) {
							contactCursor.close();
						}
					}
				} else if (contactCursor != null) {
					contactCursor.close();
				}
				break;
			case TARGET_FRAGMENT_REQUEST_CODE:
				// Returning from the pay or confirmation activity closes the whole booking
				// activity.
				getActivity().finish();
				break;
			default:
				break;
			}
		}
	}

	private void fillContact(String name, String mobile) {
		reserveNameEdit.setText(name);
		reservePhoneEdit.setText(mobile);
	}

	/**
	 * Fades the image in the first time a URI finishes loading through this listener;
	 * loadBackground creates a new listener each call, so the list covers one load.
	 */
	private class LoadedImageListener extends SimpleImageLoadingListener {
		List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedBitmap) {
			if (loadedBitmap != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 100);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	/**
	 * 提交订单任务
	 */
	private class OrderSubmitTask extends AsyncTask<String, Void, String> {
		/**
		 * The loading indicator shown here is hidden in handleSubmit.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoading();
		}

		@Override
		protected String doInBackground(String... params) {
			return requestSubmit(params);
		}

		@Override
		protected void onPostExecute(String result) {
			handleSubmit(result);
		}

		/**
		 * Invoice entries go in first, followed by the fixed order fields. The prices are those
		 * stored by the last successful price request. The path ends with the lease mode, e.g.
		 * "/orderplace/pub/d.json".
		 */
		protected String requestSubmit(String[] params) {
			Request request = Request.getInstant();
			if (invoiceMap != null) { // 如果有发票信息
				Set<String> keys = invoiceMap.keySet();
				for (String k : keys) { // 发票单元
					request.setParameter(k, invoiceMap.get(k));
				}
			}
			request.setParameter("userId", App.getInstance().getCacheObject()
					.getCustNo()); // 用户ID
			request.setParameter("resourceCode", resourceCode); // 资源编号
			request.setParameter("leaseType", rentModeCode); // 租赁大类
			request.setParameter("leaseResType", rentTypeCode); // 租赁方式
			request.setParameter("leaseFrom", params[0]); // 租赁起始日期
			request.setParameter("leaseTo", params[1]); // 租赁结束日期
			request.setParameter("leaseDuration", params[2]); // 租赁时长
			request.setParameter("originalPrice", originalPrice); // 订单的原始单价
			request.setParameter("discountPrice", discountPrice); // 房源享受到优惠后的价格
			request.setParameter("currency", "CNY"); // 货币：人民币
			request.setParameter("originalAmount", originalAmount); // 租金的总价(原始)
			request.setParameter("discountAmount", discountAmount); // 租金的总价(优惠之后)
			request.setParameter("paidAmount", paidAmount); // 实付金额
			request.setParameter("toPayAmount", toPayAmount); // 待付金额
			request.setParameter("contactName", params[3]); // 联系人姓名
			request.setParameter("contactMobile", params[4]); // 联系人手机号
			request.setParameter("contactEmail", params[5]); // 联系人邮箱
			request.setParameter("personCount", params[6]); // 入住人数
			request.setParameter("isNeedInvoice", params[7]); // 是否需要发票
			request.setParameter("confirmType", confirmManner); // 确认方式：1平台确认，2供应商确认，3无需确认
			request.setParameter("online", onlineFlag); // 是否在线支付(0=在线支付，1=线下支付)
			request.setParameter("hourFrom", params[8]);// 小时租入住时间
			request.setParameter("hourTo", params[9]);// 小时租离开时间
			request.setParameter("channel", "2");// 渠道
			// In workstation mode the chosen count is sent, and otherwise an empty value.
			if (isWorkerOne) {
				request.setParameter("resourceNum", peopleEdit.getText()
						.toString());// 选择工位数量
			} else {
				request.setParameter("resourceNum", "");
			}

			String urlS = new StringBuilder(String.valueOf(rentModeCode))
					.append(".json").toString();
			return ApiClient.postForText(getActivity(), "/orderplace/pub/"
					+ urlS, request, App.getInstance());
		}

		/**
		 * A null parse or a missing feedback shows the generic error. On success, online payment
		 * ("0") with confirm type 1 or 2 opens the wait page with hasData true, and type 2 also
		 * asks for confirmation. Type 3 opens OrderPayActivity with the "orderMap" extra. Offline
		 * payment opens the wait page with hasData false, or for type 3 opens PaySuccessActivity
		 * with "smap" and confirmFlag. A non-numeric confirmManner or a missing content ends in
		 * the generic error.
		 */
		protected void handleSubmit(String result) {
			super.onPostExecute(result);
			hideLoading();
			Response response = ApiClient.gson.fromJson(result, Response.class);
			if (response == null) {
				CommonUtils.showErrorDialogByResId(getActivity(),
						R.string.operation_error);
				return;
			}

			FeedBack feedback = response.getFeedback();
			if (feedback == null) {
				CommonUtils.showErrorDialogByResId(getActivity(),
						R.string.operation_error);
				return;
			}

			String status = feedback.getResult();
			if (!TextUtils.isEmpty(status)
					&& ("success".equalsIgnoreCase(status))) {
				RespEntity respEntity = ApiClient.gson.fromJson(result,
						RespEntity.class);
				try {
					Content content = respEntity.getFeedback().getContent();
					int confirmType = Integer.valueOf(confirmManner);
					if (!TextUtils.isEmpty(onlineFlag)
							&& onlineFlag.equals("0")) {
						switch (confirmType) { // 确认方式
						case 1:
							showOrderWait(true, false, content);
							break;
						case 2:
							showOrderWait(true, true, content);
							break;
						case 3:
							Intent intent = new Intent();
							SerializableMap serializableMap = new SerializableMap();
							HashMap<String, String> orderMap = buildOrderMap(content);
							serializableMap.setMap(orderMap);
							intent.putExtra("orderMap", serializableMap);
							intent.setClass(getActivity(),
									OrderPayActivity.class);
							OrderMsgWriteFragment.this.startActivityForResult(
									intent, TARGET_FRAGMENT_REQUEST_CODE); // 跳转后映射返回
							break;
						default:
							break;
						}
					} else {
						switch (confirmType) { // 确认方式
						case 1:
							showOrderWait(false, false, content);
							break;
						case 2:
							showOrderWait(false, true, content);
							break;
						case 3:
							Intent intent = new Intent();
							SerializableMap serializableMap = new SerializableMap();
							HashMap<String, String> orderMap = buildOrderMap(content);
							serializableMap.setMap(orderMap);
							intent.putExtra("smap", serializableMap);
							intent.putExtra("confirmFlag", true);// 跳转确认信息页
							intent.setClass(getActivity(),
									PaySuccessActivity.class);
							OrderMsgWriteFragment.this.startActivityForResult(
									intent, TARGET_FRAGMENT_REQUEST_CODE); // 跳转后映射返回
							break;
						}
					}
				} catch (Exception e) {
					CommonUtils.showErrorDialogByResId(getActivity(),
							R.string.operation_error);
				}
			} else {
				CommonUtils.showErrorDialog(getActivity(),
						feedback.getErrorMessage());
			}
		}
	}

	/**
	 * 获取订单填写信息
	 */
	private class CreateOrderTask extends AsyncTask<String, Void, String> {
		/**
		 * Fetches the order form again after a lease-mode switch; its content updates the
		 * constraints through applyOrderContent.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoading();
		}

		@Override
		protected String doInBackground(String... params) {
			return requestOrderForm(params);
		}

		@Override
		protected void onPostExecute(String result) {
			handleOrderForm(result);
		}

		/**
		 * Today is sent as the start, with a sample range for each mode: one month, 8:00 to 10:00,
		 * or a same-day stay. The path is "/orderfillout/" followed by the resource code, the mode
		 * and ".json".
		 */
		protected String requestOrderForm(String[] params) {
			Request request = Request.getInstant();
			request.setParameter("resourceCode", resourceCode);
			request.setParameter("dayFrom", params[0]);// 入住日期
			if ("m".equals(rentModeCode)) {
				request.setParameter("monthDuration", "1");
			} else if ("h".equals(rentModeCode)) {
				request.setParameter("hourFrom", "8:00");
				request.setParameter("hourTo", "10:00");
			} else {
				request.setParameter("dayTo", params[0]);
			}

			if (isWorkerOne) {
				request.setParameter("resourceNum", "1");
			}
			request.setParameter("resourceNum", "");

			String urlS = new StringBuilder(String.valueOf(resourceCode))
					.append("/").append(rentModeCode).append(".json")
					.toString();
			return ApiClient.postForText(getActivity(), "/orderfillout/"
					+ urlS, request, App.getInstance());
		}

		/**
		 * On success the response content replaces the confirm type, minimum term, person limits
		 * and online flag, and the minimum-term label is redrawn for the checked mode.
		 */
		protected void handleOrderForm(String result) {
			super.onPostExecute(result);
			hideLoading();
			Response response = ApiClient.gson.fromJson(result, Response.class);
			if (response == null) {
				CommonUtils.showErrorDialogByResId(getActivity(),
						R.string.operation_error);
				return;
			}

			FeedBack feedback = response.getFeedback();
			if (feedback == null) {
				CommonUtils.showErrorDialogByResId(getActivity(),
						R.string.operation_error);
				return;
			}

			String status = feedback.getResult();
			if (!TextUtils.isEmpty(status)
					&& ("success".equalsIgnoreCase(status))) {
				try {
					RespEntity respEntity = ApiClient.gson.fromJson(result,
							RespEntity.class);
					applyOrderContent(respEntity.getFeedback().getContent());
				} catch (Exception e) {
					CommonUtils.showErrorDialogByResId(getActivity(),
							R.string.operation_error);
				}
			} else {
				CommonUtils.showErrorDialog(getActivity(),
						feedback.getErrorMessage());
			}
		}
	}

	/**
	 * 计算订单价格
	 */
	private class CalculateAmountTask extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoading();
		}

		@Override
		protected String doInBackground(String... params) {
			return requestAmount(params);
		}

		@Override
		protected void onPostExecute(String result) {
			showAmount(result);
		}

		/**
		 * pickMode decides how the parameters are read: 1 is start and months, 2 is start and end
		 * date, 3 is date, entry hour and exit hour, with the date also sent as leaseTo. Any other
		 * mode sends only the start.
		 */
		protected String requestAmount(String[] params) {
			Request request = Request.getInstant();
			request.setParameter("resourceCode", resourceCode); // 资源编号
			request.setParameter("leaseFrom", params[0]); // 租赁起始日期
			request.setParameter("paymentType", onlineFlag); // 是否在线支付(0=在线支付，1=线下支付)
			switch (pickMode) {
			case 1: // 月租
				request.setParameter("leaseDuration", params[1]); // 月租时间
				break;
			case 2: // 日租
				request.setParameter("leaseTo", params[1]); // 天租结束时间
				break;
			case 3: // 小时租
				request.setParameter("leaseTo", params[0]);
				request.setParameter("hourFrom", params[1]); // 小时租时间
				request.setParameter("hourTo", params[2]); // 小时租时间
				break;
			}
			if (isWorkerOne) { // 一个工位
				request.setParameter("resourceNum",
						peopleEdit.getText().toString());// 选择工位数量
			} else {
				request.setParameter("resourceNum", "");
			}

			String urlS = new StringBuilder(String.valueOf(resourceCode))
					.append("/").append(rentModeCode).append(".json")
					.toString();
			return ApiClient.postForText(getActivity(),
					"/ordercalcamount/" + urlS, request, App.getInstance());
		}

		/**
		 * On success the prices are stored and shown. A server error shows its message and
		 * resetSelection clears every choice, so the user picks again.
		 */
		protected void showAmount(String result) {
			super.onPostExecute(result);
			hideLoading();
			Response response = ApiClient.gson.fromJson(result, Response.class);
			if (response == null) {
				CommonUtils.showErrorDialogByResId(getActivity(),
						R.string.operation_error);
				return;
			}

			FeedBack feedback = response.getFeedback();
			if (feedback == null) {
				CommonUtils.showErrorDialogByResId(getActivity(),
						R.string.operation_error);
				return;
			}

			String status = feedback.getResult();
			if (!TextUtils.isEmpty(status)
					&& ("success".equalsIgnoreCase(status))) {
				RespEntity respEntity = ApiClient.gson.fromJson(result,
						RespEntity.class);
				fillPriceFields(respEntity.getFeedback().getContent());
			} else {
				CommonUtils.showErrorDialog(getActivity(),
						feedback.getErrorMessage());
				resetSelection();
			}
		}
	}

	/**
	 * 获得所有发票信息
	 */
	private class GetInvoiceAllTask extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoading();
		}

		@Override
		protected String doInBackground(String... params) {
			return requestInvoices(params);
		}

		@Override
		protected void onPostExecute(String result) {
			handleInvoices(result);
		}

		/**
		 * Asks for the user's saved invoice titles and addresses with type "1".
		 */
		protected String requestInvoices(String[] params) {
			Request request = Request.getInstant();
			request.setParameter("type", "1");
			return ApiClient.postForText(getActivity(),
					"/account/center/invoice/getWhole.json", request,
					App.getInstance());
		}

		/**
		 * On success the title and address lists go to showInvoicePage; they stay null when the
		 * response has no content, which leads to the add page.
		 */
		protected void handleInvoices(String result) {
			super.onPostExecute(result);
			hideLoading();
			InvoiceAll invoiceAll = ApiClient.gson.fromJson(result, InvoiceAll.class);
			if (invoiceAll == null) {
				CommonUtils.showErrorDialogByResId(getActivity(),
						R.string.operation_error);
				return;
			}
			InvoiceAllMsg invoiceAllMsg = invoiceAll.getFeedback();
			if (invoiceAllMsg == null) {
				CommonUtils.showErrorDialogByResId(getActivity(),
						R.string.operation_error);
				return;
			}

			String status = invoiceAllMsg.getResult();
			if (!TextUtils.isEmpty(status)
					&& ("success".equalsIgnoreCase(status))) {
				List<Content> titles = null;
				List<Content> addresses = null;
				Content orderMsgcontent = invoiceAllMsg.getContent();
				if (orderMsgcontent != null) {
					titles = orderMsgcontent.getTitleList();
					addresses = orderMsgcontent.getAddressList();
				}
				showInvoicePage(titles, addresses);
			} else {
				CommonUtils.showErrorDialog(getActivity(),
						invoiceAllMsg.getErrorMessage());
			}
		}
	}

	/**
	 * 日历选择日期后的回调
	 * 
	 * @param targetView
	 * @param date
	 */
	@Override
	public void onDateClicked(View targetView, String date) {
		// The date is written into the label the calendar was opened for before any checks run.
		TextView t = (TextView) targetView;
		t.setText(date);
		// An end date earlier than the start swaps the two. The count includes both ends, so dates
		// two days apart count as 3. With rentalMin "4" that choice is rejected and the end is
		// cleared; with "3" the stay is priced.
		if (isEndDatePick) { // 在选择天租结束日期
			if (CommonUtils.isDateNotEarlier(date, dayStartDate)) {
				dayEndDate = date;
			} else {
				dayEndDate = dayStartDate;
				dayStartDate = date;
				dayStartDateText.setText(dayStartDate);
				dayEndDateText.setText(dayEndDate);
			}
			int count = CommonUtils.daysBetweenStrings(dayStartDate, dayEndDate);
			count++;

			if (count < Integer.valueOf(rentalMin)) {
				CommonUtils.showCenteredToast(getActivity(), "最短起租时间为"
						+ rentalMin + "天");
				dayEndDateText.setText("");
				dayEndDate = "";
				dayCount = "";
			} else {
				dayCount = count + "";
				dayTotalDateText.setText(dayCount + " 天");
				new CalculateAmountTask().execute(dayStartDate, dayEndDate);
			}
		} else {
			// A new month start changes the end only when a duration is already chosen. The end
			// becomes the day before the start plus that many months, and the price is requested
			// again. Otherwise the start is read from its label later by the duration click.
			if (monthRadio != null && monthRadio.isChecked()) { // 选择月租开始日期
				if (!TextUtils.isEmpty(endDateText.getText().toString())
						&& !TextUtils.isEmpty(monthDuration)) { // 用当前设置的月份调整新的结束日期
					monthStartDate = monthStartDateText.getText().toString();
					String endDateValue = CommonUtils.addMonths(monthStartDate,
							Integer.valueOf(monthDuration));
					monthEndDate = CommonUtils.getPreviousDay(endDateValue);
					endDateText.setText(monthEndDate);
					new CalculateAmountTask().execute(monthStartDate, monthDuration);
				}
			} else if (dayRadio != null && dayRadio.isChecked()) { // 选择日租开始日期
				// A new day start is checked only when an end exists, using the same swap,
				// inclusive count and minimum as the end-date branch; with no end yet the start is
				// not stored until the end-date click.
				if (!TextUtils.isEmpty(dayEndDateText.getText().toString())) {
					if (CommonUtils.isDateNotEarlier(dayEndDate, date)) { // 新开始日期不晚于结束日期，替换开始，保留结束

						dayStartDate = date;
					} else { // 新开始日期晚于结束日期而换为结束
						dayStartDate = dayEndDate;
						dayEndDate = date;
						dayStartDateText.setText(dayStartDate);
						dayEndDateText.setText(dayEndDate);
					}
					int count = CommonUtils.daysBetweenStrings(dayStartDate,
							dayEndDate) + 1; // 包含结束日期
					if (count < Integer.valueOf(rentalMin)) { // 时长不够
						CommonUtils.showCenteredToast(getActivity(),
								"最短起租时间为" + rentalMin + "天");
						dayEndDateText.setText("");
						dayEndDate = "";
						dayCount = "";
					} else {
						dayCount = count + "";
						dayTotalDateText.setText(dayCount + " 天");
						new CalculateAmountTask().execute(dayStartDate,
								dayEndDate);
					}
				}
			} else if (hourRadio != null && hourRadio.isChecked()) { // 选择小时租开始日期
				// An hour-lease date reprices only when entry and exit hours are already chosen.
				hourDate = date;
				recalculateForMode();
			}
		}
	}

	@Override
	public void onDateRangeSelected(String text, String token) {
	}

	/**
	 * 弹窗选择器选择预定时长
	 * 
	 * @param index
	 * @param text
	 */
	@Override
	public void onChoose(int index, String text) {
		// text is one of the "1" to "99" choices. A value below rentalMin clears the choice, e.g.
		// "2" with rentalMin "3". Otherwise, e.g. "6", the end is the day before the start plus
		// six months and a price request starts.
		if (!TextUtils.isEmpty(text)) {
			monthDuration = text;
			if (!TextUtils.isEmpty(rentalMin)
					&& Integer.valueOf(monthDuration) < Integer.valueOf(rentalMin)) {
				CommonUtils.showCenteredToast(getActivity(), "最短起租时间为"
						+ rentalMin + "个月");
				presetTimeText.setText("");
				monthDuration = "";
			} else {
				presetTimeText.setText(monthDuration + " 个月");
				String endDateValue = CommonUtils.addMonths(monthStartDate,
						Integer.valueOf(monthDuration));
				monthEndDate = CommonUtils.getPreviousDay(endDateValue);
				endDateText.setText(monthEndDate);

				new CalculateAmountTask().execute(monthStartDate, monthDuration);
			}
		}
	}

	@Override
	public void onHourRangePicked(int hourIn, int hourOut) {
		// The hours are ordered so entry comes before exit, e.g. a pick of 14 and 9 shows 9:00 to
		// 14:00 and 5 hours; equal hours give 0 hours and are still priced.
		if (hourIn < hourOut) {
			hourInDateText.setText(hourIn + ":00");
			hourOutDateText.setText(hourOut + ":00");
		} else {
			hourInDateText.setText(hourOut + ":00");
			hourOutDateText.setText(hourIn + ":00");
		}
		hourCount = Math.abs(hourOut - hourIn) + "";
		houseTotalDateText.setText(hourCount + " 小时");

		String leaseDate = startDateText.getText().toString();
		String hourIn1 = hourInDateText.getText().toString();
		String hourOut1 = hourOutDateText.getText().toString();
		// The price uses the hour parameters only if pickMode is still 3 from the hour start-date
		// click.
		new CalculateAmountTask().execute(leaseDate, hourIn1, hourOut1);
	}

	/**
	 * 显示带不可预定日期的日历
	 * 
	 * @param holidays
	 */
	private void showMonthPicker(ArrayList<String> holidays) {
		// pickMode is set here rather than in the click handler because the calendar opens only
		// after the unavailable days arrive; a null list is passed when fetching them failed.
		pickMode = 1;
		isEndDatePick = false;
		new CalendarDialog(getActivity(), monthStartDateText, this, holidays,
				null, true);
	}

	/**
	 * 订房不可预定日期
	 */
	private class VailableDaysTask extends AsyncTask<String, Void, String> {
		/**
		 * Unlike the other tasks, this one shows no loading indicator.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			return requestUnavailableDays(params);
		}

		@Override
		protected void onPostExecute(String result) {
			handleUnavailableDays(result);
		}

		protected String requestUnavailableDays(String[] params) {
			String urlS = "/calendar/findUnAvailableDays.json?resourceCode="
					+ resourceCode;
			Request request = Request.getInstant();
			request.setParameter("resourceCode", resourceCode);
			return ApiClient.postForText(getActivity(),
					"/calendar/findUnAvailableDays.json", request,
					App.getInstance());
		}

		/**
		 * A success status opens the calendar with the returned days. Any other status opens
		 * nothing, and any exception, such as a failed parse or a missing feedback or content,
		 * opens the calendar without the list.
		 */
		protected void handleUnavailableDays(String result) {
			super.onPostExecute(result);
			try {
				ResponseDays days = ApiClient.gson.fromJson(result,
						ResponseDays.class);
				FeedBackDays feedback = days.getFeedback();

				String status = feedback.getResult();
				if (!TextUtils.isEmpty(status)
						&& ("success".equalsIgnoreCase(status))) {
					String[] unAvailableDays = feedback.getContent();
					ArrayList<String> holidays = new ArrayList<String>();
					for (String day : unAvailableDays) {
						holidays.add(day);
					}
					showMonthPicker(holidays);
				}
			} catch (Exception e) {
				showMonthPicker(null);
			}
		}
	}

}
