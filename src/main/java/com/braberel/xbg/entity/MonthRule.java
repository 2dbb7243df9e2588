/*
 * Serializable set of month rental terms with the same nine string fields as the day and hour
 * rules: a minimum, a price, the deposit type and percent, three refund conditions, and an open
 * date type and time. All of them pass through getters and setters with no checks.
 */
package com.braberel.xbg.entity;

import java.io.Serializable;

public class MonthRule implements Serializable{

	private static final long serialVersionUID = 1L;
	
	/**
	 * The minimum and the price are strings, so numeric use needs parsing and a null guard by the
	 * caller.
	 */
	private String rentalMin;
	
	private String rentalPrice;
	
	/**
	 * The deposit type and the percent are kept apart, and nothing here enforces a relation
	 * between them.
	 */
	private String depositType;
	
	private String depositPercent;
	
	/**
	 * The refund conditions are three unrelated strings, each null until set.
	 */
	private String refundAllRequires;
	
	private String refundBeforeRequires;
	
	private String refundAfterRequires;
	
	/**
	 * The open date type and open time are also independent, unchecked strings.
	 */
	private String openDateType;
	
	private String openTime;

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

	public String getOpenDateType() {
		return openDateType;
	}

	public void setOpenDateType(String openDateType) {
		this.openDateType = openDateType;
	}

	public String getOpenTime() {
		return openTime;
	}

	public void setOpenTime(String openTime) {
		this.openTime = openTime;
	}
}
