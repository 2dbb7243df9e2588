package com.braberel.xbg.entity;

import java.io.Serializable;

/**
 * Feedback of a single-object reply: result ("success" on success), errorMessage, and one Content.
 */
public class Feedback implements Serializable {

	private static final long serialVersionUID = 1L;

	private String result;
	private String errorMessage;
	private Content content;

	public String getResult() {
		return result;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public Content getContent() {
		return content;
	}
}
