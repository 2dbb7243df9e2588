package com.braberel.xbg.lessor.activity;

import android.view.animation.Animation;

/**
 * When the splash fade ends, goes to the lessor home if the splash was opened from within the app
 * (extra appFlag), otherwise to the tenant main screen.
 */
class SplashAnimationListener implements Animation.AnimationListener {

	final LeaseSplashActivity activity;

	SplashAnimationListener(LeaseSplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (activity.fromApp) {
			activity.goToLeaseIndex();
		} else {
			activity.goToXBG();
		}
	}
}
