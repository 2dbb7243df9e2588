/*
 * Shows a map centred on the device's position and pins a fixed set of shops on it. onCreate sets
 * up the map, starts location updates through startLocating, then turns each entry from
 * getNearbyShops into a text-bitmap marker with createMarkerOptions and stores the shop's
 * resourceId in that marker's extra Bundle for the marker click listener. LocationListener feeds
 * each fix into the map's my-location layer and moves the camera only on the first fix, using the
 * firstLocate, latitude and longitude fields. The lifecycle callbacks pass pause, resume and
 * destroy on to the MapView, and onDestroy also stops the location client.
 */
package com.braberel.xbg.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationConfiguration.LocationMode;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.TextOptions;
import com.baidu.mapapi.model.LatLng;
import com.braberel.xbg.R;
import com.braberel.xbg.utils.CommonUtils;
import com.braberel.xbg.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 附近定位
 */
public class NearbySearchActivity extends BaseActivity implements OnClickListener {

	private Button backButton;
	private MapView mapView;
	BaiduMap baiduMap;
	
	/**
	 * Mode handed to the my-location layer configuration in startLocating.
	 */
	private LocationMode locationMode;
	private BitmapDescriptor locationIcon;
	/**
	 * Stays true until the first fix arrives; the listener clears it so the camera is recentred
	 * once, and later fixes only move the location icon.
	 */
	private boolean firstLocate = true;
	private LocationClient locationClient;
	// 设置监听器
	private LocationListener locationListener = new LocationListener();
	/**
	 * Coordinates of the first fix, written once by LocationListener.
	 */
	private double latitude;
	private double longitude;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nearby_search);
		backButton = (Button) findViewById(R.id.btn_nearby_search_back);
		mapView = (MapView) findViewById(R.id.mapview_nearby_search);
		backButton.setOnClickListener(this);
		mapView.showScaleControl(true);
		mapView.showZoomControls(false);
		baiduMap = mapView.getMap();
		// Must run after baiduMap is assigned on the line above, because startLocating configures
		// the my-location layer on it.
		startLocating();
		ArrayList<HashMap<String, String>> nearbyShops = getNearbyShops();
		String shopLat, shopLon, shopTitle;
		for(HashMap<String, String> hashMap : nearbyShops){
			shopLat = hashMap.get("lat");
			shopLon = hashMap.get("lon");
			shopTitle = hashMap.get("title");
			// Coordinates are kept as strings and parsed here; a value that is not a number throws
			// NumberFormatException and aborts onCreate.
			OverlayOptions markerOptions = createMarkerOptions( new LatLng(Double.valueOf(shopLat).doubleValue(), Double.valueOf(shopLon).doubleValue()),shopTitle);
			// addOverlay returns the general overlay type; the cast holds because the options
			// built by createMarkerOptions are MarkerOptions.
			Marker marker = (Marker) baiduMap.addOverlay(markerOptions);
			Bundle bundle = new Bundle();
			// The resourceId travels with the marker as extra info, so a later tap on the marker
			// can tell which shop it is.
			bundle.putString("resourceId", hashMap.get("resourceId"));
			marker.setExtraInfo(bundle);
		}
		baiduMap.setOnMarkerClickListener(new NearbySearchMarkerClickListener(this));
	}
	
	
	/**
	 * Turns on the map's my-location layer with the map_unit icon, then creates a LocationClient
	 * that sends its fixes to locationListener. GPS is enabled and bd09ll coordinates are
	 * requested, and the listener passes them to the map without converting them.
	 */
	private void startLocating() {
		mapView.showScaleControl(true);
		mapView.showZoomControls(false);
		baiduMap.setMyLocationEnabled(true);
		locationIcon = BitmapDescriptorFactory.fromResource(R.drawable.map_unit);
		baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(this.locationMode, true, locationIcon));
		locationClient = new LocationClient(this);
		locationClient.registerLocationListener(locationListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		locationClient.setLocOption(option);
		locationClient.start();
	}
	
	
	/**
	 * Returns a fixed list of three shops, each a map with resourceId, lon, lat and title keys;
	 * onCreate reads all four keys, so a new entry needs every one of them.
	 */
	private ArrayList<HashMap<String, String>> getNearbyShops(){
		
		ArrayList<HashMap<String, String>> nearbyShops= new ArrayList<HashMap<String,String>>();
		HashMap<String, String> shop1 = new HashMap<String, String>();
		shop1.put("resourceId", "66666666666");
		shop1.put("lon","121.410238");
		shop1.put("lat", "31.216555");
		shop1.put("title", "虹桥大厦");
		nearbyShops.add(shop1);
		
		HashMap<String, String> shop2 = new HashMap<String, String>();
		shop2.put("resourceId", "55555555555555");
		shop2.put("lon","121.413867");
		shop2.put("lat", "31.215814");
		shop2.put("title", "无垠大厦");
		nearbyShops.add(shop2);
		
		HashMap<String, String> shop3 = new HashMap<String, String>();
		shop3.put("resourceId", "44444444444");
		shop3.put("lon","121.41004");
		shop3.put("lat", "31.215937");
		shop3.put("title", "发财大厦");
		nearbyShops.add(shop3);
		
		return nearbyShops;
	}
	
	/**
	 * Draws the title into a TextView that is never attached to a window and uses its bitmap as
	 * the marker icon. Because nothing lays the view out, it is measured with UNSPECIFIED specs,
	 * which let it take its natural size, and laid out by hand before buildDrawingCache; without
	 * these steps it has no size to draw.
	 */
	private OverlayOptions createMarkerOptions(LatLng latLng,String title) {
		TextView pop = new TextView(getApplicationContext());
		pop.setBackgroundResource(R.drawable.bg_map_pop);
		pop.setGravity(Gravity.CENTER);
		pop.setTextColor(getResources().getColor(R.color.text_color));
		pop.setText(title);
		int makeMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int makeMeasureSpec1 = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		pop.measure(makeMeasureSpec, makeMeasureSpec1);
		pop.layout(0, 0, pop.getMeasuredWidth(),pop.getMeasuredHeight());
		pop.buildDrawingCache();
		BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(pop.getDrawingCache());
		
		OverlayOptions markerOption = new MarkerOptions().position(latLng).icon(bitmapDescriptor);
		return markerOption ;
	}
	// 添加文字信息
	private OverlayOptions createTextOptions(double mLatitude,
			double mLongitude, String mTitle) {
		// Builds a text overlay with fixed font size, colours and no rotation at the given point,
		// as an alternative to the bitmap marker from createMarkerOptions.
		LatLng latlng = new LatLng(mLatitude, mLongitude);
		TextOptions textOptions = new TextOptions().bgColor(0xF3F4F6)
				// 背景色
				.fontSize(24)
				// 字号
				.fontColor(0x333333)
				// 文字颜色
				.text(mTitle)
				// 文字内容
				.rotate(0)
				// 旋转角度
				.position(latlng);
		return textOptions;
	}
	
	/**
	 * Renders a padded TextView to a bitmap off-screen, as createMarkerOptions does, and wraps it
	 * in an InfoWindow whose clicks go to NearbySearchInfoWindowClickListener.
	 */
	private InfoWindow createInfoWindow(LatLng latLng,String title) {
		TextView pop = new TextView(getApplicationContext());
		pop.setBackgroundResource(R.drawable.bg_map_pop);
		pop.setPadding(30, 20, 30, 50);
		pop.setText(title);
		pop.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		pop.layout(0, 0, pop.getMeasuredWidth(), pop.getMeasuredHeight());
		pop.buildDrawingCache();
		Bitmap bitmap = pop.getDrawingCache();
		int yOffset =0;
		// The bubble's vertical offset depends on density: above 2.0 it is pxToDp of 125,
		// otherwise pxToDp of 5.
		if(CommonUtils.getScreenDensity(NearbySearchActivity.this)>2.0){
			yOffset = CommonUtils.pxToDp(NearbySearchActivity.this,
					125.0F);
		}else{
			yOffset = CommonUtils.pxToDp(NearbySearchActivity.this, 5.0F);
		}
		// 监听处理,待用
		NearbySearchInfoWindowClickListener listener = new NearbySearchInfoWindowClickListener(this);
		InfoWindow mInfoWindow = new InfoWindow(
				BitmapDescriptorFactory.fromBitmap(bitmap),// 显示气泡时的bitmap
				latLng, yOffset, listener);
		return mInfoWindow;
	}
	
	/**
	 * Inflates map_item, writes the title into its my_postion TextView and turns the whole layout
	 * into a bitmap with the same measure, layout and cache steps as createMarkerOptions; the
	 * InfoWindow reports to NearbySearchInfoWindowHideListener.
	 */
	private InfoWindow createMarkerInfoWindow(LatLng latlng,String title) {
		View markerInfo = LayoutInflater.from(NearbySearchActivity.this)
				.inflate(R.layout.map_item, null);
		TextView name = (TextView) markerInfo.findViewById(R.id.my_postion);
		name.setText(title);
		// 监听处理
		NearbySearchInfoWindowHideListener listener = new NearbySearchInfoWindowHideListener(this);

		// 在地图上显示出自定义点击泡泡view
		markerInfo.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		markerInfo.layout(0, 0, markerInfo.getMeasuredWidth(), markerInfo.getMeasuredHeight());
		// 以下代码为将View转换成图层
		markerInfo.buildDrawingCache();
		Bitmap bitmap = markerInfo.getDrawingCache();
		// 底部图标的高度
		int yOffset = 0;
		if (CommonUtils.getScreenDensity(NearbySearchActivity.this) > 2.0) {
			yOffset = CommonUtils.pxToDp(NearbySearchActivity.this, 125.0F);
		} else {
			yOffset = CommonUtils.pxToDp(NearbySearchActivity.this, 5.0F);
		}
		// A y offset of 0 is passed here, so the bubble is placed at latlng with no vertical
		// shift.
		InfoWindow mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromBitmap(bitmap), latlng, 0, listener);
		return mInfoWindow;
	}

	@Override
	public void onClick(View v) {
		// Only the back button is handled, and it closes the activity.
		switch (v.getId()) {
		case R.id.btn_nearby_search_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	
	
	/**
	 * Receives fixes from the LocationClient. It returns early on a null fix or once onDestroy has
	 * set mapView to null, so a late fix does not touch a destroyed map.
	 */
	public class LocationListener implements BDLocationListener {
		
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null||mapView == null) {
				return;
			}
			// Accuracy and direction are both fixed at 0, so only the position of the icon changes
			// between fixes.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(0)
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction((float) 0.0).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			baiduMap.setMyLocationData(locData);// 设置定位数据
			// Only the first fix records the coordinates and moves the camera; clearing the flag
			// first keeps later fixes out of this branch.
			if (firstLocate) {

				firstLocate = false;
				latitude = location.getLatitude();
				longitude = location.getLongitude();
				Logger.logError("" + latitude + "===location===" + longitude);
				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				// Centres the map on the fix at zoom level 17.
				MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(ll).zoom(17).build());
				baiduMap.setMapStatus(u);
			}
		}

		/**
		 * Does nothing; fixes arrive only through onReceiveLocation.
		 */
		public void onReceivePoi(BDLocation location) {
		}

	}
	
	@Override
	protected void onPause() {
		// The MapView is paused and resumed together with the activity so that the map follows the
		// activity lifecycle.
		mapView.onPause();
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		mapView.onResume();
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		// The client is created by startLocating during onCreate; the check covers the case where
		// onCreate stopped before that point.
		if (locationClient != null) {
			locationClient.stop();
		}
		baiduMap.setMyLocationEnabled(false);
		mapView.onDestroy();
		// Setting mapView to null makes LocationListener ignore any fix that still arrives after
		// teardown.
		mapView = null;
		super.onDestroy();
	}
}
