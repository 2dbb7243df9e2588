/*
 * Handles a click in the first list. It records the position, reloads the second list for the
 * clicked item's code and the current lease, reloads the third list from the first second-level
 * item, and reports the label to the select listener. It reads and replaces the package-private
 * lists and adapters of GangedMenuView, so that view's setMenuData must have run first.
 */
package com.braberel.xbg.widget.ganded;

import android.text.TextUtils;
import android.view.View;

import com.braberel.xbg.R;
import com.braberel.xbg.utils.Logger;

class FirstItemListener implements MenuAdapter.OnItemClickListener {
    final GangedMenuView menuView;

    FirstItemListener(GangedMenuView menuView) {
        this.menuView = menuView;
    }

    @Override
    public void onItemClick(View view, int position) {
        Logger.logError("firstMenuListView====="+ position);
        menuView.firstPosition = position;
        if(menuView.secondItems != null){
        	menuView.secondItems.clear();
        }
     // 获取二级菜单
        menuView.secondItems = menuView.getSecondItems(menuView.firstItems.get(position).getCode(), menuView.lease);
        String code = menuView.firstItems.get(position).getCode();
        if(!TextUtils.isEmpty(code)&&(code.equals("qy")||code.equals("dt"))){
        	// Codes "qy" and "dt" get a white highlight in the second list. Other codes use
        	// menu_three_sel, which MenuAdapter.getView draws as a check mark instead of a
        	// background fill.
        	menuView.secondAdapter.setBackgroundColor(R.color.white);
        }else{
        	menuView.secondAdapter.setBackgroundColor(R.color.menu_three_sel);
        }
        menuView.secondAdapter.setItems(0, menuView.secondItems);
        menuView.secondAdapter.notifyDataSetChanged();
        
        // 如果二级数据存在则获取对应的三级数据
        if (menuView.secondItems!=null) {
        	menuView.thirdItems.clear();
        	// 获取三级菜单
			menuView.thirdItems = menuView.getThirdItems(menuView.secondItems.get(0).getCode());
			menuView.thirdAdapter.setItems(0, menuView.thirdItems);
			menuView.thirdAdapter.notifyDataSetChanged();
        }
      
  		if(menuView.menuSelectListener!=null){
  			String label = menuView.firstItems.get(position).getLabel();
  			menuView.menuSelectListener.onTextSelected(label);
  			menuView.firstAdapter.applyTagState(label);
  		}
    }
}
