/*
 * Shows the search and delete buttons only while the search box holds text, checking after every
 * edit.
 */
package com.braberel.xbg.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class IndexSearchTextWatcher implements TextWatcher {

	final IndexActivity activity;
	IndexSearchTextWatcher(IndexActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,int after) {
	}
	
	@Override
	public void afterTextChanged(Editable editable) {
		if(editable.length() == 0){
			// INVISIBLE rather than GONE keeps the buttons' space in the layout, so hiding them
			// does not shift the views around them.
			activity.searchButton.setVisibility(View.INVISIBLE);
			activity.deleteButton.setVisibility(View.INVISIBLE);
		}else{
			activity.searchButton.setVisibility(View.VISIBLE);
			activity.deleteButton.setVisibility(View.VISIBLE);
		}
	}
	  
}
