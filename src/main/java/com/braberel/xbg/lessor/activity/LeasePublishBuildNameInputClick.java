/*
 * Confirms a text-input dialog on the building publish screen, storing the trimmed text as either
 * the floor count or the building/park name, as chosen by type.
 */
package com.braberel.xbg.lessor.activity;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.braberel.xbg.utils.CommonUtils;

class LeasePublishBuildNameInputClick implements android.view.View.OnClickListener{
	
	final LeasePublishBuildActivity activity;
	private final Dialog dialog;
	private final EditText editText;
	/**
	 * A value of 1 routes input to buildingFloors and floorsLabel with a "层" suffix; any other
	 * value routes it to buildingName and nameLabel.
	 */
	private final int type;

	LeasePublishBuildNameInputClick(LeasePublishBuildActivity activity, EditText editText, int type, Dialog dialog) {
		this.activity = activity;
		this.editText = editText;
		this.type = type;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		String buildName = editText.getText().toString();
		// The untrimmed text is checked, so whitespace-only input is accepted and stored as an
		// empty string.
		if (TextUtils.isEmpty(buildName)) {
			CommonUtils.showToast(activity, "请输入大楼/园区名称");
		} else {
			if (type == 1) {
				activity.buildingFloors = buildName.trim();
				activity.floorsLabel.setText(activity.buildingFloors + "层");
			} else {
				activity.buildingName = buildName.trim();
				activity.nameLabel.setText(activity.buildingName);
			}
			// Reached only after a value is stored, so rejected input leaves the dialog open for
			// correction.
			dialog.dismiss();
		}
	}
}
