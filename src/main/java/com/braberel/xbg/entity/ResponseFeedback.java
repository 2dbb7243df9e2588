package com.braberel.xbg.entity;

import java.io.Serializable;

/**
 * Feedback of a paged list reply: result ("success" on success), errorMessage, and one page.
 */
public class ResponseFeedback implements Serializable {

	private static final long serialVersionUID = 1L;

	private String result;
	private String errorMessage;
	private ResponseContent content;

	public String getResult() {
		return result;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public ResponseContent getContent() {
		return content;
	}
}
