/*
 * Stand-in for the Tencent QQ open SDK (not served by any registry; the app names its classes by
 * their obfuscated names), written from this app's call sites.
 */
package com.tencent.tauth;

/**
 * Hears how a QQ request ended.
 */
public interface b_2 {

	void onComplete(Object response);

	void onError(UiError error);

	void onCancel();
}
