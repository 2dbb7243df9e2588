/*
 * Binds a user's finished remarks (title, rating, sub-scores, text, up to three images and a date)
 * from string maps into a sticky-header list whose rows all share one header. The adapter is also
 * the click listener for each row's title, images and delete icon, telling them apart by view id
 * and reading the row from the view's position tag. Deleting goes through a confirmation dialog,
 * then DelteRemarkTask posts the request off the UI thread and, on success, removes the row at
 * selectedPosition and swaps between the list and the empty layout.
 */
package com.braberel.xbg.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braberel.xbg.App;
import com.braberel.xbg.R;
import com.braberel.xbg.activity.ImagePageActivity;
import com.braberel.xbg.activity.SearchDetailActivity;
import com.braberel.xbg.protol.ApiClient;
import com.braberel.xbg.protol.FeedBack;
import com.braberel.xbg.protol.Request;
import com.braberel.xbg.protol.Response;
import com.braberel.xbg.stickylistheaders.StickyListHeadersAdapter;
import com.braberel.xbg.stickylistheaders.StickyListHeadersListView;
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

public class RemarkFinishAdapter extends BaseAdapter implements View.OnClickListener, StickyListHeadersAdapter {

	private Context context;

	/**
	 * The row list is read by getView and onClick and shrunk by DelteRemarkTask on a successful
	 * delete.
	 */
	ArrayList<HashMap<String, String>> data;
	private LayoutInflater inflater;

	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;

	/**
	 * One listener instance is shared by every image load, so its record of already-faded URLs
	 * spans all rows.
	 */
	private ImageLoadingListener imageLoadingListener = new FadeInImageListener();

	private StickyListHeadersListView listView;
	private LinearLayout emptyLayout;
	/**
	 * Index of the row the delete task removes on success; it must name the deleted row before the
	 * task finishes, since handleDeleteResult removes by this index rather than by the id sent.
	 */
	int selectedPosition;
	/**
	 * Which of the three images was tapped (0, 1 or 2); onClick sets it right before showImagePage
	 * reads it.
	 */
	private int selectedImageIndex;

	public RemarkFinishAdapter(Context context, LinearLayout emptyLayout, StickyListHeadersListView listView,
			ImageLoader imageLoader, DisplayImageOptions displayOptions, ArrayList<HashMap<String, String>> data) {
		this.context = context;
		this.data = data;
		this.inflater = LayoutInflater.from(context);

		this.imageLoader = imageLoader;
		this.displayOptions = displayOptions;
		this.emptyLayout = emptyLayout;
		this.listView = listView;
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
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RemarkViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.remark_finish_adapter, null);

			holder = new RemarkViewHolder();

			holder.titleView = (TextView) convertView.findViewById(R.id.tv_remark_finish_adapter_title);
			holder.titleLayout = (RelativeLayout) convertView.findViewById(R.id.rela_remark_finish_title);
			// The title's click listener is set once at inflation; the position tag it relies on
			// is refreshed on every bind.
			holder.titleLayout.setOnClickListener(this);
			holder.ratingBar = (RatingBar) convertView.findViewById(R.id.rat_remark);
			holder.deleteButton = (ImageView) convertView.findViewById(R.id.img_remark_finish_delete);
			holder.msgView = (TextView) convertView.findViewById(R.id.tv_remark_finish_adapter_msg);
			holder.ratingText = (TextView) convertView.findViewById(R.id.tv_remark_finish_adapter_syg);
			holder.trafficView = (TextView) convertView.findViewById(R.id.tv_remark_finish_adapter_traffic);
			holder.environmentView = (TextView) convertView.findViewById(R.id.tv_remark_finish_adapter_environment);
			holder.serviceView = (TextView) convertView.findViewById(R.id.tv_remark_finish_adapter_service);
			holder.facilityView = (TextView) convertView.findViewById(R.id.tv_remark_finish_adapter_facility);
			holder.image1View = (ImageView) convertView.findViewById(R.id.img1_remark_finish);
			holder.image2View = (ImageView) convertView.findViewById(R.id.img2_remark_finish);
			holder.image3View = (ImageView) convertView.findViewById(R.id.img3_remark_finish);
			holder.dateView = (TextView) convertView.findViewById(R.id.tv_remark_finish_date);

			convertView.setTag(holder);
		} else {
			holder = (RemarkViewHolder) convertView.getTag();
		}

		if (data != null && data.size() > 0) {
			// Each image's tag holds the row position so onClick can find its row; the tapped slot
			// comes from the view id.
			holder.image1View.setTag(position);
			holder.image1View.setOnClickListener(this);
			holder.image2View.setTag(position);
			holder.image2View.setOnClickListener(this);
			holder.image3View.setTag(position);
			holder.image3View.setOnClickListener(this);

			HashMap<String, String> map = data.get(position);
			holder.titleView.setText(map.get("remark_title"));

			String defaultIndexVal = map.get("ratbar");
			// The rating text must parse as a float, for example "4.5" gives a 4.5 rating. An
			// empty value clears the bar.
			if (!TextUtils.isEmpty(defaultIndexVal)) {
				holder.ratingBar.setRating(Float.valueOf(defaultIndexVal));
			} else {
				holder.ratingBar.setRating(0);
			}

			String rat = map.get("remark_msg");
			holder.msgView.setText(rat);
			// The raw rating string is shown as text, unparsed.
			holder.ratingText.setText(map.get("ratbar"));
			// String concatenation turns a missing sub-score into the word "null" after its label.
			holder.trafficView.setText("交通：" + map.get("remark_traffic"));
			holder.environmentView.setText("环境：" + map.get("remark_environment"));
			holder.serviceView.setText("服务：" + map.get("remark_service"));
			holder.facilityView.setText("配套：" + map.get("remark_facility"));

			// comma-separated list of up to three image urls
			String imgUrl = map.get("img_url");

			// With no URLs the three slots still show the default image but are disabled, so
			// tapping them doesn't open the image pager.
			if (TextUtils.isEmpty(imgUrl)) {
				holder.image1View.setImageResource(R.drawable.img_default_min);
				holder.image2View.setImageResource(R.drawable.img_default_min);
				holder.image3View.setImageResource(R.drawable.img_default_min);
				holder.image1View.setVisibility(View.VISIBLE);
				holder.image2View.setVisibility(View.VISIBLE);
				holder.image3View.setVisibility(View.VISIBLE);

				holder.image1View.setEnabled(false);
				holder.image2View.setEnabled(false);
				holder.image3View.setEnabled(false);
			} else {
				// split drops trailing empty strings, so "a,b," counts as two URLs and shows two
				// images; INVISIBLE keeps the unused slots' space so the layout doesn't shift.
				String[] arrs = imgUrl.split(",");
				if (arrs.length == 1) {
					holder.image1View.setVisibility(View.VISIBLE);
					holder.image2View.setVisibility(View.INVISIBLE);
					holder.image3View.setVisibility(View.INVISIBLE);
					holder.image1View.setEnabled(true);
					holder.image2View.setEnabled(false);
					holder.image3View.setEnabled(false);

					imageLoader.displayImage(arrs[0], holder.image1View, displayOptions, imageLoadingListener);
				} else if (arrs.length == 2) {
					holder.image1View.setVisibility(View.VISIBLE);
					holder.image2View.setVisibility(View.VISIBLE);
					holder.image3View.setVisibility(View.INVISIBLE);

					holder.image1View.setEnabled(true);
					holder.image2View.setEnabled(true);
					holder.image3View.setEnabled(false);

					imageLoader.displayImage(arrs[0], holder.image1View, displayOptions, imageLoadingListener);
					imageLoader.displayImage(arrs[1], holder.image2View, displayOptions, imageLoadingListener);
				} else {
					holder.image1View.setVisibility(View.VISIBLE);
					holder.image2View.setVisibility(View.VISIBLE);
					holder.image3View.setVisibility(View.VISIBLE);

					holder.image1View.setEnabled(true);
					holder.image2View.setEnabled(true);
					holder.image3View.setEnabled(true);

					imageLoader.displayImage(arrs[0], holder.image1View, displayOptions, imageLoadingListener);
					imageLoader.displayImage(arrs[1], holder.image2View, displayOptions, imageLoadingListener);
					imageLoader.displayImage(arrs[2], holder.image3View, displayOptions, imageLoadingListener);
				}
			}

			String date = map.get("remark_date");
			holder.dateView.setText(date);

			holder.deleteButton.setTag(position);
			// Tags are refreshed on every bind because recycled rows keep the previous row's
			// position.
			holder.titleLayout.setTag(position);
			holder.deleteButton.setOnClickListener(this);

		}

		return convertView;
	}

	private final class RemarkViewHolder {
		private RelativeLayout titleLayout;
		private TextView titleView;
		private RatingBar ratingBar;
		private ImageView deleteButton;
		private TextView msgView;
		private TextView ratingText;
		private TextView trafficView;
		private TextView environmentView;
		private TextView serviceView;
		private TextView facilityView;
		private ImageView image1View;
		private ImageView image2View;
		private ImageView image3View;
		private TextView dateView;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		// A new header view is inflated on each call; convertView is never reused.
		convertView = inflater.inflate(R.layout.order_list_header, null);
		return convertView;
	}

	// every row shares the same header
	@Override
	public long getHeaderId(int position) {
		return 0x1234;
	}

	private class FadeInImageListener extends SimpleImageLoadingListener {
		final List<String> loadedUrls = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// A null bitmap is skipped. The 10 ms fade plays only the first time a URI finishes
			// loading, so rebinding a recycled row to an already seen image shows it at once.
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

	@Override
	public void onClick(View v) {
		// Every case reads the row position from the view's tag, which getView set as an Integer;
		// "" + tag turns it into text for Integer.valueOf.
		int js = v.getId();
		switch (js) {
		case R.id.rela_remark_finish_title:
			int titl_title = Integer.valueOf("" + v.getTag());
			HashMap<String, String> map = data.get(titl_title);
			Intent titleIntent = new Intent();
			// The detail screen gets the row's "resourceCode" and "title" values; "title" is a
			// different key from the "remark_title" shown in the row.
			titleIntent.putExtra("resourceCode", map.get("resourceCode"));
			titleIntent.putExtra("resource_title", map.get("title"));
			titleIntent.setClass(context, SearchDetailActivity.class);
			context.startActivity(titleIntent);
			break;
		case R.id.img_remark_finish_delete:
			// The row position, as text, is what the confirmation dialog carries forward.
			showDeleteConfirm("" + v.getTag());
			break;
		case R.id.img1_remark_finish:
			// Set before the call, since showImagePage reads the field rather than a parameter.
			selectedImageIndex = 0;
			showImagePage(Integer.valueOf("" + v.getTag()));
			break;
		case R.id.img2_remark_finish:
			selectedImageIndex = 1;
			showImagePage(Integer.valueOf("" + v.getTag()));
			break;
		case R.id.img3_remark_finish:
			selectedImageIndex = 2;
			showImagePage(Integer.valueOf("" + v.getTag()));
			break;
		default:
			break;
		}
	}

	/**
	 * Opens the image pager with every url of row i. "image_position" gets the tapped image's
	 * index. If the row has no urls, nothing opens. Any exception is swallowed, so a bad row opens nothing.
	 */
	private void showImagePage(int i) {
		try {
			HashMap<String, String> map = data.get(i);
			String imgUrl = map.get("img_url");
			if (!TextUtils.isEmpty(imgUrl)) {
				// Same split as getView, so the pager's indexes line up with the three thumbnails.
				String[] arrs = imgUrl.split(",");
				Intent intent = new Intent();
				Bundle bd1 = new Bundle();
				bd1.putInt("image_position", selectedImageIndex);
				bd1.putStringArray("images_url", arrs);
				intent.putExtras(bd1);
				intent.setClass(context, ImagePageActivity.class);
				context.startActivity(intent);
			}
		} catch (Exception ex) {
		}
	}

	private void showDeleteConfirm(String selectId) {
		Dialog dialog = new Dialog(context, R.style.dialog);

		View dialogView = inflater.inflate(R.layout.dialog_style, null);

		TextView textView = (TextView) dialogView.findViewById(R.id.tv_dialog_msg);
		textView.setText("您确定要删除评论?");

		Button cancleBtn = (Button) dialogView.findViewById(R.id.btn_dialog_cancel);
		cancleBtn.setText(R.string.btn_cancel);
		// The cancel and confirm listeners both get the dialog; the confirm one also gets the row
		// position text.
		cancleBtn.setOnClickListener(new DismissDialogListener(this, dialog));

		Button callBtn = (Button) dialogView.findViewById(R.id.btn_dialog_call);
		callBtn.setText(R.string.btn_confirm);
		callBtn.setOnClickListener(new DeleteRemarkClickListener(this, dialog, selectId));

		dialog.setContentView(dialogView);
		// Not cancelable, so the back key and outside taps leave it open until a button listener
		// acts on it.
		dialog.setCancelable(false);
		dialog.show();
	}

	class DelteRemarkTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			// Runs on the background thread; the response body text goes to onPostExecute.
			return requestDelete(params);
		}

		@Override
		protected void onPostExecute(String responseBody) {
			handleDeleteResult(responseBody);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The loading indicator shown here is hidden first thing in handleDeleteResult.
			CommonUtils.showLoading(context);
		}

		protected String requestDelete(String... params) {

			Request request = Request.getInstant();
			// The first argument is sent as the "id" parameter.
			request.setParameter("id", params[0]);

			String respBody = ApiClient.postForText(context, "/account/center/comment/delete.json", request,
					App.getInstance());

			return respBody;
		}

		protected void handleDeleteResult(String resp) {
			super.onPostExecute(resp);
			// Hiding the indicator before parsing means it disappears on every outcome, including
			// errors.
			CommonUtils.hideLoading();

			// Gson returns null for a null or empty body, which the next check reports as an
			// operation error.
			Response respObj = ApiClient.gson.fromJson(resp, Response.class);

			if (respObj == null) {
				CommonUtils.showErrorDialogByResId(context, R.string.operation_error);
				return;
			}

			FeedBack feedback = respObj.getFeedback();

			if (feedback == null) {
				CommonUtils.showErrorDialogByResId(context, R.string.operation_error);
			} else {
				String result = feedback.getResult();
				// The result is compared case-insensitively, so "SUCCESS" also counts; anything
				// else shows the server's error message.
				if (!TextUtils.isEmpty(result) && "success".equalsIgnoreCase(result)) {

					// Removes by selectedPosition, not by the id that was posted.
					data.remove(selectedPosition);

					// An emptied list hides the list view and shows the empty layout instead.
					if (data != null && data.size() > 0) {
						listView.setVisibility(View.VISIBLE);
						emptyLayout.setVisibility(View.GONE);
					} else {
						emptyLayout.setVisibility(View.VISIBLE);
						listView.setVisibility(View.GONE);
					}

					notifyDataSetChanged();
				} else {
					CommonUtils.showErrorDialog(context, feedback.getErrorMessage());
				}
			}
		}
	}
}
