/*
 * Runs the screen where a user reviews an order: five star ratings, a written comment, up to three
 * cropped photos, a set of tags and an anonymous flag. onCreate reads the order identifiers from
 * the launching intent, builds the views and routes every click and rating change back into this
 * activity. A photo comes from the gallery or the camera, goes through a square crop, and lands in
 * one of three slots chosen by pendingImageSlot, which must be set before the crop result arrives.
 * Submitting runs a chain of checks; if all pass, RemarkSubmitTask posts the form off the UI
 * thread and handles the reply on it.
 */
package com.braberel.xbg.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.braberel.xbg.App;
import com.braberel.xbg.R;
import com.braberel.xbg.protol.ApiClient;
import com.braberel.xbg.protol.FeedBack;
import com.braberel.xbg.protol.Request;
import com.braberel.xbg.protol.Response;
import com.braberel.xbg.utils.CommonUtils;
import com.braberel.xbg.utils.FileUtils;

public class RemarkPublishActivity extends BaseActivity implements View.OnClickListener, RatingBar.OnRatingBarChangeListener {

    /**
     * Request codes that onActivityResult uses to tell the three returning activities apart;
     * gallery and camera results both lead into a crop, which returns with REQUEST_CROP.
     */
    private static final int REQUEST_GALLERY = 0;
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_CROP = 2;
    /**
     * The camera writes into this external cache file, and onActivityResult reads the same name
     * back, so both sides must keep using this constant.
     */
    private static final String IMAGE_FILE_NAME = "remarkImage.png";

    /**
     * Filled from intent extras in onCreate; any extra that is absent stays null and is still
     * passed to the request as is.
     */
    private String pageTitle;
    private String leaserId;
    private String orderNumber;
    private String resourceCode;
    private String resourceType;

    private Button titleLeftButton;
    private TextView titleText;
    private Button titleRightButton;

    private RatingBar totalRatingBar;
    private TextView totalRatingText;
    private RatingBar trafficRatingBar;
    private RatingBar environmentRatingBar;
    private RatingBar serviceRatingBar;
    private RatingBar facilityRatingBar;
    private TextView trafficRatingText;
    private TextView environmentRatingText;
    private TextView serviceRatingText;
    private TextView facilityRatingText;
    private String[] gradeLabels = {"差", "一般", "好", "很好", "非常好"};

    private EditText commentEdit;
    /**
     * Only these three views have package visibility; this class assigns them but does not read
     * them.
     */
    LinearLayout remarkLayout;
    TextView shortHintText;
    TextView countText;

    private ImageView photoImage;

    /**
     * Holds the most recently cropped bitmap, which each slot's drawable wraps.
     */
    private Bitmap photoBitmap;

    private ImageView image1;
    private Button deleteButton1;
    private ImageView image2;
    private Button deleteButton2;
    private ImageView image3;
    private Button deleteButton3;

    private CheckBox anonymousCheck;

    private TextView tagLabel1;
    private TextView tagLabel2;
    private TextView tagLabel3;
    private TextView tagLabel4;
    private TextView tagLabel5;
    private TextView tagLabel6;
    private TextView tagLabel7;
    private TextView tagLabel8;
    private TextView tagLabel9;
    private TextView tagLabel10;
    private boolean tagChecked1 = false;
    private boolean tagChecked2 = false;
    private boolean tagChecked3 = false;
    private boolean tagChecked4 = false;
    private boolean tagChecked5 = false;
    private boolean tagChecked6 = false;
    private boolean tagChecked7 = false;
    private boolean tagChecked8 = false;
    private boolean tagChecked9 = false;
    private boolean tagChecked10 = false;

    /**
     * Comma-terminated list of the texts of the selected tags, kept in step with the tagCheckedN
     * flags by updateTagStyle.
     */
    private String selectedTags = "";

    /**
     * Slot for the next cropped photo: 1 to 3 means that exact slot, 0 (the camera) means the
     * first empty slot.
     */
    private int pendingImageSlot;
    /**
     * Base64 PNG text of each slot's photo; null or empty marks the slot as free, which the slot-0
     * fill relies on.
     */
    private String image1Data;
    private String image2Data;
    private String image3Data;

    /**
     * Created with a reference to this activity and attached to the comment box in bindListeners.
     */
    private TextWatcher commentWatcher = new RemarkTextWatcher(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras are read before initViews because initViews shows pageTitle in the title bar.
        Intent receivedIntent = getIntent();
        if (receivedIntent != null) {
            pageTitle = receivedIntent.getStringExtra("title");
            leaserId = receivedIntent.getStringExtra("leaserId");
            orderNumber = receivedIntent.getStringExtra("orderno");
            resourceCode = receivedIntent.getStringExtra("resourceCode");
            resourceType = receivedIntent.getStringExtra("resourceType");
        }
        initViews();
    }

    /**
     * Must run before bindListeners, which it calls last, since every listener is attached to a
     * view looked up here.
     */
    private void initViews() {
        setContentView(R.layout.publish_remark);
        titleLeftButton = (Button) findViewById(R.id.btn_title_left);
        titleLeftButton.setVisibility(View.VISIBLE);
        titleText = (TextView) findViewById(R.id.tv_top_title);
        titleText.setText(pageTitle);
        titleRightButton = (Button) findViewById(R.id.btn_title_right);
        titleRightButton.setVisibility(View.VISIBLE);
        titleRightButton.setText("发表");

        totalRatingBar = (RatingBar) findViewById(R.id.rat_publish_remark_total);
        totalRatingBar.setOnRatingBarChangeListener(this);
        totalRatingText = (TextView) findViewById(R.id.tv_publish_remark_total);

        trafficRatingBar = (RatingBar) findViewById(R.id.rat_publish_remark_traffic);
        trafficRatingBar.setOnRatingBarChangeListener(this);
        trafficRatingText = (TextView) findViewById(R.id.tv_publish_remark_traffic);

        environmentRatingBar = (RatingBar) findViewById(R.id.rat_publish_remark_envir);
        environmentRatingBar.setOnRatingBarChangeListener(this);
        environmentRatingText = (TextView) findViewById(R.id.tv_publish_remark_envir);

        serviceRatingBar = (RatingBar) findViewById(R.id.rat_publish_remark_service);
        serviceRatingBar.setOnRatingBarChangeListener(this);
        serviceRatingText = (TextView) findViewById(R.id.tv_publish_remark_service);

        facilityRatingBar = (RatingBar) findViewById(R.id.rat_publish_remark_mating);
        facilityRatingBar.setOnRatingBarChangeListener(this);
        facilityRatingText = (TextView) findViewById(R.id.tv_publish_remark_mating);

        commentEdit = (EditText) findViewById(R.id.et_publish_remark);
        remarkLayout = (LinearLayout) findViewById(R.id.lay_publish_remark);
        countText = (TextView) findViewById(R.id.tv_publish_remark_num);
        shortHintText = (TextView) findViewById(R.id.tv_publish_remark_short);

        photoImage = (ImageView) findViewById(R.id.img_publish_remark_photo);

        image1 = (ImageView) findViewById(R.id.img1_publish_remark);
        deleteButton1 = (Button) findViewById(R.id.btn1_publish_remark);
        image2 = (ImageView) findViewById(R.id.img2_publish_remark);
        deleteButton2 = (Button) findViewById(R.id.btn2_publish_remark);
        image3 = (ImageView) findViewById(R.id.img3_publish_remark);
        deleteButton3 = (Button) findViewById(R.id.btn3_publish_remark);

        anonymousCheck = (CheckBox) findViewById(R.id.cb_publish_remark);

        tagLabel1 = (TextView) findViewById(R.id.tv_publish_remark_tag1);
        tagLabel2 = (TextView) findViewById(R.id.tv_publish_remark_tag2);
        tagLabel3 = (TextView) findViewById(R.id.tv_publish_remark_tag3);
        tagLabel4 = (TextView) findViewById(R.id.tv_publish_remark_tag4);
        tagLabel5 = (TextView) findViewById(R.id.tv_publish_remark_tag5);
        tagLabel6 = (TextView) findViewById(R.id.tv_publish_remark_tag6);
        tagLabel7 = (TextView) findViewById(R.id.tv_publish_remark_tag7);
        tagLabel8 = (TextView) findViewById(R.id.tv_publish_remark_tag8);
        tagLabel9 = (TextView) findViewById(R.id.tv_publish_remark_tag9);
        tagLabel10 = (TextView) findViewById(R.id.tv_publish_remark_tag10);

        bindListeners();
    }

    private void bindListeners() {
        titleLeftButton.setOnClickListener(this);
        titleRightButton.setOnClickListener(this);
        photoImage.setOnClickListener(this);
        image1.setOnClickListener(this);
        image2.setOnClickListener(this);
        image3.setOnClickListener(this);
        deleteButton1.setOnClickListener(this);
        deleteButton2.setOnClickListener(this);
        deleteButton3.setOnClickListener(this);
        tagLabel1.setOnClickListener(this);
        tagLabel2.setOnClickListener(this);
        tagLabel3.setOnClickListener(this);
        tagLabel4.setOnClickListener(this);
        tagLabel5.setOnClickListener(this);
        tagLabel6.setOnClickListener(this);
        tagLabel7.setOnClickListener(this);
        tagLabel8.setOnClickListener(this);
        tagLabel9.setOnClickListener(this);
        tagLabel10.setOnClickListener(this);
        commentEdit.addTextChangedListener(commentWatcher);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_title_left:
                // Result code 300 is also what a successful submit returns, so the caller gets the
                // same code on back and on success.
                setResult(300);
                finish();
                break;
            case R.id.img_publish_remark_photo:
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The capture is written to the fixed cache file rather than returned in the
                // intent; onActivityResult rebuilds the same Uri to crop it.
                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(FileUtils.getExternalCacheFile(this, IMAGE_FILE_NAME)));
                startActivityForResult(intent, REQUEST_CAMERA);
                // Setting the slot after the launch still takes effect, because the crop result
                // that reads it arrives in a later callback.
                pendingImageSlot = 0;
                break;
            case R.id.img1_publish_remark:
                pendingImageSlot = 1;
                pickImageFromGallery();
                break;
            case R.id.btn1_publish_remark:
                // Clearing the data frees the slot, so the next camera photo can fill it, and the
                // slot shows the add placeholder again.
                image1Data = null;
                image1.setImageDrawable(getResources().getDrawable(R.drawable.add_img));
                deleteButton1.setVisibility(View.GONE);
                break;
            case R.id.img2_publish_remark:
                pendingImageSlot = 2;
                pickImageFromGallery();
                break;
            case R.id.btn2_publish_remark:
                image2Data = null;
                image2.setImageDrawable(getResources().getDrawable(R.drawable.add_img));
                deleteButton2.setVisibility(View.GONE);
                break;
            case R.id.img3_publish_remark:
                pendingImageSlot = 3;
                pickImageFromGallery();
                break;
            case R.id.btn3_publish_remark:
                image3Data = null;
                image3.setImageDrawable(getResources().getDrawable(R.drawable.add_img));
                deleteButton3.setVisibility(View.GONE);
                break;
            case R.id.tv_publish_remark_tag1:
                // Each tag click flips its flag and then lets updateTagStyle restyle the label and
                // edit selectedTags to match.
                tagChecked1 = !tagChecked1;
                updateTagStyle(tagChecked1, tagLabel1);
                break;
            case R.id.tv_publish_remark_tag2:
                tagChecked2 = !tagChecked2;
                updateTagStyle(tagChecked2, tagLabel2);
                break;
            case R.id.tv_publish_remark_tag3:
                tagChecked3 = !tagChecked3;
                updateTagStyle(tagChecked3, tagLabel3);
                break;
            case R.id.tv_publish_remark_tag4:
                tagChecked4 = !tagChecked4;
                updateTagStyle(tagChecked4, tagLabel4);
                break;
            case R.id.tv_publish_remark_tag5:
                tagChecked5 = !tagChecked5;
                updateTagStyle(tagChecked5, tagLabel5);
                break;
            case R.id.tv_publish_remark_tag6:
                tagChecked6 = !tagChecked6;
                updateTagStyle(tagChecked6, tagLabel6);
                break;
            case R.id.tv_publish_remark_tag7:
                tagChecked7 = !tagChecked7;
                updateTagStyle(tagChecked7, tagLabel7);
                break;
            case R.id.tv_publish_remark_tag8:
                tagChecked8 = !tagChecked8;
                updateTagStyle(tagChecked8, tagLabel8);
                break;
            case R.id.tv_publish_remark_tag9:
                tagChecked9 = !tagChecked9;
                updateTagStyle(tagChecked9, tagLabel9);
                break;
            case R.id.tv_publish_remark_tag10:
                tagChecked10 = !tagChecked10;
                updateTagStyle(tagChecked10, tagLabel10);
                break;
            case R.id.btn_title_right:
                float totalRating = totalRatingBar.getRating();
                float trafficRating = trafficRatingBar.getRating();
                float environmentRating = environmentRatingBar.getRating();
                float serviceRating = serviceRatingBar.getRating();
                float facilityRating = facilityRatingBar.getRating();
                String comment = commentEdit.getText().toString();
                // "2" is sent when the anonymous box is ticked and "1" when it is not.
                String isUserSelected = anonymousCheck.isChecked() ? "2" : "1";
                // Checks run in order and stop at the first failure with one toast, so the user
                // fixes one thing at a time: all five ratings must be above zero, then the comment
                // must be non-empty and at least 14 characters (13 is rejected), then at least one
                // tag must be on.
                if (totalRating == 0) {
                    CommonUtils.showCenteredToast(this, "总体评分");
                } else if (trafficRating == 0) {
                    CommonUtils.showCenteredToast(this, "交通评分");
                } else if (environmentRating == 0) {
                    CommonUtils.showCenteredToast(this, "环境评分");
                } else if (serviceRating == 0) {
                    CommonUtils.showCenteredToast(this, "服务评分");
                } else if (facilityRating == 0) {
                    CommonUtils.showCenteredToast(this, "配套评分");
                } else if (TextUtils.isEmpty(comment)) {
                    CommonUtils.showCenteredToast(this, "评语不能为空");
                } else if (!TextUtils.isEmpty(comment) && comment.length() < 14) {
                    CommonUtils.showCenteredToast(this, "评语字数太少");
                } else if (!(tagChecked1 || tagChecked2 || tagChecked3 || tagChecked4 || tagChecked5
                        || tagChecked6 || tagChecked7 || tagChecked8 || tagChecked9 || tagChecked10)) {
                    CommonUtils.showCenteredToast(this, "至少选择一个标签");
                } else {
                    // The order of this array is the contract with submitComment, which reads
                    // values[0] to values[7] by position.
                    new RemarkSubmitTask().execute(new String[]{String.valueOf(totalRating), String.valueOf(trafficRating), String.valueOf(environmentRating),
                            String.valueOf(serviceRating), String.valueOf(facilityRating), comment, isUserSelected, selectedTags});
                }
                break;
            default:
                break;
        }
    }

    private void pickImageFromGallery() {
        Intent intent = new Intent();
        // ACTION_GET_CONTENT with an image type lets any picker return a content Uri, which
        // onActivityResult hands to cropImage.
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, REQUEST_GALLERY);
    }

    /**
     * Selecting appends the label text and a comma; deselecting removes that text with its comma.
     * Example: select A then B gives "A,B,"; deselect A leaves "B,".
     */
    private void updateTagStyle(boolean selected, TextView tagLabel) {
        if (selected) {
            tagLabel.setBackgroundDrawable(getResources().getDrawable(R.drawable.remark_tag_sel));
            tagLabel.setTextColor(getResources().getColor(R.color.white));
            selectedTags = selectedTags + tagLabel.getText() + ",";
        } else {
            tagLabel.setBackgroundDrawable(getResources().getDrawable(R.drawable.remark_tag_nore));
            tagLabel.setTextColor(getResources().getColor(R.color.text_remark));
            selectedTags = selectedTags.replaceAll(tagLabel.getText() + ",", "");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_CANCELED is processed, and super is called afterwards in
        // every case.
        if (resultCode != RESULT_CANCELED) {
            Uri newUri;
            switch (requestCode) {
                case REQUEST_GALLERY:
                    // A gallery pick reads the picked image's Uri from the returned intent's data.
                    cropImage(data.getData());
                    break;
                case REQUEST_CAMERA:
                    newUri = Uri.fromFile(FileUtils.getExternalCacheFile(this, IMAGE_FILE_NAME));
                    cropImage(newUri);
                    break;
                case REQUEST_CROP:
                    // The crop only returns a bitmap through the extras of its returned intent, so
                    // there is nothing to read when it is null.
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
     * 剪切图片
     */
    public void cropImage(Uri uri) {
        // Asks for a 1:1 crop scaled to 320 by 320 and, through return-data, for the bitmap in the
        // result extras rather than in a file; handleCropResult reads it from the "data" extra.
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
     * The bitmap is encoded as PNG and then Base64 with the DEFAULT flag, which inserts line
     * breaks in long output; pendingImageSlot then picks the slot to fill.
     */
    private void handleCropResult(Intent data) {
        Bundle extras = data.getExtras();
        if (extras != null) {
            photoBitmap = extras.getParcelable("data");
            if (photoBitmap != null) {
                String encodedStr = Base64.encodeToString(CommonUtils.bitmapToPngBytes(photoBitmap), Base64.DEFAULT);
                switch (pendingImageSlot) {
                    case 0:
                        // image 1,2,3 would be filled one by one
                        if (TextUtils.isEmpty(image1Data)) {
                            image1Data = encodedStr;
                            Drawable drawable = new BitmapDrawable(photoBitmap);
                            image1.setImageDrawable(drawable);
                            deleteButton1.setVisibility(View.VISIBLE);
                        } else if (TextUtils.isEmpty(image2Data)) {
                            image2Data = encodedStr;
                            Drawable drawable = new BitmapDrawable(photoBitmap);
                            image2.setImageDrawable(drawable);
                            deleteButton2.setVisibility(View.VISIBLE);
                        } else if (TextUtils.isEmpty(image3Data)) {
                            image3Data = encodedStr;
                            Drawable drawable = new BitmapDrawable(photoBitmap);
                            image3.setImageDrawable(drawable);
                            deleteButton3.setVisibility(View.VISIBLE);
                        }
                        break;
                    // Slots 1 to 3 are overwritten even when they already hold a photo, which is
                    // how tapping a filled image replaces it.
                    case 1:
                        image1Data = encodedStr;
                        Drawable drawable1 = new BitmapDrawable(photoBitmap);
                        image1.setImageDrawable(drawable1);
                        deleteButton1.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        image2Data = encodedStr;
                        Drawable drawable2 = new BitmapDrawable(photoBitmap);
                        image2.setImageDrawable(drawable2);
                        deleteButton2.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        image3Data = encodedStr;
                        Drawable drawable3 = new BitmapDrawable(photoBitmap);
                        image3.setImageDrawable(drawable3);
                        deleteButton3.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        int ratingId = ratingBar.getId();
        switch (ratingId) {
            case R.id.rat_publish_remark_total:
                if (rating > 0) {
                    // The cast drops any fraction, so 3.0 shows "3星" and 3.5 would also show "3星".
                    totalRatingText.setText(String.valueOf((int) rating) + "星");
                } else {
                    totalRatingText.setText("请评分");
                }
                break;
            case R.id.rat_publish_remark_traffic:
                showRatingLabel(trafficRatingText, rating);
                break;
            case R.id.rat_publish_remark_envir:
                showRatingLabel(environmentRatingText, rating);
                break;
            case R.id.rat_publish_remark_service:
                showRatingLabel(serviceRatingText, rating);
                break;
            case R.id.rat_publish_remark_mating:
                showRatingLabel(facilityRatingText, rating);
                break;
            default:
                break;
        }
    }

    /**
     * Only whole values 1 to 5 have a word; 0 or any fractional value such as 2.5 falls through to
     * "请评分", the same text as no rating.
     */
    private void showRatingLabel(TextView ratingText, float rating) {
        if (rating == 1) {
            ratingText.setText("差");
        } else if (rating == 2) {
            ratingText.setText("一般");
        } else if (rating == 3) {
            ratingText.setText("好");
        } else if (rating == 4) {
            ratingText.setText("很好");
        } else if (rating == 5) {
            ratingText.setText("非常好");
        } else {
            ratingText.setText("请评分");
        }

    }

    /**
     * onPreExecute and onPostExecute run on the UI thread around doInBackground, which does the
     * blocking post, so the loading indicator wraps the whole request.
     */
    private class RemarkSubmitTask extends AsyncTask<String, Object, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoading();
        }

        @Override
        protected String doInBackground(String... params) {
            return submitComment(params);
        }

        @Override
        protected void onPostExecute(String str) {
            handleSubmitResponse(str);
        }

        /**
         * Combines the order fields from the intent with the eight form values, all as strings
         * (ratings as float text such as "4.0"), and returns the raw response text, which
         * handleSubmitResponse parses.
         */
        protected String submitComment(String... values) {
            Request request = Request.getInstant();
            request.setParameter("resourceCode", resourceCode);
            request.setParameter("orderNo", orderNumber);
            request.setParameter("leaserId", leaserId);
            request.setParameter("resourceType", resourceType);
            request.setParameter("synthesizeGrade", values[0]);
            request.setParameter("trafficGrade", values[1]);
            request.setParameter("environmentGrade", values[2]);
            request.setParameter("serviceGrade", values[3]);
            request.setParameter("facilityGrade", values[4]);
            request.setParameter("comments", values[5]);
            request.setParameter("commentsWay", values[6]);
            request.setParameter("commentsLabel", values[7]);

            String url = "/account/center/comment/add.json";
            // Posts to the comment-add path and returns the server's text reply.
            return ApiClient.postForText(RemarkPublishActivity.this, url, request, App.getInstance());
        }

        protected void handleSubmitResponse(String jsonStr) {
            // The loading indicator is hidden before parsing, so it disappears on every outcome.
            super.onPostExecute(jsonStr);
            hideLoading();
            Response response;
            try {
                // A reply that fails to parse throws a RuntimeException here; it is turned into
                // null so it gets the same generic error as an empty reply.
                response = ApiClient.gson.fromJson(jsonStr, Response.class);
            } catch (RuntimeException e) {
                response = null;
            }
            if (response == null) {
                CommonUtils.showErrorDialogByResId(RemarkPublishActivity.this, R.string.operation_error);
            } else {
                FeedBack fb = response.getFeedback();
                // A parsed reply with no feedback block is treated like a failed parse.
                if (fb == null) {
                    CommonUtils.showErrorDialogByResId(RemarkPublishActivity.this, R.string.operation_error);
                } else {
                    String result = fb.getResult();
                    // The result is compared without regard to case, so "SUCCESS" and "success"
                    // both count; any other result shows the server's error message and keeps the
                    // screen open for another try.
                    if (!TextUtils.isEmpty(result) && "success".equalsIgnoreCase(result)) {
                        CommonUtils.showErrorDialog(RemarkPublishActivity.this, "评论成功!");
                        // Result 300 tells the caller the comment was posted before this screen
                        // closes.
                        RemarkPublishActivity.this.setResult(300);
                        finish();
                    } else {
                        CommonUtils.showErrorDialog(RemarkPublishActivity.this, fb.getErrorMessage());
                    }
                }
            }
        }
    }
}
