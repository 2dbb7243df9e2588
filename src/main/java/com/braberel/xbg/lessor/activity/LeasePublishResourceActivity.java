/*
 * Runs the screen where a landlord builds, reviews and publishes one rental listing. It reads
 * launch extras, shows the action bar for the listing's status and, when a resource code is given,
 * loads the stored listing through ResourceDetailTask. bindResourceContent then copies that
 * listing into fields and section labels. Each row opens an editor with a request code, and
 * onActivityResult or onFragmentResult merges the returned values into the same fields, so the
 * next editor opens prefilled. A section counts as complete when its label reads "已完成" or its
 * status int is 1. The confirm buttons check every section before HousePublishTask posts a
 * release. Delete and take-down go through a confirm dialog and the two resource tasks.
 */
package com.braberel.xbg.lessor.activity;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import callback.FragmentCallback;

import com.braberel.xbg.App;
import com.braberel.xbg.R;
import com.braberel.xbg.activity.BaseActivity;
import com.braberel.xbg.entity.Auth;
import com.braberel.xbg.entity.Content;
import com.braberel.xbg.entity.Feedback;
import com.braberel.xbg.entity.RespEntity;
import com.braberel.lessor.fragment.ContactAddFragment;
import com.braberel.xbg.protol.ApiClient;
import com.braberel.xbg.protol.FeedBack;
import com.braberel.xbg.protol.Request;
import com.braberel.xbg.protol.Response;
import com.braberel.xbg.utils.CommonUtils;
import com.braberel.xbg.utils.Logger;

import java.util.HashMap;

/**
 * The fields act as the single store that every editor reads from and writes back to.
 * FragmentCallback lets the contact fragment return its values here as a map.
 */
public class LeasePublishResourceActivity extends BaseActivity implements
		View.OnClickListener, FragmentCallback {
	private TextView titleView;
	/**
	 * Only 0 and 1 have their own layouts in updateStatusLayout. The default 4, also used when the
	 * extra is missing, falls into the else branch the same way the 2 set by bindResourceContent
	 * does.
	 */
	private int resourceStatus = 4;
	
	/**
	 * When non-empty at start, onCreate loads the listing and sets isUpdate. It can later be
	 * replaced by the 4104 result or the contact fragment map. When empty, the delete and building
	 * rows only close the screen.
	 */
	private String resourceCode;
	/**
	 * Sent to the building and basic-info editors, and as buildingId when a new listing is
	 * released. bindResourceContent overwrites it with the server value.
	 */
	private String buildId = null;
	private String lastStatus = null;
	private ImageView addImageView;
	private ImageView mainImageView;//显示的图片
	/**
	 * Holds the URL without any "!" size suffix, because LoadImageTask appends its own. While it
	 * is empty, publishing is refused.
	 */
	private String imageUrl;

	private RelativeLayout buildLayout;
	private TextView buildText;
	private RelativeLayout houseLayout;
	private TextView houseText;
	private RelativeLayout contactsLayout;
	private TextView contactsText;
	private RelativeLayout rulesLayout;
	private TextView rulesText;
	private RelativeLayout checkInLayout;
	private TextView checkInText;

	private LinearLayout otherLayout;
	private LinearLayout deleteButtonLayout;
	private LinearLayout confirmLayout;
	private LinearLayout downLayout;
	private LinearLayout downConfirmLayout;
	private LinearLayout downDeleteLayout;
	private LinearLayout upLayout;
	private LinearLayout deleteLayout;
	private Button leftButton;
	/**
	 * These strings mirror the basic-info editor. They are filled from the detail response or the
	 * 4104 result and passed back as extras, so the editor always opens with the latest values.
	 */
	private String buildingName = null;
	private String buildingFloors = null;
	private String resourceType = null;
	private String resourceTypeLabel = null;
	private String resourceSource = null;
	private String resourceSourceLabel = null;
	private String resourceNum = null;
	private String resourceCategory = null;
	private String houseNum = null;
	private String resourceName = null;
	private String resourceTitle = null;
	private String resourceArea = null;
	private String galleryfulUpper = null;
	private String galleryfulLower = null;
	private String resourceFitment = null;
	private String floor = null;
	private String resourceSupport = null;
	private String resourceDescription = null;
	private String contactId = null;
	private String contactName = null;
	private String mobile = null;
	private String tel = null;
	private String email = null;
	private String offlinePay = null;
	private String resourceAdditional = null;
	/**
	 * For these three, 1 means complete. They come from the server's finishStatus map. ruleStatus
	 * and checkInStatus are also set by their editor results, and the publish check reads them
	 * directly.
	 */
	private int contactStatus;
	private int ruleStatus;
	private int checkInStatus;
	/**
	 * These ints use 0 whenever the 4103 result lacks the extra. They are passed back to the
	 * check-in editor unchanged.
	 */
	private int isNeedIdcard;
	private int isNeedBusinessCard;
	private int isReceptionForeignGuests;
	/**
	 * Set only in onCreate when a resource code arrives. It makes HousePublishTask call
	 * releaseForUpdate instead of release and changes its success message.
	 */
	private boolean isUpdate;
	/**
	 * 1 selects the publish title and forces contacts to open as an activity instead of the
	 * fragment.
	 */
	private int sourceFlag;// 1 表示发布房源
	private int imgStatus;// 图片完成状态

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Extras are read before the views are set up, because the title text and the image branch
		// below depend on sourceFlag and imageUrl.
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (intent != null) {
			resourceStatus = intent.getIntExtra("resourceStatus", 4);
			resourceCode = intent.getStringExtra("resourceCode");
			buildId = intent.getStringExtra("buildId");
			imageUrl = intent.getStringExtra("imageUrl");
			sourceFlag = intent.getIntExtra("sourceFlag", 0);
			buildingName = intent.getStringExtra("buildingName");
			buildingFloors = intent.getStringExtra("buildingFloors");
		}
		setContentView(R.layout.z_lease_publish_resource);
		leftButton = (Button) findViewById(R.id.btn_title_left);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.tv_top_title);
		titleView.setText(sourceFlag == 1 ? "发布房源" : "房源明细");
		addImageView = (ImageView) findViewById(R.id.imgview_publish_resource_addimg);
		addImageView.setOnClickListener(this);
		
		mainImageView = (ImageView) findViewById(R.id.imgview_publish_resource_mainimage);
		mainImageView.setOnClickListener(this);
		
		buildLayout = (RelativeLayout) findViewById(R.id.rela_publish_resource_build);
		buildLayout.setOnClickListener(this);
		buildText = (TextView) findViewById(R.id.tv_publish_resource_build);
		houseLayout = (RelativeLayout) findViewById(R.id.rela_publish_resource_house);
		houseLayout.setOnClickListener(this);
		houseText = (TextView) findViewById(R.id.tv_publish_resource_house);
		contactsLayout = (RelativeLayout) findViewById(R.id.rela_publish_resource_contacts);
		contactsLayout.setOnClickListener(this);
		contactsText = (TextView) findViewById(R.id.tv_publish_resource_contacts);
		rulesLayout = (RelativeLayout) findViewById(R.id.rela_publish_resource_rules);
		rulesLayout.setOnClickListener(this);
		rulesText = (TextView) findViewById(R.id.tv_publish_resource_rules);
		checkInLayout = (RelativeLayout) findViewById(R.id.rela_publish_resource_checkin);
		checkInLayout.setOnClickListener(this);
		checkInText = (TextView) findViewById(R.id.tv_publish_resource_checkin);

		otherLayout = (LinearLayout) findViewById(R.id.lay_publish_resource_other);
		deleteButtonLayout = (LinearLayout) findViewById(R.id.lay_publish_resource_del);
		deleteButtonLayout.setOnClickListener(this);
		confirmLayout = (LinearLayout) findViewById(R.id.lay_publish_resource_confirm);
		confirmLayout.setOnClickListener(this);
		downLayout = (LinearLayout) findViewById(R.id.lay_publish_resource_down);
		downConfirmLayout = (LinearLayout) findViewById(R.id.lay_publish_resource_downconfirm);
		downConfirmLayout.setOnClickListener(this);
		downDeleteLayout = (LinearLayout) findViewById(R.id.lay_publish_resource_downdel);
		downDeleteLayout.setOnClickListener(this);
		upLayout = (LinearLayout) findViewById(R.id.lay_publish_resource_up);
		upLayout.setOnClickListener(this);
		deleteLayout = (LinearLayout) findViewById(R.id.lay_publish_resource_delete);
		deleteLayout.setOnClickListener(this);
		
		// Everything from the last "!" is cut off before loading. For example, "x/a.jpg!300x150"
		// becomes "x/a.jpg", so LoadImageTask does not stack a second size suffix.
		Logger.logError("resourceStatus==" + resourceStatus);
		if (!TextUtils.isEmpty(imageUrl)) {//存在imgurl
			addImageView.setVisibility(View.GONE);
			mainImageView.setVisibility(View.VISIBLE);
			if (imageUrl.lastIndexOf("!") != -1) {
				imageUrl = imageUrl.substring(0, imageUrl.lastIndexOf("!"));
			}
			
			new LoadImageTask().execute(imageUrl);
		} else {
			addImageView.setVisibility(View.VISIBLE);
			mainImageView.setVisibility(View.GONE);
		}
		// Runs with the intent status first. If a detail load follows, bindResourceContent calls
		// it again with the server status.
		updateStatusLayout();

		// The cached lease customer number is sent as userId next to the resource code.
		if(!TextUtils.isEmpty(resourceCode)){
			isUpdate = true;
			new ResourceDetailTask().execute(App.getInstance().getCacheObject().getLeaseCustNo(),resourceCode);
		}
	}

	/**
	 * Picks one of three action bars: status 0 shows downLayout, 1 shows upLayout, and any other
	 * value shows otherLayout. deleteLayout is hidden in every branch.
	 */
	private void updateStatusLayout() {
		if (resourceStatus == 0) {// 下线

			otherLayout.setVisibility(View.GONE);

			downLayout.setVisibility(View.VISIBLE);
			upLayout.setVisibility(View.GONE);
			deleteLayout.setVisibility(View.GONE);

		} else if (resourceStatus == 1) {// 在线

			otherLayout.setVisibility(View.GONE);
			downLayout.setVisibility(View.GONE);
			upLayout.setVisibility(View.VISIBLE);
			deleteLayout.setVisibility(View.GONE);

		} else {
			otherLayout.setVisibility(View.VISIBLE);

			downLayout.setVisibility(View.GONE);
			upLayout.setVisibility(View.GONE);
			deleteLayout.setVisibility(View.GONE);
		}

	}

	/**
	 * One handler serves every clickable view. The basic-info label is read first because the
	 * image, rules, check-in and publish actions all require it to read "已完成".
	 */
	@Override
	public void onClick(View view) {
		String buildStatus = houseText.getText().toString();
		switch (view.getId()) {
		case R.id.btn_title_left:
			finish();
			break;
		// Both the placeholder and the shown image open the image editor with request code 4112.
		// That result is handled in onActivityResult.
		case R.id.imgview_publish_resource_addimg:
		case R.id.imgview_publish_resource_mainimage:
			if ("已完成".equals(buildStatus)) {
				Intent intent = new Intent();
				intent.putExtra("resourceCode", resourceCode);
				intent.putExtra("imageUrl",imageUrl);
				intent.putExtra("resourceStatus", resourceStatus);
				intent.setClass(this, ResourceImageActivity.class);
				startActivityForResult(intent, 4112);
			} else {
				CommonUtils.showErrorDialog(this, "请先完善房源基本信息");
			}
			break;

		// All three delete buttons share this path. Without a resource code nothing exists on the
		// server, so the screen just closes instead of asking for confirmation.
		case R.id.lay_publish_resource_del:
		case R.id.lay_publish_resource_downdel:
		case R.id.lay_publish_resource_delete:
		
			if(!TextUtils.isEmpty(resourceCode)){
				showConfirmDialog(1, "您确定要删除此房源？", resourceCode);
			}else{
				finish();
			}

			break;
		// The checks run in a fixed order and only the first failure is reported. For example,
		// with basic info and contacts done but ruleStatus 0, the rules message shows and the
		// image is never checked. Contacts are judged by their label text, not by contactStatus.
		case R.id.lay_publish_resource_downconfirm:
		case R.id.lay_publish_resource_confirm:
			if (!"已完成".equals(buildStatus)) {
				CommonUtils.showErrorDialog(this, "请先完善房源基本信息");
			} else if (!"已完成".equals(contactsText.getText().toString())) {
				CommonUtils.showErrorDialog(this, "请完善联系人信息");
			} else if (ruleStatus != 1) {
				CommonUtils.showErrorDialog(this, "请完善交易规则信息");
			} else if (checkInStatus != 1) {
				CommonUtils.showErrorDialog(this, "请完善入住说明信息");
			} else if (TextUtils.isEmpty(imageUrl)) {
				CommonUtils.showErrorDialog(this, "请添加房源图片");
			} else {
				new HousePublishTask().execute();
			}
			break;
		// Action type 2 asks for take-down, while 1 is used for delete. The resource code goes to
		// the dialog's confirm handler.
		case R.id.lay_publish_resource_up://下架
			showConfirmDialog(2, "您确定要下架此房源？", resourceCode);
			break;
		// The building editor receives 4099 as an extra but is started with request code 1.
		// onActivityResult has no branch for 1, so its result changes nothing here.
		case R.id.rela_publish_resource_build://楼宇
			if(!TextUtils.isEmpty(resourceCode)){
				Intent buildIntent = new Intent();
				buildIntent.putExtra("resourceCode", resourceCode);
				buildIntent.putExtra("buildId", buildId);
				buildIntent.putExtra("requestCode", 4099);
				buildIntent.putExtra("resourceStatus", resourceStatus);
				buildIntent.setClass(this, LeasePublishBuildActivity.class);
				startActivityForResult(buildIntent, 1);
			}else{
				finish();
			}

			break;
		// Every basic-info field is passed so the editor opens prefilled. Its result arrives as
		// 4104, which also returns the resource code.
		case R.id.rela_publish_resource_house://房源
			Intent resourceIntent = new Intent();
			resourceIntent.putExtra("resourceStatus", resourceStatus);
			resourceIntent.putExtra("resourceCode", resourceCode);
			resourceIntent.putExtra("buildingId", buildId);
			resourceIntent.putExtra("resourceType", resourceType);//商务类型
			resourceIntent.putExtra("resourceTypeLabel", resourceTypeLabel);//商务label
			resourceIntent.putExtra("resourceSource", resourceSource);//房源类型
			resourceIntent.putExtra("resourceSourceLabel", resourceSourceLabel);//房源label
			resourceIntent.putExtra("resourceCategory", resourceCategory);//租主类型
			resourceIntent.putExtra("resourceNum", resourceNum);//房源编号
			resourceIntent.putExtra("buildingName", buildingName);//楼宇名称
			resourceIntent.putExtra("buildingFloors", buildingFloors);//楼宇楼层
			resourceIntent.putExtra("houseNum", houseNum);//门牌号
			resourceIntent.putExtra("resourceName", resourceName);//房间名
			resourceIntent.putExtra("resourceTitle", resourceTitle);//房源标题
			resourceIntent.putExtra("resourceArea", resourceArea);//房源面积
			resourceIntent.putExtra("galleryfulLower", galleryfulLower);//容量下限
			resourceIntent.putExtra("galleryfulUpper", galleryfulUpper);//容量上限
			resourceIntent.putExtra("resourceFitment", resourceFitment);//装修
			resourceIntent.putExtra("floor", floor);//楼层
			resourceIntent.putExtra("resourceSupport", resourceSupport);//配套
			resourceIntent.putExtra("resourceDescription", resourceDescription);//简介
			resourceIntent.setClass(this, LeaseHouseBasicInfoActivity.class);
			startActivityForResult(resourceIntent, 4104);
			break;
		case R.id.rela_publish_resource_contacts://联系人
			Intent contactsIntent;
			// An existing resource opened outside the publish flow (sourceFlag != 1) edits
			// contacts in a ContactAddFragment over android.R.id.content. A fragment already
			// tagged "contact_add" is reused. Its result comes back through onFragmentResult with a map, not
			// onActivityResult.
			if(!TextUtils.isEmpty(resourceCode)&&sourceFlag != 1){
				FragmentManager fragmentManager = getFragmentManager();
				Fragment contactFragment = fragmentManager.findFragmentByTag("contact_add");
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("resourceCode", resourceCode);
				map.put("resourceStatus", resourceStatus + "");
				// The key "constanctID" must match the one read in onFragmentResult and in the 4102
				// result.
				map.put("constanctID", contactId);
				map.put("contactName", contactName);
				map.put("mobile", mobile);
				map.put("tel", tel);
				map.put("email", email);
				
				// A fragment already tagged "contact_add" is passed to replaceFragment as it is.
				// Only a new instance receives the map built above.
				CommonUtils.replaceFragment(fragmentManager, android.R.id.content, "contact_add", contactFragment == null ? ContactAddFragment.newInstance("contact_add", map) : contactFragment);  
			}else{
				// Used for new listings and the publish flow. Only the resource code is sent, and
				// the result comes back as 4102.
				contactsIntent = new Intent();
				contactsIntent.putExtra("resourceCode", resourceCode);
				
				contactsIntent.setClass(this, LeasePublishContactsActivity.class);
				startActivityForResult(contactsIntent, 4102);
			}
			break;
		case R.id.rela_publish_resource_rules://交易规则
			// The rules editor also receives ruleStatus, so it knows whether rules were already
			// saved.
			if (!"已完成".equals(buildStatus)) {
				CommonUtils.showErrorDialog(this, "请先完善房源基本信息");
			} else {
				Intent rulesIntent = new Intent();
				rulesIntent.putExtra("resourceCode", resourceCode);//数据id
				rulesIntent.putExtra("resourceStatus", resourceStatus);//房源状态
				rulesIntent.putExtra("resourceType", resourceType);//商务类型
				rulesIntent.putExtra("ruleStatus", ruleStatus);//规则完成状态
				rulesIntent.setClass(this, PayRuleActivity.class);
				startActivityForResult(rulesIntent, 4105);
			}
			break;
		case R.id.rela_publish_resource_checkin://入住说明
			// The check-in editor is prefilled from the current fields and replies with 4103. The
			// five values it returns replace these fields.
			if (!"已完成".equals(buildStatus)) {
				CommonUtils.showErrorDialog(this, "请先完善房源基本信息");
			} else {
				Intent checkinIntent = new Intent();
				
				checkinIntent.putExtra("resourceCode", resourceCode);//数据id
				checkinIntent.putExtra("resourceStatus", resourceStatus);//房源状态
				checkinIntent.putExtra("isNeedIdcard", isNeedIdcard);
				checkinIntent.putExtra("isNeedBusinessCard", isNeedBusinessCard);
				checkinIntent.putExtra("isReceptionForeignGuests", isReceptionForeignGuests);
				checkinIntent.putExtra("offlinePay", offlinePay);
				checkinIntent.putExtra("resourceAdditional", resourceAdditional);
				checkinIntent.setClass(this, LeaseCheckInExplainActivity.class);
				startActivityForResult(checkinIntent, 4103);
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Canceled or data-less results are ignored, so leaving an editor without saving keeps
		// every field and label as it was.
		if(resultCode == RESULT_OK&&data!=null){
			// This marks basic info complete and takes the resource code. A newly created listing
			// gets its code here, and the image, rules and publish steps then use it. isUpdate
			// stays false, so publishing still uses the release path.
			if(requestCode == 4104){//基本信息录入
				houseText.setTextColor(getResources().getColor(R.color.login_text_color));
				houseText.setText("已完成");
				resourceCode = data.getStringExtra("resourceCode");
				resourceType = data.getStringExtra("resourceType");//商务类型
				resourceTypeLabel = data.getStringExtra("resourceTypeLabel");//商务label
				resourceSource = data.getStringExtra("resourceSource");//房源类型
				resourceSourceLabel = data.getStringExtra("resourceSourceLabel");//房源label
				resourceCategory = data.getStringExtra("resourceCategory");//租主类型
				resourceNum = data.getStringExtra("resourceNum");//房源编号
				houseNum = data.getStringExtra("houseNum");//门牌号
				resourceName = data.getStringExtra("resourceName");//房间名
				resourceTitle = data.getStringExtra("resourceTitle");//房源标题
				resourceArea = data.getStringExtra("resourceArea");//房源面积
				galleryfulLower = data.getStringExtra("galleryfulLower");//容量下限
				galleryfulUpper = data.getStringExtra("galleryfulUpper");//容量上限
				resourceFitment = data.getStringExtra("resourceFitment");//装修
				floor = data.getStringExtra("floor");//楼层
				resourceSupport = data.getStringExtra("resourceSupport");//配套
				resourceDescription = data.getStringExtra("resourceDescription");//简介
			}else if(requestCode == 4102){//联系人
				
				// Only the label is updated, not contactStatus. The label is what the publish
				// check reads. The id is read under "constanctID", the same key the fragment map
				// uses.
				if(contactStatus!=1){
					contactsText.setText("已完成");
					contactsText.setTextColor(getResources().getColor(R.color.login_text_color));
				}
				contactId = data.getStringExtra("constanctID");
				contactName = data.getStringExtra("contactName");
				mobile = data.getStringExtra("mobile");
				tel = data.getStringExtra("tel");
				email = data.getStringExtra("email");
			}else if(requestCode == 4105){//交易规则
				// Setting ruleStatus to 1 is what lets the publish check pass. An already complete
				// status is left alone.
				if(ruleStatus!=1){
					ruleStatus = 1;
					rulesText.setText("已完成");
					rulesText.setTextColor(getResources().getColor(R.color.login_text_color));
				}
			}else if(requestCode == 4103){//入住说明
				// Like rules, the status flips to 1 once, but the returned values are copied every
				// time. Missing int extras become 0.
				if(checkInStatus!=1){
					checkInStatus = 1;
					checkInText.setText("已完成");
					checkInText.setTextColor(getResources().getColor(R.color.login_text_color));
				}
				
				isNeedIdcard = data.getIntExtra("isNeedIdcard", 0);
				isNeedBusinessCard = data.getIntExtra("isNeedBusinessCard", 0);
				isReceptionForeignGuests = data.getIntExtra("isReceptionForeignGuests", 0);
				offlinePay = data.getStringExtra("offlinePay");
				resourceAdditional = data.getStringExtra("resourceAdditional");
			}else if(requestCode == 4112){//图片更新
				// An empty URL means the image was removed: imageUrl is cleared, which blocks
				// publishing, and the default drawable is shown. A URL equal to the current one
				// skips a reload.
				String resultUrl = data.getStringExtra("imageUrl");
				if(TextUtils.isEmpty(resultUrl)){
					imageUrl = null;
					mainImageView.setImageDrawable(getResources().getDrawable(R.drawable.img_default_max));
				}else{
					if(!TextUtils.isEmpty(resultUrl) && !resultUrl.equals(imageUrl) ){
						imageUrl = resultUrl;
						addImageView.setVisibility(View.GONE);
						mainImageView.setVisibility(View.VISIBLE);
						new LoadImageTask().execute(imageUrl);
					}
				}
			}
		}
		
	}
	
	/**
	 * Fills every field from one detail response and refreshes the status bar. The contact id is
	 * not taken from it.
	 */
	private void bindResourceContent(Content resourceContent){
		//楼宇信息
		buildId = resourceContent.getBuildingId();//楼宇id
		String status = resourceContent.getIsAvailable();//房源状态
		// Maps the availability string to a status: "1" gives 1, "0" gives 0, and anything else,
		// including null, gives 2, which shows otherLayout.
		if(!TextUtils.isEmpty(status) && "1".equals(status)){
			resourceStatus = 1;
		}else if(!TextUtils.isEmpty(status) && "0".equals(status)){
			resourceStatus = 0;
		}else{
			resourceStatus = 2;
		}
		updateStatusLayout();
		Auth buildEntity = resourceContent.getBuildingDTO();
		if(buildEntity!=null){
			buildingName = buildEntity.getBuildingName();//楼宇名字
			buildingFloors = buildEntity.getBuildingFloors();//楼宇楼层
		}
		//房源信息
		resourceType = resourceContent.getResourceType();//商务类型
		resourceTypeLabel = resourceContent.getResourceTypeLabel();//商务label
		resourceSource = resourceContent.getResourceSource();//房源类型
		resourceSourceLabel = resourceContent.getResourceSourceLabel();//房源label
		resourceCategory = resourceContent.getResourceCategory();//租主类型
		resourceNum = resourceContent.getResourceNum();//房源编号
		houseNum = resourceContent.getHouseNum();//门牌号
		resourceName = resourceContent.getResourceName();//房间名
		resourceTitle = resourceContent.getResourceTitle();//房源标题
		resourceArea = resourceContent.getResourceArea();//房源面积
		galleryfulUpper = resourceContent.getGalleryfulUpper();//容量上限
		galleryfulLower = resourceContent.getGalleryfulLower();//容量下限
		resourceFitment = resourceContent.getResourceFitment();//装修
		floor = resourceContent.getFloor();//楼层
		resourceSupport = resourceContent.getResourceSupport();//配套
		resourceDescription = resourceContent.getResourceDescription();//简介
		
		//联系人信息
		contactName = resourceContent.getContactName();//联系人姓名
		mobile = resourceContent.getMobile();//手机号
		email = resourceContent.getEmail();//邮箱
		tel = resourceContent.getTel();//固话
		
		//入住要求
		isNeedIdcard = resourceContent.getIsNeedIdcard();//是否需要身份证复印件
		isNeedBusinessCard = resourceContent.getIsNeedBusinessCard();//是否需要营业执照复印件
		isReceptionForeignGuests = resourceContent.getIsReceptionForeignGuests();//是否能接待境外人员
		offlinePay = resourceContent.getOfflinePay();//是否线下支付
		resourceAdditional = resourceContent.getResourceAdditional();//额外需要的材料
		//发布携带的finishstatus
		HashMap<String, Integer> finishMap = resourceContent.getFinishStatus();
		// When a finishStatus map is present, basic info is always shown as complete. The other
		// three labels follow their values, where only 1 counts. Note that the check-in status is
		// read under the key "checkInReqStatus".
		if(finishMap!=null){
			imgStatus = finishMap.get("imgStatus");//有无图片
			contactStatus = finishMap.get("contactStatus");//有无联系人
			ruleStatus = finishMap.get("ruleStatus");//有无交易细则
			checkInStatus = finishMap.get("checkInReqStatus");//有无入住说明
			houseText.setTextColor(getResources().getColor(R.color.login_text_color));
			houseText.setText("已完成");
			if(contactStatus == 1){
				contactsText.setTextColor(getResources().getColor(R.color.login_text_color));
				contactsText.setText("已完成");
			}
			if(ruleStatus == 1){
				rulesText.setTextColor(getResources().getColor(R.color.login_text_color));
				rulesText.setText("已完成");
			}
			if(checkInStatus == 1){
				checkInText.setTextColor(getResources().getColor(R.color.login_text_color));
				checkInText.setText("已完成");
			}
			
		}
	}

	/**
	 * 联系人
	 */
	@Override
	public void onFragmentResult(String fragmentTag, HashMap<String, String> map) {
		Fragment fragment = getFragmentManager().findFragmentByTag(fragmentTag);
		if(fragment!=null && fragment instanceof ContactAddFragment){
			if(map!=null){
				contactsText.setTextColor(getResources().getColor(R.color.login_text_color));
				contactsText.setText("已完成");
				
				resourceCode = map.get("resourceCode");
				contactId = map.get("constanctID");
				contactName = map.get("contactName");
				mobile = map.get("mobile");
				tel = map.get("tel");
				email = map.get("email");
			}
		}
		
	}

	/**
	 * Required by FragmentCallback. This screen only uses the map form.
	 */
	@Override
	public void onFragmentResult(String fragmentTag, String... values) {
	}

	@Override
	public void onFragmentResult(String fragmentTag, String result) {
	}

	/**
	 * The caller passes 1 for delete or 2 for take-down. The dialog cannot be dismissed with back
	 * or an outside tap, so only its two buttons close it. The confirm handler receives the type
	 * and resource id.
	 */
	private void showConfirmDialog(final int actioType, String msg, final String resourceId) {
		final Dialog dialog = new Dialog(LeasePublishResourceActivity.this,
				R.style.dialog);
		View layoutView = LayoutInflater.from(LeasePublishResourceActivity.this).inflate(
				R.layout.dialog_style, null);
		((TextView) layoutView.findViewById(R.id.tv_dialog_msg)).setText(msg);
		Button btn_dismiss = (Button) layoutView
				.findViewById(R.id.btn_dialog_cancel);
		btn_dismiss.setText(R.string.btn_cancel);
		btn_dismiss.setOnClickListener(new LeasePublishResourceDismissClick(
				this, dialog));
		Button btn_callPhone = (Button) layoutView
				.findViewById(R.id.btn_dialog_call);
		btn_callPhone.setText(R.string.btn_confirm);
		btn_callPhone.setOnClickListener(new LeasePublishResourceActionClick(this, dialog, actioType, resourceId));
		dialog.setContentView(layoutView);
		dialog.setCancelable(false);
		dialog.show();

	}
	
	//房源信息发布或更新
	private class HousePublishTask extends AsyncTask<Object, Object, Object>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoading();
		}
		
		@Override
		protected String doInBackground(Object... params) {
			Request request = Request.getInstant();
			request.setParameter("resourceCode", resourceCode);
			String requestPath;
			if(isUpdate){
				requestPath = "/m/resmanager/releaseForUpdate.json";
			}else{
				request.setParameter("buildingId", buildId);
				request.setParameter("contactId", contactId);
				requestPath = "/m/resmanager/release.json";
			}
			
			return ApiClient.postRentForText(LeasePublishResourceActivity.this, requestPath, request,
					App.getInstance());
		}
		@Override
		protected void onPostExecute(Object result) {
			onPost((String)result);
		}
		
		/**
		 * A null or empty response parses to null and shows the generic error. Only a "success"
		 * result in any letter case counts as success. Any other result shows the server's message
		 * with a retry dialog.
		 */
		protected void onPost(String result){
			super.onPostExecute(result);
			hideLoading();
			//json存在结果返回
			Response feedback = (Response) ApiClient.gson.fromJson(result,
					Response.class);
			if (feedback == null) {
				CommonUtils.showErrorDialogByResId(LeasePublishResourceActivity.this,
						R.string.operation_error);
			} else {
				FeedBack feedBackContent = feedback.getFeedback();
				if (feedBackContent == null) {
					CommonUtils.showErrorDialogByResId(LeasePublishResourceActivity.this,
							R.string.operation_error);
				} else {
					// 根据返回判断请求成功还是失败
					String feedBackResult = feedBackContent.getResult();
					if (!TextUtils.isEmpty(feedBackResult)
							&& "success"
									.equalsIgnoreCase(feedBackResult)) {
						// On success the screen stays open and only shows a message that the
						// listing awaits review.
						CommonUtils.showErrorDialog(LeasePublishResourceActivity.this, isUpdate ? "房源修改成功! 示例平台会在3个工作日之内完成审核。" : "房源创建成功! 示例平台会在3个工作日之内完成审核。");
					} else {
						CommonUtils.showRetryErrorDialog(LeasePublishResourceActivity.this,
								feedBackContent.getErrorMessage());

					}
				}
			}
		}
	}
	
	/**
	 * 根据id删除房源
	 */
	 class ResourceDeleteTask extends AsyncTask<Object, Object, Object>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoading();
		}
		
		@Override
		protected String doInBackground(Object... params) {
			Request request = Request.getInstant();
			request.setParameter("type", "");
			
			String json = params[0] + ".json";
			return ApiClient.postRentForText(LeasePublishResourceActivity.this, "/m/account/resources/deleteBy/" + json, request,
					App.getInstance());
		}
		@Override
		protected void onPostExecute(Object result) {
			onPost((String)result);
		}
		
		protected void onPost(String result){
			super.onPostExecute(result);
			hideLoading();
			//json存在结果返回
			Response feedback = (Response) ApiClient.gson.fromJson(result,
					Response.class);
			if (feedback == null) {
				CommonUtils.showErrorDialogByResId(LeasePublishResourceActivity.this,
						R.string.operation_error);
			} else {
				FeedBack feedBackContent = feedback.getFeedback();
				if (feedBackContent == null) {
					CommonUtils.showErrorDialogByResId(LeasePublishResourceActivity.this,
							R.string.operation_error);
				} else {
					// 根据返回判断请求成功还是失败
					String feedBackResult = feedBackContent.getResult();
					if (!TextUtils.isEmpty(feedBackResult)
							&& "success"
									.equalsIgnoreCase(feedBackResult)) {
						
						// Success closes the screen after the toast, since the listing no longer
						// exists.
						CommonUtils.showCenteredToast(LeasePublishResourceActivity.this, "删除成功");
						finish();
						
					} else {
						CommonUtils.showRetryErrorDialog(LeasePublishResourceActivity.this,
								feedBackContent.getErrorMessage());

					}
				}
			}
		}
	}
	 
	 /**
	  * 根据id下架房源
	  */
	  class ResourceDownTask extends AsyncTask<Object, Object, Object>{
	 	
	 	@Override
	 	protected void onPreExecute() {
	 		super.onPreExecute();
	 		showLoading();
	 	}
	 	
	 	@Override
	 	protected String doInBackground(Object... params) {
	 		Request request = Request.getInstant();
	 		request.setParameter("type", "");
	 		
	 		String json = (String)params[0] + ".json";
	 		return ApiClient.postRentForText(LeasePublishResourceActivity.this, "/m/account/resources/setIsUnAvailable/" + json, request,
	 				App.getInstance());
	 	}
	 	@Override
	 	protected void onPostExecute(Object result) {
	 		onPost((String)result);
	 	}
	 	
	 	protected void onPost(String result){
	 		super.onPostExecute(result);
	 		hideLoading();
	 		//json存在结果返回
	 		Response feedback = (Response) ApiClient.gson.fromJson(result,
	 				Response.class);
	 		if (feedback == null) {
	 			CommonUtils.showErrorDialogByResId(LeasePublishResourceActivity.this,
	 					R.string.operation_error);
	 		} else {
	 			FeedBack feedBackContent = feedback.getFeedback();
	 			if (feedBackContent == null) {
	 				CommonUtils.showErrorDialogByResId(LeasePublishResourceActivity.this,
	 						R.string.operation_error);
	 			} else {
	 				// 根据返回判断请求成功还是失败
	 				String feedBackResult = feedBackContent.getResult();
	 				if (!TextUtils.isEmpty(feedBackResult)
	 						&& "success"
	 								.equalsIgnoreCase(feedBackResult)) {
	 					
	 					// On success it also closes the screen instead of switching to the offline
	 					// layout.
	 					CommonUtils.showCenteredToast(LeasePublishResourceActivity.this, "下架成功");
	 					finish();
	 					
	 				} else {
	 					CommonUtils.showRetryErrorDialog(LeasePublishResourceActivity.this,
	 							feedBackContent.getErrorMessage());
	 					
	 				}
	 			}
	 		}
	 	}
	 }
	 
	/**
	 * 根据id获取房源信息
	 */
	private class ResourceDetailTask extends AsyncTask<Object, Object, Object>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoading();
		}
		
		@Override
		protected String doInBackground(Object... params) {
			Request request = Request.getInstant();
			request.setParameter("userId", (String)params[0]);
			request.setParameter("resourceCode", (String)params[1]);
			return ApiClient.postRentForText(LeasePublishResourceActivity.this, "/m/account/resources/resourceDetail.json", request,
					App.getInstance());
		}
		@Override
		protected void onPostExecute(Object result) {
			onPost((String)result);
		}
		
		protected void onPost(String result){
			super.onPostExecute(result);
			hideLoading();
			//json存在结果返回
			RespEntity feedback = (RespEntity) ApiClient.gson.fromJson(result,
					RespEntity.class);
			if (feedback == null) {
				CommonUtils.showErrorDialogByResId(LeasePublishResourceActivity.this,
						R.string.operation_error);
			} else {
				Feedback feedBackContent = feedback.getFeedback();
				if (feedBackContent == null) {
					CommonUtils.showErrorDialogByResId(LeasePublishResourceActivity.this,
							R.string.operation_error);
				} else {
					// 根据返回判断请求成功还是失败
					String feedBackResult = feedBackContent.getResult();
					if (!TextUtils.isEmpty(feedBackResult)
							&& "success"
									.equalsIgnoreCase(feedBackResult)) {
						// Only a successful response reaches bindResourceContent. Failures leave
						// the fields from the intent in place.
						Content resourceContent = feedBackContent.getContent();
						bindResourceContent(resourceContent);
					} else {
						CommonUtils.showRetryErrorDialog(LeasePublishResourceActivity.this,
								feedBackContent.getErrorMessage());
						
					}
				}
			}
		}
	}
	
	/**
	 * Downloads the main image at a display size and shows it. A null bitmap leaves whatever the
	 * view already showed.
	 */
	private class LoadImageTask extends AsyncTask<Object, Object, Object>{

		@Override
		protected Bitmap doInBackground(Object... args) {
			// The size suffix uses the first value from getScreenSize minus 50, with a fixed
			// height of 150. For example, a value of 1080 gives "url!1030x150".
			String resultUrl = (String)args[0];
			StringBuilder sb = new StringBuilder();
			sb.append(resultUrl);
			sb.append("!");
			sb.append(CommonUtils.getScreenSize(LeasePublishResourceActivity.this)[0]-50);
			sb.append("x150");
			String requestUrl = sb.toString();
			
			Logger.logError("requestUrl========"+requestUrl);
			return ApiClient.downloadBitmap(LeasePublishResourceActivity.this, requestUrl);
		}
		
		@Override
		protected void onPostExecute(Object obj) {
			onPost((Bitmap) obj);
		}
		
		protected void onPost(Bitmap result){
			super.onPostExecute(result);
			if(result!=null){
				mainImageView.setImageBitmap(result);
			}
		}
	}
}
