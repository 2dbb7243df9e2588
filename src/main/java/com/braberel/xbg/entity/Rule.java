/*
 * Serializable bean of seven text-valued rental settings: minimum rental, price, deposit type and
 * percent, and three refund requirements. Every value is kept as a string, so any numeric parsing
 * or range checking happens in the code that reads it. A field that was never set reads back as
 * null.
 */
package com.braberel.xbg.entity;

import java.io.Serializable;

public class Rule implements Serializable{

	private static final long serialVersionUID = 1L;
	
	/**
	 * Amounts and percentages are stored as text; a reader must parse them and handle null or
	 * non-numeric values itself.
	 */
	private String rentalMin;
	private String rentalPrice;
	private String depositType;
	private String depositPercent;
	private String refundAllRequires;
	private String refundBeforeRequires;
	private String refundAfterRequires;
	
	public String getRentalMin() {
		return rentalMin;
	}
	public void setRentalMin(String rentalMin) {
		this.rentalMin = rentalMin;
	}
	public String getRentalPrice() {
		return rentalPrice;
	}
	public void setRentalPrice(String rentalPrice) {
		this.rentalPrice = rentalPrice;
	}
	public String getDepositType() {
		return depositType;
	}
	public void setDepositType(String depositType) {
		this.depositType = depositType;
	}
	public String getDepositPercent() {
		return depositPercent;
	}
	public void setDepositPercent(String depositPercent) {
		this.depositPercent = depositPercent;
	}
	public String getRefundAllRequires() {
		return refundAllRequires;
	}
	public void setRefundAllRequires(String refundAllRequires) {
		this.refundAllRequires = refundAllRequires;
	}
	public String getRefundBeforeRequires() {
		return refundBeforeRequires;
	}
	public void setRefundBeforeRequires(String refundBeforeRequires) {
		this.refundBeforeRequires = refundBeforeRequires;
	}
	public String getRefundAfterRequires() {
		return refundAfterRequires;
	}
	public void setRefundAfterRequires(String refundAfterRequires) {
		this.refundAfterRequires = refundAfterRequires;
	}
	
}
