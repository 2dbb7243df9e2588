/*
 * Serializable wrapper around a single InvoiceAllMsg held as feedback, which stays null until the
 * setter is called.
 */
package com.braberel.xbg.entity;

import java.io.Serializable;

public class InvoiceAll implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	private InvoiceAllMsg feedback;

	public InvoiceAllMsg getFeedback() {
		return feedback;
	}

	public void setFeedback(InvoiceAllMsg feedback) {
		this.feedback = feedback;
	}
	

}
