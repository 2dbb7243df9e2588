package com.braberel.xbg.widget.ganded;

import java.util.List;

public interface OnMenuSelectListener {

	public void onFinalSelected(final int menuType, final MenuItem item);

	/**
	 * Called when an item of the second or third list is clicked.
	 * 
	 * @param menuType
	 * @param layer 2 or 3
	 * @param item
	 */
	public void onMenuSelected(final int menuType, int layer, final MenuItem item, int first, int second, int third);

	public void onItemsLoaded(final int menuType, final List<String> menuitems);
	
	/**
	 * Called with the label of the selected first-level item.
	 */
	public void onTextSelected(final String text);
}
