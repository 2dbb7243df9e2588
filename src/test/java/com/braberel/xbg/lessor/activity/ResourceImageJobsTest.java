package com.braberel.xbg.lessor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.braberel.xbg.R;
import com.braberel.xbg.activity.ImagePageActivity;

/**
 * The photos of a new resource, from the hub: album pictures uploaded indoors and outdoors, the
 * first indoor one made cover, another chosen as cover, the cover deleted, and too small pictures
 * refused.
 */
public class ResourceImageJobsTest extends LessorJobsCase {

	/** The photo screen of a new resource whose basic info is saved. */
	private static ResourceImageActivity photos(LeasePublishResourceActivity hub) {
		saveBasicInfo(hub);
		click(hub, R.id.imgview_publish_resource_addimg);
		return openForResult(hub, ResourceImageActivity.class);
	}

	@Test
	public void uploadedPhotosGetACoverWhichCanBeChangedAndDeleted() {
		picture("hall.png", 1280, 720);
		picture("desk.png", 1024, 768);
		picture("gate.png", 800, 600);
		LeasePublishResourceActivity hub = newHub();
		ResourceImageActivity images = photos(hub);
		pickFromAlbum(images, R.id.tv_image_main_indoor, "desk.png", "hall.png");
		pickFromAlbum(images, R.id.tv_image_main_ondoor, "gate.png");
		assertEquals(1, images.indoorImages.size());
		assertEquals(1, images.ondoorImages.size());
		assertEquals(View.VISIBLE, images.findViewById(R.id.linear_image_main_ondoor).getVisibility());

		GridView indoor = images.findViewById(R.id.gridview_main_indoor);
		String firstCover = hubCover(hub, images);
		images = reopen(hub);
		String other = images.indoorImages.get(0).get("imageUrl");
		indoor = images.findViewById(R.id.gridview_main_indoor);
		indoor.performItemClick(null, 0, 0);
		ImagePageActivity page = openForResult(images, ImagePageActivity.class);
		click(page, R.id.btn_title_save);
		waitFor(() -> "主图设置成功".equals(toast()));
		click(page, R.id.btn_title_back);
		returnResult(images, page);
		assertEquals(firstCover, images.indoorImages.get(0).get("imageUrl"));
		assertEquals(other, hubCover(hub, images));

		images = reopen(hub);
		click(images, R.id.btn_title_bar_right);
		click(images, R.id.image_main_delete_main);
		ResourceImageActivity shown = images;
		waitFor(() -> shown.indoorImages.isEmpty());
		assertEquals(firstCover, hubCover(hub, images));
	}

	/** A camera photo is uploaded to its tab even when the screen was recreated while the camera ran. */
	@Test
	public void cameraPhotoIsUploadedAfterTheScreenIsRecreated() {
		LeasePublishResourceActivity hub = newHub();
		ResourceImageActivity images = photos(hub);
		click(images, R.id.tv_image_main_indoor);
		popup(R.id.btn_photo_take).performClick();
		Intent camera = shadowOf(images).getNextStartedActivityForResult().intent;
		Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertTrue(picture("camera.png", 1280, 720).renameTo(new File(photo.getPath())));
		Bundle state = new Bundle();
		images.onSaveInstanceState(state);
		ResourceImageActivity recreated = Robolectric.buildActivity(ResourceImageActivity.class, images.getIntent())
				.setup(state).get();
		shadowOf(recreated).receiveResult(camera, Activity.RESULT_OK, null);
		waitLoaded();
		assertNotNull(hubCover(hub, recreated));
	}

	/** Leaves the photo screen and returns the cover it hands to the hub. */
	private static String hubCover(LeasePublishResourceActivity hub, ResourceImageActivity images) {
		click(images, R.id.btn_title_bar_left);
		return returnResult(hub, images).getStringExtra("imageUrl");
	}

	/** Opens the photo screen again from the hub's cover image, with the photos the server holds. */
	private static ResourceImageActivity reopen(LeasePublishResourceActivity hub) {
		click(hub, R.id.imgview_publish_resource_mainimage);
		ResourceImageActivity images = openForResult(hub, ResourceImageActivity.class);
		waitFor(() -> images.findViewById(R.id.lay_image_main_photo).getVisibility() == View.VISIBLE);
		return images;
	}

	@Test
	public void tooSmallPictureIsRefusedAndNothingUploaded() {
		picture("small.png", 700, 480);
		LeasePublishResourceActivity hub = newHub();
		ResourceImageActivity images = photos(hub);
		waitFor(() -> images.findViewById(R.id.lay_image_main_unphoto).getVisibility() == View.VISIBLE);
		pickFromAlbum(images, R.id.tv_image_main_indoor, "small.png");
		assertEquals(images.getString(R.string.leas_img_error), dialogMessage());
		assertEquals(0, images.indoorImages.size());
		assertFalse(images.findViewById(R.id.lay_image_main_photo).getVisibility() == View.VISIBLE);
		assertNull(hubCover(hub, images));
	}
}
