/*
 * Serializable wrapper with the same shape as ResponseList: a single ResponseFeedback field
 * exposed through a getter and setter.
 */
package com.braberel.xbg.entity;

import java.io.Serializable;

public class ResponseListCollect implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private ResponseFeedback feedback;

	public ResponseFeedback getFeedback() {
		return feedback;
	}

	public void setFeedback(ResponseFeedback feedback) {
		this.feedback = feedback;
	}
	
}
