/*
 * Validates the text typed into an input dialog for one of the house's basic fields. If the text
 * is valid, it is stored on the activity, shown with a fixed suffix, and the dialog closes. The
 * type chosen at construction picks the field, and any failed check shows a centered toast while
 * the dialog stays open. Type 2 reads two inputs, with secondTextInput as the lower bound and
 * textInput as the upper. Types 1, 3 and 4 read only textInput, and any other type does nothing.
 */
package com.braberel.xbg.lessor.activity;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import com.braberel.xbg.utils.CommonUtils;

class HouseFieldInputListener implements View.OnClickListener {

    private final Dialog dialog;
    final LeaseHouseBasicInfoActivity activity;
    private final EditText secondTextInput;
    private final EditText textInput;
    private final int type;

    HouseFieldInputListener(LeaseHouseBasicInfoActivity activity, int i, EditText textInput, Dialog dialog, EditText secondTextInput)
    {
        this.activity = activity;
        type = i;
        this.textInput = textInput;
        this.dialog = dialog;
        this.secondTextInput = secondTextInput;
    }

    // type 1: area, 2: occupancy range, 3: floor, 4: workstation count
    @Override
    public void onClick(View view)
    {
// The labeled block lets type 2 break out to the range check below it. Types 1, 3 and 4 return
// inside the block.
label0:
        {
            if (type == 1)
            {
                // resourceArea is assigned before the empty check, so an empty input that gets
                // rejected still overwrites it.
                activity.resourceArea = textInput.getText().toString();
                if (TextUtils.isEmpty(activity.resourceArea))
                {
                    CommonUtils.showCenteredToast(activity, "\u8F93\u5165\u8D44\u6E90\u9762\u79EF");
                    return;
                } else
                {
                    // For an input of " 120 " the label shows 120 followed by two fixed suffix
                    // strings.
                    activity.areaText.setText((new StringBuilder(String.valueOf(activity.resourceArea.trim()))).append("\u5E73\u65B9").append("(\u33A1)").toString());
                    dialog.dismiss();
                    return;
                }
            }
            if (type == 2)
                break label0;
            if (type == 3)
            {
                String s = textInput.getText().toString();
                if (TextUtils.isEmpty(s))
                {
                    CommonUtils.showCenteredToast(activity, "\u8F93\u5165\u8D44\u6E90\u6240\u5728\u697C\u5C42");
                    return;
                }
                // Both values go through Integer.valueOf, so non-numeric text throws
                // NumberFormatException instead of showing a toast. With buildingFloors "10", an
                // input of 12 is rejected and 8 is accepted.
                if (Integer.valueOf(s).intValue() > Integer.valueOf(activity.buildingFloors).intValue())
                {
                    CommonUtils.showCenteredToast(activity, "\u8D44\u6E90\u6240\u5728\u697C\u5C42\u4E0D\u80FD\u5927\u4E8E\u603B\u697C\u5C42");
                    return;
                } else
                {
                    // floor is written only after both checks pass, unlike resourceArea and
                    // resourceNum, which are written before their empty check.
                    activity.floor = s;
                    activity.floorText.setText((new StringBuilder(String.valueOf(activity.floor))).append("\u697C").toString());
                    dialog.dismiss();
                    return;
                }
            }
            if (type == 4)
            {
                // resourceNum is assigned before the empty check, so an empty input still
                // overwrites it.
                activity.resourceNum = textInput.getText().toString();
                if (TextUtils.isEmpty(activity.resourceNum))
                {
                    CommonUtils.showCenteredToast(activity, "\u8F93\u5165\u5DE5\u4F4D\u6570\u91CF");
                    return;
                } else
                {
                    activity.workcountText.setText((new StringBuilder(String.valueOf(activity.resourceNum.trim()))).append("\u4E2A").toString());
                    dialog.dismiss();
                    return;
                }
            }
            // A type outside 1 to 4 returns here without a toast, and the dialog stays open.
            return;
        }
        // For type 2, the lower bound comes from secondTextInput and the upper bound from
        // textInput.
        String s1 = secondTextInput.getText().toString();
        String s2 = textInput.getText().toString();
        if (TextUtils.isEmpty(s1))
        {
            CommonUtils.showCenteredToast(activity, "\u8F93\u5165\u5BB9\u7EB3\u4EBA\u6570\u4E0B\u9650");
            return;
        }
        if (TextUtils.isEmpty(s2))
        {
            CommonUtils.showCenteredToast(activity, "\u8F93\u5165\u5BB9\u7EB3\u4EBA\u6570\u4E0A\u9650");
            return;
        }
        // The lower bound must be at least 1 and the upper at least the lower. The pair 2 and 10
        // passes and shows "2-10" plus a suffix, 5 and 3 is rejected, and equal bounds such as 4
        // and 4 are accepted. Non-numeric text throws NumberFormatException.
        if (Integer.valueOf(s1).intValue() < 1)
        {
            CommonUtils.showCenteredToast(activity, "\u5BB9\u7EB3\u4EBA\u6570\u81F3\u5C11\u4E3A1\u4EBA");
            return;
        }
        if (Integer.valueOf(s2).intValue() < Integer.valueOf(s1).intValue())
        {
            CommonUtils.showCenteredToast(activity, "\u8F93\u5165\u6B63\u786E\u7684\u5BB9\u7EB3\u4EBA\u6570\u533A\u95F4");
            return;
        } else
        {
            activity.galleryfulLower = s1;
            activity.galleryfulUpper = s2;
            activity.occupancyText.setText((new StringBuilder(String.valueOf(activity.galleryfulLower.trim()))).append("-").append(activity.galleryfulUpper.trim()).append("\u4EBA").toString());
            dialog.dismiss();
            return;
        }
    }
}
