/*
 * Handles a row tap in a ChoicePopup: stores the tapped string as the popup's selection, writes it
 * into the target view, reports position and value to the callback, then closes the popup.
 */
package com.braberel.xbg.utils;

import android.view.View;
import android.widget.AdapterView;

class ChoiceItemClickListener implements AdapterView.OnItemClickListener {
	final ChoicePopup popup;

	ChoiceItemClickListener(ChoicePopup popup) {
		this.popup = popup;
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long index) {
		popup.selectedValue = popup.items.get(position);
		popup.setTargetText(popup.selectedValue);
		popup.callback.onChoose(position, popup.selectedValue);
		popup.dismiss();
	}		
}
