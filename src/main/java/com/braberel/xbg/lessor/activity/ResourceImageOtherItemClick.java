/*
 * On a tap in the other image grid, gathers every imageUrl from ondoorImages in order and opens
 * the image page at the tapped position, with no id list and false.
 */
package com.braberel.xbg.lessor.activity;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

class ResourceImageOtherItemClick implements AdapterView.OnItemClickListener {
	
	final ResourceImageActivity activity;

	ResourceImageOtherItemClick(ResourceImageActivity resourceImageActivity) {
		this.activity = resourceImageActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ArrayList<String> imageArray = new ArrayList<String>();
		// No cover filtering happens here, so position maps to the same index in ondoorImages.
		for (int i = 0; i < activity.ondoorImages.size(); i++) {
			imageArray.add(activity.ondoorImages.get(i).get("imageUrl"));
		}
		activity.openImagePage(position, imageArray, null, false);
	}
}
