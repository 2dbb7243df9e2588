/*
 * Serializable holder for a single FeedBackDays value under the feedback property, read and
 * replaced through its getter and setter.
 */
package com.braberel.xbg.entity;

import java.io.Serializable;

public class ResponseDays implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private FeedBackDays feedback;

	public FeedBackDays getFeedback() {
		return feedback;
	}

	public void setFeedback(FeedBackDays feedback) {
		this.feedback = feedback;
	}
	
}
