package com.alipay.sdk.app;

/**
 * Sets what the Alipay stand-in answers, for tests of a paid run; the stand-in answers unpaid
 * ("6001") unless a test says otherwise.
 */
public final class AlipayAnswer {

	private AlipayAnswer() {
	}

	public static void set(String resultStatus) {
		PayTask.resultStatus = resultStatus;
	}
}
