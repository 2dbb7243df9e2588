/*
 * Item click handler for ItemPickerPopup. It stores the tapped string from the popup's items as
 * selectedValue, passes it to the popup's listener and then dismisses the popup, so the value is
 * already set when the callback runs.
 */
package com.braberel.xbg.utils;

import android.view.View;
import android.widget.AdapterView;

class PickerItemClickListener implements AdapterView.OnItemClickListener {
    final ItemPickerPopup picker;

    PickerItemClickListener(ItemPickerPopup picker) {
        this.picker = picker;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        picker.selectedValue = picker.items.get(position);
        picker.listener.onItemPicked(picker.selectedValue);
        picker.dismiss();
    }
}
