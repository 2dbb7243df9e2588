/*
 * Pager adapter for the home banner. Each page is a freshly inflated image view whose picture
 * comes from the "image" entry of one map in remarks. Universal Image Loader loads it while a
 * spinner shows. A tap goes through ImageClickListener back to openImagePage, which starts
 * ImagePageActivity with every banner URL, every image type and the tapped index. getItemPosition
 * returns POSITION_NONE, so after a data change notification the pager drops and rebuilds every
 * page instead of keeping the old ones.
 */
package com.braberel.xbg.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.braberel.xbg.R;
import com.braberel.xbg.activity.ImagePageActivity;
import com.braberel.xbg.utils.CommonUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class HomeBannerAdapter extends PagerAdapter
{
	private Context context;
	
	private LayoutInflater inflater;

	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	private ArrayList<HashMap<String, String>> remarks;
	
	private int screenWidth;//当前设备的宽度，单位：px
	private int imageHeight;//根据dimens.xml中的值转换为当前分辨率下的px
	
	public HomeBannerAdapter(Context context, ImageLoader imageLoader,
			DisplayImageOptions options,
			ArrayList<HashMap<String, String>> remarks) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.imageLoader = imageLoader;
		this.options = options;
		this.remarks = remarks;
		int[] size = CommonUtils.getScreenSize(context);
		this.screenWidth = size[0];
		this.imageHeight = context.getResources().getDimensionPixelSize(R.dimen.interval_240);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public int getCount() {
		return remarks.size();
	}

	@Override
	public Object instantiateItem(final ViewGroup container, int position) {
		// Inflated without attaching, because the view is added to the pager explicitly below at
		// index 0.
		View view = inflater.inflate(R.layout.item_pager_image, container,
				false);
		ImageView imageView = (ImageView) view
				.findViewById(R.id.image_pager_item_home);
		final ProgressBar spinner = (ProgressBar) view
				.findViewById(R.id.loading);
		imageView.setOnClickListener(new ImageClickListener(this, position));
		// "!"后面拼接"宽x高"，按屏幕宽度和展示高度请求图片
		String imageUrl = remarks.get(position).get("image");
		// For example, with a width of 1080 and a height of 480, a URL ending in a.jpg becomes
		// a.jpg!1080x480.
		String newImgUrl = imageUrl + "!"+this.screenWidth+"x"+this.imageHeight;
		imageLoader.displayImage(
				newImgUrl,
				imageView, options, new ProgressLoadingListener(this, spinner));
		((ViewPager) container).addView(view, 0);

		return view;

	}

	void openImagePage(int position) {
		// Any exception while building the arrays or starting the activity is caught and ignored,
		// so the tap leaves the screen as it was.
		try {
			String[] imgs = new String[remarks.size()];
			String[] types = new String[remarks.size()];
			// Both arrays stay index-aligned with remarks, so position refers to the same banner
			// in each of them.
			for (int i = 0; i < remarks.size(); i++) {
				imgs[i] = remarks.get(i).get("image");
				types[i] = remarks.get(i).get("imgType");
			}
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putInt("image_position", position);
			bundle.putStringArray("images_url", imgs);
			bundle.putStringArray("imgType", types);
			intent.putExtras(bundle);
			intent.setClass(context, ImagePageActivity.class);
			context.startActivity(intent);
		} catch (Exception e) {
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		// No pager state is saved, which matches restoreState doing nothing.
		return null;
	}

	@Override
	public void startUpdate(View container) {
	}
	
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

}
