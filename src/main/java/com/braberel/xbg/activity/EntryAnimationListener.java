package com.braberel.xbg.activity;

import android.content.Intent;
import android.view.animation.Animation;

/**
 * When the progress fade ends, opens the detail screen for the room OthderDetailActivity was
 * started with (its extras are passed on) and closes OthderDetailActivity.
 */
class EntryAnimationListener implements Animation.AnimationListener {

	final OthderDetailActivity activity;

	EntryAnimationListener(OthderDetailActivity activity) {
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
		Intent intent = new Intent(activity, SearchDetailActivity.class);
		intent.putExtras(activity.launchIntent);
		activity.startActivity(intent);
		activity.finish();
	}
}
