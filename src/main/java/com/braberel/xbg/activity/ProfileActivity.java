/*
 * Shows and edits the signed-in user's profile. On creation it fills the name field from the
 * shared CacheObject, fetches the profile from the server in the background, copies the reply into
 * that CacheObject and renders it, and picks the avatar from a local file or a download. Tapping a
 * row opens a popup, a dialog or an EditProfileFragment. Photo, birthday and other changes are
 * posted by AsyncTasks, and the screen is refreshed only after the server answers "success", with
 * pendingUpdateType choosing what to refresh. Text edits come back through onFragmentResult and
 * update the cache and labels directly, with no request.
 */
package com.braberel.xbg.activity;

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
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braberel.xbg.App;
import com.braberel.xbg.R;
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
import java.util.HashMap;

/**
 * 个人信息界面
 */
public class ProfileActivity extends BaseActivity implements View.OnClickListener, FragmentCallback {

    /**
     * Request codes for startActivityForResult: 1 is the camera, 2 is the crop step, and
     * HEAD_IMAGE_FILE_NAME (0) is the gallery pick. They must stay distinct because
     * onActivityResult switches on them to choose the next step.
     */
    private static final int REQUEST_CROP = 2;
    private static final int REQUEST_CAPTURE = 1;
    private Button titleLeftButton;
    private TextView titleText;
    private RelativeLayout headSculptureLayout;
    private RelativeLayout usernameLayout;
    private RelativeLayout accountNameLayout;
    private RelativeLayout genderLayout;
    private RelativeLayout birthdateLayout;
    private RelativeLayout jobLayout;
    private RelativeLayout companyLayout;
    private RelativeLayout cityLayout;
    private CircularImage headImageView;
    private EditText nameEditText;
    private TextView accountNameText;
    private TextView genderText;
    private TextView birthdateText;
    private TextView jobText;
    private TextView companyText;
    private TextView cityText;
    /**
     * Built anew on each tap of the avatar row. applyPendingUpdate dismisses it after a successful
     * upload only if it is still showing.
     */
    private PhotoPopupWindow photoPicker;
    private DateWheelView birthdayPicker;
    private Dialog areaDialog;
    String selectedAddress;
    /**
     * These keys are used as request parameter names or passed to EditProfileFragment and matched
     * in onFragmentResult. Changing one changes what the server or the callback receives.
     */
    private String pictureKey = "picture";
    private String nameKey = "name";
    String genderKey = "gender";
    private String birthdayKey = "birthday";
    private String jobKey = "metier";
    private String companyKey = "companyName";
    String cityKey = "addressFormed";

    private static final int HEAD_IMAGE_FILE_NAME = 0;
    /**
     * Name of the external cache file the camera writes to. onActivityResult reads the same name
     * back, so the two must match.
     */
    private static final String HEAD_IMAGE_FILE_NAME2 = "headImage.jpg";

    /**
     * Birthday text shown when the date picker was opened. updateBirthday compares the picked
     * value with it to skip requests that change nothing.
     */
    private String lastBirthday;
    private String birthdayText;
    /**
     * Holds the cropped bitmap from handleCropResult until the upload succeeds. applyPendingUpdate
     * then displays it and writes it to disk.
     */
    private Bitmap photoBitmap;
    private String base64Photo;
    /**
     * Chooses what applyPendingUpdate refreshes after a successful request: 1 is the photo, 2 man,
     * 3 woman, 4 the birthday and 5 the city. It holds one value, so a newer update overwrites the
     * type of one still in flight.
     */
    int pendingUpdateType;
    /**
     * Kept so the back button can cancel the profile fetch before the activity finishes.
     */
    private ProfileTask profileTask;
    String cityName;
    private int idCardStatus;
    private int busCardStatus;
    private int pendingSelection;

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile);
        // Also starts the profile fetch and the avatar load, so every view must be looked up
        // before those calls run.
        initViews();
    }

    private void initViews() {
        titleLeftButton = (Button) findViewById(R.id.btn_title_left);
        titleLeftButton.setVisibility(View.VISIBLE);
        titleLeftButton.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.tv_top_title);
        titleText.setText("用户资料");
        headSculptureLayout = (RelativeLayout) findViewById(R.id.rl_head_sculpture);
        headSculptureLayout.setOnClickListener(this);
        headImageView = (CircularImage) findViewById(R.id.img_user_head);
        usernameLayout = (RelativeLayout) findViewById(R.id.rl_profile_username);
        usernameLayout.setOnClickListener(this);
        nameEditText = (EditText) findViewById(R.id.et_user_name);
        // 设置用户名
        nameEditText.setText(App.getInstance().getCacheObject().getNickName());
        accountNameLayout = (RelativeLayout) findViewById(R.id.rl_prifile_actname);
        accountNameLayout.setOnClickListener(this);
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
        loadProfile();
        loadHeadImage();
    }

    /**
     * Three cases, decided by the server picture URL in the cache, the URL saved under
     * "image_url", and the file user_<custNo>.png. With no server URL and no file, it shows the
     * default avatar. If the file exists and the saved URL is absent or equals the server URL
     * ignoring case, it decodes the file. Otherwise it deletes any stale file, saves the server
     * URL, and downloads into the file. Example: saved "a.png", server "b.png", file present, so
     * the file is deleted and b.png is fetched.
     */
    private void loadHeadImage() {
        PreferenceStore store = PreferenceStore.getInstance(this);
        String imageUrl = store.getString("image_url", null);
        // getFileStreamPath points into the app's private files directory. applyPendingUpdate
        // writes the uploaded photo to the same name there.
        File headImageFile = getFileStreamPath("user_" + App.getInstance().getCacheObject().getCustNo() + ".png");

        // 帐户图片为空，并且本地图片也不存在
        if (TextUtils.isEmpty(App.getInstance().getCacheObject().getAccountPictures()) && !headImageFile.exists()) {
            headImageView.setImageResource(R.drawable.avator);
        } else if (headImageFile.exists() && ((imageUrl != null && imageUrl.equalsIgnoreCase(App.getInstance().getCacheObject().getAccountPictures()))
                || imageUrl == null)) {
            // 此时本地头像存在，服务器头像的url和本地缓存的url一样，就使用本地头像
            Bitmap localBitmap = BitmapFactory.decodeFile(headImageFile.getAbsolutePath());
            headImageView.setImageBitmap(localBitmap);
        } else {
            // 此时本地头像不存在或者服务器的头像和本地缓存头像不一样
            if (headImageFile.exists()) {
                // 删除本地头像
                headImageFile.delete();
            }
            // 更新本地头像URL
            store.putString("image_url", App.getInstance().getCacheObject().getAccountPictures());
            // 去网络加载图片,保存本地
            ImageDownloader downloader = new ImageDownloader(this, headImageView, headImageFile, App
                    .getInstance().getCacheObject().getAccountPictures());
            downloader.execute(new Void[0]);
        }
    }

    private void loadProfile() {
        profileTask = new ProfileTask();
        profileTask.execute(new Request[0]);
    }

    /**
     * Reads every value back from the CacheObject rather than from the response. When content is
     * null, it shows whatever the cache already held.
     */
    private void showProfile(Auth auth) {
        CacheObject object = App.getInstance().getCacheObject();
        accountNameText.setText(object.getName());
        if (!TextUtils.isEmpty(object.getGender())) {
            // A gender of 1 means man. Any other non-empty number means woman, and an empty value
            // leaves the label unchanged.
            if (Integer.valueOf(object.getGender()) == 1) {
                genderText.setText(getResources().getString(R.string.man));
            } else {
                genderText.setText(getResources().getString(R.string.woman));
            }
        }
        String birthday = object.getBirthday();
        if (!TextUtils.isEmpty(birthday)) {
            // The birthday is kept as epoch milliseconds in a string. For example, "86400000" is
            // one day after 1970-01-01, and it is formatted as yyyy-MM-dd.
            java.sql.Date da = new java.sql.Date(Long.valueOf(birthday));
            birthdateText.setText(CommonUtils.formatDate(da, "yyyy-MM-dd"));
        }
        jobText.setText(object.getJob());
        companyText.setText(object.getCompany());
        cityText.setText(object.getCity());
        if (auth != null) {
            int idCardStatus = auth.getIdCardStatus();
            int busCardStatus = auth.getBusCardStatus();
            // A non-zero ID card status disables the account name, gender and birthdate rows. A
            // non-zero bus card status disables only the job row.
            if (idCardStatus != 0) {
                accountNameLayout.setEnabled(false);
                genderLayout.setEnabled(false);
                birthdateLayout.setEnabled(false);
            }
            if (busCardStatus != 0) {
                jobLayout.setEnabled(false);
            }
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see callback.FragmentCallback#onFragmentResult(java.lang.String, java.util.HashMap)
     */
    @Override
    public void onFragmentResult(String mapKey, HashMap<String, String> dataMap) {
    }

    /*
     * (non-Javadoc)
     *
     * @see callback.FragmentCallback#onFragmentResult(java.lang.String, java.lang.String[])
     */
    @Override
    public void onFragmentResult(String key, String... values) {
    }

    /*
     * (non-Javadoc)
     *
     * @see callback.FragmentCallback#onFragmentResult(java.lang.String, java.lang.String)
     */
    @Override
    public void onFragmentResult(String value, String key) {
        // The order is (value, key), the reverse of the usual. An empty key is ignored, keys match
        // ignoring case, and unknown keys do nothing. Only the cache and the label change here; no
        // request is sent.
        if (!TextUtils.isEmpty(key)) {
            // nameKey comes from the account-name row, so this case writes the cache's name and
            // the account name label, not the nickname field.
            if (nameKey.equalsIgnoreCase(key)) {
                App.getInstance().getCacheObject().setName(value);
                accountNameText.setText(value);
            } else if (jobKey.equalsIgnoreCase(key)) {
                App.getInstance().getCacheObject().setJob(value);
                jobText.setText(value);
            } else if (companyKey.equalsIgnoreCase(key)) {
                App.getInstance().getCacheObject().setCompany(value);
                companyText.setText(value);
            }
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 标题栏返回按钮
            case R.id.btn_title_left:
                // cancel(true) stops onPostExecute from running, so a late reply will not update
                // views of a finished activity.
                if (profileTask != null) {
                    profileTask.cancel(true);
                }
                finish();
                break;
            // 取消选择图片
            case R.id.btn_photo_cancel:
                photoPicker.dismiss();
                break;
            // 拍照
            case R.id.btn_photo_take:
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File file = FileUtils.getExternalCacheFile(ProfileActivity.this, HEAD_IMAGE_FILE_NAME2);
                // With EXTRA_OUTPUT the camera writes the full image to the file rather than
                // returning it. The REQUEST_CAPTURE branch of onActivityResult crops from that
                // file.
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(file));
                startActivityForResult(cameraIntent, REQUEST_CAPTURE);
                break;
            // 打开相册
            case R.id.btn_photo_pick:
                Intent intent = new Intent();
                intent.setType("image/*");// 设置文件类型
                intent
                        .setAction(Intent.ACTION_GET_CONTENT);
                // The gallery pick uses HEAD_IMAGE_FILE_NAME (0) as its request code.
                // onActivityResult matches it and passes the chosen URI on to cropping.
                startActivityForResult(intent, HEAD_IMAGE_FILE_NAME);
                break;
            // 头像
            case R.id.rl_head_sculpture:
                // The popup gets this activity as its click listener, so its cancel, take and pick
                // buttons land in this same switch.
                photoPicker = new PhotoPopupWindow(this, this);
                photoPicker.showAtLocation((View) findViewById(R.id.rl_head_sculpture), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            // 账户名
            case R.id.rl_prifile_actname:
                FragmentManager manager = getFragmentManager();
                // An existing fragment with the tag "edit_acname" is reused instead of a new one
                // being created. The job and company rows look up the same tag.
                Fragment accountFragment = manager.findFragmentByTag("edit_acname");
                if (accountFragment == null) {
                    accountFragment = EditProfileFragment.newInstance(nameKey, getResources().getString(R.string.account_name),
                            accountNameText.getText().toString(), false);
                }
                CommonUtils.replaceFragment(manager, android.R.id.content, "edit_acname", accountFragment);
                break;
            // 性别
            case R.id.rl_gender:
                showGenderPicker(genderText);
                break;
            // 出生日期
            case R.id.rl_birthdate:
                // The label's current text seeds the picker and is also stored as lastBirthday, so
                // an unchanged pick sends no request.
                String birthday = birthdateText.getText().toString();
                birthdayPicker = new DateWheelView(this, birthdateText, birthday);
                showBirthdatePicker(birthdayPicker, birthday);
                break;
            // 职业
            case R.id.rl_job:
                FragmentManager manager_job = getFragmentManager();
                Fragment jobFragment = manager_job.findFragmentByTag("edit_acname");
                if (jobFragment == null) {
                    jobFragment = EditProfileFragment.newInstance(jobKey, getResources().getString(R.string.job_name),
                            jobText.getText().toString(), false);
                }
                CommonUtils.replaceFragment(manager_job, android.R.id.content, "edit_acname", jobFragment);
                break;
            // 公司
            case R.id.rl_company:
                FragmentManager manager_company = getFragmentManager();
                Fragment companyFragment = manager_company.findFragmentByTag("edit_acname");
                if (companyFragment == null) {
                    companyFragment = EditProfileFragment.newInstance(companyKey,
                            getResources().getString(R.string.company_name), companyText.getText().toString(), false);
                }
                CommonUtils.replaceFragment(manager_company, android.R.id.content, "edit_acname", companyFragment);
                break;
            // 居住地
            case R.id.rl_provile_city:
                AreaSelectorView areaView = new AreaSelectorView(this, true);
                areaView.setOnSelectingListener(new ProfileAreaSelectListener(this));
                showCityPicker(areaView);
                break;
            default:
                break;
        }
    }

    /**
     * 城市选择器统一显示
     * @param areaView
     */
    private void showCityPicker(View areaView) {
        areaDialog = new Dialog(this, R.style.dialog);
        areaDialog.setContentView(areaView);
        areaDialog.setCancelable(true);
        areaDialog.setCanceledOnTouchOutside(true);
        Window window = areaDialog.getWindow();
        window.setWindowAnimations(R.style.datePopupAnimation);
        window.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL);
        window.setLayout(android.view.WindowManager.LayoutParams.MATCH_PARENT,
                android.view.WindowManager.LayoutParams.WRAP_CONTENT);
        // The dialog is shown only while the activity is not finishing. The view still gets the
        // dialog reference either way.
        if (!isFinishing()) {
            areaDialog.show();
        }
        if (areaView instanceof AreaSelectorView) {
            ((AreaSelectorView) areaView).dialog = areaDialog;
        }
    }

    /**
     * 更改性别对话框
     * @param gender
     */
    private void showGenderPicker(TextView gender) {
        final Dialog dialog = new Dialog(this, R.style.dialog);
        View view = getLayoutInflater().inflate(R.layout.gender_select,
                null);
        TextView optionOne = (TextView) view.findViewById(R.id.btn_dialog_boy);
        optionOne.setOnClickListener(new ProfileUpdateOptionOneListener(this, dialog));
        TextView optionTwo = (TextView) view.findViewById(R.id.btn_dialog_girl);
        optionTwo.setOnClickListener(new ProfileUpdateOptionTwoListener(this, dialog));
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * 更改生日对话框
     * @param birthday
     */
    private void showBirthdatePicker(View birthday, String currentBirthday) {
        // Recorded before the dialog is shown so that updateBirthday can compare against it later.
        lastBirthday = currentBirthday;
        Dialog birthdailog = new Dialog(this, R.style.dialog);
        birthdailog.setContentView(birthday);
        birthdailog.setCancelable(true);
        birthdailog.setCanceledOnTouchOutside(true);
        Window window = birthdailog.getWindow();
        window.setWindowAnimations(R.style.datePopupAnimation);
        window.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL);
        window.setLayout(android.view.WindowManager.LayoutParams.MATCH_PARENT,
                android.view.WindowManager.LayoutParams.WRAP_CONTENT);
        if (!isFinishing()) {
            birthdailog.show();
        }
        if (birthday instanceof DateWheelView) {
            ((DateWheelView) birthday).dialog = birthdailog;
        }
    }

    /**
     * Sets type 4 and the text to display even when no request goes out. Example: opened with
     * "1990-01-01" and picked "1990-01-01", so nothing is sent and the label stays as it was. Any
     * other pick posts "birthday" to changeInfo.json and updates the label on success.
     */
    public void updateBirthday(String value) {
        pendingUpdateType = 4;
        birthdayText = value;
        // 生日有更改时才提交
        if (TextUtils.isEmpty(lastBirthday) || !(lastBirthday.equals(value))) {
            UpdateProfileTask updateBirthdayTask = new UpdateProfileTask();
            updateBirthdayTask.execute(new String[]{birthdayKey, value});
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled camera, gallery or crop result is dropped, so the flow stops at that step.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
            // 打开相册
                case HEAD_IMAGE_FILE_NAME:
                    Uri uri = data.getData();
                    cropImage(uri);
                    break;
                // 拍照
                case REQUEST_CAPTURE:
                    // Rebuilds the same path the camera intent wrote to, because the camera result
                    // does not carry the image.
                    File capture = FileUtils.getExternalCacheFile(ProfileActivity.this, HEAD_IMAGE_FILE_NAME2);
                    cropImage(Uri.fromFile(capture));
                    break;
                case REQUEST_CROP:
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
     * 裁剪图片方法实现
     *
     * @param uri
     */
    public void cropImage(Uri uri) {
        // 裁剪图片意图
        Intent intent = new Intent("com.android.camera.action.CROP");
        // Asks a crop activity for a 1:1 area scaled to 320 by 320. With return-data set to true,
        // the bitmap comes back in the result extras under "data", which is where handleCropResult
        // reads it.
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // 裁剪框的比例，1：1
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // 裁剪后输出图片的尺寸大小
        intent.putExtra("outputX", 320);
        intent.putExtra("outputY", 320);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, REQUEST_CROP); // 启动裁剪程序
    }

    /**
     * 取出裁剪后的图片并上传
     *
     * @param data
     */
    private void handleCropResult(Intent data) {
        Bundle bundle = data.getExtras();
        if (bundle != null) {
            photoBitmap = (Bitmap) bundle.getParcelable("data");
            if (photoBitmap != null) {
                byte[] bytes = CommonUtils.bitmapToPngBytes(photoBitmap);
                // Flag 0 is Base64.DEFAULT, so the encoded PNG has line breaks every 76
                // characters. It is sent as the "picture" parameter to /upload/android.json.
                base64Photo = Base64.encodeToString(bytes, 0);
                // Set before the task starts, so that a success reply shows and saves this bitmap.
                pendingUpdateType = 1;
                UpdatePhotoTask updateTask = new UpdatePhotoTask();
                updateTask.execute(new String[]{pictureKey, base64Photo});
            }
        }
    }

    /**
     * Posts type=android to the profile endpoint in the background. On the main thread it
     * validates the reply, copies it into the CacheObject and renders it.
     */
    private class ProfileTask extends AsyncTask {

        /*
         * (non-Javadoc)
         *
         * @see android.os.AsyncTask#doInBackground(Params[])
         */
        @Override
        protected Object doInBackground(Object... params) {
            return requestProfile((Request[]) params);
        }

        /*
         * (non-Javadoc)
         *
         * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
         */
        @Override
        protected void onPostExecute(Object result) {
            handleProfileResponse((String) result);
        }

        /*
         * (non-Javadoc)
         *
         * @see android.os.AsyncTask#onPreExecute()
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String requestProfile(Request... requests) {
            Request request = Request.getInstant();
            request.setParameter("type", "android");
            return ApiClient.postForText(ProfileActivity.this, "/account/center/borrowInfo.json", request, App.getInstance());
        }

        protected void handleProfileResponse(String response) {
            super.onPostExecute(response);
            // Gson returns null for a null or empty string, so a failed request ends in the
            // generic error dialog.
            Response result = ApiClient.gson.fromJson(response, Response.class);
            if (result == null) {
                CommonUtils.showErrorDialogByResId(ProfileActivity.this, R.string.operation_error);
                return;
            }
            FeedBack feedBack = result.getFeedback();
            if (feedBack == null) {
                CommonUtils.showErrorDialogByResId(ProfileActivity.this, R.string.operation_error);
                return;
            }
            String resultCode = feedBack.getResult();
            // Any result other than "success" (ignoring case), including an empty one, shows the
            // server's error message and stops.
            if (TextUtils.isEmpty(resultCode) || !("success".equalsIgnoreCase(resultCode))) {
                CommonUtils.showErrorDialog(ProfileActivity.this, feedBack.getErrorMessage());
                return;
            }
            // The same text is parsed a second time into RespEntity, because only that type
            // carries the profile content.
            RespEntity entity = ApiClient.gson.fromJson(response, RespEntity.class);
            applyContent(entity.getFeedback().getContent());
        }

        /**
         * Content fields map onto cache fields as follows: metier goes to job, companyName to
         * company, and addressStr to city. showProfile runs even when content is null, using the
         * cache as it stands.
         */
        private void applyContent(Content content) {
            if (content != null) {
                CacheObject object = App.getInstance().getCacheObject();
                object.setName(content.getName());
                object.setGender(content.getGender());
                object.setBirthday(content.getBirthday());
                object.setJob(content.getMetier());
                object.setCompany(content.getCompanyName());
                object.setCity(content.getAddressStr());
            }
            showProfile(content != null ? content.getAuth() : null);
        }
    }

    /**
     * Posts a single key and value pair to changeInfo.json. params[0] is the key, such as
     * birthdayKey, and params[1] is the new value.
     */
    class UpdateProfileTask extends AsyncTask {

        /*
         * (non-Javadoc)
         *
         * @see android.os.AsyncTask#doInBackground(Params[])
         */
        @Override
        protected Object doInBackground(Object... params) {
            return updateProfile((String[]) params);
        }

        /*
         * (non-Javadoc)
         *
         * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
         */
        @Override
        protected void onPostExecute(Object result) {
            handleUpdateResponse((String) result);
        }

        /*
         * (non-Javadoc)
         *
         * @see android.os.AsyncTask#onPreExecute()
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The loading indicator shown here is hidden at the start of handleUpdateResponse, so
            // it is hidden on every path, errors included.
            showLoading();
        }

        protected String updateProfile(String... params) {
            Request request = Request.getInstant();
            request.setParameter(params[0], params[1]);
            return ApiClient.postForText(ProfileActivity.this, "/account/center/changeInfo.json", request, App.getInstance());
        }

        protected void handleUpdateResponse(String response) {
            super.onPostExecute(response);
            // Hidden before any check so that the error returns do not leave the indicator on
            // screen.
            hideLoading();

            Response result = ApiClient.gson.fromJson(response, Response.class);
            if (result == null) {
                CommonUtils.showErrorDialogByResId(ProfileActivity.this, R.string.operation_error);
                return;
            }
            FeedBack feedBack = result.getFeedback();
            if (feedBack == null) {
                CommonUtils.showErrorDialogByResId(ProfileActivity.this, R.string.operation_error);
                return;
            }
            String resultCode = feedBack.getResult();
            if (TextUtils.isEmpty(resultCode) || !("success".equalsIgnoreCase(resultCode))) {
                CommonUtils.showErrorDialog(ProfileActivity.this, feedBack.getErrorMessage());
                return;
            }
            // Runs only after a "success" reply, so the screen changes only once the server has
            // accepted the update.
            applyPendingUpdate();
        }
    }

    /**
     * Same request and check flow as UpdateProfileTask, but it posts the Base64 photo to the
     * upload endpoint instead of changeInfo.json.
     */
    private class UpdatePhotoTask extends AsyncTask {

        /*
         * (non-Javadoc)
         *
         * @see android.os.AsyncTask#doInBackground(Params[])
         */
        @Override
        protected Object doInBackground(Object... params) {
            return uploadPhoto((String[]) params);
        }

        /*
         * (non-Javadoc)
         *
         * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
         */
        @Override
        protected void onPostExecute(Object result) {
            handlePhotoResponse((String) result);
        }

        /*
         * (non-Javadoc)
         *
         * @see android.os.AsyncTask#onPreExecute()
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoading();
        }

        protected String uploadPhoto(String... params) {
            Request request = Request.getInstant();
            request.setParameter(params[0], params[1]);
            // params arrive as {pictureKey, base64Photo} from handleCropResult.
            return ApiClient.postForText(ProfileActivity.this, "/upload/android.json", request, App.getInstance());
        }

        protected void handlePhotoResponse(String response) {
            super.onPostExecute(response);
            hideLoading();

            Response result = ApiClient.gson.fromJson(response, Response.class);
            if (result == null) {
                CommonUtils.showErrorDialogByResId(ProfileActivity.this, R.string.operation_error);
                return;
            }
            FeedBack feedBack = result.getFeedback();
            if (feedBack == null) {
                CommonUtils.showErrorDialogByResId(ProfileActivity.this, R.string.operation_error);
                return;
            }
            String resultCode = feedBack.getResult();
            if (TextUtils.isEmpty(resultCode) || !("success".equalsIgnoreCase(resultCode))) {
                CommonUtils.showErrorDialog(ProfileActivity.this, feedBack.getErrorMessage());
                return;
            }
            applyPendingUpdate();
        }
    }

    /**
     * Refreshes only the view named by pendingUpdateType. The values shown, such as birthdayText,
     * cityName and photoBitmap, must be set before the request starts.
     */
    private void applyPendingUpdate() {
        switch (pendingUpdateType) {
        // 头像
            case 1:
                if (photoPicker != null && photoPicker.isShowing()) {
                    photoPicker.dismiss();
                }
                if (photoBitmap != null) {
                    // Besides showing the new photo, it writes the PNG to user_<custNo>.png, the
                    // same file loadHeadImage checks on the next visit.
                    BitmapDrawable drawable = new BitmapDrawable(photoBitmap);
                    headImageView.setImageDrawable(drawable);
                    FileUtils.writeFile(this, "user_" + App.getInstance().getCacheObject().getCustNo() + ".png",
                            CommonUtils.bitmapToPngBytes(photoBitmap));
                }
                break;
            // 性别-男
            case 2:
                genderText.setText(getResources().getString(R.string.man));
                break;
            // 性别-女
            case 3:
                genderText.setText(getResources().getString(R.string.woman));
                break;
            case 4:
                birthdateText.setText(birthdayText);
                break;
            case 5:
                cityText.setText(cityName);
                break;
            default:
                break;
        }
    }
}
