/*
 * Rewrites the early-checkout hint of RefundRuleFragment after each edit of its input. The
 * fragment's leaseType selects days (1), months (2) or hours (3).
 */
package com.braberel.lessor.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class RefundPrepaidTextWatcher implements TextWatcher {

	final RefundRuleFragment fragment;
	
	RefundPrepaidTextWatcher(RefundRuleFragment fragment) {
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
		// Empty text and any other leaseType leave the hint untouched. These units match the ones
		// fillRuleTexts writes for the same field, so typing never switches the unit shown.
		if (!TextUtils.isEmpty(text)) {
			if (fragment.leaseType == 1) {
				fragment.earlyCheckoutHint.setText("如提前退房，扣除未消费的前" + text
						+ "天的订金");
			} else if (fragment.leaseType == 2) {
				fragment.earlyCheckoutHint.setText("如提前退房，扣除未消费的前" + text
						+ "个月的订金");
			} else if (fragment.leaseType == 3) {
				fragment.earlyCheckoutHint.setText("如提前退房，扣除未消费的前" + text
						+ "小时的订金");
			}
		}
	}

}
