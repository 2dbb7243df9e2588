/*
 * Serializable wrapper that holds one FeedbackCollectList as feedback, which stays null until set
 * and is read through its getter.
 */
package com.braberel.xbg.entity;

import java.io.Serializable;

public class RespListCollect implements Serializable{

	private static final long serialVersionUID = 1L;

	private FeedbackCollectList feedback;

	public FeedbackCollectList getFeedback() {
		return feedback;
	}

	public void setFeedback(FeedbackCollectList feedback) {
		this.feedback = feedback;
	}
	
}
