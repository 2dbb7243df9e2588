/*
 * Updates the remark editor's counters after each edit. Only afterTextChanged acts, and empty text
 * leaves every view as it was. Below 15 characters the short-hint layout shows how many remain; 15
 * to 100 hides it; from 101 on, only the counter's limit changes.
 */
package com.braberel.xbg.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * 文本变化监听
 *
 */
class RemarkTextWatcher implements TextWatcher {

    final RemarkPublishActivity activity;

    RemarkTextWatcher(RemarkPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
    }

    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                  int arg3) {
    }

    @Override
    public void afterTextChanged(Editable arg0) {
        String value = arg0.toString();
        if (!TextUtils.isEmpty(value)) {
            int len = value.length();
            // For 9 characters the hint shows 6 and the counter 9/15; at 15 the layout turns
            // invisible and the counter reads 15/100.
            if (len < 15) {
                activity.remarkLayout.setVisibility(View.VISIBLE);
                activity.shortHintText.setText(15 - len + "");
                activity.countText.setText(len + "/15");
            } else if (len >= 101) {
                activity.countText.setText(len + "/200");
            } else {
                activity.remarkLayout.setVisibility(View.INVISIBLE);
                activity.countText.setText(len + "/100");
            }
        }
    }
}
