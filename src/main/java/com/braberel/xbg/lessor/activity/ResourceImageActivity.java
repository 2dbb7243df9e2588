/*
 * Manages a resource's photos on one screen: a cover image and two grids, indoor (image type 1)
 * and ondoor (type 2). onCreate reads the resource code and starts ImageListTask, and
 * renderContents sorts the result into the cover and the two lists. New photos come from the album
 * or the camera through onActivityResult. They are size-checked by isImageSizeValid and sent by
 * uploadImages, which hands uploadHandler to the upload task. isIndoor is set by the tab the user
 * taps and picks the target list; deleting the cover runs ImageMainDelTask and then
 * promoteNextCover, and leaving returns the cover URL as the result.
 */
package com.braberel.xbg.lessor.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ScrollView;
import android.widget.TextView;

import com.braberel.xbg.App;
import com.braberel.xbg.R;
import com.braberel.xbg.activity.ImageLoadActivity;
import com.braberel.xbg.activity.ImagePageActivity;
import com.braberel.xbg.entity.Content;
import com.braberel.xbg.entity.FeedbackList;
import com.braberel.xbg.entity.RespList;
import com.braberel.xbg.fileupload.UploadUtilsAsync;
import com.braberel.xbg.lessor.adapter.GridIndoorAdapter;
import com.braberel.xbg.lessor.adapter.GridOndoorAdapter;
import com.braberel.xbg.lessor.imageselect.OpenAlbumActivity;
import com.braberel.xbg.protol.ApiClient;
import com.braberel.xbg.protol.FeedBack;
import com.braberel.xbg.protol.Request;
import com.braberel.xbg.protol.Response;
import com.braberel.xbg.utils.CommonUtils;
import com.braberel.xbg.utils.FileUtils;
import com.braberel.xbg.utils.Logger;
import com.braberel.xbg.widget.PhotoPopupWindow;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import annotation.ClassLabel;

@ClassLabel(value = "HandlerLeak")
public class ResourceImageActivity extends ImageLoadActivity implements View.OnClickListener {

	/**
	 * Request codes for startActivityForResult, matched in onActivityResult: album pick, camera
	 * capture, and the image pager, whose result can choose a new cover.
	 */
	private static final int REQUEST_PICK_ALBUM = 0;

	private static final int REQUEST_TAKE_PHOTO = 1;

	private static final int REQUEST_IMAGE_PAGE = 2;

	/**
	 * A new popup is built on each tab tap, and onClick handles its take, pick and cancel button
	 * ids.
	 */
	private PhotoPopupWindow imageSourcePopup;

	private Button backButton, editButton;
	private TextView titleView, indoorTab, ondoorTab;

	private ScrollView scrollView;

	private LinearLayout emptyLayout;
	private LinearLayout photoLayout;

	private ImageView coverView, deleteView;

	private GridView indoorGrid;
	private GridIndoorAdapter indoorAdapter;

	private LinearLayout ondoorLayout;
	private GridView ondoorGrid;
	private GridOndoorAdapter ondoorAdapter;

	/**
	 * The cover is kept apart from indoorImages; coverImageUrl is the value finishWithResult
	 * returns.
	 */
	private String coverImageUrl;
	private String coverImageId;

	/**
	 * Camera output file; only its path is used after capture.
	 */
	private File photoFile;

	/**
	 * Saved across recreation because the camera result is matched to this path, not to the
	 * returned intent.
	 */
	private String photoPath;

	/**
	 * Thumbnail size appended to cover URLs: the first value from getScreenSize minus 40, by the
	 * interval_120 dimension.
	 */
	private int thumbWidth;
	private int thumbHeight;

	/**
	 * Toggled by the right title button; while true the cover delete icon shows and both adapters
	 * are editable.
	 */
	private boolean editMode;

	/**
	 * Set by the tab tapped before the popup opens: true sends uploads as imageType 1 and appends
	 * them to indoorImages, false uses type 2 and ondoorImages.
	 */
	private boolean isIndoor;

	/**
	 * Each entry is a map with imageUrl, imgId and isCover keys. The adapters are built over these
	 * same list objects, so the lists are changed in place and the adapter is then notified.
	 */
	ArrayList<HashMap<String, String>> indoorImages = new ArrayList<HashMap<String, String>>();

	ArrayList<HashMap<String, String>> ondoorImages = new ArrayList<HashMap<String, String>>();

	private String resourceCode;

	Handler uploadHandler = new ResourceImageHandler(this);

	/**
	 * Defaults to 4 when the intent lacks it; status 1 hides the edit button and both add-photo
	 * tabs.
	 */
	private int resourceStatus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (intent != null) {
			this.resourceCode = intent.getStringExtra("resourceCode");
			this.coverImageUrl = intent.getStringExtra("imageUrl");
			this.resourceStatus = intent.getIntExtra("resourceStatus", 4);
		}
		setContentView(R.layout.z_image_main_fragment);
		this.thumbHeight = getResources().getDimensionPixelSize(R.dimen.interval_120);
		// Thumbnail width leaves 40 pixels off the first screen dimension.
		this.thumbWidth = CommonUtils.getScreenSize(this)[0] - 40;
		this.backButton = (Button) this.findViewById(R.id.btn_title_bar_left);
		this.backButton.setVisibility(View.VISIBLE);
		this.backButton.setOnClickListener(this);
		this.titleView = (TextView) this.findViewById(R.id.tv_title_bar_top);
		this.titleView.setText("添加照片");
		this.editButton = (Button) this.findViewById(R.id.btn_title_bar_right);
		this.editButton.setVisibility(View.VISIBLE);
		this.editButton.setText("编辑");
		this.editButton.setOnClickListener(this);
		this.indoorTab = (TextView) this.findViewById(R.id.tv_image_main_indoor);
		this.indoorTab.setOnClickListener(this);
		this.ondoorTab = (TextView) this.findViewById(R.id.tv_image_main_ondoor);
		this.ondoorTab.setOnClickListener(this);
		this.emptyLayout = (LinearLayout) this.findViewById(R.id.lay_image_main_unphoto);
		this.photoLayout = (LinearLayout) this.findViewById(R.id.lay_image_main_photo);
		this.scrollView = (ScrollView) this.findViewById(R.id.scrollview_image_main_fragment);
		this.coverView = (ImageView) this.findViewById(R.id.img_main_house);
		this.deleteView = (ImageView) this.findViewById(R.id.image_main_delete_main);
		this.deleteView.setOnClickListener(this);
		this.indoorGrid = (GridView) this.findViewById(R.id.gridview_main_indoor);

		this.indoorAdapter = new GridIndoorAdapter(this, this.imageLoader, this.displayOptions, this.indoorImages);
		this.indoorGrid.setAdapter(this.indoorAdapter);

		this.ondoorLayout = (LinearLayout) this.findViewById(R.id.linear_image_main_ondoor);
		this.ondoorGrid = (GridView) this.findViewById(R.id.gridview_main_ondoor);
		this.ondoorAdapter = new GridOndoorAdapter(this, this.imageLoader, this.displayOptions, this.ondoorImages);
		this.ondoorGrid.setAdapter(this.ondoorAdapter);
		this.attachItemClickListeners();

		// With status 1 the screen offers no editing and no way to add photos, but the list is
		// still fetched below.
		if (this.resourceStatus == 1) {
			this.editButton.setVisibility(View.GONE);
			this.indoorTab.setVisibility(View.GONE);
			this.ondoorTab.setVisibility(View.GONE);
		}
		// Without a resource code nothing is fetched, and the layouts stay as inflated.
		if (!TextUtils.isEmpty(this.resourceCode)) {
			new ImageListTask().execute(new String[] { this.resourceCode });
		}
	}

	private void attachItemClickListeners() {

		this.indoorGrid.setOnItemClickListener(new ResourceImageItemClick(this));
		this.ondoorGrid.setOnItemClickListener(new ResourceImageOtherItemClick(this));
	}

	/**
	 * Rebuilds both lists from the server's list, counting only items with status "1". A type 1
	 * item with isCover "1" becomes the cover, other type 1 items go to indoor, type 2 items go to
	 * ondoor, and other types are dropped. For example, a type 1 cover, a type 2 item and a status
	 * "0" type 1 item give a cover, one ondoor image and an empty indoor grid.
	 */
	void renderContents(List<Content> contents) {

		if (contents != null && contents.size() > 0) {
			this.indoorImages.clear();
			this.ondoorImages.clear();
			this.emptyLayout.setVisibility(View.GONE);
			this.photoLayout.setVisibility(View.VISIBLE);
			for (Content content : contents) {
				HashMap<String, String> image = new HashMap<String, String>();
				int imgType = content.getImgType();
				String isCover = content.getIsCover();
				if ("1".equals(content.getStatus())) {
					if (imgType == 1) {
						if (!TextUtils.isEmpty(isCover) && isCover.equals("1")) {
							this.coverImageUrl = content.getImageUrl();
							this.coverImageId = content.getId();
						} else {
							image.put("imageUrl", content.getImageUrl());
							image.put("imgId", content.getId());
							// Concatenating with "" turns a null isCover into the text "null".
							image.put("isCover", isCover + "");
							this.indoorImages.add(image);
						}
					} else if (imgType == 2) {
						image.put("imageUrl", content.getImageUrl());
						image.put("imgId", content.getId());
						image.put("isCover", isCover + "");
						this.ondoorImages.add(image);
					}
				}
			}
			// coverImageUrl may still hold the intent's imageUrl, so the photo layout stays
			// visible when no item is a cover.
			if (this.indoorImages.size() == 0 && this.ondoorImages.size() == 0 && TextUtils.isEmpty(coverImageUrl)) {
				this.emptyLayout.setVisibility(View.VISIBLE);
				this.photoLayout.setVisibility(View.GONE);
			}
			if (this.indoorImages.size() > 0) {
				this.indoorAdapter.notifyDataSetChanged();
				this.fitGridHeight(this.indoorGrid);
			}
			// The ondoor section is hidden whenever its list is empty, while the indoor grid
			// always stays in place.
			if (this.ondoorImages.size() > 0) {
				this.ondoorLayout.setVisibility(View.VISIBLE);
				this.ondoorAdapter.notifyDataSetChanged();
				this.fitGridHeight(this.ondoorGrid);
			} else {
				this.ondoorLayout.setVisibility(View.GONE);
			}
		} else {
			this.emptyLayout.setVisibility(View.VISIBLE);
			this.photoLayout.setVisibility(View.GONE);
		}
		// Runs on both branches, so a cover passed in the intent is shown even if the fetch
		// returned nothing.
		if (!TextUtils.isEmpty(this.coverImageUrl)) {
			// The "!<width>x<height>" suffix requests a sized thumbnail of the cover image
			String thumbCover = this.coverImageUrl + "!" + this.thumbWidth + "x" + this.thumbHeight;
			this.imageLoader.displayImage(thumbCover, this.coverView, this.displayOptions, new PhotoLoadListener());
		}
	}

	/**
	 * Appends items to the list chosen by isIndoor rather than by each item's type, and swaps in a
	 * cover only if its URL differs from the current one. If no grid items came back it shows the
	 * upload-fail dialog: always for ondoor, but for indoor only when more than one item came
	 * back, so a single indoor cover item is not treated as a failure.
	 */
	private void appendContents(List<Content> contents) {

		ArrayList<HashMap<String, String>> newImages = new ArrayList<HashMap<String, String>>();
		if (contents != null && contents.size() > 0) {
			this.emptyLayout.setVisibility(View.GONE);
			this.photoLayout.setVisibility(View.VISIBLE);
			newImages.clear();
			String coverUrl = null;
			String imgId = null;
			for (Content content : contents) {
				HashMap<String, String> image = new HashMap<String, String>();
				int imgType = content.getImgType();
				String isCover = content.getIsCover();
				if ("1".equals(content.getStatus())) {
					if (imgType == 1) {
						if ("1".equals(isCover)) {
							imgId = content.getId();
							coverUrl = content.getImageUrl();
						} else {
							image.put("imageUrl", content.getImageUrl());
							image.put("imgId", content.getId());
							image.put("isCover", isCover);
							newImages.add(image);
						}
					} else if (imgType == 2) {
						this.ondoorLayout.setVisibility(View.VISIBLE);
						image.put("imageUrl", content.getImageUrl());
						image.put("imgId", content.getId());
						image.put("isCover", isCover + "");
						newImages.add(image);
					}
				}
			}
			if (newImages != null && newImages.size() > 0) {
				if (this.isIndoor) {
					for (HashMap<String, String> item : newImages) {
						this.indoorImages.add(item);
					}
					this.indoorAdapter.notifyDataSetChanged();
					this.fitGridHeight(this.indoorGrid);
				} else {
					for (HashMap<String, String> item : newImages) {
						this.ondoorImages.add(item);
					}
					this.ondoorAdapter.notifyDataSetChanged();
					this.fitGridHeight(this.ondoorGrid);
				}
			} else {
				if (this.isIndoor) {
					if (contents != null && contents.size() > 1) {
						CommonUtils.showErrorDialogByResId(this, R.string.lease_img_upload_fail);
					}
				} else {
					CommonUtils.showErrorDialogByResId(this, R.string.lease_img_upload_fail);
				}
			}
			if (!TextUtils.isEmpty(coverUrl) && (!coverUrl.equals(this.coverImageUrl))) {
				this.coverImageUrl = coverUrl;
				this.coverImageId = imgId;
				String thumbCover = this.coverImageUrl + "!" + this.thumbWidth + "x" + this.thumbHeight;
				this.imageLoader.displayImage(thumbCover, this.coverView, this.displayOptions, new PhotoLoadListener());
			}
		}
	}

	/**
	 * A single listener for the title buttons, both tabs, the popup's buttons and the cover delete
	 * icon.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_bar_left:
			finishWithResult();
			break;
		case R.id.btn_title_bar_right:
			if (!this.editMode) {
				this.deleteView.setVisibility(View.VISIBLE);
				this.editButton.setText("取消");
				this.editMode = true;
				// Both adapters switch together so the two grids are always in the same mode.
				this.indoorAdapter.setEditable(true);
				this.indoorAdapter.notifyDataSetInvalidated();

				this.ondoorAdapter.setEditable(true);
				this.ondoorAdapter.notifyDataSetInvalidated();
			} else {
				this.deleteView.setVisibility(View.GONE);
				this.editButton.setText("编辑");
				this.editMode = false;
				this.indoorAdapter.setEditable(false);
				this.indoorAdapter.notifyDataSetInvalidated();

				this.ondoorAdapter.setEditable(false);
				this.ondoorAdapter.notifyDataSetInvalidated();
			}
			break;

		case R.id.tv_image_main_indoor:
			// isIndoor must be set before the popup opens, because the album or camera result
			// reads it later to choose its list.
			this.isIndoor = true;
			this.imageSourcePopup = new PhotoPopupWindow(this, this);
			this.imageSourcePopup.showAtLocation(this.indoorTab, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;

		case R.id.tv_image_main_ondoor:
			this.isIndoor = false;
			this.imageSourcePopup = new PhotoPopupWindow(this, this);
			this.imageSourcePopup.showAtLocation(this.ondoorTab, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;

		case R.id.btn_photo_take:
			// The camera writes to a file from FileUtils.createImageFile, and its path is kept
			// because the result branch reads photoPath, not the returned data.
			Intent newIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			photoFile = FileUtils.createImageFile(this);
			Uri imageUri = Uri.fromFile(photoFile);
			Logger.logError(imageUri + "imageUri===" + imageUri.getPath());
			this.photoPath = imageUri.getPath();
			newIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			startActivityForResult(newIntent, REQUEST_TAKE_PHOTO);
			break;

		case R.id.btn_photo_pick:
			this.imageSourcePopup.dismiss();
			Intent intent = new Intent();
			intent.setClass(this, OpenAlbumActivity.class);
			startActivityForResult(intent, REQUEST_PICK_ALBUM);
			break;

		case R.id.btn_photo_cancel:
			this.imageSourcePopup.dismiss();
			break;

		case R.id.image_main_delete_main:
			// Only the cover can be deleted here; with no cover id the tap does nothing.
			if (!TextUtils.isEmpty(this.coverImageId)) {
				new ImageMainDelTask().execute(new String[] { this.coverImageId });
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Runs after the server deletes the cover. The first indoor image becomes the cover: it is
	 * removed from the grid, shown, and then marked as cover on the server by ImageSetMainTask.
	 * With no indoor images the default drawable is shown and the cover fields are cleared, so
	 * finishWithResult returns null; ondoor images are never promoted.
	 */
	private void promoteNextCover() {

		if (this.indoorImages.size() > 0) {
			HashMap<String, String> cover = this.indoorImages.get(0);
			this.coverImageUrl = cover.get("imageUrl");
			this.coverImageId = cover.get("imgId");
			this.indoorImages.remove(0);
			this.indoorAdapter.notifyDataSetChanged();
			this.fitGridHeight(this.indoorGrid);
			String thumbCover = this.coverImageUrl + "!" + this.thumbWidth + "x" + this.thumbHeight;
			this.imageLoader.displayImage(thumbCover, this.coverView, this.displayOptions, new PhotoLoadListener());
			new ImageSetMainTask().execute(new String[] { this.coverImageId, this.resourceCode });
		} else {
			this.coverView.setImageDrawable(getResources().getDrawable(R.drawable.img_default_max));
			this.coverImageUrl = null;
			this.coverImageId = null;
		}
	}

	@Override
	public void onBackPressed() {
		// The result is set inside finishWithResult before the activity finishes.
		finishWithResult();
		super.onBackPressed();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Returns the current cover URL under imageUrl with RESULT_OK, even if nothing changed or the
	 * URL is null.
	 */
	private void finishWithResult() {
		Intent data = new Intent();
		data.putExtra("imageUrl", this.coverImageUrl);
		setResult(RESULT_OK, data);
		finish();
	}

	/**
	 * Leaves the empty state first so the grids are visible while the upload runs.
	 */
	private void uploadPickedImages(ArrayList<String> images) {

		this.emptyLayout.setVisibility(View.GONE);
		this.photoLayout.setVisibility(View.VISIBLE);
		this.uploadImages(this.isIndoor, images);
	}

	private void uploadImages(Boolean isIn, ArrayList<String> images) {

		HashMap<String, String> paramsMap = new HashMap<String, String>();
		ArrayList<File> filesList = new ArrayList<File>();
		paramsMap.put("fileTypes", ".jpeg.jpg.png");
		paramsMap.put("resourceCode", this.resourceCode);
		paramsMap.put("userId", App.getInstance().getCacheObject().getLeaseCustNo());
		paramsMap.put("imageType", isIn ? "1" : "2");
		filesList.clear();
		for (String localPath : images) {
			if (!localPath.startsWith("http://")) {
				filesList.add(new File(localPath));
			}
		}
		UploadUtilsAsync uploadTask = new UploadUtilsAsync(this, this.uploadHandler, System.getProperty("xbg.upload", "http://www.officehire.example/rent/m/images/uploadFile"), paramsMap, filesList);
		uploadTask.execute();
	}

	/**
	 * The camera may run while this screen is recreated, so the photo's path and the tab it is
	 * for are kept with the saved state.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("photoPath", this.photoPath);
		outState.putBoolean("isIndoor", this.isIndoor);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		// Restores the values saved above, so a camera result after recreation still finds its
		// file and target list.
		super.onRestoreInstanceState(savedInstanceState);
		this.photoPath = savedInstanceState.getString("photoPath");
		this.isIndoor = savedInstanceState.getBoolean("isIndoor");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK is ignored, including a cancelled camera.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_PICK_ALBUM:
				if (data != null) {
					// Each picked path must pass isImageSizeValid. For example, three picks where
					// one is 600 pixels wide upload only the other two, and if none pass an error
					// dialog shows and nothing is uploaded.
					ArrayList<String> images = data.getStringArrayListExtra("arrayList");
					if (images != null && images.size() > 0) {
						ArrayList<String> validImages = new ArrayList<String>();
						for (String imagePath : images) {
							if (this.isImageSizeValid(imagePath)) {
								validImages.add(imagePath);
							}
						}
						images.clear();
						if (null != validImages && validImages.size() > 0) {
							this.uploadPickedImages(validImages);
						} else {
							CommonUtils.showErrorDialogByResId(this, R.string.leas_img_error);
						}
					}
				}
				break;

			case REQUEST_TAKE_PHOTO:
				// A missing path or a photo that fails the size check shows the same error as a
				// bad album pick.
				if (!TextUtils.isEmpty(this.photoPath) && this.isImageSizeValid(this.photoPath)) {
					ArrayList<String> takenImages = new ArrayList<String>();
					takenImages.add(this.photoPath);
					this.uploadPickedImages(takenImages);
					takenImages.clear();
				} else {
					CommonUtils.showErrorDialogByResId(this, R.string.leas_img_error);
				}
				break;

			case REQUEST_IMAGE_PAGE:
				if (data != null) {
					// mainPosition is an index into indoorImages for the image chosen as the new
					// cover, and -1 means none was chosen. The two images swap: the old cover goes
					// into the grid at the same index with isCover "0".
					int mainPosition = data.getIntExtra("mainPosition", -1);
					if (mainPosition > -1) {
						HashMap<String, String> newCoverImage = this.indoorImages.get(mainPosition);
						HashMap<String, String> oldCoverImage = new HashMap<String, String>();
						oldCoverImage.put("imageUrl", this.coverImageUrl);
						oldCoverImage.put("imgId", this.coverImageId);
						oldCoverImage.put("isCover", "0");
						this.coverImageUrl = newCoverImage.get("imageUrl");
						this.coverImageId = newCoverImage.get("imgId");
						this.indoorImages.remove(mainPosition);
						this.indoorImages.add(mainPosition, oldCoverImage);
						if (!TextUtils.isEmpty(this.coverImageUrl) && this.coverImageUrl.startsWith("http://")) {
							String coverUrl = this.coverImageUrl + "!" + this.thumbWidth + "x" + this.thumbHeight;
							this.imageLoader.displayImage(coverUrl, this.coverView, this.displayOptions, new PhotoLoadListener());
						} else {
							Bitmap cover = CommonUtils.decodeScaledBitmap(this.coverImageUrl, CommonUtils.getScreenSize(this)[0], CommonUtils.dpToPx(this, 150.0F));
							this.coverView.setImageBitmap(cover);
						}
						this.indoorAdapter.notifyDataSetChanged();
					}
				}
				break;
			}
		}
	}

	/**
	 * Fetches the resource's image list from a path that embeds the resource code. A response that
	 * fails to parse, has no feedback, or whose result is not "success" (case ignored) shows an
	 * error dialog instead of rendering.
	 */
	private class ImageListTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			ResourceImageActivity.this.showLoading();
		}

		@Override
		protected String doInBackground(String... param) {

			Request request = Request.getInstant();
			String url = "/m/images/findResourceImagesList/" + param[0] + ".json";
			String responseText = ApiClient.postRentForText(ResourceImageActivity.this, url, request, App.getInstance());
			return responseText;
		}

		@Override
		protected void onPostExecute(String result) {

			super.onPostExecute(result);
			ResourceImageActivity.this.hideLoading();
			// Gson returns null for a null or empty body, which ends in the first error branch.
			RespList resp = ApiClient.gson.fromJson(result, RespList.class);
			if (resp == null) {
				CommonUtils.showErrorDialogByResId(ResourceImageActivity.this, R.string.operation_error);
			} else {
				FeedbackList feedback = resp.getFeedback();
				if (feedback == null) {
					CommonUtils.showErrorDialogByResId(ResourceImageActivity.this, R.string.operation_error);
				} else {
					String reqResult = feedback.getResult();
					if (!TextUtils.isEmpty(reqResult) && "success".equalsIgnoreCase(reqResult)) {
						List<Content> contents = feedback.getContent();
						ResourceImageActivity.this.renderContents(contents);
					} else {
						CommonUtils.showRetryErrorDialog(ResourceImageActivity.this, feedback.getErrorMessage());
					}
				}
			}
		}
	}

	/**
	 * Marks an image as cover by its id and the resource code. On success nothing more happens,
	 * because promoteNextCover has already updated the screen; only failures are shown.
	 */
	private class ImageSetMainTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			ResourceImageActivity.this.showLoading();
		}

		@Override
		protected String doInBackground(String... param) {

			Request request = Request.getInstant();
			request.setParameter("id", param[0]);
			request.setParameter("resourceCode", param[1]);
			String responseText = ApiClient.postRentForText(ResourceImageActivity.this, "/m/images/setImageAsCover.json", request, App.getInstance());
			return responseText;
		}

		@Override
		protected void onPostExecute(String result) {

			super.onPostExecute(result);
			ResourceImageActivity.this.hideLoading();
			Response resp = ApiClient.gson.fromJson(result, Response.class);
			if (resp == null) {
				CommonUtils.showErrorDialogByResId(ResourceImageActivity.this, R.string.operation_error);
			} else {
				FeedBack feedback = resp.getFeedback();
				if (feedback == null) {
					CommonUtils.showErrorDialogByResId(ResourceImageActivity.this, R.string.operation_error);
				} else {
					String reqResult = feedback.getResult();
					if (TextUtils.isEmpty(reqResult) || !"success".equalsIgnoreCase(reqResult)) {
						CommonUtils.showRetryErrorDialog(ResourceImageActivity.this, feedback.getErrorMessage());
					}
				}
			}
		}
	}

	/**
	 * Deletes an image by id, with the cached customer number as userId. Local state changes only
	 * on success through promoteNextCover, so a failed delete leaves the cover shown.
	 */
	private class ImageMainDelTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			ResourceImageActivity.this.showLoading();
		}

		@Override
		protected String doInBackground(String... param) {

			Request request = Request.getInstant();
			request.setParameter("userId", App.getInstance().getCacheObject().getLeaseCustNo());
			request.setParameter("id", param[0]);
			String responseText = ApiClient.postRentForText(ResourceImageActivity.this, "/m/images/removeImageById.json", request, App.getInstance());
			return responseText;
		}

		@Override
		protected void onPostExecute(String result) {

			super.onPostExecute(result);
			ResourceImageActivity.this.hideLoading();
			Response resp = ApiClient.gson.fromJson(result, Response.class);
			if (resp == null) {
				CommonUtils.showErrorDialogByResId(ResourceImageActivity.this, R.string.operation_error);
			} else {
				FeedBack feedback = resp.getFeedback();
				if (feedback == null) {
					CommonUtils.showErrorDialogByResId(ResourceImageActivity.this, R.string.operation_error);
				} else {
					String reqResult = feedback.getResult();
					if (!TextUtils.isEmpty(reqResult) && "success".equalsIgnoreCase(reqResult)) {
						ResourceImageActivity.this.promoteNextCover();
					} else {
						CommonUtils.showRetryErrorDialog(ResourceImageActivity.this, feedback.getErrorMessage());
					}
				}
			}
		}
	}

	// Sizes the grid to its full content height, counting one item per three, so it does not scroll inside the ScrollView
	public void fitGridHeight(GridView gridView) {

		ListAdapter adapter = gridView.getAdapter();
		if (adapter != null) {
			int totalHeight = 0;
			// Measures one item per row of three: for 7 items, indexes 0, 3 and 6 are measured and
			// their heights summed.
			for (int i = 0; i < adapter.getCount(); i += 3) {
				View listItem = adapter.getView(i, null, gridView);
				// measure(0, 0) passes UNSPECIFIED specs, so each item reports the height it
				// wants.
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
			}
			ViewGroup.LayoutParams params = gridView.getLayoutParams();
			params.height = totalHeight;
			((ViewGroup.MarginLayoutParams) params).setMargins(10, 10, 10, 10);
			gridView.setLayoutParams(params);
		}
	}

	/**
	 * Opens ImagePageActivity at the given position with the URL array. The id array is filled
	 * only when flag is true and is otherwise sent full of nulls. The pager's result returns as
	 * REQUEST_IMAGE_PAGE. Any exception, such as imgIds being shorter than imgUrls with flag true,
	 * is caught, and the pager then does not open.
	 */
	final void openImagePage(int position, List<String> imgUrls, List<String> imgIds, boolean flag) {
		try {
			String[] imgArray = new String[imgUrls.size()];
			String[] imgIdArray = new String[imgUrls.size()];
			for (int i = 0; i < imgUrls.size(); i++) {
				imgArray[i] = imgUrls.get(i);

				if (flag) {
					imgIdArray[i] = imgIds.get(i);
				}
			}
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putInt("image_position", position);
			bundle.putStringArray("images_url", imgArray);
			bundle.putStringArray("images_id", imgIdArray);
			bundle.putBoolean("Flag", flag);
			bundle.putString("resourceCode", this.resourceCode);
			bundle.putInt("resourceStatus", this.resourceStatus);
			intent.putExtras(bundle);
			intent.setClass(this, ImagePageActivity.class);
			this.startActivityForResult(intent, REQUEST_IMAGE_PAGE);
		} catch (Exception e) {

		}
	}

	/**
	 * Accepts a file of at most 10 MB that decodes to a bitmap at least 720 wide and 480 high.
	 * Because of integer division, 11,534,335 bytes gives 10 and passes. A missing file has length
	 * 0 and then fails to decode, and a 480 by 720 portrait image fails on width. The bitmap is
	 * recycled as soon as its size is read.
	 */
	public boolean isImageSizeValid(String imgPath) {

		boolean flag = false;
		File f = new File(imgPath);
		long fileSize = f.length();
		Logger.logError(imgPath + "filesize===" + fileSize);
		if ((((fileSize / 1024) / 1024) <= 10)) {
			Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
			if (bitmap != null) {
				int width = bitmap.getWidth();
				int height = bitmap.getHeight();
				if (!bitmap.isRecycled() && bitmap != null) {
					bitmap.recycle();
				}
				Logger.logError(width + "===hei==" + height);
				if (width >= 720 && height >= 480) {
					flag = true;
				}
			}
		}
		return flag;
	}

	/**
	 * Fades in an image only the first time this listener sees its URI. A new listener is made for
	 * each displayImage call, so its list starts empty every time.
	 */
	private class PhotoLoadListener extends SimpleImageLoadingListener {

		List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedBitmap) {
			if (loadedBitmap != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 100);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
