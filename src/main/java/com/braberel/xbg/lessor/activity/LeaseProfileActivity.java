/*
 * Shows and edits the lessee's profile. On creation it fetches the profile from the server in a
 * background task, copies it into the app-wide cache object and renders it, disabling rows whose
 * verification status is nonzero. Each row opens an editor: a fragment for name, job and company;
 * dialogs for gender, birthday and city; and a popup that leads through camera or gallery, then
 * cropping, to an avatar upload. Update tasks post one field each and, on success, call
 * applyUpdate, which picks what to refresh from the shared updateType field, so that field has to
 * be set before each task starts. The avatar is kept in a local PNG named by customer number and
 * reused while the recorded picture URL still matches.
 */
package com.braberel.xbg.lessor.activity;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braberel.xbg.App;
import com.braberel.xbg.R;
import com.braberel.xbg.activity.BaseActivity;
import com.braberel.xbg.entity.Auth;
import com.braberel.xbg.entity.Content;
import com.braberel.xbg.entity.RespEntity;
import com.braberel.xbg.fragment.EditProfileFragment;
import com.braberel.xbg.protol.ApiClient;
import com.braberel.xbg.protol.FeedBack;
import com.braberel.xbg.protol.Request;
import com.braberel.xbg.protol.Response;
import com.braberel.xbg.utils.CacheObject;
import com.braberel.xbg.utils.CommonUtils;
import com.braberel.xbg.utils.FileUtils;
import com.braberel.xbg.utils.ImageDownloader;
import com.braberel.xbg.utils.PreferenceStore;
import com.braberel.xbg.widget.CircularImage;
import com.braberel.xbg.widget.PhotoPopupWindow;
import com.braberel.xbg.widget.area.AreaSelectorView;
import com.braberel.xbg.widget.datewheel.DateWheelView;

import callback.FragmentCallback;

import java.io.File;
import java.sql.Date;
import java.util.HashMap;

/**
 * Handles clicks for its own rows and for the avatar popup's buttons, and takes edited values back
 * through the FragmentCallback overloads.
 */
public class LeaseProfileActivity extends BaseActivity implements View.OnClickListener, FragmentCallback {

	private RelativeLayout headLayout;
	private RelativeLayout usernameLayout;
	private RelativeLayout actNameLayout;
	private RelativeLayout genderLayout;
	private RelativeLayout birthdateLayout;
	private RelativeLayout jobLayout;
	private RelativeLayout companyLayout;
	private RelativeLayout cityLayout;

	private CircularImage headImage;
	private EditText userNameEdit;
	/**
	 * 账户名称或联系人名称
	 */

	private TextView accountNameText;
	/**
	 * 性别
	 */
	private TextView genderText;
	/**
	 * 生日
	 */
	private TextView birthdateText;
	/**
	 * 职业
	 */
	private TextView jobText;
	/**
	 * 公司
	 */
	private TextView companyText;
	/**
	 * 城市
	 */
	private TextView cityText;
	private Button titleLeftButton;
	private TextView titleText;
	/**
	 * 拍照时保存用户头像的文件名
	 */
	private static final String HEAD_IMAGE_FILE = "headImage.jpg";

	/**
	 * Server parameter names; name, metier and companyName are also the keys that onFragmentResult
	 * matches against.
	 */
	private String KEY_PICTURE = "picture";
	private String KEY_NAME = "name";
	String KEY_GENDER = "gender";
	private String KEY_BIRTHDAY = "birthday";
	private String KEY_JOB = "metier";
	private String KEY_COMPANY = "companyName";
	String KEY_ADDRESS = "addressFormed";
	private int statusFlag;

	private PhotoPopupWindow photoPopup;
	private String photoBase64;
	private ProfileTask profileTask;
	private DateWheelView datePicker;
	/**
	 * Birthday text shown when the picker opened; updateBirthday compares the picked value with it
	 * to skip unchanged picks.
	 */
	private String lastBirthday;
	/**
	 * Birthday just sent to the server; applyUpdate shows it only after the server reports
	 * success.
	 */
	private String birthdayText;
	/**
	 * City label that applyUpdate shows in case 5; it is package-visible, so code outside this
	 * class can set it.
	 */
	String cityName;
	String addressText;
	private Dialog areaDialog;
	/**
	 * Cropped avatar held from the start of the upload until success, when applyUpdate displays it
	 * and writes it to disk.
	 */
	private Bitmap headBitmap;

	/**
	 * 获取上传的头像时
	 */
	private static final int REQUEST_PICK = 0;
	/**
	 * 拍照时
	 */
	private static final int REQUEST_CAMERA = 1;
	/**
	 * 裁剪时
	 */
	private static final int REQUEST_CROP = 2;

	/**
	 * Selects applyUpdate's branch: 1 avatar, 2 male, 3 female, 4 birthday, 5 city. It is
	 * package-visible and is read only when an update task succeeds.
	 */
	int updateType;

	private int pendingFlagA;
	private int pendingFlagB;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profile);

		initViews();
	}

	private void initViews() {
		titleLeftButton = (Button) findViewById(R.id.btn_title_left);
		titleLeftButton.setVisibility(View.VISIBLE);
		titleLeftButton.setOnClickListener(this);

		titleText = (TextView) findViewById(R.id.tv_top_title);
		titleText.setText("\u7528\u6237\u8d44\u6599");

		headLayout = (RelativeLayout) findViewById(R.id.rl_head_sculpture);
		headLayout.setOnClickListener(this);
		headImage = (CircularImage) findViewById(R.id.img_user_head);

		usernameLayout = (RelativeLayout) findViewById(R.id.rl_profile_username);
		usernameLayout.setOnClickListener(this);
		userNameEdit = (EditText) findViewById(R.id.et_user_name);
		// The nickname comes straight from the cache; the server reply later fills the other rows
		// but not this one.
		userNameEdit.setText(App.getInstance().getCacheObject().getLeaseNickName());

		actNameLayout = (RelativeLayout) findViewById(R.id.rl_prifile_actname);
		actNameLayout.setOnClickListener(this);
		accountNameText = (TextView) findViewById(R.id.tv_account_name);

		genderLayout = (RelativeLayout) findViewById(R.id.rl_gender);
		genderLayout.setOnClickListener(this);
		genderText = (TextView) findViewById(R.id.tv_gender);

		birthdateLayout = (RelativeLayout) findViewById(R.id.rl_birthdate);
		birthdateLayout.setOnClickListener(this);
		birthdateText = (TextView) findViewById(R.id.tv_birthdate);

		jobLayout = (RelativeLayout) findViewById(R.id.rl_job);
		jobLayout.setOnClickListener(this);
		jobText = (TextView) findViewById(R.id.tv_job);

		companyLayout = (RelativeLayout) findViewById(R.id.rl_company);
		companyLayout.setOnClickListener(this);
		companyText = (TextView) findViewById(R.id.tv_company);

		cityLayout = (RelativeLayout) findViewById(R.id.rl_provile_city);
		cityLayout.setOnClickListener(this);
		cityText = (TextView) findViewById(R.id.tv_profile_city);

		// The rows are filled only once the server answers, while the avatar is loaded separately
		// from the local file or a download.
		loadProfile();
		loadHeadImage();
	}

	/**
	 * 加载用户头像：本地头像仍有效时直接加载本地头像，否则从服务器重新下载。
	 */
	private void loadHeadImage() {
		PreferenceStore preference = PreferenceStore.getInstance(this);
		// URL of the picture last saved to disk, or null when none has been recorded.
		String beforeImageUrl = preference.getString("lease_image_url", null);

		CacheObject cacheObject = App.getInstance().getCacheObject();
		// applyUpdate writes the same file name after an upload, so a newly uploaded avatar is
		// found here on the next visit.
		File imageFile = getFileStreamPath("user_" + cacheObject.getLeaseCustNo() + ".png");

		// With no server picture and no local file, the bundled default avatar is shown.
		if (TextUtils.isEmpty(cacheObject.getLeasePic()) && !imageFile.exists()) {
			headImage.setImageResource(R.drawable.avator);
		} else {
			// The local file is reused when its recorded URL equals the current one (ignoring
			// case) or when no URL was ever recorded. Example: recorded a.png, current b.png, file
			// present, so the else branch deletes the file, records b.png and downloads it again.
			if (imageFile.exists()
					&& ((beforeImageUrl != null && beforeImageUrl.equalsIgnoreCase(cacheObject.getLeasePic())) || beforeImageUrl == null)) {
				/**
				 * 直接加载本地图片
				 */
				Bitmap localImageBitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
				headImage.setImageBitmap(localImageBitmap);
			} else {
				if (imageFile.exists()) {
					/**
					 * 清空原来的本地图片
					 */
					imageFile.delete();
				}
				/**
				 * 记录新图片
				 */
				preference.putString("lease_image_url", cacheObject.getLeasePic());
				/**
				 * 从服务器重新下载图片
				 */
				new ImageDownloader(this, headImage, imageFile, cacheObject.getLeasePic()).execute();
			}
		}
	}

	/**
	 * The task is kept in a field so that the back button can cancel it.
	 */
	private void loadProfile() {
		profileTask = new ProfileTask();
		profileTask.execute();
	}

	private void refreshProfile(Auth auth) {
		CacheObject cacheObject = App.getInstance().getCacheObject();
		/**
		 * 基本信息
		 */
		accountNameText.setText(cacheObject.getLeaseName());
		// The gender text is parsed as an integer: 1 shows male and any other number shows female.
		// An empty value leaves the label unchanged.
		if (!TextUtils.isEmpty(cacheObject.getLeaseGender())) {
			if (Integer.valueOf(cacheObject.getLeaseGender()).intValue() == 1) {
				genderText.setText(getResources().getString(R.string.man));
			} else {
				genderText.setText(getResources().getString(R.string.woman));
			}
		}
		String leaseBirthday = cacheObject.getLeaseBirthday();
		if (!TextUtils.isEmpty(leaseBirthday)) {
			// The cached birthday is a millisecond timestamp held as text; it is turned into a
			// date and shown as yyyy-MM-dd.
			Date date = new Date(Long.valueOf(leaseBirthday).longValue());
			birthdateText.setText(CommonUtils.formatDate(date, "yyyy-MM-dd"));
		}

		jobText.setText(cacheObject.getLeaseJob());

		companyText.setText(cacheObject.getLeaseCompany());

		cityText.setText(cacheObject.getLeaseCity());

		// Without auth data every row stays enabled. Each nonzero status only disables rows, and
		// nothing here enables them again.
		if (auth != null) {
			int actStatus = auth.getIdCardStatus();
			int jobStatus = auth.getBusCardStatus();
			int companyStatus = auth.getBusLicenseStatus();
			int accountType = App.getInstance().getCacheObject().getLeaseAccountType();
			if (actStatus != 0) {
				/**
				 * 身份证认证状态不为0时，将真实姓名，性别，出生年月设为不可编辑
				 */
				actNameLayout.setEnabled(false);
				genderLayout.setEnabled(false);
				birthdateLayout.setEnabled(false);
			}
			if (jobStatus != 0) {
				/**
				 * 工牌认证状态不为0时，将职位设为不可编辑
				 */
				jobLayout.setEnabled(false);
			}
			// Locking the company row also needs account type 3 or 4, the same types for which
			// applyContent fills the fields from contact-person data.
			if (companyStatus != 0 && (accountType == 3 || accountType == 4)) {
				/**
				 * 工商执照认证状态不为0且账户类型为3或4时，将所属公司设为不可编辑
				 */
				companyLayout.setEnabled(false);
			}

		}
	}

	/**
	 * Takes no action; this screen reacts only to the value/key overload.
	 */
	@Override
	public void onFragmentResult(String tag, HashMap<String, String> result) {

	}

	/**
	 * Takes no action; this screen reacts only to the value/key overload.
	 */
	@Override
	public void onFragmentResult(String tag, String... values) {

	}

	@Override
	public void onFragmentResult(final String value, String key) {
		/**
		 * 更新编辑后的账户名称、职业或公司
		 */
		if (!TextUtils.isEmpty(key)) {
			// The key is matched ignoring case, and an empty or unknown key changes nothing. Only
			// the cache and the label change here; no server request is sent.
			if (KEY_NAME.equalsIgnoreCase(key)) {
				App.getInstance().getCacheObject().setLeaseName(value);
				accountNameText.setText(value);
			} else if (KEY_JOB.equalsIgnoreCase(key)) {
				App.getInstance().getCacheObject().setLeaseJob(value);
				jobText.setText(value);
			} else if (KEY_COMPANY.equalsIgnoreCase(key)) {
				App.getInstance().getCacheObject().setLeaseCompany(value);
				companyText.setText(value);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// Cancelling with AsyncTask.cancel stops onPostExecute from running, so the profile reply
		// is not applied to an activity that is finishing.
		case R.id.btn_title_left:
			if (profileTask != null) {
				profileTask.cancel(true);
			}
			finish();
			break;
		// photoPopup is created in the rl_head_sculpture case, so this dismiss expects that popup
		// to have been opened first.
		case R.id.btn_photo_cancel:
			photoPopup.dismiss();
			break;
		case R.id.btn_photo_take:
			Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera writes its picture to the external cache file. The result Intent is not
			// used later: onActivityResult opens the same file again for cropping.
			camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(FileUtils.getExternalCacheFile(this, HEAD_IMAGE_FILE)));
			startActivityForResult(camera, REQUEST_CAMERA);
			break;
		case R.id.btn_photo_pick:
			// The chosen image comes back as a Uri in data.getData(), which the REQUEST_PICK
			// branch passes on for cropping.
			Intent gallery = new Intent();
			/* 开启Pictures画面Type设定为image */
			gallery.setType("image/*");
			/* 使用Intent.ACTION_GET_CONTENT这个Action */
			gallery.setAction(Intent.ACTION_GET_CONTENT);
			/* 取得相片后返回本画面 */
			startActivityForResult(gallery, REQUEST_PICK);
			break;

		case R.id.rl_head_sculpture:
			photoPopup = new PhotoPopupWindow(this, this);
			photoPopup.showAtLocation((View) findViewById(R.id.rl_head_sculpture), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.rl_prifile_actname:
			/**
			 * 从Fragment的管理器中获取标签为edit_acname的编辑框
			 */
			FragmentManager actFm = getFragmentManager();
			// A fragment already registered under this tag is reused; otherwise a new editor is
			// created with the current label as its starting value.
			Fragment actF = actFm.findFragmentByTag("edit_acname");
			/**
			 * 将账户名称编辑框fragment替换到内容区域
			 */
			CommonUtils.replaceFragment(actFm, android.R.id.content, "edit_acname", (actF != null) ? actF : EditProfileFragment.newInstance(
					KEY_NAME, getResources().getString(R.string.account_name), accountNameText.getText().toString(), true));
			break;
		case R.id.rl_gender:

			showGenderDialog(genderText);

			break;
		case R.id.rl_birthdate:
			/**
			 * 从birthdateText中读取上一次编辑时的生日信息
			 */
			String oldBirthday = birthdateText.getText().toString();
			/**
			 * 生成日期选择器并填入上次的生日
			 */
			datePicker = new DateWheelView(this, birthdateText, oldBirthday);
			showDatePicker(datePicker, oldBirthday);
			break;
		case R.id.rl_job:

			/**
			 * 从Fragment的管理器中获取标签为edit_acname的编辑框
			 */
			FragmentManager jobManager = getFragmentManager();
			Fragment jobFragment = jobManager.findFragmentByTag("edit_acname");
			/**
			 * 将职业编辑框fragment替换到内容区域
			 */
			CommonUtils.replaceFragment(jobManager, android.R.id.content, "edit_acname", (jobFragment != null) ? jobFragment : EditProfileFragment
					.newInstance(KEY_JOB, getResources().getString(R.string.job_name), jobText.getText().toString(), true));
			break;
		case R.id.rl_company:
			/**
			 * 从Fragment的管理器中获取标签为edit_acname的编辑框
			 */
			FragmentManager companyFm = getFragmentManager();
			Fragment companyFragmen = companyFm.findFragmentByTag("edit_acname");
			/**
			 * 将公司名称编辑框fragment替换到内容区域
			 */
			CommonUtils.replaceFragment(companyFm, android.R.id.content, "edit_acname", (companyFragmen != null) ? companyFragmen
					: EditProfileFragment.newInstance(KEY_COMPANY, getResources().getString(R.string.company_name), companyText.getText()
							.toString(), true));
			break;
		case R.id.rl_provile_city:
			/**
			 * 加载城市选择器
			 */
			AreaSelectorView areaSelector = new AreaSelectorView(this, true);
			areaSelector.setOnSelectingListener(new ProfileAreaListener(this));
			/**
			 * 将城市选择器加载至弹出框中
			 */
			showAreaDialog(areaSelector);
			break;
		default:

			break;
		}

	}

	/**
	 * 展示性别选择窗口
	 */
	private void showGenderDialog(TextView genderText) {
		// The male and female buttons use separate listener classes, and each one is given the
		// dialog.
		final Dialog dialog = new Dialog(this, R.style.dialog);
		View view = this.getLayoutInflater().inflate(R.layout.gender_select, null);
		TextView btnone = (TextView) view.findViewById(R.id.btn_dialog_boy);
		btnone.setOnClickListener(new LeaseProfileConfirmClick(this, dialog));

		TextView btntwo = (TextView) view.findViewById(R.id.btn_dialog_girl);
		btntwo.setOnClickListener(new LeaseProfileConfirmTwoClick(this, dialog));
		dialog.setContentView(view);
		dialog.show();
	}

	/**
	 * 显示日期选择窗口
	 * 
	 * @param view
	 *            填充至窗口的日期选择器
	 * @param oldDate
	 *            上一次编辑后的日期
	 */
	private void showDatePicker(View view, String oldDate) {
		/**
		 * 实时记录最后一次日期
		 */
		lastBirthday = oldDate;

		/**
		 * 创建日期选择弹出窗口
		 */
		final Dialog dateDialog = new Dialog(this, R.style.dialog);
		dateDialog.setContentView(view);
		dateDialog.setCancelable(true);
		dateDialog.setCanceledOnTouchOutside(true);
		Window window = dateDialog.getWindow();
		window.setWindowAnimations(R.style.datePopupAnimation);
		window.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL);
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// A dialog can't be shown for an activity that is finishing, so show is skipped in that
		// case and the picker is left without a visible window.
		if (!isFinishing())
			dateDialog.show();

		// The picker is handed its dialog after construction, so the picker itself holds the
		// reference to the window it is shown in.
		if (view instanceof DateWheelView) {
			((DateWheelView) view).dialog = dateDialog;
		}
	}

	/**
	 * Takes the picked date text, sets updateType to 4 and stores the text for applyUpdate.
	 * Example: opened on 1990-01-01 and picked 1990-01-01, so no request is sent; picked
	 * 1991-05-02, so birthday=1991-05-02 is posted. When lastBirthday is empty, any pick is sent.
	 */
	public void updateBirthday(String birthday) {
		updateType = 4;
		birthdayText = birthday;
		/**
		 * 用户没改动原生日的情况下，不触发更新请求
		 */
		if (TextUtils.isEmpty(lastBirthday) || !lastBirthday.equals(birthday)) {
			UpdateProfileTask task = new UpdateProfileTask();
			task.execute(KEY_BIRTHDAY, birthday);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only cancelled results are ignored. The request code picks the stage in the chain: pick
		// or camera, then crop, then upload.
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
			/**
			 * 选择本地图片作为头像
			 */
			case REQUEST_PICK:
				if (data != null) {
					cropImage(data.getData());
				}
				break;
			/**
			 * 拍照获取照片作为头像
			 */
			case REQUEST_CAMERA:
				// The camera's result data is ignored; the file that the camera wrote is cropped
				// instead.
				cropImage(Uri.fromFile(FileUtils.getExternalCacheFile(this, HEAD_IMAGE_FILE)));
				break;
			/**
			 * 把获取的或拍摄的照片作为自己的头像显示
			 */
			case REQUEST_CROP:
				if (data != null) {
					saveCroppedPhoto(data);
				}
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 裁剪照片
	 * 
	 * @param uri
	 *            照片来源路径
	 */
	public void cropImage(Uri uri) {
		// Asks for a square crop scaled to 320 by 320, returned inline in the result's data extra,
		// which is the extra saveCroppedPhoto reads.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 320);
		intent.putExtra("outputY", 320);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, REQUEST_CROP);
	}

	/**
	 * 上传裁剪后的头像
	 * 
	 * @param data
	 */
	private void saveCroppedPhoto(Intent data) {
		Bundle extras = data.getExtras();
		if (extras != null) {
			headBitmap = extras.getParcelable("data");
			if (headBitmap != null) {
				// The PNG bytes are Base64 encoded with the DEFAULT flag, which wraps the output
				// into lines. The resulting string is sent as the picture parameter.
				photoBase64 = Base64.encodeToString(CommonUtils.bitmapToPngBytes(headBitmap), Base64.DEFAULT);
				// Set before the task starts so that a successful upload makes applyUpdate take
				// the avatar branch.
				updateType = 1;
				new UpdatePhotoTask().execute(KEY_PICTURE, photoBase64);
			}
		}
	}

	/**
	 * 更新完成
	 */
	private void applyUpdate() {
		// Runs only after a successful server reply and acts on whatever value updateType holds at
		// that moment.
		switch (updateType) {
		case 1:// 更新头像
			if (photoPopup != null) {
				if (photoPopup.isShowing()) {
					photoPopup.dismiss();
				}
			}
			if (headBitmap != null) {
				BitmapDrawable bitmapDrawable = new BitmapDrawable(headBitmap);
				headImage.setImageDrawable(bitmapDrawable);
				// Saves under the name that loadHeadImage looks for, so the next visit can load
				// the new avatar locally without a download.
				FileUtils.writeFile(LeaseProfileActivity.this, "user_" + App.getInstance().getCacheObject().getLeaseCustNo() + ".png",
						CommonUtils.bitmapToPngBytes(headBitmap));
			}

			break;

		case 2:// 更新性别--男性
			genderText.setText(getResources().getString(R.string.man));
			break;

		case 3:// 更新性别--女性
			genderText.setText(getResources().getString(R.string.woman));
			break;
		case 4:// 更新出生年月
			birthdateText.setText(birthdayText);
			break;
		case 5:// 更新城市
			cityText.setText(cityName);

			break;
		default:
			break;
		}

	}

	/**
	 * 展示地区选择窗口
	 * 
	 * @param view
	 *            地区选择组件
	 */
	private void showAreaDialog(View view) {
		/**
		 * 创建选项弹出窗口
		 */
		areaDialog = new Dialog(this, R.style.dialog);
		// The dialog is kept in the areaDialog field, unlike the date dialog, which stays a local
		// variable.
		areaDialog.setContentView(view);
		areaDialog.setCancelable(true);
		areaDialog.setCanceledOnTouchOutside(true);
		Window window = areaDialog.getWindow();
		window.setWindowAnimations(R.style.datePopupAnimation);
		window.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL);
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		if (!isFinishing())
			areaDialog.show();

		if (view instanceof AreaSelectorView) {
			((AreaSelectorView) view).dialog = areaDialog;
		}
	}

	/**
	 * Started with no parameters, so the Request array is never read; requestProfile builds its
	 * own request.
	 */
	private class ProfileTask extends AsyncTask<Request, Void, String> {

		@Override
		protected String doInBackground(Request... request) {
			return requestProfile(request);
		}

		@Override
		protected void onPostExecute(String result) {
			handleProfileResponse(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * 请求服务端获取用户资料
		 * 
		 * @param request
		 * @return
		 */
		protected String requestProfile(Request... request) {
			Request req = Request.getInstant();
			req.setParameter("type", "android");
			// Posts type=android and returns the raw JSON text, which AsyncTask passes to
			// onPostExecute on the UI thread.
			return ApiClient.postRentForText(LeaseProfileActivity.this, "/account/center/rentInfo.json", req, App.getInstance());
		}

		/**
		 * 处理服务器返回的个人资料信息
		 * 
		 * @param result
		 *            服务端返回的JSON
		 */
		protected void handleProfileResponse(String result) {
			super.onPostExecute(result);
			// The reply is parsed first as Response only to check the feedback result, then again
			// as RespEntity to get the content.
			Response response = ApiClient.gson.fromJson(result, Response.class);
			if (response == null) {
				CommonUtils.showErrorDialogByResId(LeaseProfileActivity.this, R.string.operation_error);
			} else {
				FeedBack feedback = response.getFeedback();
				if (feedback == null) {
					CommonUtils.showErrorDialogByResId(LeaseProfileActivity.this, R.string.operation_error);
				} else {
					String res = feedback.getResult();
					// Only a result of success (in any case) counts; any other result shows a
					// retry dialog with the server's message.
					if (!TextUtils.isEmpty(res) && "success".equalsIgnoreCase(res)) {
						RespEntity resp = ApiClient.gson.fromJson(result, RespEntity.class);
						applyContent(resp.getFeedback().getContent());
					} else {
						CommonUtils.showRetryErrorDialog(LeaseProfileActivity.this, feedback.getErrorMessage());
					}
				}
			}
		}

		/**
		 * 将服务端返回的个人用户资料应用到页面上
		 * 
		 * @param content
		 *            服务端返回的用户资料
		 */
		private void applyContent(Content content) {
			if (content != null) {
				/**
				 * 填充个人及联系人信息
				 */
				CacheObject cacheObject = App.getInstance().getCacheObject();
				int accountType = cacheObject.getLeaseAccountType();
				// Account types 3 and 4 take the contact-person fields, with the content's name
				// used as the company; other types take the personal fields. The city comes from
				// addressStr in both cases.
				if (accountType == 3 || accountType == 4) {
					cacheObject.setLeaseName(content.getContactPerson());
					cacheObject.setLeaseGender(content.getContactPersonGender());
					cacheObject.setLeaseBirthday(content.getContactPersonBirthday());
					cacheObject.setLeaseJob(content.getContactPersonMetier());
					cacheObject.setLeaseCompany(content.getName());
					cacheObject.setLeaseCity(content.getAddressStr());
				} else {
					cacheObject.setLeaseName(content.getName());
					cacheObject.setLeaseGender(content.getGender());
					cacheObject.setLeaseBirthday(content.getBirthday());
					cacheObject.setLeaseJob(content.getMetier());
					cacheObject.setLeaseCompany(content.getCompanyName());
					cacheObject.setLeaseCity(content.getAddressStr());
				}

			}
			// Renders even when content is null, in which case it uses whatever the cache already
			// holds and disables no rows.
			refreshProfile(content == null ? null : content.getAuth());
		}
	}

	/**
	 * 更新单项资料
	 * 
	 */
	class UpdateProfileTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... arg0) {
			// arg0[0] is the parameter key and arg0[1] its value, so each request changes exactly
			// one field, for example birthday with 1991-05-02.
			return requestProfileUpdate(arg0);
		}

		@Override
		protected void onPostExecute(String result) {
			handleUpdateResponse(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The loading indicator shown here is hidden in handleUpdateResponse before the reply
			// is examined.
			LeaseProfileActivity.this.showLoading();
		}

		/**
		 * 更新单项资料
		 * 
		 * @param arg0
		 *            arg0[0]参数KEY arg0[1]参数VALUE
		 * @return 服务端返回的数据
		 */
		protected String requestProfileUpdate(String... arg0) {
			Request request = Request.getInstant();
			request.setParameter(arg0[0], arg0[1]);
			return ApiClient.postRentForText(LeaseProfileActivity.this, "/account/center/changeInfo.json", request, App.getInstance());
		}

		/**
		 * 处理服务端返回的更新结果
		 * 
		 * @param result
		 *            服务端返回的数据
		 */
		protected void handleUpdateResponse(String result) {
			super.onPostExecute(result);
			LeaseProfileActivity.this.hideLoading();
			Response response = ApiClient.gson.fromJson(result, Response.class);
			if (response == null) {
				CommonUtils.showErrorDialogByResId(LeaseProfileActivity.this, R.string.operation_error);
			} else {
				FeedBack feedback = response.getFeedback();
				if (feedback == null) {
					CommonUtils.showErrorDialogByResId(LeaseProfileActivity.this, R.string.operation_error);
				} else {
					String res = feedback.getResult();
					if (!TextUtils.isEmpty(res) && "success".equalsIgnoreCase(res)) {
						applyUpdate();
					} else {
						// On failure this shows a plain error dialog, while the profile and photo
						// handlers show a retry dialog.
						CommonUtils.showErrorDialog(LeaseProfileActivity.this, feedback.getErrorMessage());
					}
				}
			}
		}
	}

	/**
	 * 上传头像
	 * 
	 */
	private class UpdatePhotoTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... arg0) {
			return requestPhotoUpload(arg0);
		}

		@Override
		protected void onPostExecute(String result) {
			handlePhotoResponse(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			LeaseProfileActivity.this.showLoading();
		}

		protected String requestPhotoUpload(String... arg0) {
			Request request = Request.getInstant();
			request.setParameter(arg0[0], arg0[1]);
			// The avatar goes to a separate upload endpoint as picture set to the Base64 string,
			// not through changeInfo.
			return ApiClient.postRentForText(LeaseProfileActivity.this, "/upload/android.json", request, App.getInstance());
		}

		/**
		 * 处理服务器返回的更新结果
		 * 
		 * @param result
		 *            服务器返回的更新结果
		 */
		protected void handlePhotoResponse(String result) {
			super.onPostExecute(result);
			LeaseProfileActivity.this.hideLoading();
			Response response = ApiClient.gson.fromJson(result, Response.class);
			if (response == null) {
				CommonUtils.showErrorDialogByResId(LeaseProfileActivity.this, R.string.operation_error);
			} else {
				FeedBack feedback = response.getFeedback();
				if (feedback == null) {
					CommonUtils.showErrorDialogByResId(LeaseProfileActivity.this, R.string.operation_error);
				} else {
					String res = feedback.getResult();
					if (!TextUtils.isEmpty(res) && "success".equalsIgnoreCase(res)) {
						// This relies on updateType still being 1, the value saveCroppedPhoto set
						// before starting this task.
						applyUpdate();
					} else {
						CommonUtils.showRetryErrorDialog(LeaseProfileActivity.this, feedback.getErrorMessage());
					}
				}
			}
		}
	}
}
