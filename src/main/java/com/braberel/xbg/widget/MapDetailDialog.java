/*
 * Fills a title-less, full-width dialog with four texts, putting a placeholder string in place of
 * each empty or null one. It shows itself at once unless the activity is finishing, and it closes
 * on the close button or on a touch outside.
 */
package com.braberel.xbg.widget;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.braberel.xbg.R;

/**
 * Dialog with a resource's full texts: description, traffic, surroundings and additional notes.
 * It shows itself as soon as it is built; the close button dismisses it.
 */
public class MapDetailDialog extends Dialog implements View.OnClickListener {

	public MapDetailDialog(Activity activity, String description, String traffic, String surrounding,
			String additional) {
		super(activity);
		// Window features must be requested before content is set, so this call has to stay ahead
		// of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.map_detail_dialog);
		setText(R.id.tv_map_detail_description, description);
		setText(R.id.tv_map_detail_traffic, traffic);
		setText(R.id.tv_map_detail_surrounding, surrounding);
		setText(R.id.tv_map_detail_additional, additional);
		findViewById(R.id.btn_map_detail_close).setOnClickListener(this);
		setCanceledOnTouchOutside(true);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// When the activity is finishing, the dialog is built but not shown, and the caller gets
		// it back unshown.
		if (!activity.isFinishing()) {
			show();
		}
	}

	private void setText(int id, String text) {
		TextView view = (TextView) findViewById(id);
		if (TextUtils.isEmpty(text)) {
			view.setText(R.string.map_detail_none);
		} else {
			view.setText(text);
		}
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}
}
