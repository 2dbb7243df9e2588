/*
 * Runs the landlord home screen as a TabActivity with four tabs, each hosting its own child
 * activity, switched from a custom bottom bar rather than the stock tab indicators. onCreate
 * builds the tabs, binds the bar views, then highlights and opens tab 3 ("my") so the icons and
 * the content start out matching. A bar click moves the TabHost by tag and recolours the bar by
 * index, so each tag and index pair must stay aligned. The back key is caught in dispatchKeyEvent:
 * a press while exitFlag is false shows a tip and starts a 500 ms timer on a background thread,
 * and a press while exitFlag is true sends the task to the background. onResume and every bar
 * click clear exitFlag.
 */
package com.braberel.xbg.lessor.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.braberel.xbg.R;
import com.braberel.xbg.utils.CommonUtils;

import java.lang.reflect.Field;

/**
 * @ClassName: LeaseIndexActivity
 * @Description: 房东首页
 *
 */
public class LeaseIndexActivity extends TabActivity implements View.OnClickListener {

	/**
	 * These tags are used both when the tabs are added and in onClick's setCurrentTabByTag, so a
	 * tag changed in one place makes the bar click select nothing.
	 */
	public static final String TAB_PUBLISH = "publish";
	public static final String TAB_HOUSE = "house";
	public static final String TAB_ORDER = "order";
	public static final String TAB_MY = "my";
	private TabHost tabHost;

	private RelativeLayout homeTabLayout;
	private RelativeLayout searchTabLayout;
	private RelativeLayout orderTabLayout;
	private RelativeLayout settingTabLayout;

	private ImageView homeTabIcon;
	private ImageView searchTabIcon;
	private ImageView orderTabIcon;
	private ImageView settingTabIcon;

	private TextView homeTabText;
	private TextView searchTabText;
	private TextView orderTabText;
	private TextView settingTabText;
	/**
	 * Nothing in this class assigns tabFlag, so it keeps its default of 0 and initTabs always
	 * takes the branch that writes 1.
	 */
	private int tabFlag;// tab标记值

	/**
	 * Read on the main thread by handleBackKey, cleared by onResume and onClick; the only setter
	 * shown here is setExitFlag.
	 */
	boolean exitFlag = false;// 退出程序标识，默认为false

	/**
	 * Posted by startExitTimer 500 ms after a back press that did not exit; it is built with this
	 * activity so it can reach the activity's members.
	 */
	private Runnable exitRunnable = new EnableFlagRunnable(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.z_lease_index);
		initTabs();
		initViews();
		// Index 3 here and tab 3 below both refer to the fourth tab added in initTabs (TAB_MY), so
		// the bar highlight and the shown content agree on launch.
		highlightTab(3);
		tabHost.setCurrentTab(3);
	}

	/** 初始化tabpage */
	private void initTabs() {
		// getTabHost finds the TabHost in the layout set by setContentView, so initTabs must run
		// after that call.
		tabHost = this.getTabHost();
		Field field = null;
		// mCurrentTab is set to -2 so that addTab does not open the first tab right away
		try {
			// The field is looked up by name on the runtime class; if the lookup fails, field
			// stays null and only a stack trace is printed.
			field = tabHost.getClass().getDeclaredField("mCurrentTab");
			field.setAccessible(true);
			field.setInt(tabHost, -2);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

		// Add order fixes the indexes highlightTab uses: 0 publish, 1 house, 2 order, 3 my.
		tabHost.addTab(tabHost.newTabSpec(TAB_PUBLISH)
				.setIndicator("publish")
				.setContent(new Intent(this, LeasePulishIndexActivity.class)));

		// tab2:房源
		tabHost.addTab(tabHost.newTabSpec(TAB_HOUSE).setIndicator(TAB_HOUSE)
				.setContent(new Intent(this, LeaseResourceActivity.class)));

		// tab3:订单
		tabHost.addTab(tabHost.newTabSpec(TAB_ORDER).setIndicator(TAB_ORDER)
				.setContent(new Intent(this, LeaseOrderActivity.class)));

		// tab4:我的
		tabHost.addTab(tabHost.newTabSpec(TAB_MY).setIndicator(TAB_MY)
				.setContent(new Intent(this, LeaseMyActivity.class)));

		// Puts mCurrentTab back to a real index once all tabs exist; with tabFlag at 0 it becomes
		// 1, which differs from the 3 requested in onCreate, so that setCurrentTab call goes
		// ahead. If field is null, the exception is swallowed by the empty catch.
		try {
			if (tabFlag == 0)
				field.setInt(tabHost, 1);
			else
				field.setInt(tabHost, 0);
		} catch (Exception e) {

		}
	}

	/** 初始化Views */
	private void initViews() {
		// 获得tabpage中的控件对象
		homeTabLayout = (RelativeLayout) findViewById(R.id.z_rela_main_tabs_home);
		// Each whole bar cell (icon plus text) is the click target; onClick tells them apart by
		// view id.
		homeTabLayout.setOnClickListener(this);
		searchTabLayout = (RelativeLayout) findViewById(R.id.z_rela_main_tabs_search);
		searchTabLayout.setOnClickListener(this);
		orderTabLayout = (RelativeLayout) findViewById(R.id.z_rela_main_tabs_order);
		orderTabLayout.setOnClickListener(this);
		settingTabLayout = (RelativeLayout) findViewById(R.id.z_rela_main_tabs_sett);
		settingTabLayout.setOnClickListener(this);

		homeTabIcon = (ImageView) findViewById(R.id.z_img_main_tabs_home);
		searchTabIcon = (ImageView) findViewById(R.id.z_img_main_tabs_search);
		orderTabIcon = (ImageView) findViewById(R.id.z_img_main_tabs_order);
		settingTabIcon = (ImageView) findViewById(R.id.z_img_main_tabs_sett);
		homeTabText = (TextView) findViewById(R.id.z_tv_main_tabs_home);
		searchTabText = (TextView) findViewById(R.id.z_tv_main_tabs_search);
		orderTabText = (TextView) findViewById(R.id.z_tv_main_tabs_order);
		settingTabText = (TextView) findViewById(R.id.z_tv_main_tabs_sett);

	}

	/**
	 * @Title: highlightTab
	 * @Description: 设置不同的tab下图标和文字的显示
	 * @param index
	 */
	private void highlightTab(int index) {
		// Every icon and label is set back to its gray state first, so exactly one cell is blue
		// for indexes 0 to 3 and none for any other value.
		resetTabIcons();
		// Each case swaps only the matching cell's drawable to its blue variant and its text to
		// login_text_color; tab_normal is the unselected colour from resetTabIcons.
		switch (index) {
		case 0:
			homeTabIcon.setImageResource(R.drawable.z_publish_blue);
			homeTabText
					.setTextColor(getResources().getColor(R.color.login_text_color));
			break;
		case 1:
			searchTabIcon.setImageResource(R.drawable.homepage_blue);
			searchTabText.setTextColor(getResources().getColor(
					R.color.login_text_color));
			break;
		case 2:
			orderTabIcon.setImageResource(R.drawable.mycards_blue);
			orderTabText
					.setTextColor(getResources().getColor(R.color.login_text_color));
			break;
		case 3:
			settingTabIcon.setImageResource(R.drawable.setting_blue);
			settingTabText.setTextColor(getResources().getColor(
					R.color.login_text_color));
			break;
		}
	}

	/** 重置底部图标显示效果 */
	private void resetTabIcons() {
		homeTabIcon.setImageResource(R.drawable.z_publish_gray);
		searchTabIcon.setImageResource(R.drawable.homepage_gray);
		orderTabIcon.setImageResource(R.drawable.mycards_gray);
		settingTabIcon.setImageResource(R.drawable.setting_gray);
		homeTabText.setTextColor(getResources().getColor(R.color.tab_normal));
		searchTabText.setTextColor(getResources().getColor(R.color.tab_normal));
		orderTabText.setTextColor(getResources().getColor(R.color.tab_normal));
		settingTabText.setTextColor(getResources().getColor(R.color.tab_normal));
	}

	/**
	 * Only the first ACTION_DOWN of BACK with a repeat count of 0 is handled; returning true
	 * without calling super keeps the default back handling from finishing the activity, while
	 * every other key event goes to super.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean flag;
		// 如果是退出事件且按下
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) {
			handleBackKey();
			flag = true;
		} else {
			flag = super.dispatchKeyEvent(event);

		}

		return flag;
	}

	public void startExitTimer() {
		// A new HandlerThread is started for each call, so each back press that does not exit gets
		// its own short-lived thread.
		final HandlerThread handlerThread = new HandlerThread("doTask");
		handlerThread.start();
		Handler handler = new Handler(handlerThread.getLooper());
		handler.postDelayed(exitRunnable, 500);
		// Both runnables use the same 500 ms delay and are posted in this order, so exitRunnable
		// runs on the handler thread before the thread's looper is quit.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				handlerThread.quit();
			}
		}, 500);
	}

	/**
	 * Accessors used by handleBackKey, onResume and onClick.
	 */
	public boolean isExitFlag() {
		return exitFlag;
	}

	public void setExitFlag(boolean exitFlag) {
		this.exitFlag = exitFlag;
	}

	/**
	 * First press (flag false): toast plus timer. Press with flag true: moveTaskToBack(true) hides
	 * the task without finishing this activity.
	 */
	private void handleBackKey() {
		boolean isExit = isExitFlag();
		if (isExit) {
			moveTaskToBack(true);
		} else {
			CommonUtils.showToastByResId(getApplicationContext(),
					R.string.user_exit_tip);
			startExitTimer();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Clearing here means returning to this screen always needs a fresh first press before
		// back can send the task away.
		if (isExitFlag())
			setExitFlag(false);
	}

	@Override
	public void onClick(View v) {
		// Any tab switch also clears the flag, so a back press after a click starts the two-press
		// sequence again.
		if (isExitFlag()) {
			setExitFlag(false);
		}
		switch (v.getId()) {
		case R.id.z_rela_main_tabs_home:
			tabHost.setCurrentTabByTag(TAB_PUBLISH);
			highlightTab(0);
			break;
		case R.id.z_rela_main_tabs_search:
			tabHost.setCurrentTabByTag(TAB_HOUSE);
			highlightTab(1);
			break;
		case R.id.z_rela_main_tabs_order:
			tabHost.setCurrentTabByTag(TAB_ORDER);
			highlightTab(2);
			break;
		case R.id.z_rela_main_tabs_sett:
			tabHost.setCurrentTabByTag(TAB_MY);
			highlightTab(3);
			break;
		}

	}

}
