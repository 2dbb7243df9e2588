/*
 * Shared click handler for every row view of one MenuAdapter. It reads the row position from the
 * view tag set in getView, updates the adapter's highlight, then forwards to its item listener.
 */
package com.braberel.xbg.widget.ganded;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final MenuAdapter adapter;

    ItemClickListener(MenuAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view)
    {
        adapter.selectedPosition = (Integer) view.getTag();
        adapter.handleClick(adapter.selectedPosition, view);
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.onItemClick(view, adapter.selectedPosition);
        }
    }
}
