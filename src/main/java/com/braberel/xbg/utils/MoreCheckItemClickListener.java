/*
 * On a row tap in a MoreCheckPopup, flips that item's membership in the selection and redraws the
 * list so the row's colour and check icon follow.
 */
package com.braberel.xbg.utils;

import android.view.View;
import android.widget.AdapterView;

class MoreCheckItemClickListener implements AdapterView.OnItemClickListener {
	final MoreCheckPopup popup;

	MoreCheckItemClickListener(MoreCheckPopup popup) {
		this.popup = popup;
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long index) {
		String selected = popup.items.get(position);
		popup.toggleSelection(selected);
		popup.adapter.notifyDataSetChanged();
	}		
}
