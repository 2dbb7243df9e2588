package com.braberel.xbg;

import android.view.View;
import android.widget.ListView;

import java.util.Map;

/**
 * Helpers for the tenant centre's job tests: the rows of its lists.
 */
public abstract class TenantCenterTestCase extends AppTestCase {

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
