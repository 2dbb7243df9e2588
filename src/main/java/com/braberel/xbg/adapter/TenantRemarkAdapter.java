/*
 * Sticky-header list adapter for tenant remarks, one map of string fields per row. A row shows an
 * avatar, name, date, star rating with score, four sub-grades and the remark text. Avatars go
 * through Universal Image Loader with one shared listener that fades an image in the first time
 * its URL finishes loading. Every row reports the same header id, so all rows sit under one
 * header, which getHeaderView inflates anew on each call.
 */
package com.braberel.xbg.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.braberel.xbg.R;
import com.braberel.xbg.stickylistheaders.StickyListHeadersAdapter;
import com.braberel.xbg.widget.CircularImage;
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
import java.util.Map;

public class TenantRemarkAdapter extends BaseAdapter implements StickyListHeadersAdapter {

	private ImageLoadingListener loadingListener = new RemarkFadeInListener();

	private Context context;

	private LayoutInflater inflater;

	private ArrayList<HashMap<String, String>> remarks;

	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public TenantRemarkAdapter(Context context, ImageLoader imageLoader,
			DisplayImageOptions options,
			ArrayList<HashMap<String, String>> remarks) {
		super();
		this.context = context;
		this.remarks = remarks;
		this.inflater = LayoutInflater.from(context);
		this.imageLoader = imageLoader;
		this.options = options;
	}

	@Override
	public int getCount() {
		return remarks.size();
	}

	@Override
	public Object getItem(int position) {
		return remarks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TenantRemarkHolder holder = null;
		// A row is inflated only when none is offered for reuse; its seven views are found once
		// and kept in the holder tag.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.tenant_all_remark_adapter, null);
			holder = new TenantRemarkHolder();
			holder.avatar = (CircularImage) convertView
					.findViewById(R.id.imgtenant_adapter_head);
			holder.name = (TextView) convertView
					.findViewById(R.id.tv_tenant_adapter_name);
			holder.date = (TextView) convertView
					.findViewById(R.id.tv_tenant_adapter_date);
			holder.ratingBar = (RatingBar) convertView
					.findViewById(R.id.rat_tenant_adapter);
			holder.score = (TextView) convertView
					.findViewById(R.id.tv_tenant_adapter_score);
			holder.grade = (TextView) convertView
					.findViewById(R.id.tv_tenant_all_remark_grade);
			holder.content = (TextView) convertView
					.findViewById(R.id.tv_tenant_adapter_content);

			convertView.setTag(holder);
		} else {
			holder = (TenantRemarkHolder) convertView.getTag();
		}

		final Map<String, String> map = remarks.get(position);

		final String tenantImgUrl = map.get("image_url");
		final String rating = map.get("tenant_rating");
		final String facilityGrade = map.get("tenant_facilityGrade");
		final String trafficGrade = map.get("tenant_trafficGrade");
		final String environmentGrade = map.get("tenant_environmentGrade");
		final String serviceGrade = map.get("tenant_serviceGrade");

		// The launcher icon is set first when the URL is missing or empty, and displayImage still
		// runs afterwards for every row.
		if (TextUtils.isEmpty(tenantImgUrl)) {
			holder.avatar.setImageResource(R.drawable.ic_launcher);
		}
		imageLoader.displayImage(tenantImgUrl, holder.avatar, options,
				loadingListener);

		holder.name.setText(map.get("tenant_name"));
		holder.date.setText(map.get("tenant_date"));
		// tenant_rating must parse as a number, for example "4.5" gives 4.5 stars and the score
		// text "4.5分"; a missing or non-numeric value makes Float.valueOf throw.
		holder.ratingBar.setRating(Float.valueOf(rating));
		holder.score.setText(rating + "分");
		// A missing grade shows as the text "null" in this line, because string concatenation
		// turns null into that word.
		holder.grade
				.setText("交通：" + trafficGrade + "  环境： " + environmentGrade + "  服务："
						+ serviceGrade + "  配套：" + facilityGrade);
		String remark = map.get("tenant_remark");
		// The text is trimmed. A missing or empty remark clears the view.
		if (!TextUtils.isEmpty(remark)) {
			holder.content.setText(remark.trim());
		} else {
			holder.content.setText("");
		}
		return convertView;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so a new header view is inflated on every call.
		convertView = inflater.inflate(R.layout.order_list_header, null);
		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		// One constant id for every position puts all rows in a single header group.
		return 0x1234;
	}

	/**
	 * Remembers each URL that has completed once, so an image fades in over 500 ms on its first
	 * load only. The same URL loading again, as when a row is recycled, appears without animation.
	 * The list is synchronized, so concurrent callbacks cannot corrupt it.
	 */
	private class RemarkFadeInListener extends SimpleImageLoadingListener {

		List<String> loadedUrls = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// With a null bitmap there is no fade and the URL is not recorded, so a later
			// successful load still fades in.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !loadedUrls.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					loadedUrls.add(imageUri);
				}
			}
		}

	}

	/**
	 * Caches the seven views of one remark row.
	 */
	private final class TenantRemarkHolder {

		private TextView content;
		private TextView score;
		private TextView grade;
		private TextView date;
		private TextView name;
		private RatingBar ratingBar;

		private CircularImage avatar;

	}

}
