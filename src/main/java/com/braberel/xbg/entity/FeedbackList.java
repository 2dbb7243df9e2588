package com.braberel.xbg.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Feedback of a list reply: result ("success" on success), errorMessage, and a list of Content.
 */
public class FeedbackList implements Serializable {

	private static final long serialVersionUID = 1L;

	private String result;
	private String errorMessage;
	private List<Content> content;

	public String getResult() {
		return result;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public List<Content> getContent() {
		return content;
	}
}
