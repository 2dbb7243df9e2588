/*
 * Shows the account hub screen: on every resume it switches between a logged-in header (nickname
 * plus avatar) and login/register links, based on App's login state. The avatar comes from a
 * per-customer PNG in the app's private files folder. That file is reused while the "image_url"
 * preference still matches the account's picture URL, and is downloaded again through
 * ImageDownloader otherwise. Most menu rows start another screen, and send users who are not
 * logged in to LoginActivity instead. The profile screen is started for result with request code
 * 4097, and a RESULT_OK reply reloads the avatar from the same cached file.
 */
package com.braberel.xbg.activity;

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
import com.braberel.xbg.lessor.activity.LeaseIndexActivity;
import com.braberel.xbg.lessor.activity.LeaseLoginActivity;
import com.braberel.xbg.utils.ImageDownloader;
import com.braberel.xbg.utils.PreferenceStore;
import com.braberel.xbg.widget.CircularImage;
import com.braberel.xbg.wxapi.WXEntryActivity;

import java.io.File;

/**
 * <p>
 * 我的
 * </p>
 * <p>
 * 1.登录，注册；
 * </p>
 * <p>
 * 2.通知；
 * </p>
 * <p>
 * 3.设置；
 * </p>
 * <p>
 * 4.我的评论；
 * </p>
 * <p>
 * 5.我的发票；
 * </p>
 * <p>
 * 6.修改密码；
 * </p>
 * <p>
 * 7.拨打客服电话；
 * </p>
 */
public class MyActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout topLayout;
	private CircularImage userPhoto;
	private RelativeLayout userProfileLayout;
	private TextView userNameText;
	private RelativeLayout unloginLayout;
	private TextView loginText;
	private TextView registerText;

	private ImageView settingButton;
	private ImageView notificationButton;
	private RelativeLayout commentLayout;

	private RelativeLayout messageLayout;
	private RelativeLayout collectLayout;
	private RelativeLayout invoiceLayout;
	private RelativeLayout changePwdLayout;

	private RelativeLayout serviceLayout;
	/**
	 * Holds the service phone number that the service row reads and passes to the call dialog.
	 */
	private TextView callPhoneText;

	private RelativeLayout leaseAppLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my);
		// Views and click listeners are bound once here; the login-dependent content is filled
		// later by onResume, so it also updates after returning from the login or profile screens.
		initViews();

	}

	private void initViews() {
		topLayout = (RelativeLayout) findViewById(R.id.rela_top);
		userPhoto = (CircularImage) findViewById(R.id.cover_user_photo);
		userPhoto.setOnClickListener(this);
		userProfileLayout = (RelativeLayout) findViewById(R.id.rela_user_profile);
		userProfileLayout.setOnClickListener(this);
		userNameText = (TextView) findViewById(R.id.tv_setting_user_name);
		unloginLayout = (RelativeLayout) findViewById(R.id.rela_user_unlogin);
		loginText = (TextView) findViewById(R.id.tv_seet_login);
		loginText.setOnClickListener(this);
		registerText = (TextView) findViewById(R.id.tv_seet_register);
		registerText.setOnClickListener(this);
		settingButton = (ImageView) findViewById(R.id.img_my_setting);
		settingButton.setOnClickListener(this);
		notificationButton = (ImageView) findViewById(R.id.img_my_notification);
		notificationButton.setOnClickListener(this);
		commentLayout = (RelativeLayout) findViewById(R.id.rela_setting_comment);
		commentLayout.setOnClickListener(this);
		messageLayout = (RelativeLayout) findViewById(R.id.rela_setting_message);
		messageLayout.setOnClickListener(this);
		collectLayout = (RelativeLayout) findViewById(R.id.rela_setting_mycollect);
		collectLayout.setOnClickListener(this);
		invoiceLayout = (RelativeLayout) findViewById(R.id.rela_setting_myinvoice);
		invoiceLayout.setOnClickListener(this);
		changePwdLayout = (RelativeLayout) findViewById(R.id.rela_setting_restar_pwd);
		changePwdLayout.setOnClickListener(this);

		serviceLayout = (RelativeLayout) findViewById(R.id.rela_setting_service);
		serviceLayout.setOnClickListener(this);
		callPhoneText = (TextView) findViewById(R.id.tv_setting_call_phone);

		leaseAppLayout = (RelativeLayout) findViewById(R.id.rela_setting_lease_app);
		leaseAppLayout.setOnClickListener(this);

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Runs on every return to the foreground, so logging in or out elsewhere shows here
		// without recreating this activity.
		refreshUserState();
	}

	/**
	 * <p>
	 * 刷新界面
	 * </p>
	 */
	private void refreshUserState() {

		// Logged in: show the nickname, hide the login/register block and load the avatar. Logged
		// out: reset the photo to the default drawable so the last loaded image does not stay on
		// screen.
		if (App.getInstance().isLogin()) {
			userNameText.setVisibility(View.VISIBLE);
			userNameText.setText(App.getInstance().getCacheObject().getNickName());
			unloginLayout.setVisibility(View.GONE);
			loadUserAvatar();

		} else {

			userPhoto.setImageResource(R.drawable.avator);
			userNameText.setVisibility(View.GONE);
			unloginLayout.setVisibility(View.VISIBLE);

		}

	}

	private void loadUserAvatar() {

		// Picks one of three avatar sources. The cache file is named from the customer number,
		// e.g. custNo 1001 gives "user_1001.png" under getFileStreamPath. The "image_url"
		// preference remembers which picture URL that file was downloaded from.
		PreferenceStore ps = PreferenceStore.getInstance(MyActivity.this);
		String imageUrl = ps.getString("image_url", null);
		File file = getFileStreamPath("user_" + App.getInstance().getCacheObject().getCustNo() + ".png");

		// The default drawable is used only when the account has no picture URL and nothing is
		// cached.
		if (TextUtils.isEmpty(App.getInstance().getCacheObject().getAccountPictures()) && !file.exists()) {

			userPhoto.setImageResource(R.drawable.avator);

		} else if (file.exists()
				&& ((imageUrl != null && imageUrl.equalsIgnoreCase(App.getInstance().getCacheObject().getAccountPictures()))
						|| imageUrl == null)) {

			// Reached when the file exists and either the stored URL matches the account URL
			// ignoring case or no URL was ever stored; the cached file is decoded on the UI thread
			// with no network request.
			Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
			userPhoto.setImageBitmap(bitmap);

		} else {

			// Otherwise the cache is stale or absent, e.g. the stored URL is "a.png" but the
			// account now has "b.png": the old file is removed and the download is given the same
			// file path and userPhoto.
			if (file.exists()) {

				file.delete();
			}
			// The URL is recorded before the download starts, so on the next resume an existing
			// file counts as current for this URL.
			ps.putString("image_url", App.getInstance().getCacheObject().getAccountPictures());
			ImageDownloader task = new ImageDownloader(this, userPhoto, file, App.getInstance().getCacheObject().getAccountPictures());
			task.execute();

		}

	}

	@Override
	public void onClick(View v) {

		// Each case matches a view id bound in initViews; any other id falls to default and does
		// nothing.
		switch (v.getId()) {
		case R.id.img_my_setting:
			Intent intentsetting = new Intent();
			// The settings screen is WXEntryActivity, opened here with the isLease extra set to
			// false.
			intentsetting.putExtra("isLease", false);
			intentsetting.setClass(MyActivity.this, WXEntryActivity.class);
			startActivity(intentsetting);
			break;

		case R.id.img_my_notification:
			if (App.getInstance().isLogin()) {
				Intent intent = new Intent().setClass(MyActivity.this, MyNoticeActivity.class);
				startActivity(intent);

			} else {
				Intent intent = new Intent().setClass(MyActivity.this, LoginActivity.class);
				startActivity(intent);
			}
			break;

		case R.id.cover_user_photo:
			if (App.getInstance().isLogin()) {
				Intent intent = new Intent().setClass(MyActivity.this, ProfileActivity.class);
				// Request code 4097 links this launch to onActivityResult, which reloads the
				// cached avatar after the profile screen returns RESULT_OK.
				startActivityForResult(intent, 4097);
			} else {
				Intent intent = new Intent().setClass(MyActivity.this, LoginActivity.class);
				startActivity(intent);
			}
			break;

		case R.id.rela_user_profile:
			// Uses the same request code 4097 as the avatar tap, so either route refreshes the
			// avatar on return.
			Intent intentProfile = new Intent().setClass(MyActivity.this, ProfileActivity.class);
			startActivityForResult(intentProfile, 4097);
			break;

		case R.id.tv_seet_register:
			Intent intent = new Intent().setClass(MyActivity.this, RegisterActivity.class);
			startActivity(intent);
			break;

		case R.id.tv_seet_login:
			Intent intentLogin = new Intent().setClass(MyActivity.this, LoginActivity.class);
			startActivity(intentLogin);
			break;

		case R.id.rela_setting_lease_app:
			// The lease-mode flag is set on App before launching. The target is LeaseIndexActivity
			// if a lease account is already logged in, and LeaseLoginActivity otherwise.
			App.getInstance().setLeaseMode(true);
			Intent intentLease = new Intent();
			intentLease.setClass(MyActivity.this,
					App.getInstance().isLeaseLoggedIn() ? LeaseIndexActivity.class : LeaseLoginActivity.class);
			startActivity(intentLease);
			break;

		case R.id.rela_setting_comment:
			// Comments, messages, favourites, invoices and password change all follow one pattern:
			// the feature screen when logged in, LoginActivity otherwise.
			if (App.getInstance().isLogin()) {
				Intent intentComment = new Intent().setClass(MyActivity.this, MyRemarkActivity.class);
				startActivity(intentComment);
			} else {
				Intent intentComment = new Intent().setClass(MyActivity.this, LoginActivity.class);
				startActivity(intentComment);
			}
			break;
		case R.id.rela_setting_message:
			if (App.getInstance().isLogin()) {
				Intent intentMessage = new Intent().setClass(MyActivity.this, MessageActivity.class);
				startActivity(intentMessage);
			} else {
				Intent intentMessage = new Intent().setClass(MyActivity.this, LoginActivity.class);
				startActivity(intentMessage);
			}
			break;
		case R.id.rela_setting_mycollect:
			if (App.getInstance().isLogin()) {
				Intent intentMyCollect = new Intent().setClass(MyActivity.this, MyCollectActivity.class);
				startActivity(intentMyCollect);
			} else {
				Intent intentMyCollect = new Intent().setClass(MyActivity.this, LoginActivity.class);
				startActivity(intentMyCollect);
			}
			break;
		case R.id.rela_setting_myinvoice:
			if (App.getInstance().isLogin()) {
				Intent intentInvoice = new Intent().setClass(MyActivity.this, InvoiceMainActivity.class);
				startActivity(intentInvoice);
			} else {
				Intent intentInvoice = new Intent().setClass(MyActivity.this, LoginActivity.class);
				startActivity(intentInvoice);
			}
			break;
		case R.id.rela_setting_restar_pwd:
			if (App.getInstance().isLogin()) {
				Intent intentUpdatePwd = new Intent().setClass(MyActivity.this, UpdatePwdActivity.class);
				startActivity(intentUpdatePwd);
			} else {
				Intent intentUpdatePwd = new Intent().setClass(MyActivity.this, LoginActivity.class);
				startActivity(intentUpdatePwd);
			}
			break;
		case R.id.rela_setting_service:
			// The number dialled is whatever text the layout shows in callPhoneText.
			String number = callPhoneText.getText().toString();
			showCallDialog(number);
			break;
		default:
			break;
		}

	}

	/**
	 * <p>
	 * 弹出拨打电话窗口
	 * </p>
	 * 
	 * @param title
	 */
	private void showCallDialog(String title) {

		// The title argument is the phone number. It is shown as the dialog message and also
		// handed to MyCallPhoneListener together with the dialog, while MyDialogDismissListener
		// handles cancel.
		final Dialog dialog = new Dialog(MyActivity.this, R.style.dialog);
		View view = getLayoutInflater().inflate(R.layout.dialog_style, null);
		TextView titleText = (TextView) view.findViewById(R.id.tv_dialog_msg);
		titleText.setText(title);
		Button cancelButton = (Button) view.findViewById(R.id.btn_dialog_cancel);
		cancelButton.setText(R.string.btn_cancel);
		cancelButton.setOnClickListener(new MyDialogDismissListener(MyActivity.this, dialog));
		Button confirmButton = (Button) view.findViewById(R.id.btn_dialog_call);
		confirmButton.setText(R.string.call_phone);
		confirmButton.setOnClickListener(new MyCallPhoneListener(MyActivity.this, dialog, title));

		dialog.setContentView(view);
		// Not cancelable, so back presses and outside touches leave it open; only the two buttons
		// act on it.
		dialog.setCancelable(false);
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent result) {

		super.onActivityResult(requestCode, resultCode, result);

		// Only a successful result with code 4097 is handled; a cancelled return leaves the avatar
		// as is. Android delivers this before onResume, so refreshUserState runs afterwards as
		// well.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case 4097:
					File file = getFileStreamPath("user_" + App.getInstance().getCacheObject().getCustNo() + ".png");
					// If the profile screen saved no file, the current image is kept.
					if (file.exists()) {
							Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
							userPhoto.setImageBitmap(bitmap);
					}
					break;
			}
		}

	}

}
