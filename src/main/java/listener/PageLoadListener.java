package listener;

/**
 * Told by a list adapter that an action on one row succeeded, so that the hosting screen can load
 * its page again.
 */
public interface PageLoadListener {

	void onPageLoad(int position);
}
