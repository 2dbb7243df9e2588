/*
 * Drives the profile screen through the base class helpers against the test server. The first test
 * edits the job through the inline edit form, sets the gender and the city through dialogs, and
 * then reopens the screen to see the saved values come back. The second walks the avatar popup
 * twice: first cancel, then gallery pick, crop result and upload, ending when the cached file
 * appears. Each test logs the seed tenant in before opening the screen.
 */
package com.braberel.xbg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.PopupWindow;

import java.io.File;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.braberel.xbg.App;
import com.braberel.xbg.R;
import com.braberel.xbg.TenantCenterTestCase;

/**
 * The tenant's profile (T28) and avatar (T29) jobs.
 */
public class ProfileJobsTest extends TenantCenterTestCase {

	/** T28: the profile loads; a field edited in EditProfileFragment, the gender and the city are saved. */
	@Test
	public void editedFieldsAreSavedAndBlankIsRefused() {
		loginTenant();
		ProfileActivity profile = open(ProfileActivity.class);
		// Editing starts only once the loaded job shows, so the test works on the fetched profile
		// and not on an empty label.
		waitFor(() -> "产品经理".equals(text(profile, R.id.tv_job)));

		click(profile, R.id.rl_job);
		EditText field = (EditText) profile.findViewById(R.id.et_edit_profile);
		// Two spaces must be refused just as empty text is.
		field.setText("  ");
		click(profile, R.id.btn_edit_profile_save);
		assertEquals("职业不能为空", toast());
		field.setText("架构师");
		click(profile, R.id.btn_edit_profile_save);
		// The label changes only after the save completes, so the test polls instead of asserting
		// at once.
		waitFor(() -> "架构师".equals(text(profile, R.id.tv_job)));

		click(profile, R.id.rl_gender);
		clickInDialog(R.id.btn_dialog_girl);
		waitFor(() -> "女".equals(text(profile, R.id.tv_gender)));
		click(profile, R.id.rl_provile_city);
		clickInDialog(R.id.btn_confirm);
		// Confirming the city picker unchanged gives province, city and district joined without
		// separators.
		waitFor(() -> "上海市上海市黄浦区".equals(text(profile, R.id.tv_profile_city)));

		// A second screen loads the profile again, so the saved values are checked and not just
		// the labels the first screen set.
		ProfileActivity again = open(ProfileActivity.class);
		waitFor(() -> "架构师".equals(text(again, R.id.tv_job)) && "女".equals(text(again, R.id.tv_gender))
				&& text(again, R.id.tv_profile_city).contains("黄浦区"));
	}

	/** T29: gallery pick, crop, upload; the uploaded avatar is kept as user_<custNo>.png. */
	@Test
	public void pickedAvatarIsUploadedAndCached() {
		loginTenant();
		ProfileActivity profile = open(ProfileActivity.class);
		// The cached avatar's path is built before the upload so the final wait can poll it; the
		// name is keyed by the customer number.
		File cached = profile.getFileStreamPath("user_" + App.getInstance().getCacheObject().getCustNo() + ".png");
		click(profile, R.id.rl_head_sculpture);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		click(popup.getContentView(), R.id.btn_photo_cancel);
		assertFalse(popup.isShowing());
		// Cancel closes the popup and must not start any activity.
		assertNull(shadowOf(profile).getNextStartedActivityForResult());

		click(profile, R.id.rl_head_sculpture);
		popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		click(popup.getContentView(), R.id.btn_photo_pick);
		Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		// A content URI as the gallery result makes the screen go on to start the crop request.
		shadowOf(profile).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/1")));
		Intent crop = shadowOf(profile).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Bitmap photo = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
		photo.eraseColor(0xff3366cc);
		// A 32×32 filled bitmap in the "data" extra is the cropped image the screen uploads.
		shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		// The lambda needs an effectively final copy because popup was reassigned.
		PopupWindow shown = popup;
		waitFor(() -> cached.exists() && !shown.isShowing());
	}
}
