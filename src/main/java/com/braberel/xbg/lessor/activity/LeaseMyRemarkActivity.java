/*
 * Shows the lessor's reviews on two pages, pending replies and replied, each a full child activity
 * embedded in this one. A LocalActivityManager starts both children, and their window decor views
 * become the pages of a ViewPager, while a TabHost supplies the tab headers with both tabs
 * pointing at the same empty activity. Page-change and tab-change listeners are attached, each
 * given this activity. Resume, pause and destroy are forwarded to the manager, and a returning
 * request with code 804 makes the pending-reply child reload.
 */
package com.braberel.xbg.lessor.activity;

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
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.braberel.xbg.R;
import com.braberel.xbg.activity.EmptyActivity;

import java.util.ArrayList;
import java.util.List;

public class LeaseMyRemarkActivity extends Activity implements View.OnClickListener{
	private Context context=null;
	/**
	 * Created in initTabs during onCreate; the lifecycle overrides use it with no null check, so
	 * that order must hold.
	 */
	private LocalActivityManager activityManager = null; 
	TabHost tabHost=null;  
	ViewPager viewPager=null;  
	private List<View>  pages;
	private LinearLayout contentLayout;
	private TextView titleView;
	private Button backButton;
	/**
	 * Set only in onActivityResult, from the pending-reply child's static accessor.
	 */
	private LeaseRemarkUnActivity unReplyActivity;
	LeaseRemarkFinishActivity  finishActivity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myremark);
		initViews(savedInstanceState);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Children are resumed and paused with the parent; isFinishing tells them whether the
		// parent is going away.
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
	
	private void initViews(Bundle savedInstanceState){
		contentLayout = (LinearLayout) findViewById(R.id.lay_myremark);
		// The content layout is hidden here and nothing in this class shows it again.
		contentLayout.setVisibility(View.GONE);
		backButton = (Button) findViewById(R.id.btn_title_left);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.tv_top_title);
		titleView.setText("\u6211\u7684\u70b9\u8bc4");
		initTabs(savedInstanceState);
	}
	/**
	 * 我的点评
	 */
	private void initTabs(Bundle savedInstanceState){
		context=this;
		viewPager=(ViewPager)findViewById(R.id.remark_viewpager);  
	    pages=new ArrayList<View>();  
	     
	    // Must be created and given the saved state through dispatchCreate before any child is
	    // started; true selects single mode, where at most one child is kept resumed.
	    activityManager = new LocalActivityManager(this, true); 
	    activityManager.dispatchCreate(savedInstanceState);
	    
	    // 待回复页面
	    Intent intent=new Intent(context, LeaseRemarkUnActivity.class);  
		// Page order matters: index 0 is the pending list and index 1 the replied list, matching
		// the order the tabs are added, and the ids A and B are reused as tab tags.
		View view=startTabView("A", intent);  
	    pages.add(view); 
	    // 已回复页面
	    Intent posIntent=new Intent(context, LeaseRemarkFinishActivity.class);  
		View posView=startTabView("B", posIntent);  
	    pages.add(posView); 
	     
	    
	    tabHost=(TabHost)findViewById(R.id.tabhost);
	    tabHost.setup();
	    // The manager is handed to the tab host because tab contents given as intents are launched
	    // through it.
	    tabHost.setup(activityManager);
	    
	    RelativeLayout unTab = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.tabwidget, null); 
		TextView unTitleTV = (TextView) unTab.findViewById(R.id.tv_title); 
		unTitleTV.setText("\u5f85\u56de\u590d");
		RelativeLayout finishTab = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.tabwidget, null); 
		TextView finishTitleTV = (TextView) finishTab.findViewById(R.id.tv_title); 
		finishTitleTV.setText("\u5df2\u56de\u590d");
		// Both tabs get the same EmptyActivity content, so the tab host only draws headers while
		// the real lists live in the pager pages.
		Intent emptyIntent=new Intent(context, EmptyActivity.class); 
	    tabHost.addTab(tabHost.newTabSpec("A").setIndicator(unTab).setContent(emptyIntent));  
	    tabHost.addTab(tabHost.newTabSpec("B").setIndicator(finishTab).setContent(emptyIntent));  
	    
	    viewPager.setAdapter(new ViewPagerAdapter(pages));  
	    
	    viewPager.setOnPageChangeListener(new RemarkPageChangeListener((LeaseMyRemarkActivity)context)); 
	    tabHost.setOnTabChangedListener(new RemarkTabChangeListener(
	    		(LeaseMyRemarkActivity) context));
	}
	
   
    
	
	/**
	 * Serves a fixed list of prebuilt views through the older View-container callbacks; each
	 * page's view is also its key object, which is why isViewFromObject compares by identity.
	 */
	private class ViewPagerAdapter extends PagerAdapter{  
	    
	    private List<View> pages;  
	      
	    /** 
	     * @param pages 页面模块 
	     */  
	    private ViewPagerAdapter(List<View> pages){  
	        this.pages=pages;  
	    }  
	    /**
	     * Detaches the page's view when the pager drops it; the view stays in the list, so
	     * instantiateItem can add it back later.
	     */
	    @Override  
	    public void destroyItem(View container, int position, Object object) {  
	        ((ViewPager)container).removeView(pages.get(position));  
	    }  
	    @Override  
	    public void finishUpdate(View container) {  
	      
	    }  
	    @Override  
	    public int getCount() {  
	        return pages.size();  
	    }  
	    @Override  
	    public Object instantiateItem(View container, int position) {  
	        ((ViewPager)container).addView(pages.get(position));  
	        return pages.get(position);  
	    }  
	    @Override  
	    public boolean isViewFromObject(View view, Object object) {  
	        return view==object;  
	    }  
	    @Override  
	    public void restoreState(Parcelable state, ClassLoader loader) {  
	      
	    }  
	    /**
	     * No adapter state is saved or restored across recreation.
	     */
	    @Override  
	    public Parcelable saveState() {  
	        return null;  
	    }  
	    @Override  
	    public void startUpdate(View container) {  
	      
	    }  
	     
	}  
	
	/**
	 * Starts, or brings back, the child registered under the id and returns the root view of its
	 * window for use as a page.
	 */
	private View startTabView(String id, Intent intent) {  
		final Window window = activityManager.startActivity(id, intent);  
		final View view = window.getDecorView();  
			  return view;  
	}
	
	/**
     * 再次点评后刷新
     */
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Only code 804 triggers a reload, and the accessor's result is null-checked before use;
		// other codes are ignored.
		case 804:
			unReplyActivity = LeaseRemarkUnActivity.getInstance();
			if (unReplyActivity != null) {
				unReplyActivity.loadRemarks();
			}
			break;
		default:
			break;
		}
	}
    @Override
	public void onClick(View view) {
		// Only the title back button is handled; it finishes this screen, after which onDestroy
		// tears the children down.
		switch (view.getId()) {
		case R.id.btn_title_left:
			finish();
			break;
		}
	}
}
