/*
 * On an indoor image tap, collects the URL and id of each indoor image not flagged as cover, in
 * list order, and opens the image page at the tapped position with true as the last argument.
 */
package com.braberel.xbg.lessor.activity;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

class ResourceImageItemClick implements AdapterView.OnItemClickListener {
	
	final ResourceImageActivity activity;

	ResourceImageItemClick(ResourceImageActivity resourceImageActivity) {
		this.activity = resourceImageActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ArrayList<String> imageArray = new ArrayList<String>();
		ArrayList<String> imageIds = new ArrayList<String>();
		for (int i = 0; i < activity.indoorImages.size(); i++) {
			// Cover entries are dropped, but position is passed unchanged, so it indexes the
			// filtered lists, not indoorImages.
			if (!"1".equals(activity.indoorImages.get(i).get("isCover"))) {
				imageArray.add(activity.indoorImages.get(i).get("imageUrl"));
				imageIds.add(activity.indoorImages.get(i).get("imgId"));
			}
		}
		activity.openImagePage(position, imageArray, imageIds, true);
	}
}
