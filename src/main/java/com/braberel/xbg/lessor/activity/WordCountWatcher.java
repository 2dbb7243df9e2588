/*
 * Acts only after each edit and writes through the activity's wordCountText field, so that field
 * must be set before the first edit reaches this watcher.
 */
package com.braberel.xbg.lessor.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows the length of the check-in description as "n/500" on LeaseCheckInExplainActivity.
 */
class WordCountWatcher implements TextWatcher {

	final LeaseCheckInExplainActivity activity;

	WordCountWatcher(LeaseCheckInExplainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The count is the character length of the whole Editable after the edit, so twelve
		// characters show "12/500".
		activity.wordCountText.setText(s.length() + "/500");
	}
}
