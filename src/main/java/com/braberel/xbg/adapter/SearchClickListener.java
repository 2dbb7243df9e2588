/*
 * Click handler for a pager image; it opens SearchDetailActivity with the resource code stored in
 * the adapter's remarks at this position.
 */
package com.braberel.xbg.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.braberel.xbg.activity.SearchDetailActivity;

import java.util.HashMap;

class SearchClickListener implements android.view.View.OnClickListener{
	final ImageViewPagerAdapter adapter;
	private final int position;
	
	SearchClickListener(ImageViewPagerAdapter adapter, int position){
		this.adapter = adapter;
		this.position = position;
	}
	
  
	@Override
	public void onClick(View v) {
		// Any exception, such as a position beyond the remarks list, is caught and ignored, so a
		// failed lookup leaves the click without effect.
		try{
			 HashMap<String, String> map = adapter.remarks.get(position);
			 String code = map.get("resourceCode");
			 String defaultCode = map.get("resourcecodedefault");
			 // Only a non-empty code that differs from resourcecodedefault opens the detail
			 // screen; otherwise the click does nothing.
			 if(!TextUtils.isEmpty(code) &&
					 !code.equals(defaultCode)){
					Intent detailIntent = new Intent();
					detailIntent.putExtra("resourceCode", code);
					detailIntent.setClass(adapter.context, SearchDetailActivity.class);
					adapter.context.startActivity(detailIntent);
			}
		}catch(Exception e){}
	}
	
}
