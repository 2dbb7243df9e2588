package com.braberel.xbg.entity;

import java.io.Serializable;

/**
 * Feedback of the reminder-settings reply: result, errorMessage and the LeaseContent.
 */
public class LeaseFeedBack implements Serializable {

	private static final long serialVersionUID = 1L;

	private String result;
	private String errorMessage;
	private LeaseContent content;

	public String getResult() {
		return result;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public LeaseContent getContent() {
		return content;
	}
}
