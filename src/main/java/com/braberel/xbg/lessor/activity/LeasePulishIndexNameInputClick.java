/*
 * Confirms a text-input dialog on the publish index screen. The trimmed text is stored as either
 * the floor count or the building name, and the matching label is updated.
 */
package com.braberel.xbg.lessor.activity;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.braberel.xbg.utils.CommonUtils;

class LeasePulishIndexNameInputClick implements android.view.View.OnClickListener{
	
	final LeasePulishIndexActivity activity;
	private final Dialog dialog;
	private final EditText editText;
	/**
	 * A value of 1 targets buildingFloors and floorsText, so " 12 " becomes "12层"; any other value
	 * targets buildingName and nameText.
	 */
	private final int type;

	LeasePulishIndexNameInputClick(LeasePulishIndexActivity activity, EditText editText, int type, Dialog dialog) {
		this.activity = activity;
		this.editText = editText;
		this.type = type;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		String buildName = editText.getText().toString();
		// Empty or whitespace-only input leaves the dialog open.
		if (TextUtils.isEmpty(buildName.trim())) {
			CommonUtils.showToast(activity, "请输入大楼/园区名称");
		} else {
			if (type == 1) {
				activity.buildingFloors = buildName.trim();
				activity.floorsText.setText(activity.buildingFloors + "层");
			} else {
				activity.buildingName = buildName.trim();
				activity.nameText.setText(activity.buildingName);
			}
			// Closes only after a valid value is stored; rejected input keeps the dialog open.
			dialog.dismiss();
		}
	}
}
