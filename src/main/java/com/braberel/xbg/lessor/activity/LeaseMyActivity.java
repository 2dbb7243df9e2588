/*
 * Shows the lessor's own account screen: it fills the nickname and head picture from the app-wide
 * user cache and sends taps on its rows and icons to the matching screens or to a hotline call
 * dialog. onCreate binds every view and makes this activity the single click listener. onResume
 * refreshes the head picture each time the screen comes back. The picture comes from a local PNG
 * named after the customer number when that copy still matches the remembered "lease_head"
 * address; otherwise the copy is dropped and an ImageDownloader is started for the cached address.
 */
package com.braberel.xbg.lessor.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braberel.xbg.App;
import com.braberel.xbg.R;
import com.braberel.xbg.activity.MyNoticeActivity;
import com.braberel.xbg.activity.XBGActivity;
import com.braberel.xbg.utils.CacheObject;
import com.braberel.xbg.utils.ImageDownloader;
import com.braberel.xbg.utils.PreferenceStore;
import com.braberel.xbg.widget.CircularImage;
import com.braberel.xbg.wxapi.WXEntryActivity;

import java.io.File;

public class LeaseMyActivity extends Activity implements View.OnClickListener {

	private ImageView settingButton;
	private ImageView notificationButton;
	private CircularImage userPhoto;
	private TextView userName;
	private TextView callPhone;
	private RelativeLayout userProfile;
	private RelativeLayout commentLayout;
	private RelativeLayout messageLayout;
	private RelativeLayout gatheringLayout;
	private RelativeLayout settlementLayout;
	private RelativeLayout restartPwdLayout;
	private RelativeLayout warnLayout;
	private RelativeLayout serviceLayout;
	private RelativeLayout leaseLayout;
	/**
	 * App-wide cache supplying the nickname, customer number and picture address; it is set in
	 * initViews, so loadHeadImage relies on onCreate having run before onResume.
	 */
	private CacheObject userCache;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.z_lease_my);
		initViews();
	}

	/**
	 * Binds each view and registers this activity as its click listener; the nickname is set only
	 * here, so unlike the picture it is not refreshed on resume.
	 */
	private void initViews() {
		userCache = App.getInstance().getCacheObject();
		userPhoto = (CircularImage) findViewById(R.id.cover_user_photo);
		userPhoto.setOnClickListener(this);
		userProfile = (RelativeLayout) findViewById(R.id.rela_user_profile);
		userProfile.setOnClickListener(this);
		userName = (TextView) findViewById(R.id.tv_setting_user_name);
		userName.setText(userCache.getLeaseNickName());
		callPhone = (TextView) findViewById(R.id.tv_setting_call_phone);
		settingButton = (ImageView) findViewById(R.id.img_my_setting);
		settingButton.setOnClickListener(this);
		notificationButton = (ImageView) findViewById(R.id.img_my_notification);
		notificationButton.setOnClickListener(this);
		commentLayout = (RelativeLayout) findViewById(R.id.rela_setting_comment);
		commentLayout.setOnClickListener(this);
		messageLayout = (RelativeLayout) findViewById(R.id.rela_setting_message);
		messageLayout.setOnClickListener(this);
		gatheringLayout = (RelativeLayout) findViewById(R.id.rela_setting_gathering);
		gatheringLayout.setOnClickListener(this);
		settlementLayout = (RelativeLayout) findViewById(R.id.rela_settlement);
		settlementLayout.setOnClickListener(this);
		restartPwdLayout = (RelativeLayout) findViewById(R.id.rela_setting_restar_pwd);
		restartPwdLayout.setOnClickListener(this);
		warnLayout = (RelativeLayout) findViewById(R.id.rela_setting_warn);
		warnLayout.setOnClickListener(this);
		serviceLayout = (RelativeLayout) findViewById(R.id.rela_setting_service);
		serviceLayout.setOnClickListener(this);
		leaseLayout = (RelativeLayout) findViewById(R.id.rela_buttom_lease);
		leaseLayout.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadHeadImage();
	}

	/**
	 * Picks one of three outcomes: the bundled default image, the saved local copy, or a fresh
	 * download that replaces the copy.
	 */
	private void loadHeadImage() {
		PreferenceStore ps = PreferenceStore.getInstance(this);
		String leaseHeadUrl = ps.getString("lease_head", null);
		// The local copy lives in the app's private files directory, e.g. customer number 123
		// gives user_123.png.
		File headFile = getFileStreamPath("user_"
				+ userCache.getLeaseCustNo() + ".png");
		// Nothing to show at all: no picture address in the cache and no local file, so the
		// default drawable is used.
		if (TextUtils.isEmpty(userCache.getLeasePic()) && !headFile.exists()) {
			userPhoto.setImageResource(R.drawable.avator);
		} else {
			// The file is reused when the stored address equals the cached one ignoring case, or
			// when no address was ever stored; e.g. stored a.png against cached A.PNG reuses it,
			// while stored a.png against cached b.png falls through to a download.
			if (headFile.exists()
					&& ((leaseHeadUrl != null && leaseHeadUrl
							.equalsIgnoreCase(userCache.getLeasePic())) || leaseHeadUrl == null)) {
				Bitmap headBitmap = BitmapFactory.decodeFile(headFile
						.getAbsolutePath());
				userPhoto.setImageBitmap(headBitmap);
			} else {
				// Stale copy: the old file is removed first and the new address is recorded, so
				// the next resume matches it, before the downloader gets the view, the target file
				// and the address.
				if (headFile.exists()) {
					headFile.delete();
				}
				ps.putString("lease_head", userCache.getLeasePic());
				ImageDownloader idl = new ImageDownloader(this, userPhoto,
						headFile, userCache.getLeasePic());
				idl.execute();
			}
		}
	}

	/**
	 * One handler for every registered view, chosen by view id; the intent built up front is used
	 * only by the settings, notice and bottom lease branches.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.cover_user_photo:
		case R.id.rela_user_profile:
			// Photo and profile row open the same profile screen, started for a result under
			// request code 4097.
			startActivityForResult(new Intent().setClass(this,
					LeaseProfileActivity.class),
					4097);
			break;
		case R.id.rela_setting_comment:// 我的点评
			startActivity(new Intent().setClass(this,
					LeaseMyRemarkActivity.class));
			break;
		case R.id.rela_setting_message:// 消息提醒
			startActivity(new Intent().setClass(this,
					LeaseMessageActivity.class));
			break;
		case R.id.rela_setting_gathering:// 收款账户
			startActivity(new Intent().setClass(this,
					LeaseGatheringActivity.class));
			break;
		case R.id.rela_setting_restar_pwd:// 修改密码
			startActivity(new Intent().setClass(this,
					LeaseUpdatePwdActivity.class));
			break;
		case R.id.rela_setting_warn:// 到款提醒
			startActivity(new Intent()
					.setClass(this, LeaseWarnSettingActivity.class));
			break;
		case R.id.rela_setting_service:// 客服热线
			// The hotline number is whatever text the phone view shows at the moment of the tap.
			showCallDialog(callPhone.getText().toString());
			break;
		case R.id.img_my_setting:
			intent.putExtra("isLease", true);
			intent.setClass(this, WXEntryActivity.class);
			startActivity(intent);
			break;
		case R.id.img_my_notification:
			intent.putExtra("isLease", true);
			intent.setClass(this, MyNoticeActivity.class);
			startActivity(intent);
			break;
		case R.id.rela_buttom_lease:
			intent.setClass(this, XBGActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Builds a custom dialog that shows the number, with a cancel button and a call button; both
	 * listeners receive this activity and the dialog, and the call listener also gets the number.
	 */
	private void showCallDialog(String phoneNumber) {
		final Dialog dialog = new Dialog(this, R.style.dialog);
		View contentView = getLayoutInflater()
				.inflate(R.layout.dialog_style, null);
		TextView phoneNumberTV = (TextView) contentView
				.findViewById(R.id.tv_dialog_msg);
		phoneNumberTV.setText(phoneNumber);
		Button cancel = (Button) contentView
				.findViewById(R.id.btn_dialog_cancel);
		cancel.setText(R.string.btn_cancel);
		cancel.setOnClickListener(new DismissIfShowingListener(this, dialog));
		Button call = (Button) contentView.findViewById(R.id.btn_dialog_call);
		call.setText(R.string.call_phone);
		call.setOnClickListener(new CallPhoneListener(this, dialog, phoneNumber));
		dialog.setContentView(contentView);
		// With cancelable turned off, the back key does not dismiss the dialog.
		dialog.setCancelable(false);
		dialog.show();
	}

}
