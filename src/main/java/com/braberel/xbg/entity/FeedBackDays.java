package com.braberel.xbg.entity;

import java.io.Serializable;

/**
 * Feedback of the unavailable-days reply: result and the days (yyyy-MM-dd) as content.
 */
public class FeedBackDays implements Serializable {

	private static final long serialVersionUID = 1L;

	private String result;
	private String[] content;

	public String getResult() {
		return result;
	}

	public String[] getContent() {
		return content;
	}
}
