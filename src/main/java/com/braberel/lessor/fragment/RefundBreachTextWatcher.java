/*
 * Rewrites the breach-cancellation hint of RefundRuleFragment after each edit of its input, using
 * the fragment's leaseType to pick days, months or hours.
 */
package com.braberel.lessor.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class RefundBreachTextWatcher implements TextWatcher {

	final RefundRuleFragment fragment;
	
	RefundBreachTextWatcher(RefundRuleFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String text = s.toString();
		// Skipped on empty input, so the hint keeps its last number. For example, text 2 with
		// leaseType 2 says the deposit for the first 2 months is deducted.
		if (!TextUtils.isEmpty(text)) {
			if (fragment.leaseType == 1) {
				fragment.cancelHint.setText("如取消订单，扣除前" + text + "天的订金");
			} else if (fragment.leaseType == 2) {
				fragment.cancelHint.setText("如取消订单，扣除前" + text + "个月的订金");
			} else if (fragment.leaseType == 3) {
				fragment.cancelHint.setText("如取消订单，扣除前" + text + "小时的订金");
			}
		}
	}

}
