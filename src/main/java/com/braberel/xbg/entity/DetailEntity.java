/*
 * Serializable wrapper that holds one DetailBack as its feedback field, read and replaced through
 * its getter and setter.
 */
package com.braberel.xbg.entity;

import java.io.Serializable;

public class DetailEntity implements Serializable{
	private static final long serialVersionUID = 1L;

	private DetailBack feedback;

	public DetailBack getFeedback() {
		return feedback;
	}

	public void setFeedback(DetailBack feedback) {
		this.feedback = feedback;
	}
	
}
