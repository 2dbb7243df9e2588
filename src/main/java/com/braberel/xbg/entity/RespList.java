/*
 * Serializable wrapper that holds one FeedbackList as feedback, read and replaced through its
 * accessors.
 */
package com.braberel.xbg.entity;

import java.io.Serializable;

public class RespList implements Serializable{

	private static final long serialVersionUID = 1L;

	private FeedbackList feedback;

	public FeedbackList getFeedback() {
		return feedback;
	}

	public void setFeedback(FeedbackList feedback) {
		this.feedback = feedback;
	}
	
}
