/*
 * Shows the detail page of one rentable office resource, whose code, title and lease mode arrive
 * as intent extras. onCreate reads those extras, and initViews binds the views and starts
 * DetailTask. The reply goes through applyDetail, which copies the resource into fields, fills the
 * page sections and starts the map image download. Later taps read those fields: the collect icon
 * runs the add or cancel favourite task, and the order button runs CreateOrderTask, whose reply
 * opens the order form fragment over android.R.id.content. Remarks, the facility dialog and the
 * order screens are found again by fragment tag, which onBackPressed also relies on.
 */
package com.braberel.xbg.activity;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import callback.FragmentCallback;

import com.braberel.xbg.App;
import com.braberel.xbg.R;
import com.braberel.xbg.adapter.HomeBannerAdapter;
import com.braberel.xbg.adapter.OtherRoomAdapter;
import com.braberel.xbg.entity.Comments;
import com.braberel.xbg.entity.Constraint;
import com.braberel.xbg.entity.Content;
import com.braberel.xbg.entity.DayRule;
import com.braberel.xbg.entity.DetailBack;
import com.braberel.xbg.entity.DetailContent;
import com.braberel.xbg.entity.DetailEntity;
import com.braberel.xbg.entity.Evaluation;
import com.braberel.xbg.entity.HourRule;
import com.braberel.xbg.entity.ImageUrlList;
import com.braberel.xbg.entity.MonthRule;
import com.braberel.xbg.entity.Resource;
import com.braberel.xbg.entity.ResourceList;
import com.braberel.xbg.entity.ResourceSubDetailDTO;
import com.braberel.xbg.entity.RespEntity;
import com.braberel.xbg.entity.Rule;
import com.braberel.xbg.entity.RulesMap;
import com.braberel.xbg.fragment.BaseFragment;
import com.braberel.xbg.fragment.OrderMsgWriteFragment;
import com.braberel.xbg.fragment.OrderWaitFragment;
import com.braberel.xbg.fragment.OrderWriteInvoiceFragment;
import com.braberel.xbg.fragment.PaySuccessFragment;
import com.braberel.xbg.fragment.TenantRemarkFragment;
import com.braberel.xbg.fragment.WifiDeviceDialogFragment;
import com.braberel.xbg.protol.ApiClient;
import com.braberel.xbg.protol.FeedBack;
import com.braberel.xbg.protol.Request;
import com.braberel.xbg.protol.Response;
import com.braberel.xbg.utils.CommonUtils;
import com.braberel.xbg.utils.Logger;
import com.braberel.xbg.widget.HorizontalListView;
import com.braberel.xbg.widget.MapDetailDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;


/**
 * 搜索详情
 *
 */
public class SearchDetailActivity extends ImageLoadActivity 
		implements ViewPager.OnPageChangeListener, 
		View.OnClickListener, AdapterView.OnItemClickListener,
		CompoundButton.OnCheckedChangeListener, FragmentCallback {

	RelativeLayout titleLayout;
	View titleLine;
	Button leftButton;
	TextView titleText;
	private ScrollView scrollView;
	ViewPager viewPager;
	private TextView imageCountText;
	private HomeBannerAdapter imagePagerAdapter;
	/**
	 * Backs the image pager adapter and is filled in place by applyDetail. Each map holds the
	 * picture under "image" and its type number as text under "imgType", which onPageSelected
	 * parses for the counter label; openOrderForm takes the first entry's image as the order
	 * thumbnail.
	 */
	private ArrayList<HashMap<String, String>> imageList2;
	private TextView recommendText, amountText;
	private TextView tag1, tag2, tag3, tag5, tag6, tag7, tagArea;
	private LinearLayout tagLayout;
	private RelativeLayout commentsLayout;
	private TextView allGradeText, remarkTotalText;
	private TextView remarkText;
	private RatingBar ratingBar;
	private TextView gradeText, tag4;
	private Button allRemarkButton;
	private TextView mapTitleText;
	private ImageView collectImage,baiduMapImage;
	private Button mapDetailButton, facilityButton, detailButton;
	private WebView mapWebView;
	private TextView houseDetailText, checkinText;
	private LinearLayout peitaoLayout;
	private RelativeLayout sixLayout;
	private HorizontalListView otherRoomList;
	private OtherRoomAdapter roomAdapter;
	/**
	 * Backs the horizontal list of other rooms. applyDetail appends one map per room with keys
	 * resourceCode, resourceTitle, buildingName and imageUrl, plus rentModeCode and img_price when
	 * a positive price exists; onItemClick reads the map at the tapped position.
	 */
	private ArrayList<HashMap<String, String>> otherRoomData = new ArrayList<HashMap<String, String>>();
	private RelativeLayout fourImgLayout, fourTxtLayout, warmPromptLayout;
	private View fourImageView;
	private TextView ruleText, note0Text, note1Text,note2Text, note3Text;
	private TextView checkinBeforeText, beforeNotoText, checkingText;
	private TextView explainOne,explainTwo,explainThree,explainFour;

	/**
	 * Resource type code from the detail reply. The value "4" turns on workOneOnly, and the code
	 * also names the type tag and is passed to the order form.
	 */
	private String rentTypeCode;
	/**
	 * Starts as the "rentModeCode" extra and is sent with the detail request, then applyDetail
	 * replaces it with the lease type of the reply. resolveRentMode falls back on it when the
	 * resource offers two or more lease types, and setRefundNotes checks it for the monthly
	 * wording.
	 */
	private String leaseType;
	private String resourceCode;
	private String resourceTitle;
	private String resourceTypeName;
	private String floorText;
	private String galleryful;
	private String area;
	private String orderDate;
	private double latitude, longitude;
	/**
	 * Workstation count, shown in workstation mode and passed to the order form.
	 */
	private String resourceNum,resourceTotalNum;
	private String synthesizeGrade;
	private String commentsCount;
	private List<Comments> comments;
	private String description;
	private String address;
	private String traffic;
	private String surrounding;
	private String additional;
	private String [] supportList;
	private String priceText;
	private boolean favorite;
	/**
	 * Number of images in the last reply that had any. It stays 0 until then, so the counter reads
	 * "1/0" for a resource without pictures.
	 */
	private int imageCount;
	/**
	 * Refund support flag from the reply: 1 shows the refund image block, 2 shows the text block
	 * with the antimerefund string, and any other value hides both. A paymentType other than 0 or
	 * 2 also hides them.
	 */
	private int supportRefund;
	/**
	 * paymentType picks the note variant in setRefundNotes (0, 2 or any other value). isInvoice
	 * equal to 1 makes the first note say that an invoice is offered.
	 */
	private int paymentType,isInvoice;
	private String [] supportingLeaseTypes;
	/**
	 * Lease type names offered by the resource, such as "HOUR", "DAY" or "MONTH", read from the
	 * reply. resolveRentMode turns them into the one-letter mode used for the rules and for the
	 * order request, so this field is null until the detail reply has been applied.
	 */
	private String [] leaseTypeList;
	/**
	 * Per-mode rule set from the reply's sub detail. showRulesAndNotes reads the entry that
	 * matches the resolved mode, and the whole map is handed to the order form as a Serializable.
	 */
	private RulesMap rulesMap;
	/**
	 * Refund thresholds, kept as text and written straight into the refund rule lines. Their unit
	 * (days, months or hours) depends on the mode branch that set them.
	 */
	private String refundAllDays, refundBeforeDays, refundAfterDays;

	/**
	 * True once the resource type is "4", and nothing in this class sets it back to false. It
	 * shows the workstation count instead of capacity and area, and makes the order request ask
	 * for one workstation.
	 */
	private boolean workOneOnly;

	/**
	 * Booking requirement flags from the reply. The first three change their line only when equal
	 * to "1"; offlinePay is shown as given.
	 */
	private String needIdcard,needBusinessCard,
		receptionForeignGuests,offlinePay;

	/**
	 * Facility names from the device_name array resource. showSupportIcons compares each supported
	 * facility against entries 1 to 13 and 20 to 22 to pick an icon.
	 */
	private String[] deviceNames;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// The extras are read before initViews, because initViews sets the title text and starts
		// the detail request with resourceCode.
		if (intent != null) {
			resourceCode = intent.getStringExtra("resourceCode");
			resourceTitle = intent.getStringExtra("resource_title");
			leaseType = intent.getStringExtra("rentModeCode");
		}
		// Loaded before the layout and the request, because showSupportIcons indexes this array
		// when the reply is applied.
		deviceNames = getResources().getStringArray(R.array.device_name);
		setContentView(R.layout.search_detail_result);
		initViews();
	}

	/**
	 * Binds the view fields, wires the listeners and adapters, and starts DetailTask last. The
	 * adapters are built over the empty imageList2 and otherRoomData lists, so applyDetail can
	 * fill those lists in place and only needs to notify.
	 */
	private void initViews() {
		titleLayout = (RelativeLayout) findViewById(R.id.rela_search_detail_result_title);
		titleLine = findViewById(R.id.view_search_detail_result_line);
		// The title bar and its divider start fully transparent. Together with the transparent
		// title color at 182, the header is invisible until the scroll listener acts. mutate()
		// keeps the fading to these two views, not every view drawn in the same colour.
		titleLayout.getBackground().mutate().setAlpha(0);
		titleLine.getBackground().mutate().setAlpha(0);
		leftButton = (Button) findViewById(R.id.btn_search_detail_result_left);
		leftButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.default_btn_ttile_left));
		leftButton.setOnClickListener(this);

		titleText = (TextView) findViewById(R.id.tv_search_detail_result_title);
		titleText.setText(resourceTitle);
		titleText.setTextSize(14);
		titleText.setTextColor(getResources().getColor(R.color.transparent));

		scrollView = (ScrollView) findViewById(R.id.scroll_search_detail);
		scrollView.setOnTouchListener(touchListener);

		amountText = (TextView) findViewById(R.id.tv_detail_result_amount);

		viewPager = (ViewPager) findViewById(R.id.viewpager_detail_rasult);
		imageCountText = (TextView) findViewById(R.id.tv_detail_result_imgcont);
		imageList2 = new ArrayList<HashMap<String, String>>();
		imagePagerAdapter = new HomeBannerAdapter(this, imageLoader,
				displayOptions, imageList2);
		viewPager.setAdapter(imagePagerAdapter);
		viewPager.setOnPageChangeListener(this);

		recommendText = (TextView) findViewById(R.id.tv_detail_result_recommend);
		// A title over 22 characters gets 13sp text. A 30-character title is shrunk, while a
		// 10-character one keeps the layout size. applyDetail repeats this check when the title
		// comes from the reply.
		if(!TextUtils.isEmpty(resourceTitle)&&resourceTitle.length()>22){
			recommendText.setTextSize(13);
		}
		recommendText.setText(resourceTitle);
		tag1 = (TextView) findViewById(R.id.tv_search_detail_tag1);
		tag2 = (TextView) findViewById(R.id.tv_search_detail_tag2);
		tag3 = (TextView) findViewById(R.id.tv_search_detail_tag3);
		tagArea = (TextView) findViewById(R.id.tv_search_detail_tagarea);
		tagLayout = (LinearLayout) findViewById(R.id.lay_tags);

    	tag4 = (TextView) findViewById(R.id.tv_search_detail_tag4);
		tag5 = (TextView) findViewById(R.id.tv_search_detail_tag5);
		tag6 = (TextView) findViewById(R.id.tv_search_detail_tag6);
		tag7 = (TextView) findViewById(R.id.tv_search_detail_tag7);

		commentsLayout = (RelativeLayout) findViewById(R.id.rela_two);

		ratingBar = (RatingBar) findViewById(R.id.rat_search_detail_result);
		gradeText = (TextView) findViewById(R.id.tv_search_detail_result_grade);
		remarkTotalText = (TextView) findViewById(R.id.tv_search_detail_result_remarktotal);
		allGradeText = (TextView) findViewById(R.id.tv_search_detail_alllgrade);
		remarkText = (TextView) findViewById(R.id.tv_search_detail_remark);
		allRemarkButton = (Button) findViewById(R.id.btn_search_detail_allremark);
		allRemarkButton.setOnClickListener(this);

		mapTitleText = (TextView) findViewById(R.id.tv_search_detail_maptitle);
		baiduMapImage  = (ImageView)findViewById(R.id.imgview_baidumap);
		baiduMapImage.setOnClickListener(this);
		mapDetailButton = (Button) findViewById(R.id.btn_search_detail_mapdetial);
		mapDetailButton.setOnClickListener(this);
		houseDetailText = (TextView) findViewById(R.id.tv_search_detail_house_detail);
		mapWebView = (WebView) findViewById(R.id.webview_baidu_mapview);
		// Both calls keep the map web view see-through, so its placeholder blends with the page
		// behind it.
		mapWebView.setBackgroundColor(Color.TRANSPARENT);
		mapWebView.getBackground().setAlpha(0);
		
		fourImgLayout = (RelativeLayout) findViewById(R.id.rela_result_four_img);
		fourImageView = (View) findViewById(R.id.view_result_four_image);
		fourTxtLayout = (RelativeLayout) findViewById(R.id.rela_result_four_txt);
		warmPromptLayout = (RelativeLayout) findViewById(R.id.rela_result_four_warm_prompt);
		ruleText = (TextView) findViewById(R.id.tv_detail_result_four_rule_txt);
		note0Text = (TextView) findViewById(R.id.tv_detail_result_four_note_txt0);
		note1Text = (TextView) findViewById(R.id.tv_detail_result_four_note_txt1);
		note2Text = (TextView) findViewById(R.id.tv_detail_result_four_note_txt2);
		note3Text = (TextView) findViewById(R.id.tv_detail_result_four_note_txt3);
		checkinBeforeText = (TextView) findViewById(R.id.tv_search_detail_checkin_before);
		beforeNotoText = (TextView) findViewById(R.id.tv_search_detail_before_noto);
		checkingText = (TextView) findViewById(R.id.tv_search_detail_checking);

		explainOne = (TextView) findViewById(R.id.tv_detail_explain_one);
		explainTwo = (TextView) findViewById(R.id.tv_detail_explain_two);
		explainThree = (TextView) findViewById(R.id.tv_detail_explain_three);
		explainFour = (TextView) findViewById(R.id.tv_detail_explain_four);

		checkinText = (TextView) findViewById(R.id.tv_search_detail_checkin);
		peitaoLayout = (LinearLayout) findViewById(R.id.linear_peitao);
		facilityButton = (Button) findViewById(R.id.btn_search_detail_facility);
		facilityButton.setOnClickListener(this);

		collectImage = (ImageView) findViewById(R.id.img_search_detail_collect);
		collectImage.setOnClickListener(this);
		detailButton = (Button) findViewById(R.id.btn_detail_result);
		detailButton.setOnClickListener(this);
		
		sixLayout = (RelativeLayout) findViewById(R.id.rela_six);
		otherRoomList = (HorizontalListView) findViewById(R.id.lv_detail_result_otherroom);
		roomAdapter = new OtherRoomAdapter(this, imageLoader, displayOptions, otherRoomData);
		otherRoomList.setAdapter(roomAdapter);
		otherRoomList.setOnItemClickListener(this);

		// The request runs in the background, so the fields that applyDetail fills keep their
		// defaults until the reply has been applied.
		new DetailTask().execute(resourceCode);
	}

	/**
	 * Sets the collect icon from favorite and fills the floor, capacity and area tags. In
	 * workstation mode the third tag holds the workstation count and the area tag is hidden.
	 */
	private void refreshHeader(){
		if (favorite) {
			collectImage.setImageDrawable(getResources().getDrawable(R.drawable.collect_true));
		} else {
			collectImage.setImageDrawable(getResources().getDrawable(R.drawable.searce_collect));
		}
		// floorText is built as floor/buildingFloors, so floor 3 of a 20-floor building reads
		// "3/20层".
		tag2.setText(floorText + "层");
		if(workOneOnly){
			tag3.setText("工位数" + resourceNum);
			tagArea.setVisibility(View.GONE);
		}else{
			// An empty capacity or area leaves whatever text the tag had before.
			if(!TextUtils.isEmpty(galleryful)){
				tag3.setText("适宜"+galleryful+"人");
			}
			if (!TextUtils.isEmpty(area)) {
				tagArea.setText(CommonUtils.getIntegerPart(area)+" ㎡");
			}
		}
	}
	
	/**
	 * Overwrites a requirement line only for a positive flag. An empty value, or any value other
	 * than "1", leaves the text from the layout.
	 */
	private void updateRequirementTexts(){
		if(!TextUtils.isEmpty(needIdcard)){
			if(needIdcard.equals("1")){
				explainOne.setText("需要身份证：需要");
			}
		}
		if(!TextUtils.isEmpty(needBusinessCard)){
			if(needBusinessCard.equals("1")){
				explainTwo.setText("需要名片：需要");
			}
		}
		if(!TextUtils.isEmpty(receptionForeignGuests)){
			if(receptionForeignGuests.equals("1")){
				explainThree.setText("接待外国友人：接待");
			}
		}
		if(!TextUtils.isEmpty(offlinePay)){
			explainFour.setText("线下支付方式："+offlinePay);
		}
	}
	
	/**
	 * Writes the four numbered notes under the refund rules. which 0 adds a line on the online
	 * deposit. which 2 adds the rule that the refund terms cover only online payment. Any other
	 * value describes offline settlement and puts a fifth line inside the last text view.
	 */
	private void setRefundNotes(int which, String depositPercent){
		switch(which){
		case 0:
			if(isInvoice == 1){
				note0Text.setText("1、此房源提供发票。");
			}else{
				note0Text.setText("1、此房源不提供发票。");
			}
			// depositPercent means months of rent for a monthly lease and a percentage otherwise.
			// With "1" and "m" the note asks for one month's rent online; with "30" and "d" it
			// asks for 30% of the total.
			if("m".equals(leaseType)){
				note1Text.setText("2、订单确认后，在线支付" + depositPercent + "个月的租金。");
			}else{
				note1Text.setText("2、订单确认后，在线支付总房款的" + depositPercent + "%。");
			}
			note2Text.setText("3、取消订单和提前退房时间以星格系统中记录的时间为准。");
			note3Text.setText("4、额外的服务费用和押金不包含在总房租内，由房东线下收取。");
			break;
		case 2:
			if(isInvoice == 1){
				note0Text.setText("1、此房源提供发票。");
			}else{
				note0Text.setText("1、此房源不提供发票。");
			}
			note1Text.setText("2、取消订单和提前退房时间以星格系统中记录的时间为准。");
			note2Text.setText("3、额外的服务费用和押金不包含在总房租内，由房东线下收取。");
			note3Text.setText("4、下方退款规则只针对线上支付；线下支付的订单如取消订单或提前退房，所有问题由房东和租客线下协商解决");
			break;
		default:
			if(isInvoice == 1){
				note0Text.setText("1、此房源提供发票。");
			}else{
				note0Text.setText("1、此房源不提供发票。");
			}
			note1Text.setText("2、取消订单和提前退房时间以星格系统中记录的时间为准。");
			note2Text.setText("3、取消订单或线下发生退款所有问题由房东和租客线下协商解决。");
			note3Text.setText("4、额外的服务费用和押金不包含在总房租内，由房东线下收取。\n5、在没有线下签订租赁合同时，务必不要先付款给房东。");
			break;
		}
	}
	
	/**
	 * Rebuilds the facility icon row from the supported facility names. The row is cleared first.
	 * Each name is matched against deviceNames and adds one icon with 5 px side margins; a name
	 * that matches none of the checked entries adds nothing, and a null list leaves the row empty.
	 */
	private void showSupportIcons(String[] listSupports){
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(5, 0, 5, 0);
		peitaoLayout.removeAllViews();
		if(listSupports != null){
			for(String support:listSupports){
				if (deviceNames[1].equals(support)){
					ImageView imageView1 = new ImageView(this);
					imageView1.setBackgroundResource(R.drawable.d1);
					peitaoLayout.addView(imageView1,layoutParams);
					// The row stops after its eighth icon, because the method returns once the
					// child count exceeds 7. A list with ten matching names therefore shows only
					// the first eight.
					if (peitaoLayout.getChildCount() > 7) {
						return;
					}
				}else if (deviceNames[2].equals(support)){
					ImageView imageView2 = new ImageView(this);
					imageView2.setBackgroundResource(R.drawable.d2);
					peitaoLayout.addView(imageView2,layoutParams);
					if (peitaoLayout.getChildCount() > 7) {
						return;
					}
				}else if (deviceNames[3].equals(support)){
					ImageView imageView3 = new ImageView(this);
					imageView3.setBackgroundResource(R.drawable.d3);
					peitaoLayout.addView(imageView3,layoutParams);
					if (peitaoLayout.getChildCount() > 7) {
						return;
					}
				}else if (deviceNames[4].equals(support)){
					ImageView imageView4 = new ImageView(this);
					imageView4.setBackgroundResource(R.drawable.d4);
					peitaoLayout.addView(imageView4,layoutParams);
					if (peitaoLayout.getChildCount() > 7) {
						return;
					}
				}else if (deviceNames[5].equals(support)){
					ImageView imageView5 = new ImageView(this);
					imageView5.setBackgroundResource(R.drawable.d5);
					peitaoLayout.addView(imageView5,layoutParams);
					if (peitaoLayout.getChildCount() > 7) {
						return;
					}
				}else if (deviceNames[6].equals(support)){
					ImageView imageView6 = new ImageView(this);
					imageView6.setBackgroundResource(R.drawable.d6);
					peitaoLayout.addView(imageView6,layoutParams);
					if (peitaoLayout.getChildCount() > 7) {
						return;
					}
				}else if (deviceNames[7].equals(support)){
					ImageView imageView7 = new ImageView(this);
					imageView7.setBackgroundResource(R.drawable.d7);
					peitaoLayout.addView(imageView7,layoutParams);
					if (peitaoLayout.getChildCount() > 7) {
						return;
					}
				}else if (deviceNames[8].equals(support)){
					ImageView imageView8 = new ImageView(this);
					imageView8.setBackgroundResource(R.drawable.d8);
					peitaoLayout.addView(imageView8,layoutParams);
					if (peitaoLayout.getChildCount() > 7) {
						return;
					}
				}else if (deviceNames[9].equals(support)){
					ImageView imageView9 = new ImageView(this);
					imageView9.setBackgroundResource(R.drawable.d9);
					peitaoLayout.addView(imageView9,layoutParams);
					if (peitaoLayout.getChildCount() > 7) {
						return;
					}
				}else if (deviceNames[10].equals(support)){
					ImageView imageView10 = new ImageView(this);
					imageView10.setBackgroundResource(R.drawable.d10);
					peitaoLayout.addView(imageView10,layoutParams);
					if (peitaoLayout.getChildCount() > 7) {
						return;
					}
				}else if (deviceNames[11].equals(support)){
					ImageView imageView11 = new ImageView(this);
					imageView11.setBackgroundResource(R.drawable.d11);
					peitaoLayout.addView(imageView11,layoutParams);
					if (peitaoLayout.getChildCount() > 7) {
						return;
					}
				}else if (deviceNames[12].equals(support)){
					ImageView imageView12 = new ImageView(this);
					imageView12.setBackgroundResource(R.drawable.d12);
					peitaoLayout.addView(imageView12,layoutParams);
					if (peitaoLayout.getChildCount() > 7) {
						return;
					}
				}else if (deviceNames[13].equals(support)){
					ImageView imageView13 = new ImageView(this);
					imageView13.setBackgroundResource(R.drawable.d13);
					peitaoLayout.addView(imageView13,layoutParams);
					if (peitaoLayout.getChildCount() > 7) {
						return;
					}
				}else if (deviceNames[20].equals(support)){
					ImageView imageView20 = new ImageView(this);
					imageView20.setBackgroundResource(R.drawable.d20);
					peitaoLayout.addView(imageView20,layoutParams);
					if (peitaoLayout.getChildCount() > 7) {
						return;
					}
				}else if (deviceNames[21].equals(support)){
					ImageView imageView21 = new ImageView(this);
					imageView21.setBackgroundResource(R.drawable.d21);
					peitaoLayout.addView(imageView21,layoutParams);
					if (peitaoLayout.getChildCount() > 7) {
						return;
					}
				}else if (deviceNames[22].equals(support)){
					ImageView imageView22 = new ImageView(this);
					imageView22.setBackgroundResource(R.drawable.d22);
					peitaoLayout.addView(imageView22,layoutParams);
					if (peitaoLayout.getChildCount() > 7) {
						return;
					}
				}
			}
		}
	}
	
	/**
	 * Copies the three refund thresholds of a single rule into the refund fields and writes them
	 * in day units. A null rule leaves the texts unchanged.
	 */
	private void showRuleTexts(Rule rule){
		if(rule != null){
			refundAllDays = rule.getRefundAllRequires();
			refundBeforeDays = rule.getRefundBeforeRequires();
			refundAfterDays = rule.getRefundAfterRequires();
			checkinBeforeText.setText("入住前"+refundAllDays+"天");
			beforeNotoText.setText("如取消订单，扣除前"+refundBeforeDays+"天的订金");
			checkingText.setText("如提前退房，扣除未消费的前"+refundAfterDays+"天的订金");
		}
	}
	
	/**
	 * Fills the refund section from the rule of the resolved lease mode, then sets the visibility
	 * of the refund blocks and chooses the notes. The mode is worked out again from leaseTypeList
	 * here, and the local leaseType hides the field of the same name. Monthly rules phrase the
	 * deductions in months, daily ones in days and hourly ones in hours.
	 */
	private void showRulesAndNotes(RulesMap rulesMap){
		String depositPercent = null;
		String leaseType = resolveRentMode(leaseTypeList);
		if(leaseType.equals("m")){
			MonthRule monthRule = rulesMap.getM();
			depositPercent = monthRule.getDepositPercent();
			refundAllDays = monthRule.getRefundAllRequires();
			refundBeforeDays = monthRule.getRefundBeforeRequires();
			refundAfterDays = monthRule.getRefundAfterRequires();
			checkinBeforeText.setText("入住前"+refundAllDays+"天");
			beforeNotoText.setText("如取消订单，扣除前"+refundBeforeDays+"月的订金");
			checkingText.setText("如提前退房，扣除未消费的前"+refundAfterDays+"月的订金");
		}else if(leaseType.equals("d")){
			DayRule dayRule = rulesMap.getD();
			depositPercent = dayRule.getDepositPercent();
			refundAllDays = dayRule.getRefundAllRequires();
			refundBeforeDays = dayRule.getRefundBeforeRequires();
			refundAfterDays = dayRule.getRefundAfterRequires();
			checkinBeforeText.setText("入住前"+refundAllDays+"天");
			beforeNotoText.setText("如取消订单，扣除前"+refundBeforeDays+"天的订金");
			checkingText.setText("如提前退房，扣除未消费的前"+refundAfterDays+"天的订金");
		}else if(leaseType.equals("h")){
			HourRule hourRule = rulesMap.getH();
			depositPercent = hourRule.getDepositPercent();
			refundAllDays = hourRule.getRefundAllRequires();
			refundBeforeDays = hourRule.getRefundBeforeRequires();
			refundAfterDays = hourRule.getRefundAfterRequires();
			checkinBeforeText.setText("入住前"+refundAllDays+"小时");
			beforeNotoText.setText("如取消订单，扣除前"+refundBeforeDays+"小时的订金");
			checkingText.setText("如提前退房，扣除未消费的前"+refundAfterDays+"小时的订金");
		}
		if(supportRefund ==1){
			fourImgLayout.setVisibility(View.VISIBLE);
			fourImageView.setVisibility(View.VISIBLE);
			fourTxtLayout.setVisibility(View.GONE);
		}else if(supportRefund==2){
			fourImgLayout.setVisibility(View.GONE);
			fourImageView.setVisibility(View.GONE);
			fourTxtLayout.setVisibility(View.VISIBLE);
			ruleText.setText(getResources().getString(R.string.antimerefund));
		}else{
			fourImgLayout.setVisibility(View.GONE);
			fourImageView.setVisibility(View.GONE);
			fourTxtLayout.setVisibility(View.GONE);
		}
		// Payment type is decided last. 0 keeps the warm prompt visible and 2 hides it. Any other
		// value also hides the refund blocks set just above, which overrides the supportRefund
		// choice.
		if (paymentType == 0) {
			warmPromptLayout.setVisibility(View.VISIBLE);
			setRefundNotes(0, depositPercent);
		}else if (paymentType == 2){
			warmPromptLayout.setVisibility(View.GONE);
			setRefundNotes(2, depositPercent);
		}else{
			fourImgLayout.setVisibility(View.GONE);
			fourImageView.setVisibility(View.GONE);
			fourTxtLayout.setVisibility(View.GONE);
			// Passing 1 lands in the default case of setRefundNotes, which uses the offline
			// wording.
			setRefundNotes(1, depositPercent);
			warmPromptLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Enables the map image only when both coordinates are at least 1.0; a zero or negative one
	 * fails the check and leaves the image untappable. Otherwise it shows a placeholder animation
	 * in the web view and fetches, in the background, a static map picture sized from the screen.
	 */
	private void loadMap(double lat,double lon){
		if(lat < 1.0d || lon < 1.0d){
			baiduMapImage.setEnabled(false);
		}else{
			baiduMapImage.setEnabled(true);
			int [] mapSize = CommonUtils.getScreenSize(this);
			// The integer division runs first. A 1080 px wide screen gives 1080/100 = 10, times 42
			// = 420 px rather than 453. The height is fixed at 200 dp.
			int imageWidth = mapSize[0]/100*42;
			int imageHeight = CommonUtils.dpToPx(this,200.0F);  // 固定高度
			// Longitude comes first in the location string, so lon 116.4 and lat 39.9 become
			// "116.4,39.9".
			String location = new StringBuilder(String.valueOf(lon)).append(",").append(lat).toString();
			String defaultHtml = "<center><img src='file:///android_asset/baidumap.gif'></center>";
			// The placeholder page loads a gif from the app assets while the real picture
			// downloads.
			mapWebView.loadDataWithBaseURL(null, defaultHtml, "text/html", "utf-8", null);
			// Width and height reach the task as strings and are parsed again in buildMapUrl.
			new LoadBaiduMapTask().execute(location,String.valueOf(imageWidth),String.valueOf(imageHeight));
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Handles taps on the views that registered this activity in initViews. Tasks started here
	 * read the fields filled by applyDetail.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.img_search_detail_collect:
			// Favouriting needs a login. An existing favourite asks for confirmation before it is
			// removed, while adding goes straight to the server.
			if (App.getInstance().isLogin()) {
				if(favorite){
					showConfirmDialog("确定取消收藏当前房源吗?", resourceCode);
				}else{
					new AddCollectTask().execute(resourceCode);
				}
			}else{
				startActivity(new Intent().setClass(this, LoginActivity.class));
				overridePendingTransition(R.anim.in_right,R.anim.out_left);
			}
			break;
		case R.id.btn_detail_result:
			if(App.getInstance().isLogin()){
				// The order request starts from today's date in yyyy-MM-dd form, and
				// CreateOrderTask derives the rest of the period from the lease mode.
				orderDate = CommonUtils.formatDate(new Date(), "yyyy-MM-dd");
				new CreateOrderTask().execute(orderDate);
			}else{
				startActivity(new Intent().setClass(this, LoginActivity.class));
				overridePendingTransition(R.anim.in_right,R.anim.out_left);
			}
			break;
		case R.id.btn_search_detail_allremark:
			FragmentManager manager = getFragmentManager();
			Fragment remark = manager.findFragmentByTag("tenant_remark");
			// An existing remark fragment is reused. Otherwise a new one is built from the grade
			// and count saved by applyEvaluation and the comments saved by applyDetail; comments
			// stays null when the resource has none.
			if(remark == null){
				remark = TenantRemarkFragment.newInstance(synthesizeGrade,commentsCount,comments);
			}
			CommonUtils.replaceFragment(manager, android.R.id.content, "tenant_remark", remark);
			break;
		case R.id.imgview_baidumap:
			Intent intent = new Intent();
			intent.putExtra("address", address);
			intent.putExtra("lat",latitude);
			intent.putExtra("lon", longitude);
			intent.setClass(this, NearbyActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_search_detail_mapdetial:
			// Built from the description, traffic, surroundings and extra notes of the reply,
			// which are all null before the reply arrives.
			new MapDetailDialog(this, description, traffic, surrounding,additional);
			break;
		case R.id.btn_search_detail_facility:
			FragmentManager fragmentManager = getFragmentManager();
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			// Any earlier facility dialog is removed in the same transaction that shows the new
			// one, so only one dialog tagged "device" exists.
			Fragment fragment = fragmentManager.findFragmentByTag("device");
			if(fragment != null){
				transaction.remove(fragment);
			}
			WifiDeviceDialogFragment dialog = WifiDeviceDialogFragment.newInstance(supportList);
			dialog.setCancelable(true);
			dialog.show(transaction, "device");
			break;
		case R.id.btn_search_detail_result_left:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Turns the offered lease type names into the one-letter mode "h", "d" or "m". A single
	 * offered type maps directly, and any name other than HOUR or DAY is read as monthly. With
	 * exactly two types, the current leaseType is kept only if its name is among them; otherwise
	 * the result is null. With three or more, the current leaseType is returned unchecked. A null
	 * array gives null.
	 */
	private String resolveRentMode(String[] listLeaseTypes){
		String leaseMode = null;
		if(listLeaseTypes != null){
			List<String> list = Arrays.asList(listLeaseTypes);
			switch(list.size()){
			case 1:
				if(list.contains("HOUR")){
					leaseMode = "h";
				}else if(list.contains("DAY")){
					leaseMode = "d";
				}else{
					leaseMode = "m";
				}
				break;
			case 2:
				// With DAY and MONTH offered and leaseType "d", toLeaseTypeName("d") gives "DAY",
				// which is present, so "d" is returned. With leaseType "h" the result is null.
				if(list.contains(toLeaseTypeName(leaseType))){
					leaseMode = leaseType;
				}
				break;
			default:
				leaseMode = leaseType;
				break;
			}
		}
		return leaseMode;
	}

	/**
	 * Maps "m" to MONTH and "d" to DAY; every other value, null included, becomes HOUR.
	 */
	private String toLeaseTypeName(String type){
		if("m".equals(type)){
			return "MONTH";
		}
		if("d".equals(type)){
			return "DAY";
		}
		return "HOUR";
	}

	// 宽度最大为1024
	private String buildMapUrl(String location,String dmWidth,String dmHeight){
		// Builds the static map request, centred and marked on the same location, at zoom 18 and
		// scale 2. The host comes from the system property xbg.map when that is set. Widths above
		// 1024 are sent as 1024 and the height is passed through unchanged, so a 1200-wide request
		// becomes 1024 wide without keeping the ratio.
		int width = Integer.valueOf(dmWidth);
		String url;
		String mapBase = System.getProperty("xbg.map", "http://api.map.baidu.com");
		if(width > 1024){
			url = mapBase + "/staticimage?center="+location+"&width=1024&height="+dmHeight+"&scale=2&zoom=18&markers="+location;
		}else{
			url = mapBase + "/staticimage?center="+location+"&width="+dmWidth+"&height="+dmHeight+"&scale=2&zoom=18&markers="+location;
		}
		return url;
	}

	/**
	 * Opens the order form with what the order reply and the detail reply supplied. The reply's
	 * confirm type maps PLATFORM to "1", PROVIDER to "2" and NO to "3", and any other value to
	 * null. A missing constraint throws, and the calling task turns that into an error dialog.
	 */
	private void openOrderForm(Content content) throws Exception{
		String leaseMode = content.getLeaseType();
		Constraint contraint = content.getContraint();

		String confirmManner = contraint.getConfirmType();
		String mannerType = null;
		if("PLATFORM".equals(confirmManner)){
			mannerType = "1";
		}else if("PROVIDER".equals(confirmManner)){
			mannerType = "2";
		}else if("NO".equals(confirmManner)){
			mannerType = "3";
		}

		String rentalMin = contraint.getRentalMin();
		String upper = contraint.getUpper();
		String lower = contraint.getLower();
		String online = contraint.getOnline();
		
		String imgUrl = null;
		// The first pager image becomes the form's thumbnail; with no images, imgUrl stays null.
		if(imageList2 != null && imageList2.size() > 0){
			imgUrl = imageList2.get(0).get("image");
		}
		FragmentManager manager = getFragmentManager();
		Fragment orderFragment = manager.findFragmentByTag("order_info");
		// The bundle is built only for a new fragment. An "order_info" fragment already in the
		// manager is shown again with the arguments it was first given, not with the values of
		// this reply.
		if(orderFragment == null){
			Bundle bundle = new Bundle();
			bundle.putString("resourceCode", resourceCode);
			bundle.putString("resourceName", resourceTitle);
			bundle.putString("rentModeCode", leaseMode);
			bundle.putString("rentTypeCode", rentTypeCode);
			
			bundle.putString("confirmManner", mannerType);

			bundle.putString("rentalMin", rentalMin);

			bundle.putString("upper", upper);
			bundle.putString("lower", lower);
			bundle.putString("online", online);
			bundle.putString("imgUrl", imgUrl);

			bundle.putStringArray("listLeaseTypes", leaseTypeList);
			bundle.putBoolean("isWorkeOne", workOneOnly);
			bundle.putString("resourceNum",resourceNum);
			bundle.putInt("supportRefund", supportRefund);
			bundle.putInt("paymentType", paymentType);
			bundle.putInt("isInvoice", isInvoice);
			bundle.putSerializable("rulesMap",rulesMap);
			
			orderFragment = OrderMsgWriteFragment.newInstance(bundle);
		}
		// The form covers the whole content area under the tag "order_info".
		CommonUtils.replaceFragment(manager, android.R.id.content, "order_info",orderFragment);
	}
	
	/**
	 * Created during field initialization, before onCreate, and attached to the scroll view in
	 * initViews.
	 */
	View.OnTouchListener touchListener = new SearchDetailScrollListener(this);

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	/**
	 * Updates the counter label to position+1 over imageCount and adds the area name for the image
	 * type: 1 for office area, 2 for public area, and any other number for rendering. Moving to
	 * the third of eight office images shows "3/8" followed by the office area label.
	 */
	@Override
	public void onPageSelected(int position) {
		try {
			int type = Integer.valueOf(imageList2.get(position).get("imgType")).intValue();
			switch (type) {
			case 1:
				imageCountText.setText(String.valueOf(position + 1) + "/" + imageCount + "  办公区域");
				break;
			case 2:
				imageCountText.setText(String.valueOf(position + 1) + "/" + imageCount + "  公共区域");
				break;
			default:
				imageCountText.setText(String.valueOf(position + 1) + "/" + imageCount + "  效果图");
				break;
			}
		} catch (Exception e) {
			// A missing or non-numeric imgType makes Integer.valueOf throw, and the label then
			// shows the count alone.
			imageCountText.setText(String.valueOf(position + 1) + "/" + imageCount);
		}

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Blanks, stops and destroys the map web view before dropping the reference.
		mapWebView.loadUrl("about:blank");
		mapWebView.stopLoading();
		mapWebView.destroy();
		mapWebView = null;
	}

	@Override
	public void onCheckedChanged(CompoundButton btn, boolean checked) {

	}

	/**
	 * Copies the detail reply into fields and fills the sections in page order. A step can throw,
	 * for example on a missing resource, sub detail or rule, or on a price that is not a number.
	 * The exception ends the method, DetailTask shows a generic error, and the sections after that
	 * point stay untouched. loadMap, refreshHeader, showSupportIcons and showRulesAndNotes run
	 * from here after the fields they read have been set.
	 */
	private void applyDetail(DetailContent content) throws Exception{
		favorite = content.isFavorite();
		Resource resource = content.getResource();
		List<ImageUrlList> listImages = resource.getImageUrlList();
		if(listImages != null && listImages.size() > 0){
			// The pager list is cleared and refilled in place, so the adapter built in initViews
			// keeps working. A reply without images leaves the previous list and count.
			imageList2.clear();
			imageCount = listImages.size();
			HashMap<String, String> item = null;
			for (ImageUrlList imageUrlList : listImages) {
				item = new HashMap<String, String>();
				item.put("image", imageUrlList.getImageUrl());
				item.put("imgType", String.valueOf(imageUrlList.getImgType()));
				imageList2.add(item);
			}
		}
        // Sets the label for the first image with the same rule as onPageSelected. With no images,
        // get(0) throws and the label falls back to "1/" and the count.
        try {
			int type = listImages.get(0).getImgType();
			switch (type) {
			case 1:
				imageCountText
						.setText(String.valueOf(1) + "/" + imageCount + "  办公区域");
				break;
			case 2:
				imageCountText
						.setText(String.valueOf(1) + "/" + imageCount + "  公共区域");
				break;
			default:
				imageCountText
						.setText(String.valueOf(1) + "/" + imageCount + "  效果图");
				break;
			}
		} catch (Exception e) {
			imageCountText.setText(String.valueOf(1) + "/" + imageCount);
		}
		imagePagerAdapter.notifyDataSetChanged();
		
		supportingLeaseTypes = content.getSupportingLeaseTypes();
		leaseTypeList = resource.getLeaseTypeList();
		rentTypeCode = resource.getResourceType();
		// Resource type "4" marks a workstation resource. The flag is only ever set here, never
		// cleared.
		if(!TextUtils.isEmpty(rentTypeCode)&&"4".equals(rentTypeCode)){
			workOneOnly = true;
		}
		resourceTypeName = CommonUtils.getOfficeTypeName(rentTypeCode);
		tag1.setText(resourceTypeName);

		// The reply's title is used only when the intent brought none, with the same 22-character
		// font rule as initViews.
		if (TextUtils.isEmpty(resourceTitle)) {
			resourceTitle = resource.getResourceTitle();
			titleText.setText(resourceTitle);
			if(!TextUtils.isEmpty(resourceTitle)&&resourceTitle.length()>22){
				recommendText.setTextSize(13);
			}
			recommendText.setText(resourceTitle);
		}
		floorText = resource.getFloor() + "/" + resource.getBuildingFloors();
		galleryful = resource.getResourceGalleryful();
		area = resource.getResourceArea();
		latitude = resource.getLatitude();
		longitude = resource.getLongitude();
		resourceNum = resource.getResourceNum();
		resourceTotalNum = resource.getResourceTotalNum();
		isInvoice = resource.getSupportInvoice();
		// The coordinates are stored before loadMap runs, so the map tap can later pass them to
		// NearbyActivity.
		loadMap(latitude, longitude);
		refreshHeader();
		
		Evaluation evaluation = content.getEvaluation();
		applyEvaluation(evaluation);
		
		List<Comments> listComments = content.getComments();
		// Only the first comment is quoted on the page, and the full list is kept for the remark
		// fragment. With no comments the section is hidden, and the all-remarks button becomes
		// invisible but keeps its space.
		if (listComments != null && listComments.size() > 0) {
			String commentString = listComments.get(0).getComments();
			commentsLayout.setVisibility(View.VISIBLE);
			allRemarkButton.setVisibility(View.VISIBLE);
			remarkText.setText("\" "+commentString+" \"");
			this.comments = listComments;
		}else{
			commentsLayout.setVisibility(View.GONE);
			allRemarkButton.setVisibility(View.INVISIBLE);
			remarkText.setText("暂无评论");
			remarkText.setGravity(Gravity.CENTER);
		}
		
		List<ResourceList> listOtherResource = resource.getResourceList();
		if(listOtherResource != null && listOtherResource.size() > 0 ){
			sixLayout.setVisibility(View.VISIBLE);
			HashMap<String, String> map = null;
			for (ResourceList list : listOtherResource) {
				map = new HashMap<String, String>();
				map.put("resourceCode", list.getResourceCode());
				map.put("resourceTitle", list.getResourceTitle());
				map.put("buildingName", list.getBuildingName());
				map.put("imageUrl", list.getImageUrl());
				String day = list.getDayPrice();
				String month = list.getMonthPrice();
				String hour = list.getHourPrice();
				// The first positive price wins, checked in the order day, month, hour. A room
				// priced 0 per day and 3000 per month is labelled "3000/月" with mode "m". A room
				// with no positive price gets no mode or price keys but is still listed, and a
				// price string that is not a number throws.
				if(!TextUtils.isEmpty(day)&&Double.valueOf(day)>0){
					map.put("rentModeCode", "d");
					map.put("img_price", String.valueOf(day)+ "/日");
				}else if(!TextUtils.isEmpty(month)&&Double.valueOf(month)>0){
					map.put("rentModeCode", "m");
					map.put("img_price", String.valueOf(month)+ "/月");
				}else if(!TextUtils.isEmpty(hour)&&Double.valueOf(hour)>0){
					map.put("rentModeCode", "h");
					map.put("img_price", String.valueOf(hour)+ "/时");
				}
				// Rooms are appended to whatever the list already holds.
				otherRoomData.add(map);
			}
		}else{
			sixLayout.setVisibility(View.GONE);
		}
		roomAdapter.notifyDataSetChanged();
		
		description = resource.getResourceDescription();
		address = resource.getAddress();
		mapTitleText.setText(address);
		if(!TextUtils.isEmpty(description)){
			houseDetailText.setText(description);
		}else{
			houseDetailText.setGravity(Gravity.CENTER);
			houseDetailText.setText("暂无详细信息");
		}
		traffic = resource.getBuildingTraffic();
		surrounding = resource.getBuildingSurrounding();
		additional = resource.getResourceAdditional();
		checkinText.setText(additional);

		supportRefund = resource.getSupportRefund();
		paymentType = resource.getPaymentType();
		supportList = resource.getSupportList();
		// supportList is stored before the icons are drawn, so the facility dialog later receives
		// the same list.
		showSupportIcons(supportList);
		
		ResourceSubDetailDTO subDetailDTO = resource.getResourceSubDetailDTO();
		// leaseType is overwritten with the reply's value here, before the price and the rules are
		// formatted with it.
		leaseType = content.getLeaseType();
		priceText = CommonUtils.formatPriceWithUnit(leaseType, subDetailDTO.getPrice());
		amountText.setText(priceText);
		
		needIdcard = resource.getIsNeedIdcard();
		needBusinessCard = resource.getIsNeedBusinessCard();
		receptionForeignGuests = resource.getIsReceptionForeignGuests();
		offlinePay = resource.getOfflinePay();
		
		rulesMap = subDetailDTO.getRulesMap();
		// The rules read supportRefund, paymentType and isInvoice, which are all set above.
		showRulesAndNotes(rulesMap);

		// The requirement lines come last, because their flags are read just above.
		updateRequirementTexts();
	}
	
	/**
	 * Writes the score summary, the rating and up to four evaluation tags. A null evaluation hides
	 * the summary and the tag row. Empty grade or count strings leave those views as they were. A
	 * grade that is not a number makes Float.valueOf throw, which ends applyDetail.
	 */
	private void applyEvaluation(Evaluation evaluation){
		if(evaluation != null){
			synthesizeGrade = evaluation.getSynthesizeGrade();
			commentsCount = evaluation.getCommentsCount();
			String factilityGrade = evaluation.getFacilityGrade();
			String trafficGrade = evaluation.getTrafficGrade();
			String envirGrade = evaluation.getEnvironmentGrade();
			String serviseGrade = evaluation.getServiceGrade();
			
			allGradeText.setText("交通："+trafficGrade+"  环境： "+envirGrade+"  服务："+serviseGrade+"  配套："+factilityGrade);
			final String[] tags = evaluation.getTags();
			if (!TextUtils.isEmpty(synthesizeGrade)) {
				float grade = Float.valueOf(synthesizeGrade);
				ratingBar.setRating(grade);
				gradeText.setText(synthesizeGrade);
			}
			if (!TextUtils.isEmpty(commentsCount)) {
				remarkTotalText.setText(commentsCount);
			}
			if(tags != null && tags.length > 0){
				tagLayout.setVisibility(View.VISIBLE);
				// Tags fill tag4 to tag7 in order, and the unused ones are hidden. Only the first
				// four tags are shown, so six tags leave the last two out.
				switch(tags.length){
				case 1:
					tag4.setText(tags[0]);
					tag4.setVisibility(View.VISIBLE);
					tag5.setVisibility(View.GONE);
					tag6.setVisibility(View.GONE);
					tag7.setVisibility(View.GONE);
					break;
				case 2:
					tag4.setText(tags[0]);
					tag5.setText(tags[1]);
					tag4.setVisibility(View.VISIBLE);
					tag5.setVisibility(View.VISIBLE);
					tag6.setVisibility(View.GONE);
					tag7.setVisibility(View.GONE);
					break;
				case 3:
					tag4.setText(tags[0]);
					tag5.setText(tags[1]);
					tag6.setText(tags[2]);
					tag4.setVisibility(View.VISIBLE);
					tag5.setVisibility(View.VISIBLE);
					tag6.setVisibility(View.VISIBLE);
					tag7.setVisibility(View.GONE);
					break;
				default:
					tag4.setText(tags[0]);
					tag5.setText(tags[1]);
					tag6.setText(tags[2]);
					tag7.setText(tags[3]);
					tag4.setVisibility(View.VISIBLE);
					tag5.setVisibility(View.VISIBLE);
					tag6.setVisibility(View.VISIBLE);
					tag7.setVisibility(View.VISIBLE);
					break;
				}
			}else{
				tagLayout.setVisibility(View.GONE);
			}
		}else{
			allGradeText.setVisibility(View.GONE);
			tagLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Forwards a data map to the fragment registered under the tag, which must be a BaseFragment.
	 * An unknown tag is ignored.
	 */
	@Override
	public void onFragmentResult(String tag, HashMap<String, String> data) {
		BaseFragment fragment = (BaseFragment) getFragmentManager().findFragmentByTag(tag);
		if(fragment != null){
			fragment.onMessageMap(tag, data);
		}
	}

	@Override
	public void onFragmentResult(String message, String tag) {
		// Same rule as the map form above: the tagged fragment must extend BaseFragment, and a
		// missing one is ignored.
		BaseFragment fragment = (BaseFragment) getFragmentManager().findFragmentByTag(tag);
		if(fragment != null){
			fragment.onMessage(message);
		}
	}

	@Override
	public void onFragmentResult(String event, String... params) {
	}

	/**
	 * Builds a two-button confirmation dialog from the dialog_style layout. Cancel and confirm
	 * each get their own listener object, and the confirm listener also receives collectId. The
	 * dialog is not cancelable, so the back key does not close it and only its buttons can act on
	 * it.
	 */
	private void showConfirmDialog(String msg,String collectId){
		LayoutInflater inflater;
		View dialogView;
		final Dialog dialog = new Dialog(this, R.style.dialog);
		inflater = LayoutInflater.from(this);
		
		dialogView = inflater.inflate(R.layout.dialog_style, null);
		
		TextView dialogMsg = (TextView)dialogView.findViewById(R.id.tv_dialog_msg);
		dialogMsg.setText(msg);
		Button dialogCancelBtn = (Button)dialogView.findViewById(R.id.btn_dialog_cancel);
		dialogCancelBtn.setText(R.string.btn_cancel);
		dialogCancelBtn.setOnClickListener(new SearchDetailDismissListener(this, dialog));
		Button dialogConfirmBtn = (Button)dialogView.findViewById(R.id.btn_dialog_call);
		dialogConfirmBtn.setText(R.string.btn_confirm);
		dialogConfirmBtn.setOnClickListener(new SearchDetailCancelCollectListener(this, dialog, collectId));
		
		dialog.setContentView(dialogView);
		dialog.setCancelable(false);
		dialog.show();
	}
    
	/**
	 * A back press first goes to the invoice fragment when it is visible and resumed. The waiting
	 * and paid order screens close the whole activity instead of returning to the form. Otherwise
	 * the default back handling applies.
	 */
	@Override
	public void onBackPressed() {
		Fragment fragment = getFragmentManager().findFragmentByTag("invoice_order");
		if(fragment != null && fragment instanceof OrderWriteInvoiceFragment){
			OrderWriteInvoiceFragment invoicFragment = (OrderWriteInvoiceFragment) fragment;
			if(invoicFragment.isVisible() && invoicFragment.isResumed()){
				invoicFragment.goBack();
				return;
			}
		}
		fragment = getFragmentManager().findFragmentByTag("order_wait");
		if(fragment != null && fragment instanceof OrderWaitFragment){
			OrderWaitFragment keepFragment = (OrderWaitFragment) fragment;
			if(keepFragment.isVisible() && keepFragment.isResumed()){
				finish();
				return;
			}
		}
		fragment = getFragmentManager().findFragmentByTag("pay_success");
		if(fragment != null && fragment instanceof PaySuccessFragment){
			PaySuccessFragment successFragment = (PaySuccessFragment) fragment;
			if(successFragment.isVisible() && successFragment.isResumed()){
				finish();
				return;
			}
		}
		super.onBackPressed();
	}
	/**
	 * Opens the detail screen of the tapped room and closes this one. The title is built as
	 * "title(building)", so a room "Room A" in "Tower 1" shows "Room A(Tower 1)", and a missing
	 * value shows as "null". The room's rentModeCode is passed as the lease mode; it is absent
	 * when the room has no positive price.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		HashMap<String, String> map = otherRoomData.get(position);
		Intent intent = new Intent();
		intent.putExtra("resourceCode", map.get("resourceCode"));
		intent.putExtra("resource_title", new StringBuilder(String.valueOf(map.get("resourceTitle"))).append("(").append(map.get("buildingName")).append(")").toString());
		intent.putExtra("rentModeCode",map.get("rentModeCode"));
		intent.setClass(this, OthderDetailActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * Loads the resource detail in the background behind a loading indicator, then applies it on
	 * the UI thread through handleDetailResult.
	 */
	private class DetailTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoading();
		}

		@Override
		protected String doInBackground(String... params) {
			return requestDetail(params);
		}

		@Override
		protected void onPostExecute(String result) {
			handleDetailResult(result);
		}

		protected String requestDetail(String... params){
			Request request = Request.getInstant();
			request.setParameter("leaseType", leaseType);
			// The resource code becomes the path, so code "R100" posts to "/resource/m/R100.json"
			// with leaseType as a parameter.
			String url = new StringBuilder(String.valueOf(params[0])).append(".").append("json").toString();
			return ApiClient.postForText(SearchDetailActivity.this, "/resource/m/"+url, request, App.getInstance());
		}
		
		/**
		 * Hides the loading indicator and applies the reply only when it parses, carries a
		 * feedback and reports "success" in any letter case. A parse to null, which Gson gives for
		 * null or empty text, or a missing feedback shows the generic error. Any other result
		 * shows the server's error message.
		 */
		protected void handleDetailResult(String result){
			super.onPostExecute(result);
			hideLoading();
			DetailEntity detailEntity = ApiClient.gson.fromJson(result, DetailEntity.class);
			if(detailEntity == null){
				CommonUtils.showErrorDialogByResId(SearchDetailActivity.this, R.string.operation_error);
				return;
			}
			DetailBack detailBack = detailEntity.getFeedback();
			if(detailBack == null){
				CommonUtils.showErrorDialogByResId(SearchDetailActivity.this, R.string.operation_error);
				return;
			}
			String reult = detailBack.getResult();
			if(!TextUtils.isEmpty(reult) && "success".equalsIgnoreCase(reult)){
				try{
					DetailContent content = detailBack.getContent();
					applyDetail(content);
				}catch(Exception e){
					// Any exception while applying, such as a missing section, ends in the generic
					// error dialog and the screen stays open.
					CommonUtils.showErrorDialogByResId(SearchDetailActivity.this, R.string.operation_error);
				}
			}else{
				CommonUtils.showErrorDialog(SearchDetailActivity.this, detailBack.getErrorMessage());
			}
		}

	}

	/**
	 * Downloads the static map picture in the background and puts it into the map image view.
	 */
	private class LoadBaiduMapTask extends AsyncTask<String, Void, Bitmap>{

		@Override
		protected Bitmap doInBackground(String... params) {
			return requestMapImage(params);
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			showMapImage(result);
		}

		protected Bitmap requestMapImage(String... params){
			String requestUrl = buildMapUrl(params[0],params[1],params[2]);
			Logger.logError("requestUrl========"+requestUrl);
			Bitmap bitmap = ApiClient.downloadBitmap(SearchDetailActivity.this, requestUrl);
			return bitmap;
		}

		protected void showMapImage(Bitmap result){
			super.onPostExecute(result);
			// A failed download returns null, and the image view keeps whatever it showed before.
			if(result != null){
				baiduMapImage.setImageBitmap(result);
			}
		}
	}

	/**
	 * Adds the resource to the user's favourites and updates the icon on success.
	 */
	private class AddCollectTask extends AsyncTask<String, Void, String>{

		@Override
		protected String doInBackground(String... params) {
			return requestAddCollect(params);
		}

		@Override
		protected void onPostExecute(String result) {
			handleCollectResult(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoading();
		}

		protected String requestAddCollect(String... params){
			Request request = Request.getInstant();
			// The resource code goes in "content", and "type" is "2" for this request.
			request.setParameter("content", params[0]);
			request.setParameter("type", "2");
			return ApiClient.postForText(SearchDetailActivity.this, "/account/center/favorite/add.json", request, App.getInstance());
		}

		protected void handleCollectResult(String result){
			super.onPostExecute(result);
			hideLoading();
			Response response = ApiClient.gson.fromJson(result, Response.class);
			if(response == null){
				CommonUtils.showErrorDialogByResId(SearchDetailActivity.this, R.string.operation_error);
				return;
			}
			FeedBack feedBack = response.getFeedback();
			if(feedBack == null){
				CommonUtils.showErrorDialogByResId(SearchDetailActivity.this, R.string.operation_error);
				return;
			}
			String res = feedBack.getResult();
			if(!TextUtils.isEmpty(res) && "success".equalsIgnoreCase(res)){
				CommonUtils.showCenteredToast(SearchDetailActivity.this, "收藏成功");
				// favorite becomes true only after a successful reply, so the next tap on the icon
				// offers removal.
				if(collectImage != null){
					favorite = true;
					collectImage.setImageDrawable(getResources().getDrawable(R.drawable.collect_true));
				}
			}else{
				CommonUtils.showErrorDialog(SearchDetailActivity.this, feedBack.getErrorMessage());
			}
		}
	}

	/**
	 * Removes the resource from the user's favourites, sending the code in "content". On success
	 * favorite turns false and the icon returns to the uncollected image; otherwise the server's
	 * message is shown.
	 */
	class CancelCollectTask extends AsyncTask<String, Void, String>{

		@Override
		protected String doInBackground(String... params) {
			return requestCancelCollect(params);
		}

		@Override
		protected void onPostExecute(String result) {
			handleCancelResult(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoading();
		}

		protected String requestCancelCollect(String... params){
			Request request = Request.getInstant();
			request.setParameter("content", params[0]);
			return ApiClient.postForText(SearchDetailActivity.this, "/account/center/favorite/delete.json", request, App.getInstance());
		}

		protected void handleCancelResult(String result){
			super.onPostExecute(result);
			hideLoading();
			Response response = ApiClient.gson.fromJson(result, Response.class);
			if(response == null){
				CommonUtils.showErrorDialogByResId(SearchDetailActivity.this, R.string.operation_error);
				return;
			}
			FeedBack feedBack = response.getFeedback();
			if(feedBack == null){
				CommonUtils.showErrorDialogByResId(SearchDetailActivity.this, R.string.operation_error);
				return;
			}
			String res = feedBack.getResult();
			if(!TextUtils.isEmpty(res) && "success".equalsIgnoreCase(res)){
				CommonUtils.showCenteredToast(SearchDetailActivity.this, "取消成功");
				favorite = false;
				collectImage.setImageDrawable(getResources().getDrawable(R.drawable.searce_collect));
			}else{
				CommonUtils.showErrorDialog(SearchDetailActivity.this, feedBack.getErrorMessage());
			}
		}
	}

	/**
	 * Asks the server to prepare an order for the resource and, on success, opens the order form
	 * from the reply.
	 */
	private class CreateOrderTask extends AsyncTask<String, Void, String>{

		@Override
		protected String doInBackground(String... params) {
			return requestCreateOrder(params);
		}

		@Override
		protected void onPostExecute(String result) {
			handleCreateOrderResult(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoading();
		}

		/**
		 * The period depends on the resolved mode. Monthly asks for one month from the given day,
		 * hourly asks for hours 8 to 10, and any other mode, null included, asks for the single
		 * given day.
		 */
		protected String requestCreateOrder(String... params){
			Request request = Request.getInstant();
			request.setParameter("resourceCode", resourceCode);
			request.setParameter("dayFrom", params[0]);
			String rentmode = resolveRentMode(leaseTypeList);
			if("m".equals(rentmode)){
				request.setParameter("monthDuration", "1");
			}else if("h".equals(rentmode)){
				request.setParameter("hourFrom", "8");
				request.setParameter("hourTo", "10");
			}else{
				request.setParameter("dayTo", params[0]);
			}
			// Workstation resources request one workstation; other resources send an empty
			// resourceNum.
			if(workOneOnly){
				request.setParameter("resourceNum", "1");
			}else{
				request.setParameter("resourceNum", "");
			}
			// The path joins the code and the mode: code "R100" in mode "d" posts to
			// "/orderfillout/R100/d.json", and a null mode is written as "null".
			String pathUrl = new StringBuilder(String.valueOf(resourceCode)).append("/").append(rentmode).append(".json").toString();
			return ApiClient.postForText(SearchDetailActivity.this, "/orderfillout/"+pathUrl, request, App.getInstance());
		}

		protected void handleCreateOrderResult(String result){
			super.onPostExecute(result);
			hideLoading();
			Response response = ApiClient.gson.fromJson(result, Response.class);
			if(response == null){
				CommonUtils.showErrorDialogByResId(SearchDetailActivity.this, R.string.operation_error);
				return;
			}
			FeedBack feedBack = response.getFeedback();
			if(feedBack == null){
				CommonUtils.showErrorDialogByResId(SearchDetailActivity.this, R.string.operation_error);
				return;
			}
			String res = feedBack.getResult();
			if(!TextUtils.isEmpty(res) && "success".equalsIgnoreCase(res)){
				try{
					// The same reply text is parsed again as RespEntity to reach the typed
					// content. Any exception on the way, including missing content, ends in the
					// generic error.
					RespEntity entity = ApiClient.gson.fromJson(result, RespEntity.class);
					Content content = entity.getFeedback().getContent();
					openOrderForm(content);
				}catch(Exception e){
					CommonUtils.showErrorDialogByResId(SearchDetailActivity.this, R.string.operation_error);
				}
			}else{
				CommonUtils.showErrorDialog(SearchDetailActivity.this, feedBack.getErrorMessage());
			}
		}
	}
	
}
