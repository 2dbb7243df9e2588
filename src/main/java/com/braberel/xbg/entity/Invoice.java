/*
 * Holds an order's invoice title and the recipient's name, mobile, address and post code as
 * strings, read through getters and filled by direct field writes such as Gson's.
 */
package com.braberel.xbg.entity;

import java.io.Serializable;

/**
 * The invoice of an order: title and where it is mailed.
 */
public class Invoice implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;
	private String recipient;
	private String recipientMobile;
	private String recipientAddress;
	private String postCode;

	public String getTitle() {
		return title;
	}

	public String getRecipient() {
		return recipient;
	}

	public String getRecipientMobile() {
		return recipientMobile;
	}

	public String getRecipientAddress() {
		return recipientAddress;
	}

	public String getPostCode() {
		return postCode;
	}
}
