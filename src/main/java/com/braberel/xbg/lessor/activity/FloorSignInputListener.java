/*
 * Confirms the floor and door-number dialog. Empty input shows a centered toast and keeps the
 * dialog open. Otherwise the trimmed text is written to the activity's houseNumText and the dialog
 * is closed.
 */
package com.braberel.xbg.lessor.activity;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import com.braberel.xbg.utils.CommonUtils;

class FloorSignInputListener implements View.OnClickListener {

    private final Dialog dialog;
    private final EditText textInput;
    final LeaseHouseBasicInfoActivity activity;

    FloorSignInputListener(LeaseHouseBasicInfoActivity activity, EditText textInput, Dialog dialog)
    {
        this.activity = activity;
        this.textInput = textInput;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view)
    {
        String s = textInput.getText().toString();
        // The empty check runs on the untrimmed text. Only a completely empty field is rejected
        // here.
        if (TextUtils.isEmpty(s))
        {
            CommonUtils.showCenteredToast(activity, "\u8F93\u5165\u697C\u5C42\u95E8\u724C\u53F7");
            return;
        } else
        {
            // The label is set before the dialog closes, so the new value is already shown when
            // the dialog goes away.
            activity.houseNumText.setText(s.trim());
            dialog.dismiss();
            return;
        }
    }
}
