/*
 * Handles a click in the second list: records the position, reloads the third list for the clicked
 * item's code, and reports the click to the select listener as layer 2.
 */
package com.braberel.xbg.widget.ganded;

import android.view.View;

import com.braberel.xbg.utils.Logger;

class SecondItemListener implements MenuAdapter.OnItemClickListener {
    final GangedMenuView menuView;

    SecondItemListener(GangedMenuView menuView) {
        this.menuView = menuView;
    }

    @Override
    public void onItemClick(View view, int position)
    {
        Logger.logError("GangedMenuView====="+ position);
        menuView.secondPosition = position;
        MenuItem singelitem = menuView.secondItems.get(position);
        
        menuView.thirdItems.clear();
        menuView.thirdItems = menuView.getThirdItems(menuView.secondItems.get(position).getCode());
        // When the clicked item has third-level children the item argument is null; otherwise
        // singelitem, the clicked item, is passed.
        if (menuView.thirdItems.size() > 0) {
            if(menuView.menuSelectListener!=null){
                menuView.menuSelectListener.onMenuSelected(menuView.menuType, 2, null, menuView.firstPosition, menuView.secondPosition, menuView.thirdPosition);
            }
        }else{
            if(menuView.menuSelectListener!=null){
                menuView.menuSelectListener.onMenuSelected(menuView.menuType, 2, singelitem, menuView.firstPosition, menuView.secondPosition, menuView.thirdPosition);
            }
        }
        menuView.thirdAdapter.setItems(0, menuView.thirdItems);
        menuView.thirdAdapter.notifyDataSetChanged();
    }
}
