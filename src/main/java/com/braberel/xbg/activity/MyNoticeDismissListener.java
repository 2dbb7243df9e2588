/*
 * Closes the activity's overflow popup on click when it is showing; overflowPopup must be non-null
 * by then.
 */
package com.braberel.xbg.activity;

import android.view.View;

class MyNoticeDismissListener implements View.OnClickListener {

	final MyNoticeActivity activity;
	MyNoticeDismissListener(MyNoticeActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (activity.overflowPopup.isShowing()) 
			activity.overflowPopup.dismiss();
	}

}
