/*
 * Serializable wrapper carrying one ResponseFeedback under the feedback property, with a plain
 * getter and setter pair.
 */
package com.braberel.xbg.entity;

import java.io.Serializable;

public class ResponseList implements Serializable {
	 
	private static final long serialVersionUID = 1L;
	
	private ResponseFeedback feedback;

	public ResponseFeedback getFeedback() {
		return feedback;
	}

	public void setFeedback(ResponseFeedback feedback) {
		this.feedback = feedback;
	}
	
}
