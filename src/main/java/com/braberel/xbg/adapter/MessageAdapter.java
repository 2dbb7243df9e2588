/*
 * Adapter for a chat-style message list in which each row is either a sent or a received message,
 * chosen by the item's msgFlag. getView hides the other side's views and fills in the times and
 * text. Sent rows get the user's own avatar through loadAvatar, and received rows get the other
 * party's picture through loadOppositeImage. Both loaders read a remembered value from
 * PreferenceStore and show a local file if it still matches; otherwise they record the new value
 * and start an ImageDownloader. leaseMode, set through setLeaseMode, picks which preference keys
 * and account fields are used.
 */
package com.braberel.xbg.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braberel.xbg.App;
import com.braberel.xbg.R;
import com.braberel.xbg.utils.CacheObject;
import com.braberel.xbg.utils.ImageDownloader;
import com.braberel.xbg.utils.PreferenceStore;
import com.braberel.xbg.widget.CircularImage;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class MessageAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	private ArrayList<HashMap<String, String>> items;
	private boolean leaseMode;

	public MessageAdapter(Context context, ArrayList<HashMap<String, String>> items) {
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(context);
	}
	
	public void setLeaseMode(boolean leaseMode){
		this.leaseMode = leaseMode;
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
		MessageHolder holder = null;
		if(convertView == null){
			holder = new MessageHolder();
			convertView = inflater.inflate(R.layout.message_fragment_adapter, null);
			holder.receiveTimeView = (TextView)convertView.findViewById(R.id.tv_receive_time);
			holder.receiveAvatar = (CircularImage)convertView.findViewById(R.id.img_msg_receive_adapter);
			holder.receiveText = (TextView)convertView.findViewById(R.id.tv_receive_msg_adapter);
			holder.sendTimeView = (TextView)convertView.findViewById(R.id.tv_send_time);
			holder.sendAvatar =(CircularImage)convertView.findViewById(R.id.img_msg_send_adapter);
			holder.sendText = (TextView)convertView.findViewById(R.id.tv_msg_send_adapter);
			holder.leftRow = (RelativeLayout)convertView.findViewById(R.id.rela_receive);
			holder.rightRow = (RelativeLayout)convertView.findViewById(R.id.rela_send);
			convertView.setTag(holder);
		}else{
			holder = (MessageHolder)convertView.getTag();
		}
		HashMap<String, String> item = items.get(position);
		// msgFlag "1" marks a sent message; any other value, including a missing one, is treated
		// as received.
		if("1".equals(item.get("msgFlag"))){//send
			holder.leftRow.setVisibility(View.GONE);
			holder.receiveTimeView.setVisibility(View.GONE);
			String sendTime = item.get("send_time");
			String content = item.get("send_text");
			// Each side's time label and message bubble are hidden when their text is empty, so a
			// row can show only a timestamp or nothing.
			holder.sendTimeView.setVisibility(TextUtils.isEmpty(sendTime) ? View.GONE : View.VISIBLE);
			holder.sendTimeView.setText(sendTime);
			holder.rightRow.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
			holder.sendText.setText(content);
			loadAvatar(holder.sendAvatar);
		}else{
			holder.sendTimeView.setVisibility(View.GONE);
			holder.rightRow.setVisibility(View.GONE);
			String receiveTime = item.get("receive_time");
			String content = item.get("receive_text");
			String profile = item.get("receive_pic");
			holder.receiveTimeView.setVisibility(TextUtils.isEmpty(receiveTime) ? View.GONE : View.VISIBLE);
			holder.receiveTimeView.setText(receiveTime);
			holder.leftRow.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
			holder.receiveText.setText(content);
			if(!TextUtils.isEmpty(profile)){
				loadOppositeImage(holder.receiveAvatar, profile);
			}else{
				// With no picture URL the stock avatar is shown, which also replaces any image
				// left over from a recycled row.
				holder.receiveAvatar.setImageDrawable(context.getResources().getDrawable(R.drawable.avator));
			}
		}
		return convertView;
	}
	
	
	private void loadAvatar(final CircularImage imgAvatar){
		PreferenceStore ps = PreferenceStore.getInstance(context);
		// This preference entry remembers which picture URL the cached file came from; lease and
		// normal accounts keep separate entries.
		String keyName = leaseMode  ? "lease_image_url" : "image_url";
		String url = ps.getString(keyName, null);
		
		CacheObject cache = App.getInstance().getCacheObject();
		CacheObject c = cache;
		// The cache file name is built from the customer number, e.g. customer 42 gives
		// user_42.png in the app's private files.
		String fileName = "user_" + (leaseMode ? c.getLeaseCustNo() : c.getCustNo()) + ".png";
		File file = context.getFileStreamPath(fileName);
		
		// The stock avatar is used only when the account has no picture URL and no cached file
		// exists.
		if(TextUtils.isEmpty(leaseMode ? c.getLeasePic() : c.getAccountPictures()) && !file.exists()){
			imgAvatar.setImageResource(R.drawable.avator);
		}else{
			// The cached file is reused when it exists and either no URL has been remembered yet
			// or the remembered URL equals the current one, ignoring case.
			if(file.exists() && ((url != null && url.equalsIgnoreCase((leaseMode ? c.getLeasePic() : c.getAccountPictures())))
					|| url == null)){
				Bitmap b = BitmapFactory.decodeFile(file.getAbsolutePath());
				imgAvatar.setImageBitmap(b);
			}else{
				if(file.exists()){
					file.delete();
				}
				// The new URL is remembered before the download starts, so the next bind compares
				// against it.
				ps.putString(keyName, leaseMode ? c.getLeasePic() : c.getAccountPictures());
				new ImageDownloader(context, imgAvatar, file, (leaseMode ? c.getLeasePic() : c.getAccountPictures())).execute();		
			}	
		}
	}
	
	private void loadOppositeImage(final CircularImage imgAvatar, final String url){
		try{
			PreferenceStore ps = PreferenceStore.getInstance(context);
			String keyName = leaseMode ? "lease_opposite_pictures" : "opposite_pictures";
			String key = ps.getString(keyName, null);
			String name = null;
			if(!TextUtils.isEmpty(url)){
				// The file name is the text between the last '/' and the last '.', e.g.
				// ".../pics/ab12.jpg" gives opposite_ab12.png. A URL with no '.' after its last
				// '/' makes substring throw, and the catch then shows the stock avatar.
				int lastIndex = url.lastIndexOf("/");
				int lastDot = url.lastIndexOf(".");
				name = url.substring(lastIndex + 1, lastDot);
			}
			String filePart = "opposite_" + name + ".png";
			File file = context.getFileStreamPath(filePart);
			if(TextUtils.isEmpty(url)&& !file.exists()){
				imgAvatar.setImageResource(R.drawable.avator);
			}else{
				// Here the remembered value is a file name, and there is one per mode, so a
				// different sender's picture fails this check, deletes the existing file and
				// downloads again.
				if(file.exists() && 
						((key != null && key.equalsIgnoreCase(filePart)) || key == null)){
					Bitmap b = BitmapFactory.decodeFile(file.getAbsolutePath());
					imgAvatar.setImageBitmap(b);
				}else{
					if(file.exists()){
						file.delete();
					}
					ps.putString(keyName, filePart);
					new ImageDownloader(context, imgAvatar, file, url + "!30x30").execute();
				}
			}
		}catch(Exception e){
			imgAvatar.setImageResource(R.drawable.avator);
		}
			
	}
	
	
	private class MessageHolder{
		private RelativeLayout leftRow;
		private RelativeLayout rightRow;
		private TextView receiveTimeView;
		private CircularImage receiveAvatar;
		private TextView receiveText;
		private TextView sendTimeView;
		private CircularImage sendAvatar;
		private TextView sendText;
	}

}
