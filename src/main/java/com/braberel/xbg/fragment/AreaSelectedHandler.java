/*
 * Copies a chosen area's name and code into the invoice-add fragment's fields and shows the name
 * in its area text view; enable-state changes are ignored.
 */
package com.braberel.xbg.fragment;

import com.braberel.xbg.widget.area.AreaSelectorView;

class AreaSelectedHandler implements AreaSelectorView.AreaSelectListener
{
    final OrderWriteInvoiceAddFragment fragment;

    AreaSelectedHandler(OrderWriteInvoiceAddFragment orderwriteinvoiceaddfragment)
    {
        fragment = orderwriteinvoiceaddfragment;
    }

    public void onAreaSelected(String s, String s1)
    {
        fragment.areaName = s;
        fragment.areaCode = s1;
        fragment.areaText.setText(s);
    }

    public void onEnableChanged(boolean flag)
    {
    }
}
