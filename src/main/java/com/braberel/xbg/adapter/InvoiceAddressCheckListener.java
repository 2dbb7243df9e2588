/*
 * Keeps the address adapter's checked map in step with a checkbox, identifying the row by the
 * position tag that getView sets, then redraws the list.
 */
package com.braberel.xbg.adapter;

import android.widget.CompoundButton;

// keeps at most one address checked
class InvoiceAddressCheckListener implements CompoundButton.OnCheckedChangeListener {

	final InvoiceAddressAdapter adapter;

	InvoiceAddressCheckListener(InvoiceAddressAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		int position = Integer.parseInt(buttonView.getTag().toString());

		if (isChecked) {
			// Clearing first drops any other row.
			adapter.checkedStates.clear();
			adapter.checkedStates.put(position, isChecked);
		} else {
			adapter.checkedStates.remove(position);
		}

		adapter.notifyDataSetChanged();
	}

}
