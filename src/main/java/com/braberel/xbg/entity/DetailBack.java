package com.braberel.xbg.entity;

import java.io.Serializable;

/**
 * Feedback of the resource detail reply: result, errorMessage and the DetailContent.
 */
public class DetailBack implements Serializable {

	private static final long serialVersionUID = 1L;

	private String result;
	private String errorMessage;
	private DetailContent content;

	public String getResult() {
		return result;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public DetailContent getContent() {
		return content;
	}
}
