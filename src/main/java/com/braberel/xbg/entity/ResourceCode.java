/*
 * Serializable holder of five grade strings and no other data, each set and read through its own
 * getter and setter.
 */
package com.braberel.xbg.entity;

import java.io.Serializable;

public class ResourceCode implements Serializable{

	private static final long serialVersionUID = 1L;
	
	/**
	 * The grades are strings, so arithmetic on them needs parsing and a null check. The same five
	 * field names appear in the evaluation and comments classes, but the values are never copied
	 * between them here.
	 */
	private String synthesizeGrade;
	
	private String trafficGrade;
	
	private String environmentGrade;
	
	private String serviceGrade;
	
	private String facilityGrade;

	public String getSynthesizeGrade() {
		return synthesizeGrade;
	}

	public void setSynthesizeGrade(String synthesizeGrade) {
		this.synthesizeGrade = synthesizeGrade;
	}

	public String getTrafficGrade() {
		return trafficGrade;
	}

	public void setTrafficGrade(String trafficGrade) {
		this.trafficGrade = trafficGrade;
	}

	public String getEnvironmentGrade() {
		return environmentGrade;
	}

	public void setEnvironmentGrade(String environmentGrade) {
		this.environmentGrade = environmentGrade;
	}

	public String getServiceGrade() {
		return serviceGrade;
	}

	public void setServiceGrade(String serviceGrade) {
		this.serviceGrade = serviceGrade;
	}


	/**
	 * Like the other accessors, this getter returns the value exactly as stored, which is null
	 * when it was never set.
	 */
	public String getFacilityGrade() {
		return facilityGrade;
	}

	public void setFacilityGrade(String facilityGrade) {
		this.facilityGrade = facilityGrade;
	}
	

}
