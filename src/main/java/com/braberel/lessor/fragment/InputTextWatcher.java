/*
 * Writes a running character count into the fragment's wordCount label after each edit.
 */
package com.braberel.lessor.fragment;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows the length of the typed text as "n/500" on InputInfoFragment.
 */
class InputTextWatcher implements TextWatcher {

	final InputInfoFragment fragment;

	InputTextWatcher(InputInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The count is s.length() in chars, e.g. 12 typed characters show "12/500"; the 500 is
		// fixed text, not read from the field.
		fragment.wordCount.setText(s.length() + "/500");
	}
}
