/*
 * Serializable wrapper that holds one LeaseLinkedMap in its feedback field, set and read only
 * through its accessors.
 */
package com.braberel.xbg.entity;

import java.io.Serializable;

public class LeaseBankResponse implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	private LeaseLinkedMap feedback;

	public LeaseLinkedMap getFeedback() {
		return feedback;
	}

	public void setFeedback(LeaseLinkedMap feedback) {
		this.feedback = feedback;
	}
}
