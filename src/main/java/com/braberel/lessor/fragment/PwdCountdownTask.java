/*
 * Runs the resend countdown on the LeaseSetNewPwdFragment button. While seconds remain, each run
 * shows the count, keeps the button disabled, decrements and reposts itself on the fragment's
 * handler one second later. At zero it re-enables the button and resets the count to 60.
 */
package com.braberel.lessor.fragment;

//计时器
class PwdCountdownTask implements Runnable {

final LeaseSetNewPwdFragment fragment;

      PwdCountdownTask(LeaseSetNewPwdFragment leaseSetNewPwdFragment)
      {
         this.fragment =  leaseSetNewPwdFragment;
      }

    @Override
    public void run() {
        // Example: starting from 60, the button reads 60 down to 1 over about a minute, and the
        // 61st run re-enables it.
        if (fragment.countdownSeconds > 0) {
            fragment.refreshCodeButton.setText(fragment.countdownSeconds + "秒后重发");
            fragment.refreshCodeButton.setEnabled(false);
            fragment.countdownSeconds--;
            fragment.handler.postDelayed(this, 1000);
        } else {
            fragment.refreshCodeButton.setText("重新发送");
            fragment.refreshCodeButton.setEnabled(true);
            fragment.countdownSeconds = 60;
        }
    }
}
