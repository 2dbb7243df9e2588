/*
 * Lets the user edit a building address: an area picked in an AreaSelectorView dialog, a plate
 * picked from a server-loaded list, and typed text. The text can be geocoded to move a single
 * marker on the map. The map starts either at the coordinates passed in or, when latitude is not
 * positive, at the first fix from a LocationClient. Pressing done returns every field and the
 * current coordinates through setResult, and any field the user did not change is returned as it
 * arrived.
 */
package com.braberel.xbg.lessor.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.braberel.xbg.App;
import com.braberel.xbg.R;
import com.braberel.xbg.activity.BaseActivity;
import com.braberel.xbg.entity.Content;
import com.braberel.xbg.entity.FeedbackList;
import com.braberel.xbg.entity.RespList;
import com.braberel.xbg.protol.ApiClient;
import com.braberel.xbg.protol.Request;
import com.braberel.xbg.utils.ChoicePopup;
import com.braberel.xbg.utils.CommonUtils;
import com.braberel.xbg.utils.Logger;
import com.braberel.xbg.widget.area.AreaSelectorView;

import java.util.ArrayList;
import java.util.List;

public class BuildAddressActivity extends BaseActivity implements View.OnClickListener,
		OnGetGeoCoderResultListener, ChoicePopup.ChoiceCallback {

	private TextView titleView;
	private Button rightButton;
	private Button leftButton;

	private MapView mapView;// 地图view
	private BaiduMap baiduMap;// 百度地图对象
	private LocationClient locationClient;
	/**
	 * Attached to the location client only on the path where the device location is needed.
	 */
	private BaiduLocationListener locationListener = new BaiduLocationListener();
	private MyLocationConfiguration.LocationMode locationMode; // 地图定位模式
	private GeoCoder geoCoder = null;

	private LatLng latLng;
	private BitmapDescriptor markerIcon;
	/**
	 * These are the coordinates returned to the caller. The first accepted location fix and each
	 * successful geocode overwrite them, and clearPlateFields sets both to 0.
	 */
	private double latitude;
	private double longitude;

	private EditText addressInput;
	/**
	 * Not private, so other classes in this package can reach the area view and the province
	 * fields.
	 */
	TextView areaView; // 显示已选省区时使用
	private TextView plateView;
	private TextView markMapView;

	private Dialog dialog;

	private ChoicePopup plateDialog;
	// 板块选择后使用
	private ArrayList<String> plateLabels;
	private ArrayList<String> plateValues;

	String provinceCode;
	String provinceLabel; 
	private String plateCode;
	private String plateLabel; // 用于显示
	private String address;

	/**
	 * Set in onCreate and cleared by the first accepted location fix, so later fixes do not pull
	 * the map away from where the user is looking.
	 */
	private boolean locationPending;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.locationPending = true;

		Intent intent = this.getIntent();
		if (intent != null) {
			provinceCode = intent.getStringExtra("provinceCode");
			provinceLabel = intent.getStringExtra("provinceLabel");
			plateCode = intent.getStringExtra("plateCode");
			plateLabel = intent.getStringExtra("plateLabel");
			address = intent.getStringExtra("address");
			// These defaults apply only when the intent exists but lacks the extras. Without an
			// intent, latitude stays 0, so initLocation asks the location client for a fix.
			latitude = intent.getDoubleExtra("lat", 31.219054);
			longitude = intent.getDoubleExtra("lon", 121.403740);
		}

		this.setContentView(R.layout.z_building_address);
		leftButton = ((Button) findViewById(R.id.btn_title_bar_left));
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(this);
		
		this.titleView = ((TextView) findViewById(R.id.tv_title_bar_top));
		this.titleView.setText("楼宇地址");
		
		this.rightButton = ((Button) findViewById(R.id.btn_title_bar_right));
		this.rightButton.setText("完成");
		this.rightButton.setVisibility(View.VISIBLE);
		this.rightButton.setOnClickListener(this);
		
		this.areaView = ((TextView) findViewById(R.id.tv_build_address_area));
		this.areaView.setOnClickListener(this);
		this.plateView = ((TextView) findViewById(R.id.tv_build_address_plate));
		this.plateView.setOnClickListener(this);
		this.addressInput = ((EditText) findViewById(R.id.edit_build_address_input));
		
		this.markMapView = ((TextView) findViewById(R.id.tv_build_address_markmap));
		this.markMapView.setOnClickListener(this);
		
		this.mapView = (MapView) findViewById(R.id.mapView_building_address); // 地图View
		this.mapView.showScaleControl(true);
		this.mapView.showZoomControls(false);

		this.baiduMap = this.mapView.getMap(); // 获取地图控制器
		UiSettings mUiSettings = this.baiduMap.getUiSettings();
		mUiSettings.setAllGesturesEnabled(true);
		mUiSettings.setScrollGesturesEnabled(true);
		// 地理编码工具
		geoCoder = GeoCoder.newInstance();
		geoCoder.setOnGetGeoCodeResultListener(this);

		// fillFields runs before initLocation, and initLocation reads the latitude that was just
		// taken from the intent.
		this.fillFields();
		initLocation();
	}

	private void fillFields() {
		if (!TextUtils.isEmpty(provinceLabel)) {
			this.areaView.setText(provinceLabel);
		}
		if (!TextUtils.isEmpty(plateLabel)) {
			this.plateView.setText(plateLabel);
		}
		if (!TextUtils.isEmpty(address)) {
			this.addressInput.setText(address);
		}
	}
	
	private void showPlateDialog(List<Content> contents) {
		if (contents != null && contents.size() > 0) {
			// The lists are created on first use and cleared on each later call, so opening the
			// popup again does not append duplicates.
			if (plateLabels == null) {
				plateLabels = new ArrayList<String>();
				plateValues = new ArrayList<String>();
			}
			plateLabels.clear();
			plateValues.clear();
			for (Content content : contents) {
				plateLabels.add(content.getLabel());
				plateValues.add(content.getValue());
			}
			// A new popup is built every time, and the current plateLabel is passed along with it.
			plateDialog = new ChoicePopup(this, "选择板块",plateLabels, this, plateView, plateLabel);
			plateDialog.showAtLocation(plateView, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
		} else {
			CommonUtils.showCenteredToast(this, "没有板块数据");
		}
	}

	public void onClick(View paramView) {
		switch (paramView.getId()) {
		case R.id.btn_title_bar_left:
			finish();
			break;
		case R.id.btn_title_bar_right:
			// Only the area and the typed address are required. The plate code and label can still
			// be null or empty, and the coordinates are returned as they stand.
			address = addressInput.getText().toString();
			if (TextUtils.isEmpty(provinceLabel)) {
				CommonUtils.showCenteredToast(this, "请选择省市区");
				break;
			}
			if (TextUtils.isEmpty(address)) {
				CommonUtils.showCenteredToast(this, "请输入楼宇地址");
				break;
			}
			Intent intent = new Intent();
			intent.putExtra("provinceCode", provinceCode);
			intent.putExtra("provinceLabel", provinceLabel);
			intent.putExtra("plateCode", plateCode);
			intent.putExtra("plateLabel", plateLabel);
			intent.putExtra("address",this. address);
			intent.putExtra("lat", latitude);
			intent.putExtra("lon", longitude);
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.tv_build_address_area:
			AreaSelectorView areaView = new AreaSelectorView(this, false);
			areaView.setOnSelectingListener(new BuildAddressAreaListener(this));
			showAreaDialog(areaView);
			break;
		case R.id.tv_build_address_plate:
			if (TextUtils.isEmpty(provinceCode)) {
				CommonUtils.showCenteredToast(this, "请选择省市区");
				break;
			}
			// provinceCode is a comma-separated chain and its last element is the district. For
			// example, "p,c,d" sends "d".
			String[] codes = provinceCode.split(",");
			String districCode = codes[codes.length - 1];
			new GetPlateTask().execute(districCode);
			break;
		case R.id.tv_build_address_markmap:
			address = addressInput.getText().toString();
			if (TextUtils.isEmpty(provinceLabel)) {
				CommonUtils.showCenteredToast(this, "请选择省市区");
				break;
			}
			if (TextUtils.isEmpty(address)) {
				CommonUtils.showCenteredToast(this, "请输入楼宇地址");
				break;
			}
			
			// provinceLabel goes in as the city. The outcome arrives later in onGetGeoCodeResult
			// and never as a return value.
			GeoCodeOption geoCodeOption = new GeoCodeOption().city(provinceLabel).address(address);
			geoCoder.geocode(geoCodeOption);
			break;
		}
	}
	
	/**
	 * Resets everything that depends on the chosen area: the plate, the typed address and both
	 * coordinates, which then stay 0 unless a later geocode or location fix sets them.
	 */
	final void clearPlateFields() {
		plateView.setText("");
		plateCode = "";
		plateLabel="";
		addressInput.setText("");
		latitude = 0;
		longitude = 0;
	}


	public void onChoose(int position, String label) {
		// An empty label leaves the earlier plate in place. A non-empty one takes its code from
		// plateValues at the same position, so the position must index the lists that were filled
		// for this popup.
		if (!TextUtils.isEmpty(label)) {
			plateCode = plateValues.get(position);
			plateLabel = label;
		}
	}

	private void initLocation() {
		// A positive stored latitude centres the map right away. For example, an intent that
		// passes lat 0 takes the else branch and waits for the device location.
		if (latitude > 0) {
			latLng = new LatLng(latitude,longitude);
			moveToLocation(latLng);
		} else {
			locationClient = new LocationClient(this);
			locationClient.registerLocationListener(locationListener);
			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true);// 打开GPS
			option.setAddrType("all");
			// bd09ll asks for coordinates in the map's own coordinate type, so a fix can go
			// straight into a LatLng on this map.
			option.setCoorType("bd09ll");
			locationClient.setLocOption(option);
			locationClient.start();
		}
	}

	private void drawMarker(LatLng latLng) {
		// Clearing first removes earlier markers, including the one added by moveToLocation, so
		// only the geocoded point is shown.
		baiduMap.clear();
		if (markerIcon == null) {
			markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.mark_center);
		}
		OverlayOptions option = new MarkerOptions().position(latLng).icon(markerIcon);
		baiduMap.addOverlay(option);
		// Recentres on the marker without changing the zoom level.
		MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(latLng);
		baiduMap.setMapStatus(mapStatusUpdate);
	}

	public void moveToLocation(LatLng latLng) {
		MyLocationData locationData = new MyLocationData.Builder()
			.accuracy(0).direction(0).build();
		baiduMap.setMyLocationData(locationData);

		// Centres the map at zoom 14. Unlike drawMarker it clears nothing, so existing overlays
		// stay and the new marker is added on top of them.
		MapStatus mapStatus = new MapStatus.Builder().target(latLng).zoom(14).build();
		MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
		baiduMap.setMapStatus(mapStatusUpdate); // 设置当前地图状态

		// markerIcon is assigned here, and drawMarker also assigns it if it runs first.
		markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.mark_center); 

		baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
				locationMode, true, markerIcon));
		OverlayOptions option = new MarkerOptions().position(latLng)
				.icon(markerIcon).draggable(true); // 设置marker可拖动
		baiduMap.addOverlay(option);
	}

	protected void onPause() {
		// The map view has to follow the activity lifecycle, so pause and resume are forwarded to
		// it.
		mapView.onPause();
		super.onPause();
	}

	protected void onResume() {
		mapView.onResume();
		super.onResume();
	}

	protected void onDestroy() {
		// The client exists only when initLocation took the device-location path.
		if (locationClient != null) {
			locationClient.stop();
		}
		baiduMap.setMyLocationEnabled(false);
		mapView.onDestroy();
		geoCoder.destroy();

		// Nulling mapView makes any location callback that arrives late skip its work, because
		// onReceiveLocation checks mapView first.
		mapView = null;
		super.onDestroy();
	}

	private void showAreaDialog(View view) {
		// Builds a full-width dialog anchored at the bottom. It is shown only while the activity
		// is not finishing, and the selector view is given the dialog after show() is called.
		dialog = new Dialog(this, R.style.dialog);
		dialog.setContentView(view);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.datePopupAnimation);
		window.setGravity(Gravity.FILL_HORIZONTAL | Gravity.BOTTOM);
		window.setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		if (!isFinishing()) {
			dialog.show();
		}
		if (view instanceof AreaSelectorView) {
			((AreaSelectorView) view).dialog = dialog;
		}
	}

	public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
		// On failure the typed address is cleared and the stored coordinates keep their previous
		// values.
		if (geoCodeResult == null || geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
			CommonUtils.showCenteredToast(this, "抱歉，未能找到结果");
			addressInput.setText("");
		} else{
			// On success the returned point replaces the coordinates that will be sent back, and
			// drawMarker redraws a single marker there.
			latLng = geoCodeResult.getLocation();
			latitude = latLng.latitude;
			longitude = latLng.longitude;
			Logger.logError("lat===" + latitude + "lon===" + longitude);
			drawMarker(latLng);
		}
	}

	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult geoCodeResult) {

	}

	// 按区县代码获取板块列表
	private class GetPlateTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoading();
		}

		@Override
		protected String doInBackground(String... params) {
			// Runs off the main thread and returns the raw response text, which is parsed only in
			// onPostExecute.
			Request request = Request.getInstant();
			request.setParameter("district", params[0]);
			return ApiClient.postRentForText(BuildAddressActivity.this,
					"/m/base/data/getPlateList.json", request, App.getInstance());
		}

		@Override
		protected void onPostExecute(String response) {
			super.onPostExecute(response);
			hideLoading();
			// A null or empty response makes Gson return null, which leads to the generic
			// operation_error toast.
			RespList respList = ApiClient.gson.fromJson(response, RespList.class);
			if (respList == null) {
				CommonUtils.showToastByResId(BuildAddressActivity.this, R.string.operation_error);
			} else {
				FeedbackList feedback = respList.getFeedback();
				if (feedback == null) {
					CommonUtils.showToastByResId(BuildAddressActivity.this, R.string.operation_error);
				} else {
					String result = feedback.getResult();
					// Only a "success" result, compared without case, opens the plate popup; any
					// other result shows the server's error message.
					if (!TextUtils.isEmpty(result) && "success".equalsIgnoreCase(result)) {
						showPlateDialog(feedback.getContent());
					} else {
						CommonUtils.showToast(BuildAddressActivity.this, feedback.getErrorMessage());
					}
				}
			}
		}
	}
	
	public class BaiduLocationListener implements BDLocationListener{

		/**
		 * Only the first non-null fix that arrives while the map view still exists is used; it
		 * stores the coordinates and centres the map, and locationPending blocks every later fix.
		 */
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				if (mapView != null && locationPending) {
					locationPending = false;
					latitude = location.getLatitude();
					longitude = location.getLongitude();
					LatLng latLng = new LatLng(latitude, longitude);
					moveToLocation(latLng);
				}
			}
		}

		public void handleLocation(BDLocation paramBDLocation) {
		}
	}

}
