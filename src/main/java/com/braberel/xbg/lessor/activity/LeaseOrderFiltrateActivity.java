/*
 * Lets the user pick one value in each of three order filters (type, order status and time range)
 * and returns the picks to the caller as an activity result. onCreate reads the current picks from
 * the launching intent and builds the fixed option lists. It then shows the list for whichever tab
 * was active. Tab clicks refill the shared items list and move the highlight through populateList.
 * The confirm button returns the picks as they stand, the title's right button clears them to
 * defaults first, and the left button closes with no result set. A passed-in value is highlighted
 * only if it equals an option's text exactly.
 */
package com.braberel.xbg.lessor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.braberel.xbg.R;
import com.braberel.xbg.activity.BaseActivity;

import java.util.ArrayList;

public class LeaseOrderFiltrateActivity extends BaseActivity implements View.OnClickListener{
	private TextView titleView; //标题
	private Button leftButton;
	private Button rightButton;
	private Button confirmButton;
	/**
	 * Built over the items list, which populateList refills in place, so the rows change after
	 * notifyDataSetChanged without a new adapter.
	 */
	FilterAdapter filterAdapter;
	private ListView listView;
	//三个筛选标签
	private TextView tabOne;
	private TextView tabTwo;
	private TextView tabThree;
	/**
	 * Option texts for each tab, filled once by initOptions; entry 0 of each is 全部, the text
	 * highlighted when nothing is picked.
	 */
	ArrayList<String> optionsOne = new ArrayList<String>();
	ArrayList<String> optionsTwo = new ArrayList<String>();
	ArrayList<String> optionsThree = new ArrayList<String>();
	private ArrayList<String> items = new ArrayList<String>();
	//最后筛选的结果key
	String itemOneKey;
	/**
	 * The current picks start as the intent extras and are sent back by sendResult as they stand,
	 * unless resetFilter has set them to empty strings; the second filter carries only a value and
	 * no key.
	 */
	String itemTwoValue;
	String itemOneValue;
	String itemThreeKey;
	String itemThreeValue;
	//当前激活项卡
	int selectedTab = 1;
	//筛选模式，非0时隐藏第二个标签
	private int filterMode = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// getStringExtra gives null for an absent extra; populateList treats null like an empty
		// pick and highlights 全部.
		if(null != intent) {
			itemOneValue = intent.getStringExtra("itemOne");
			itemOneKey = intent.getStringExtra("itemOneKey");
			itemTwoValue = intent.getStringExtra("itemTwo");
			itemThreeValue = intent.getStringExtra("itemThree");
			itemThreeKey = intent.getStringExtra("itemThreeKey");
			// flag defaults to 0, which keeps all three tabs; itemPoint defaults to 1, which opens
			// the first tab.
			filterMode = intent.getIntExtra("flag", 0);
			selectedTab = intent.getIntExtra("itemPoint", 1);
		}
		setContentView(R.layout.orderfilter_fragment);
		leftButton = (Button) findViewById(R.id.btn_title_left);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.tv_top_title);
		titleView.setText("筛选");
		rightButton = (Button) findViewById(R.id.btn_title_right);
		rightButton.setText("恢复");
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(this);
		confirmButton = (Button) findViewById(R.id.btn_orderfilter_fragment_confirm);
		confirmButton.setOnClickListener(this);
		// 初始化筛选的三个按钮
		tabOne = (TextView) findViewById(R.id.tv_orderfilter_one);
		tabOne.setOnClickListener(this);
		tabTwo = (TextView) findViewById(R.id.tv_orderfilter_two);
		tabTwo.setOnClickListener(this);
		tabThree = (TextView) findViewById(R.id.tv_orderfilter_threed);
		tabThree.setOnClickListener(this);
		// Any nonzero flag hides the order status tab; 2 and 3 also rename the time tab, and other
		// nonzero values keep the layout's text.
		if(filterMode != 0) {
			tabTwo.setVisibility(View.GONE);
			if(filterMode == 2) {
				tabThree.setText("确认时间");
			}else if(filterMode == 3) {
				tabThree.setText("支付时间");
			}
		}
		
		// 初始化三组筛选选项
		initOptions();
		
		// 筛选选项列表
		listView = (ListView)findViewById(R.id.lv_orderfilter_msg);
		// The adapter has to exist before populateList runs below, because populateList calls into
		// it.
		filterAdapter = new FilterAdapter(this,items);
		listView.setAdapter(filterAdapter);
		listView.setOnItemClickListener(new FiltrateItemClickListener(this));
		// Any itemPoint other than 2 or 3, such as 0 or 5, opens the first tab here, but
		// selectedTab keeps that value until a tab is clicked.
		if(selectedTab == 2) { //订单状态
			tabTwo.setBackgroundColor(getResources().getColor(R.color.white));
			tabOne.setBackgroundColor(getResources().getColor(R.color.background));
			tabThree.setBackgroundColor(getResources().getColor(R.color.background));
			populateList(optionsTwo, itemTwoValue);
		}else if(selectedTab == 3) { //时间
			tabThree.setBackgroundColor(getResources().getColor(R.color.white));
			tabOne.setBackgroundColor(getResources().getColor(R.color.background));
			tabTwo.setBackgroundColor(getResources().getColor(R.color.background));
			populateList(optionsThree, itemThreeValue);
		}else {	//类型
			tabOne.setBackgroundColor(getResources().getColor(R.color.white));
			tabTwo.setBackgroundColor(getResources().getColor(R.color.background));
			tabThree.setBackgroundColor(getResources().getColor(R.color.background));
			populateList(optionsOne, itemOneValue);
		}
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * The outgoing keys differ from the incoming ones (itemOneValue here, itemOne in onCreate), so
	 * the caller must read these names; RESULT_OK is set before finish so it reaches the caller.
	 */
	private void sendResult() {
		Intent data = new Intent();
		data.putExtra("itemOneKey", itemOneKey);
		data.putExtra("itemOneValue", itemOneValue);
		data.putExtra("itemTwoValue", itemTwoValue);
		data.putExtra("itemThreeKey", itemThreeKey);
		data.putExtra("itemThreeValue", itemThreeValue);
		data.putExtra("itemPoint", selectedTab);
		setResult(RESULT_OK, data);
		finish();
	}
	
	/**
	 * Each list is filled only while empty, so calling this again adds no duplicates.
	 */
	private void initOptions() {
		//类型
		if(optionsOne.size() < 1) {
			optionsOne.add("全部");
			optionsOne.add("单间办公室");
			optionsOne.add("会议室");
			optionsOne.add("培训室");
			optionsOne.add("工位");
			optionsOne.add("商务会所");
			optionsOne.add("整租办公室");
		}
		
		//订单状态
		if(optionsTwo.size() < 1) {
			optionsTwo.add("全部");
			optionsTwo.add("待确认");
			optionsTwo.add("待付款");
			optionsTwo.add("支付成功");
			optionsTwo.add("线下支付");
			optionsTwo.add("已拒绝");
			optionsTwo.add("已取消");
			optionsTwo.add("已过期");
		}
		
		//时间范围
		if(optionsThree.size() < 1) {
			optionsThree.add("全部");
			optionsThree.add("近一周");
			optionsThree.add("近一个月");
			optionsThree.add("近二个月");
			optionsThree.add("近三个月");
			optionsThree.add("半年内");
		}
	}
	
	//恢复筛选条件的默认值,全部
	private void resetFilter() {
		// Empty strings rather than null, so the caller receives present but empty extras, and tab
		// 1 is reported as active.
		itemOneKey = "";
		itemOneValue = "";
		itemThreeValue = "";
		itemThreeKey = "";
		itemTwoValue = "";
		selectedTab = 1;
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_left:
			finish();
			break;
		case R.id.btn_orderfilter_fragment_confirm:
			sendResult();
			break;
		case R.id.tv_orderfilter_one: //类型
			// Clicking the tab already shown does nothing, so its list is not rebuilt.
			if(selectedTab != 1) { 
				selectedTab = 1;
				populateList(optionsOne, itemOneValue);
				tabOne.setBackgroundColor(getResources().getColor(R.color.white));
				tabTwo.setBackgroundColor(getResources().getColor(R.color.background));
				tabThree.setBackgroundColor(getResources().getColor(R.color.background));
			}
			break;
		case R.id.tv_orderfilter_two: //订单状态
			if(selectedTab != 2) {
				selectedTab = 2;
				populateList(optionsTwo, itemTwoValue);
				tabTwo.setBackgroundColor(getResources().getColor(R.color.white));
				tabOne.setBackgroundColor(getResources().getColor(R.color.background));
				tabThree.setBackgroundColor(getResources().getColor(R.color.background));
			}
			break;
		case R.id.tv_orderfilter_threed: //时间
			if(selectedTab != 3) {
				selectedTab = 3;
				populateList(optionsThree, itemThreeValue);
				tabThree.setBackgroundColor(getResources().getColor(R.color.white));
				tabOne.setBackgroundColor(getResources().getColor(R.color.background));
				tabTwo.setBackgroundColor(getResources().getColor(R.color.background));
			}
			break;
		// Restores the defaults and returns them at once, unlike the left button, which closes
		// without setting a result.
		case R.id.btn_title_right:
			resetFilter();
			sendResult();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Copies into the existing items list instead of assigning a new one, because the adapter
	 * holds this list; for example, populateList(optionsThree, null) leaves six rows with 全部
	 * highlighted.
	 */
	private void populateList(ArrayList<String> options, String selected) {
		items.clear();
		for(String name : options) {
			items.add(name);
		}
		if(TextUtils.isEmpty(selected)) {
			filterAdapter.setSelectedItem("全部");
		}else {
			filterAdapter.setSelectedItem(selected);
		}
		filterAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Shows the option texts; the row whose text equals selectedItem gets the highlight color and
	 * a visible arrow.
	 */
	public class FilterAdapter extends BaseAdapter {
		private Context context;
		private LayoutInflater inflater;
		private ArrayList<String> items;
		private String selectedItem;
		
		public FilterAdapter(Context context, ArrayList<String> items) {
			this.context = context;
			this.inflater = LayoutInflater.from(context);
			this.items = items;
		}
		
		public int getCount() {
			return this.items.size();
		}
		
		public Object getItem(int position) {
			return items.get(position);
		}
		
		public long getItemId(int position) {
			return position;
		}
		
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder holder = null;
			// A row is inflated only when no recycled view is given; the holder kept as the view's
			// tag saves repeated findViewById calls.
			if(null == view) {
				view = inflater.inflate(R.layout.z_metro_line_fragment, null);
				holder = new ViewHolder();
				holder.stationText = (TextView) view.findViewById(R.id.tv_metro_line_station);
				holder.arrowImage = (ImageView) view.findViewById(R.id.img_metro_line_right);
				view.setTag(holder);
			}else {
				holder = (ViewHolder) view.getTag();
			}
			
			String station = this.items.get(position);
			holder.stationText.setText(station);
			// Both branches set the color and the arrow, because a recycled row may still carry
			// another row's highlight.
			if((!TextUtils.isEmpty(selectedItem)) && selectedItem.equals(station)) {
				holder.stationText.setTextColor(context.getResources().getColor(R.color.login_text_color));
				holder.arrowImage.setVisibility(View.VISIBLE);
			}else {
				holder.arrowImage.setVisibility(View.INVISIBLE);
				holder.stationText.setTextColor(context.getResources().getColor(R.color.text_color));
			}
			
			return view;
		}
		
		public void setSelectedItem(String selectedItem) {
			this.selectedItem = selectedItem;
		}
		
	}
	
	private class ViewHolder {
		private TextView stationText;
		private ImageView arrowImage;
	}
}
