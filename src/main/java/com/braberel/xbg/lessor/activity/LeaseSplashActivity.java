/*
 * Fades the splash image from 10% to full opacity over two seconds and hands the end of the fade
 * to SplashAnimationListener. goToLeaseIndex and goToXBG each open their screen and finish this
 * one, so Back does not return to the splash.
 */
package com.braberel.xbg.lessor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.braberel.xbg.R;
import com.braberel.xbg.activity.XBGActivity;

public class LeaseSplashActivity extends Activity {
    private ImageView splashImage;

    /**
     * Read from the appFlag extra, false when absent or when there is no intent.
     */
    boolean fromApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.z_lease_splash);

        splashImage = (ImageView) findViewById(R.id.z_lease_splash);

        Intent intent = getIntent();
        if (intent != null) {
            fromApp = intent.getBooleanExtra("appFlag", false);
        }

        startSplashAnimation();
    }

    private void startSplashAnimation() {
        AlphaAnimation alpha = new AlphaAnimation(0.1f, 1.0f);
        alpha.setDuration(2000);
        alpha.setAnimationListener(new SplashAnimationListener(this));

        splashImage.startAnimation(alpha);
    }

    final void goToLeaseIndex() {
        Intent intent = new Intent();
        intent.setClass(this, LeaseIndexActivity.class);
        startActivity(intent);

        // Finishing here keeps the splash out of the back stack.
        finish();
    }

    final void goToXBG() {
        Intent intent = new Intent();
        intent.setClass(this, XBGActivity.class);
        startActivity(intent);

        finish();
    }
}
