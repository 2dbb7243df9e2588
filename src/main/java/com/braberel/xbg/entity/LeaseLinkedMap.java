package com.braberel.xbg.entity;

import java.io.Serializable;
import java.util.LinkedHashMap;

/**
 * Feedback of the bank list reply: result, errorMessage, and bank code to bank name in display order.
 */
public class LeaseLinkedMap implements Serializable {

	private static final long serialVersionUID = 1L;

	private String result;
	private String errorMessage;
	private LinkedHashMap<String, String> content;

	public String getResult() {
		return result;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public LinkedHashMap<String, String> getContent() {
		return content;
	}
}
