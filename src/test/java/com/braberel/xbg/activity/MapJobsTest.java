package com.braberel.xbg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.baidu.mapapi.map.MapState;
import com.baidu.mapapi.model.LatLng;
import com.braberel.xbg.R;
import com.braberel.xbg.TenantCenterTestCase;

/**
 * The map screens (T08) on the Baidu stand-in, and the device location they show (S08).
 */
public class MapJobsTest extends TenantCenterTestCase {

	@After
	public void forgetSettings() {
		System.clearProperty("xbg.location");
	}

	/** The detail's map picture opens the map at the building with its address; the search tab's at Shanghai. */
	@Test
	public void nearbyMapCentresOnBuildingOrShanghai() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchDetailActivity.class)
				.putExtra("resourceCode", "R1001").putExtra("rentModeCode", "d");
		SearchDetailActivity detail = open(SearchDetailActivity.class, intent);
		waitFor(() -> text(detail, R.id.tv_detail_result_amount).length() > 0);
		click(detail, R.id.imgview_baidumap);
		Intent map = nextStarted();
		assertEquals("浦东新区世纪大道100号", map.getStringExtra("address"));
		NearbyActivity nearby = open(NearbyActivity.class, map);
		assertEquals("31.2397,121.5055", String.valueOf(MapState.target(nearby.mBaiduMap)));
		assertTrue(MapState.infoWindowShown(nearby.mBaiduMap));
		MapState.tap(nearby.mBaiduMap, new LatLng(31.24, 121.5));
		assertFalse(MapState.infoWindowShown(nearby.mBaiduMap));

		SearchActivity search = open(SearchActivity.class);
		click(search, R.id.rela_search_nearby);
		NearbyActivity shanghai = open(NearbyActivity.class, nextStarted());
		assertEquals("31.219054,121.40374", String.valueOf(MapState.target(shanghai.mBaiduMap)));
	}

	/** S08: the nearby search map follows the device's location and shows the nearby offices. */
	@Test
	public void nearbySearchCentresOnDeviceLocation() {
		System.setProperty("xbg.location", "31.1955,121.4368");
		NearbySearchActivity nearby = open(NearbySearchActivity.class);
		waitFor(() -> MapState.myLocation(nearby.baiduMap) != null);
		assertEquals("31.1955,121.4368", String.valueOf(MapState.target(nearby.baiduMap)));
		assertEquals(17f, MapState.zoom(nearby.baiduMap), 0f);
		assertEquals(3, MapState.taggedMarkers(nearby.baiduMap));
	}
}
