package com.braberel.xbg.entity;

import java.io.Serializable;

/**
 * Order-form limits: confirmType (PLATFORM, PROVIDER or NO), rentalMin, upper, lower and online.
 */
public class Constraint implements Serializable {

	private static final long serialVersionUID = 1L;

	private String confirmType;
	private String rentalMin;
	private String upper;
	private String lower;
	private String online;

	public String getConfirmType() {
		return confirmType;
	}

	public String getRentalMin() {
		return rentalMin;
	}

	public String getUpper() {
		return upper;
	}

	public String getLower() {
		return lower;
	}

	public String getOnline() {
		return online;
	}
}
