/*
 * Toggles the checkbox of a tapped invoice address row, then tells the invoice fragment to select
 * that row under code 257 or to clear the 257 selection.
 */
package com.braberel.xbg.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.braberel.xbg.R;

class InvoiceAddressClickListener implements android.widget.AdapterView.OnItemClickListener
{
    final OrderWriteInvoiceFragment fragment;

    InvoiceAddressClickListener(OrderWriteInvoiceFragment orderwriteinvoicefragment)
    {
        fragment = orderwriteinvoicefragment;
    }

    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        int j = fragment.addressList.getFirstVisiblePosition();
        // getChildAt counts only visible rows, so the adapter position is shifted by the first
        // visible one: tapping item 7 while item 5 is at the top reads child 2.
        CheckBox checkbox = (CheckBox)((LinearLayout)fragment.addressList.getChildAt(i - j)).findViewById(R.id.cbx_order_invoice_address);
        boolean checked = checkbox.isChecked();
        checkbox.setChecked(!checked);
        if (!checked)
        {
            fragment.selectItem(257, i);
            return;
        } else
        {
            fragment.clearSelection(257);
            return;
        }
    }
}
