/*
 * Confirms the text dialog for either the resource name or its title. Blank input shows a centered
 * toast and keeps the dialog open. Otherwise the trimmed text goes to nameText when type is 1, or
 * to titleText for any other type, and the dialog closes.
 */
package com.braberel.xbg.lessor.activity;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import com.braberel.xbg.utils.CommonUtils;

class ResourceNameInputListener implements View.OnClickListener {

    private final Dialog dialog;
    final LeaseHouseBasicInfoActivity activity;
    private final EditText textInput;
    private final int type;

    ResourceNameInputListener(LeaseHouseBasicInfoActivity activity, EditText textInput, int i, Dialog dialog)
    {
        this.activity = activity;
        this.textInput = textInput;
        type = i;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view)
    {
        String s = textInput.getText().toString();
        // Trimming before the check means input made only of spaces is rejected as well as an
        // empty field.
        if (TextUtils.isEmpty(s.trim()))
        {
            LeaseHouseBasicInfoActivity leaseActivity = activity;
            String s1;
            // type 1 edits the resource name, otherwise the title
            if (type == 1)
                s1 = "\u8F93\u5165\u8D44\u6E90\u540D\u79F0";
            else
                s1 = "\u8F93\u5165\u8D44\u6E90\u6807\u9898";
            // The toast text depends on the type, so the message matches the field being edited.
            CommonUtils.showCenteredToast(leaseActivity, s1);
            return;
        }
        // The same type test picks the target label. Any type other than 1, such as 2, writes to
        // titleText.
        if (type == 1)
            activity.nameText.setText(s.trim());
        else
            activity.titleText.setText(s.trim());
        dialog.dismiss();
    }
}
