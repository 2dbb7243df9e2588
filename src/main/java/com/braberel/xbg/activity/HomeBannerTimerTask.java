/*
 * Runs on the timer's thread and posts a message with code 0 to the activity's handler, so the
 * banner change happens on the UI thread.
 */
package com.braberel.xbg.activity;

import android.os.Message;

import java.util.TimerTask;

class HomeBannerTimerTask extends TimerTask {

	final HomeActivity activity;
	HomeBannerTimerTask(HomeActivity activity){
		super();
		this.activity = activity;
	}
	
	@Override
	public void run() {  
        Message mMessage = new Message();  
        mMessage.what = 0;
        activity.handler.sendMessage(mMessage);  
    }
}
