/*
 * Serializable rating summary for one resource code. It holds five grades, a star number, a
 * comment count and an array of tags, each a plain field with a getter and setter.
 */
package com.braberel.xbg.entity;

import java.io.Serializable;

public class Evaluation implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The resource code is the only key, and the grades below are tied to it only by sharing this
	 * object.
	 */
	private String resourceCode ;
	
	/**
	 * The grades, star number and comment count are strings, so a caller must parse them and
	 * handle null or malformed text.
	 */
	private String synthesizeGrade ;
	
	private String trafficGrade ;
	
	private String environmentGrade ;
	
	private String serviceGrade ;
	
	private String facilityGrade ;
	
	private String starNumber ;
	
	private String commentsCount ;
	
	/**
	 * Unlike the private fields, tags has package access, so classes in this package can replace
	 * it without the setter.
	 */
	String [] tags;

	public String getResourceCode() {
		return resourceCode;
	}

	public void setResourceCode(String resourceCode) {
		this.resourceCode = resourceCode;
	}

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

	public String getFacilityGrade() {
		return facilityGrade;
	}

	public void setFacilityGrade(String facilityGrade) {
		this.facilityGrade = facilityGrade;
	}

	public String getStarNumber() {
		return starNumber;
	}

	public void setStarNumber(String starNumber) {
		this.starNumber = starNumber;
	}

	public String getCommentsCount() {
		return commentsCount;
	}

	public void setCommentsCount(String commentsCount) {
		this.commentsCount = commentsCount;
	}

	/**
	 * Returns the stored array itself, so any change to its elements is seen by every holder of
	 * this object.
	 */
	public String[] getTags() {
		return tags;
	}

	public void setTags(String[] tags) {
		this.tags = tags;
	}

	

}
