/*
 * Shows a paged, filterable list of rental resources for search criteria passed in through the
 * launching Intent. onCreate reads the criteria, then initViews and initList wire up the title
 * bar, the four filter bars and the sticky-header list, and the first SearchResultTask starts at
 * once. Menu callbacks write the activity's filter fields and remembered menu indices, then start
 * a new SearchResultTask. That task rebuilds the request from all fields, resets to page one and
 * replaces the rows, while SearchResulMoreDataTask sends the same request for currentPage and
 * appends. resultList backs the adapter, so each change is followed by notifyDataSetChanged.
 */
package com.braberel.xbg.activity;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braberel.xbg.App;
import com.braberel.xbg.R;
import com.braberel.xbg.adapter.IndexAdapter;
import com.braberel.xbg.entity.Content;
import com.braberel.xbg.entity.ResponseContent;
import com.braberel.xbg.entity.ResponseFeedback;
import com.braberel.xbg.entity.ResponseList;
import com.braberel.xbg.fragment.BaseFragment;
import com.braberel.xbg.fragment.GangedMenuFragment;
import com.braberel.xbg.fragment.LocationFragment;
import com.braberel.xbg.fragment.OrderWaitFragment;
import com.braberel.xbg.fragment.OrderWriteInvoiceFragment;
import com.braberel.xbg.protol.ApiClient;
import com.braberel.xbg.protol.Request;
import com.braberel.xbg.stickylistheaders.StickyListHeadersListView;
import com.braberel.xbg.utils.CommonUtils;
import com.braberel.xbg.utils.ItemPickerPopup;
import com.braberel.xbg.utils.Logger;
import com.braberel.xbg.widget.ganded.MenuDao;
import com.braberel.xbg.widget.ganded.MenuItem;
import com.braberel.xbg.widget.ganded.OnMenuSelectListener;

import callback.FragmentCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * [ 搜索结果页面 ]
 * 
 * [ 主要功能说明 ]
 * 1. 加载搜索结果
 * 2. 列表显示（分页）， 并且可点击进入Search_Detail_Activity
 */
public class SearchResultActivity extends ImageLoadActivity implements OnClickListener, 
	OnItemClickListener, FragmentCallback, LocationFragment.LocationSelectListener,
	StickyListHeadersListView.LoadMoreListener, OnMenuSelectListener{
	
	// UI引用
	private Button leftButton;
	/**
	 * Hidden in initViews; when tapped it opens NearbySearchActivity.
	 */
	private Button rightButton;
	private TextView titleView;
	private LinearLayout emptyLayout;
	/**
	 * Sticky-header list whose footer is loadMoreView and whose rows come from resultList through
	 * resultAdapter.
	 */
	private StickyListHeadersListView resultListView;
	
	/**
	 * Arrow rotations built in initList: expand turns from 0 to -180 degrees in 250 ms and
	 * collapse turns back in 200 ms. Both pivot on the view centre and hold their end angle.
	 */
	private RotateAnimation expandAnimation;
	private RotateAnimation collapseAnimation;
	/**
	 * Footer inflated once in initList; its spinner and text appear while a further page is
	 * pending and are hidden by hideLoadingMore.
	 */
	private RelativeLayout loadMoreView;
	private View loadMoreProgress;
	TextView loadMoreText;
	/**
	 * Frame animation taken from the footer spinner's background drawable.
	 */
	private AnimationDrawable loadMoreAnimation;
	
	//UI显示
	private LinearLayout locationLayout;
	private TextView locationText;
	private LinearLayout priceLayout;
	private TextView priceText;
	private LinearLayout siftLayout;
	private TextView siftText;
	private LinearLayout orderByLayout;
	private TextView orderByText;
	
	
	//需要参数
	private String destination;				//目的地
	private String cityCode;				//城市编码
	private String fromDate;				//开始日期
	private String toDate;					//结束日期
	/**
	 * Resource type code: it selects price menu rows by leaseCode, switches the sift query when
	 * equal to "4", and is sent as resourceType.
	 */
	private String rentTypeCode;			//出租类型
	private String rentTypeValue;			//出租类型
	private String searchKeyword;			//搜索关键字
	/**
	 * Lease mode, sent as leaseType; price menu choices and a non-empty leaseType in a server
	 * reply overwrite it.
	 */
	private String rentModeCode;			//租赁方式	
	private String rentModeValue;			//租赁方式
	
	// 列表相关
	private ArrayList<HashMap<String, Object>> resultList;
	private IndexAdapter resultAdapter;		//自定义的适配器
	/**
	 * Set when onLoadMore schedules a run and cleared in hideLoadingMore, so repeated scroll
	 * callbacks do not post a second run while one is pending.
	 */
	private boolean loading = false;		//标记当前是否加载数据
	/**
	 * One-based page counter; requests send currentPage - 1, so page 1 goes out as "0".
	 * SearchResultTask resets it to 1.
	 */
	int currentPage = 1;					//当前页
	/**
	 * Replaced by getTotalPages from each successful reply.
	 */
	int totalPage = 1;						//总页数
	
	/**
	 * Sent together with sortDir, but only when non-empty.
	 */
	String sortField; 						//排序字段
	String sortDir;
	/**
	 * Queries the FirstTable rows that become the price and sift menu items.
	 */
	private com.braberel.xbg.widget.ganded.MenuDao filterHelper;
	private ArrayList<com.braberel.xbg.widget.ganded.MenuItem> filterItems;
	private ItemPickerPopup orderByPopup;
	/**
	 * Seven sort labels filled by initOrderByOptions and shown in the order-by popup.
	 */
	ArrayList<String> orderByOptions = new ArrayList<String>();
	
	/**
	 * Filter values set by the menu callbacks; a null or empty value leaves its key out of the wyp
	 * JSON. The range fields hold JSON text produced by parseRange.
	 */
	private String plate; 					//板块
	private String district; 				//区域
	private String metroStation; 			//地铁站
	private String metroLine; 				//地铁线
	private String dayPriceRange; 			//天价格（区间）
	private String monthPriceRange; 		//月价格（区间）
	private String hourPriceRange; 			//时价格（区间）
	private String fitment; 				//装修标准
	private String mode; 					//出租方式
	/**
	 * JSON array text of the chosen items, set by onItemsLoaded.
	 */
	private String minutiaJson;				//详细配置
	private String supportingJson; 			//配套设施
	private String floorRange; 				//楼层
	private String areaRange; 				//面积
	private String suitablePersonRange; 	//适合人
	
	/**
	 * Selected indices of the location menu, passed back into LocationFragment.newInstance so that
	 * a new menu opens on the previous choice.
	 */
	private int menuSelect1 = 0;
	private int menuSelect2 = 0;
	private int menuSelect3 = 0;
	
	/**
	 * Selected indices of the price menu, given to GangedMenuFragment.newInstance; they are reset
	 * to 0 by resetFilters.
	 */
	private int priceSelect1 = 0;
	private int priceSelect2 = 0;
	
	/**
	 * Selected indices of the sift menu, used in the same way as the price indices.
	 */
	private int siftSelect1 = 0;
	private int siftSelect2 = 0;
	
	/**
	 * Passed to the order-by popup each time it opens.
	 */
	String orderBy;
	
	/**
	 * Reads the search criteria before initViews, because the title shows destination and initList
	 * starts the first search from these fields.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_result);
		
		Intent intent = getIntent();
		// Without an Intent, every criterion stays null.
		if (intent != null) {
			destination = intent.getStringExtra("destination");
			cityCode = intent.getStringExtra("cityCode");
			fromDate = intent.getStringExtra("fromDate");
			toDate = intent.getStringExtra("toDate");
			rentTypeCode = intent.getStringExtra("rentTypeCode");
			rentTypeValue = intent.getStringExtra("rentTypeValue");
			rentModeCode = intent.getStringExtra("rentModeCode");
			rentModeValue = intent.getStringExtra("rentModeValue");
			searchKeyword = intent.getStringExtra("keyword");
		}
		initViews();
	}

	/**
	 * [ 初始化UI ]
	 * 
	 */
	private void initViews() {
		leftButton = (Button) findViewById(R.id.btn_title_left);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(this);
		rightButton = (Button) findViewById(R.id.btn_title_right);
		rightButton.setVisibility(View.GONE);
		rightButton.setText("周边");
		rightButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.tv_top_title);
		titleView.setText(destination);
		titleView.setOnClickListener(this);
		
		locationLayout = (LinearLayout) findViewById(R.id.lay_search_result_location);
		locationText = (TextView) findViewById(R.id.tv_search_result_location);
		locationLayout.setOnClickListener(this);
		
		priceLayout = (LinearLayout) findViewById(R.id.lay_search_result_price);
		priceText = (TextView) findViewById(R.id.tv_search_result_price);
		priceLayout.setOnClickListener(this);
		
		siftLayout = (LinearLayout) findViewById(R.id.lay_search_result_sift);
		siftText = (TextView) findViewById(R.id.tv_search_result_sift);
		siftLayout.setOnClickListener(this);
		
		orderByLayout = (LinearLayout) findViewById(R.id.lay_search_result_orderby);
		orderByText = (TextView) findViewById(R.id.tv_search_result_orderby);
		orderByLayout.setOnClickListener(this);
		
		// filterHelper is created after initList has started the first search; it is read only in
		// onClick, once a filter bar is tapped.
		initList();
		filterHelper = new com.braberel.xbg.widget.ganded.MenuDao(SearchResultActivity.this);
	}
	
	/**
	 * [ 初始化列表 ]
	 * 
	 */
	private void initList() {
		emptyLayout = (LinearLayout) findViewById(R.id.lay_search_result_null);
		resultListView = (StickyListHeadersListView) findViewById(R.id.lv_search_result);
		
		// Arrow rotations about the view centre.
		expandAnimation = new RotateAnimation(0, -180,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		expandAnimation.setInterpolator(new LinearInterpolator());
		expandAnimation.setDuration(250);
		expandAnimation.setFillAfter(true);
		collapseAnimation = new RotateAnimation(-180, 0,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		collapseAnimation.setInterpolator(new LinearInterpolator());
		collapseAnimation.setDuration(200);
		collapseAnimation.setFillAfter(true);

		loadMoreView = (RelativeLayout) LayoutInflater.from(this).inflate(
				R.layout.order_more_data, null);
		loadMoreProgress = loadMoreView.findViewById(R.id.loadmore_foot_progressbar);
		loadMoreText = (TextView) loadMoreView
				.findViewById(R.id.loadmore_foot_text);
		loadMoreAnimation = (AnimationDrawable) loadMoreProgress
				.getBackground();
		resultListView.addFooterView(loadMoreView);
		
		// This list is handed to the adapter here; afterwards it is only cleared and refilled,
		// never reassigned.
		resultList = new ArrayList<HashMap<String,Object>>();
		resultAdapter = new IndexAdapter(this, imageLoader, displayOptions, resultList);
		resultListView.setAdapter(resultAdapter);
		resultListView.setOnItemClickListener(this);
		resultListView.setLoadingMoreListener(this);
		
		initOrderByOptions();
		
		//请求数据
		new SearchResultTask().execute();
		// Pull-to-refresh goes to SearchResultRefreshListener, which receives this activity.
		resultListView.setOnRefreshListener(new SearchResultRefreshListener(this));
	}
	
	/**
	 * [ 初始化排序数据 ]
	 * 
	 */
	private void initOrderByOptions() {
		// Labels in display order, from default sorting to area ascending.
		orderByOptions.add("默认排序");
		orderByOptions.add("价格从高到低");
		orderByOptions.add("价格从低到高");
		orderByOptions.add("评分从高到低");
		orderByOptions.add("销量从高到低");
		orderByOptions.add("面积从大到小");
		orderByOptions.add("面积从小到大");
	}
	
	/**
	 * [ 显示结果 ]
	 * 1. 使用Map集合承载一条结果数据
	 * @param results
	 * @param favorites 
	 * 
	 */
	private void showResults(List<Content> results, String[] favorites) {
		// The list is cleared first, so a new search replaces earlier rows rather than extending
		// them. On a null or empty result it stays empty and the empty layout takes the list's
		// place.
		resultList.clear();
		
		if (results != null && results.size() > 0) {
			emptyLayout.setVisibility(View.GONE);
			resultListView.setVisibility(View.VISIBLE);
			for (Content content : results) {
				HashMap<String, Object> dataMap = new HashMap<String, Object>();
				String resourceCode = content.getResourceCode(); //Code
				String buildingName = content.getBuildingName(); //楼盘名称
				// The title gets the building name in parentheses when there is one: title "Loft"
				// with building "Tower" gives "Loft(Tower)".
				String resourceTitle;
				if (!TextUtils.isEmpty(buildingName)) {
					resourceTitle = content.getResourceTitle() + "(" + buildingName + ")";
				} else {
					resourceTitle = content.getResourceTitle(); //标题
				}
				dataMap.put("resourceCode", resourceCode);
				dataMap.put("title", resourceTitle);
				dataMap.put("buildingName", content.getBuildingName());
				dataMap.put("img_url", content.getImageUrl());
				// Each row carries the activity's current rent type and mode so that a tap can
				// forward them.
				dataMap.put("rentTypeCode",rentTypeCode );
				dataMap.put("rentTypeValue", rentTypeValue);
				dataMap.put("rentModeCode", rentModeCode);
				// 资源副标题
				dataMap.put("resource_sub", content.getResourceCategory()); 
				// Joins the floor type and the building's floor count with a slash.
				dataMap.put("floor_total", content.getFloorType() + "/" + content.getBuildingFloors()); // 楼层数
				dataMap.put("galleryful", content.getResourceGalleryful()); // 容纳人数
				dataMap.put("resourceTotalNum", content.getResourceTotalNum());// 资源数量（共享房间总数 XX间）
				dataMap.put("resourceNum", content.getResourceNum()); // 入住数
				dataMap.put("resourceArea", content.getResourceArea()); //面积
				// CommonUtils builds the price text from the lease mode and the content.
				dataMap.put("price", CommonUtils.formatContentPrice(rentModeCode,content));
				// A row is marked "yes" when its resourceCode appears in favorites; otherwise the
				// key is absent.
				if (favorites != null) {
					for (String resource : favorites) {
						if (resourceCode.equals(resource)) {
							dataMap.put("isCollect", "yes");
						}
					}
				}
				
				resultList.add(dataMap);
			}
		} else {
			resultListView.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
		}
		// Notifies after a clear as well, so an empty result removes the old rows from the screen.
		resultAdapter.notifyDataSetChanged();
		// The refresh header shows the time of this load in HH:mm.
		resultListView.setLastUpdateTime("上次更新时间：" + currentTime());
	}
	
	/**
	 * Current wall-clock time formatted as HH:mm, for example 14:05.
	 */
	public String currentTime() {
		Date currentDate = Calendar.getInstance(Locale.CHINA).getTime();
		String formatDate = formatDate(currentDate, "HH:mm");
		return formatDate;
	}
	
	/**
	 * Formats with the given pattern in the default locale. Returns "" when formatting throws, for
	 * example on a null date or an invalid pattern.
	 */
	public String formatDate(Date compareDate, String format) {
		String date = "";
		SimpleDateFormat sdf;
		try {
			sdf = new SimpleDateFormat(format);
			date = sdf.format(compareDate);
		} catch (Exception e) {
		}
		return date;
	}
	
	/**
	 * [ 显示结果 ]
	 * 1. 使用Map集合承载一条结果数据
	 * @param results
	 */
	private void appendResults(List<Content> results, String[] favorites) {
		// Unlike showResults, this keeps existing rows and leaves the empty layout alone; a null
		// or empty page changes nothing and skips the notify.
		if (results != null && results.size() > 0) {
			for (Content content : results) {
				HashMap<String, Object> dataMap = new HashMap<String, Object>();
				String resourceCode = content.getResourceCode(); //Code
				String buildingName = content.getBuildingName(); //楼盘名称
				String resourceTitle;
				if (!TextUtils.isEmpty(buildingName)) {
					resourceTitle = content.getResourceTitle() + "(" + buildingName + ")";
				} else {
					resourceTitle = content.getResourceTitle(); //标题
				}
				// Rows use the same keys as in showResults, so the adapter sees one row shape for
				// the first page and for later pages.
				dataMap.put("resourceCode", resourceCode);
				dataMap.put("title", resourceTitle);
				dataMap.put("img_url", content.getImageUrl());
				dataMap.put("buildingName", content.getBuildingName());
				dataMap.put("rentTypeCode", rentTypeCode);
				dataMap.put("rentTypeValue", rentTypeValue);
				dataMap.put("rentModeCode", rentModeCode);
				// 资源副标题
				dataMap.put("resource_sub", content.getResourceCategory()); 
				
				dataMap.put("floor_total", content.getFloorType() + "/" + content.getBuildingFloors()); // 楼层数
				dataMap.put("galleryful", content.getResourceGalleryful()); // 容纳人数
				dataMap.put("resourceTotalNum", content.getResourceTotalNum());// 资源数量（共享房间总数 XX间）
				dataMap.put("resourceNum", content.getResourceNum()); // 入住数
				dataMap.put("resourceArea", content.getResourceArea()); //面积
				dataMap.put("price", CommonUtils.formatContentPrice(rentModeCode,content));
				if (favorites != null) {
					for (String resource : favorites) {
						if (resourceCode.equals(resource)) {
							dataMap.put("isCollect", "yes");
						}
					}
				}
				
				resultList.add(dataMap);
			}
			resultAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_title_left:
				// 返回
				finish(); 
				break;
			// Location menu: an attached fragment tagged "metro_line" is reused as it is. A new
			// one starts on the remembered menuSelect indices and reports back to
			// onLocationSelected.
			case R.id.lay_search_result_location:
				FragmentManager fm = getFragmentManager();
				Fragment locationFragment = fm.findFragmentByTag("metro_line");
				if (locationFragment == null) {
					locationFragment = LocationFragment.newInstance(menuSelect1,menuSelect2,menuSelect3);
					((LocationFragment)locationFragment).setSelectListener(this);
				}
				// The menu fragment is placed over the whole content view.
				CommonUtils.replaceFragment(fm, android.R.id.content, "metro_line", locationFragment);
				break;
			case R.id.lay_search_result_price:
				// quotes are doubled so the code cannot break out of the SQL literal
				String priceSql = "select * from FirstTable where flag = 2 and leaseCode= '"
						+ (rentTypeCode == null ? null : rentTypeCode.replace("'", "''")) + "'";
				// Price rows are the FirstTable entries with flag 2 for the current rent type.
				filterItems = filterHelper.queryFirstItems(priceSql);
				fm = getFragmentManager();
				// The price and sift menus share the tag "menu". Only a newly created fragment
				// receives filterItems, the listener and the remembered indices.
				Fragment priceFragment = fm.findFragmentByTag("menu");
				if (priceFragment == null) {
					// 257 is the flag this menu reports back in onMenuSelected.
					priceFragment = GangedMenuFragment.newInstance("价格",rentTypeCode,priceSelect1,priceSelect2,0,257);
					((GangedMenuFragment)priceFragment).setItems(filterItems);
					((GangedMenuFragment)priceFragment).setSelectListener(this);
				}
				CommonUtils.replaceFragment(fm, android.R.id.content, "menu", priceFragment);
				break;
			case R.id.lay_search_result_sift:
				String siftSql = null;
				// Sift rows are FirstTable entries with flag 3. Rent type "4" drops the 'suitable'
				// group and keeps 'worker'; any other type does the reverse.
				if(!rentTypeCode.equals("4")){
					siftSql="select * from FirstTable where flag = 3 and code <> 'worker'";
				}else{
					siftSql="select * from FirstTable where flag = 3 and code <> 'suitable'";
				}
				filterItems = filterHelper.queryFirstItems(siftSql);
				fm = getFragmentManager();
				Fragment siftFragment = fm.findFragmentByTag("menu");
				if (siftFragment == null) {
					// 258 is the flag that identifies the sift menu in onMenuSelected.
					siftFragment = GangedMenuFragment.newInstance("筛选",rentTypeCode,siftSelect1,siftSelect2,0,258);
					((GangedMenuFragment)siftFragment).setItems(filterItems);
					((GangedMenuFragment)siftFragment).setSelectListener(this);
				}
				CommonUtils.replaceFragment(fm, android.R.id.content, "menu", siftFragment);
				break;
			case R.id.lay_search_result_orderby:
				// A new popup is built on each tap with the current orderBy, and picks go to
				// orderByListener.
				orderByPopup = new ItemPickerPopup(this, orderByOptions, orderByListener,orderBy);
				orderByPopup.showAsDropDown(orderByText, 0, 0);
				break;
			case R.id.btn_title_right:
				Intent searchIntent = new Intent();
				searchIntent.setClass(SearchResultActivity.this, NearbySearchActivity.class);
				startActivity(searchIntent);
				break;
			default:
				break;
		}
	}
	
	/**
	 * List positions run one ahead of resultList indices: position 1 opens row 0. Position 0 and
	 * the footer, at position size + 1, fall outside the range and are ignored.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (position - 1 < 0 || position - 1 >= resultList.size()) {
			return;
		}
		HashMap<String, Object> dataMap = resultList.get(position - 1);
		
		Intent detailIntent = new Intent();
		detailIntent.putExtra("resourceCode", "" + dataMap.get("resourceCode"));
		detailIntent.putExtra("resource_title", "" + dataMap.get("title"));
		detailIntent.putExtra("rentTypeCode", "" + dataMap.get("rentTypeCode"));
		detailIntent.putExtra("rentModeCode", rentModeCode);
		detailIntent.putExtra("rentTypeValue", rentTypeValue);
		// Values are joined to "", so a row without the isCollect key sends the text "null".
		detailIntent.putExtra("isCollect", "" + dataMap.get("isCollect"));
		detailIntent.putExtra("img_price", "" + dataMap.get("price"));
		detailIntent.setClass(this, SearchDetailActivity.class);
		// Request code 4101 is matched in onActivityResult.
		startActivityForResult(detailIntent, 4101);
		overridePendingTransition(R.anim.in_right, R.anim.out_left);
	}
	
	/**
	 * [ 跳转页面返回 ]
	 * 
	 * RESULT_OK				
	 *             ||
	 *      onActivityResult   
	 *             ||
	 *  requestCode后的判断 
	 * 
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK replies are handled.
		if(resultCode == RESULT_OK) {
			// An OK from the detail page makes this page finish with RESULT_OK too, so its own
			// caller sees the same result.
			if (requestCode == 4101) {	//从Detail返回本页
				setResult(Activity.RESULT_OK);
				finish();
			} else if (requestCode == 4102) { 
				// 4102 replies carry the row index in "position". The default of -1 means no index
				// and leaves the list untouched.
				if (data != null) {
					int position = data.getIntExtra("position", -1);
					if (position > -1) {
						resultAdapter.toggleCollect(position);
					}
				}
			}
		}
	}
	
	/**
	 * Stops the footer animation, hides the footer spinner and text, and clears loading so that
	 * onLoadMore can schedule again.
	 */
	public void hideLoadingMore() {
		if (loadMoreAnimation != null && loadMoreAnimation.isRunning()) {
			loadMoreAnimation.stop();
		}
		loadMoreProgress.setVisibility(View.GONE);
		loadMoreText.setVisibility(View.GONE);
		loading = false;
	}

	/**
	 * Called by the list when more data should be loaded.
	 */
	@Override
	public void onLoadMore() {
		// Acts only when the list is null or already holds at least one full page of 10 rows. A
		// shorter first page is treated as complete.
		if (resultList == null || resultList.size() >= 10) {
			loadMoreProgress.setVisibility(View.VISIBLE);
			loadMoreText.setVisibility(View.VISIBLE);
			loadMoreAnimation.start();
			// The footer shows on every qualifying call, but the delayed run is posted only when
			// none is pending.
			if (!loading) {
				loading = true;
				// The Handler is bound to the calling thread; SearchResultLoadMoreRunnable runs
				// after 1000 ms.
				Handler handler = new Handler();
				handler.postDelayed(new SearchResultLoadMoreRunnable(this), 1000);
			}
		}
	}
	
	/**
	 * [ 重写回调 ]
	 * 
	 */
	@Override
	public void onFragmentResult(String tag, HashMap<String, String> data) {
		// Forwards the map to the fragment with this tag, which must be a BaseFragment. Nothing
		// happens if no fragment has the tag.
		Fragment fragment = getFragmentManager().findFragmentByTag(tag);
		if (fragment != null) {
			((BaseFragment) fragment).onMessageMap(tag, data);
		}
	}
	
	@Override
	public void onFragmentResult(String msg, String tag) {
		// Forwards the message to the BaseFragment tagged tag, if one is attached.
		Fragment fragment = getFragmentManager().findFragmentByTag(tag);
		if (fragment != null) {
			((BaseFragment) fragment).onMessage(msg);
		}
	}
	
	/**
	 * Event-type results need no handling here.
	 */
	@Override
	public void onFragmentResult(String clickFragmentTag, String... eventTypes) {
	}
	
	@Override
	public void onBackPressed() {
		// a visible invoice page handles back itself
		Fragment tmpFragment = getFragmentManager().findFragmentByTag(
				"invoice_order");
		if (tmpFragment != null && (tmpFragment instanceof OrderWriteInvoiceFragment)) {
			OrderWriteInvoiceFragment finvoiceFragment = (OrderWriteInvoiceFragment) tmpFragment;
			if (finvoiceFragment.isVisible() && finvoiceFragment.isResumed()) {
				finvoiceFragment.goBack();
				return;
			}
		}
		
		// a visible order-wait page clears the whole back stack
		tmpFragment = getFragmentManager().findFragmentByTag("order_wait");
		if (tmpFragment != null && (tmpFragment instanceof OrderWaitFragment)) {
			OrderWaitFragment orderWaitFragment = (OrderWaitFragment) tmpFragment;
			if (orderWaitFragment.isVisible() && orderWaitFragment.isResumed()) {
				// popBackStack is asynchronous, so the entry count is read once before the loop
				// and the loop pops once per entry.
				int count = getFragmentManager().getBackStackEntryCount();
				for (int i = 0; i < count; i++) {
					getFragmentManager().popBackStack();
				}
				return;
			}
		}
		// With neither special page visible, normal back handling applies.
		super.onBackPressed();
	}
	
	
	/**
	 * Picks from the order-by popup go to SearchResultSortListener, which receives this activity.
	 */
	ItemPickerPopup.OnItemPickedListener orderByListener = new SearchResultSortListener(this);

	/**
	 * Wraps a filter value as {"value": value}, the shape used for each scalar entry of wyp. For
	 * example, district "D1" becomes {"value":"D1"}.
	 */
	private JSONObject toJsonValue(String value) throws Exception {
		JSONObject j = new JSONObject();
		j.put("value", value);
		return j;
	}
	
	/**
	 * A "clean" message clears every filter and reloads; empty messages and any other text do
	 * nothing.
	 */
	@Override
	public void onTextSelected(String message) {
		if (TextUtils.isEmpty(message)) {
			return;
		}
		if ("clean".equals(message)) {
			resetFilters();
		}
	}

	/**
	 * Level 1 sets the supporting list and level 2 the minutia list, each stored as JSON array
	 * text such as ["a","b"]. A null list, or one whose first item is "不限", clears that filter. A
	 * new search then runs for every level, including levels that change nothing.
	 */
	@Override
	public void onItemsLoaded(int level, List<String> items) {
		JSONArray arr = new JSONArray();
		if (level == 1) {
			if (items == null) {
				supportingJson = null;
				
			} else if ("不限".equals(items.get(0))) {
				supportingJson = null;
			} else {
				for (String string : items) {
					arr.put(string);
				}
				supportingJson = arr.toString();
			}
		} else if (level == 2) {
			if (items == null) {
				minutiaJson = null;
				
			} else if ("不限".equals(items.get(0))) {
				minutiaJson = null;
			} else {
				for (String string : items) {
					arr.put(string);
				}
				minutiaJson = arr.toString();
			}
		}
		new SearchResultTask().execute();
	}

	/**
	 * Stores the chosen menu indices according to the flag, turns the chosen item into filter
	 * fields, then starts a new search.
	 */
	@Override
	public void onMenuSelected(int flag,int level, MenuItem item,int menuSelect1,int menuSelect2,int menuSelect3) {
		Logger.logError(flag+"==="+item.getCode()+"==="+item.getLabel());
		switch (flag) {
			// 256 keeps the location indices; 257, the price menu, also switches rentModeCode to
			// the item's code; 258 keeps the sift indices.
			case 256:
				this.menuSelect1 = menuSelect1;
				this.menuSelect2 = menuSelect2;
				this.menuSelect3 = menuSelect3;
				break;
			case 257:
				rentModeCode = item.getCode();
				priceSelect1 = menuSelect1;
				priceSelect2 = menuSelect2;
				break;
			case 258:
				siftSelect1 = menuSelect1;
				siftSelect2 = menuSelect2;
				break;
			default:
				break;
		}
		
		
		// Level 3 items are location leaves. A pointSecond that starts with "m" counts as a metro
		// line and clears district and plate; any other value counts as a district and clears both
		// metro fields.
		if (level == 3) {
			String code = item.getCode();
			String pointSecond = item.getPointSecond();
			if (!TextUtils.isEmpty(pointSecond) && pointSecond.startsWith("m")) { // 地铁线
				plate = null;
				district = null;
				// Code "xbg" selects the whole line from pointSecond. Any other code is a station,
				// and metroLine keeps its earlier value, which wyp ignores while a station is set.
				if ("xbg".equals(code)) {
					metroLine = pointSecond;
					metroStation = null;
				} else {
					metroStation = code;
				}
			} else { // 板块
				metroLine = null;
				metroStation = null;
				// With code "xbg" the whole district is chosen; otherwise the code is a plate
				// inside district pointSecond.
				if ("xbg".equals(code)) {
					district = pointSecond;
					plate = null;
				} else {
					district = pointSecond;
					plate = code;
				}
			}
		} else {
			//选中范围
			String code = item.getCode(); //子级选中值
			String pointFirstCode = item.getPointFirstCode(); //父级引用
			String label = item.getLabel(); //标签值
			
			// "不限" clears a filter. An empty or "xbg" code picks which group to clear from
			// pointFirstCode, while any other code is a price mode and clears all three price
			// ranges.
			if (!TextUtils.isEmpty(label) && label.equals("不限")) {
				if (TextUtils.isEmpty(code) || code.equals("xbg")) {
					if (!TextUtils.isEmpty(pointFirstCode) && pointFirstCode.equals("floorRange")) { // 是楼层
						floorRange = null;
					} else if (!TextUtils.isEmpty(pointFirstCode) && pointFirstCode.equals("areaRange")) { // 是面积
						areaRange = null;
					} else if (!TextUtils.isEmpty(pointFirstCode) && pointFirstCode.equals("suitable")) { // 适合人数
						suitablePersonRange = null;
					} else if (!TextUtils.isEmpty(pointFirstCode) && pointFirstCode.equals("worker")) { // 适合人数
						suitablePersonRange = null;
					} else if (!TextUtils.isEmpty(pointFirstCode) && pointFirstCode.equals("mode")) { // 出租方式
						mode = null;
					} else if (!TextUtils.isEmpty(pointFirstCode) && pointFirstCode.equals("fitment")) { // 装修
						fitment = null;
					} else if (!TextUtils.isEmpty(pointFirstCode) && pointFirstCode.equals("dt")) { // 地铁
						metroLine = null;
						metroStation = null;
					} else if (!TextUtils.isEmpty(pointFirstCode) && pointFirstCode.equals("qy")) { // 区域
						district = null;
						plate = null;
					}
				} else {
					monthPriceRange = null;
					dayPriceRange = null;
					hourPriceRange = null;
				}
			} else {
				// A concrete choice. An empty or "xbg" code means a sift group keyed by
				// pointFirstCode: ranges are parsed with that group's unit, and mode or fitment
				// stores the label text itself.
				if (TextUtils.isEmpty(code) || code.equals("xbg")) {
					if (!TextUtils.isEmpty(pointFirstCode) && pointFirstCode.equals("floorRange")) { // 是楼层
						floorRange = parseRange(label, "层以下", "层以上", "层");
					} else if (!TextUtils.isEmpty(pointFirstCode) && pointFirstCode.equals("areaRange")) { // 是面积
						areaRange = parseRange(label, "平以下", "平以上", "平");
					} else if (!TextUtils.isEmpty(pointFirstCode) && pointFirstCode.equals("suitable")) { // 适合人数
						suitablePersonRange = parseRange(label, "人以下", "人以上", "人");
					} else if (!TextUtils.isEmpty(pointFirstCode) && pointFirstCode.equals("worker")) { // 适合人数
						// "worker" and "suitable" both fill suitablePersonRange, each with its own
						// unit.
						suitablePersonRange = parseRange(label, "个以下", "个以上", "个");
					
					} else if (!TextUtils.isEmpty(pointFirstCode) && pointFirstCode.equals("mode")) { // 出租方式
						mode = label;
					} else if (!TextUtils.isEmpty(pointFirstCode) && pointFirstCode.equals("fitment")) { // 装修
						fitment = label;
					}
				} else {
					// Other codes are price modes, and the code also becomes rentModeCode. m, d
					// and h fill the month, day or hour range and clear the other two; for
					// example, code "m" with "2000-3000" sets monthPriceRange to lower 2000, upper
					// 3000.
					rentModeCode = code;
					
					if (code.equals("m")) {
						monthPriceRange = parseRange(label, "以下", "以上", null);
						dayPriceRange = null;
						hourPriceRange = null;
					} else if (code.equals("d")) {
						monthPriceRange = null;
						dayPriceRange = parseRange(label, "以下", "以上", null);
						hourPriceRange = null;
					} else if (code.equals("h")) {
						monthPriceRange = null;
						dayPriceRange = null;
						hourPriceRange = parseRange(label, "以下", "以上", null);
					}
				}
			}
		}
		// Runs for every flag and level, so each menu pick reloads from page one.
		new SearchResultTask().execute();
	}
	
	
	/**
	 * [ 解析区间 ]
	 * Turns a label such as "10-20层", "10层以下" or "10层以上" into a JSON object with lower/upper bounds.
	 * 
	 * @param label        选项文字
	 * @param lessSuffix   "以下" 后缀
	 * @param moreSuffix   "以上" 后缀
	 * @param extraSuffix  单位（平...）
	 * 
	 * @return JSON字符串，label为空时为null
	 */
	private String parseRange(String label, String lessSuffix, String moreSuffix, String extraSuffix) {
		// An empty label gives null, so the field drops out of wyp.
		if (TextUtils.isEmpty(label)) {
			return null;
		}
		
		String jsonStr = null;
		
		Map<String ,Object> map = new HashMap<String ,Object>();
		// Suffixes are checked first: "10层以下" with lessSuffix "层以下" strips to "10" and becomes
		// upper 10, while "10层以上" becomes lower 10. replaceAll removes every match, not only the
		// trailing one.
		if (label.endsWith(lessSuffix)) {
			map.put("upper", Long.valueOf(label.replaceAll(lessSuffix, "")));
		} else if (label.endsWith(moreSuffix)) {
			map.put("lower", Long.valueOf(label.replaceAll(moreSuffix, "")));
		} else {
			// Otherwise the label is a dash range: "10-20层" splits into "10" and "20层", and the
			// unit is stripped from the second part to give lower 10 and upper 20. With a null
			// unit, as for prices, both parts must already be digits; any other text makes
			// Long.valueOf throw.
			String[] segments = label.split("-");
			map.put("lower", Long.valueOf(segments[0]));
			if (!TextUtils.isEmpty(extraSuffix)) {
				map.put("upper", Long.valueOf(segments[1].replaceAll(extraSuffix, "")));
			} else {
				map.put("upper", Long.valueOf(segments[1]));
			}
		}
		// The map becomes JSON text such as {"lower":10,"upper":20}, with key order following the
		// HashMap.
		JSONObject json = new JSONObject(map);
		jsonStr =  json.toString();
		return jsonStr;
	}
	
	/**
	 * [ 清空筛选条件并重新加载 ]
	 */
	private void resetFilters() {
		// Clears every filter field and remembered menu index but keeps rentModeCode, the sort and
		// the Intent criteria, then reloads page one.
		plate = null ;					// 板块
		metroLine = null;				// 地铁线
		metroStation = null;			// 地铁站
		mode = null ;					// 出租方式
		fitment = null;					// 装修标准
		district = null;				// 区域
		minutiaJson = null;				// 详细配置
		supportingJson = null;			// 配套设施
		
		// 区间值
		dayPriceRange = null;
		monthPriceRange = null;
		hourPriceRange = null;
		floorRange = null;
		areaRange = null;
		suitablePersonRange = null;
		
		menuSelect1 = 0;
		menuSelect2 = 0;
		menuSelect3 = 0;
		
		priceSelect1 = 0;
		priceSelect2 = 0;
		
		siftSelect1 = 0;
		siftSelect2 = 0;
		
		new SearchResultTask().execute();
	}

	/**
	 * Final selections need no action here.
	 */
	@Override
	public void onFinalSelected(int menuType,MenuItem item) {
	}
	
	@Override
	public void onLocationSelected(int level, MenuItem item,int menuSelect1,int menuSelect2,int menuSelect3) {
		// Level 0 clears all filters and reloads. Level 1 stores the menu indices and applies the
		// same metro and district rules as level 3 in onMenuSelected before reloading. Other
		// levels do nothing.
		switch (level) {
			case 0:
				resetFilters();
				break;
			case 1:   // 区域板块
				this.menuSelect1 = menuSelect1;
				this.menuSelect2 = menuSelect2;
				this.menuSelect3 = menuSelect3;
				String code = item.getCode();
				String pointSecond = item.getPointSecond();
				if (!TextUtils.isEmpty(pointSecond) && pointSecond.startsWith("m")) { // 地铁线
					plate = null;
					district = null;
					if ("xbg".equals(code)) {
						metroLine = pointSecond;
						metroStation = null;
					} else {
						metroStation = code;
					}
				} else { // 板块
					metroLine = null;
					metroStation = null;
					if ("xbg".equals(code)) {
						district = pointSecond;
						plate = null;
					} else {
						district = pointSecond;
						plate = code;
					}
				}
				
				new SearchResultTask().execute();
				break;
			default: 
				break;
		}
	}
	
	/**
	 * [ 首次加载列表数据 ]
	 * 
	 */
	class SearchResultTask extends AsyncTask<String, Void, String> {
		/**
		 * A new search from page one whose result replaces the rows.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoading();
		}

		@Override
		protected String doInBackground(String... params) {
			// Resets to the first page on the background thread, before the page parameter is
			// read.
			currentPage = 1;
			
			Request request = Request.getInstant();
			request.setParameter("city", cityCode);
			request.setParameter("resourceType", rentTypeCode);
			request.setParameter("fromDate", fromDate);
			request.setParameter("toDate", toDate);
			request.setParameter("leaseType", rentModeCode);
			// Pages are zero-based on the wire: currentPage 1 sends "0".
			request.setParameter("page", (currentPage - 1)+"");
			// A page size of 10 matches the full-page test in onLoadMore.
			request.setParameter("size", "10");
			
			request.setParameter("keyword", searchKeyword); // 关键字
			if (!TextUtils.isEmpty(sortField)) {
				request.setParameter("sortField", sortField);
				request.setParameter("sortDir", sortDir);
			} 		
			
			// wyp carries the optional filters as one JSON object. An exception anywhere in this
			// block skips the setParameter below, so the request is sent without wyp.
			try {
				JSONObject wyp = new JSONObject();
				
				if (!TextUtils.isEmpty(district)) {
					wyp.put("district", toJsonValue(district));
				}
				
				if (!TextUtils.isEmpty(plate)) {
					wyp.put("plate", toJsonValue(plate));
				}
				
				// A station wins over a line, so only one metro key is sent.
				if (!TextUtils.isEmpty(metroStation)) {
					wyp.put("metro_station", toJsonValue(metroStation));
				} else if (!TextUtils.isEmpty(metroLine)) {
					wyp.put("metro_line", toJsonValue(metroLine));
				}
				
				// Only one price range is sent, checked in day, month, hour order; onMenuSelected
				// clears the other two whenever it sets one.
				if (!TextUtils.isEmpty(dayPriceRange)) {
					wyp.put("day_price_range", new JSONObject(dayPriceRange));
				} else if (!TextUtils.isEmpty(monthPriceRange)) {
					wyp.put("month_price_range", new JSONObject(monthPriceRange));
				} else if (!TextUtils.isEmpty(hourPriceRange)) {
					wyp.put("hour_price_range", new JSONObject(hourPriceRange));
				}
				
				// The stored array text is parsed back and nested as {"value": [...]}.
				if (!TextUtils.isEmpty(supportingJson)) {
					JSONArray arr = new JSONArray(supportingJson);
					JSONObject v = new JSONObject();
					v.put("value", arr);
					wyp.put("supporting", v);
				}
				
				if (!TextUtils.isEmpty(minutiaJson)) {
					JSONArray arr = new JSONArray(minutiaJson);
					JSONObject v = new JSONObject();
					v.put("value", arr);
					wyp.put("minutia", v);
				}
				
				if (!TextUtils.isEmpty(mode)) {
					wyp.put("mode", toJsonValue(mode));
				}
				
				if (!TextUtils.isEmpty(fitment)) {
					wyp.put("fitment", toJsonValue(fitment));
				}
				
				if (!TextUtils.isEmpty(floorRange)) {
					wyp.put("floor_range", new JSONObject(floorRange));
				}
				
				if (!TextUtils.isEmpty(areaRange)) {
					wyp.put("area_range", new JSONObject(areaRange));
				}
				
				if (!TextUtils.isEmpty(suitablePersonRange)) {
					wyp.put("suitablePersonRange", new JSONObject(suitablePersonRange));
				}
				
				request.setParameter("wyp", wyp.toString());
				
			} catch (Exception e) {
			}
			// The reply text of this post is handed to onPostExecute.
			return ApiClient.postForText(SearchResultActivity.this,
					"/resource/m/page.json", request, App.getInstance());
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			hideLoading();
			// Gson yields null for a null or empty reply, which leads to the generic error dialog.
			ResponseList response = ApiClient.gson.fromJson(result, ResponseList.class);
			if (response == null) {
				CommonUtils.showErrorDialogByResId(SearchResultActivity.this, R.string.operation_error);
				return;
			}

			ResponseFeedback feedback = response.getFeedback();
			if (feedback == null) {
				CommonUtils.showErrorDialogByResId(SearchResultActivity.this, R.string.operation_error);
				return;
			}
			String resultCode = feedback.getResult();
			// The result code is compared with "success" ignoring case.
			if (!TextUtils.isEmpty(resultCode)
					&& "success".equalsIgnoreCase(resultCode)) { // 成功
				ResponseContent content = feedback.getContent();
				List<Content> results = content.getContent();
				// totalPage and any non-empty server leaseType are stored before the rows are
				// built, so price formatting and later requests use the server's lease mode.
				totalPage = content.getTotalPages();
				if(!TextUtils.isEmpty(content.getLeaseType())){
					rentModeCode = content.getLeaseType();
				}
				showResults(results, content.getFavorites());
			} else { // 错误提示
				CommonUtils.showErrorDialog(SearchResultActivity.this, feedback.getErrorMessage());
			}
		}
	}
	
	/**
	 * [ 列表加载更多数据 ]
	 *  
	 */
	class SearchResulMoreDataTask extends AsyncTask<String, Void, String> {
		/**
		 * Fetches currentPage with the same parameters as SearchResultTask and appends the rows.
		 * It leaves currentPage unchanged, so the page must be advanced before execute or the same
		 * page is fetched again.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoading();
		}

		@Override
		protected String doInBackground(String... params) {
			Request request = Request.getInstant();
			request.setParameter("city", cityCode);
			request.setParameter("resourceType", rentTypeCode);
			request.setParameter("fromDate", fromDate);
			request.setParameter("toDate", toDate);
			request.setParameter("leaseType", rentModeCode);
			request.setParameter("page", (currentPage - 1)+"");
			request.setParameter("size", "10");
			request.setParameter("keyword", searchKeyword); // 关键字
			if (!TextUtils.isEmpty(sortField)) {
				request.setParameter("sortField", sortField);
				request.setParameter("sortDir", sortDir);
			} 		
			
			// Builds the filter JSON exactly as SearchResultTask does; keep the two in step when
			// adding a filter.
			try {
				JSONObject wyp = new JSONObject();
				
				if (!TextUtils.isEmpty(district)) {
					wyp.put("district", toJsonValue(district));
				}
				
				if (!TextUtils.isEmpty(plate)) {
					wyp.put("plate", toJsonValue(plate));
				}
				
				if (!TextUtils.isEmpty(metroStation)) {
					wyp.put("metro_station", toJsonValue(metroStation));
				} else if (!TextUtils.isEmpty(metroLine)) {
					wyp.put("metro_line", toJsonValue(metroLine));
				}
				
				if (!TextUtils.isEmpty(dayPriceRange)) {
					wyp.put("day_price_range", new JSONObject(dayPriceRange));
				} else if (!TextUtils.isEmpty(monthPriceRange)) {
					wyp.put("month_price_range", new JSONObject(monthPriceRange));
				} else if (!TextUtils.isEmpty(hourPriceRange)) {
					wyp.put("hour_price_range", new JSONObject(hourPriceRange));
				}
				
				if (!TextUtils.isEmpty(supportingJson)) {
					JSONArray arr = new JSONArray(supportingJson);
					JSONObject v = new JSONObject();
					v.put("value", arr);
					wyp.put("supporting", v);
				}
				
				if (!TextUtils.isEmpty(minutiaJson)) {
					JSONArray arr = new JSONArray(minutiaJson);
					JSONObject v = new JSONObject();
					v.put("value", arr);
					wyp.put("minutia", v);
				}
				
				if (!TextUtils.isEmpty(mode)) {
					wyp.put("mode", toJsonValue(mode));
				}
				
				if (!TextUtils.isEmpty(fitment)) {
					wyp.put("fitment", toJsonValue(fitment));
				}
				
				if (!TextUtils.isEmpty(floorRange)) {
					wyp.put("floor_range", new JSONObject(floorRange));
				}
				
				if (!TextUtils.isEmpty(areaRange)) {
					wyp.put("area_range", new JSONObject(areaRange));
				}
				
				if (!TextUtils.isEmpty(suitablePersonRange)) {
					wyp.put("suitablePersonRange", new JSONObject(suitablePersonRange));
				}
				
				request.setParameter("wyp", wyp.toString());
				
			} catch (Exception e) {
			}
            return ApiClient.postForText(SearchResultActivity.this, "/resource/m/page.json", request, App.getInstance());
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			hideLoading();
			ResponseList response = ApiClient.gson.fromJson(result, ResponseList.class);
			if (response == null) {
				CommonUtils.showErrorDialogByResId(SearchResultActivity.this, R.string.operation_error);
				return;
			}

			ResponseFeedback feedback = response.getFeedback();
			if (feedback == null) {
				CommonUtils.showErrorDialogByResId(SearchResultActivity.this, R.string.operation_error);
				return;
			}
			String resultCode = feedback.getResult();
			if (!TextUtils.isEmpty(resultCode)
					&& "success".equalsIgnoreCase(resultCode)) { // 成功
				ResponseContent content = feedback.getContent();
				List<Content> results = content.getContent();
				// On success the rows are appended; on an error a dialog appears and the rows
				// already loaded are kept.
				totalPage = content.getTotalPages();
				if(!TextUtils.isEmpty(content.getLeaseType())){
					rentModeCode = content.getLeaseType();
				}
				appendResults(results, content.getFavorites());
			} else { // 错误提示
				CommonUtils.showErrorDialog(SearchResultActivity.this, feedback.getErrorMessage());
			}
		}
	}
}
