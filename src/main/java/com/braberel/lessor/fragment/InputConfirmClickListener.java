/*
 * Confirms a value typed into a price rule dialog. It reads one of two inputs, stores the text in
 * the PriceRuleFragment field picked by fieldId, shows it with a suffix in the target view and
 * dismisses the dialog. Empty input keeps the dialog open and shows a toast asking for fieldName.
 */
package com.braberel.lessor.fragment;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.braberel.xbg.utils.CommonUtils;

class InputConfirmClickListener implements android.view.View.OnClickListener {
final PriceRuleFragment owner;
	
    private final int inputIndex;
    private final EditText firstInput;
    private final EditText secondInput;
    private final String fieldName;
    private final int fieldId;
    private final TextView targetView;
    private final String suffix;
    private final Dialog dialog;

    InputConfirmClickListener(PriceRuleFragment priceRuleFragment,int inputIndex,EditText firstInput,EditText secondInput,String fieldName,int fieldId,TextView targetView,String suffix,Dialog dialog)
    {
      this.owner = priceRuleFragment;
      this.inputIndex = inputIndex;
      this.firstInput = firstInput;
      this.secondInput = secondInput;
      this.fieldName = fieldName;
      this.fieldId = fieldId;
      this.targetView = targetView;
      this.suffix = suffix;
      this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
      String input ;
      // inputIndex 0 reads the first input; any other value reads the second.
      if (inputIndex == 0) input = firstInput.getText().toString();
      else {
        input = secondInput.getText().toString();
      }
      // Only an empty string is rejected here, so text made only of spaces passes this check.
      if (!TextUtils.isEmpty(input)) {
        // Ids 1 to 6 map to the day, month and hour prices, then the day, month and hour minimums.
        // Any other id stores nothing but still updates the view and closes the dialog.
        switch (fieldId) {
        case 1:owner.dayRentalPrice = input; break;
        case 2:owner.monthRentalPrice = input; break;
        case 3:owner.hourRentalPrice = input; break;
        case 4:owner.dayRentalMin = input; break;
        case 5:owner.monthRentalMin = input; break;
        case 6:owner.hourRentalMin = input;
        }
        // The field keeps the raw text while the view shows it trimmed. For example, input " 30 "
        // with suffix " per day" shows "30 per day".
        targetView.setText(input.trim() + suffix);
        dialog.dismiss();
      } else {
        CommonUtils.showCenteredToast(owner.getActivity(), "请输入" + fieldName);
      }
    }
  }
