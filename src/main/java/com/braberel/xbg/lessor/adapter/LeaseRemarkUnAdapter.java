/*
 * Binds each unanswered-remark map to a recycled row view and tags the reply button and the row
 * body with the row position. onClick reads that tag back. The reply button opens the reply
 * fragment through the parent activity's fragment manager and registers this adapter as its
 * listener. The row body opens the order detail screen. When the fragment reports reply_comment,
 * onFragmentResult removes the row at the reported position, shows either the list or the empty
 * layout, and redraws.
 */
package com.braberel.xbg.lessor.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braberel.xbg.R;
import com.braberel.xbg.lessor.activity.LeaseOrderDetailActivity;
import com.braberel.xbg.lessor.activity.LeaseRemarkUnActivity;
import com.braberel.lessor.fragment.ReplyCommentFragment;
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

import callback.FragmentCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Lists remarks that have no reply yet, with one shared sticky header. Each row is a map of string
 * fields. Tapping reply opens ReplyCommentFragment, and a successful reply removes that row
 * through onFragmentResult.
 */
public class LeaseRemarkUnAdapter extends BaseAdapter implements View.OnClickListener, FragmentCallback, StickyListHeadersAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Keys read here are id, orderNo, buildingName, resourceTitle, commentsWay, nickName, the five
	 * grade keys, comments, commentsAt and borrowImg. The list is held by reference, so a removal
	 * in onFragmentResult changes the caller's list too.
	 */
	private ArrayList<HashMap<String, String>> remarks;

	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	/**
	 * One listener is shared by every row, so its record of already-faded URIs spans the whole
	 * list.
	 */
	private ImageLoadingListener imageLoadingListener = new FadeInImageListener();
	
	/**
	 * The empty layout and the list view are toggled in opposite ways after each removal, so
	 * exactly one of them is visible.
	 */
	private LinearLayout emptyLayout;
	private StickyListHeadersListView listView;
	
	public LeaseRemarkUnAdapter(Context context, ImageLoader imageLoader, DisplayImageOptions displayOptions, LinearLayout emptyLayout, StickyListHeadersListView listView, ArrayList<HashMap<String, String>> remarks) {
		this.context = context;
		this.remarks = remarks;
		this.inflater = LayoutInflater.from(context);
		this.emptyLayout = emptyLayout;
		this.listView = listView;
		this.imageLoader = imageLoader;
		this.displayOptions = displayOptions;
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
		RemarkViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.z_lease_remark_un_adapter, null);
			holder = new RemarkViewHolder();
			
			holder.layout = (RelativeLayout) convertView.findViewById(R.id.rela_lease_reamrk_unadapter);
			holder.titleText = (TextView) convertView.findViewById(R.id.tv_lease_unremark_title);
			holder.orderNoText = (TextView) convertView.findViewById(R.id.tv_lease_unremark_orderno);
			holder.avatar = (CircularImage) convertView.findViewById(R.id.img_lease_unremark_adapter);
			holder.sendNameText = (TextView) convertView.findViewById(R.id.tv_lease_unremark_sendname);
			
			holder.ratingBar = (RatingBar) convertView.findViewById(R.id.rat_lease_unremark);
			
			holder.synthesizeText = (TextView) convertView.findViewById(R.id.tv_lease_unremark_syg);
			holder.trafficText = (TextView) convertView.findViewById(R.id.tv_lease_unremark_traffic);
			holder.environmentText = (TextView) convertView.findViewById(R.id.tv_lease_unremark_environment);
			holder.serviceText = (TextView) convertView.findViewById(R.id.tv_lease_unremark_service);
			holder.facilityText = (TextView) convertView.findViewById(R.id.tv_lease_unremark_facility);
			
			holder.messageText = (TextView) convertView.findViewById(R.id.tv_lease_unremark_msg);
			holder.dateText = (TextView) convertView.findViewById(R.id.tv_lease_unremark_date);
			
			holder.remarkButton = (TextView) convertView.findViewById(R.id.tv_lease_unremark);
			convertView.setTag(holder);
		} else {
			holder = (RemarkViewHolder) convertView.getTag();
		}
		
		// Nothing is bound when the list is empty; otherwise position is taken as a valid index.
		if (remarks != null && remarks.size() > 0) {
			HashMap<String, String> map = remarks.get(position);
			String buildingName = map.get("buildingName");
			String resourceTitle = map.get("resourceTitle");
			String commentsWay = map.get("commentsWay");
			String synGra = map.get("synthesizeGrade");
			// Title "Room A" with building "Tower 1" shows as "Room A（Tower 1）" in full-width
			// parentheses; an empty or missing building shows the title alone.
			if (!TextUtils.isEmpty(buildingName)) {
				holder.titleText.setText(resourceTitle+"（"+buildingName+"）");
			} else {
				holder.titleText.setText(resourceTitle);
			}
			
			holder.orderNoText.setText("订单号："+map.get("orderNo"));
			// The sender name shows only when commentsWay is exactly "1". Any other value hides
			// the view, which also clears a name left on a recycled row.
			if (!TextUtils.isEmpty(commentsWay) && "1".equals(commentsWay)) {
				holder.sendNameText.setVisibility(View.VISIBLE);
				holder.sendNameText.setText(map.get("nickName"));
			} else {
				holder.sendNameText.setVisibility(View.GONE);
			}
			// An empty grade clears the rating. A non-numeric grade makes
			// Float.valueOf throw NumberFormatException.
			if (!TextUtils.isEmpty(synGra)) {
				// A grade of "4.5" fills four and a half stars, subject to the bar's own star
				// count and step.
				holder.ratingBar.setRating(Float.valueOf(synGra));
			} else {
				holder.ratingBar.setRating(0);
			}
			// The raw grade string is shown as text beside the stars, without parsing.
			holder.synthesizeText.setText(synGra);
			holder.trafficText.setText("交通："+map.get("trafficGrade"));
			holder.environmentText.setText("环境："+map.get("environmentGrade"));
			holder.serviceText.setText("服务："+map.get("serviceGrade"));
			holder.facilityText.setText("配套："+map.get("facilityGrade"));
			holder.messageText.setText(map.get("comments"));
			holder.dateText.setText(map.get("commentsAt"));
			
			// Both clickable views carry the row position as an Integer tag and share this adapter
			// as their listener. onClick tells them apart by view id.
			holder.remarkButton.setTag(position);
			holder.remarkButton.setOnClickListener(this);
			
			holder.layout.setTag(position);
			holder.layout.setOnClickListener(this);
			
			String imgs = map.get("borrowImg");
			// An empty URL falls back to the bundled avatar, so a recycled view does not keep the
			// previous row's image.
			if (!TextUtils.isEmpty(imgs)) {
				imageLoader.displayImage(imgs, holder.avatar, displayOptions, imageLoadingListener);
			} else {
				holder.avatar.setImageDrawable(context.getResources().getDrawable(R.drawable.avator));
			}
		}
		return convertView;
	}
	
	private final class RemarkViewHolder {
		private RelativeLayout layout;
		private TextView titleText;
		private TextView orderNoText;
		private CircularImage avatar;
		private TextView sendNameText;
		
		private RatingBar ratingBar;
		
		private TextView synthesizeText;
		private TextView trafficText;
		private TextView environmentText;
		private TextView serviceText;
		private TextView facilityText;
		
		private TextView messageText;
		private TextView dateText;
		
		private TextView remarkButton;
	}

	@Override
	public void onClick(View v) {
	    // The tag is unboxed before the id check, so any view sent here must carry an Integer tag.
	    int position = (Integer) v.getTag();
		if (v.getId() == R.id.tv_lease_unremark) {
		    String commentId = remarks.get(position).get("id");
	        // The cast means context must be a LeaseRemarkUnActivity. The manager used belongs to
	        // that activity's parent, so the fragment is placed over the parent's content area.
	        FragmentManager fm = ((LeaseRemarkUnActivity)context).getParent().getFragmentManager();
	        // A fragment already held under this tag is reused as it is and keeps the position and
	        // id it was created with. Only a newly made one gets this row's values.
	        Fragment fragment = fm.findFragmentByTag("reply_comment");
	        if (fragment == null) {
	            fragment = ReplyCommentFragment.newInstance(position, commentId);
	        }
	        ((ReplyCommentFragment)fragment).setListener(this);
	        CommonUtils.replaceFragment(fm, android.R.id.content, "reply_comment", fragment);
		} else if (v.getId() == R.id.rela_lease_reamrk_unadapter) {
		    // The order detail screen receives the order number under the extra key orderNum.
		    String orderNo = remarks.get(position).get("orderNo");
            Intent intent = new Intent();
            intent.putExtra("orderNum", orderNo);
            intent.setClass(context, LeaseOrderDetailActivity.class);
            context.startActivity(intent);
		}
	}
	
	@Override
	public void onFragmentResult(String event, HashMap<String, String> map) {
	}

	@Override
	public void onFragmentResult(String event, String position) {
		Logger.logError(event+"==value==="+position);
		if ("reply_comment".equals(event)) {
		    // The position arrives as a decimal string; "2" removes the third row. A non-numeric
		    // string throws NumberFormatException, and an index outside the list throws
		    // IndexOutOfBoundsException.
		    int index = Integer.valueOf(position);
	        // Rows after the removed one shift up by one. A position captured earlier for a later
	        // row now points one row further on.
	        remarks.remove(index);
	        if (remarks != null && remarks.size() > 0) {
	            listView.setVisibility(View.VISIBLE);
	            emptyLayout.setVisibility(View.GONE);
	        } else {
	            emptyLayout.setVisibility(View.VISIBLE);
	            listView.setVisibility(View.GONE);
	        }
	        // Needed so the list redraws without the removed row and rebinds the shifted position
	        // tags.
	        notifyDataSetChanged();
		}
	}

	@Override
	public void onFragmentResult(String event, String... string) {
	    
	}
	
	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		// A new header view is inflated on each call and convertView is not reused.
		View view = inflater.inflate(R.layout.order_list_header, null);
		return view;
	}

	// All rows share a single header
	@Override
	public long getHeaderId(int position) {
		return 0x1234;
	}
	
	/**
	 * Fades in an image only the first time its URI finishes loading. Later loads of the same URI,
	 * such as when scrolling back, appear at once without the animation.
	 */
	private class FadeInImageListener extends SimpleImageLoadingListener {

		/**
		 * Grows by one entry per distinct URI shown and is never cleared during the listener's
		 * life.
		 */
		List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					// The fade lasts 500 milliseconds.
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
