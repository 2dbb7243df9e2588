/*
 * Shows the user's remarks on two swipeable pages, pending and done, each page being the decor
 * view of a child activity started in a LocalActivityManager. A TabHost supplies the two tab
 * headers, and page-change and tab-change listeners are built with this activity. The host
 * forwards resume, pause and destroy to the manager so the child activities follow its lifecycle.
 */
package com.braberel.xbg.activity;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.braberel.xbg.R;

import java.util.ArrayList;
import java.util.List;

public class MyRemarkActivity extends Activity implements View.OnClickListener {

	private Context context = null;
	private LocalActivityManager activityManager = null;

	/**
	 * 初始化tab组件
	 */
	TabHost tabHost = null;

	/**
	 * 存放切换页面
	 */
	private List<View> pages;

	/**
	 * 可以滑动的viewpager
	 */
	ViewPager viewPager = null;

	/**
	 * 主要布局
	 */
	private LinearLayout contentLayout;

	/**
	 * 返回按钮
	 */
	private Button backButton;

	/**
	 * 待评论activity
	 */
	private RemarkUnActivity unfinishedActivity;
	/**
	 * 已经评论
	 */
	RemarkFinishActivity finishedActivity;

	/**
	 * 标题
	 */
	private TextView titleText;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.myremark);
		initViews(arg0);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The child activities get their resume only through this call; the same applies to the
		// pause and destroy forwarding below.
		activityManager.dispatchResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		activityManager.dispatchPause(isFinishing());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		activityManager.dispatchDestroy(isFinishing());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// On request code 804 the pending-remarks activity is fetched through its static
		// getInstance and told to reload. A null instance is skipped.
		if (requestCode == 804) {
			unfinishedActivity = RemarkUnActivity.getInstance();
			if(unfinishedActivity!= null){
				unfinishedActivity.loadRemarks();
			}
		}
	}

	/**
	 * 初始化界面
	 */
	private void initViews(Bundle args) {
		contentLayout = (LinearLayout) findViewById(R.id.lay_myremark);
		contentLayout.setVisibility(View.GONE);
		backButton = (Button) findViewById(R.id.btn_title_left);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);

		titleText = (TextView) findViewById(R.id.tv_top_title);
		titleText.setText("我的评论");

		initTabs(args);
	}

	/**
	 * 初始化tab页面
	 */
	private void initTabs(Bundle args) {
		context = this;
		viewPager = (ViewPager) findViewById(R.id.remark_viewpager);
		pages = new ArrayList<View>();
		// The manager is created in single mode and gets dispatchCreate with the saved state
		// before any child activity is started in it.
		activityManager = new LocalActivityManager(this, true);
		activityManager.dispatchCreate(args);
		Intent unfinishedIntent = new Intent(context, RemarkUnActivity.class);
		pages.add(startTabActivity("A", unfinishedIntent));

		Intent finishedIntent = new Intent(context, RemarkFinishActivity.class);
		pages.add(startTabActivity("B", finishedIntent));

		tabHost = (TabHost) findViewById(R.id.tabhost);
		tabHost.setup();
		// setup(activityManager) follows the plain setup() so the TabHost can accept the
		// intent-based tab content added below.
		tabHost.setup(activityManager);
		RelativeLayout unFinishTab = (RelativeLayout) LayoutInflater.from(
				MyRemarkActivity.this).inflate(R.layout.tabwidget, null);
		TextView unTextView = (TextView) unFinishTab
				.findViewById(R.id.tv_title);
		unTextView.setText("待评论");
		RelativeLayout finishTab = (RelativeLayout) LayoutInflater.from(
				MyRemarkActivity.this).inflate(R.layout.tabwidget, null);
		TextView fiTextView = (TextView) finishTab.findViewById(R.id.tv_title);
		fiTextView.setText("已评论");

		// Both tabs use this one EmptyActivity intent as content. The visible pages are the
		// ViewPager's, and the tab ids "A" and "B" match the ids used to start the child
		// activities.
		Intent intent = new Intent(context, EmptyActivity.class);
		tabHost.addTab(tabHost.newTabSpec("A").setIndicator(unFinishTab)
				.setContent(intent));
		tabHost.addTab(tabHost.newTabSpec("B").setIndicator(finishTab)
				.setContent(intent));

		viewPager.setAdapter(new PagerViewAdapter(pages));
		viewPager.setOnPageChangeListener(new MyRemarkPageChangeListener(this));
		tabHost.setOnTabChangedListener(new MyRemarkTabChangeListener(this));

	}

	/**
	 * Function:在activitymanager中以指定字符串启动activity并返回其视图
	 */
	private View startTabActivity(String id, Intent intent) {
		// The child's window decor view is what gets added as a pager page.
		return activityManager.startActivity(id, intent).getDecorView();
	}

	/**
	 * 页面适配器
	 */
	private class PagerViewAdapter extends PagerAdapter {
		private List<View> views;

		private PagerViewAdapter(List<View> views) {
			this.views = views;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(views.get(position));
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(views.get(position));
			// The view itself is returned as the page key, which is why isViewFromObject can
			// compare by identity.
			return views.get(position);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return (arg0 == arg1);
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			// No pager state is saved, and restoreState ignores what it is given.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	}

	/**
	 * 处理事件响应
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_left:
			finish();
			break;
		}
	}
}
