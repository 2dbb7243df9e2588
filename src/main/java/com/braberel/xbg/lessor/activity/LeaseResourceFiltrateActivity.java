/*
 * A filter screen with three tabs (type, resource status, time range) that share one option list.
 * Incoming extras give the starting selections, the active tab and a flag that hides the status
 * tab and renames the time tab. Switching tabs copies that tab's options into currentOptions, the
 * list the FilterAdapter reads, and marks the stored choice for that tab. Confirm returns the
 * selections with result code -1 and finishes. Reset clears them first and then returns the same
 * way. The left title button only finishes.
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

public class LeaseResourceFiltrateActivity extends BaseActivity implements
		View.OnClickListener {

	private Button leftButton, rightButton;
	private TextView titleText;
	private Button confirmButton;
	
	private ListView optionListView;
	FilterAdapter optionAdapter;
	
	// 类型
	private TextView tabOne;
	// 房源状态
	private TextView tabTwo;
	// 时间范围
	private TextView tabThree;
	

	/**
	 * The keys come in as itemOneKey and itemThreeKey and go back out under the same names;
	 * resetFilters sets them to empty strings.
	 */
	String keyOne;
	String selectedOne;
	String keyThree;
	String selectedTwo;
	String selectedThree;
	
	ArrayList<String> optionsOne = new ArrayList<String>();
	ArrayList<String> optionsTwo = new ArrayList<String>();
	ArrayList<String> optionsThree = new ArrayList<String>();
	/**
	 * The adapter holds this very list; showOptions refills it in place rather than replacing it.
	 */
	private ArrayList<String> currentOptions = new ArrayList<String>();

	/**
	 * Tab index 1 to 3; at start any value other than 2 or 3 falls to tab one.
	 */
	int currentTab = 1;
	private int filterFlag = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// String extras that are absent come back null, which showOptions treats like an empty
		// selection and marks as "全部".
		Intent intent = getIntent();
		if (intent != null) {
			selectedOne = intent.getStringExtra("itemOne");
			keyOne = intent.getStringExtra("itemOneKey");
			selectedTwo = intent.getStringExtra("itemTwo");
			selectedThree = intent.getStringExtra("itemThree");
			keyThree = intent.getStringExtra("itemThreeKey");
			filterFlag = intent.getIntExtra("flag", 0);
			currentTab = intent.getIntExtra("itemPoint", 1);
		}
		
		setContentView(R.layout.orderfilter_fragment);

		leftButton = (Button) findViewById(R.id.btn_title_left);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(this);

		titleText = (TextView) findViewById(R.id.tv_top_title);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText("筛选");

		rightButton = (Button) findViewById(R.id.btn_title_right);
		rightButton.setText("恢复");
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(this);

		confirmButton = (Button) findViewById(R.id.btn_orderfilter_fragment_confirm);
		confirmButton.setOnClickListener(this);
		
		tabOne = (TextView) findViewById(R.id.tv_orderfilter_one);
		tabOne.setOnClickListener(this);

		tabTwo = (TextView) findViewById(R.id.tv_orderfilter_two);
		tabTwo.setText("房源状态");
		tabTwo.setOnClickListener(this);
		
		tabThree = (TextView) findViewById(R.id.tv_orderfilter_threed);
		tabThree.setOnClickListener(this);

		// Any non-zero flag hides the status tab; 3 retitles the time tab for listing time and 4
		// for delisting time, and other values keep the layout's text.
		if (filterFlag != 0) {
			tabTwo.setVisibility(View.GONE);
			
			if (filterFlag == 3) {
				tabThree.setText("上架时间");
			} else if (filterFlag == 4) {
				tabThree.setText("下架时间");
			}
		}
		
		initOptions();

		optionListView = (ListView) findViewById(R.id.lv_orderfilter_msg);
		// Built before the tab branch below because showOptions calls setSelectedValue and
		// notifyDataSetChanged on it.
		optionAdapter = new FilterAdapter(this, currentOptions);
		optionListView.setAdapter(optionAdapter);
		optionListView.setOnItemClickListener(new LeaseResourceFiltrateItemClick(this));

		if (currentTab == 2) { // selected tab two
			tabTwo.setBackgroundColor(getResources().getColor(R.color.white));
			tabOne.setBackgroundColor(getResources().getColor(R.color.background));
			tabThree.setBackgroundColor(getResources().getColor(R.color.background));
			showOptions(optionsTwo,selectedTwo);
		} else if (currentTab == 3) { // selected tab three
			tabThree.setBackgroundColor(getResources().getColor(R.color.white));
			tabOne.setBackgroundColor(getResources().getColor(R.color.background));
			tabTwo.setBackgroundColor(getResources().getColor(R.color.background));
			showOptions(optionsThree,selectedThree);
		} else { // default selected tab one
			tabOne.setBackgroundColor(getResources().getColor(R.color.white));
			tabTwo.setBackgroundColor(getResources().getColor(R.color.background));
			tabThree.setBackgroundColor(getResources().getColor(R.color.background));
			showOptions(optionsOne,selectedOne);
		}

		
	}

	/**
	 * Result code -1 equals Activity.RESULT_OK. Status comes back only as itemTwoValue with no
	 * key, and itemPoint returns the tab open at the time.
	 */
	private void returnResult() {
		Intent localIntent = new Intent();
		localIntent.putExtra("itemOneKey", keyOne);
		localIntent.putExtra("itemOneValue", selectedOne);
		localIntent.putExtra("itemTwoValue", selectedTwo);
		localIntent.putExtra("itemThreeKey", keyThree);
		localIntent.putExtra("itemThreeValue", selectedThree);
		localIntent.putExtra("itemPoint", currentTab);
		
		this.setResult(-1, localIntent);
		this.finish();
	}
	
	/**
	 * Clears the selections to empty strings rather than null and returns to tab one.
	 */
	private void resetFilters() {
		keyOne = "";
		selectedOne = "";
		selectedThree = "";
		keyThree = "";
		selectedTwo = "";
		currentTab = 1;
	}
	
	/**
	 * The size checks fill each list only once. Every list starts with "全部", the entry marked when
	 * no choice is stored.
	 */
	private void initOptions() {
		if (optionsOne.size() < 1) {
			optionsOne.add("全部");
			optionsOne.add("单间办公室");
			optionsOne.add("会议室");
			optionsOne.add("培训室");
			optionsOne.add("工位");
			optionsOne.add("商务会所");
			optionsOne.add("整租办公室");
		}

		if (optionsTwo.size() < 1) {
			optionsTwo.add("全部");
			optionsTwo.add("未提交");
			optionsTwo.add("待审核");
			optionsTwo.add("审核未通过");
			optionsTwo.add("上架中");
			optionsTwo.add("已下架");
		}

		if (optionsThree.size() < 1) {
			optionsThree.add("全部");
			optionsThree.add("近一周");
			optionsThree.add("近一个月");
			optionsThree.add("近二个月");
			optionsThree.add("近三个月");
			optionsThree.add("半年内");
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_title_left:
			this.finish();
			break;
		case R.id.btn_orderfilter_fragment_confirm:
			returnResult();
			break;
		case R.id.tv_orderfilter_one:
			// Choosing the tab already open does nothing, which keeps the list from being rebuilt.
			if (currentTab != 1) {
				currentTab = 1;
				showOptions(optionsOne,selectedOne);
				tabOne.setBackgroundColor(getResources().getColor(R.color.white));
				tabTwo.setBackgroundColor(getResources().getColor(R.color.background));
				tabThree.setBackgroundColor(getResources().getColor(R.color.background));
			}
			break;
		case R.id.tv_orderfilter_two:
			if (currentTab != 2) {
				currentTab = 2;
				showOptions(optionsTwo,selectedTwo);
				tabTwo.setBackgroundColor(getResources().getColor(R.color.white));
				tabOne.setBackgroundColor(getResources().getColor(R.color.background));
				tabThree.setBackgroundColor(getResources().getColor(R.color.background));
			}
			break;
		case R.id.tv_orderfilter_threed:
			if (currentTab != 3) {
				currentTab = 3;
				showOptions(optionsThree,selectedThree);
				tabThree.setBackgroundColor(getResources().getColor(R.color.white));
				tabOne.setBackgroundColor(getResources().getColor(R.color.background));
				tabTwo.setBackgroundColor(getResources().getColor(R.color.background));
			}
			break;
		case R.id.btn_title_right:
			// The caller gets empty values and tab 1 at once, without a separate confirm.
			resetFilters();
			returnResult();
			break;
		default:
			break;
		}
	}

	/**
	 * Copies the tab's options into the shared list; for example, moving from type to time range
	 * replaces 7 entries with 6. A null or empty selection marks "全部".
	 */
	private void showOptions(ArrayList<String> options, String selectedValue){
		currentOptions.clear();
		for (String item:options) {
			currentOptions.add(item);
		}
		if (TextUtils.isEmpty(selectedValue)) {
			optionAdapter.setSelectedValue("全部");
		} else {
			optionAdapter.setSelectedValue(selectedValue);
		}
		
		optionAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Caches a row's text and arrow views in the row's tag so recycled rows skip findViewById.
	 */
	private class ViewHolder {
		private TextView stationName;
		private ImageView arrowIcon;
	}

	/**
	 * Lists the current options and marks the one whose text equals selectedValue.
	 */
	public class FilterAdapter extends BaseAdapter {

		private Context context;
		private LayoutInflater inflater;
		private ArrayList<String> items;
		private String selectedValue;

		public FilterAdapter(Context context, ArrayList<String> items) {
			this.context = context;
			this.inflater = LayoutInflater.from(context);
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses convertView when given one. Both branches below set the colour and the arrow's
		 * visibility, so a recycled row never keeps an old highlight; INVISIBLE keeps the arrow's
		 * space in the layout.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.z_metro_line_fragment,
						null);
				viewHolder = new ViewHolder();
				viewHolder.stationName = (TextView) convertView
						.findViewById(R.id.tv_metro_line_station);
				viewHolder.arrowIcon = (ImageView) convertView
						.findViewById(R.id.img_metro_line_right);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
			String itemName = (String) items.get(position);
			viewHolder.stationName.setText(itemName);

			// Matching is by exact string equality against the row text, so the stored selection
			// must be one of the option strings to be marked.
			if (!TextUtils.isEmpty(selectedValue) && selectedValue.equals(itemName)) {
				viewHolder.stationName.setTextColor(context.getResources().getColor(R.color.login_text_color));
				viewHolder.arrowIcon.setVisibility(View.VISIBLE);
			} else {
				viewHolder.arrowIcon.setVisibility(View.INVISIBLE);
				viewHolder.stationName.setTextColor(context.getResources().getColor(R.color.text_color));
			}

			return convertView;
		}

		public void setSelectedValue(String selectedValue) {
			this.selectedValue = selectedValue;
		}
	}
}
