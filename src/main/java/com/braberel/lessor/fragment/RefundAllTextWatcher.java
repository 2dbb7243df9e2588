/*
 * Rewrites the full-refund hint of RefundRuleFragment whenever its input changes, taking the unit
 * from the fragment's leaseType.
 */
package com.braberel.lessor.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class RefundAllTextWatcher implements TextWatcher {

	final RefundRuleFragment fragment;
	
	RefundAllTextWatcher(RefundRuleFragment fragment) {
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
		// Empty input leaves the hint as it was, and a leaseType other than 1, 2 or 3 changes
		// nothing. Types 1 and 2 both count in days and 3 counts in hours, matching fillRuleTexts.
		if (!TextUtils.isEmpty(text)) {
			if (fragment.leaseType == 1) {
				fragment.checkInHint.setText("入住前" + text + "天");
			} else if (fragment.leaseType == 2) {
				fragment.checkInHint.setText("入住前" + text + "天");
			} else if (fragment.leaseType == 3) {
				fragment.checkInHint.setText("入住前" + text + "小时");
			}
		}
	}

}
