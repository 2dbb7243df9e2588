package com.braberel.xbg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.braberel.xbg.R;
import com.braberel.xbg.TenantCenterTestCase;

/**
 * The resource detail (T09), its heart (T05) and the booking button that opens the order form
 * (T10).
 */
public class DetailJobsTest extends TenantCenterTestCase {

	/** The detail as the home tab opens it for a newest meeting room (hourly). */
	private static SearchDetailActivity detail(String code, String mode) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchDetailActivity.class)
				.putExtra("resourceCode", code).putExtra("rentModeCode", mode).putExtra("isCollect", "false");
		SearchDetailActivity detail = open(SearchDetailActivity.class, intent);
		waitFor(() -> text(detail, R.id.tv_detail_result_amount).length() > 0 || dialogMessage() != null);
		return detail;
	}

	/** T09: price, type, address, the review and the other rooms of the building; a gone resource is refused. */
	@Test
	public void detailShowsResourceReviewsAndOtherRooms() {
		SearchDetailActivity detail = detail("R1004", "h");
		assertEquals("200/时", text(detail, R.id.tv_detail_result_amount));
		assertEquals("会议室", text(detail, R.id.tv_search_detail_tag1));
		assertEquals("陆家嘴多功能会议室", text(detail, R.id.tv_detail_result_recommend));
		assertEquals("浦东新区世纪大道100号", text(detail, R.id.tv_search_detail_maptitle));
		assertEquals("\" 会议室设备齐全，投影清晰，前台服务也很周到，推荐！ \"", text(detail, R.id.tv_search_detail_remark));

		click(detail, R.id.btn_search_detail_allremark);
		idle();
		assertNotNull(fragment(detail, "tenant_remark"));

		AdapterView<?> others = (AdapterView<?>) detail.findViewById(R.id.lv_detail_result_otherroom);
		assertEquals(8, others.getAdapter().getCount());
		others.performItemClick(null, 0, 0);
		Intent other = nextStarted();
		assertEquals(OthderDetailActivity.class.getName(), other.getComponent().getClassName());
		assertEquals("R1001", other.getStringExtra("resourceCode"));

		detail("R9999", "d");
		assertEquals("房源不存在", dialogMessage());
	}

	/** T05: logged in, the heart adds; a second tap asks first, then removes; a new visit shows the state. */
	@Test
	public void heartAddsAndConfirmedSecondTapRemoves() {
		loginTenant();
		SearchDetailActivity detail = detail("R1004", "h");
		ImageView heart = (ImageView) detail.findViewById(R.id.img_search_detail_collect);
		click(detail, R.id.img_search_detail_collect);
		waitFor(() -> "收藏成功".equals(toast()));
		SearchDetailActivity again = detail("R1004", "h");
		ImageView shown = (ImageView) again.findViewById(R.id.img_search_detail_collect);
		assertEquals(R.drawable.collect_true, shadowOf(shown.getDrawable()).getCreatedFromResId());

		click(again, R.id.img_search_detail_collect);
		assertEquals("确定取消收藏当前房源吗?", dialogMessage());
		clickInDialog(R.id.btn_dialog_call);
		waitFor(() -> "取消成功".equals(toast()));
		assertEquals(R.drawable.searce_collect, shadowOf(shown.getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.collect_true, shadowOf(heart.getDrawable()).getCreatedFromResId());
	}

	/** T10: logged out the booking button asks to log in; logged in it opens the order form. */
	@Test
	public void bookingNeedsLoginThenOpensOrderForm() {
		SearchDetailActivity detail = detail("R1001", "d");
		click(detail, R.id.btn_detail_result);
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

		loginTenant();
		click(detail, R.id.btn_detail_result);
		waitFor(() -> fragment(detail, "order_info") != null);
		idle();
		View form = fragment(detail, "order_info").getView();
		assertEquals("陆家嘴景观单间", text(form, R.id.tv_order_msg_title));
	}
}
