/*
 * Builds the share choice dialog from its layout and passes each icon tap to the listener as a
 * fixed option number from 1 to 5. Any tap closes the dialog first.
 */
package com.braberel.xbg.wxapi;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.braberel.xbg.R;

/**
 * The share choice dialog: Sina Weibo (1), WeChat friend (2), WeChat timeline (3), QQ friend (4)
 * and Qzone (5). A choice closes the dialog and is passed to the listener; cancel only closes it.
 */
public class ShareDialog extends Dialog implements View.OnClickListener {

	public interface ShareDialogListener {
		void onShareItemClick(int option);
	}

	private final ShareDialogListener listener;

	public ShareDialog(Context context, int theme, ShareDialogListener listener) {
		super(context, theme);
		this.listener = listener;
		// The layout must hold all six ids below, since each findViewById result is used without a
		// null check.
		setContentView(R.layout.shard_dialog);
		findViewById(R.id.img_shard_dialog_sina).setOnClickListener(this);
		findViewById(R.id.img_shard_dialog_wx).setOnClickListener(this);
		findViewById(R.id.img_shard_dialog_pyq).setOnClickListener(this);
		findViewById(R.id.img_shard_dialog_qq).setOnClickListener(this);
		findViewById(R.id.img_shard_dialog_qz).setOnClickListener(this);
		findViewById(R.id.img_shard_dialog_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Dismissing before the id check closes the dialog on every tap. The cancel icon matches
		// no branch, so it only closes the dialog.
		dismiss();
		int id = v.getId();
		if (id == R.id.img_shard_dialog_sina) {
			listener.onShareItemClick(1);
		} else if (id == R.id.img_shard_dialog_wx) {
			listener.onShareItemClick(2);
		} else if (id == R.id.img_shard_dialog_pyq) {
			listener.onShareItemClick(3);
		} else if (id == R.id.img_shard_dialog_qq) {
			listener.onShareItemClick(4);
		} else if (id == R.id.img_shard_dialog_qz) {
			listener.onShareItemClick(5);
		}
	}
}
