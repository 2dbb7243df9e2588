package com.braberel.xbg.widget.area;

import android.os.Handler;
import android.os.Message;

/**
 * Runs on the main thread after a wheel of the area picker settled (message what 1): tells the
 * picker's listener that a selection is now available.
 */
class AreaUpdateHandler extends Handler {
	final AreaSelectorView areaView;

	AreaUpdateHandler(AreaSelectorView areaView) {
		this.areaView = areaView;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 1 && areaView.selectListener != null) {
			areaView.selectListener.onEnableChanged(true);
		}
	}
}
