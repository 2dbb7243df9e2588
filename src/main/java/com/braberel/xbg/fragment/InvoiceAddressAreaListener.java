/*
 * Receives an area picked in an area selector, stores its name and code in the owning detail
 * fragment's fields, and shows the name in that fragment's area view; enable changes are ignored.
 */
package com.braberel.xbg.fragment;

import com.braberel.xbg.widget.area.AreaSelectorView;

class InvoiceAddressAreaListener implements AreaSelectorView.AreaSelectListener {
	final InvoiceAddressDetailFragment fragment;

    InvoiceAddressAreaListener(InvoiceAddressDetailFragment invoiceAddressDetailFragment) {
    	this.fragment = invoiceAddressDetailFragment;
    }

    @Override
    public void onAreaSelected(String children, String cid) {
    	fragment.address = children;
    	fragment.areaCode = cid;
    	fragment.areaView.setText(children);
    }

    @Override
    public void onEnableChanged(boolean enable) {
    }
}
