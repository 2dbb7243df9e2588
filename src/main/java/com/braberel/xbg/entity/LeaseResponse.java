/*
 * Serializable wrapper that holds one LeaseFeedBack as feedback, which stays null until it is set.
 */
package com.braberel.xbg.entity;

import java.io.Serializable;

public class LeaseResponse implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	private LeaseFeedBack feedback;

	public LeaseFeedBack getFeedback() {
		return feedback;
	}

	public void setFeedback(LeaseFeedBack feedback) {
		this.feedback = feedback;
	}
}
