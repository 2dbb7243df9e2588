/*
 * Runnable that ticks once a second on the fragment's handler, counting down on the resend button
 * and reposting itself until countdown reaches zero.
 */
package com.braberel.xbg.fragment;

/**
 * 重发code
 * 
 *
 */
class ResendCodeCountdown implements Runnable {
    final SetNewPwdFragment fragment;
    
    ResendCodeCountdown(SetNewPwdFragment setNewPwdFragment) {
    	this.fragment = setNewPwdFragment;
    }
    
    @Override
    public void run() {
    	// Example starting at 3: shows 3, 2, 1 a second apart with the button disabled, then
    	// re-enables it and resets countdown to 60.
    	if (fragment.countdown > 0) {
    		fragment.refreshButton.setText(fragment.countdown + "秒后重发");
    		fragment.refreshButton.setEnabled(false);
    		fragment.countdown--;
    		fragment.handler.postDelayed(this, 1000);
    	} else {
    		fragment.refreshButton.setText("重新发送");
    		fragment.refreshButton.setEnabled(true);
    		fragment.countdown = 60;
    	}
    }
}
