/*
 * Walks the review flow across MyRemarkActivity's two pages and RemarkPublishActivity. It opens a
 * waiting order's review form from the first page, checks the too-short refusal and its counter,
 * and publishes. It then hands the result back so the waiting list shrinks. On the written page it
 * finds the new review and deletes it. Both pages are reached through the view pager's children by
 * the same list id.
 */
package com.braberel.xbg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import com.braberel.xbg.R;
import com.braberel.xbg.TenantCenterTestCase;

/**
 * The tenant's reviews: waiting ones (T22), writing one (T23), the written ones and deleting one
 * (T24), all in MyRemarkActivity's two tabs.
 */
public class RemarkJobsTest extends TenantCenterTestCase {

	@Test
	public void waitingOrderIsReviewedThenListedAndDeleted() {
		loginTenant();
		MyRemarkActivity remarks = open(MyRemarkActivity.class);
		ListView waiting = list(remarks, 0);
		// More than two waiting rows are expected here, and exactly two once the review is
		// published.
		waitFor(() -> waiting.getAdapter().getCount() > 2);
		assertEquals("陆家嘴景观单间", item(waiting, 1).get("remark_title"));

		waiting.performItemClick(row(waiting, 1), 1, 0);
		IntentForResult started = shadowOf(remarks).getNextStartedActivityForResult();
		// The waiting list starts the form with request code 804.
		assertEquals(804, started.requestCode);
		RemarkPublishActivity publish = open(RemarkPublishActivity.class, started.intent);
		for (int id : new int[] {R.id.rat_publish_remark_total, R.id.rat_publish_remark_traffic,
				R.id.rat_publish_remark_envir, R.id.rat_publish_remark_service, R.id.rat_publish_remark_mating})
			((RatingBar) publish.findViewById(id)).setRating(4);
		click(publish, R.id.tv_publish_remark_tag1);
		EditText comment = (EditText) publish.findViewById(R.id.et_publish_remark);
		comment.setText("很好，很安静");
		click(publish, R.id.btn_title_right);
		assertEquals("评语字数太少", toast());
		// For this six-character comment the counter reads 9; a long enough comment hides it.
		assertEquals("9", text(publish, R.id.tv_publish_remark_short));
		comment.setText("景观很好，房间安静整洁，前台服务周到。");
		assertTrue(comment.isShown());
		assertFalse(publish.findViewById(R.id.tv_publish_remark_short).isShown());
		click(publish, R.id.btn_title_right);
		waitFor(publish::isFinishing);
		assertEquals("评论成功!", dialogMessage());
		// Handing this result code 300 back to the list screen is what makes the waiting list
		// reload to two rows.
		assertEquals(300, shadowOf(publish).getResultCode());

		returnResult(remarks, publish);
		waitFor(() -> waiting.getAdapter().getCount() == 2);

		remarks.tabHost.setCurrentTabByTag("B");
		ListView written = list(remarks, 1);
		// Five written rows, with the new review second.
		waitFor(() -> written.getAdapter().getCount() == 5);
		assertEquals("景观很好，房间安静整洁，前台服务周到。", item(written, 1).get("remark_msg"));
		click(row(written, 1), R.id.img_remark_finish_delete);
		// Confirming the delete dialog removes the row, leaving four.
		clickInDialog(R.id.btn_dialog_call);
		waitFor(() -> written.getAdapter().getCount() == 4);
		assertNotEquals("景观很好，房间安静整洁，前台服务周到。", item(written, 1).get("remark_msg"));
	}

	/**
	 * Each pager child holds its own ListView with the id lv_remark_yes, so page 0 is the waiting
	 * list and page 1 the written list.
	 */
	private static ListView list(MyRemarkActivity remarks, int page) {
		return (ListView) ((ViewGroup) remarks.findViewById(R.id.remark_viewpager)).getChildAt(page)
				.findViewById(R.id.lv_remark_yes);
	}
}
