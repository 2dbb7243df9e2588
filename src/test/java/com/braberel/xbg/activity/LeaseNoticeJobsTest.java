package com.braberel.xbg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;

import com.braberel.xbg.R;
import com.braberel.xbg.lessor.activity.LessorCase;

/**
 * The lessor's notices (L28): the bell of the lessor's My page opens the shared notice screen on
 * the lessor's account; a notice is marked read, then all are deleted.
 */
public class LeaseNoticeJobsTest extends LessorCase {

	@Test
	public void readsAndDeletesLessorNotices() {
		Activity my = openLessorTab(R.id.z_rela_main_tabs_sett);
		click(my, R.id.img_my_notification);
		Intent open = nextStarted();
		assertTrue(open.getBooleanExtra("isLease", false));
		MyNoticeActivity notices = open(MyNoticeActivity.class, open);
		ListView list = (ListView) notices.findViewById(R.id.lv_my_notice);
		// The seed lessor was welcomed, then told of three orders and two reviews.
		waitFor(() -> rows(list) == 6);
		assertEquals("您收到新的点评", text(row(list, 0), R.id.tv_notice_adapter_title));
		assertEquals("您有新的订单", text(row(list, 4), R.id.tv_notice_adapter_title));
		assertEquals("未读", text(row(list, 0), R.id.tv_notice_adapter_isread));
		clickRow(list, 0);
		waitFor(() -> "已读".equals(text(row(list, 0), R.id.tv_notice_adapter_isread)));

		click(notices, R.id.rela_notice_title_right);
		popup(R.id.tv_notice_del).performClick();
		waitFor(() -> rows(list) == 0);

		MyNoticeActivity again = open(MyNoticeActivity.class, open);
		waitFor(() -> again.findViewById(R.id.lay_my_notice_null).getVisibility() == View.VISIBLE);
	}
}
