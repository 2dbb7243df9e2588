/*
 * Click handler for the first option of a profile dialog. When the dialog is showing, it closes
 * it, marks pending update type 2 and sends "1" under genderKey through UpdateProfileTask.
 */
package com.braberel.xbg.activity;

import android.app.Dialog;
import android.view.View;

/**
 *
 * 选项1点击事件
 *
 */
class ProfileUpdateOptionOneListener implements View.OnClickListener {

    final ProfileActivity activity;

    private final Dialog dialog;

    ProfileUpdateOptionOneListener(ProfileActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            // The update is sent only inside the isShowing check, so a second click after
            // dismissal sends nothing.
            activity.pendingUpdateType = 2;
            activity.new UpdateProfileTask().execute(new String[]{activity.genderKey, "1"});
        }
    }
}
