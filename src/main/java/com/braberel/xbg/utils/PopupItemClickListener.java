/*
 * Item click handler for IndexedChoicePopup. It records the tapped string as selectedValue and
 * writes it through setTargetText. It then reports the string to the callback together with the
 * popup's initialIndex, not the clicked position, and dismisses the popup.
 */
package com.braberel.xbg.utils;

import android.view.View;
import android.widget.AdapterView;

class PopupItemClickListener implements AdapterView.OnItemClickListener {
    final IndexedChoicePopup popup;

    PopupItemClickListener(IndexedChoicePopup popup) {
        this.popup = popup;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        popup.selectedValue = popup.items.get(position);
        popup.setTargetText(popup.selectedValue);
        popup.callback.onChoose(popup.initialIndex, popup.selectedValue);
        popup.dismiss();
    }
}
