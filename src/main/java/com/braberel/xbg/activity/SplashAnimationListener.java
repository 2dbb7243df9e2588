package com.braberel.xbg.activity;

import android.view.animation.Animation;

/**
 * When the splash fade ends, starts WelcomeActivity's version check, which then leads on to the
 * guide or to an update dialog.
 */
class SplashAnimationListener implements Animation.AnimationListener {

	final WelcomeActivity activity;

	SplashAnimationListener(WelcomeActivity activity) {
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
		activity.new UpdateTask().execute();
	}
}
