/*
 * Full-screen popup with take, pick and cancel buttons. The caller's click listener handles take
 * and pick, while cancel, or a touch on the content view, dismisses the popup.
 */
package com.braberel.xbg.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.braberel.xbg.R;

public class PhotoPopupWindow extends PopupWindow {

    private Button takeButton;
    private Button pickButton;
    private Button cancelButton;
    private View contentView;
    /**
     * Building the popup does not show it, so the caller must still show it. The same
     * itemClickLister receives clicks from both the take and pick buttons, so it has to tell them
     * apart by the clicked view.
     */
    public PhotoPopupWindow(Activity context, View.OnClickListener itemClickLister) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.photo_popup, null);
        takeButton = (Button) contentView.findViewById(R.id.btn_photo_take);
        pickButton = (Button) contentView.findViewById(R.id.btn_photo_pick);
        cancelButton = (Button) contentView.findViewById(R.id.btn_photo_cancel);
        cancelButton.setOnClickListener(new PhotoCancelListener(this));
        pickButton.setOnClickListener(itemClickLister);
        takeButton.setOnClickListener(itemClickLister);
        this.setContentView(contentView);
        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
        this.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x80000000);
        this.setBackgroundDrawable(dw);
        // Only touches that no button consumes reach this listener, so taps on the empty area
        // around the buttons close the popup.
        contentView.setOnTouchListener(new PhotoPopupTouchListener(this));
    }
}
