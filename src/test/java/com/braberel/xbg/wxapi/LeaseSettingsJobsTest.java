package com.braberel.xbg.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;

import org.junit.Test;

import com.braberel.xbg.App;
import com.braberel.xbg.R;
import com.braberel.xbg.activity.XBGActivity;
import com.braberel.xbg.lessor.activity.LessorCase;

/**
 * The lessor's settings (L29): the gear of the lessor's My page opens the shared settings screen
 * for the lessor; feedback goes out on the lessor's account, and logging out returns to the
 * tenant app.
 */
public class LeaseSettingsJobsTest extends LessorCase {

	@Test
	public void sendsFeedbackAndLogsOut() {
		Activity my = openLessorTab(R.id.z_rela_main_tabs_sett);
		click(my, R.id.img_my_setting);
		Intent open = nextStarted();
		assertTrue(open.getBooleanExtra("isLease", false));
		WXEntryActivity settings = open(WXEntryActivity.class, open);
		assertEquals(View.VISIBLE, settings.findViewById(R.id.btn_setting_loginout).getVisibility());

		click(settings, R.id.rela_setting_feedback);
		idle();
		Fragment feedback = fragment(settings, "feed_back");
		View form = feedback.getView();
		type(form, R.id.et_feed_back_msg, "希望增加批量上架功能");
		type(form, R.id.et_feed_back_name, "李先生");
		type(form, R.id.et_feed_back_mobile, LESSOR);
		click(form, R.id.btn_feed_back_sub);
		waitFor(() -> "您的意见我们已收到，谢谢你的反馈".equals(toast()));

		click(settings, R.id.btn_setting_loginout);
		assertFalse(App.getInstance().isLeaseLoggedIn());
		assertEquals(XBGActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(settings.isFinishing());
	}
}
