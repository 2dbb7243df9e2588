/*
 * Lets a lessor set how they are paid, either through the account and nickname pair in the alipay
 * views or through a bank account. onCreate binds the views and starts GetPayeeSetTask. That task
 * fills the form through applyPayeeSettings, and the form is locked when status is "4" for some
 * account types. The bank name row loads the bank list once with GetBankListTask and opens an
 * IndexedChoicePopup, and onChoose turns the chosen name back into the bank key held in openBank.
 * The licence row goes through camera or gallery, then a crop, and handleCropResult keeps a Base64
 * PNG. Each submit button checks its fields, sets bankAccountType and runs UpdatePayeeSetTask,
 * which sends back the fetched settlementMode, interval and licenseImg.
 */
package com.braberel.xbg.lessor.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braberel.xbg.App;
import com.braberel.xbg.R;
import com.braberel.xbg.activity.BaseActivity;
import com.braberel.xbg.entity.Content;
import com.braberel.xbg.entity.Feedback;
import com.braberel.xbg.entity.LeaseBankResponse;
import com.braberel.xbg.entity.LeaseLinkedMap;
import com.braberel.xbg.entity.RespEntity;
import com.braberel.xbg.protol.ApiClient;
import com.braberel.xbg.protol.FeedBack;
import com.braberel.xbg.protol.Request;
import com.braberel.xbg.protol.Response;
import com.braberel.xbg.utils.CommonUtils;
import com.braberel.xbg.utils.FileUtils;
import com.braberel.xbg.utils.IndexedChoicePopup;
import com.braberel.xbg.widget.PhotoPopupWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public class LeaseGatheringActivity extends BaseActivity implements
		OnClickListener, OnCheckedChangeListener, IndexedChoicePopup.IndexedChoiceCallback {
	/**
	 * Request codes that onActivityResult switches on. Both the pick and camera results lead into
	 * a crop started with REQUEST_CROP.
	 */
	private final static int REQUEST_PICK = 0;
	private final static int REQUEST_CAMERA = 1;
	private final static int REQUEST_CROP = 2;
	/**
	 * The same cache file name is used as the camera output in btn_photo_take and as the crop
	 * source after REQUEST_CAMERA. Both places must name the same file, or the crop would open a
	 * different image.
	 */
	private final static String LICENCE_FILE_NAME = "licence.jpg";
	private Button titleLeftButton;
	private TextView titleText;
	private TextView settlementTypeText;
	private RadioButton accountRadio;
	private RadioButton ebankRadio;
	private LinearLayout alipayLayout;
	private LinearLayout ebankLayout;
	private RelativeLayout ebankNameLayout;
	private RelativeLayout ebankLicenceLayout;
	private EditText alipayAccountEdit;
	private EditText alipayNicknameEdit;
	private Button alipaySubmitButton;
	private Button ebankSubmitButton;
	private EditText ebankSubBranchEdit;
	private EditText ebankAccountNameEdit;
	private EditText ebankOpenAccountEdit;
	private TextView accountAuthText;
	private TextView ebankAuthText;
	private TextView ebankNameText;
	private TextView ebankLicenceText;
	private ImageView ebankLicenceImage;
	private PhotoPopupWindow photoPopup;
	/**
	 * bankNames stays null until GetBankListTask succeeds, and onClick treats null as "not loaded
	 * yet". bankMap maps bank key to display name, and its insertion order sets the order in the
	 * picker.
	 */
	private IndexedChoicePopup bankPickerDialog;
	private ArrayList<String> bankNames;
	private LinkedHashMap<String, String> bankMap;

	/**
	 * settlementMode and interval come from the server in applyPayeeSettings and are sent back
	 * unchanged on submit. If the fetch failed, they are still null and 0 at that point.
	 */
	private String settlementMode;
	private int interval;
	private int bankAccountType;
	/**
	 * licenseImg is the licence the server already holds, while licenseBase64 is a newly cropped
	 * image. Either one passes the licence check on bank submit.
	 */
	private String licenseImg;
	private int leaseAccountType;

	/**
	 * Holds the bank key, not its display name. It is set from the server response or by onChoose,
	 * and it is sent as "openBank".
	 */
	private String openBank;
	private Bitmap licenseBitmap;
	private String licenseBase64;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.z_lease_gathering);
		titleLeftButton = (Button) findViewById(R.id.btn_title_left);
		titleLeftButton.setVisibility(View.VISIBLE);
		titleLeftButton.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.tv_top_title);
		titleText.setText("收款设置");
		settlementTypeText = (TextView) findViewById(R.id.tv_settlement_type);
		accountRadio = (RadioButton) findViewById(R.id.radio_settlement_account);
		accountRadio.setOnCheckedChangeListener(this);
		accountAuthText = (TextView) findViewById(R.id.tv_settlement_account_auth);
		ebankRadio = (RadioButton) findViewById(R.id.radio_settlement_ebank_account);
		ebankRadio.setOnCheckedChangeListener(this);
		ebankAuthText = (TextView) findViewById(R.id.tv_settlement_ebank_auth);
		alipayLayout = (LinearLayout) findViewById(R.id.linear_gathering_alipay);
		alipayAccountEdit = (EditText) findViewById(R.id.edit_accountalipay_alipay);
		alipayNicknameEdit = (EditText) findViewById(R.id.edit_accountalipay_nickname);
		alipaySubmitButton = (Button) findViewById(R.id.btn_gatgering_alipay);
		alipaySubmitButton.setOnClickListener(this);
		ebankLayout = (LinearLayout) findViewById(R.id.linear_gathering_ebank);
		ebankNameLayout = (RelativeLayout) findViewById(R.id.rela_gathering_ebank_name);
		ebankNameLayout.setOnClickListener(this);
		ebankNameText = (TextView) findViewById(R.id.tv_gathering_ebank_name);
		ebankSubBranchEdit = (EditText) findViewById(R.id.edit_account_ebank_sub);
		ebankAccountNameEdit = (EditText) findViewById(R.id.edit_account_ebank_name);
		ebankOpenAccountEdit = (EditText) findViewById(R.id.edit_account_ebank_openaccount);
		ebankLicenceLayout = (RelativeLayout) findViewById(R.id.rela_gathering_ebank_licence);
		ebankLicenceLayout.setOnClickListener(this);
		ebankLicenceText = (TextView) findViewById(R.id.tv_gathering_ebank_licence);
		ebankLicenceImage = (ImageView) findViewById(R.id.img_gathering_ebank_licence);
		ebankSubmitButton = (Button) findViewById(R.id.btn_gatgering_ebank);
		ebankSubmitButton.setOnClickListener(this);
		// The fetch starts only after every view it writes to has been bound. Its onPostExecute
		// runs on the UI thread.
		new GetPayeeSetTask().execute();
	}

	/**
	 * A null content leaves every field at its layout default.
	 */
	private void applyPayeeSettings(Content content) {
		if (content != null) {
			settlementMode = content.getSettlementMode();
			// An interval of 0 is treated as 30. For example, a server value of 0 shows "30天结算一次…"
			// and sends 30 back on submit.
			interval = content.getInterval() == 0 ? 30 : content.getInterval();
			settlementTypeText.setText(interval + "天结算一次，方便快捷");
			bankAccountType = content.getBankAccountType();
			String bankAccountNo = content.getBankAccountNo();
			String bankAccountName = content.getBankAccountName();
			openBank = content.getOpenBank();
			String openBankName = content.getOpenBankName();
			String branchBank = content.getBranchBank();
			String status = content.getStatus();
			licenseImg = content.getLicenseImg();
			// When the server already has a licence, any bitmap held locally is dropped and the
			// label reads as uploaded. licenseBase64 is left as it was.
			if (!TextUtils.isEmpty(licenseImg)) {
				licenseBitmap = null;
				ebankLicenceText.setText("已经上传");
			} else {
				ebankLicenceText.setText("请上传");
			}
			// leaseAccountType comes from the app cache. Types 2 and 6 skip the licence here, in
			// onCheckedChanged and in the bank submit check.
			leaseAccountType = App.getInstance().getCacheObject().getLeaseAccountType();
			// setChecked here also fires onCheckedChanged. A bankAccountType other than 1 or 3
			// matches neither branch, so no radio is checked.
			if (bankAccountType == 1) { // 支付宝
				ebankLayout.setVisibility(View.GONE);
				alipayLayout.setVisibility(View.VISIBLE);
				accountRadio.setChecked(true);
				ebankRadio.setChecked(false);
				alipayAccountEdit.setText(bankAccountNo);
				alipayNicknameEdit.setText(bankAccountName);
			} else if (bankAccountType == 3) { // 银行
				alipayLayout.setVisibility(View.GONE);
				ebankLayout.setVisibility(View.VISIBLE);
				accountRadio.setChecked(false);
				ebankRadio.setChecked(true);
				ebankNameText.setText(openBankName);
				ebankSubBranchEdit.setText(branchBank);
				ebankAccountNameEdit.setText(bankAccountName);
				ebankOpenAccountEdit.setText(bankAccountNo);
				if (leaseAccountType != 2 && leaseAccountType != 6) {
					ebankLicenceLayout.setVisibility(View.VISIBLE);
				} else {
					ebankLicenceLayout.setVisibility(View.GONE);
				}
			}
			// For status "4" with account types 3, 4 or 6, the current method becomes read only.
			// Both radios are disabled, the auth label is shown, and the submit button is hidden.
			if (!TextUtils.isEmpty(status) && status.equals("4")) {
				if (leaseAccountType == 3 || leaseAccountType == 4
						|| leaseAccountType == 6) {
					accountRadio.setEnabled(false);
					ebankRadio.setEnabled(false);
					if (bankAccountType == 1) {
						accountAuthText.setVisibility(View.VISIBLE);
						alipaySubmitButton.setVisibility(View.GONE);
						alipayAccountEdit.setEnabled(false);
						alipayNicknameEdit.setEnabled(false);
					} else if (bankAccountType == 3) {
						ebankAuthText.setVisibility(View.VISIBLE);
						ebankSubmitButton.setVisibility(View.GONE);
						ebankNameLayout.setEnabled(false);
						ebankSubBranchEdit.setEnabled(false);
						ebankAccountNameEdit.setEnabled(false);
						ebankOpenAccountEdit.setEnabled(false);
					}
				}
			}
		}
	}

	/**
	 * Asks the crop activity for a square 320 by 320 crop. With return-data set, the bitmap comes
	 * back inline as the "data" extra that handleCropResult reads.
	 */
	public void startCrop(Uri pictureUri) {
		Intent i = new Intent("com.android.camera.action.CROP");
		i.setDataAndType(pictureUri, "image/*");
		i.putExtra("crop", "true");
		i.putExtra("aspectX", 1);
		i.putExtra("aspectY", 1);
		i.putExtra("outputX", 320);
		i.putExtra("outputY", 320);
		i.putExtra("return-data", true);
		startActivityForResult(i, REQUEST_CROP);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results are ignored. For a pick, the content Uri comes from data, but for the
		// camera the image was already written to the cache file, so that file is opened instead
		// of reading data.
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
			case REQUEST_PICK:
				Uri uri = data.getData();
				startCrop(uri);
				break;
			case REQUEST_CAMERA:
				File file = FileUtils.getExternalCacheFile(
						LeaseGatheringActivity.this, LICENCE_FILE_NAME);
				Uri camUri = Uri.fromFile(file);
				startCrop(camUri);
				break;
			case REQUEST_CROP:
				// A crop result with no Intent leaves the licence state unchanged.
				if (data != null) {
					handleCropResult(data);
				}
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Encodes the cropped bitmap as PNG and then as Base64 with DEFAULT flags, which wraps the
	 * text in lines. The result is sent later as "picture". With no extras or no bitmap, nothing
	 * changes.
	 */
	private void handleCropResult(Intent data) {
		final Bundle extras = data.getExtras();
		if (extras != null) {
			licenseBitmap = extras.getParcelable("data");
			if (licenseBitmap != null) {
				byte[] bytes = CommonUtils.bitmapToPngBytes(licenseBitmap);
				licenseBase64 = Base64.encodeToString(bytes, Base64.DEFAULT);
				ebankLicenceText.setText("已上传");
			}
		}
	}

	/**
	 * Builds a new popup on each call and passes in the bank name now shown. It needs bankNames to
	 * be loaded, and the selection returns through onChoose.
	 */
	private void showBankPicker() {
		String bankName = ebankNameText.getText().toString();
		bankPickerDialog = new IndexedChoicePopup(LeaseGatheringActivity.this,
				"开户银行", bankNames, this, ebankNameText, 1, bankName);
		bankPickerDialog.showAtLocation(ebankNameLayout,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * Loads the saved payee settings. If parsing gives null or there is no feedback, a generic
	 * error is shown. A result other than "success" shows the server message with retry. On
	 * success, applyPayeeSettings fills the form.
	 */
	private class GetPayeeSetTask extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoading();
		}

		@Override
		protected String doInBackground(String... params) {
			Request request = Request.getInstant();
			request.setParameter("type", "android");
			return ApiClient.postRentForText(LeaseGatheringActivity.this,
					"/account/center/config/fee/getPayeeSet.json", request,
					App.getInstance());
		}

		@Override
		protected void onPostExecute(String result) {

			hideLoading();
			RespEntity response = ApiClient.gson.fromJson(
					result, RespEntity.class);
			if (response != null) {
				Feedback feedback = response.getFeedback();
				if (feedback != null) {
					String result2 = feedback.getResult();
					// The result is compared without regard to case, so "SUCCESS" also counts.
					if (!TextUtils.isEmpty(result2)
							&& "success".equalsIgnoreCase(result2)) {
						applyPayeeSettings(feedback.getContent());
					} else {
						CommonUtils.showRetryErrorDialog(
								LeaseGatheringActivity.this,
								feedback.getErrorMessage());
					}
				} else {
					CommonUtils.showErrorDialogByResId(
							LeaseGatheringActivity.this,
							R.string.operation_error);
				}
			} else {
				CommonUtils
						.showErrorDialogByResId(LeaseGatheringActivity.this,
								R.string.operation_error);
			}
		}
	}

	/**
	 * Positional params are: 0 account number, 1 account holder name, 2 bank key, 3 branch, 4
	 * Base64 licence or null. The alipay submit passes null for 2 to 4.
	 */
	private class UpdatePayeeSetTask extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoading();
		}

		@Override
		protected String doInBackground(String... params) {
			Request request = Request.getInstant();
			request.setParameter("settlementMode", settlementMode);
			request.setParameter("interval", interval + "");
			request.setParameter("bankAccountType", bankAccountType + "");
			request.setParameter("bankAccountNo", params[0]);
			request.setParameter("bankAccountName", params[1]);
			request.setParameter("openBank", params[2]);
			request.setParameter("branchBank", params[3]);
			// 未选新图片时沿用已上传的许可证
			if (TextUtils.isEmpty(params[4])
					&& !TextUtils.isEmpty(licenseImg)) {
				request.setParameter("licenseImg", licenseImg);
			} else {
				request.setParameter("picture", params[4]);
			}
			return ApiClient.postRentForText(LeaseGatheringActivity.this,
					"/account/center/config/fee/androidEdit.json", request,
					App.getInstance());
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			hideLoading();
			Response response = ApiClient.gson.fromJson(result, Response.class);
			if (response != null) {
				FeedBack feedback = response.getFeedback();
				if (feedback != null) {
					String result2 = feedback.getResult();
					if (!TextUtils.isEmpty(result2)
							&& "success".equalsIgnoreCase(result2)) {
						// The success message is shown through the error dialog helper.
						CommonUtils.showErrorDialog(
								LeaseGatheringActivity.this, "设置成功!");
					} else {
						CommonUtils.showRetryErrorDialog(
								LeaseGatheringActivity.this,
								feedback.getErrorMessage());
					}
				} else {
					CommonUtils.showErrorDialogByResId(
							LeaseGatheringActivity.this,
							R.string.operation_error);
				}
			} else {
				CommonUtils
						.showErrorDialogByResId(LeaseGatheringActivity.this,
								R.string.operation_error);
			}
		}
	}

	/**
	 * Fetches the bank map and copies its values into bankNames in map order, then opens the
	 * picker straight away. If content is null, bankNames stays null, so the next tap on the bank
	 * row fetches again.
	 */
	private class GetBankListTask extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoading();
		}

		@Override
		protected String doInBackground(String... params) {
			Request request = Request.getInstant();
			request.setParameter("type", "android");
			return ApiClient.postRentForText(LeaseGatheringActivity.this,
					"/common/bank/mobile/list.json", request, App.getInstance());
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			hideLoading();
			LeaseBankResponse response = ApiClient.gson.fromJson(result,
					LeaseBankResponse.class);
			if (response != null) {
				LeaseLinkedMap feedback = response.getFeedback();
				if (feedback != null) {
					String result2 = feedback.getResult();
					if (!TextUtils.isEmpty(result2)
							&& "success".equalsIgnoreCase(result2)) {
						bankMap = feedback.getContent();
						if (bankMap != null) {
							bankNames = new ArrayList<String>();
							// The picker works only with display names. onChoose finds the key
							// again by matching the value.
							for (String key : bankMap.keySet()) {
								bankNames.add(bankMap.get(key));
							}
							showBankPicker();
						} else {
							CommonUtils.showErrorDialogByResId(
									LeaseGatheringActivity.this,
									R.string.operation_error);
						}
					} else {
						CommonUtils.showRetryErrorDialog(
								LeaseGatheringActivity.this,
								feedback.getErrorMessage());
					}
				} else {
					CommonUtils.showErrorDialogByResId(
							LeaseGatheringActivity.this,
							R.string.operation_error);
				}
			} else {
				CommonUtils
						.showErrorDialogByResId(LeaseGatheringActivity.this,
								R.string.operation_error);
			}
		}
	}

	/**
	 * Checking one radio unchecks the other and swaps the visible layout. The unchecking callback
	 * that follows does nothing, because only checked == true acts. Calls from applyPayeeSettings
	 * also arrive here.
	 */
	@Override
	public void onCheckedChanged(CompoundButton button, boolean checked) {
		switch (button.getId()) {
		case R.id.radio_settlement_account:
			if (checked) {
				ebankRadio.setChecked(false);
				ebankLayout.setVisibility(View.GONE);
				alipayLayout.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.radio_settlement_ebank_account:
			if (checked) {
				accountRadio.setChecked(false);
				alipayLayout.setVisibility(View.GONE);
				ebankLayout.setVisibility(View.VISIBLE);
				if (leaseAccountType != 2 && leaseAccountType != 6) {
					ebankLicenceLayout.setVisibility(View.VISIBLE);
				} else {
					ebankLicenceLayout.setVisibility(View.GONE);
				}
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		String name;
		String subBranchName;
		String openAccount;
		switch (v.getId()) {
		case R.id.rela_gathering_ebank_name:
			// The keyboard is hidden for all three bank fields before a popup is shown at the
			// bottom of the screen.
			InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(
					ebankSubBranchEdit.getWindowToken(), 0);
			inputManager.hideSoftInputFromWindow(
					ebankAccountNameEdit.getWindowToken(), 0);
			inputManager.hideSoftInputFromWindow(
					ebankOpenAccountEdit.getWindowToken(), 0);
			// When the list is not loaded, GetBankListTask opens the picker itself once the load
			// succeeds.
			if (bankNames != null) {
				showBankPicker();
			} else {
				new GetBankListTask().execute();
			}
			break;
		case R.id.rela_gathering_ebank_licence:
			InputMethodManager inputManager3 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			inputManager3.hideSoftInputFromWindow(
					ebankSubBranchEdit.getWindowToken(), 0);
			inputManager3.hideSoftInputFromWindow(
					ebankAccountNameEdit.getWindowToken(), 0);
			inputManager3.hideSoftInputFromWindow(
					ebankOpenAccountEdit.getWindowToken(), 0);
			// This activity is passed as the popup's click listener, so btn_photo_take,
			// btn_photo_pick and btn_photo_cancel come back to this method. By then photoPopup has
			// been set.
			photoPopup = new PhotoPopupWindow(this, this);
			photoPopup.showAtLocation(ebankLicenceLayout,
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.btn_gatgering_alipay:
			String account = alipayAccountEdit.getText().toString();
			String nickName = alipayNicknameEdit.getText().toString();
			// Spaces are removed before the empty check, so input made only of spaces is rejected.
			// The values sent are the ones with spaces removed.
			if (TextUtils.isEmpty(CommonUtils.removeSpaces(account))) {
				CommonUtils.showCenteredToast(LeaseGatheringActivity.this,
						"支付宝账号不能为空");
				return;
			} else if (TextUtils.isEmpty(CommonUtils.removeSpaces(nickName))) {
				CommonUtils.showCenteredToast(LeaseGatheringActivity.this,
						"支付宝用户名不能为空");
				return;
			}
			// Set before the task starts, because doInBackground reads the field to fill
			// "bankAccountType".
			bankAccountType = 1;
			new UpdatePayeeSetTask().execute(CommonUtils.removeSpaces(account),
					CommonUtils.removeSpaces(nickName), null, null, null);
			break;
		case R.id.btn_gatgering_ebank:
			subBranchName = ebankSubBranchEdit.getText().toString();
			name = ebankAccountNameEdit.getText().toString();
			openAccount = ebankOpenAccountEdit.getText().toString();
			// The bank is checked through the label text. openBank may still hold the key loaded
			// from the server.
			if (TextUtils.isEmpty(ebankNameText.getText().toString())) {
				CommonUtils.showCenteredToast(LeaseGatheringActivity.this,
						"请选择开户银行");
				return;
			} else if (TextUtils.isEmpty(CommonUtils
					.removeSpaces(subBranchName))) {
				CommonUtils.showCenteredToast(LeaseGatheringActivity.this,
						"开户支行不能为空");
				return;
			} else if (TextUtils.isEmpty(CommonUtils.removeSpaces(name))) {
				CommonUtils.showCenteredToast(LeaseGatheringActivity.this,
						"开户名不能为空");
				return;
			} else if (TextUtils.isEmpty(CommonUtils.removeSpaces(openAccount))) {
				CommonUtils.showCenteredToast(LeaseGatheringActivity.this,
						"开户账号不能为空");
				return;
			}
			// For account types other than 2 and 6, a licence is required unless the server
			// already has one or a new one was cropped.
			if (leaseAccountType != 2
					&& leaseAccountType != 6
					&& TextUtils.isEmpty(licenseImg)
					&& TextUtils.isEmpty(licenseBase64)) {
				CommonUtils
						.showCenteredToast(LeaseGatheringActivity.this, "请选择许可证图片");
				return;
			}
			bankAccountType = 3;
			// An empty Base64 string becomes null, which lets UpdatePayeeSetTask fall back to
			// licenseImg.
			new UpdatePayeeSetTask().execute(
					CommonUtils.removeSpaces(openAccount),
					CommonUtils.removeSpaces(name), openBank,
					CommonUtils.removeSpaces(subBranchName),
					TextUtils.isEmpty(licenseBase64) ? null : licenseBase64);
			break;
		case R.id.btn_title_left:
			finish();
			break;
		case R.id.btn_photo_take:
			photoPopup.dismiss();
			// The camera writes the full image to the cache file, which is read again under
			// REQUEST_CAMERA.
			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
			File camFile = FileUtils.getExternalCacheFile(
					LeaseGatheringActivity.this, LICENCE_FILE_NAME);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(camFile));
			startActivityForResult(intent, REQUEST_CAMERA);
			break;
		case R.id.btn_photo_pick:
			photoPopup.dismiss();
			Intent intent2 = new Intent();
			intent2.setType("image/*");
			intent2.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(intent2, REQUEST_PICK);
			break;
		case R.id.btn_photo_cancel:
			photoPopup.dismiss();
			break;
		}
	}

	@Override
	public void onChoose(int position, String value) {
		// Searches bankMap for the key whose name equals the chosen value, and position is
		// ignored. If several keys share a name, the last one in map order wins. If nothing
		// matches, openBank keeps its old key.
		for (String key : bankMap.keySet()) {
			if (bankMap.get(key).equals(value)) {
				openBank = key;
			}
		}

	}

}
