/*
 * Writes a running character count into the activity's wordCountText label after each edit.
 */
package com.braberel.lessor.fragment;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows the length of the typed text as "n/500" on InputInfoActivity.
 */
class WordCountWatcher implements TextWatcher {

	final InputInfoActivity activity;

	WordCountWatcher(InputInfoActivity activity) {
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
		// The length is that of the whole current text, so an emptied field shows "0/500"; the 500
		// is fixed display text.
		activity.wordCountText.setText(s.length() + "/500");
	}
}
