/*
 * Handles taps on the first-level list of LocationFragment by writing directly into the fragment's
 * package-visible adapter and position fields, then asking it to reload the second level.
 */
package com.braberel.xbg.fragment;

import android.view.View;
import android.widget.AdapterView;

class FirstItemClickListener implements AdapterView.OnItemClickListener {
	final LocationFragment fragment;

	FirstItemClickListener(LocationFragment paramLocationFragment) {
		this.fragment = paramLocationFragment;
	}

	public void onItemClick(AdapterView<?> paramAdapterView, View paramView,
			int paramInt, long paramLong) {
		// A tap on the row that is already selected does nothing. A different row resets the
		// second-level selection to 0, which also hides the third list.
		if (this.fragment.firstPosition != paramInt) {
			this.fragment.firstAdapter.setSelectedPosition(paramInt);
			this.fragment.firstAdapter.notifyDataSetChanged();
			this.fragment.firstPosition = paramInt;
			this.fragment.loadSecondLevel(paramInt, 0);
		}
	}
}
