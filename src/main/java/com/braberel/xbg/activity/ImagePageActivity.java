/*
 * Full-screen pager for a set of images passed in the launching intent. It shows a page counter
 * and an optional button that asks the server to make the current image the listing's cover.
 * Remote http URLs are loaded through the inherited image loader with a size suffix, and other
 * entries are decoded as local files. The save action sends the id found at index position. On
 * success it returns that same index as the activity result, so the caller can refresh.
 */
package com.braberel.xbg.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braberel.xbg.App;
import com.braberel.xbg.R;
import com.braberel.xbg.protol.ApiClient;
import com.braberel.xbg.protol.FeedBack;
import com.braberel.xbg.protol.Request;
import com.braberel.xbg.protol.Response;
import com.braberel.xbg.utils.CommonUtils;

public class ImagePageActivity extends ImageLoadActivity implements
		View.OnClickListener {

	private ViewPager pager;
	/**
	 * imageUrls and imageIds, plus imageTypes when present, are indexed by the same page position.
	 */
	private String[] imageUrls;
	String imageTypes[];
	private String[] imageIds;
	int position;
	private boolean showSaveButton;
	private int screenWidth;
	/**
	 * Derived from the interval_240 dimension, rounded to whole pixels; used together with
	 * screenWidth in the size suffix of remote URLs.
	 */
	private int imageHeight;
	
	private RelativeLayout pagerLayout;
	TextView currentIndexView;
	private Button backButton;
	private Button saveButton;
	int imageCount;
	private String resourceCode;
	private int resourceStatus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_pager);
		Intent intent = this.getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			imageUrls = bundle.getStringArray("images_url");
			imageTypes=bundle.getStringArray("imgType");
			imageIds = bundle.getStringArray("images_id");
			// position and resourceStatus fall back to 0 when the extras omit them.
			position = bundle.getInt("image_position", 0);
			showSaveButton = bundle.getBoolean("Flag"); // 是否显示主图按钮
			resourceCode = bundle.getString("resourceCode"); // 房源编号
			resourceStatus=bundle.getInt("resourceStatus",0);//房源挂牌状态
		}
		imageCount = imageUrls.length;

		screenWidth = CommonUtils.getScreenSize(this)[0];
		Resources resource = ImagePageActivity.this.getResources();
		float intervalHeight = resource.getDimension(R.dimen.interval_240);
		imageHeight = Math.round(intervalHeight);

		pager = (ViewPager) findViewById(R.id.image_viewpager);
		pager.setAdapter(new ImagePagerAdapter(imageUrls));
		pager.setCurrentItem(position);

		pagerLayout = (RelativeLayout) findViewById(R.id.lay_image_pager);
		pagerLayout.setOnClickListener(this);
		backButton = (Button) findViewById(R.id.btn_title_back);
		backButton.setOnClickListener(this);
		// 主图，保存按钮
		saveButton = (Button) findViewById(R.id.btn_title_save);
		saveButton.setOnClickListener(this);
		// The save button shows only when the caller asked for it and resourceStatus is not 1;
		// INVISIBLE keeps its space in the title bar.
		saveButton.setVisibility(showSaveButton&&resourceStatus!=1 ? View.VISIBLE
				: View.INVISIBLE);

		currentIndexView = (TextView) findViewById(R.id.tv_image_pager_current);
        // Any failure while reading the type, such as a non-numeric entry or a types array shorter
        // than position, falls back to the plain counter. For example, position 2 of 5 with type 2
        // shows 3/5 followed by the public-area label.
        try {
			if(imageTypes!=null){
				int type=Integer.valueOf(imageTypes[position]);
				if(type==1){
					currentIndexView.setText((position + 1)
							+ "/" + imageCount +"  办公区域");
				}else if(type==2){
					currentIndexView.setText((position + 1)
							+ "/" + imageCount +"  公共区域");
				}else{
					currentIndexView.setText((position + 1)
							+ "/" + imageCount +"  效果图");
				}
			}else{
				currentIndexView.setText((position + 1)
						+ "/" + imageCount);
			}
		} catch (Exception e) {
			currentIndexView.setText((position + 1)
					+ "/" + imageCount);
		}
		pager.setOnPageChangeListener(new ImagePageChangeListener(this));
	}

	@Override
	public void onClick(View v) {

		if (v == backButton) {
			finish();
		} else if (v == saveButton) {
			ImageSetMainTask mainTask = new ImageSetMainTask();
			// Sends the id of the image at position and the resource code, both taken from the
			// launching intent.
			mainTask.execute(imageIds[position], resourceCode);
		}
	}

	/**
	 * The target width is a third of the screen width minus 30, and the height is 120 dp converted
	 * to pixels; a 1080-wide screen gives 330.
	 */
	private Bitmap decodeThumbnail(String path) {
		Bitmap bitmap = CommonUtils
				.decodeScaledBitmap(
						path,
						CommonUtils.getScreenSize(this)[0] / 3 - 30,
						CommonUtils.dpToPx(this, 120.0F));

		return bitmap;
	}

	class ImagePagerAdapter extends PagerAdapter {

		/** The activity that owns this adapter; ImagePageCloseListener finishes it. */
		final ImagePageActivity pageActivity = ImagePageActivity.this;
		private String[] urls;
		private LayoutInflater inflater;

		ImagePagerAdapter(String[] urls) {
			this.urls = urls;
			inflater = getLayoutInflater();
		}
		@Override
		public int getCount() {
			// The count comes from the array given to the constructor, which is imageUrls.
			return urls.length;
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			View imageLayout = inflater.inflate(R.layout.image_pager_adapter,
					view, false);
			// Tapping anywhere on a page is routed to ImagePageCloseListener, which receives this
			// adapter.
			imageLayout.setOnClickListener(new ImagePageCloseListener(this));
			ImageView imageView = (ImageView) imageLayout
					.findViewById(R.id.image_pager_item);
			final ProgressBar spinner = (ProgressBar) imageLayout
					.findViewById(R.id.loading);
			String imgUrl = urls[position];
			// 采用imageLoader加载图片
			if (imgUrl.startsWith("http://")) {
				String imageUrl=imgUrl+"!"+screenWidth+"x"+imageHeight;
				imageLoader
						.displayImage(
								imageUrl,
								imageView,
								displayOptions,
								new ImageLoadingProgressListener(this, spinner));
			} else {
				// 本地加载图片
				Bitmap bitmap = decodeThumbnail(imgUrl);
				imageView.setImageBitmap(bitmap);
			}

			((ViewPager) view).addView(imageLayout, 0);
			return imageLayout;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container)
					.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// Nothing is saved, so restoreState has nothing to read back.
			return null;
		}

	}

	/**
	 * 设置主图
	 */
	private class ImageSetMainTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			return requestSetCover(params);
		}

		@Override
		protected void onPostExecute(String result) {
			onSetCoverResult(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoading();
		}

		/**
		 * The parameters are positional: params[0] is the image id and params[1] is the resource
		 * code.
		 */
		protected String requestSetCover(String... params) {
			Request request = Request.getInstant();
			request.setParameter("id", params[0]);
			request.setParameter("resourceCode", params[1]);
			String result = ApiClient.postRentForText(
					ImagePageActivity.this,
					"/m/images/setImageAsCover.json", request,
					App.getInstance());
			return result;
		}

		protected void onSetCoverResult(String result) {
			super.onPostExecute(result);
			hideLoading();
			// A null or empty reply parses to null and shows the generic error dialog; a missing
			// feedback object is handled the same way below.
			Response response = ApiClient.gson.fromJson(result, Response.class);
			if (response == null) {
				CommonUtils.showErrorDialogByResId(
						ImagePageActivity.this,
						R.string.operation_error);
				return;
			}
			FeedBack feedBack = response.getFeedback();
			if (feedBack == null) {
				CommonUtils.showErrorDialogByResId(
						ImagePageActivity.this,
						R.string.operation_error);
				return;
			}
			String flag = feedBack.getResult();
			if (!TextUtils.isEmpty(flag) && "success".equalsIgnoreCase(flag)) {
				// 通知页面更新图片
				Intent intent = new Intent();
				// Only the result intent is set; the activity stays open, and the caller receives
				// mainPosition once the user leaves.
				intent.putExtra("mainPosition", position);
				setResult(Activity.RESULT_OK, intent);
				CommonUtils.showCenteredToast(ImagePageActivity.this,
						"主图设置成功");
			} else {
				// A failure shows the server's message in a retry-style dialog and does not change
				// the activity result.
				CommonUtils.showRetryErrorDialog(
						ImagePageActivity.this,
						feedBack.getErrorMessage());
			}
		}
	}

}
