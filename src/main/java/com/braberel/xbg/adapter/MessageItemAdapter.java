/*
 * Adapter for a message summary list in which each row shows an avatar, title, message, sender
 * name and time, taken from a map of strings. Avatars that have a URL are loaded through the
 * supplied ImageLoader and DisplayImageOptions. FadeInImageListener fades an image in only the
 * first time its URL finishes loading, so a row that is bound again shows the image without
 * another animation.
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
import android.widget.TextView;

import com.braberel.xbg.R;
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

public class MessageItemAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	private Context context;
	
	private ArrayList<HashMap<String, String>> items;
	
	/**
	 * One listener per adapter, so the record of URLs that have already faded in is shared by all
	 * rows.
	 */
	private ImageLoadingListener loadingListener = new FadeInImageListener();
	
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	
	public MessageItemAdapter(Context context, ImageLoader imageLoader,
			DisplayImageOptions displayOptions, ArrayList<HashMap<String, String>> items) {
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(context);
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MessageItemHolder holder = null;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.msg_item_adapter, null);
			holder = new MessageItemHolder();
			holder.avatarView = (CircularImage)convertView.findViewById(R.id.img_msg_item_adapter);
			
			holder.titleView = (TextView)convertView.findViewById(R.id.tv_msg_item_adapter_title);
			holder.messageView = (TextView)convertView.findViewById(R.id.tv_msg_item_adapter_msg);
			holder.nameView = (TextView)convertView.findViewById(R.id.tv_msg_item_name);
			holder.timeView = (TextView)convertView.findViewById(R.id.tv_msg_item_adapter_time);
			convertView.setTag(holder);
		}else{
			holder = (MessageItemHolder)convertView.getTag();
		}
		String url = items.get(position).get("imgurl");
		
		// Rows with no image URL get the stock head picture, which also replaces any image left on
		// a recycled view.
		if(TextUtils.isEmpty(url)){

			holder.avatarView.setImageDrawable(context.getResources().getDrawable(R.drawable.profile_head));
			
		}else{
			imageLoader.displayImage(url, holder.avatarView, displayOptions, loadingListener);
		}

		holder.titleView.setText(items.get(position).get("title"));
		holder.messageView.setText(items.get(position).get("msg"));
		String resName = items.get(position).get("resourcename");
		// With a resource name the label reads name(resource), e.g. "Desk" and "Room 3" give
		// "Desk(Room 3)"; otherwise it shows only the name.
		if(!TextUtils.isEmpty(resName)){
			holder.nameView.setText((String)items.get(position).get("name") +"("+resName+")");
		}else{
			holder.nameView.setText(items.get(position).get("name"));
		}
		
		holder.timeView.setText(items.get(position).get("time"));
		
		return convertView;
	}
	
	private class FadeInImageListener extends SimpleImageLoadingListener{
		/**
		 * A synchronized list of URLs that have already been animated; entries are never removed,
		 * so it grows by one for each distinct URL loaded.
		 */
		List<String> loadedUrls = Collections.synchronizedList(new LinkedList<String>());
		
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage){
			// A null bitmap leaves nothing to animate, and the URL is not recorded.
			if(loadedImage != null){
				ImageView imageView = (ImageView)view;
				boolean firstDisplay = !loadedUrls.contains(imageUri);
				if(firstDisplay){
					// Fades the view in over 500 ms, then records the URL so later loads of the
					// same URL appear at once.
					FadeInBitmapDisplayer.animate(imageView, 500);
					loadedUrls.add(imageUri);
				}
			}
		}
	}
	
	public class MessageItemHolder{
		private CircularImage avatarView;
		private TextView titleView;
		private TextView messageView;
		private TextView nameView;
		private TextView timeView;
		
	}

}
