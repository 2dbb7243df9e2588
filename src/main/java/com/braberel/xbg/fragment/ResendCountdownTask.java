/*
 * Drives the resend button countdown on RegisterFragment. It re-posts itself every second through
 * the fragment's handler, and it reads and updates the fragment's countdown field.
 */
package com.braberel.xbg.fragment;

class ResendCountdownTask implements Runnable {
	final RegisterFragment fragment;

	ResendCountdownTask(RegisterFragment paramRegisterFragment){
		this.fragment = paramRegisterFragment;
	}

	public void run(){
		// Starting from 3, three runs show 3, 2 and 1 with the button disabled. The fourth run
		// sees 0, re-enables the button and resets the count to 60 for the next send.
		if (this.fragment.countdown > 0) {
			this.fragment.validCodeButton.setText(
					this.fragment.countdown + "秒后重发");
			this.fragment.validCodeButton.setEnabled(false);
			RegisterFragment localregister = this.fragment;
			localregister.countdown = (-1 + this.fragment.countdown);
			this.fragment.handler.postDelayed(this, 1000L);
		} else {
			this.fragment.validCodeButton.setText("重新发送");
			this.fragment.validCodeButton.setEnabled(true);
			this.fragment.countdown = 60;
		}
	}
}
