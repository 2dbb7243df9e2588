/*
 * Dismisses the dialog it was built with when the clicked view fires, and does nothing else on the
 * click; the PriceRuleFragment is kept alongside it.
 */
package com.braberel.lessor.fragment;

import android.app.Dialog;
import android.view.View;

class DismissClickListener implements android.view.View.OnClickListener {
	
final PriceRuleFragment owner;
	
    private final Dialog dialog;

    DismissClickListener(PriceRuleFragment priceRuleFragment, Dialog dialog)
    {
      this.owner = priceRuleFragment;
      this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
      dialog.dismiss();
    }
  }
