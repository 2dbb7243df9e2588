/*
 * Binds the user's favourited listings to rows and lets the heart remove a listing after
 * confirmation. getView fills each row from a map of strings and stores the row position on the
 * heart; onClick records that position in selectedPosition, looks up the resource code and shows a
 * confirmation dialog. The dialog's confirm button is handed to MyCollectCancelListener.
 * CancelCollectTask posts the delete request and, when the server reports "success", removes the
 * row at selectedPosition from the shared list and refreshes the view.
 */
package com.braberel.xbg.adapter;

import android.app.Dialog;
import android.content.Context;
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

/**
 * 适配器
 */
public class MyCollectAdapter extends BaseAdapter implements View.OnClickListener, StickyListHeadersAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Values are strings, so a missing key reads as null rather than the text "null".
	 */
	private ArrayList<HashMap<String, String>> data;
	private int intervalPx;
	// 获得屏幕的宽度
	private int screenWidth;
	
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;

	/**
	 * Row of the last heart tapped; CancelCollectTask reads it when its response arrives and
	 * removes that index.
	 */
	private int selectedPosition;
	
	public MyCollectAdapter(Context context, ImageLoader imageLoader, DisplayImageOptions displayOptions, ArrayList<HashMap<String, String>> data) {
		this.context = context;
		this.imageLoader = imageLoader;
		this.displayOptions = displayOptions;
		this.data = data;
		inflater = LayoutInflater.from(context);

		// Second number of the image size suffix built in getView; width comes from the screen
		// size.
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
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyCollectViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.mycollect_adapter, null);
			holder = new MyCollectViewHolder();
			holder.thumb = (ImageView) convertView.findViewById(R.id.imgview_mycollect_adapter);
			holder.collectIcon = (ImageView) convertView.findViewById(R.id.imgview_mycollect_adapter_collect);
			// 价格
			holder.priceView = (TextView) convertView.findViewById(R.id.price_mycollect_adapter);
			// 房源标题
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_adapter_house_title);

			holder.tag1 = (TextView) convertView.findViewById(R.id.tv_adapter_tag1);
			holder.tag2 = (TextView) convertView.findViewById(R.id.tv_adapter_tag2);
			holder.tag3 = (TextView) convertView.findViewById(R.id.tv_adapter_tag3);
			holder.tag4 = (TextView) convertView.findViewById(R.id.tv_adapter_tag4);
			holder.tag5 = (TextView) convertView.findViewById(R.id.tv_adapter_tag5);
			holder.tag6 = (TextView) convertView.findViewById(R.id.tv_adapter_tag6);

			convertView.setTag(holder);

		} else {
			holder = (MyCollectViewHolder) convertView.getTag();
		}
		// Reset on every bind because a recycled view may now show another position.
		holder.collectIcon.setTag(position);
		holder.collectIcon.setOnClickListener(this);

		HashMap<String, String> map = data.get(position);
		String url = map.get("img_url");
		String smallURL = url + "!" + screenWidth + "x" + intervalPx;
		// smallURL is built first but used only in the else branch. cancelDisplayTask stops any
		// load still pending for this recycled view, so it cannot later replace the placeholder.
		if (TextUtils.isEmpty(url)) {
			imageLoader.cancelDisplayTask(holder.thumb);
			holder.thumb.setImageResource(R.drawable.img_default_max);
		} else {
			imageLoader.displayImage(smallURL, holder.thumb, displayOptions, imageLoadingListener);
		}
		
		String title = map.get("title") + "";
		holder.titleView.setText(title);
		String price = map.get("price");
		holder.priceView.setText(price);

		String resourceType = map.get("resourceType");
		String rent_type = map.get("rentType");
		String community = map.get("resource_sub");
		String totalFloat = map.get("floor_total");
		String galleryful = map.get("galleryful");
		String num = map.get("resourceNum");
		String mj = map.get("resourceArea");

		// Each tag is set on every bind, to "" when the value is empty or missing, so a recycled
		// row never keeps text from another listing.
		if (!TextUtils.isEmpty(rent_type)) {
			holder.tag2.setText(rent_type);
		} else {
			holder.tag2.setText("");
		}
		if (!TextUtils.isEmpty(community)) {
			holder.tag3.setText(community);
		} else {
			holder.tag3.setText("");
		}
		if (!TextUtils.isEmpty(totalFloat)) {
			holder.tag4.setText(totalFloat);
		} else {
			holder.tag4.setText("");
		}
		// Only resourceType "4" shows the "resourceNum" count in tag5 and hides tag6. Example:
		// resourceType "2", galleryful "8" and resourceArea "120.5" give "适宜8人" in tag5, and
		// getIntegerPart("120.5") followed by " ㎡" in tag6.
		if (TextUtils.isEmpty(resourceType) || !"4".equals(resourceType)) {
			if (!TextUtils.isEmpty(galleryful)) {
				holder.tag5.setText("适宜" + galleryful + "人");
			} else {
				holder.tag5.setText("");
			}
			holder.tag6.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(mj)) {
				holder.tag6.setText(CommonUtils.getIntegerPart(mj) + " ㎡");
			} else {
				holder.tag6.setText("");
			}
		} else {
			if (!TextUtils.isEmpty(num)) {
				holder.tag5.setText("工位数" + num);
			} else {
				holder.tag5.setText("");
			}
			holder.tag6.setVisibility(View.GONE);
		}

		return convertView;
	}
	
	/**
	 * Per-row cache of child views, stored as the row view's tag.
	 */
	public final class MyCollectViewHolder {
		
		private ImageView thumb;
		private ImageView collectIcon;
		private TextView priceView, titleView;
		
		private TextView tag1, tag2, tag3, tag4, tag5, tag6;
	}
	
	/**
	 * Fades an image in over 10 ms only on the first completed load of its URI; later loads of the
	 * same URI show it directly. The list only grows.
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
	 * One instance serves every row, so the first-load record covers the whole list.
	 */
	private ImageLoadingListener imageLoadingListener = new LoadingAnimListener();

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		// Inflates a new header on each call and ignores convertView.
		convertView = inflater.inflate(R.layout.order_list_header, null);
		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		// The same id for every position keeps all rows under one header.
		return 0x1234;
	}

	@Override
	public void onClick(View v) {
		// Only the heart icon is handled; any other view reaching this listener does nothing.
		switch (v.getId()) {
		case R.id.imgview_mycollect_adapter_collect:
			selectedPosition = (Integer) v.getTag();
			// The tag set in getView selects the row, and its "resourceCode" is passed on to the
			// dialog.
			String resourceCode = data.get(selectedPosition).get("resourceCode");
			showCancelDialog("是否取消收藏当前房源?", resourceCode);
			break;
		default:
			break;
		}
	}
	
	class CancelCollectTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			return postCancelRequest(params);
		}

		/**
		 * Runs off the UI thread: posts the resource code as "content" to the delete endpoint and
		 * returns the raw response text.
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

		/**
		 * Gson yields null for an empty or null body, which gives the generic error, as does a
		 * missing feedback. "success" is matched case-insensitively; any other result shows the
		 * server's error message.
		 */
		protected void handleCancelResponse(String result) {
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
						CommonUtils.showCenteredToast(context, "取消成功");
						// selectedPosition is an int, so this is remove-by-index. Later rows shift
						// up by one and pick up their new positions when notifyDataSetChanged
						// rebinds them.
						data.remove(selectedPosition);
						MyCollectAdapter.this.notifyDataSetChanged();
					} else {
						CommonUtils.showErrorDialog(context, fb.getErrorMessage());
					}
				}
			}
		}
	}

	
	/**
	 * Back cannot close this dialog, so only the two button listeners can. Both receive this
	 * adapter and the dialog; the confirm listener also gets the resource code.
	 */
	private void showCancelDialog(String message, final String resourceCode) {
		final Dialog dialog = new Dialog(context, R.style.dialog);
		View view = inflater.inflate(R.layout.dialog_style, null);
		TextView msgView = (TextView) view.findViewById(R.id.tv_dialog_msg);
		msgView.setText(message);
		Button canceBtn = (Button) view.findViewById(R.id.btn_dialog_cancel);
		canceBtn.setText(R.string.btn_cancel);
		canceBtn.setOnClickListener(new MyCollectDismissListener(this, dialog));

		Button callBtn = (Button) view.findViewById(R.id.btn_dialog_call);
		callBtn.setText(R.string.btn_confirm);
		callBtn.setOnClickListener(new MyCollectCancelListener(this, dialog, resourceCode));
		dialog.setContentView(view);
		dialog.setCancelable(false);
		dialog.show();
	}
}
