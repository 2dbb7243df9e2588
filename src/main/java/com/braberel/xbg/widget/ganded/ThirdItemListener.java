/*
 * Handles a click in the third list: records the position and reports the clicked item as layer 3
 * with all three positions, leaving the lists unchanged.
 */
package com.braberel.xbg.widget.ganded;

import android.view.View;

import com.braberel.xbg.utils.Logger;

class ThirdItemListener implements MenuAdapter.OnItemClickListener {
    final GangedMenuView menuView;

    ThirdItemListener(GangedMenuView menuView) {
        this.menuView = menuView;
    }

    @Override
    public void onItemClick(View view, int position)
    {
        Logger.logError("thirdItem====="+ position);
        menuView.thirdPosition = position;
        MenuItem item = menuView.thirdItems.get(position);
        if (menuView.menuSelectListener != null) {
            menuView.menuSelectListener.onMenuSelected(menuView.menuType, 3, item, menuView.firstPosition, menuView.secondPosition, menuView.thirdPosition);
        }
    }
}
