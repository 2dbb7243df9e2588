/*
 * Stand-in for the Alipay SDK (not served by any registry), written from this app's call sites.
 * No payment can be made here: pay() always answers unpaid, unless test code sets resultStatus.
 */
package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Pays an order through Alipay and answers with the result string.
 */
public class PayTask {

	/**
	 * The status pay() answers with: "6001", the payer left without paying. Only test code sets
	 * it (e.g. to "9000", paid).
	 */
	static String resultStatus = "6001";

	public PayTask(Activity activity) {
	}

	/** Answers at once, as "resultStatus={..};memo={..};result={..}". */
	public String pay(String orderInfo) {
		return "resultStatus={" + resultStatus + "};memo={};result={}";
	}
}
