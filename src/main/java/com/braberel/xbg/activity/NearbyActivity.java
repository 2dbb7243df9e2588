/*
 * Shows a map centred on a place passed in the intent, with a marker and an info window holding
 * the address text. onCreate reads the address and coordinates, then showLocation sets the camera
 * at zoom 14, adds the marker, and calls showAddressWindow, which renders an inflated layout to a
 * bitmap for the window. startLocation sets up a Baidu LocationClient whose LocationReceiver
 * updates the location layer; only the first fix moves the camera and redraws the address window.
 * Lifecycle calls are forwarded to the MapView, and onDestroy stops the client and recycles the
 * held bitmap descriptors.
 */
package com.braberel.xbg.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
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
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.braberel.xbg.R;
import com.braberel.xbg.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 
 * Title:NearbyActivity
 * <p>
 * Desciption:附近的房源
 * 
 */
public class NearbyActivity extends Activity implements View.OnClickListener, BaiduMap.OnMarkerClickListener {

    /**
     * 地图
     */
    private MapView mapView;

    /**
     * 地图
     */
    BaiduMap mBaiduMap;

    /**
     * 返回按钮
     */
    private Button backButton;

    /**
     * 定位类型及图标
     */
    private MyLocationConfiguration.LocationMode locationMode;
    private BitmapDescriptor mCurrentMarker;

    /**
     * 定位图标
     */
    private Bitmap locationBitmap;

    /**
     * 覆盖物
     */
    private OverlayOptions markerOptions;

    /**
     * 标注信息
     */
    private Marker marker;

    /**
     * 覆盖物资源
     */
    private BitmapDescriptor markerDescriptor;

    /**
     * 我的位置标注
     */
    private LatLng position;

    /**
     * 定位客户端
     */
    private LocationClient locationClient;

    /**
     * 获取我当前位置的回调
     */
    private LocationReceiver locationListener = new LocationReceiver();

    /**
     * 首次定位
     */
    private boolean firstFix = true;

    /**
     * 地图点击
     */
    BaiduMap.OnMapClickListener mapClickListener = new NearbyMapClickListener(this);

    /**
     * 附近的房源标注点
     */
    private ArrayList<HashMap<String, Double>> markers = new ArrayList<HashMap<String, Double>>();

    /**
     * 详细地址
     */
    private String address;

    /**
     * 地理位置信息
     */
    private double lat;
    private double lon;

    /**
     * 信息窗口
     */
    private InfoWindow mInfoWindow;

    @Override
    protected void onCreate(Bundle args) {
        super.onCreate(args);

        Intent data = getIntent();
        if (data != null) {
            address = data.getStringExtra("address");
            // When the lat and lon extras are missing, the fixed defaults given here are used; the
            // address stays null if no address extra is sent.
            lat = data.getDoubleExtra("lat", 31.219054);
            lon = data.getDoubleExtra("lon", 121.40374);
        }

        setContentView(R.layout.nearby);
        backButton = (Button) findViewById(R.id.btn_nearby_back);
        backButton.setOnClickListener(this);

        mapView = (MapView) findViewById(R.id.mapView);
        mapView.showScaleControl(true);
        mapView.showZoomControls(false);

        mBaiduMap = mapView.getMap();
        locationBitmap = BitmapFactory.decodeResource(this.getResources(),
                R.drawable.map_unit);

        mBaiduMap.setOnMarkerClickListener(this);
        mBaiduMap.setOnMapClickListener(mapClickListener);

        position = new LatLng(lat, lon);
        showLocation(position);
    }

    public void showLocation(LatLng location) {

        if (mapView != null) {
            // Only accuracy and direction are set here, with no coordinates; the visible position
            // comes from the marker overlay added below.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(0)
                            // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(0).build();

            mBaiduMap.setMyLocationData(locData);

            // The camera is centred on the given point at zoom 14. The first location fix in
            // LocationReceiver uses zoom 17 instead.
            MapStatus mMapStatus = new MapStatus.Builder().target(location)
                    .zoom(14).build();
            MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
                    .newMapStatus(mMapStatus);
            mBaiduMap.setMapStatus(mMapStatusUpdate);

            UiSettings uiSettings = mBaiduMap.getUiSettings();
            uiSettings.setAllGesturesEnabled(true);
            uiSettings.setScrollGesturesEnabled(true);
            // This descriptor is both the location-layer icon and the overlay marker icon, and it
            // is kept in a field so onDestroy can recycle it.
            mCurrentMarker = BitmapDescriptorFactory
                    .fromResource(R.drawable.map_unit);
            MyLocationConfiguration config = new MyLocationConfiguration(
                    locationMode, true, mCurrentMarker);
            mBaiduMap.setMyLocationConfigeration(config);

            OverlayOptions option = new MarkerOptions()
                    .position(location)
                    .icon(mCurrentMarker)
                    .draggable(true);
            // The marker is draggable, but onMarkerClick returns false.
            mBaiduMap.addOverlay(option);
            showAddressWindow(location);
        }
    }

    /**
     * 样例标注
     */
    void loadMarkers() {
        HashMap<String, Double> point = new HashMap<String, Double>();
        point.put("lon", 121.410238);
        point.put("lat", 31.216555);

        markers.add(point);

        point = new HashMap<String, Double>();
        point.put("lon", 121.413867);
        point.put("lat", 31.215814);

        markers.add(point);

        point = new HashMap<String, Double>();
        point.put("lon", 121.410040);
        point.put("lat", 31.215937);

        markers.add(point);
    }

    /**
     * 开启定位
     */
    private void startLocation() {
        mapView.showScaleControl(true);
        mapView.showZoomControls(false);

        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        // Here the location icon is built from the bitmap decoded in onCreate, replacing the
        // descriptor that showLocation stored.
        mCurrentMarker = BitmapDescriptorFactory.fromBitmap(locationBitmap);
        MyLocationConfiguration config = new MyLocationConfiguration(
                locationMode, true, mCurrentMarker);
        mBaiduMap.setMyLocationConfigeration(config);

        // 初始化Client
        locationClient = new LocationClient(this);
        locationClient.registerLocationListener(locationListener);

        // 设置LocationClientOption 进行相关设置
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        locationClient.setLocOption(option);
        // The listener must be registered and the options set before start, because fixes arrive
        // through LocationReceiver once the client runs.
        locationClient.start();
    }

    @Override
    protected void onPause() {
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

        // The client is stopped and the descriptors are recycled before the MapView is destroyed.
        // Setting mapView to null makes any late location callback skip its work.
        if (locationClient != null) {
            locationClient.stop();
        }
        if (markerDescriptor != null) {
            markerDescriptor.recycle();
        }
        if (mCurrentMarker != null) {
            mCurrentMarker.recycle();
        }
        mBaiduMap.setMyLocationEnabled(false);
        mapView.onDestroy();
        mapView = null;
        super.onDestroy();
    }

    @Override
    public boolean onMarkerClick(Marker arg0) {
        // Returning false leaves the map's default marker-click handling in place.
        return false;
    }

    private void showAddressWindow(LatLng latLng) {
        // 显示地址
        View v2 = LayoutInflater.from(this).inflate(R.layout.map_item, null);
        TextView info = (TextView) v2.findViewById(R.id.my_postion);
        info.setText(address);

        InfoWindow.OnInfoWindowClickListener listener = new NearbyInfoWindowClickListener(
                NearbyActivity.this);

        // Measuring with UNSPECIFIED gives the layout its natural size; the layout call then
        // applies that size, so the drawing cache can render a bitmap of it.
        v2.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        v2.layout(0, 0, v2.getMeasuredWidth(), v2.getMeasuredHeight());
        v2.buildDrawingCache();
        Bitmap bitmap = v2.getDrawingCache();

        int marginDP = 0;
        double density = CommonUtils.getScreenDensity(this);
        // On screens with a density above 2.0, 125 px is converted to dp; otherwise 5 px is used.
        // The margin adds the marker icon's height, so the window offset grows with the icon.
        if (density > 2.0) {
            marginDP = CommonUtils.pxToDp(this, 125.0F);
        } else {
            marginDP = CommonUtils.pxToDp(this, 5.0F);
        }
        int margin = locationBitmap.getHeight() + marginDP;
        BitmapDescriptor descriptor = BitmapDescriptorFactory
                .fromBitmap(bitmap);
        // The y offset passed to InfoWindow is minus the margin. For example, a 40 px icon plus a
        // converted margin of 20 gives an offset of -60.
        mInfoWindow = new InfoWindow(descriptor, latLng, -margin, listener);
        // 使InfoWindow生效
        mBaiduMap.showInfoWindow(mInfoWindow);
        // The descriptor of the previous window is recycled only after the new window is shown,
        // and the new one is kept for the next call or for onDestroy.
        if (markerDescriptor != null) {
            markerDescriptor.recycle();
        }
        markerDescriptor = descriptor;
    }

    /**
     * 实现位置监听
     */
    public class LocationReceiver implements BDLocationListener {
        public void noteLocation(BDLocation location) {

        }

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Fixes that arrive after onDestroy has cleared mapView are ignored.
            if (location != null && mapView != null) {
                // map view 销毁后不在处理新接收的位置
                // 构造定位数据
                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(0)
                                // 此处设置开发者获取到的方向信息，顺时针0-360
                        .direction(0).latitude(location.getLatitude())
                        .longitude(location.getLongitude()).build();

                mBaiduMap.setMyLocationData(locData);
                // Only the first fix recentres the map at zoom 17 and moves the address window.
                // Later fixes only update the location layer data.
                if (firstFix) {
                    firstFix = false;
                    LatLng ll = new LatLng(location.getLatitude(),
                            location.getLongitude());
                    MapStatus mMapStatus = new MapStatus.Builder().target(ll)
                            .zoom(17).build();
                    MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
                            .newMapStatus(mMapStatus);
                    mBaiduMap.setMapStatus(mMapStatusUpdate);
                    showAddressWindow(ll);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        }
    }
}
