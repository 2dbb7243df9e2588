/*
 * Opens the lessor's review screen from settings, a tab host whose waiting and replied pages are
 * activities reached by getInstance and share the list id used in list. A reply is written in a
 * fragment and must reach 15 characters. A delete is checked by the row count dropping by one,
 * both at once and again after switching tabs.
 */
package com.braberel.xbg.lessor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;

import com.braberel.xbg.R;

/**
 * The tenants' reviews of the lessor (L22, L23): replying to a waiting review (a reply under 15
 * characters refused), and deleting a replied one.
 */
public class LeaseRemarkJobsTest extends LessorCase {

	private static LeaseMyRemarkActivity openReviews() {
		Activity my = openLessorTab(R.id.z_rela_main_tabs_sett);
		click(my, R.id.rela_setting_comment);
		return open(LeaseMyRemarkActivity.class, nextStarted());
	}

	private static ListView list(Activity tab) {
		return (ListView) tab.findViewById(R.id.lv_remark_yes);
	}

	@Test
	public void repliesToWaitingReviewOfAtLeast15Characters() {
		LeaseMyRemarkActivity reviews = openReviews();
		Activity waiting = LeaseRemarkUnActivity.getInstance();
		ListView list = list(waiting);
		waitFor(() -> rows(list) == 1);
		assertEquals("会议室设备齐全，投影清晰，前台服务也很周到，推荐！",
				text(row(list, 0), R.id.tv_lease_unremark_msg));
		click(row(list, 0), R.id.tv_lease_unremark);
		idle();
		Fragment form = fragment(reviews, "reply_comment");
		assertNotNull(form);
		EditText reply = (EditText) form.getView().findViewById(R.id.et_reply_comment);
		View commit = form.getView().findViewById(R.id.btn_reply_comment_commit);

		// This reply is under 15 characters and is refused with a toast; the longer one next
		// succeeds and leaves the waiting page showing its empty view.
		reply.setText("谢谢您的点评，欢迎再来！");
		commit.performClick();
		assertEquals("回复内容不能少于15字", toast());

		reply.setText("谢谢您的点评，会议室随时欢迎您再来预订！");
		commit.performClick();
		waitDialog("回复成功!");
		waitFor(() -> waiting.findViewById(R.id.lay_remark_null).getVisibility() == View.VISIBLE);
	}

	@Test
	public void deletesRepliedReview() {
		LeaseMyRemarkActivity reviews = openReviews();
		reviews.tabHost.setCurrentTabByTag("B");
		ListView list = list(LeaseRemarkFinishActivity.getInstance());
		waitFor(() -> rows(list) > 0);
		int before = rows(list);
		String first = text(row(list, 0), R.id.tv_lease_remark_msg);
		// A replied row starts its reply text with a four-character label, which is compared by
		// substring.
		assertEquals("我回复：", text(row(list, 0), R.id.tv_lease_remark_reply_msg).substring(0, 4));
		click(row(list, 0), R.id.img_lease_remark_delete);
		clickInDialog(R.id.btn_dialog_call);
		waitFor(() -> rows(list) == before - 1);

		// Switching away and back reloads the page; the count must stay one lower, and unless the
		// list is now empty, the first row must differ from the deleted one.
		reviews.tabHost.setCurrentTabByTag("A");
		reviews.tabHost.setCurrentTabByTag("B");
		waitFor(() -> rows(list) == before - 1 && (before == 1
				|| !first.equals(text(row(list, 0), R.id.tv_lease_remark_msg))));
	}
}
