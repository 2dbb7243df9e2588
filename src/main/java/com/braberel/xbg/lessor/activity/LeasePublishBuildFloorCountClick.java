/*
 * Confirms the total-floor input dialog on the building publish screen. Empty input shows a toast
 * and keeps the dialog open. Otherwise the trimmed text goes into buildingFloors, floorsLabel
 * shows it with a "层" suffix, and the dialog closes.
 */
package com.braberel.xbg.lessor.activity;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.braberel.xbg.utils.CommonUtils;

class LeasePublishBuildFloorCountClick implements android.view.View.OnClickListener{
	
	final LeasePublishBuildActivity activity;
	private final Dialog dialog;
	private final EditText editText;

	LeasePublishBuildFloorCountClick(LeasePublishBuildActivity activity, EditText editText, Dialog dialog) {
		this.activity = activity;
		this.editText = editText;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		String floor = editText.getText().toString();
		// Only a truly empty string is rejected; whitespace-only input passes and trims to "", so
		// "  " gives the label "层".
		if (TextUtils.isEmpty(floor)) {
			CommonUtils.showToast(activity, "请输入总楼层数");
		} else {
			activity.buildingFloors = floor.trim();
			activity.floorsLabel.setText(activity.buildingFloors + "层");
			dialog.dismiss();
		}
	}
}
