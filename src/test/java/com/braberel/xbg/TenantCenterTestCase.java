package com.braberel.xbg;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Map;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Helpers for the tenant centre's job tests: the app's error dialog and its toasts.
 */
public abstract class TenantCenterTestCase extends AppTestCase {

	/** The message of the app's latest error dialog (layout error_style), or null. */
	protected static String errorMessage() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		TextView message = dialog == null ? null : (TextView) dialog.findViewById(R.id.tv_error_msg);
		return message == null || !dialog.isShowing() ? null : message.getText().toString();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The row of a list's data map at an adapter position (header views count). */
	@SuppressWarnings("unchecked")
	protected static Map<String, String> item(ListView list, int position) {
		return (Map<String, String>) list.getAdapter().getItem(position);
	}

	/** The view shown for an adapter position (header views count). */
	protected static View row(ListView list, int position) {
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}
}
