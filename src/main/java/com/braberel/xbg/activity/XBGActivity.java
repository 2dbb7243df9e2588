/*
 * Hosts the four main tabs in a TabActivity and draws its own bottom bar. onCreate builds the tab
 * specs, looks up the bar's layouts, icons and labels, and marks tab 0 as selected. A bar click
 * switches the TabHost by tag and recolours the bar through selectTab. The order tab instead opens
 * login when the user is not logged in, and onActivityResult then completes the switch. Back is
 * handled as a press-twice exit that moves the task to the background. The current instance and
 * the bar views are static and are cleared in onDestroy.
 */
package com.braberel.xbg.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.braberel.xbg.App;
import com.braberel.xbg.R;
import com.braberel.xbg.utils.CommonUtils;

public class XBGActivity extends TabActivity implements View.OnClickListener {

    public static final int KEY_CODE_BACK = KeyEvent.KEYCODE_BACK;

    /**
     * Static bar views are set in initViews and cleared in onDestroy only by the instance that
     * owns them.
     */
    private static RelativeLayout tabHomeLayout;
    private static RelativeLayout tabSearchLayout;
    private static RelativeLayout tabOrderLayout;
    private static RelativeLayout tabSettingsLayout;

    private static ImageView tabHomeIcon;
    private static ImageView tabSearchIcon;
    private static ImageView tabOrderIcon;
    private static ImageView tabSettingsIcon;

    private static TextView tabHomeLabel;
    private static TextView tabSearchLabel;
    private static TextView tabOrderLabel;
    private static TextView tabSettingsLabel;


    private TabHost tabHost;
    /**
     * setCurrentTabByTag finds tabs by these exact strings, so the specs and every bar click must
     * use the same values.
     */
    public final String tagIndex = "index";
    public final String tagSearch = "search";
    public final String tagOrder = "order";
    public final String tagSettings = "settings";

    private static XBGActivity instance;

    /**
     * Matched in onActivityResult to recognise the login screen's result.
     */
    private final int REQUEST_CODE_LOGIN = 4179;
    /**
     * While true, the next back press sends the app to the background; onResume and any bar click
     * reset it to false.
     */
    boolean exitArmed = false;
    /**
     * Posted by scheduleExitReset 500 ms after an unarmed back press.
     */
    private Runnable resetExitTask = new XBGActivityEnableRunnable(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_tabs_layout);
        // instance must be set before selectTab, because resetTabColors reads resources through
        // the static instance.
        instance = this;
        initTabs();
        // initViews must run before selectTab, which uses the icons and labels it looks up.
        initViews();
        selectTab(0);
    }

    /**
     * Returns the instance last set in onCreate, or null if none is set.
     */
    public static XBGActivity getInstance() {
        return instance;
    }

    private void initTabs() {
        tabHost = getTabHost();
        // The order of addTab gives the indices 0 to 3 that selectTab uses; each tab's content is
        // the activity started from its intent.
        tabHost.addTab(tabHost.newTabSpec(tagIndex).setIndicator(tagIndex).setContent(new Intent(this, HomeActivity.class)));
        tabHost.addTab(tabHost.newTabSpec(tagSearch).setIndicator(tagSearch).setContent(new Intent(this, SearchActivity.class)));
        tabHost.addTab(tabHost.newTabSpec(tagOrder).setIndicator(tagOrder).setContent(new Intent(this, OrderListActivity.class)));
        tabHost.addTab(tabHost.newTabSpec(tagSettings).setIndicator(tagSettings).setContent(new Intent(this, MyActivity.class)));
    }

    private void initViews() {
        tabHomeLayout = (RelativeLayout) findViewById(R.id.rela_main_tabs_home);
        tabHomeLayout.setOnClickListener(this);
        tabSearchLayout = (RelativeLayout) findViewById(R.id.rela_main_tabs_search);
        tabSearchLayout.setOnClickListener(this);
        tabOrderLayout = (RelativeLayout) findViewById(R.id.rela_main_tabs_order);
        tabOrderLayout.setOnClickListener(this);
        tabSettingsLayout = (RelativeLayout) findViewById(R.id.rela_main_tabs_sett);
        tabSettingsLayout.setOnClickListener(this);
        tabHomeIcon = (ImageView) findViewById(R.id.img_main_tabs_home);
        tabSearchIcon = (ImageView) findViewById(R.id.img_main_tabs_search);
        tabOrderIcon = (ImageView) findViewById(R.id.img_main_tabs_order);
        tabSettingsIcon = (ImageView) findViewById(R.id.img_main_tabs_sett);
        tabHomeLabel = (TextView) findViewById(R.id.tv_main_tabs_home);
        tabSearchLabel = (TextView) findViewById(R.id.tv_main_tabs_search);
        tabOrderLabel = (TextView) findViewById(R.id.tv_main_tabs_order);
        tabSettingsLabel = (TextView) findViewById(R.id.tv_main_tabs_sett);
    }



    /**
     * Every tab is first reset to gray, then the one at index 0 to 3 is highlighted; any other
     * index leaves all four gray.
     */
    private void selectTab(int tab) {
        resetTabColors();

        switch (tab) {
            case 0:
                tabHomeIcon.setImageResource(R.drawable.homepage_blue);
                tabHomeLabel.setTextColor(getResources().getColor(R.color.login_text_color));
                break;
            case 1:
                tabSearchIcon.setImageResource(R.drawable.account_blue);
                tabSearchLabel.setTextColor(getResources().getColor(R.color.login_text_color));
                break;
            case 2:
                tabOrderIcon.setImageResource(R.drawable.mycards_blue);
                tabOrderLabel.setTextColor(getResources().getColor(R.color.login_text_color));
                break;
            case 3:
                tabSettingsIcon.setImageResource(R.drawable.setting_blue);
                tabSettingsLabel.setTextColor(getResources().getColor(R.color.login_text_color));
                break;
        }

    }

    private void resetTabColors() {
        tabHomeIcon.setImageResource(R.drawable.homepage_gray);
        tabSearchIcon.setImageResource(R.drawable.account_gray);
        tabOrderIcon.setImageResource(R.drawable.mycards_gray);
        tabSettingsIcon.setImageResource(R.drawable.setting_gray);

        // Colours come through the static instance rather than this, so instance must be non-null
        // whenever this runs.
        tabHomeLabel.setTextColor(instance.getResources().getColor(R.color.tab_normal));
        tabSearchLabel.setTextColor(instance.getResources().getColor(R.color.tab_normal));
        tabOrderLabel.setTextColor(instance.getResources().getColor(R.color.tab_normal));
        tabSettingsLabel.setTextColor(instance.getResources().getColor(R.color.tab_normal));
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent dispatchKeyEvent) {
        boolean handled = false;
        // Only the first down event of a back press is consumed; repeats while the key is held and
        // all other keys go to the default dispatch.
        if (dispatchKeyEvent.getKeyCode() == KEY_CODE_BACK && dispatchKeyEvent.getAction() == KeyEvent.ACTION_DOWN && dispatchKeyEvent.getRepeatCount() == 0) {
            handled = true;
            // press back
            handleBackPress();
        } else {
            handled = super.dispatchKeyEvent(dispatchKeyEvent);
        }
        return handled;
    }

    /**
     * 重复点击退出事件封装
     */
    public void scheduleExitReset() {
        // resetExitTask runs on the UI thread 500 ms later.
        Handler handler = new Handler(Looper.getMainLooper());
        // Each unarmed back press posts another copy, so several resets can be pending at once.
        handler.postDelayed(resetExitTask, 500);
    }

    /**
     * 是否是退出操作
     */
    public boolean isExitArmed() {
        return exitArmed;
    }

    /**
     * 设置退出标示
     */
    public void setExitArmed(boolean isExit) {
        exitArmed = isExit;
    }

    private void handleBackPress() {
        // While exitArmed is false, a back press only shows the exit tip and schedules
        // resetExitTask; while true, it moves the task to the back.
        if (!isExitArmed()) {
            CommonUtils.showToastByResId(getApplicationContext(), R.string.user_exit_tip);
            scheduleExitReset();
        } else {
            // moveTaskToBack keeps the activity and its tabs alive in the background rather than
            // finishing them.
            moveTaskToBack(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to the screen disarms the exit, so the next back press shows the tip again.
        if (isExitArmed()) {
            setExitArmed(false);
        }
    }

    @Override
    public void onClick(View v) {
        if(isExitArmed()) {
            setExitArmed(false); //防止误退出应用
        }
        // Only the four bar layouts are matched; clicks from any other view id only clear
        // exitArmed.
        switch (v.getId()) {
            case R.id.rela_main_tabs_home:
                tabHost.setCurrentTabByTag(tagIndex);
                selectTab(0);
                break;
            case R.id.rela_main_tabs_search:
                tabHost.setCurrentTabByTag(tagSearch);
                selectTab(1);
                break;
            case R.id.rela_main_tabs_order:
                // When App.getInstance().isLogin() is false, the order tab stays hidden and login opens instead.
                // onActivityResult switches to the order tab on RESULT_OK.
                if(App.getInstance().isLogin()) {
                    tabHost.setCurrentTabByTag(tagOrder);
                    selectTab(2);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(this, LoginActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_LOGIN);
                    this.overridePendingTransition(R.anim.in_right, R.anim.out_left);
                }
                break;
            case R.id.rela_main_tabs_sett:
                tabHost.setCurrentTabByTag(tagSettings);
                selectTab(3);
                break;
        }
    }

    /**
     * 供外部调用，显示订单页面
     */
    public void showOrderTab(){
        // tabHost may still be null if this runs before initTabs, so it is fetched here; selectTab
        // still needs initViews to have run.
        if (tabHost == null) {
            tabHost = getTabHost();
        }
        tabHost.setCurrentTabByTag(tagOrder);
        selectTab(2);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only when this is the current instance, so the destroy of an older activity
        // cannot null the views of a newer one.
        if (instance == this) {
            instance = null;
            tabHomeLayout = null;
            tabSearchLayout = null;
            tabOrderLayout = null;
            tabSettingsLayout = null;
            tabHomeIcon = null;
            tabSearchIcon = null;
            tabOrderIcon = null;
            tabSettingsIcon = null;
            tabHomeLabel = null;
            tabSearchLabel = null;
            tabOrderLabel = null;
            tabSettingsLabel = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK login result switches to the orders tab; a cancelled login leaves the
        // current tab and bar unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_LOGIN) {
                tabHost.setCurrentTabByTag(tagOrder);
                selectTab(2);
            }
        }
    }
}
