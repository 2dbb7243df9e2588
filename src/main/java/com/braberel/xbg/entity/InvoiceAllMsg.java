package com.braberel.xbg.entity;

/**
 * Feedback of the invoice reply: result, errorMessage, and a Content holding titleList and
 * addressList. Its shape is that of Feedback.
 */
public class InvoiceAllMsg extends Feedback {

	private static final long serialVersionUID = 1L;
}
