/*
 * Drives the resend countdown on the verification-code button. Each run shows the remaining
 * seconds, keeps the button disabled and reposts itself one second later through the activity's
 * handler. At zero it re-enables the button and resets the count to 60.
 */
package com.braberel.xbg.activity;

/**
 * 验证码倒数定时
 *
 */
class RegisterCountdownTask implements Runnable {

    final RegisterActivity activity;

    RegisterCountdownTask(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.countdownSeconds > 0) {
            activity.validCodeButton.setText(activity.countdownSeconds + "秒后重发");
            activity.validCodeButton.setEnabled(false);
            activity.countdownSeconds--;
            // From 60 the button reads 60 down to 1 over 60 runs; the 61st run finds 0 and stops
            // reposting.
            activity.handler.postDelayed(this, 1000);
        } else {
            activity.validCodeButton.setText("重新发送");
            activity.validCodeButton.setEnabled(true);
            activity.countdownSeconds = 60;
        }
    }
}
