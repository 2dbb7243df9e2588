package callback;

import java.util.HashMap;

/**
 * How a fragment hands its result back to the activity or adapter that hosts it: a tag with a
 * map, with several values or with one value.
 */
public interface FragmentCallback {

	void onFragmentResult(String tag, HashMap<String, String> map);

	void onFragmentResult(String tag, String... values);

	void onFragmentResult(String tag, String value);
}
