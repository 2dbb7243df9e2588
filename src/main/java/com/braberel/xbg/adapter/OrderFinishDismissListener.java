/*
 * Handles a dialog button click by closing the dialog without starting any order task.
 */
package com.braberel.xbg.adapter;

import android.app.Dialog;
import android.view.View;

class OrderFinishDismissListener implements View.OnClickListener {
	  final OrderFinishAdapter adapter;
	  private final Dialog dialog;
	  
	  OrderFinishDismissListener(OrderFinishAdapter adapter, Dialog dialog) {
		  this.adapter = adapter;
		  this.dialog = dialog;
	  }

	  @Override 
	  public void onClick(View v) {
		  // A null or already hidden dialog is left alone, so repeated taps do nothing.
		  if (dialog != null && dialog.isShowing()) {
			  dialog.dismiss();
		  }
	  }
  }
