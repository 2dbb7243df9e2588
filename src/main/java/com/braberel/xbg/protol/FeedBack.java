package com.braberel.xbg.protol;

import java.io.Serializable;

/**
 * Status of a reply: result ("success" on success) and errorMessage. It has no content, so
 * every reply parses as a Response whatever its content.
 */
public class FeedBack implements Serializable {

	private static final long serialVersionUID = 1L;

	private String result;
	private String errorMessage;

	public String getResult() {
		return result;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
