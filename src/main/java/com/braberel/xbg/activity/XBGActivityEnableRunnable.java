/*
 * Sets the activity's exitArmed flag to true when run and never clears it.
 */
package com.braberel.xbg.activity;

class XBGActivityEnableRunnable implements Runnable{

	final XBGActivity activity;
	XBGActivityEnableRunnable(XBGActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.exitArmed = true;
		
	}

}
