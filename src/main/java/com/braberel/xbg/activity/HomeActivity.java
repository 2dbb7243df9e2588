/*
 * Builds the home screen. onCreate measures image sizes, looks up the views, wires one click
 * listener and starts HomeTask to fetch recommended resources. When the fetch succeeds,
 * showRecommendations splits the entries into four section lists of string maps, sorts each by
 * piece, builds the banner pages and indicator dots, and fills fixed view slots by list position.
 * Clicks open a search or detail screen, or run AddCollectTask or CancelCollectTask; these share
 * collectIndex with onClick and setCollectState to know which slot to update. A Timer created in
 * onResume schedules a HomeBannerTimerTask every four seconds, and onPause and onDestroy tear it
 * down.
 */
package com.braberel.xbg.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braberel.xbg.App;
import com.braberel.xbg.R;
import com.braberel.xbg.adapter.ImageViewPagerAdapter;
import com.braberel.xbg.entity.Content;
import com.braberel.xbg.entity.Home;
import com.braberel.xbg.entity.RespEntity;
import com.braberel.xbg.protol.ApiClient;
import com.braberel.xbg.protol.FeedBack;
import com.braberel.xbg.protol.Request;
import com.braberel.xbg.protol.Response;
import com.braberel.xbg.utils.CommonUtils;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 主界面
 */
public class HomeActivity extends ImageLoadActivity implements ViewPager.OnPageChangeListener,
        View.OnClickListener {

    private RelativeLayout singleOfficeLayout; // 单间办公室
    private RelativeLayout entireOfficeLayout; // 整租办公室

    private RelativeLayout conferenceLayout; // 会议室
    private RelativeLayout trainLayout; // 培训教室
    private RelativeLayout businessLayout; // 商务会所
    private RelativeLayout workerLayout; // 工位

    // 热门租赁办公室
    private ImageView hot1Image, hot1CollectImage;
    /**
     * The three hot slots each have a picture, a collect icon and six text fields. Slot n shows
     * entry n-1 of the sorted hotOfficeList, and its collect icon maps to collectIndex 1 to 3.
     */
    private TextView hot1TitleText, hot1NameText, hot1GradeText, hot1GalleryText, hot1AreaText,
            hot1AmountText;
    private ImageView hot2Image, hot2CollectImage;
    private TextView hot2TitleText, hot2NameText, hot2GradeText, hot2GalleryText, hot2AreaText,
            hot2AmountText;
    private ImageView hot3Image, hot3CollectImage;
    private TextView hot3TitleText, hot3NameText, hot3GradeText, hot3GalleryText, hot3AreaText,
            hot3AmountText;

    /**
     * This is the slot whose collect icon was tapped last, set in onClick before the request
     * starts. Each collect task records this slot when it is created and restores it before
     * applying its result.
     */
    private int collectIndex;

    /**
     * Pixel sizes are computed once in initDimensions, before any data arrives. buildItem appends
     * them to every image address, so they must be set before showRecommendations runs.
     */
    private int screenWidth;
    private int bannerImageHeight;
    private int hotImageHeight;
    private int newImageWidth;
    private int newImageHeight;
    private int featureImageHeight;

    // 最近租赁会议室
    private ImageView newRefImage1, newRefImage2, newRefImage3, newRefImage4;
    private TextView newRefText1, newRefText2, newRefText3, newRefText4;

    // 特色商务会所
    private ImageView business1Image, business1CollectImage;
    private TextView business1TitleText, business1NameText, business1GradeText, business1GalleryText,
            business1AreaText, business1AmountText;
    private ImageView business2Image, business2CollectImage;
    private TextView business2TitleText, business2NameText, business2GradeText, business2GalleryText,
            business2AreaText, business2AmountText;

    ViewPager bannerViewPager;
    private ViewGroup pageIndicatorGroup; // 小圆点布局
    /**
     * Null until showRecommendations sizes it to the banner count. onPageSelected indexes it by
     * page position, so it must hold one dot per pager page.
     */
    ImageView[] indicatorImageArray; // 小圆点图片集合
    private ImageView indicatorImage; // 存放的小圆点
    private LayoutInflater inflater;
    private ImageViewPagerAdapter pagerAdapter; // 适配器
    /**
     * view and indicatorImage are working variables for the banner loop. Each pass overwrites them
     * after storing the new object in a list or array.
     */
    private View view; // 轮播项

    /**
     * Used as both the first delay and the repeat interval in startBannerTimer, so the first
     * automatic switch comes four seconds after onResume.
     */
    private final long bannerPeriod = 4000; // 四秒切换一次页面
    private final int bannerDelay = 0;
    private Timer bannerTimer = null; // 定时器
    private TimerTask bannerTask = null; // 定时任务
    private List<View> bannerViewList = new ArrayList<View>(); // 轮播项添加到数组

    /**
     * Section names are matched with equals against each entry's section text. Entries whose
     * section matches none of the four are dropped in showRecommendations.
     */
    private final String bannerSection = "轮播图";
    private final String hotOfficeSection = "热门短租办公室";
    private final String newMeetingSection = "最新会议室";
    private final String featureOfficeSection = "特色会所";

    /**
     * One list per section, each holding maps made by buildItem. They start empty and are filled
     * by showRecommendations, so until the request succeeds every slot lookup goes through
     * itemAt's empty-map path.
     */
    private ArrayList<HashMap<String, String>> bannerList = new ArrayList<HashMap<String, String>>();
    private ArrayList<HashMap<String, String>> hotOfficeList = new ArrayList<HashMap<String, String>>();
    private ArrayList<HashMap<String, String>> newMeetingList = new ArrayList<HashMap<String, String>>();
    private ArrayList<HashMap<String, String>> featureOfficeList = new ArrayList<HashMap<String, String>>();

    /**
     * Created together with the activity and given a reference to it; its message handling lives
     * in HomeBannerHandler.
     */
    public Handler handler = new HomeBannerHandler(this);

    /**
     * Order matters here: the layout must be set before initViews looks up views, and
     * initDimensions runs before the request starts so buildItem has the sizes when the response
     * arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home);

        inflater = LayoutInflater.from(this);

        initDimensions();
        initViews();
        new HomeTask().execute();
    }

    /**
     * 初始化尺寸
     */
    private void initDimensions() {
        // getDimension returns pixels as a float, and the casts truncate them. The first element
        // of getScreenSize is used as the full width of the banner, hot and feature images.
        screenWidth = CommonUtils.getScreenSize(this)[0];
        bannerImageHeight = (int) getResources().getDimension(R.dimen.interval_150);
        hotImageHeight = (int) getResources().getDimension(R.dimen.interval_172);

        featureImageHeight = hotImageHeight;

        // Two meeting pictures share a row. For a 1080-pixel screen and an interval_16 of 32
        // pixels, the width is (1080 - 32) / 2 = 524.
        newImageWidth = (screenWidth - (int) getResources().getDimension(R.dimen.interval_16)) / 2;
        newImageHeight = (int) getResources().getDimension(R.dimen.interval_102);
    }

    /**
     * 描述：初始化Views
     */
    private void initViews() {
        // 初始化轮播图
        bannerViewPager = (ViewPager) findViewById(R.id.viewpager_home_top);
        pageIndicatorGroup = (ViewGroup) findViewById(R.id.lay_home_group);

        // 初始化轮播图适配器
        pagerAdapter = new ImageViewPagerAdapter(this, bannerViewList, bannerList);
        // The adapter gets the still-empty bannerViewList and bannerList here. showRecommendations
        // later adds to these same list objects and then calls notifyDataSetChanged.
        bannerViewPager.setAdapter(pagerAdapter);

        // 绑定监听器
        bannerViewPager.setOnPageChangeListener(this);

        // 单间办公室
        singleOfficeLayout = (RelativeLayout) findViewById(R.id.relay_home_single_office);
        // 整租办公室
        entireOfficeLayout = (RelativeLayout) findViewById(R.id.relay_home_entire_office);
        // 会议室租赁
        conferenceLayout = (RelativeLayout) findViewById(R.id.relay_home_conference);
        // 培训教室租赁
        trainLayout = (RelativeLayout) findViewById(R.id.relay_home_train);
        // 商务会所
        businessLayout = (RelativeLayout) findViewById(R.id.relay_home_businness);
        // 找工位
        workerLayout = (RelativeLayout) findViewById(R.id.relay_home_worker);

        // 热门短租办公室1
        hot1Image = (ImageView) findViewById(R.id.imgview_home_hot1);
        hot1CollectImage = (ImageView) findViewById(R.id.imgview_home_hot1_collect);
        hot1TitleText = (TextView) findViewById(R.id.tv_home_hot1_title);
        hot1NameText = (TextView) findViewById(R.id.tv_home_hot1_name);
        hot1GradeText = (TextView) findViewById(R.id.tv_home_hot1_grade);
        hot1GalleryText = (TextView) findViewById(R.id.tv_home_hot1_gallery);
        hot1AreaText = (TextView) findViewById(R.id.tv_home_hot1_area);
        hot1AmountText = (TextView) findViewById(R.id.tv_home_hot1_amount);

        // 热门短租办公室2
        hot2Image = (ImageView) findViewById(R.id.imgview_home_hot2);
        hot2CollectImage = (ImageView) findViewById(R.id.imgview_home_hot2_collect);
        hot2TitleText = (TextView) findViewById(R.id.tv_home_hot2_title);
        hot2NameText = (TextView) findViewById(R.id.tv_home_hot2_name);
        hot2GradeText = (TextView) findViewById(R.id.tv_home_hot2_grade);
        hot2GalleryText = (TextView) findViewById(R.id.tv_home_hot2_gallery);
        hot2AreaText = (TextView) findViewById(R.id.tv_home_hot2_area);
        hot2AmountText = (TextView) findViewById(R.id.tv_home_hot2_amount);

        // 热门短租办公室3
        hot3Image = (ImageView) findViewById(R.id.imgview_home_hot3);
        hot3CollectImage = (ImageView) findViewById(R.id.imgview_home_hot3_collect);
        hot3TitleText = (TextView) findViewById(R.id.tv_home_hot3_title);
        hot3NameText = (TextView) findViewById(R.id.tv_home_hot3_name);
        hot3GradeText = (TextView) findViewById(R.id.tv_home_hot3_grade);
        hot3GalleryText = (TextView) findViewById(R.id.tv_home_hot3_gallery);
        hot3AreaText = (TextView) findViewById(R.id.tv_home_hot3_area);
        hot3AmountText = (TextView) findViewById(R.id.tv_home_hot3_amount);

        // 最新会议室1
        newRefImage1 = (ImageView) findViewById(R.id.img_home_new_renference1);
        newRefText1 = (TextView) findViewById(R.id.tv_home_new_renference1);

        // 最新会议室2
        newRefImage2 = (ImageView) findViewById(R.id.img_home_new_renference2);
        newRefText2 = (TextView) findViewById(R.id.tv_home_new_renference2);

        // 最新会议室3
        newRefImage3 = (ImageView) findViewById(R.id.img_home_new_renference3);
        newRefText3 = (TextView) findViewById(R.id.tv_home_new_renference3);

        // 最新会议室4
        newRefImage4 = (ImageView) findViewById(R.id.img_home_new_renference4);
        newRefText4 = (TextView) findViewById(R.id.tv_home_new_renference4);

        // 商务会所1
        business1Image = (ImageView) findViewById(R.id.imgview_home_business1);
        business1CollectImage = (ImageView) findViewById(R.id.imgview_home_business1_collect);
        business1TitleText = (TextView) findViewById(R.id.tv_home_business1_title);
        business1NameText = (TextView) findViewById(R.id.tv_home_business1_name);
        business1GradeText = (TextView) findViewById(R.id.tv_home_business1_grade);
        business1GalleryText = (TextView) findViewById(R.id.tv_home_business1_gallery);
        business1AreaText = (TextView) findViewById(R.id.tv_home_business1_area);
        business1AmountText = (TextView) findViewById(R.id.tv_home_business1_amount);

        // 商务会所2
        business2Image = (ImageView) findViewById(R.id.imgview_home_business2);
        business2CollectImage = (ImageView) findViewById(R.id.imgview_home_business2_collect);
        business2TitleText = (TextView) findViewById(R.id.tv_home_business2_title);
        business2NameText = (TextView) findViewById(R.id.tv_home_business2_name);
        business2GradeText = (TextView) findViewById(R.id.tv_home_business2_grade);
        business2GalleryText = (TextView) findViewById(R.id.tv_home_business2_gallery);
        business2AreaText = (TextView) findViewById(R.id.tv_home_business2_area);
        business2AmountText = (TextView) findViewById(R.id.tv_home_business2_amount);

        // 绑定点击事件
        bindClickListeners();
    }

    /**
     * 绑定点击事件
     */
    private void bindClickListeners() {
        // 单间办公室
        singleOfficeLayout.setOnClickListener(this);

        // 整租办公室
        entireOfficeLayout.setOnClickListener(this);

        // 会议室租赁
        conferenceLayout.setOnClickListener(this);

        // 培训教室
        trainLayout.setOnClickListener(this);

        // 商务会所
        businessLayout.setOnClickListener(this);

        // 找工位
        workerLayout.setOnClickListener(this);

        // 热门短租办公室
        hot1Image.setOnClickListener(this);
        // Image taps open detail screens and collect icon taps toggle favourites. Both go to
        // onClick, which tells them apart by view id.
        hot1CollectImage.setOnClickListener(this);

        hot2Image.setOnClickListener(this);
        hot2CollectImage.setOnClickListener(this);

        hot3Image.setOnClickListener(this);
        hot3CollectImage.setOnClickListener(this);

        // 最新会议室
        newRefImage1.setOnClickListener(this);
        newRefImage2.setOnClickListener(this);
        newRefImage3.setOnClickListener(this);
        newRefImage4.setOnClickListener(this);

        // 商务会所
        business1Image.setOnClickListener(this);
        business1CollectImage.setOnClickListener(this);

        business2Image.setOnClickListener(this);
        business2CollectImage.setOnClickListener(this);
    }

    /**
     * Runs on the main thread from HomeTask.handleResponse after a successful response. Entries
     * with an empty or unknown section are skipped. The rest are converted by buildItem, which
     * needs the section to pick the image size suffix.
     */
    private void showRecommendations(List<Home> homes) {
        for (Home home : homes) {
            String section = home.getSection();
            if (!TextUtils.isEmpty(section)) {
                if (section.equals(bannerSection)) {
                    // 轮播图
                    bannerList.add(buildItem(home, bannerSection));
                } else if (section.equals(hotOfficeSection)) {
                    // 热门短租办公室
                    hotOfficeList.add(buildItem(home, hotOfficeSection));
                } else if (section.equals(newMeetingSection)) {
                    // 最新会议室
                    newMeetingList.add(buildItem(home, newMeetingSection));
                } else if (section.equals(featureOfficeSection)) {
                    // 特色会所
                    featureOfficeList.add(buildItem(home, featureOfficeSection));
                }
            }
        }

        // Each list is sorted by piece before its positions are used. Index 0 in every section is
        // therefore the entry with the lowest piece, and the slots below read entries by
        // those fixed positions.
        Collections.sort(bannerList, new PieceComparator());
        Collections.sort(hotOfficeList, new PieceComparator());
        Collections.sort(newMeetingList, new PieceComparator());
        Collections.sort(featureOfficeList, new PieceComparator());

        // One dot and one inflated page are made per banner entry. With no banner entries the
        // array is empty, and nothing is added to the pager or the dot group.
        indicatorImageArray = new ImageView[bannerList.size()];
        for (int i = 0; i < bannerList.size(); i++) {
            // 初始化轮播图
            view = inflater.inflate(R.layout.item_pager_image, null);
            // Pages are added in the order of the sorted bannerList, so page i belongs to banner
            // entry i.
            bannerViewList.add(view);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(10, 0, 0, 0);

            // 初始化小圆点
            indicatorImage = new ImageView(this);
            indicatorImage.setLayoutParams(new ViewGroup.LayoutParams(15, 15));
            indicatorImageArray[i] = indicatorImage;
            // Only the first dot starts selected, which matches the pager showing page 0 after
            // notifyDataSetChanged.
            if (i == 0) {
                indicatorImageArray[i]
                        .setBackgroundResource(R.drawable.round_sel);
            } else {
                indicatorImageArray[i]
                        .setBackgroundResource(R.drawable.round_nor);
            }

            // addView applies layoutParams in place of the 15 by 15 params set above. Each dot is
            // therefore wrap-content with a 10-pixel left margin.
            pageIndicatorGroup.addView(indicatorImageArray[i], layoutParams);
        }

        // Called after both banner lists are filled, so the pager sees the new page count.
        pagerAdapter.notifyDataSetChanged();

        // 加载热门租赁办公室图片
        loadImage(hot1Image, itemAt(hotOfficeList, 0).get("image"));
        // itemAt covers sections with fewer entries than slots. A missing entry gives a null
        // address, which loadImage answers with the default background.
        loadImage(hot2Image, itemAt(hotOfficeList, 1).get("image"));
        loadImage(hot3Image, itemAt(hotOfficeList, 2).get("image"));

        // 加载最新会议室图片
        loadImage(newRefImage1, itemAt(newMeetingList, 0).get("image"));
        loadImage(newRefImage2, itemAt(newMeetingList, 1).get("image"));
        loadImage(newRefImage3, itemAt(newMeetingList, 2).get("image"));
        loadImage(newRefImage4, itemAt(newMeetingList, 3).get("image"));

        // 加载特色会所图片
        loadImage(business1Image, itemAt(featureOfficeList, 0).get("image"));
        loadImage(business2Image, itemAt(featureOfficeList, 1).get("image"));

        // 填充文字内容
        fillTexts();
    }

    /**
     * An out-of-range index returns a new empty map instead of throwing, so slot code can call get
     * freely and receive null. openDetail and toggleCollect check isEmpty to do nothing for such
     * slots. For example, with two hot entries, itemAt(hotOfficeList, 2) returns an empty map and
     * the third hot slot has no entry behind it.
     */
    private HashMap<String, String> itemAt(ArrayList<HashMap<String, String>> list, int index) {
        return index < list.size() ? list.get(index) : new HashMap<String, String>();
    }

    /**
     * Each slot's type label is fixed by position, not taken from the entry. Hot slot 1 reads
     * 单间办公室, slot 2 reads 整租办公室, slot 3 reads 工位, and both feature slots read 商务会所.
     */
    private void fillTexts() {
        HashMap<String, String> hotFirst = itemAt(hotOfficeList, 0);
        hot1TitleText.setText(hotFirst.get("title"));
        hot1NameText.setText("单间办公室");
        hot1GradeText.setText((hotFirst.get("starCount") + "分"));
        // A star count of exactly "0" hides the grade, and any other value keeps it visible.
        // Visibility is set in both branches, so the result never depends on the view's earlier
        // state.
        if ("0".equals(hotFirst.get("starCount"))) {
            hot1GradeText.setVisibility(View.GONE);
        } else {
            hot1GradeText.setVisibility(View.VISIBLE);
        }
        hot1GalleryText.setText("适宜" + hotFirst.get("availible") + "人");
        hot1AreaText.setText((CommonUtils.getIntegerPart(hotFirst.get("area")) + "㎡"));
        // Price and unit are joined with a slash; for example, price "300" and unit "天" give
        // "300/天". openDetail builds the same string for the detail screen.
        hot1AmountText.setText(hotFirst.get("price") + "/" + hotFirst.get("unit"));

        HashMap<String, String> hotSecond = itemAt(hotOfficeList, 1);
        hot2TitleText.setText(hotSecond.get("title"));
        hot2NameText.setText("整租办公室");
        hot2GradeText.setText((hotSecond.get("starCount") + "分"));
        if ("0".equals(hotSecond.get("starCount"))) {
            hot2GradeText.setVisibility(View.GONE);
        } else {
            hot2GradeText.setVisibility(View.VISIBLE);
        }
        hot2GalleryText.setText("适宜" + hotSecond.get("availible") + "人");
        hot2AreaText.setText((CommonUtils.getIntegerPart(hotSecond.get("area")) + "㎡"));
        hot2AmountText.setText(hotSecond.get("price") + "/" + hotSecond.get("unit"));

        HashMap<String, String> hotThird = itemAt(hotOfficeList, 2);
        hot3TitleText.setText(hotThird.get("title"));
        hot3NameText.setText("工位");
        hot3GradeText.setText((hotThird.get("starCount") + "分"));
        if ("0".equals(hotThird.get("starCount"))) {
            hot3GradeText.setVisibility(View.GONE);
        } else {
            hot3GradeText.setVisibility(View.VISIBLE);
        }
        // The third hot slot shows a count line in place of the people line. It hides its area,
        // although the area text is still set.
        hot3GalleryText.setText("工位数" + hotThird.get("availible"));
        hot3AreaText.setText((CommonUtils.getIntegerPart(hotThird.get("area")) + "㎡"));
        hot3AreaText.setVisibility(View.GONE);
        hot3AmountText.setText(hotThird.get("price") + "/" + hotThird.get("unit"));

        // Meeting tiles show only a title; their pictures were loaded in showRecommendations.
        newRefText1.setText(itemAt(newMeetingList, 0).get("title"));
        newRefText2.setText(itemAt(newMeetingList, 1).get("title"));
        newRefText3.setText(itemAt(newMeetingList, 2).get("title"));
        newRefText4.setText(itemAt(newMeetingList, 3).get("title"));

        HashMap<String, String> featureFirst = itemAt(featureOfficeList, 0);
        business1TitleText.setText(featureFirst.get("title"));
        business1NameText.setText("商务会所");
        business1GradeText.setText((featureFirst.get("starCount") + "分"));
        if ("0".equals(featureFirst.get("starCount"))) {
            business1GradeText.setVisibility(View.GONE);
        } else {
            business1GradeText.setVisibility(View.VISIBLE);
        }
        business1GalleryText.setText("适宜" + featureFirst.get("availible") + "人");
        business1AreaText.setText((CommonUtils.getIntegerPart(featureFirst.get("area")) + "㎡"));
        business1AmountText.setText(featureFirst.get("price") + "/" + featureFirst.get("unit"));

        HashMap<String, String> featureSecond = itemAt(featureOfficeList, 1);
        business2TitleText.setText(featureSecond.get("title"));
        business2NameText.setText("商务会所");
        business2GradeText.setText((featureSecond.get("starCount") + "分"));
        if ("0".equals(featureSecond.get("starCount"))) {
            business2GradeText.setVisibility(View.GONE);
        } else {
            business2GradeText.setVisibility(View.VISIBLE);
        }
        business2GalleryText.setText("适宜" + featureSecond.get("availible") + "人");
        business2AreaText.setText((CommonUtils.getIntegerPart(featureSecond.get("area")) + "㎡"));
        business2AmountText.setText(featureSecond.get("price") + "/" + featureSecond.get("unit"));
    }

    /**
     * imageLoader and displayOptions come from ImageLoadActivity. Each call makes a new
     * ImageLoadListener, so each load keeps its own record of shown addresses.
     */
    private void loadImage(ImageView imageView, String imageUrl) {
        // Entries from buildItem never have an empty address, because the size suffix is always
        // appended; a null getImage gives "null!1080x300". So this default background is set only
        // for slots with no entry. The load is still started afterwards.
        if (TextUtils.isEmpty(imageUrl)) {
            imageView.setBackgroundResource(R.drawable.img_default_max);
        }

        imageLoader.displayImage(imageUrl, imageView, displayOptions, new ImageLoadListener());
    }

    /**
     * Flattens a Home into the string map used by every slot, click and collect path. The keys
     * written here must match those read in fillTexts, openDetail, toggleCollect and
     * PieceComparator.
     */
    private HashMap<String, String> buildItem(Home home, String section) {
        HashMap<String, String> item = new HashMap<String, String>();
        // The image address gets a "!widthxheight" suffix sized for where it will show. For a
        // 1080-pixel screen and a 300-pixel banner height, "a.jpg" becomes "a.jpg!1080x300".
        // Meeting entries use the half-width size from initDimensions.
        if (bannerSection.equals(section)) {
            item.put("image", home.getImage() + "!" + screenWidth + "x" + bannerImageHeight);
        } else if (hotOfficeSection.equals(section)) {
            item.put("image", home.getImage() + "!" + screenWidth + "x" + hotImageHeight);
        } else if (newMeetingSection.equals(section)) {
            item.put("image", home.getImage() + "!" + newImageWidth + "x" + newImageHeight);
        } else if (featureOfficeSection.equals(section)) {
            item.put("image", home.getImage() + "!" + screenWidth + "x" + featureImageHeight);
        }
        item.put("flag", home.getFlag());
        item.put("resourceCode", home.getResourcecode());
        item.put("resourcecodedefault", home.getResourcecodedefault());
        item.put("section", home.getSection());
        // Stored as text through concatenation, so PieceComparator can read it from the same map
        // as every other field.
        item.put("piece", (home.getPiece() + ""));
        item.put("title", home.getTitle());
        item.put("starCount", home.getStarcount());
        item.put("type", home.getType());
        item.put("commentCount", home.getCommentcount());
        item.put("price", home.getPrice());
        item.put("leasetype", home.getLeasetype());
        item.put("unit", home.getUnit());
        // Every entry starts as not collected, so the first tap on a collect icon always sends an
        // add request. Only setCollectState changes this value afterwards.
        item.put("isCollect", "no");
        item.put("availible", home.getAvailablenum());
        item.put("area", home.getArea());
        return item;
    }

    /**
     * Picks an action by view id. Category tiles open a search with a fixed type code and mode
     * code. Picture taps open the detail screen for the entry at that slot's index. Collect icons
     * set collectIndex to 1 to 5 (hot slots 1 to 3, feature slots 4 and 5) and then toggle that
     * entry.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 单间办公室
            case R.id.relay_home_single_office:
                openSearchResult("1", "d");
                break;

            // 会议室
            case R.id.relay_home_conference:
                openSearchResult("2", "d");
                break;

            // 整租办公室
            case R.id.relay_home_entire_office:
                // Only this tile passes "m" as the mode code; the other five tiles pass "d".
                openSearchResult("6", "m");
                break;

            // 培训教室
            case R.id.relay_home_train:
                openSearchResult("3", "d");
                break;

            // 找工位
            case R.id.relay_home_worker:
                openSearchResult("4", "d");
                break;

            // 商务会所
            case R.id.relay_home_businness:
                openSearchResult("5", "d");
                break;

            // 热门短租办公室1
            case R.id.imgview_home_hot1:
                // Slot n reads index n-1, the same order fillTexts and showRecommendations used,
                // so the detail screen opens for the entry whose picture was tapped.
                openDetail(itemAt(hotOfficeList, 0));
                break;
            case R.id.imgview_home_hot1_collect:
                // Set this before toggleCollect starts the request, because the collect task
                // records it when it is created.
                collectIndex = 1;
                toggleCollect(itemAt(hotOfficeList, 0));
                break;

            // 热门短租办公室2
            case R.id.imgview_home_hot2:
                openDetail(itemAt(hotOfficeList, 1));
                break;
            case R.id.imgview_home_hot2_collect:
                collectIndex = 2;
                toggleCollect(itemAt(hotOfficeList, 1));
                break;

            // 热门短租办公室3
            case R.id.imgview_home_hot3:
                openDetail(itemAt(hotOfficeList, 2));
                break;
            case R.id.imgview_home_hot3_collect:
                collectIndex = 3;
                toggleCollect(itemAt(hotOfficeList, 2));
                break;

            // 最新会议室1
            case R.id.img_home_new_renference1:
                openDetail(itemAt(newMeetingList, 0));
                break;

            // 最新会议室2
            case R.id.img_home_new_renference2:
                openDetail(itemAt(newMeetingList, 1));
                break;

            // 最新会议室3
            case R.id.img_home_new_renference3:
                openDetail(itemAt(newMeetingList, 2));
                break;

            // 最新会议室4
            case R.id.img_home_new_renference4:
                openDetail(itemAt(newMeetingList, 3));
                break;

            // 特色会所1
            case R.id.imgview_home_business1:
                openDetail(itemAt(featureOfficeList, 0));
                break;
            case R.id.imgview_home_business1_collect:
                collectIndex = 4;
                toggleCollect(itemAt(featureOfficeList, 0));
                break;

            // 特色会所2
            case R.id.imgview_home_business2:
                openDetail(itemAt(featureOfficeList, 1));
                break;
            case R.id.imgview_home_business2_collect:
                collectIndex = 5;
                toggleCollect(itemAt(featureOfficeList, 1));
                break;

            default:
                break;
        }
    }

    /**
     * 收藏或者取消收藏
     * 
     * @param hashMap
     *            资源信息
     */
    private void toggleCollect(HashMap<String, String> hashMap) {
        // A slot with no entry yields an empty map. Returning here means no task starts, so
        // setCollectState never calls get on a list index that does not exist.
        if (hashMap.isEmpty()) {
            return;
        }
        // A logged-out user is sent to LoginActivity and no request is made. The collectIndex set
        // in onClick stays as it was.
        if (App.getInstance().isLogin()) {
            String resourceCode = hashMap.get("resourceCode");
            String collect = hashMap.get("isCollect");

            // Only the exact text "no" starts an add. "yes" or any other value, including a
            // missing key, starts a cancel.
            if (!TextUtils.isEmpty(collect) && collect.equals("no")) {
                // 希望收藏
                new AddCollectTask().execute(resourceCode);
            } else {
                // 希望取消收藏
                new CancelCollectTask().execute(resourceCode);
            }
        } else {
            // 请先登录
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            // Uses request code 4101, the same one openDetail uses; openSearchResult uses 4100.
            startActivityForResult(intent, 4101);
            overridePendingTransition(R.anim.in_right, R.anim.out_left);
        }
    }

    /**
     * 打开搜索结果
     * 
     * @param rentTypeCode
     * @param rentModeCode
     */
    private void openSearchResult(String rentTypeCode, String rentModeCode) {
        // Every search uses the fixed destination and city code below, with fromDate set to today
        // and toDate to CommonUtils.getNextDay of today. The type and mode labels come from
        // CommonUtils lookups on the same codes passed in.
        String today = CommonUtils.getToday();

        Intent intent = new Intent();
        intent.putExtra("destination", "上海");
        intent.putExtra("cityCode", "45");
        intent.putExtra("fromDate", today);
        intent.putExtra("toDate", CommonUtils.getNextDay(today));
        intent.putExtra("rentTypeCode", rentTypeCode);
        intent.putExtra("rentTypeValue", CommonUtils.getOfficeTypeName(rentTypeCode));
        intent.putExtra("rentModeCode", rentModeCode);
        intent.putExtra("rentModeValue", CommonUtils.getRentUnitLabel(rentModeCode));
        intent.putExtra("keyword", "");
        intent.setClass(this, SearchResultActivity.class);
        startActivityForResult(intent, 4100);
        overridePendingTransition(R.anim.in_right, R.anim.out_left);
    }

    /**
     * 描述：打开SearchDetailActivity界面
     * 
     * @param hashMap
     */
    private void openDetail(HashMap<String, String> hashMap) {
        // Returns silently for a slot with no entry.
        if (hashMap.isEmpty()) {
            return;
        }
        Intent intent = new Intent();

        intent.putExtra("resourceCode", hashMap.get("resourceCode"));
        intent.putExtra("img_price", hashMap.get("price") + "/" + hashMap.get("unit"));
        intent.putExtra("resource_title", hashMap.get("title"));
        intent.putExtra("rentModeCode", hashMap.get("leasetype"));
        intent.putExtra("rentTypeValue", hashMap.get("section"));
        // Always sent as the text "false"; the map's own isCollect value is not passed on.
        intent.putExtra("isCollect", "false");

        intent.setClass(this, SearchDetailActivity.class);
        startActivityForResult(intent, 4101);
        overridePendingTransition(R.anim.in_right, R.anim.out_left);
    }

    /**
     * ViewPager.OnPageChangeListener requires both scroll callbacks; only onPageSelected reacts to
     * page changes.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Marks the dot at position as selected and every other dot as normal. position must be below
     * indicatorImageArray.length, which holds while there is one dot per pager page.
     */
    @Override
    public void onPageSelected(int position) {
        // 选中点在变, 没有选中的点恢复原状
        for (int i = 0; i < indicatorImageArray.length; i++) {
            indicatorImageArray[position].setBackgroundResource(R.drawable.round_sel);
            if (position != i) {
                indicatorImageArray[i]
                        .setBackgroundResource(R.drawable.round_nor);
            }
        }
    }

    /**
     * 启动轮播定时器
     */
    private void startBannerTimer() {
        // onPause nulls both objects, so a resume after a pause builds a new Timer and task. A
        // cancelled java.util.Timer or TimerTask cannot be scheduled again; Timer.schedule throws
        // IllegalStateException for either.
        if (null == bannerTimer) {
            bannerTimer = new Timer();
        }
        if (null == bannerTask) {
            bannerTask = new HomeBannerTimerTask(this);
        }

        // 延迟4秒后每4秒执行一次
        bannerTimer.schedule(bannerTask, bannerPeriod, bannerPeriod);
    }

    /**
     * Runs on first show and after every pause, pairing each startBannerTimer call with the
     * teardown in onPause.
     */
    @Override
    public void onResume() {
        // 启动定时器
        startBannerTimer();
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Cancelling both the task and the timer stops the rotation while the screen is hidden.
        // Nulling them makes the next onResume build fresh ones.
        if (bannerTask != null) {
            bannerTask.cancel();
            bannerTask = null;
        }

        if (bannerTimer != null) {
            bannerTimer.cancel();
            // purge removes cancelled tasks from the timer's queue.
            bannerTimer.purge();
            bannerTimer = null;
        }
        super.onPause();
    }

    /**
     * Repeats the onPause teardown. After a normal pause both fields are already null, so the
     * checks skip it.
     */
    @Override
    public void onDestroy() {
        if (bannerTask != null) {
            bannerTask.cancel();
            bannerTask = null;
        }

        if (bannerTimer != null) {
            bannerTimer.cancel();
            bannerTimer.purge();
            bannerTimer = null;
        }
        super.onDestroy();
    }

    /**
     * 按 piece 字段排序
     */
    @SuppressWarnings("unchecked")
    public class PieceComparator implements Comparator {
        /**
         * Raw Comparator with an unchecked cast, so every element must be a Map from String to
         * String. That holds for the four section lists filled by buildItem.
         */
        @Override
        public int compare(Object first, Object second) {
            return comparePiece((Map<String, String>) first, (Map<String, String>) second);
        }

        /**
         * piece is compared as a number when both values are whole numbers, and as text
         * otherwise. A null piece on the first map makes the two maps compare equal. buildItem stores piece by string concatenation, so it is
         * never null in these lists.
         */
        public int comparePiece(Map<String, String> model1, Map<String, String> model2) {
            // 1.单个字段比较
            String str1 = model1.get("piece");
            String str2 = model2.get("piece");

            // Up to 18 digits always fit in a long, so Long.valueOf cannot overflow here. Numeric
            // order puts "9" before "10", whereas text order would put "10" first because '1'
            // sorts below '9'.
            if (str1 != null && str2 != null && str1.matches("-?\\d{1,18}") && str2.matches("-?\\d{1,18}")) {
                return Long.valueOf(str1).compareTo(Long.valueOf(str2));
            }
            // Mixed or non-numeric values fall back to String.compareTo. For example, "10" against
            // "9x" compares as text, so "10" sorts first.
            if (str1 != null) {
                return str1.compareTo(str2);
            }
            return 0;
        }
    }

    /**
     * 获取首页推荐数据
     */
    private class HomeTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // showLoading is paired with hideLoading at the start of handleResponse, so the
            // indicator is removed on every outcome, including errors.
            showLoading();
        }

        @Override
        protected String doInBackground(String... params) {
            // Runs on a worker thread. onCreate calls execute with no arguments, so params is
            // empty, and sendRequest does not read it.
            return sendRequest(params);
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs back on the main thread, where views may be changed.
            handleResponse(result);
        }

        /**
         * 发送请求
         * 
         * @param params
         * @return
         */
        protected String sendRequest(String... params) {
            Request request = Request.getInstant();
            request.setParameter("category", "app");
            // Posts category=app to the recommendation endpoint and returns the text result for
            // parsing on the main thread.
            return ApiClient.postForText(HomeActivity.this, "/resource/mobile/recommend.json", request, App
                    .getInstance());
        }

        /**
         * 处理返回的响应
         * 
         * @param textResult
         */
        protected void handleResponse(String textResult) {
            super.onPostExecute(textResult);

            hideLoading();
            
            // The body is parsed twice: once as Response to check the feedback result, and again
            // below as RespEntity to reach the content. A null or empty body makes Gson return
            // null, which leads to the operation_error dialog.
            Response response = ApiClient.gson.fromJson(textResult, Response.class);
            if (response == null) {
                CommonUtils.showErrorDialogByResId(HomeActivity.this, R.string.operation_error);
            } else {
                FeedBack feedBack = response.getFeedback();
                if (feedBack == null) {
                    CommonUtils.showErrorDialogByResId(HomeActivity.this, R.string.operation_error);
                } else {
                    String result = feedBack.getResult();
                    // The result must equal "success", ignoring case; an empty or different value
                    // shows the error message from the feedback.
                    if (TextUtils.isEmpty(result) || !"success".equalsIgnoreCase(result)) {
                        CommonUtils.showErrorDialog(HomeActivity.this, feedBack.getErrorMessage());
                    } else {
                        RespEntity entity = ApiClient.gson.fromJson(textResult, RespEntity.class);
                        Content content = entity.getFeedback().getContent();
                        if (null == content) {
                            CommonUtils.showErrorDialog(HomeActivity.this,
                                    feedBack.getErrorMessage());
                        } else {
                            // showRecommendations is called from here only, and only when content
                            // is present.
                            showRecommendations(content.getRecommendResources());
                        }
                    }
                }
            }
        }
    }

    /**
     * 添加收藏
     */
    private class AddCollectTask extends AsyncTask<String, String, String> {
        // 发起请求时点击的位置
        private final int slot = collectIndex;
        /**
         * Field initializers run when toggleCollect constructs the task. So slot holds the value
         * onClick set just before, not whatever collectIndex holds when the reply comes back.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            return sendRequest(params);
        }

        @Override
        protected void onPostExecute(String result) {
            handleResponse(result);
        }

        /**
         * 发送请求
         * 
         * @param params
         * @return
         */
        protected String sendRequest(String... params) {
            Request request = Request.getInstant();
            // content carries the resource code taken from the entry map; type is always sent as
            // "2".
            request.setParameter("content", params[0]);
            request.setParameter("type", "2");
            return ApiClient.postForText(HomeActivity.this, "/account/center/favorite/add.json", request, App
                    .getInstance());
        }

        /**
         * 处理返回的响应
         * 
         * @param textResult
         */
        protected void handleResponse(String textResult) {
            super.onPostExecute(textResult);

            Response response = ApiClient.gson.fromJson(textResult, Response.class);
            if (response == null) {
                CommonUtils.showErrorDialogByResId(HomeActivity.this, R.string.operation_error);
            } else {
                FeedBack feedBack = response.getFeedback();
                if (feedBack == null) {
                    CommonUtils.showErrorDialogByResId(HomeActivity.this, R.string.operation_error);
                } else {
                    String result = feedBack.getResult();
                    // On failure the icon and the isCollect value stay unchanged, so the next tap
                    // on that icon sends the same add request again.
                    if (TextUtils.isEmpty(result) || !"success".equalsIgnoreCase(result)) {
                        CommonUtils.showErrorDialog(HomeActivity.this, feedBack.getErrorMessage());
                    } else {
                        // 收藏成功
                        collectIndex = slot;
                        // For example, tapping hot slot 1 and then feature slot 2 before the first
                        // reply leaves collectIndex at 5. The first task's reply writes 1 back and
                        // updates hot slot 1. Passing false marks the entry "yes" and shows the
                        // selected icon.
                        setCollectState(false);
                    }
                }
            }
        }
    }

    /**
     * 取消收藏
     */
    private class CancelCollectTask extends AsyncTask<String, String, String> {
        // 发起请求时点击的位置
        private final int slot = collectIndex;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            return sendRequest(params);
        }

        @Override
        protected void onPostExecute(String result) {
            handleResponse(result);
        }

        /**
         * 发送请求
         * 
         * @param params
         * @return
         */
        protected String sendRequest(String... params) {
            Request request = Request.getInstant();
            request.setParameter("content", params[0]);
            // Sends only the resource code to the delete endpoint, with no type parameter.
            return ApiClient.postForText(HomeActivity.this, "/account/center/favorite/delete.json", request,
                    App.getInstance());
        }

        /**
         * 处理返回的响应
         * 
         * @param textResult
         */
        protected void handleResponse(String textResult) {
            super.onPostExecute(textResult);

            Response response = ApiClient.gson.fromJson(textResult, Response.class);
            if (response == null) {
                CommonUtils.showErrorDialogByResId(HomeActivity.this, R.string.operation_error);
            } else {
                FeedBack feedBack = response.getFeedback();
                if (feedBack == null) {
                    CommonUtils.showErrorDialogByResId(HomeActivity.this, R.string.operation_error);
                } else {
                    String result = feedBack.getResult();
                    if (TextUtils.isEmpty(result) || !"success".equalsIgnoreCase(result)) {
                        CommonUtils.showErrorDialog(HomeActivity.this, feedBack.getErrorMessage());
                    } else {
                        // 取消收藏成功
                        collectIndex = slot;
                        // Passing true marks the entry "no" again and shows the unselected icon,
                        // so the next tap on that icon sends an add request.
                        setCollectState(true);
                    }
                }
            }
        }
    }

    /**
     * 描述：设置收藏状态
     */
    private void setCollectState(boolean flag) {
        // A true flag means the entry is now not collected, and false means collected;
        // AddCollectTask passes false and CancelCollectTask passes true. Cases 1 to 3 map to
        // hotOfficeList indices 0 to 2, and cases 4 and 5 to featureOfficeList indices 0 and 1,
        // matching onClick. Any other value, including the initial 0, changes nothing. get stays
        // in range because a task only starts after itemAt found an entry at that index.
        if (flag) {
            switch (this.collectIndex) {
            case 1:
                hotOfficeList.get(0).put("isCollect", "no");
                hot1CollectImage.setImageDrawable(getResources().getDrawable(R.drawable.home_love_nore));
                break;
            case 2:
                hotOfficeList.get(1).put("isCollect", "no");
                hot2CollectImage.setImageDrawable(getResources().getDrawable(R.drawable.home_love_nore));
                break;
            case 3:
                hotOfficeList.get(2).put("isCollect", "no");
                hot3CollectImage.setImageDrawable(getResources().getDrawable(R.drawable.home_love_nore));
                break;
            case 4:
                featureOfficeList.get(0).put("isCollect", "no");
                business1CollectImage.setImageDrawable(getResources().getDrawable(R.drawable.home_love_nore));
                break;
            case 5:
                featureOfficeList.get(1).put("isCollect", "no");
                business2CollectImage.setImageDrawable(getResources().getDrawable(R.drawable.home_love_nore));
                break;
            }
        } else {
            switch (this.collectIndex) {
            case 1:
                hotOfficeList.get(0).put("isCollect", "yes");
                hot1CollectImage.setImageDrawable(getResources().getDrawable(R.drawable.home_love_sel));
                break;
            case 2:
                hotOfficeList.get(1).put("isCollect", "yes");
                hot2CollectImage.setImageDrawable(getResources().getDrawable(R.drawable.home_love_sel));
                break;
            case 3:
                hotOfficeList.get(2).put("isCollect", "yes");
                hot3CollectImage.setImageDrawable(getResources().getDrawable(R.drawable.home_love_sel));
                break;
            case 4:
                featureOfficeList.get(0).put("isCollect", "yes");
                business1CollectImage.setImageDrawable(getResources().getDrawable(R.drawable.home_love_sel));
                break;
            case 5:
                featureOfficeList.get(1).put("isCollect", "yes");
                business2CollectImage.setImageDrawable(getResources().getDrawable(R.drawable.home_love_sel));
                break;
            }
        }
    }
    
    // 监听图片加载, 图片首次显示时渐显
    private class ImageLoadListener extends SimpleImageLoadingListener {
        // 已显示过动画的图片地址
        List<String> displayedImageUIList = Collections
                .synchronizedList(new LinkedList<String>());

        /**
         * Called when the loader finishes an image; a null bitmap is ignored.
         */
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                // 是否第一次显示(true:第一次显示， false:不是第一次显示)
                boolean firstDisplay = !displayedImageUIList.contains(imageUri);
                // Fades the image in over 500 ms the first time this listener sees the address,
                // then records it. A repeat completion on the same listener then shows the image
                // without the fade.
                if (firstDisplay) {
                    // 显示图片的动画效果(渐渐显示), 动画时长500毫秒
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImageUIList.add(imageUri);
                }
            }
        }
    }
}
