/*
 * Base activity that sets up the shared image loader for subclasses. It builds the display options
 * once in onCreate. On each resume it attaches a pause-on-scroll listener to imageList, provided a
 * subclass has assigned it. The two pause flags survive recreation through the instance-state
 * bundle, and the loader's memory and disk caches are both cleared when the activity is destroyed.
 */
package com.braberel.xbg.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.AbsListView;

import com.braberel.xbg.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

public class ImageLoadActivity extends BaseActivity {

	/**
	 * A subclass must assign this before onResume for scroll pausing to take effect; while it is
	 * null, no listener is attached.
	 */
	protected AbsListView imageList;

	protected static final String KEY_PAUSE_ON_SCROLL = "STATE_PAUSE_ON_SCROLL";
	protected static final String KEY_PAUSE_ON_FLING = "STATE_PAUSE_ON_FLING";

	protected DisplayImageOptions displayOptions;
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	protected boolean pauseOnScroll = false;
	/**
	 * By default loading continues while dragging and pauses during flings; restoring uses the
	 * same defaults when the keys are absent.
	 */
	protected boolean pauseOnFling = true;

	protected void initDisplayOptions() {
		// The loading, empty-URI and failure states all use one placeholder; RGB_565 uses 2 bytes
		// per pixel instead of the 4 of ARGB_8888, and each load waits 100 ms before it starts.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.img_default_max)
				.showImageForEmptyUri(R.drawable.img_default_max)
				.showImageOnFail(R.drawable.img_default_max).cacheInMemory(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).delayBeforeLoading(100)
				.build();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initDisplayOptions();
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		pauseOnScroll = savedInstanceState.getBoolean(KEY_PAUSE_ON_SCROLL,
				false);
		pauseOnFling = savedInstanceState.getBoolean(KEY_PAUSE_ON_FLING, true);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Attached again on every resume, so flags restored in onRestoreInstanceState, which runs
		// before onResume, take effect.
		attachScrollListener();
	}

	private void attachScrollListener() {
		if (imageList != null) {
			imageList.setOnScrollListener(new PauseOnScrollListener(
					imageLoader, pauseOnScroll, pauseOnFling));
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean(KEY_PAUSE_ON_SCROLL, pauseOnScroll);
		outState.putBoolean(KEY_PAUSE_ON_FLING, pauseOnFling);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// ImageLoader.getInstance returns a process-wide singleton, so clearing here also drops
		// images cached for other screens.
		imageLoader.clearMemoryCache();
		imageLoader.clearDiskCache();
	}

}
