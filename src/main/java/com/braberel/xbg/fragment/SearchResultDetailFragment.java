/*
 * Shows the detail screen for one rentable resource and lets the user favorite it, open related
 * dialogs and place an order. Values passed in through newInstance's arguments bundle are shown at
 * once, and DetailTask then fetches the full record and hands it to bindDetail and bindEvaluation,
 * which fill the views and keep text fields for the map, facility and remark screens. The favorite
 * and order actions each run their own AsyncTask, showing a loading state before the request and
 * hiding it once the reply is handled. A Baidu LocationClient feeds MyLocationListenner, which
 * draws the user's position on the embedded map. Its lifecycle is tied to the fragment's onResume,
 * onPause and onDestroy.
 */
package com.braberel.xbg.fragment;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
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
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.braberel.xbg.App;
import com.braberel.xbg.R;
import com.braberel.xbg.activity.LoginActivity;
import com.braberel.xbg.adapter.HomeBannerAdapter;
import com.braberel.xbg.adapter.OtherRoomAdapter;
import com.braberel.xbg.entity.Comments;
import com.braberel.xbg.entity.Constraint;
import com.braberel.xbg.entity.Content;
import com.braberel.xbg.entity.DetailBack;
import com.braberel.xbg.entity.DetailContent;
import com.braberel.xbg.entity.DetailEntity;
import com.braberel.xbg.entity.Evaluation;
import com.braberel.xbg.entity.Resource;
import com.braberel.xbg.entity.ResourceList;
import com.braberel.xbg.entity.RespEntity;
import com.braberel.xbg.protol.ApiClient;
import com.braberel.xbg.protol.FeedBack;
import com.braberel.xbg.protol.Request;
import com.braberel.xbg.protol.Response;
import com.braberel.xbg.utils.CommonUtils;
import com.braberel.xbg.widget.HorizontalListView;
import com.braberel.xbg.widget.MapDetailDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * One instance holds all state for a single resource, named by resourceCode. The background tasks
 * and the location listener are inner classes that read and write this instance's fields directly.
 */
public class SearchResultDetailFragment extends BaseFragment implements ViewPager.OnPageChangeListener,
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	
	/**
	 * Becomes true when the order button opens the login screen because
	 * App.getInstance().isLogin() was false.
	 */
	private boolean needLogin = false;
	private String resourceCode;
	/**
	 * Falls back to "d" in onCreate when the bundle lacks it. It is sent as leaseType in the
	 * detail request and chooses the order parameters in CreateOrderTask.
	 */
	private String rentModeCode;
	private String rentModeValue;
	private String rentTypeCode;
	private String rentTypeValue;
	private String resourceTitle;
	private String price;
	private String floor;
	private String suitableCount;
	/**
	 * Holds "yes" when the resource is favorited. The collect tasks set it to "yes" or "no" on
	 * success, and onClick reads it to choose between adding and confirming removal.
	 */
	private String collectState;
	private MapView mapView;

	private BaiduMap mBaiduMap;

	private MyLocationConfiguration.LocationMode mLocationMode;

	private BitmapDescriptor mCurrentMarker;
	private LocationClient mLocationClient;
	/**
	 * Created with the fragment, so it exists before initMap registers it with the location
	 * client.
	 */
	private MyLocationListenner myListener = new MyLocationListenner();
	/**
	 * Cleared by the first location fix, so the camera is centered and gestures are disabled only
	 * once.
	 */
	private boolean isFirstLoc = true;

	private ViewPager viewPager;
	private HomeBannerAdapter imagePagerAdapter;
	/**
	 * The same list object is handed to HomeBannerAdapter, so bindDetail refills it in place and
	 * then calls notifyDataSetChanged instead of replacing it.
	 */
	private ArrayList<HashMap<String, String>> imageList;
	private TextView imageIndexText;
	/**
	 * Stays 0 until bindDetail sees a non-empty image array, and gives the denominator of the
	 * "n/N" page label.
	 */
	private int imageCount;

	private TextView priceText;

	private RelativeLayout otherRoomLayout;
	private HorizontalListView otherRoomList;
	/**
	 * Shared in the same way with OtherRoomAdapter. Each entry is a map with resourceTitle,
	 * imageUrl and resourceCode keys.
	 */
	private ArrayList<HashMap<String, String>> otherRoomData = new ArrayList<HashMap<String, String>>();
	private OtherRoomAdapter otherRoomAdapter;

	/**
	 * Kept across onCreateView calls, so returning to this fragment reuses the inflated views and
	 * does not reload the detail.
	 */
	private View rootView;

	/**
	 * Filled by bindEvaluation and bindDetail after the detail request succeeds, then passed to
	 * TenantRemarkFragment. Before that they are null.
	 */
	private String grade;
	private String commentsCount;
	private List<Comments> comments;
	private String orderDate;

	// 标题
	private Button backButton;
	private TextView titleText;

	// banner
	private TextView recommendText;
	private TextView tag1;
	private TextView tag2;
	private TextView tag3;
	private LinearLayout tagsLayout;
	private TextView tag4;
	private TextView tag5;
	private TextView tag6;
	private TextView tag7;
	private RatingBar ratingBar;
	private TextView gradeText;
	private TextView remarkCountText;
	private TextView remarkText;
	private Button allRemarkButton;
	private TextView mapTitleText;
	private Button mapDetailButton;
	private Button facilityButton;
	private ImageView collectImage;
	private Button orderButton;

	/**
	 * Also copied from the detail reply in bindDetail. They feed MapDetailDialog and
	 * WifiDeviceDialogFragment and are null if those buttons are pressed before loading finishes.
	 */
	private String description;
	private String traffic;
	private String surrounding;
	private String additional;
	private String[] supportList;
	private String needIdcard;
	private String needBusinessCard;
	private String receptionForeignGuests;
	private String[] supportingLeaseTypes;

	/**
	 * The bundle keys differ from the parameter names ("resource_title", "img_price", "gallery",
	 * "isCollect"), and onCreate must read exactly the same keys.
	 */
	public static SearchResultDetailFragment newInstance(String resourceCode, String rentModeCode, String rentModeVal,
			String rentTypeCode, String rentTypeValue, String recommend, String price, String floor, String suitable,
			String isFavorite) {
		SearchResultDetailFragment fragment = new SearchResultDetailFragment();
		Bundle args = new Bundle();
		args.putString("resourceCode", resourceCode);
		args.putString("rentModeCode", rentModeCode);
		args.putString("rentModeVal", rentModeVal);
		args.putString("rentTypeCode", rentTypeCode);
		args.putString("rentTypeValue", rentTypeValue);
		args.putString("resource_title", recommend);
		args.putString("img_price", price);
		args.putString("floor", floor);
		args.putString("gallery", suitable);
		args.putString("isCollect", isFavorite);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Every key except resourceCode, rentModeVal and rentTypeCode/Value gets a default, so
		// missing extras leave those three fields null and the rest empty or "d".
		Bundle args = getArguments();
		if (null != args) {
			this.resourceCode = args.getString("resourceCode");
			this.rentModeCode = args.getString("rentModeCode", "d");
			this.rentModeValue = args.getString("rentModeVal");
			this.rentTypeCode = args.getString("rentTypeCode");
			this.rentTypeValue = args.getString("rentTypeValue");
			this.resourceTitle = args.getString("resource_title", "");
			this.price = args.getString("img_price", "");
			this.floor = args.getString("floor", "");
			this.suitableCount = args.getString("gallery", "");
			this.collectState = args.getString("isCollect", "");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflating and wiring happen only on the first call; later calls return the cached
		// rootView unchanged.
		if (null == this.rootView) {
			this.rootView = inflater.inflate(R.layout.search_detail_result, container, false);

			// 标题
			this.backButton = (Button) this.rootView.findViewById(R.id.btn_title_left);
			this.backButton.setVisibility(View.VISIBLE);
			this.backButton.setOnClickListener(this);
			this.titleText = (TextView) this.rootView.findViewById(R.id.tv_top_title);
			this.titleText.setText("订单详情");
			this.priceText = (TextView) this.rootView.findViewById(R.id.tv_detail_result_amount);

			// banner
			this.viewPager = (ViewPager) this.rootView.findViewById(R.id.viewpager_detail_rasult);
			this.imageIndexText = (TextView) this.rootView.findViewById(R.id.tv_detail_result_imgcont);
			this.imageList = new ArrayList<HashMap<String, String>>();
			this.imagePagerAdapter = new HomeBannerAdapter(getActivity(), this.imageLoader, this.options,
					this.imageList);
			this.viewPager.setAdapter(this.imagePagerAdapter);
			this.viewPager.setOnPageChangeListener(this);
			this.recommendText = (TextView) this.rootView.findViewById(R.id.tv_detail_result_recommend);
			this.recommendText.setText(this.resourceTitle);
			this.tag1 = (TextView) this.rootView.findViewById(R.id.tv_search_detail_tag1);
			this.tag2 = (TextView) this.rootView.findViewById(R.id.tv_search_detail_tag2);
			this.tag3 = (TextView) this.rootView.findViewById(R.id.tv_search_detail_tag3);
			this.tagsLayout = (LinearLayout) this.rootView.findViewById(R.id.lay_tags);
			this.tag4 = (TextView) this.rootView.findViewById(R.id.tv_search_detail_tag4);
			this.tag5 = (TextView) this.rootView.findViewById(R.id.tv_search_detail_tag5);
			this.tag6 = (TextView) this.rootView.findViewById(R.id.tv_search_detail_tag6);
			this.tag7 = (TextView) this.rootView.findViewById(R.id.tv_search_detail_tag7);
			this.ratingBar = (RatingBar) this.rootView.findViewById(R.id.rat_search_detail_result);
			this.gradeText = (TextView) this.rootView.findViewById(R.id.tv_search_detail_result_grade);
			this.remarkCountText = (TextView) this.rootView.findViewById(R.id.tv_search_detail_result_remarktotal);
			this.remarkText = (TextView) this.rootView.findViewById(R.id.tv_search_detail_remark);
			this.allRemarkButton = (Button) this.rootView.findViewById(R.id.btn_search_detail_allremark);
			this.allRemarkButton.setOnClickListener(this);
			this.mapTitleText = (TextView) this.rootView.findViewById(R.id.tv_search_detail_maptitle);
			this.mapDetailButton = (Button) this.rootView.findViewById(R.id.btn_search_detail_mapdetial);
			this.mapDetailButton.setOnClickListener(this);
			this.facilityButton = (Button) this.rootView.findViewById(R.id.btn_search_detail_facility);
			this.facilityButton.setOnClickListener(this);
			this.collectImage = (ImageView) this.rootView.findViewById(R.id.img_search_detail_collect);
			this.collectImage.setOnClickListener(this);
			// Only the exact string "yes" shows the filled icon. Any other value, including empty,
			// shows the unfilled one.
			if (!TextUtils.isEmpty(this.collectState) && "yes".equals(this.collectState)) {
				this.collectImage.setImageDrawable(this.getResources().getDrawable(R.drawable.collect_true));
			} else {
				this.collectImage.setImageDrawable(this.getResources().getDrawable(R.drawable.searce_collect));
			}
			this.orderButton = (Button) this.rootView.findViewById(R.id.btn_detail_result);
			this.orderButton.setOnClickListener(this);

			// 其它房源
			this.otherRoomLayout = (RelativeLayout) this.rootView.findViewById(R.id.rela_six);
			this.otherRoomList = (HorizontalListView) this.rootView.findViewById(R.id.lv_detail_result_otherroom);
			this.otherRoomAdapter = new OtherRoomAdapter(this.getActivity(), this.imageLoader,
					this.options, this.otherRoomData);
			this.otherRoomList.setAdapter(this.otherRoomAdapter);

			// 初始化数据
			this.initMap(this.rootView);
			this.loadDetail();
		}

		return this.rootView;
	}

	/**
	 * 加载详情
	 */
	private void loadDetail() {
		// Fills what is already known from the arguments before the network reply arrives. For
		// example, a suitableCount of "4" shows "适宜4人", and an empty one leaves tag3 untouched.
		this.tag1.setText(this.rentTypeValue);
		this.tag2.setText(this.floor);
		if (!TextUtils.isEmpty(this.suitableCount)) {
			this.tag3.setText("适宜" + this.suitableCount + "人");
		}
		this.priceText.setText("¥" + this.price);
		// The resource code becomes the single argument, which requestDetail turns into the
		// request path.
		new DetailTask().execute(new String[] { this.resourceCode });
	}

	/**
	 * Sets up the map view and its location layer, then starts the location client. Fixes arrive
	 * later through myListener.
	 */
	private void initMap(View parent) {
		// 获取地图控件引用
		this.mapView.setOnClickListener(this);
		this.mapView.showScaleControl(true);
		this.mapView.showZoomControls(false);
		this.mBaiduMap = this.mapView.getMap();
		this.mBaiduMap.setMyLocationEnabled(true);
		this.mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.icon_location);

		// Passes the icon_location bitmap so the user's position is drawn with that marker instead
		// of the default one.
		this.mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(this.mLocationMode, true,
				this.mCurrentMarker));

		this.mLocationClient = new LocationClient(this.getActivity());
		this.mLocationClient.registerLocationListener(this.myListener); // 注册监听函数

		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		this.mLocationClient.setLocOption(option);
		// From here on, each fix goes to MyLocationListenner.onReceiveLocation until onDestroy
		// stops the client.
		this.mLocationClient.start();
	}

	@Override
	public void onIntent(Intent intent) {

	}

	@Override
	public void onResume() {
		// MapView needs its lifecycle calls forwarded from the host, so onResume and onPause relay
		// them before calling super.
		this.mapView.onResume();
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		// A single listener serves every clickable view, and the branch is chosen by view id.
		switch (v.getId()) {
			case R.id.btn_title_left:// 返回上一页
				this.getFragmentManager().popBackStack();
				break;
			case R.id.img_search_detail_collect:// 收藏、取消收藏
				// Removing a favorite asks for confirmation first, while adding one is sent at
				// once. The choice comes from the current collect state, which the add and
				// cancel tasks update on success.
				if (!TextUtils.isEmpty(this.collectState) && "yes".equals(this.collectState)) {
					// Removal goes through showConfirmDialog with the resource code. Whatever the
					// dialog's confirm listener does happens outside this switch.
					String mesg = "确定取消收藏当前房源吗?";
					this.showConfirmDialog(mesg, this.resourceCode);
				} else {
					// 添加收藏
					new AddCollectTask().execute(this.resourceCode);
				}
				break;
			case R.id.btn_detail_result:// 立即预定
				// Ordering requires App.getInstance().isLogin() to hold. Otherwise the login screen is opened and
				// needLogin records that the order was not placed.
				if (App.getInstance().isLogin()) {
					// The order's start date is today, formatted as yyyy-MM-dd, and it is also
					// kept in orderDate.
					this.orderDate = CommonUtils.formatDate(new Date(), "yyyy-MM-dd");

					new CreateOrderTask().execute(this.orderDate);

				} else {
					Intent intent = new Intent().setClass(this.getActivity(), LoginActivity.class);
					this.startActivity(intent);
					this.needLogin = true;
				}
				break;
			case R.id.btn_search_detail_allremark:// 所有评价
				FragmentManager fm = this.getFragmentManager();
				// An existing remark fragment found by tag is reused as is, so it keeps the grade,
				// count and comments it was created with. A new one is built only when none
				// exists.
				Fragment fragment2 = fm.findFragmentByTag("tenant_remark");
				if (null == fragment2) {
					fragment2 = TenantRemarkFragment.newInstance(this.grade, this.commentsCount, this.comments);
				}
				CommonUtils.replaceFragment(fm, android.R.id.content, "tenant_remark", fragment2);
				break;
			case R.id.btn_search_detail_mapdetial:// 地图详情
				// Gets the four texts kept by bindDetail, which are null until the detail has
				// loaded.
				new MapDetailDialog(this.getActivity(), this.description, this.traffic, this.surrounding,
						this.additional);
				break;
			case R.id.btn_search_detail_facility:// 设施对话框
				FragmentManager fm2 = this.getFragmentManager();
				FragmentTransaction transaction = fm2.beginTransaction();
				// Any "device" dialog still attached is removed in the same transaction that shows
				// the new one, so only one fragment carries that tag.
				Fragment prev = fm2.findFragmentByTag("device");
				if (prev != null) {
					transaction.remove(prev);
				}

				WifiDeviceDialogFragment check = WifiDeviceDialogFragment.newInstance(this.supportList);
				check.setCancelable(true);
				check.show(transaction, "device");
				break;
		}
	}

	/**
	 * Called with the content of a successful order reply. It reads the lease type and constraint
	 * fields from that content, then swaps in whatever fragment is registered under "order_info".
	 */
	private void showOrderInfo(Content content) throws Exception {
		String rentModeValue = content.getLeaseType();
		String confirmType = content.getContraint().getConfirmType();

		Constraint contraint = content.getContraint();
		String timeMin = contraint.getRentalMin();
		String timeMax = contraint.getUpper();
		String timeAdd = contraint.getLower();
		String unitTime = contraint.getOnline();

		FragmentManager fm = this.getFragmentManager();
		// The fragment found by tag may be null, and it is passed to CommonUtils.replaceFragment
		// either way.
		Fragment fragment2 = fm.findFragmentByTag("order_info");
		CommonUtils.replaceFragment(fm, android.R.id.content, "order_info", fragment2);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// ViewPager positions start at 0, so the first page shows "1/N", where N is imageCount.
		this.imageIndexText.setText(String.valueOf(position + 1) + "/" + this.imageCount);

	}

	@Override
	public void onPause() {
		this.mapView.onPause();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// 退出时销毁定位
		this.mLocationClient.stop();
		// 关闭定位图层
		this.mBaiduMap.setMyLocationEnabled(false);
		// The location client is stopped and the location layer turned off before the MapView is
		// destroyed, so no new location data is pushed to a dead map.
		this.mapView.onDestroy();
		// Clearing the field is what onReceiveLocation checks to ignore fixes that arrive after
		// destruction.
		this.mapView = null;

		super.onDestroy();
	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		/**
		 * Runs for each fix. Every fix updates the position marker, while only the first one also
		 * moves the camera.
		 */
		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (null == location || null == SearchResultDetailFragment.this.mapView) {
				return;
			}
			// Accuracy comes from the fix radius. Direction is fixed at 0, so the marker never
			// rotates.
			MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(0).latitude(location.getLatitude()).longitude(location.getLongitude()).build();
			SearchResultDetailFragment.this.mBaiduMap.setMyLocationData(locData);
			// On the first fix the map centers on the user at zoom 15, and then all gestures,
			// scrolling included, are turned off to keep that view.
			if (SearchResultDetailFragment.this.isFirstLoc) {
				SearchResultDetailFragment.this.isFirstLoc = false;
				LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
				MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(ll)
						.zoom(15).build());
				SearchResultDetailFragment.this.mBaiduMap.setMapStatus(update);
				UiSettings uiSettings = SearchResultDetailFragment.this.mBaiduMap.getUiSettings();
				uiSettings.setAllGesturesEnabled(false);
				uiSettings.setScrollGesturesEnabled(false);
			}
		}

		public void updateLocation(BDLocation location) {

		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

	}

	/**
	 * Fetches the full detail for one resource code. The loading state is shown before the request
	 * and hidden when the reply is handled, and on success the data goes to bindDetail.
	 */
	private class DetailTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			return this.requestDetail(params);
		}

		@Override
		protected void onPostExecute(String result) {
			this.handleDetailResult(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			SearchResultDetailFragment.this.showLoading();
		}

		protected String requestDetail(String... args) {
			Request data = Request.getInstant();
			// The lease type goes in as a parameter, while the resource code goes into the URL.
			// For example, code "R1" posts to "/resource/m/R1.json".
			data.setParameter("leaseType", SearchResultDetailFragment.this.rentModeCode);

			final String path = args[0] + ".json";

			return ApiClient.postForText(SearchResultDetailFragment.this.getActivity(), "/resource/m/" + path, data,
					App.getInstance());
		}

		protected void handleDetailResult(String result) {
			super.onPostExecute(result);
			SearchResultDetailFragment.this.hideLoading();
			// The raw text is parsed as DetailEntity. A result that yields no entity, no feedback
			// or a non-"success" result shows an error dialog and binds nothing.
			DetailEntity detailEntity = ApiClient.gson.fromJson(result, DetailEntity.class);
			if (null == detailEntity) {
				CommonUtils.showErrorDialogByResId(SearchResultDetailFragment.this.getActivity(),
						R.string.operation_error);
			} else {
				DetailBack back = detailEntity.getFeedback();
				if (null == back) {
					CommonUtils.showErrorDialogByResId(SearchResultDetailFragment.this.getActivity(),
							R.string.operation_error);
				} else {
					String resultStr = back.getResult();
					// The comparison ignores case, so "SUCCESS" also counts as success. Otherwise
					// the server's own error message is shown.
					if (TextUtils.isEmpty(resultStr) || !"success".equalsIgnoreCase(resultStr)) {
						CommonUtils.showErrorDialog(SearchResultDetailFragment.this.getActivity(),
								back.getErrorMessage());
					} else {
						// Any exception thrown while binding, such as an unparsable grade in
						// bindEvaluation, ends in the generic operation_error dialog instead of
						// escaping.
						try {
							SearchResultDetailFragment.this.bindDetail(back.getContent());
						} catch (Exception ex) {
							CommonUtils.showErrorDialogByResId(SearchResultDetailFragment.this.getActivity(),
									R.string.operation_error);
						}
					}
				}
			}
		}
	}

	/**
	 * Copies the detail reply into the views and into the fields used later by other screens. It
	 * works in order: images, evaluation, first comment, other rooms, then the text fields.
	 */
	private void bindDetail(DetailContent content) throws Exception {
		Resource resource = content.getResource();

		// 图片
		String[] imageUrl = resource.getImageUrl();
		// With a null or empty image array, the list and imageCount keep their previous contents,
		// so the label can read "1/0" on a first load.
		if (null != imageUrl && imageUrl.length > 0) {
			this.imageList.clear();
			this.imageCount = imageUrl.length;
			for (String url : imageUrl) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("image_url", url);
				this.imageList.add(map);
			}
		}
		// The label is reset to page one because the adapter is notified of new data right after.
		this.imageIndexText.setText("1" + "/" + this.imageCount);
		this.imagePagerAdapter.notifyDataSetChanged();

		// 其它
		Evaluation eval = content.getEvaluation();
		this.bindEvaluation(eval);

		List<Comments> comments = content.getComments();
		// Only the first comment's text appears on this screen. The full list is kept for
		// TenantRemarkFragment, and the "all remarks" button is disabled when there are none.
		if (null != comments && comments.size() > 0) {
			Comments comment = comments.get(0);
			String commentsText = comment.getComments();
			this.remarkText.setText(commentsText);
			this.allRemarkButton.setEnabled(true);
			this.comments = comments;
		} else {
			this.allRemarkButton.setEnabled(false);
		}

		// 其它房间列表
		List<ResourceList> resourceList = resource.getResourceList();
		if (null != resourceList && resourceList.size() > 0) {
			this.otherRoomLayout.setVisibility(View.VISIBLE);
			// Rows are appended to the shared list the adapter reads, and the section is hidden
			// entirely when the reply has no other rooms.
			for (ResourceList rlist : resourceList) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("resourceTitle", rlist.getResourceTitle());
				map.put("imageUrl", rlist.getImageUrl());
				map.put("resourceCode", rlist.getResourceCode());
				this.otherRoomData.add(map);
			}
		} else {
			this.otherRoomLayout.setVisibility(View.GONE);
		}
		this.otherRoomAdapter.notifyDataSetChanged();

		// The description both labels the map section and is kept for MapDetailDialog.
		this.description = resource.getResourceDescription();
		this.mapTitleText.setText(this.description);
		this.traffic = resource.getBuildingTraffic();
		this.surrounding = resource.getBuildingSurrounding();
		this.additional = resource.getResourceAdditional();
		this.supportList = resource.getSupportList();

		// 设施
		this.needIdcard = resource.getIsNeedIdcard();
		this.needBusinessCard = resource.getIsNeedBusinessCard();
		this.receptionForeignGuests = resource.getIsReceptionForeignGuests();
		this.supportingLeaseTypes = content.getSupportingLeaseTypes();

	}

	/**
	 * Shows the rating, comment count and up to four tags from the evaluation. A null evaluation
	 * hides the tag row but leaves the rating views untouched.
	 */
	private void bindEvaluation(Evaluation evaluation) {
		if (null != evaluation) {
			this.grade = evaluation.getSynthesizeGrade();
			this.commentsCount = evaluation.getCommentsCount();
			String[] tags = evaluation.getTags();

			if (!TextUtils.isEmpty(this.grade)) {
				// A grade that is not a number throws NumberFormatException, which reaches the
				// catch in handleDetailResult. For example, "4.5" sets the bar to 4.5 and shows
				// "4.5分".
				float ratingValue = Float.valueOf(this.grade).floatValue();
				this.ratingBar.setRating(ratingValue);
				this.gradeText.setText(this.grade + "分");
			}
			this.remarkCountText.setText(this.commentsCount);

			if (null != tags && tags.length > 0) {
				this.tagsLayout.setVisibility(View.VISIBLE);
				// The tag count picks how many of tag4 to tag7 are shown. With 5 tags, the default
				// branch shows tags[0] to tags[3] and drops tags[4].
				switch (tags.length) {
					case 1:
						this.tag4.setText(tags[0]);
						this.tag4.setVisibility(View.VISIBLE);
						this.tag5.setVisibility(View.GONE);
						this.tag6.setVisibility(View.GONE);
						this.tag7.setVisibility(View.GONE);
						break;
					case 2:
						this.tag4.setText(tags[0]);
						this.tag5.setText(tags[1]);
						this.tag4.setVisibility(View.VISIBLE);
						this.tag5.setVisibility(View.VISIBLE);
						this.tag6.setVisibility(View.GONE);
						this.tag7.setVisibility(View.GONE);
						break;
					case 3:
						this.tag4.setText(tags[0]);
						this.tag5.setText(tags[1]);
						this.tag6.setText(tags[2]);
						this.tag4.setVisibility(View.VISIBLE);
						this.tag5.setVisibility(View.VISIBLE);
						this.tag6.setVisibility(View.VISIBLE);
						this.tag7.setVisibility(View.GONE);
						break;
					default:
						this.tag4.setText(tags[0]);
						this.tag5.setText(tags[1]);
						this.tag6.setText(tags[2]);
						this.tag7.setText(tags[3]);
						this.tag4.setVisibility(View.VISIBLE);
						this.tag5.setVisibility(View.VISIBLE);
						this.tag6.setVisibility(View.VISIBLE);
						this.tag7.setVisibility(View.VISIBLE);
						break;
				}
			} else {
				// INVISIBLE rather than GONE keeps the tag row's space in the layout.
				this.tagsLayout.setVisibility(View.INVISIBLE);
			}
		} else {
			this.tagsLayout.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 添加收藏
	 */
	private class AddCollectTask extends AsyncTask<String, Integer, String> {
		/**
		 * Adds the resource to the user's favorites. On success it flips collectState to "yes" and
		 * swaps the icon.
		 */
		@Override
		protected String doInBackground(String... params) {
			return this.requestAddCollect(params);
		}

		@Override
		protected void onPostExecute(String result) {
			this.handleAddCollectResult(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			SearchResultDetailFragment.this.showLoading();
		}

		protected String requestAddCollect(String... args) {
			Request data = Request.getInstant();
			data.setParameter("content", args[0]);
			// The resource code is sent as "content", together with a fixed type of "2".
			data.setParameter("type", "2");

			return ApiClient.postForText(SearchResultDetailFragment.this.getActivity(),
					"/account/center/favorite/add.json", data, App.getInstance());
		}

		/**
		 * Handles the reply the same way as the detail task: no parsed response, no feedback or a
		 * non-"success" result each end in an error dialog.
		 */
		protected void handleAddCollectResult(String result) {
			super.onPostExecute(result);
			SearchResultDetailFragment.this.hideLoading();
			Response response = ApiClient.gson.fromJson(result, Response.class);
			if (null == response) {
				CommonUtils.showErrorDialogByResId(SearchResultDetailFragment.this.getActivity(),
						R.string.operation_error);
			} else {
				FeedBack feedback = response.getFeedback();
				if (null == feedback) {
					CommonUtils.showErrorDialogByResId(SearchResultDetailFragment.this.getActivity(),
							R.string.operation_error);
				} else {
					String resultStr = feedback.getResult();
					if (TextUtils.isEmpty(resultStr) || !"success".equalsIgnoreCase(resultStr)) {
						CommonUtils.showErrorDialog(SearchResultDetailFragment.this.getActivity(),
								feedback.getErrorMessage());
					} else {
						CommonUtils.showCenteredToast(SearchResultDetailFragment.this.getActivity(), "收藏成功");
						// The icon update is guarded by a null check on collectImage, while
						// collectState changes regardless.
						SearchResultDetailFragment.this.collectState = "yes";
						if (null != SearchResultDetailFragment.this.collectImage) {
							SearchResultDetailFragment.this.collectImage.setImageDrawable(SearchResultDetailFragment.this
									.getResources().getDrawable(R.drawable.collect_true));
						}
					}
				}
			}
		}
	}

	/**
	 * 取消收藏
	 */
	class CancelCollectTask extends AsyncTask<String, Integer, String> {
		/**
		 * Removes the resource from favorites. It sends only the "content" parameter, and on
		 * success sets collectState to "no" and shows the collect_false icon.
		 */
		@Override
		protected String doInBackground(String... params) {
			return this.requestCancelCollect(params);
		}

		@Override
		protected void onPostExecute(String result) {
			this.handleCancelCollectResult(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			SearchResultDetailFragment.this.showLoading();
		}

		protected String requestCancelCollect(String... args) {
			Request data = Request.getInstant();
			// Unlike the add request, no type parameter is sent.
			data.setParameter("content", args[0]);

			return ApiClient.postForText(SearchResultDetailFragment.this.getActivity(),
					"/account/center/favorite/delete.json", data, App.getInstance());
		}

		protected void handleCancelCollectResult(String result) {
			super.onPostExecute(result);
			SearchResultDetailFragment.this.hideLoading();
			Response response = ApiClient.gson.fromJson(result, Response.class);
			if (null == response) {
				CommonUtils.showErrorDialogByResId(SearchResultDetailFragment.this.getActivity(),
						R.string.operation_error);
			} else {
				FeedBack feedback = response.getFeedback();
				if (null == feedback) {
					CommonUtils.showErrorDialogByResId(SearchResultDetailFragment.this.getActivity(),
							R.string.operation_error);
				} else {
					String resultStr = feedback.getResult();
					if (TextUtils.isEmpty(resultStr) || !"success".equalsIgnoreCase(resultStr)) {
						CommonUtils.showErrorDialog(SearchResultDetailFragment.this.getActivity(),
								feedback.getErrorMessage());
					} else {
						CommonUtils.showCenteredToast(SearchResultDetailFragment.this.getActivity(), "取消成功");
						SearchResultDetailFragment.this.collectState = "no";
						SearchResultDetailFragment.this.collectImage.setImageDrawable(SearchResultDetailFragment.this
								.getResources().getDrawable(R.drawable.collect_false));
					}

				}
			}
		}
	}

	/**
	 * Creates an order starting today for this resource. On success the reply's content is passed
	 * to showOrderInfo.
	 */
	private class CreateOrderTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... args) {
			return this.requestCreateOrder(args);
		}

		@Override
		protected void onPostExecute(String result) {
			this.handleCreateOrderResult(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			SearchResultDetailFragment.this.showLoading();
		}

		protected String requestCreateOrder(String... args) {
			Request data = Request.getInstant();
			data.setParameter("resourceCode", SearchResultDetailFragment.this.resourceCode);
			data.setParameter("dayFrom", args[0]);
			// The lease mode picks the extra parameters. "m" adds a one-month duration, "h" books
			// hours 8 to 10, and any other code, including the default "d", books a single day by
			// repeating dayFrom as dayTo.
			if ("m".equals(SearchResultDetailFragment.this.rentModeCode)) {// 月
				data.setParameter("monthDuration", "1");

			} else if ("h".equals(SearchResultDetailFragment.this.rentModeCode)) {// 小时
				data.setParameter("hourFrom", "8");
				data.setParameter("hourTo", "10");
			} else {// 天
				data.setParameter("dayTo", args[0]);
			}

			// For example, resource "R1" with mode "d" posts to "/orderfillout/R1/d.json".
			String path = SearchResultDetailFragment.this.resourceCode + "/" + SearchResultDetailFragment.this.rentModeCode + ".json";

			return ApiClient.postForText(SearchResultDetailFragment.this.getActivity(), "/orderfillout/" + path, data,
					App.getInstance());
		}

		protected void handleCreateOrderResult(String result) {
			super.onPostExecute(result);
			SearchResultDetailFragment.this.hideLoading();
			Response response = ApiClient.gson.fromJson(result, Response.class);
			if (null == response) {
				CommonUtils.showErrorDialogByResId(SearchResultDetailFragment.this.getActivity(),
						R.string.operation_error);
			} else {
				FeedBack feedback = response.getFeedback();
				if (null == feedback) {
					CommonUtils.showErrorDialogByResId(SearchResultDetailFragment.this.getActivity(),
							R.string.operation_error);
				} else {
					String resultStr = feedback.getResult();
					if (TextUtils.isEmpty(resultStr) || !"success".equalsIgnoreCase(resultStr)) {
						CommonUtils.showErrorDialog(SearchResultDetailFragment.this.getActivity(),
								feedback.getErrorMessage());
					} else {
						try {
							// The same text is parsed a second time as RespEntity to reach the
							// order content. A missing feedback or content throws and is turned
							// into the operation_error dialog.
							RespEntity resp = ApiClient.gson.fromJson(result, RespEntity.class);
							SearchResultDetailFragment.this.showOrderInfo(resp.getFeedback().getContent());
						} catch (Exception e) {
							CommonUtils.showErrorDialogByResId(SearchResultDetailFragment.this.getActivity(),
									R.string.operation_error);
						}
					}
				}
			}
		}
	}

	/**
	 * Builds a two-button confirmation dialog from dialog_style. The cancel button gets a close
	 * listener and the confirm button gets a listener holding the dialog and resourceCode.
	 */
	private void showConfirmDialog(String message, final String resourceCode) {
		final Dialog dialog = new Dialog(this.getActivity(), R.style.dialog);
		View view = LayoutInflater.from(this.getActivity()).inflate(R.layout.dialog_style, null);

		TextView msgText = (TextView) view.findViewById(R.id.tv_dialog_msg);
		msgText.setText(message);

		// 取消
		Button cancelButton = (Button) view.findViewById(R.id.btn_dialog_cancel);
		cancelButton.setText(R.string.btn_cancel);
		cancelButton.setOnClickListener(new SearchResultDetailCloseListener(this, dialog));

		// 确定
		Button confirmButton = (Button) view.findViewById(R.id.btn_dialog_call);
		confirmButton.setText(R.string.btn_confirm);
		confirmButton.setOnClickListener(new SearchResultDetailCancelCollectListener(this, dialog, resourceCode));

		dialog.setContentView(view);
		// With back and outside touches disabled, the dialog closes only through its two buttons'
		// listeners.
		dialog.setCancelable(false);
		dialog.show();
	}

}
