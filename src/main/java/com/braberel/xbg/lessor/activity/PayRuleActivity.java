/*
 * Lets the user edit a rental space's trading rules: payment type, invoice support, rental units,
 * refund mode, and per-unit price and refund details. onCreate wires the rows and builds the
 * option lists. When ruleStatus is 1 it also fetches the stored rule on a background task, and
 * fillRules copies the result into fields and row texts. The choice popups report back through
 * onChoose (keyed 2, 3 and 5) and onConfirm, which turn labels into the codes kept in fields;
 * PriceRuleFragment is seeded from the day, hour and month fields. Saving checks those fields in
 * order, posts them all through RuleSaveTask and returns RESULT_OK with the resource code on
 * success.
 */
package com.braberel.xbg.lessor.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braberel.xbg.App;
import com.braberel.xbg.R;
import com.braberel.xbg.activity.BaseActivity;
import com.braberel.xbg.entity.Content;
import com.braberel.xbg.entity.DayRule;
import com.braberel.xbg.entity.Feedback;
import com.braberel.xbg.entity.HourRule;
import com.braberel.xbg.entity.MonthRule;
import com.braberel.xbg.entity.RespEntity;
import com.braberel.lessor.fragment.PriceRuleFragment;
import com.braberel.xbg.protol.ApiClient;
import com.braberel.xbg.protol.FeedBack;
import com.braberel.xbg.protol.Request;
import com.braberel.xbg.protol.Response;
import com.braberel.xbg.utils.CommonUtils;
import com.braberel.xbg.utils.IndexedChoicePopup;
import com.braberel.xbg.utils.MoreCheckPopup;

import java.util.ArrayList;

/**
 * Row clicks, popup callbacks and both AsyncTasks read and write the same instance fields, so
 * whichever path sets a coded field must also keep the matching row text in step.
 */
public class PayRuleActivity extends BaseActivity implements View.OnClickListener,
		PriceRuleFragment.ResultListener, MoreCheckPopup.ConfirmCallback, IndexedChoicePopup.IndexedChoiceCallback {
	private Button titleLeftButton;
	private TextView titleText;
	private TextView confirmTypeText;// 确认方式
	private RelativeLayout payRule2Layout;// 支付方式选择
	private TextView payRule2Text;// 支付方式
	private RelativeLayout payRule3Layout;// 提供发票
	private TextView payRule3Text;// 提供发票
	private RelativeLayout payRule4Layout;// 租赁方式选择
	private TextView payRule4Text;// 租赁方式
	private RelativeLayout payRule5Layout;// 退款方式
	private TextView payRule5Text;// 退款方式
	private RelativeLayout payRule6Layout;// 退款具体要求
	private TextView payRule6Text;// 退款具体要求
	private Button saveButton;// 保存
	//空间信息
	private int resourceStatus;
	/**
	 * When 1, a rule already exists: onCreate loads it and RuleSaveTask posts to the save endpoint
	 * instead of the create one. Any other value, including the 0 default for a missing extra,
	 * means create.
	 */
	private int ruleStatus;

	// 选择控件popup
	private IndexedChoicePopup optionPopup;
	/**
	 * The labels in these fixed lists are compared literally in onChoose and fillRules, so
	 * changing one here without changing it there sends every pick to the else branch.
	 */
	private ArrayList<String> payTypeOptions;// 支付类型
	private ArrayList<String> invoiceOptions;// 发票
	/**
	 * Rebuilt from resourceType by CommonUtils on every initRuleOptions call and offered as the
	 * choices of the multi-select popup.
	 */
	private ArrayList<String> rentalTypeOptions;//已经有的租赁类型
	private ArrayList<String> refundOptions;// 退款

	/* 选择信息 */
	private ArrayList<String> selectedRentalTypes;//已选的租赁类型
	/**
	 * Payment code, "0" for online only and "2" for online plus offline, set by onChoose index 2
	 * or by fillRules; it stays null until either runs, and the save checks reject that.
	 */
	private String paymentType;
	/**
	 * 1 when invoices are provided and 0 otherwise, posted as isSupportInvoice.
	 */
	private int supportInvoice;// 是否提供发票
	// 可以退款，退款具体要求
	private int supportRefund;
	/**
	 * Holds the invoice row's label text, not a code: onClick and onChoose copy the displayed or
	 * chosen label here, and it is posted as resourceMinutia.
	 */
	private String resourceMinutia;
	private String resourceCode;
	/**
	 * Decides the rental units offered by initRuleOptions; onCreate overwrites this initial "1"
	 * whenever the activity has an intent, with null if that extra is absent.
	 */
	private String resourceType = "1";
	// 日租规则
	private String dayRentalPrice;
	private String dayOpenDateType;
	private String dayOpenTime;
	private String dayDepositPercent;
	private String dayRentalMin;
	// 退款具体要求
	private String dayRefundAllRequires;
	private String dayRefundBeforeRequires;
	private String dayRefundAfterRequires;
	// 时租
	private String hourRentalPrice;
	private String hourOpenDateType;
	private String hourOpenTime;
	private String hourDepositPercent;
	private String hourRentalMin;
	// 退款具体要求
	private String hourRefundAllRequires;
	private String hourRefundBeforeRequires;
	private String hourRefundAfterRequires;
	// 月租
	private String monthRentalPrice;
	private String monthOpenDateType;
	private String monthOpenTime;
	private String monthDepositPercent;
	private String monthRentalMin;
	// 退款具体要求
	private String monthRefundAllRequires;
	private String monthRefundBeforeRequires;
	private String monthRefundAfterRequires;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Extras are read before initRuleOptions runs because resourceType decides the rental unit
		// options built there.
		Intent i = getIntent();
		if (i != null) {
			resourceCode = i.getStringExtra("resourceCode");
			resourceStatus = i.getIntExtra("resourceStatus", 0);
			resourceType = i.getStringExtra("resourceType");
			ruleStatus = i.getIntExtra("ruleStatus", 0);
		} 
		setContentView(R.layout.z_pay_rule);
		titleLeftButton = (Button) findViewById(R.id.btn_title_left);
		titleLeftButton.setVisibility(View.VISIBLE);
		titleLeftButton.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.tv_top_title);
		titleText.setText("交易规则");

		confirmTypeText = (TextView) findViewById(R.id.tv_lease_payrule_confirmtype);
		payRule2Layout = (RelativeLayout) findViewById(R.id.rela_pay_rule2);
		payRule2Layout.setOnClickListener(this);
		payRule2Text = (TextView) findViewById(R.id.tv_pay_rule2);

		payRule3Layout = (RelativeLayout) findViewById(R.id.rela_pay_rule3);
		payRule3Layout.setOnClickListener(this);
		payRule3Text = (TextView) findViewById(R.id.tv_pay_rule3);

		payRule4Layout = (RelativeLayout) findViewById(R.id.rela_pay_rule4);
		payRule4Layout.setOnClickListener(this);
		payRule4Text = (TextView) findViewById(R.id.tv_pay_rule4);

		payRule5Layout = (RelativeLayout) findViewById(R.id.rela_pay_rule5);
		payRule5Layout.setOnClickListener(this);
		payRule5Text = (TextView) findViewById(R.id.tv_pay_rule5);

		payRule6Layout = (RelativeLayout) findViewById(R.id.rela_pay_rule6);
		payRule6Layout.setOnClickListener(this);
		payRule6Text = (TextView) findViewById(R.id.tv_pay_rule6);
		saveButton = (Button) findViewById(R.id.btn_pay_rule_save);
		saveButton.setOnClickListener(this);
		// Must run before any row can be clicked, since every popup reads the option lists it
		// fills.
		initRuleOptions();
		//初始化数据
		if (this.ruleStatus == 1){
			// Runs asynchronously; fields and row texts are filled only after the response arrives
			// with a success result.
			new PayRuleDetailTask().execute(resourceCode);
		}
		// Status 1 disables rows 2 to 5 and hides the save button; row 6 stays clickable, and
		// resourceStatus is passed on to PriceRuleFragment.
		if (resourceStatus == 1){
			payRule2Layout.setEnabled(false);
			payRule3Layout.setEnabled(false);
			payRule4Layout.setEnabled(false);
			payRule5Layout.setEnabled(false);
			saveButton.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onIntent(Intent i){
		// Overwrites all 24 day, hour and month price and refund fields from the extras. A key
		// missing from the intent sets its field to null, which the save checks treat as empty.
		if (i != null) {
			this.hourRentalPrice = i.getStringExtra("hourRentalPrice");
			this.hourOpenDateType = i.getStringExtra("hourOpenDateType");
			this.hourOpenTime = i.getStringExtra("hourOpenTime");
			this.hourDepositPercent = i.getStringExtra("hourDepositPercent");
			this.hourRentalMin = i.getStringExtra("hourRentalMin");
	
			this.hourRefundAllRequires = i.getStringExtra("hourRefundAllRequires");
			this.hourRefundBeforeRequires = i.getStringExtra("hourRefundBeforeRequires");
			this.hourRefundAfterRequires = i.getStringExtra("hourRefundAfterRequires");
	
			this.dayRentalPrice = i.getStringExtra("dayRentalPrice");
			this.dayOpenDateType = i.getStringExtra("dayOpenDateType");
			this.dayOpenTime = i.getStringExtra("dayOpenTime");
			this.dayDepositPercent = i.getStringExtra("dayDepositPercent");
			this.dayRentalMin = i.getStringExtra("dayRentalMin");
			
			this.dayRefundAllRequires = i.getStringExtra("dayRefundAllRequires");
			this.dayRefundBeforeRequires = i.getStringExtra("dayRefundBeforeRequires");
			this.dayRefundAfterRequires = i.getStringExtra("dayRefundAfterRequires");
	
			this.monthRentalPrice = i.getStringExtra("monthRentalPrice");
			this.monthOpenDateType = i.getStringExtra("monthOpenDateType");
			this.monthOpenTime = i.getStringExtra("monthOpenTime");
			this.monthDepositPercent = i.getStringExtra("monthDepositPercent");
			this.monthRentalMin = i.getStringExtra("monthRentalMin");
			
			this.monthRefundAllRequires = i.getStringExtra("monthRefundAllRequires");
			this.monthRefundBeforeRequires = i.getStringExtra("monthRefundBeforeRequires");
			this.monthRefundAfterRequires = i.getStringExtra("monthRefundAfterRequires");
		}
	}

	/*
	 * 初始化选择数据
	 */

	private void initRuleOptions() {
		// Recomputed on every call, while the three fixed lists below are created only once
		// because of their null checks.
		rentalTypeOptions = CommonUtils.getRentUnitsByCode(resourceType);
		if (payTypeOptions == null) {
			payTypeOptions = new ArrayList<String>();
			payTypeOptions.add("线上支付");
			payTypeOptions.add("线上、线下支付同时支持");
		}

		if (invoiceOptions == null) {
			invoiceOptions = new ArrayList<String>();
			invoiceOptions.add("提供发票");
			invoiceOptions.add("不提供发票");
		}

		if (refundOptions == null) {
			refundOptions = new ArrayList<String>();
			refundOptions.add("有条件退款");
			refundOptions.add("无条件退款");
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_title_left:
			finish();
			break;
		// The number passed to each IndexedChoicePopup (2, 3 or 5) comes back as the index in
		// onChoose and selects which field is updated; the row's current text is passed along with
		// it.
		case R.id.rela_pay_rule2:
			// 支付方式
			String payTypesText = payRule2Text.getText().toString();
			optionPopup = new IndexedChoicePopup(this, "支付类型",
					payTypeOptions, this, payRule2Text, 2, payTypesText);
			optionPopup.showAtLocation(payRule2Layout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

			break;
		case R.id.rela_pay_rule3:
			// 提供发票
			this.resourceMinutia = payRule3Text.getText().toString();
			optionPopup = new IndexedChoicePopup(this, "细选",
					invoiceOptions, this, payRule3Text, 3,
					resourceMinutia);
			optionPopup.showAtLocation(payRule3Layout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

			break;
		case R.id.rela_pay_rule4:
			// 租赁方式
			MoreCheckPopup moreCheckPopup = new MoreCheckPopup(this, "租赁方式",

			this.rentalTypeOptions, this, this.selectedRentalTypes);
			// Results come back in onConfirm; selectedRentalTypes is null until a selection is
			// confirmed or a rule is loaded.
			moreCheckPopup.showAtLocation(payRule4Layout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

			break;

		case R.id.rela_pay_rule5:
			// 退款方式
			String refundTypesText = payRule5Text.getText().toString();
			optionPopup = new IndexedChoicePopup(this, "退款方式",
					refundOptions, this, payRule5Text, 5, refundTypesText);
			optionPopup.showAtLocation(payRule5Layout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

			break;
		case R.id.rela_pay_rule6:
			// 退款具体要求
			String rentType = payRule4Text.getText().toString();
			// The price details depend on the chosen units and refund mode, so both rows must have
			// text before the fragment opens.
			if (TextUtils.isEmpty(rentType)) {
				CommonUtils.showToast(this, "请选择租赁方式");
				return;
			}

			// 退款方式
			String refundType = payRule5Text.getText().toString();
			if (TextUtils.isEmpty(refundType)) {
				CommonUtils.showToast(this, "请选择退款方式");
				return;
			}

			FragmentManager fm = getFragmentManager();
			// A fragment found under the "price_rule" tag is reused without new arguments, so
			// newInstance sees the fields only when it first creates one; the listener is set
			// again in both cases.
			Fragment fragment = fm.findFragmentByTag("price_rule");
			if (null == fragment) {
				fragment = PriceRuleFragment.newInstance(selectedRentalTypes,
						resourceStatus, supportRefund, hourRentalPrice,
						hourOpenDateType, hourOpenTime, hourDepositPercent,
						hourRentalMin, hourRefundAllRequires,
						hourRefundBeforeRequires, hourRefundAfterRequires,
						dayRentalPrice, dayOpenDateType, dayOpenTime,
						dayDepositPercent, dayRentalMin, dayRefundAllRequires,
						dayRefundBeforeRequires, dayRefundAfterRequires,
						monthRentalPrice, monthOpenDateType, monthOpenTime,
						monthDepositPercent, monthRentalMin,
						monthRefundAllRequires, monthRefundBeforeRequires,
						monthRefundAfterRequires);
			}
			((PriceRuleFragment) fragment).setResultListener(this);
			// The fragment is shown over the whole content view under the same tag that the lookup
			// above searches for.
			CommonUtils.replaceFragment(fm, android.R.id.content, "price_rule",
					fragment);

			break;
		case R.id.btn_pay_rule_save:
			// 租赁方式
			String paySupport = payRule4Text.getText().toString();
			if (TextUtils.isEmpty(paymentType)) {
				CommonUtils.showToast(this, "请选择支付类型");
				return;
			}
			// 提供发票
			if (TextUtils.isEmpty("" + supportInvoice)) {
				CommonUtils.showToast(this, "请选择细选");
				return;
			}
			// 验证租赁类型
			if (TextUtils.isEmpty(paySupport)) {
				CommonUtils.showToast(this, "请选择租赁方式");
				return;
			}
			//完善租金规则
			if (paySupport.contains("日租")){
				if (TextUtils.isEmpty(dayRentalPrice) || TextUtils.isEmpty(dayOpenDateType) || TextUtils.isEmpty(dayDepositPercent) || TextUtils.isEmpty(dayRentalMin)) {
					CommonUtils.showToast(this, "请完善日租价格规则");
					return;
				}
				//完善退款规则
				if (supportRefund ==  1 && TextUtils.isEmpty(dayRefundAllRequires)){
					CommonUtils.showToast(this, "请完善日租退款规则");
					return;
				}
			}
			if (paySupport.contains("月租")){
				if (TextUtils.isEmpty(monthRentalPrice) || TextUtils.isEmpty(monthDepositPercent) || TextUtils.isEmpty(monthRentalMin)) {
					CommonUtils.showToast(this, "请完善月租价格规则");
					return;
				}
				//完善退款规则
				if (supportRefund ==  1 && TextUtils.isEmpty(monthRefundAllRequires)){
					CommonUtils.showToast(this, "请完善月租退款规则");
					return;
				}
			}
			if (paySupport.contains("时租")){
				if (TextUtils.isEmpty(hourRentalPrice) || TextUtils.isEmpty(hourOpenDateType) || TextUtils.isEmpty(hourDepositPercent) || TextUtils.isEmpty(hourRentalMin)) {
					CommonUtils.showToast(this, "请完善时租价格规则");
					return;
				}
				//完善退款规则
				if (supportRefund ==  1 && TextUtils.isEmpty(hourRefundAllRequires)){
					CommonUtils.showToast(this, "请完善时租退款规则");
					return;
				}
			}

			// 退款方式
			String refundSupport = payRule5Text.getText().toString();
			if (TextUtils.isEmpty(refundSupport)) {
				CommonUtils.showToast(this, "请选择退款方式");
				return;
			}
			// Any refund code other than 1, including a 0 carried from a loaded rule, blanks the
			// nine refund requirement fields before posting; prices are kept.
			if (supportRefund != 1){
				clearRuleDetails();
			}
			new RuleSaveTask().execute();
			break;

		default:
			break;
		}

	}
	
	/**
	 * Resets only the refund requirement fields of all three units, which RuleSaveTask then posts
	 * as empty parameters.
	 */
	private void clearRuleDetails(){
		 this.hourRefundAllRequires = "";
		 this.hourRefundBeforeRequires = "";
		 this.hourRefundAfterRequires = "";
		
		 this.dayRefundAllRequires = "";
		 this.dayRefundBeforeRequires = "";
		 this.dayRefundAfterRequires = "";
		
		 this.monthRefundAllRequires = "";
		 this.monthRefundBeforeRequires = "";
		 this.monthRefundAfterRequires = "";
	}
	
	
	private void placeholder(){
	}

	/**
	 * Copies a loaded Content into the fields and row texts. Rows 2, 3 and 5 are shown from the
	 * codes, and row 4 from whichever of the day, hour and month parts are non-null.
	 */
	private void fillRules(Content content){
		this.paymentType = content.getPaymentType();
		this.supportInvoice = content.getIsSupportInvoice();
		this.supportRefund = content.getIsSupportRefund();
		this.resourceMinutia = content.getResourceMinutia();
	
		// Labels are joined with "、" in day, hour, month order: with day and month present the row
		// reads "日租、月租" and the list gains those two entries.
		StringBuilder sBuilder = new StringBuilder();
			DayRule day = content.getDay();
			HourRule hour = content.getHour();
			MonthRule month = content.getMonth();
			// Entries are appended to any list that already exists rather than replacing it.
			if (selectedRentalTypes == null){
				selectedRentalTypes = new ArrayList<String>();
			}
			if (day != null){
				if (!TextUtils.isEmpty(sBuilder.toString())){
					sBuilder.append("、").append("日租");
				} else {
					sBuilder.append("日租");
				}
				selectedRentalTypes.add("日租");
				this.dayRentalPrice = day.getRentalPrice();
				this.dayOpenDateType = day.getOpenDateType();
				this.dayOpenTime = day.getOpenTime();
				this.dayDepositPercent = day.getDepositPercent();
				this.dayRentalMin = day.getRentalMin();
				
		        this.dayRefundAllRequires = day.getRefundAllRequires();
		        this.dayRefundBeforeRequires = day.getRefundBeforeRequires();
		        this.dayRefundAfterRequires = day.getRefundAfterRequires();
			}
			
			if (hour != null){
				if (!TextUtils.isEmpty(sBuilder.toString())){
					sBuilder.append("、").append("时租");
				} else {
					sBuilder.append("时租");
				}
				
				selectedRentalTypes.add("时租");
				 this.hourRentalPrice = hour.getRentalPrice();
				 this.hourOpenDateType = hour.getOpenDateType();
				 this.hourOpenTime = hour.getOpenTime();
				 this.hourDepositPercent = hour.getDepositPercent();
				 this.hourRentalMin = hour.getRentalMin();
				 
				 this.hourRefundAllRequires = hour.getRefundAllRequires();
		         this.hourRefundBeforeRequires = hour.getRefundBeforeRequires();
		         this.hourRefundAfterRequires = hour.getRefundAfterRequires();
			}
			
			if (month != null){
				if (!TextUtils.isEmpty(sBuilder.toString())){
					sBuilder.append("、").append("月租");
				} else {
					sBuilder.append("月租");
				}
				
				selectedRentalTypes.add("月租");
				 this.monthRentalPrice = month.getRentalPrice();
				 this.monthOpenDateType = month.getOpenDateType();
				 this.monthOpenTime = month.getOpenTime();
				 this.monthDepositPercent = month.getDepositPercent();
				 this.monthRentalMin = month.getRentalMin();
				 this.monthRefundAllRequires = month.getRefundAllRequires();
		         this.monthRefundBeforeRequires = month.getRefundBeforeRequires();
		         this.monthRefundAfterRequires = month.getRefundAfterRequires();
			}
			
		this.payRule4Text.setText(sBuilder.toString());
			
		// Only codes "0" and "2" set the payment row; any other value leaves its text unchanged
		// while paymentType still holds the raw code.
		if (!TextUtils.isEmpty(paymentType) && "0".equals(paymentType)){
			this.payRule2Text.setText("线上支付");
		} else if (!TextUtils.isEmpty(paymentType) && "2".equals(paymentType)){
			this.payRule2Text.setText("线上、线下支付同时支持");
		}
		
		if (supportInvoice == 1){
			this.payRule3Text.setText("提供发票");
		} else {
			this.payRule3Text.setText("不提供发票");
		}
		
		// Code 2 shows unconditional refund and every other value, including 0, shows conditional,
		// while supportRefund keeps the raw value.
		if (supportRefund == 2){
			this.payRule5Text.setText("无条件退款");
		} else {
			this.payRule5Text.setText("有条件退款");
		}
	}

	/**
	 * Turns a chosen label into the code field for the popup index given in onClick. Indexes other
	 * than 2, 3 and 5 are ignored, and any label not equal to the first option gets the second
	 * code.
	 */
	@Override
	public void onChoose(int index, String value) {
		// 支付方式
		if (index == 2) {
			if ("线上支付".equals(value)) {
				paymentType = "0";
			} else {
				paymentType = "2";
			}
		} else if (index == 3) {// 发票
			resourceMinutia = value;
			if ("提供发票".equals(value)) {
				supportInvoice = 1;
			} else {
				supportInvoice = 0;
			}
		} else if (index == 5) {// 退款方式
			if ("有条件退款".equals(value)) {
				supportRefund = 1;
			} else {
				supportRefund = 2;
			}
		}
	}

	@Override
	public void onConfirm(ArrayList<String> results) {
		// A null result leaves the row and the selection untouched; an empty list clears the row
		// text, which the save checks then reject.
		if (results != null) {
			StringBuilder sBuilder = new StringBuilder();
			for (String s : results) {
				if (TextUtils.isEmpty(sBuilder.toString())) {
					sBuilder.append(s);
				} else {
					sBuilder.append("、").append(s);
				}
			}
			// 租赁方式
			payRule4Text.setText(sBuilder.toString());
			// The list itself is kept as the selection, so later popups and PriceRuleFragment
			// receive this same instance.
			this.selectedRentalTypes = results;
		}
	}
	
	/*
	 * 获取交易规则明细
	 */
	private class PayRuleDetailTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoading();
		}

		@Override
		protected String doInBackground(String... params) {
			return  fetchRule(params);
		}

		@Override
		protected void onPostExecute(String result) {
			onRuleLoaded(result);
		}

		/**
		 * Posts an empty request to a path that embeds the first argument given to execute, the
		 * resource code, and returns the response body as text.
		 */
		protected String fetchRule(String... params) {
			Request request = Request.getInstant();
			return ApiClient.postRentForText(PayRuleActivity.this,
					"/m/rules/findTradingRuleByCode/"  + params[0] +  ".json", request, App.getInstance());
		}

		/**
		 * Runs on the UI thread from onPostExecute and ends the loading view started in
		 * onPreExecute. The rules are filled only when the feedback result equals "success"
		 * ignoring case. A null entity or feedback shows the generic error dialog, and any other
		 * result shows the retry dialog with the server's message.
		 */
		protected void onRuleLoaded(String result) {
			super.onPostExecute(result);
			hideLoading();
			RespEntity entity = ApiClient.gson.fromJson(result, RespEntity.class);
			// 返回结果为空
			if (entity == null) {
				// 显示错误结果
				CommonUtils.showErrorDialogByResId(PayRuleActivity.this,
						R.string.operation_error);
			} else {
				Feedback f = entity.getFeedback();
				if (f == null) {
					CommonUtils.showErrorDialogByResId(PayRuleActivity.this,
							R.string.operation_error);
				} else {
					String feedback = f.getResult();
					if (!TextUtils.isEmpty(feedback)
							&& "success".equalsIgnoreCase(feedback)) {
						fillRules(f.getContent());	
					} else {
						CommonUtils.showRetryErrorDialog(PayRuleActivity.this,
								f.getErrorMessage());
					}
				}
			}
		}
	}

	/*
	 * 保存交易规则
	 */
	private class RuleSaveTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoading();
		}

		@Override
		protected String doInBackground(String... params) {
			return submitRule(params);
		}

		@Override
		protected void onPostExecute(String result) {
			onRuleSaved(result);
		}

		/**
		 * Posts every day, hour and month field whatever units are selected; null or empty values
		 * are sent as empty strings.
		 */
		protected String submitRule(String... params) {
			Request request = Request.getInstant();
			request.setParameter("resourceCode", resourceCode);// 空间编号
			request.setParameter("paymentType", paymentType);// 支付方式
			request.setParameter("resourceMinutia", resourceMinutia);// 发票
			request.setParameter("isSupportRefund", supportRefund + "");// 是否退款
			request.setParameter("isSupportInvoice", supportInvoice + "");// 发票
			request.setParameter("orderConfirmType", "1");// 确认方式
			request.setParameter("day.rentalPrice", TextUtils.isEmpty(dayRentalPrice) ? "" : dayRentalPrice);
			request.setParameter("day.openDateType", TextUtils.isEmpty(dayOpenDateType) ? "" : dayOpenDateType);
			request.setParameter("day.openTime", TextUtils.isEmpty(dayOpenTime) ? "" : dayOpenTime);
			// rentalValuation is "d", "h" or "m" only when that unit has a price. A rule with just
			// a day price sends "d" for day and empty hour and month valuations.
			request.setParameter("day.rentalValuation", TextUtils.isEmpty(dayRentalPrice) ? "" : "d");
			request.setParameter("day.rentalMin", TextUtils.isEmpty(dayRentalMin) ? "" : dayRentalMin);
			request.setParameter("day.depositPercent", TextUtils.isEmpty(dayDepositPercent) ? "" : dayDepositPercent);
			request.setParameter("day.refundAllRequires", TextUtils.isEmpty(dayRefundAllRequires) ? "" : dayRefundAllRequires);
			request.setParameter("day.refundBeforeRequires", TextUtils.isEmpty(dayRefundBeforeRequires) ? "" : dayRefundBeforeRequires);
			request.setParameter("day.refundAfterRequires", TextUtils.isEmpty(dayRefundAfterRequires) ? "" : dayRefundAfterRequires);
			request.setParameter("hour.rentalPrice", TextUtils.isEmpty(hourRentalPrice) ? "" : hourRentalPrice);
			request.setParameter("hour.openDateType", TextUtils.isEmpty(hourOpenDateType) ? "" : hourOpenDateType);
			request.setParameter("hour.openTime", TextUtils.isEmpty(hourOpenTime) ? "" : hourOpenTime);
			request.setParameter("hour.rentalValuation", TextUtils.isEmpty(hourRentalPrice) ? "" : "h");
			request.setParameter("hour.rentalMin", TextUtils.isEmpty(hourRentalMin) ? "" : hourRentalMin);
			request.setParameter("hour.depositPercent", TextUtils.isEmpty(hourDepositPercent) ? "" : hourDepositPercent);
			request.setParameter("hour.refundAllRequires", TextUtils.isEmpty(hourRefundAllRequires) ? "" : hourRefundAllRequires);
			request.setParameter("hour.refundBeforeRequires", TextUtils.isEmpty(hourRefundBeforeRequires) ? "" : hourRefundBeforeRequires);
			request.setParameter("hour.refundAfterRequires", TextUtils.isEmpty(hourRefundAfterRequires) ? "" : hourRefundAfterRequires);
			request.setParameter("month.rentalPrice", TextUtils.isEmpty(monthRentalPrice) ? "" : monthRentalPrice);
			request.setParameter("month.openDateType", TextUtils.isEmpty(monthOpenDateType) ? "" : monthOpenDateType);
			request.setParameter("month.openTime", TextUtils.isEmpty(monthOpenTime) ? "" : monthOpenTime);
			request.setParameter("month.rentalValuation", TextUtils.isEmpty(monthRentalPrice) ? "" : "m");
			request.setParameter("month.rentalMin", TextUtils.isEmpty(monthRentalMin) ? "" : monthRentalMin);
			request.setParameter("month.depositPercent", TextUtils.isEmpty(monthDepositPercent) ? "" : monthDepositPercent);
			request.setParameter("month.refundAllRequires", TextUtils.isEmpty(monthRefundAllRequires) ? "" : monthRefundAllRequires);
			request.setParameter("month.refundBeforeRequires", TextUtils.isEmpty(monthRefundBeforeRequires) ? "" : monthRefundBeforeRequires);
			request.setParameter("month.refundAfterRequires", TextUtils.isEmpty(monthRefundAfterRequires) ? "" : monthRefundAfterRequires);
			// Uses the same ruleStatus test as onCreate: 1 updates the existing rule, and anything
			// else creates one.
			String apiPath = PayRuleActivity.this.ruleStatus == 1 ? "/m/rules/saveTradingRules.json" : "/m/rules/createTradingRules.json"; 
			return ApiClient.postRentForText(PayRuleActivity.this,  apiPath,
					request, App.getInstance());
		}

		/**
		 * Parses the reply as Response with FeedBack, unlike the detail load. On success it shows
		 * a toast, hands RESULT_OK with the resource code back to the caller and closes the
		 * screen. An exception in that block shows the error dialog instead.
		 */
		protected void onRuleSaved(String result) {
			super.onPostExecute(result);
			hideLoading();
			Response response = ApiClient.gson.fromJson(result, Response.class);
			// 返回结果为空
			if (response == null) {
				// 显示错误结果
				CommonUtils.showErrorDialogByResId(PayRuleActivity.this,
						R.string.operation_error);
			} else {
				FeedBack f = response.getFeedback();
				if (f == null) {
					CommonUtils.showErrorDialogByResId(PayRuleActivity.this,
							R.string.operation_error);
				} else {
					String feedback = f.getResult();
					if (!TextUtils.isEmpty(feedback)
							&& "success".equalsIgnoreCase(feedback)) {
						try {
							CommonUtils.showCenteredToast(PayRuleActivity.this,
									"保存成功");
							Intent i = new Intent();
							i.putExtra("resourceCode", resourceCode);
							setResult(RESULT_OK, i);
							PayRuleActivity.this.finish();
						} catch (Exception e) {
							CommonUtils.showErrorDialogByResId(
									PayRuleActivity.this,
									R.string.operation_error);
						}
					} else {
						// 显示错误结果
						CommonUtils.showRetryErrorDialog(PayRuleActivity.this,
								f.getErrorMessage());
					}
				}
			}
		}
	}
}
