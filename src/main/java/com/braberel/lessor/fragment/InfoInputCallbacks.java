package com.braberel.lessor.fragment;

/**
 * Holds the callback through which the input fragments (InputInfoFragment, BuildingAddressFragment)
 * hand the entered text back to their host.
 */
public final class InfoInputCallbacks {

	private InfoInputCallbacks() {
	}

	/**
	 * flag is the request code the host passed to the fragment; the two strings are what the
	 * fragment reports, e.g. its tag and the text.
	 */
	public interface InfoCallback {
		void onInfoEntered(int flag, String tag, String content);
	}
}
