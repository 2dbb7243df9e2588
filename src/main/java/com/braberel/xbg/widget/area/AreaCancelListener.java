/*
 * Click listener that dismisses the AreaSelectorView's dialog, so the view's public dialog field
 * must be assigned before any click.
 */
package com.braberel.xbg.widget.area;

import android.view.View;

class AreaCancelListener implements View.OnClickListener {
	final AreaSelectorView areaView;

	AreaCancelListener(AreaSelectorView areaView) {
		this.areaView = areaView;
	}

	@Override
	public void onClick(View v) {
		areaView.dialog.dismiss();
	}
}
