/*
 * Binds a list of listing maps to rows showing a thumbnail, title, price, tag labels and a
 * favourite heart, and lets the heart add or remove the listing from the account's favourites.
 * getView reads each row's map and stores the row position on the heart; onClick either starts
 * login (only from SearchResultActivity) or calls toggleCollect. toggleCollect starts
 * AddCollectTask at once for an unfavourited row, or shows a confirmation dialog whose confirm
 * button is handed to CancelCollectClickListener with the resource code. Both tasks post in the
 * background and, when the server reports "success", rewrite the row's "isCollect" value in the
 * shared list and refresh the view.
 */
package com.braberel.xbg.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.braberel.xbg.App;
import com.braberel.xbg.R;
import com.braberel.xbg.activity.LoginActivity;
import com.braberel.xbg.activity.SearchResultActivity;
import com.braberel.xbg.protol.ApiClient;
import com.braberel.xbg.protol.FeedBack;
import com.braberel.xbg.protol.Request;
import com.braberel.xbg.protol.Response;
import com.braberel.xbg.stickylistheaders.StickyListHeadersAdapter;
import com.braberel.xbg.utils.CommonUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class IndexAdapter extends BaseAdapter implements View.OnClickListener, StickyListHeadersAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Rows are held by reference, so the "isCollect" values the tasks write back land in the
	 * caller's own maps.
	 */
	private ArrayList<HashMap<String, Object>> data;
	/**
	 * Second number of the size suffix appended to image URLs in getView; read once from
	 * resources.
	 */
	private int intervalPx;
	// 获得屏幕的宽度
	private int screenWidth;

	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;

	/**
	 * Row whose collect icon was tapped last. The cancel task reads it when its response arrives,
	 * so the row updated is whichever position it holds at that moment.
	 */
	private int selectedPosition;

	/**
	 * The image loader and display options come from the caller and are reused for every row;
	 * screen width and the dimension are computed once here, not per row.
	 */
	public IndexAdapter(Context context, ImageLoader imageLoader, DisplayImageOptions displayOptions,
			ArrayList<HashMap<String, Object>> data) {
		this.context = context;
		this.data = data;
		inflater = LayoutInflater.from(context);
		this.imageLoader = imageLoader;
		this.displayOptions = displayOptions;
		intervalPx = context.getResources().getDimensionPixelSize(R.dimen.interval_172);
		screenWidth = CommonUtils.getScreenSize(context)[0];
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids do not tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		IndexViewHolder holder = null;
		if (convertView == null) {
			// Inflated without a parent; the holder caches the child views so a recycled row skips
			// the findViewById lookups.
			convertView = inflater.inflate(R.layout.index_adapter, null);
			holder = new IndexViewHolder();
			holder.thumb = (ImageView) convertView.findViewById(R.id.imgview_index_adapter);
			holder.collectIcon = (ImageView) convertView.findViewById(R.id.imgview_index_adapter_collect);
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_adapter_house_title);
			holder.priceView = (TextView) convertView.findViewById(R.id.price_index_adapter);

			holder.tag1 = (TextView) convertView.findViewById(R.id.tv_adapter_tag1);
			holder.tag2 = (TextView) convertView.findViewById(R.id.tv_adapter_tag2);
			holder.tag3 = (TextView) convertView.findViewById(R.id.tv_adapter_tag3);
			holder.tag4 = (TextView) convertView.findViewById(R.id.tv_adapter_tag4);
			holder.tag5 = (TextView) convertView.findViewById(R.id.tv_adapter_tag5);

			convertView.setTag(holder);
		} else {
			holder = (IndexViewHolder) convertView.getTag();
		}

		HashMap<String, Object> map = data.get(position);
		// Concatenating with "" turns a missing value into the text "null", which is not "yes", so
		// only an exact "yes" shows the selected heart.
		String isCollect = map.get("isCollect") + "";
		if (TextUtils.isEmpty(isCollect) || !"yes".equals(isCollect)) {
			holder.collectIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.home_love_nore));
		} else {
			holder.collectIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.home_love_sel));
		}
		// onClick reads this tag to find the row's map; it is reset on every bind because a
		// recycled view may now show a different position.
		holder.collectIcon.setTag(position);
		holder.collectIcon.setOnClickListener(this);

		String url = map.get("img_url") + "";
		// Example: img_url "x.jpg", screen width 1080 and a dimension of 516 px give
		// "x.jpg!1080x516".
		String smallURL = url + "!" + screenWidth + "x" + intervalPx;
		// The default image is set before loading so a recycled row does not keep the previous
		// row's picture while the new one loads.
		holder.thumb.setImageResource(R.drawable.img_default_max);
		if (!TextUtils.isEmpty(url)) {
			imageLoader.displayImage(smallURL, holder.thumb, displayOptions, imageLoadingListener);
		}

		String title = map.get("title") + "";
		holder.titleView.setText(title);
		String price = map.get("price") + "";
		holder.priceView.setText(price);

		// These three fall back to "" when absent, so the isEmpty checks below skip them;
		// galleryful and resourceArea use plain concatenation instead.
		String rent_type = map.get("rentTypeValue") == null ? "" : map.get("rentTypeValue") + "";
		String community = map.get("resource_sub") == null ? "" : map.get("resource_sub") + "";
		String totalFloat = map.get("floor_total") == null ? "" : map.get("floor_total") + "";
		String galleryful = map.get("galleryful") + "";
		String mj = map.get("resourceArea") + "";

		if (!TextUtils.isEmpty(rent_type)) {
			holder.tag1.setText(rent_type);
		}
		if (!TextUtils.isEmpty(community)) {
			holder.tag2.setText(community);
		}
		if (!TextUtils.isEmpty(totalFloat)) {
			holder.tag3.setText(totalFloat + "楼");
		}
		// A rent type equal to the office type name for code "4" shows the "resourceTotalNum"
		// count in tag4 and hides tag5; any other type shows capacity in tag4 and area in tag5.
		if (rent_type.equals(CommonUtils.getOfficeTypeName("4"))) {
			holder.tag4.setText("工位数" + map.get("resourceTotalNum") + "");
			holder.tag5.setVisibility(View.GONE);
		} else {
			if (!TextUtils.isEmpty(galleryful)) {
				holder.tag4.setText("适宜" + galleryful + "人");
			}
			holder.tag5.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(mj)) {
				holder.tag5.setText(CommonUtils.getIntegerPart(mj) + " ㎡");
			}
		}

		return convertView;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		// A new header view is inflated on each call; convertView is ignored.
		convertView = inflater.inflate(R.layout.order_list_header, null);
		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		// The same id for every position puts all rows under a single header.
		return 0x1234;
	}

	/**
	 * Fades an image in over 10 ms only the first time its URI finishes loading; when a row
	 * scrolls back and the same URI loads again, it appears without animation. loadedUrls is only
	 * ever added to, so it grows with each distinct URI for the adapter's lifetime.
	 */
	private class LoadingAnimListener extends SimpleImageLoadingListener {

		List<String> loadedUrls = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !loadedUrls.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 10);
					loadedUrls.add(imageUri);
				}
			}
		}
	}

	/**
	 * One instance serves every row, so loadedUrls covers the whole list.
	 */
	private ImageLoadingListener imageLoadingListener = new LoadingAnimListener();

	/**
	 * Per-row cache of child views, stored as the row view's tag.
	 */
	private final class IndexViewHolder {

		private ImageView thumb;
		private ImageView collectIcon;
		private TextView priceView, titleView;

		private TextView tag1, tag2, tag3, tag4, tag5;
	}

	@Override
	public void onClick(View v) {
		// The tag set in getView is the row position; it is stored in the field that
		// CancelCollectTask reads later.
		selectedPosition = (Integer) v.getTag();
		if (!App.getInstance().isLogin()) {
			// When logged out from any other context the tap does nothing. Login is started for
			// result with request code 4102, carrying the row position as "position".
			if (context instanceof SearchResultActivity) {
				Intent intent = new Intent();
				intent.putExtra("position", selectedPosition);
				intent.setClass(context, LoginActivity.class);
				((SearchResultActivity) context).startActivityForResult(intent, 4102);
			}
		} else {
			toggleCollect(selectedPosition);
		}
	}

	/**
	 * Favourites an unfavourited row straight away but asks for confirmation before unfavouriting.
	 * No login check is made here, and data is indexed directly, so position must lie in
	 * 0..getCount()-1.
	 */
	public void toggleCollect(int position) {
		HashMap<String, Object> map = data.get(position);
		String resourceCode = map.get("resourceCode") + "";
		String isCollect = map.get("isCollect") + "";

		if (TextUtils.isEmpty(isCollect) || !"yes".equals(isCollect)) {

			new AddCollectTask(position).execute(resourceCode);
		} else {
			// 取消收藏
			showCancelDialog("确定取消收藏当前房源吗?", resourceCode);
		}
	}

	private class AddCollectTask extends AsyncTask<String, Void, String> {

		/**
		 * Copied at construction, so later taps on other rows do not change which row this task
		 * marks.
		 */
		private final int position;

		AddCollectTask(int position) {
			this.position = position;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			return postCollectRequest(params);
		}

		/**
		 * Runs off the UI thread: sends the resource code as "content", with "type" "2", to the
		 * add endpoint and returns the raw response text.
		 */
		protected String postCollectRequest(String... params) {
			String res = "";
			String url = "/account/center/favorite/add.json";
			Request request = Request.getInstant();
			request.setParameter("content", params[0]);
			request.setParameter("type", "2");
			res = ApiClient.postForText(context, url, request, App.getInstance());

			return res;
		}

		@Override
		protected void onPostExecute(String result) {
			handleCollectResponse(result);
		}

		/**
		 * Gson yields null for an empty or null body, which takes the first error branch; a
		 * missing feedback gives the same generic error. The result is compared
		 * case-insensitively, so "SUCCESS" also counts. On success the row's map gets "yes" and
		 * notifyDataSetChanged rebinds it so the heart switches; any other result shows the
		 * server's error message.
		 */
		protected void handleCollectResponse(String result) {
			super.onPostExecute(result);
			Response resp = ApiClient.gson.fromJson(result, Response.class);
			if (null == resp) {
				CommonUtils.showErrorDialogByResId(context, R.string.operation_error);
			} else {
				FeedBack fb = resp.getFeedback();
				if (null == fb) {
					CommonUtils.showErrorDialogByResId(context, R.string.operation_error);
				} else {
					String res = fb.getResult();
					if (!TextUtils.isEmpty(res) && "success".equalsIgnoreCase(res)) {
						CommonUtils.showCenteredToast(context, "收藏成功");
						data.get(position).put("isCollect", "yes");
						IndexAdapter.this.notifyDataSetChanged();
					} else {
						CommonUtils.showErrorDialog(context, fb.getErrorMessage());
					}
				}
			}
		}
	}

	class CancelCollectTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Hidden as the first step of handleCancelResponse, before any parsing, so the
			// indicator closes on every response branch.
			CommonUtils.showLoading(context);
		}

		@Override
		protected String doInBackground(String... params) {
			return postCancelRequest(params);
		}

		/**
		 * Like the add request, but to the delete endpoint and with only "content".
		 */
		protected String postCancelRequest(String... params) {
			String res = "";
			String url = "/account/center/favorite/delete.json";
			Request request = Request.getInstant();
			request.setParameter("content", params[0]);
			res = ApiClient.postForText(context, url, request, App.getInstance());

			return res;
		}

		@Override
		protected void onPostExecute(String result) {
			handleCancelResponse(result);
		}

		protected void handleCancelResponse(String result) {
			super.onPostExecute(result);
			CommonUtils.hideLoading();
			Response resp = ApiClient.gson.fromJson(result, Response.class);
			if (null == resp) {
				CommonUtils.showErrorDialogByResId(context, R.string.operation_error);
			} else {
				FeedBack fb = resp.getFeedback();
				if (null == fb) {
					CommonUtils.showErrorDialogByResId(context, R.string.operation_error);
				} else {
					String res = fb.getResult();
					if (!TextUtils.isEmpty(res) && "success".equalsIgnoreCase(res)) {
						CommonUtils.showCenteredToast(context, "取消成功");
						// getView treats "no" like any value other than "yes", so the heart
						// reverts to unselected.
						data.get(selectedPosition).put("isCollect", "no");
						IndexAdapter.this.notifyDataSetChanged();
					} else {
						CommonUtils.showErrorDialog(context, fb.getErrorMessage());
					}
				}
			}
		}
	}

	/**
	 * The dialog cannot be dismissed with the back key, so only the two button listeners can close
	 * it. Both are given this adapter and the dialog; only the confirm listener also gets the
	 * resource code.
	 */
	private void showCancelDialog(String message, final String resourceCode) {
		final Dialog dialog = new Dialog(context, R.style.dialog);
		View view = inflater.inflate(R.layout.dialog_style, null);
		TextView msgView = (TextView) view.findViewById(R.id.tv_dialog_msg);
		msgView.setText(message);
		Button canceBtn = (Button) view.findViewById(R.id.btn_dialog_cancel);
		canceBtn.setText(R.string.btn_cancel);
		canceBtn.setOnClickListener(new DismissDialogListener2(this, dialog));

		Button callBtn = (Button) view.findViewById(R.id.btn_dialog_call);
		callBtn.setText(R.string.btn_confirm);
		callBtn.setOnClickListener(new CancelCollectClickListener(this, dialog, resourceCode));
		dialog.setContentView(view);
		dialog.setCancelable(false);
		dialog.show();
	}
}
