/*
 * Drives the verification code resend countdown in LeaseRegisterFragment on either the company or
 * the person button. Each run with seconds left shows the count on a disabled button, decrements
 * and reposts itself after 1000 ms. The run at zero shows the resend text, re-enables the button
 * and resets the count to 60.
 */
package com.braberel.lessor.fragment;

//计时器
class RegisterCountdownTask implements Runnable {

final LeaseRegisterFragment fragment;

      RegisterCountdownTask(LeaseRegisterFragment leaseRegisterFragment)
      {
         this.fragment =  leaseRegisterFragment;
      }
    @Override
    public void run() {
        if (fragment.countdownSeconds > 0) {
            // company is read on every run, so changing it mid-countdown moves the display to the
            // other button and leaves the first one disabled.
            if (fragment.company) {
                fragment.companyValidCodeButton.setText(fragment.countdownSeconds + "秒后重发");
                fragment.companyValidCodeButton.setEnabled(false);
            } else {
                fragment.personValidCodeButton.setText(fragment.countdownSeconds + "秒后重发");
                fragment.personValidCodeButton.setEnabled(false);
            }
            fragment.countdownSeconds--;
            fragment.handler.postDelayed(this, 1000);
        } else {
            if (fragment.company) {
                fragment.companyValidCodeButton.setText("重新发送");
                fragment.companyValidCodeButton.setEnabled(true);
            } else {
                fragment.personValidCodeButton.setText("重新发送");
                fragment.personValidCodeButton.setEnabled(true);
            }
            // Reset here so the next countdown begins again from 60.
            fragment.countdownSeconds = 60;
        }
    }
}
