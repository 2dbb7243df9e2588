/*
 * Handles a dialog button click by closing the dialog without starting any order task.
 */
package com.braberel.xbg.adapter;

import android.app.Dialog;
import android.view.View;

class OrderConfirmDismissListener implements View.OnClickListener {
	  final OrderConfirmAdapter adapter;
	  private final Dialog dialog;
	  
	  OrderConfirmDismissListener(OrderConfirmAdapter adapter, Dialog dialog) {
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
