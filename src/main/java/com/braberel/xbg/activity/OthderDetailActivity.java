/*
 * Shows the other-detail layout, keeping the launch intent in a field, and on creation fades its
 * progress bar from 10% to full opacity over 100 ms, with EntryAnimationListener, given this
 * activity, receiving the animation's events.
 */
package com.braberel.xbg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.animation.AlphaAnimation;
import android.widget.ProgressBar;

import com.braberel.xbg.R;

public class OthderDetailActivity extends BaseActivity {
	
	Intent launchIntent;
	private ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		launchIntent=getIntent();
		setContentView(R.layout.other_detail);
		progressBar = (ProgressBar) this.findViewById(R.id.progress_othder_detail);
		startEntryAnimation();
	};
	
	/**
	 * 进度条淡入动画
	 */
	private void startEntryAnimation() {
		AlphaAnimation alphaAnim = new AlphaAnimation(0.1f, 1f);
		alphaAnim.setDuration(100);
		alphaAnim.setAnimationListener(new EntryAnimationListener(this));
		progressBar.startAnimation(alphaAnim);
	}
	

}
