package com.braberel.xbg.activity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The Alipay result string, "resultStatus={9000};memo={...};result={...}", split into its parts.
 * A part that is missing, or a null string, leaves its value null.
 */
public class PayResult {

	private static final Pattern PART = Pattern.compile("(\\w+)=\\{(.*?)\\}(?=;\\w+=\\{|$)", Pattern.DOTALL);

	private String resultStatus;
	private String result;
	private String memo;

	public PayResult(String rawResult) {
		if (rawResult == null) {
			return;
		}
		Matcher matcher = PART.matcher(rawResult);
		while (matcher.find()) {
			String key = matcher.group(1);
			if ("resultStatus".equals(key)) {
				resultStatus = matcher.group(2);
			} else if ("result".equals(key)) {
				result = matcher.group(2);
			} else if ("memo".equals(key)) {
				memo = matcher.group(2);
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}

	public String getMemo() {
		return memo;
	}
}
