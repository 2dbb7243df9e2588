package com.braberel.xbg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import org.junit.Test;

import com.braberel.xbg.R;
import com.braberel.xbg.TenantCenterTestCase;
import com.braberel.xbg.utils.CommonUtils;

/**
 * The home tab: recommended offices from the server (T03), the category tiles that open the
 * result list (T04) and the hearts on the recommended cards (T05).
 */
public class HomeJobsTest extends TenantCenterTestCase {

	private static HomeActivity home() {
		HomeActivity home = open(HomeActivity.class);
		waitFor(() -> text(home, R.id.tv_home_hot1_title).length() > 0);
		return home;
	}

	/** T03: every section is filled from /resource/mobile/recommend.json; a card opens its detail. */
	@Test
	public void recommendationsFillSectionsAndCardOpensDetail() {
		HomeActivity home = home();
		assertEquals("陆家嘴景观单间", text(home, R.id.tv_home_hot1_title));
		assertEquals("静安整层办公室", text(home, R.id.tv_home_hot2_title));
		assertEquals("静安联合办公工位", text(home, R.id.tv_home_hot3_title));
		assertEquals("180/天", text(home, R.id.tv_home_hot1_amount));
		assertTrue(text(home, R.id.tv_home_new_renference4).contains("会议室"));
		assertTrue(text(home, R.id.tv_home_business2_title).contains("会所"));
		assertEquals(3, ((ViewPager) home.findViewById(R.id.viewpager_home_top)).getAdapter().getCount());

		click(home, R.id.imgview_home_hot2);
		Intent detail = nextStarted();
		assertEquals(SearchDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("静安整层办公室", detail.getStringExtra("resource_title"));
		assertEquals("m", detail.getStringExtra("rentModeCode"));
	}

	/** T04: a tile opens the result list for its type and rent mode, from today to tomorrow. */
	@Test
	public void categoryTileOpensResultsOfThatType() {
		HomeActivity home = home();
		click(home, R.id.relay_home_worker);
		Intent search = nextStarted();
		assertEquals(SearchResultActivity.class.getName(), search.getComponent().getClassName());
		assertEquals("4", search.getStringExtra("rentTypeCode"));
		assertEquals("d", search.getStringExtra("rentModeCode"));
		String today = CommonUtils.getToday();
		assertEquals(today, search.getStringExtra("fromDate"));
		assertEquals(CommonUtils.getNextDay(today), search.getStringExtra("toDate"));

		SearchResultActivity results = open(SearchResultActivity.class, search);
		waitFor(() -> results.findViewById(R.id.tv_adapter_house_title) != null);
		assertEquals("静安联合办公工位(静安商务广场)", text(results, R.id.tv_adapter_house_title));
	}

	/** T05: logged out the heart opens login; logged in it adds, again from a new home screen, and a second tap removes. */
	@Test
	public void heartNeedsLoginThenAddsAndRemovesFavourite() {
		HomeActivity home = home();
		click(home, R.id.imgview_home_hot1_collect);
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

		loginTenant();
		ImageView heart = (ImageView) home.findViewById(R.id.imgview_home_hot1_collect);
		click(home, R.id.imgview_home_hot1_collect);
		waitFor(() -> shadowOf(heart.getDrawable()).getCreatedFromResId() == R.drawable.home_love_sel);
		// a new home screen starts the card unmarked: its heart adds the favourite again
		HomeActivity again = home();
		ImageView repeat = (ImageView) again.findViewById(R.id.imgview_home_hot1_collect);
		click(again, R.id.imgview_home_hot1_collect);
		waitFor(() -> shadowOf(repeat.getDrawable()).getCreatedFromResId() == R.drawable.home_love_sel);
		click(home, R.id.imgview_home_hot1_collect);
		waitFor(() -> shadowOf(heart.getDrawable()).getCreatedFromResId() == R.drawable.home_love_nore);
	}
}
