/*
 * Lets the user view or edit three refund periods and returns them through RefundRuleListener.
 * newInstance packs the lease type, resource status and the three stored values into arguments,
 * and onCreate unpacks them. onCreateView builds the views once, attaches three watcher objects
 * that keep the hint line below each input current, then calls fillRuleTexts to seed inputs,
 * labels and units. leaseType and the three hint views are package-visible because those watchers
 * read and write them.
 */
package com.braberel.lessor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.braberel.xbg.R;
import com.braberel.xbg.fragment.BaseFragment;
import com.braberel.xbg.utils.CommonUtils;

// 自定义退款规则页面
public class RefundRuleFragment extends BaseFragment implements View.OnClickListener {
	// 返回按钮
	private Button backButton;
	// 标题view
	private TextView titleView;
	// 完成按钮
	private Button confirmButton;
	private View rootView;
	/**
	 * Chooses the time units: 1 uses days throughout, 2 keeps days for full refund but uses months
	 * for the other two, and 3 uses hours. Any other value leaves labels and hints as the layout
	 * defines them.
	 */
	int leaseType;
	// 全额退款时间
	private TextView allRefundLabel;
	private EditText allRefundInput;
	private TextView allRefundUnit;
	// 违约取消扣款时间
	private TextView breachLabel;
	private EditText breachInput;
	private TextView breachUnit;
	// 提前退房扣款时间
	private TextView prepaidLabel;
	private EditText prepaidInput;
	private TextView prepaidUnit;
	// 退款描述
	TextView checkInHint;// 入住前XX天
	TextView cancelHint;// 取消订单XX天
	TextView earlyCheckoutHint;// 提前退房XX天
	private int resourceStatus;// 资源状态，为1时规则不可修改
	private String refundAllValue; // 全额退款时间
	private String refundBreachValue;// 违约取消扣款时间
	private String refundPrepaidValue;// 提前退房扣款时间
	// 退款规则回调接口
	public interface RefundRuleListener {
		/**
		 * Receives the lease type plus the three strings exactly as typed, in the order full
		 * refund, breach, early checkout. They are checked only for being non-empty.
		 */
		public void onRuleConfirmed(int type, String allRuleDate, String breachRuleDate, String prepaidRuleDate);
	}

	private RefundRuleListener listener;

	public void setRefundRuleListener(RefundRuleListener listener) {
		this.listener = listener;
	}

	/**
	 * Each watcher is built with the fragment itself, so it reaches leaseType and the hint views
	 * directly. The watchers are attached to the inputs only in onCreateView.
	 */
	private TextWatcher allRefundWatcher = new RefundAllTextWatcher(this);

	private TextWatcher breachWatcher = new RefundBreachTextWatcher(this);

	private TextWatcher prepaidWatcher = new RefundPrepaidTextWatcher(this);

	/**
	 * Any of the three rule strings may be null; fillRuleTexts treats null or empty as an empty
	 * field.
	 */
	public static RefundRuleFragment newInstance(int type, int status, String allRule, String breachRule,
			String prepaidRule) {
		RefundRuleFragment fragment = new RefundRuleFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("leaseType", type);
		bundle.putInt("resourceStatus", status);
		bundle.putString("refundAllRequires", allRule);
		bundle.putString("refundBeforeRequires", breachRule);
		bundle.putString("refundAfterRequires", prepaidRule);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			// A missing leaseType falls back to 1 (days), while a missing status reads as 0, which
			// keeps editing enabled.
			leaseType = bundle.getInt("leaseType", 1);
			resourceStatus = bundle.getInt("resourceStatus");
			refundAllValue = bundle.getString("refundAllRequires");
			refundBreachValue = bundle.getString("refundBeforeRequires");
			refundPrepaidValue = bundle.getString("refundAfterRequires");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept and reused, so when the fragment's view is recreated the
		// watchers are not attached twice and the inputs keep their current text.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.z_refund_rule_fragment, container, false);
			backButton = (Button) rootView.findViewById(R.id.btn_title_bar_left);
			backButton.setVisibility(View.VISIBLE);
			backButton.setOnClickListener(this);
			titleView = (TextView) rootView.findViewById(R.id.tv_title_bar_top);
			titleView.setText("退款规则");
			confirmButton = (Button) rootView.findViewById(R.id.btn_title_bar_right);
			confirmButton.setText("完成");
			confirmButton.setVisibility(View.VISIBLE);
			confirmButton.setOnClickListener(this);
			allRefundLabel = (TextView) rootView.findViewById(R.id.tv_refund_rule_top_left);
			allRefundInput = (EditText) rootView.findViewById(R.id.edit_refund_rule_top_one);
			allRefundUnit = (TextView) rootView.findViewById(R.id.tv_refund_rule_top_right);
			breachLabel = (TextView) rootView.findViewById(R.id.tv_refund_rule_middle_left);
			breachInput = (EditText) rootView.findViewById(R.id.edit_refund_rule_middle_one);
			breachUnit = (TextView) rootView.findViewById(R.id.tv_refund_rule_middle_right);
			prepaidLabel = (TextView) rootView.findViewById(R.id.tv_refund_rule_bottom_left);
			prepaidInput = (EditText) rootView.findViewById(R.id.edit_refund_rule_bottom_one);
			prepaidUnit = (TextView) rootView.findViewById(R.id.tv_refund_rule_bottom_right);
			checkInHint = (TextView) rootView.findViewById(R.id.tv_refund_rule_checkin_before);
			cancelHint = (TextView) rootView.findViewById(R.id.tv_refund_rule_before_noto);
			earlyCheckoutHint = (TextView) rootView.findViewById(R.id.tv_refund_rule_checking);
			// Watchers are added only after the hint views are looked up, because fillRuleTexts
			// sets the input text, which triggers the watchers, and they write to those hints.
			allRefundInput.addTextChangedListener(allRefundWatcher);
			breachInput.addTextChangedListener(breachWatcher);
			prepaidInput.addTextChangedListener(prepaidWatcher);
			fillRuleTexts();
		}
		return rootView;
	}

	/**
	 * Null or empty stored values become empty strings here, so an input or hint never shows the
	 * word null.
	 */
	private void fillRuleTexts() {
		String allRefundTime = "";
		String breachTime = "";
		String prepaidTime = "";
		if (!TextUtils.isEmpty(refundAllValue)) {
			allRefundTime = refundAllValue;
		}
		if (!TextUtils.isEmpty(refundBreachValue)) {
			breachTime = refundBreachValue;
		}
		if (!TextUtils.isEmpty(refundPrepaidValue)) {
			prepaidTime = refundPrepaidValue;
		}
		// Each setText fires the matching watcher, which already writes the hint. The switch below
		// then writes the same hint again, which also covers empty values that the watchers skip.
		allRefundInput.setText(allRefundTime);
		breachInput.setText(breachTime);
		prepaidInput.setText(prepaidTime);
		switch (leaseType) {
		case 1:
			allRefundLabel.setText("全额退款天数");
			allRefundUnit.setText("天");
			breachLabel.setText("违约取消扣款天数");
			breachUnit.setText("天");
			prepaidLabel.setText("提前退房扣款天数");
			prepaidUnit.setText("天");
			checkInHint.setText("入住前" + allRefundTime + "天");
			cancelHint.setText("如取消订单，扣除前" + breachTime + "天的订金");
			earlyCheckoutHint.setText("如提前退房，扣除未消费的前" + prepaidTime + "天的订金");
			break;
		case 2:
			allRefundLabel.setText("全额退款天数");
			allRefundUnit.setText("天");
			breachLabel.setText("违约取消扣款月数");
			breachUnit.setText("月");
			prepaidLabel.setText("提前退房扣款月数");
			prepaidUnit.setText("月");
			checkInHint.setText("入住前" + allRefundTime + "天");
			cancelHint.setText("如取消订单，扣除前" + breachTime + "个月的订金");
			earlyCheckoutHint.setText("如提前退房，扣除未消费的前" + prepaidTime + "个月的订金");
			break;
		case 3:
			allRefundLabel.setText("全额退款小时数");
			allRefundUnit.setText("小时");
			breachLabel.setText("违约取消扣款小时数");
			breachUnit.setText("小时");
			prepaidLabel.setText("提前退房扣款小时数");
			prepaidUnit.setText("小时");
			checkInHint.setText("入住前" + allRefundTime + "小时");
			cancelHint.setText("如取消订单，扣除前" + breachTime + "小时的订金");
			earlyCheckoutHint.setText("如提前退房，扣除未消费的前" + prepaidTime + "小时的订金");
			break;
		default:
			break;
		}
		// Locking hides the confirm button and disables the inputs, so only the back button stays
		// usable and the listener is not called.
		if (resourceStatus == 1) {
			confirmButton.setVisibility(View.GONE);
			allRefundInput.setEnabled(false);
			breachInput.setEnabled(false);
			prepaidInput.setEnabled(false);
		}
	}

	@Override
	public void onIntent(Intent intent) {
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btn_title_bar_left:
			getFragmentManager().popBackStack();
			break;
		case R.id.btn_title_bar_right:
			// Fields are checked in order and only the first empty one is reported. Nothing is
			// sent and the page stays open until all three have text.
			String allRule = allRefundInput.getText().toString();
			String breachRule = breachInput.getText().toString();
			String prepaidRule = prepaidInput.getText().toString();
			if (TextUtils.isEmpty(allRule)) {
				CommonUtils.showCenteredToast(getActivity(), "请输入全额退款时间");
			} else if (TextUtils.isEmpty(breachRule)) {
				CommonUtils.showCenteredToast(getActivity(), "请输入违约取消扣款时间");
			} else if (TextUtils.isEmpty(prepaidRule)) {
				CommonUtils.showCenteredToast(getActivity(), "请输入提前退房扣款时间");
			} else {
				// The back stack is popped even when no listener is set, so the entered values are
				// then discarded.
				if (null != listener) {
					listener.onRuleConfirmed(leaseType, allRule, breachRule, prepaidRule);
				}
				getFragmentManager().popBackStack();
			}
			break;
		default:
			break;
		}
	}

}
