package com.braberel.xbg.lessor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.braberel.xbg.App;
import com.braberel.xbg.R;
import com.braberel.xbg.protol.ApiClient;
import com.braberel.xbg.protol.FeedBack;
import com.braberel.xbg.protol.Request;
import com.braberel.xbg.protol.Response;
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

/**
 * 资源图片Adapter
 * 
 */
public class GridOndoorAdapter extends BaseAdapter implements View.OnClickListener {
	private Context context;
	private ArrayList<HashMap<String, String>> items;
	private LayoutInflater inflater;

	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	private ImageLoadingListener imageLoadingListener = new FadeInImageListener();
	private boolean editable;
	private int selectedPosition;
	private int itemWidth;
	private int spacing;

	public GridOndoorAdapter(Context context, ImageLoader imageLoader, DisplayImageOptions imageOptions,
			ArrayList<HashMap<String, String>> items) {
		this.context = context;
		this.imageLoader = imageLoader;
		this.displayOptions = imageOptions;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		// For a 720 px wide screen this is 720 / 3 - 50 = 190, the first image dimension on both
		// paths.
		this.itemWidth = CommonUtils.getScreenSize(this.context)[0] / 3 -50;
		// getDimensionPixelSize rounds to whole pixels, e.g. 150.6 gives 151, and the result is
		// the second image dimension.
		spacing = context.getResources().getDimensionPixelSize(R.dimen.interval_100);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GridItemViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.grid_adapter_item, null);
			holder = new GridItemViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.image_grid_adapter_item);
			holder.deleteButton = (ImageButton) convertView.findViewById(R.id.imgbtn_grid_adapter_item_delete);
			// The holder stored as the tag lets a recycled view skip the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (GridItemViewHolder) convertView.getTag();
		}
		HashMap<String, String> map = items.get(position);
		String imageUrl = map.get("imageUrl");
		String imageUrl4Load = new StringBuilder(String.valueOf(imageUrl)).append("!").append(itemWidth).append("x")
				.append(spacing).toString();
		if (!TextUtils.isEmpty(imageUrl) && imageUrl.startsWith("http://")) {
			// 网络图片
			imageLoader.displayImage(imageUrl4Load, holder.imageView, displayOptions, imageLoadingListener);
		} else {
			// 本地图片
			Bitmap localBitmap = loadLocalBitmap(imageUrl);
			holder.imageView.setImageBitmap(localBitmap);
		}
		holder.deleteButton.setVisibility(editable ? View.VISIBLE : View.GONE);
		// The button's tag is refreshed on each bind since recycled views keep the old row's
		// position.
		holder.deleteButton.setTag(position);
		holder.deleteButton.setOnClickListener(this);
		return convertView;
	}

	/**
	 * Stores the flag only; visible rows pick it up when getView runs again.
	 */
	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	private Bitmap loadLocalBitmap(String imageUrl) {
		return CommonUtils.decodeScaledBitmap(imageUrl, itemWidth, spacing);
	}

	@Override
	public void onClick(View view) {
		if(view.getId() == R.id.imgbtn_grid_adapter_item_delete){
			// The delete task captures the row at this index when it is created, so a later tap
			// does not change which row it removes.
			selectedPosition = (Integer)view.getTag();
			String imageUrl = items.get(selectedPosition).get("imageUrl");
			String imgId =  items.get(selectedPosition).get("imgId");
			if (!TextUtils.isEmpty(imageUrl) && imageUrl.startsWith("http://")) {
				new ImageDelTask().execute(imgId);
			}else{
				// Removing by index shifts later rows down by one, and the refresh rebinds them
				// with their new position tags.
				items.remove(selectedPosition);
				notifyDataSetChanged();
			}			
		}
	}

	private class GridItemViewHolder {
		private ImageView imageView;
		private ImageButton deleteButton;
	}

	private class FadeInImageListener extends SimpleImageLoadingListener {
		List<String> loadedUrls = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// Each distinct URI fades in only on its first successful load for this listener.
				boolean isFirstDisplay = !loadedUrls.contains(imageUri);
				if (isFirstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 10);
					loadedUrls.add(imageUri);
				}
			}
		}
	}
	private class ImageDelTask extends AsyncTask<String, Void, String> {
		/**
		 * Captured at construction, after onClick has set selectedPosition.
		 */
		private final HashMap<String, String> item = items.get(selectedPosition);

		@Override
		protected String doInBackground(String... params) {
			String json = deleteImage(params);
			return json;
		}

		@Override
		protected void onPostExecute(String responseBody) {
			handleDeleteResponse(responseBody);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected String deleteImage(String... params) {
			Request request = Request.getInstant();
			request.setParameter("userId", App.getInstance().getCacheObject().getLeaseCustNo());
			request.setParameter("id", params[0]);
			// Sends the cached lessor number as userId and the image id as id; the reply body goes
			// to onPostExecute on the main thread.
			String json = ApiClient.postRentForText(context, "/m/images/removeImageById.json", request, App.getInstance());
			return json;
		}

		protected void handleDeleteResponse(String responseBody) {
			super.onPostExecute(responseBody);
			Response resp = ApiClient.gson.fromJson(responseBody, com.braberel.xbg.protol.Response.class);
			if (resp == null) {
				CommonUtils.showErrorDialogByResId(context, R.string.operation_error);
			} else {
				FeedBack feedback = resp.getFeedback();
				if (feedback == null) {
					CommonUtils.showErrorDialogByResId(context, R.string.operation_error);
				} else {
					String result = feedback.getResult();
					// Success is matched ignoring case; any other result shows the server's
					// message in a retry dialog.
					if (!TextUtils.isEmpty(result) && "success".equalsIgnoreCase(result)) {
						// Removal by contents finds the captured row wherever it now sits; with
						// two equal maps, the first one is removed.
						items.remove(item);
						notifyDataSetChanged();
					} else {
						CommonUtils.showRetryErrorDialog(context, feedback.getErrorMessage());
					}
				}
			}
		}
	}  
}
