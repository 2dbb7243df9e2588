/*
 * Binds review entries to rows of a sticky-header list; each entry is a string map holding grades,
 * comment text, the reviewer and an optional reply. getView fills a cached holder and tags both
 * the order area and the delete icon with the row index. Tapping the order area opens
 * LeaseOrderDetailActivity with the order number, and tapping the delete icon opens a confirmation
 * dialog. DelteRemarkTask posts an id for deletion. On success it removes the row at
 * selectedPosition from the shared list, switches between the list and the empty layout, and
 * refreshes. Avatars load through the given ImageLoader and fade in only the first time each URL
 * completes.
 */
package com.braberel.xbg.lessor.adapter;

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
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braberel.xbg.App;
import com.braberel.xbg.R;
import com.braberel.xbg.lessor.activity.LeaseOrderDetailActivity;
import com.braberel.xbg.protol.ApiClient;
import com.braberel.xbg.protol.FeedBack;
import com.braberel.xbg.protol.Request;
import com.braberel.xbg.protol.Response;
import com.braberel.xbg.stickylistheaders.StickyListHeadersAdapter;
import com.braberel.xbg.stickylistheaders.StickyListHeadersListView;
import com.braberel.xbg.utils.CommonUtils;
import com.braberel.xbg.utils.Logger;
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

public class LeaseRemarkFinishAdapter extends BaseAdapter implements View.OnClickListener,StickyListHeadersAdapter {
		/**
		 * Held by reference and shrunk by DelteRemarkTask on a successful delete, so the caller's
		 * list changes too.
		 */
		ArrayList<HashMap<String,String>> items;
		/**
		 * Index that a successful delete removes from items.
		 */
		int selectedPosition;
		private LayoutInflater inflater;
		private Context context;
		/**
		 * listView and emptyLayout are toggled only after a delete, to show whichever fits the
		 * remaining item count.
		 */
		private StickyListHeadersListView listView;
		private LinearLayout emptyLayout;
		private ImageLoader imageLoader;
		private DisplayImageOptions displayOptions;
		/**
		 * One listener instance serves all rows, so its record of displayed URLs covers the whole
		 * adapter.
		 */
		private ImageLoadingListener imageListener = new FadeInImageListener();
		
		
		
		public LeaseRemarkFinishAdapter(Context context,
				ImageLoader imageLoader,
				DisplayImageOptions displayOptions,
				LinearLayout emptyLayout,
				StickyListHeadersListView listView,
				ArrayList<HashMap<String, String>> items
				) {
			this.context = context;
			this.items = items;
			this.inflater = LayoutInflater.from(context);
			this.emptyLayout = emptyLayout;
			this.listView = listView;
			this.imageLoader = imageLoader;
			this.displayOptions = displayOptions;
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

			RemarkViewHolder holder;
			// Child views are looked up only for a freshly inflated row; a recycled row reuses the
			// holder from its tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.z_lease_remark_finish_adapter, null);
				holder = new RemarkViewHolder();

				holder.orderLayout = (RelativeLayout) convertView.findViewById(R.id.rela_lease_mark_adapter_order);
				holder.titleText = (TextView)convertView.findViewById(R.id.tv_lease_remark_title);
				holder.orderNoText = (TextView)convertView.findViewById(R.id.tv_lease_remark_orderno);
				holder.avatar = (CircularImage)convertView.findViewById(R.id.img_lease_remark_adapter);
				holder.sendNameText = (TextView)convertView.findViewById(R.id.tv_lease_remark_sendname);
				holder.ratingBar = (RatingBar)convertView.findViewById(R.id.rat_lease_remark);
				holder.gradeText = (TextView)convertView.findViewById(R.id.tv_lease_remark_syg);
				holder.deleteIcon = (ImageView)convertView.findViewById(R.id.img_lease_remark_delete);
				holder.trafficText = (TextView)convertView.findViewById(R.id.tv_lease_remark_traffic);
				holder.environmentText = (TextView)convertView.findViewById(R.id.tv_lease_remark_environment);
				holder.serviceText = (TextView)convertView.findViewById(R.id.tv_lease_remark_service);
				holder.facilityText = (TextView)convertView.findViewById(R.id.tv_lease_remark_facility);
				holder.commentsText = (TextView)convertView.findViewById(R.id.tv_lease_remark_msg);
				holder.dateText = (TextView)convertView.findViewById(R.id.tv_lease_remark_date);
				holder.replyLayout = (LinearLayout)convertView.findViewById(R.id.linear_lease_remark);
				holder.replyText = (TextView)convertView.findViewById(R.id.tv_lease_remark_reply_msg);
				
				convertView.setTag(holder);
			} else {
				holder = (RemarkViewHolder) convertView.getTag();
			}
		
			// getCount is items.size(), so any valid position makes this hold; when it fails, the
			// row is returned unbound.
			if(items != null
				&& items.size() > 0){

				HashMap<String,String> item = items.get(position);
				String buildingName = item.get("buildingName");
				String resourceName = item.get("resourceTitle");
				String commentsWay = item.get("commentsWay");
				String replyStatus = item.get("replyStatus");
				
				String synthesizeGrade = item.get("synthesizeGrade");
				
				//楼盘名称
				if(!TextUtils.isEmpty(buildingName))
					holder.titleText.setText(resourceName + "（" + buildingName + "）");
				else
					holder.titleText.setText(resourceName);
				//订单编号
				holder.orderNoText.setText("订单号：" + item.get("orderNo"));
				//1:实名
				if(!TextUtils.isEmpty(commentsWay) && "1".equals(commentsWay)){
					// The nickname is shown only for commentsWay "1"; any other or missing value
					// hides the name view.
					holder.sendNameText.setVisibility(View.VISIBLE);
					holder.sendNameText.setText(item.get("nickName"));
				}
				else
					holder.sendNameText.setVisibility(View.GONE);
				//评分
				if(!TextUtils.isEmpty(synthesizeGrade))
					holder.ratingBar.setRating(Float.valueOf(synthesizeGrade));
				else
					holder.ratingBar.setRating(0);
				// A grade such as "4.5" sets the bar to 4.5, and an empty one sets it to 0.
				// Non-numeric text would throw from Float.valueOf. The raw grade text is shown
				// beside the bar.
				holder.gradeText.setText(synthesizeGrade);
				// Sub-grades are shown as received; a missing one is rendered by string
				// concatenation as the word null after its label.
				holder.trafficText.setText("交通：" + item.get("trafficGrade"));
				holder.environmentText.setText("环境：" + item.get("environmentGrade"));
				holder.serviceText.setText("服务：" + item.get("serviceGrade"));
				holder.facilityText.setText("配套：" + item.get("facilityGrade"));
				holder.commentsText.setText(item.get("comments"));
				holder.dateText.setText(item.get("commentsAt"));
				//头像
				String img_url = item.get("borrowImg");
				Logger.logError("img url===" + img_url);
				// With a URL, the image loader fills the avatar and reports to imageListener.
				// Without one, the default drawable is set directly, which also replaces any image
				// left on a recycled row.
				if(!TextUtils.isEmpty(img_url)){
					imageLoader.displayImage(img_url, holder.avatar, displayOptions,
							imageListener);	
				}
				else{
					holder.avatar.setImageDrawable(context.getResources().getDrawable(R.drawable.avator));
				}
				//已回复：显示回复内容和删除按钮
				if(!TextUtils.isEmpty(replyStatus) 
					&& "1".equals(replyStatus)){
					// Both views are set on each branch so a recycled row can't keep a previous
					// row's reply. The icon becomes INVISIBLE, keeping its space, while the reply
					// block becomes GONE.
					holder.deleteIcon.setVisibility(View.VISIBLE);
					holder.replyLayout.setVisibility(View.VISIBLE);
					holder.replyText.setText("我回复：" + item.get("reply"));
				}
				else{
					holder.deleteIcon.setVisibility(View.INVISIBLE);
					holder.replyLayout.setVisibility(View.GONE);
				}
				
				// Tags and listeners are set on every bind so clicks report the current position.
				holder.deleteIcon.setTag(position);
				holder.deleteIcon.setOnClickListener(this);
				
				holder.orderLayout.setTag(position);
				holder.orderLayout.setOnClickListener(this);
				
			}
			

			return convertView;
		}

		private final class RemarkViewHolder {
			private RelativeLayout orderLayout;
			private TextView titleText;
			private TextView orderNoText;
			private CircularImage avatar;
			private TextView sendNameText;
			private RatingBar ratingBar;
			private TextView gradeText;
			private ImageView deleteIcon;
			private TextView trafficText;
			private TextView environmentText;
			private TextView serviceText;
			private TextView facilityText;
			private TextView commentsText;
			private TextView dateText;
			private LinearLayout replyLayout;
			private TextView replyText;
		}

		@Override
		public View getHeaderView(int position, View convertView, ViewGroup parent) {
			// A new header view is inflated on each call and convertView is ignored.
			return inflater.inflate(R.layout.order_list_header, null);
		}

		@Override
		public long getHeaderId(int position) {
			// The same id for every position puts all rows under one header.
			return 0x1234;
		}

		private class FadeInImageListener extends SimpleImageLoadingListener {

    		/**
    		 * Collections.synchronizedList makes each add and contains run under one lock. The
    		 * list gains one entry per new URL, and nothing removes entries.
    		 */
    		final List<String> loadedUrls = Collections.synchronizedList(new LinkedList<String>());

    		@Override
    		public void onLoadingComplete(String imageUri, View view, Bitmap loadedBitmap) {
    			if (loadedBitmap != null) {
    				ImageView imageView = (ImageView) view;
    				// A URL already recorded, such as the same avatar bound again after scrolling,
    				// shows without animation; only its first completion fades in over 500 ms.
    				boolean firstDisplay = !loadedUrls.contains(imageUri);
    				
    				if (firstDisplay) {
    					FadeInBitmapDisplayer.animate(imageView, 500);
    					loadedUrls.add(imageUri);
    				}
    			}
    		}
    	}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rela_lease_mark_adapter_order:
				
				// The Integer tag from getView selects the order whose orderNo is sent to the
				// detail screen as the extra orderNum.
				int pos = (Integer)v.getTag();
				String order = items.get(pos).get("orderNo");
				Intent detail = new Intent();
				detail.putExtra("orderNum", order);
				detail.setClass(context, LeaseOrderDetailActivity.class);
				context.startActivity(detail);
				
				break;
			case R.id.img_lease_remark_delete:
				
				// The tag is the row position, passed on as text: row 3 gives "3", which becomes
				// the dialog's messageId.
				showDeleteDialog(v.getTag() + "");
				
				break;
			default:
				break;
			}
			
		}
		
		private void showDeleteDialog(String messageId){
			// The dialog is non-cancelable; the confirm button's listener holds this adapter, the
			// dialog and messageId.
			final Dialog dialog = new Dialog(context, R.style.dialog);
			View view = inflater.inflate(R.layout.dialog_style, null);
			TextView t = (TextView) view.findViewById(R.id.tv_dialog_msg);
			t.setText("您确定要删除回复?");
			
			Button c = (Button) view.findViewById(R.id.btn_dialog_cancel);
			c.setText(R.string.btn_cancel);
			c.setOnClickListener(new RemarkFinishDismissListener(this, dialog));
			
			Button n = (Button) view.findViewById(R.id.btn_dialog_call);
			n.setText(R.string.btn_confirm);
			n.setOnClickListener(new RemarkDeleteListener(this, dialog,messageId));
			
			dialog.setContentView(view);
			dialog.setCancelable(false);
			dialog.show();
			
		}
		
		/**
		 * The loading indicator is shown in onPreExecute and hidden in handleResult.
		 * doInBackground runs off the main thread, and onPostExecute runs back on it.
		 */
		class DelteRemarkTask extends AsyncTask<String, Void, String>{


			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				CommonUtils.showLoading(context);
			}

			@Override
			protected String doInBackground(String... params) {

				
				return sendDeleteRequest(params);
			}

			@Override
			protected void onPostExecute(String jsonStr) {

				handleResult(jsonStr);
				
			}
		
			protected String sendDeleteRequest(String...params){

				Request request = Request.getInstant();
				// params[0] is sent as the id parameter.
				request.setParameter("id",params[0]);
				String url = "/account/center/comment/delete.json";
				return (ApiClient.postRentForText(context, url, request, App.getInstance()));
			}
		
			protected void handleResult(String jsonStr){
				super.onPostExecute(jsonStr);
				CommonUtils.hideLoading();
				// A null parse result, or a reply without feedback, shows the generic operation
				// error; only a result equal to "success", ignoring case, removes a row.
				Response response = ApiClient.gson.fromJson(jsonStr, Response.class);
				if(response == null){
					CommonUtils.showErrorDialogByResId(context, R.string.operation_error);
				}
				else{
					FeedBack feedback = response.getFeedback();
					if(feedback == null){
						CommonUtils.showErrorDialogByResId(context, R.string.operation_error);
					}
					else{
						String result = feedback.getResult();
						if(!TextUtils.isEmpty(result)
								&& "success".equalsIgnoreCase(result)){
							// With 3 rows and selectedPosition 1, two rows remain and the list
							// stays visible, while removing the last row shows emptyLayout
							// instead; notifyDataSetChanged then rebinds the visible rows.
							items.remove(selectedPosition);
							if(items != null
								&& items.size() > 0){
								listView.setVisibility(View.VISIBLE);
								emptyLayout.setVisibility(View.GONE);
							}
							else {
								emptyLayout.setVisibility(View.VISIBLE);
								listView.setVisibility(View.GONE);
							}
							notifyDataSetChanged();
						}
						else{
							// Any result other than "success" shows the server's error message and
							// leaves the list unchanged.
							CommonUtils.showErrorDialog(context, feedback.getErrorMessage());
						}
					}

				}
			}
	    }

}
