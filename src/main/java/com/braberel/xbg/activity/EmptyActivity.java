/*
 * Declares an activity with no behaviour beyond what Activity provides.
 */
package com.braberel.xbg.activity;

import android.app.Activity;

public class EmptyActivity extends Activity {
}
