/*
 * Mirrors the length of an edited comment into counter views owned by ReplyCommentFragment,
 * recomputing from the full text after every edit.
 */
package com.braberel.lessor.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class CommentLengthTextWatcher implements TextWatcher {
	final ReplyCommentFragment fragment;
	
	CommentLengthTextWatcher(ReplyCommentFragment fragment) {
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
		// Empty text skips every update, so clearing the field leaves the previous counts on
		// screen.
		if (!TextUtils.isEmpty(text)) {
			int length = text.length();
			// Example: 9 characters shows 6 still needed and 9/15. Lengths 15 to 100 hide that
			// hint, and above 100 only the counter changes, to n/200.
			if (length < 15) {
				fragment.shortNumLayout.setVisibility(View.VISIBLE);
				fragment.shortNumText.setText(String.valueOf(15 - length));
				fragment.numText.setText(String.valueOf(length) + "/15");
			} else if (length < 101) {
				fragment.shortNumLayout.setVisibility(View.INVISIBLE);
				fragment.numText.setText(String.valueOf(length) + "/100");
			} else {
				fragment.numText.setText(String.valueOf(length) + "/200");
			}
		}
	}

}
