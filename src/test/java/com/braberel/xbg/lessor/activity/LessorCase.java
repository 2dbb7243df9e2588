package com.braberel.xbg.lessor.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import java.time.LocalDate;

import com.braberel.xbg.App;
import com.braberel.xbg.AppTestCase;

/**
 * Lessor screens: logs the lessor in and opens a tab of the lessor main screen; the rows of its
 * lists; orders booked as the tenant.
 */
public abstract class LessorCase extends AppTestCase {

	/** Logs the seed lessor in and opens the content of a tab of the lessor main screen. */
	protected static Activity openLessorTab(int tab) {
		return openLessorTab(LESSOR, tab);
	}

	/** Logs a lessor in through the lessor login screen and opens a tab of the main screen. */
	protected static Activity openLessorTab(String account, int tab) {
		login(open(LeaseLoginActivity.class), account, PASSWORD);
		waitFor(() -> App.getInstance().isLeaseLoggedIn());
		Intent main = nextStarted();
		LeaseIndexActivity index = open(LeaseIndexActivity.class, main);
		click(index, tab);
		Intent content = shadowOf(shadowOf(index.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
		return open(content.getComponent().getClassName(), content);
	}

	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T open(String type, Intent intent) {
		try {
			return open((Class<T>) Class.forName(type), intent);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The view of a data row of a list (header rows skipped). */
	protected static View row(ListView list, int i) {
		return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
	}

	protected static int rows(ListView list) {
		return list.getAdapter() == null ? 0
				: list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	protected static void clickRow(ListView list, int i) {
		list.performItemClick(row(list, i), list.getHeaderViewsCount() + i, 0);
	}

	/** The seed tenant logs in and books a resource, paid online, for the day so many days ahead: it waits for the lessor. */
	protected static String bookAsTenant(String resourceCode, int days) {
		loginTenant();
		LocalDate day = LocalDate.now().plusDays(days);
		return placeOrder(resourceCode, "d", day, day, "1", "1");
	}
}
