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
public class GridIndoorAdapter extends BaseAdapter implements View.OnClickListener {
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


	public GridIndoorAdapter(Context context, ImageLoader imageLoader, DisplayImageOptions imageOptions,
			ArrayList<HashMap<String, String>> items) {
		this.context = context;
		this.imageLoader = imageLoader;
		this.displayOptions = imageOptions;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		// A third of the screen width less 50 px, e.g. 1080 / 3 - 50 = 310; it is the first
		// dimension for both network and local images.
		this.itemWidth = CommonUtils.getScreenSize(this.context)[0] / 3 -50;
		// The cast truncates the float pixel size, so 150.75 becomes 150; this is the second image
		// dimension, after itemWidth.
		spacing = (int) context.getResources().getDimension(R.dimen.interval_100);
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
		// Every row reports id 0, so rows are told apart only by position.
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
			convertView.setTag(holder);
		} else {
			holder = (GridItemViewHolder) convertView.getTag();
		}
		HashMap<String, String> map = items.get(position);
		String imageUrl = map.get("imageUrl");
		if (!TextUtils.isEmpty(imageUrl) && imageUrl.startsWith("http://")) {
			// 网络图片
			String imageUrl4Load = new StringBuilder(imageUrl).append("!").append(itemWidth).append("x").append(spacing)
					.toString();
			imageLoader.displayImage(imageUrl4Load, holder.imageView, displayOptions, imageLoadingListener);
		} else {
			// 本地图片
			Bitmap localBitmap = loadLocalBitmap(imageUrl);
			holder.imageView.setImageBitmap(localBitmap);
		}
		holder.deleteButton.setVisibility(editable ? View.VISIBLE : View.GONE);
		// Re-tagged on every bind because a recycled button still holds the position of the row it
		// showed before, and onClick reads this tag to find the row.
		holder.deleteButton.setTag(position);
		holder.deleteButton.setOnClickListener(this);
		return convertView;
	}

	private Bitmap loadLocalBitmap(String imageUrl) {
		return CommonUtils.decodeScaledBitmap(imageUrl, itemWidth, spacing);
	}

	/**
	 * Only stores the flag; the buttons change when getView next runs, e.g. after
	 * notifyDataSetChanged.
	 */
	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	@Override
	public void onClick(View view) {
		if(view.getId() == R.id.imgbtn_grid_adapter_item_delete){
			// The delete task holds the row's own map, so a tap on another row before the server
			// answers does not change which row is removed.
			selectedPosition = (Integer)view.getTag();
			String imageUrl = items.get(selectedPosition).get("imageUrl");
			String imgId =  items.get(selectedPosition).get("imgId");
			if (!TextUtils.isEmpty(imageUrl) && imageUrl.startsWith("http://")) {
				new ImageDelTask().execute(imgId);
			}else{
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
		/**
		 * Entries are only ever added, so each distinct URI fades in once and later loads of it
		 * show at once.
		 */
		List<String> loadedUrls = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean isFirstDisplay = !loadedUrls.contains(imageUri);
				if (isFirstDisplay) {
					// Fades the view in over 10 ms.
					FadeInBitmapDisplayer.animate(imageView, 10);
					loadedUrls.add(imageUri);
				}
			}
		}
	}
	private class ImageDelTask extends AsyncTask<String, Void, String> {
		/**
		 * Initialized when onClick builds the task, so it reads selectedPosition as just set
		 * there.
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
			String json = ApiClient.postRentForText(context, "/m/images/removeImageById.json", request, App.getInstance());
			return json;
		}

		protected void handleDeleteResponse(String responseBody) {
			super.onPostExecute(responseBody);
			// Gson returns null for a null or empty body, which leads to the error dialog.
			Response resp = ApiClient.gson.fromJson(responseBody, com.braberel.xbg.protol.Response.class);
			if (resp == null) {
				CommonUtils.showErrorDialogByResId(context, R.string.operation_error);
			} else {
				FeedBack feedback = resp.getFeedback();
				if (feedback == null) {
					CommonUtils.showErrorDialogByResId(context, R.string.operation_error);
				} else {
					String result = feedback.getResult();
					if (!TextUtils.isEmpty(result) && "success".equalsIgnoreCase(result)) {
						// remove(Object) drops the first map equal by contents to the captured
						// one, so the right row goes even after earlier rows have shifted; of two
						// identical maps, the earlier one is removed.
						items.remove(item);
						notifyDataSetChanged();
					} else {
						// Any other result, including a missing one, shows the server's message in
						// a retry dialog.
						CommonUtils.showRetryErrorDialog(context, feedback.getErrorMessage());
					}
				}
			}
		}
	}  
}
