/*
 * Serializable record of one comment and its reply. It holds ids, a nickname, image and rank for
 * each of two parties, a lease period, a star number and five grades, and the comment and reply
 * text with their times and a reply status. Every value is held as a String and passes only
 * through getters and setters, with no checks or conversion.
 */
package com.braberel.xbg.entity;

import java.io.Serializable;

public class Comments implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Both ids are plain strings, and nothing here checks that they are set.
	 */
	private String leaserId ;
	private String userId ;
	/**
	 * The borrow nickname, image and rank match a rent set of the same three below, and each field
	 * stays null until it is set.
	 */
	private String borrowNick ;
	private String borrowImage ;
	private String borrowRank ;
	private String rentNick ;
	private String rentImage ;
	private String rentRank ;
	/**
	 * Lease bounds are stored twice, as raw values here and as a separate Str pair below. Setting
	 * one never updates the other, so a caller that fills both must keep them consistent.
	 */
	private String leaseFrom ;
	private String leaseTo ;
	private String leaseFromStr ;
	private String leaseToStr ;
	/**
	 * The star number and the five grades are strings, so a caller doing arithmetic must parse
	 * them and handle null or non-numeric text itself.
	 */
	private String starNumber ;
	private String synthesizeGrade ;
	private String trafficGrade ;
	private String environmentGrade ;
	private String serviceGrade ;
	private String facilityGrade ;
	/**
	 * As with the lease bounds, commentsAt and replyAt have Str counterparts that are set
	 * independently.
	 */
	private String commentsAt ;
	private String replyAt ; 
	private String comments ;
	private String commentsWay ;
	private String commentsAtStr ;
	private String replyAtStr ;
	/**
	 * Reply text and reply status are separate fields, so setting a reply does not change the
	 * status by itself.
	 */
	private String reply ;
	private String replyStatus ;


	/**
	 * The accessors below store and return values exactly as given, with no validation or null
	 * checks.
	 */
	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getLeaserId() {
		return leaserId;
	}

	public void setLeaserId(String leaserId) {
		this.leaserId = leaserId;
	}

	public String getCommentsWay() {
		return commentsWay;
	}

	public void setCommentsWay(String commentsWay) {
		this.commentsWay = commentsWay;
	}

	public String getReplyStatus() {
		return replyStatus;
	}

	public void setReplyStatus(String replyStatus) {
		this.replyStatus = replyStatus;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getReply() {
		return reply;
	}

	public void setReply(String reply) {
		this.reply = reply;
	}

	public String getStarNumber() {
		return starNumber;
	}
	public void setStarNumber(String starNumber) {
		this.starNumber = starNumber;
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
	public String getCommentsAt() {
		return commentsAt;
	}
	public void setCommentsAt(String commentsAt) {
		this.commentsAt = commentsAt;
	}
	public String getReplyAt() {
		return replyAt;
	}
	public void setReplyAt(String replyAt) {
		this.replyAt = replyAt;
	}
	public String getLeaseFrom() {
		return leaseFrom;
	}
	public void setLeaseFrom(String leaseFrom) {
		this.leaseFrom = leaseFrom;
	}
	public String getLeaseTo() {
		return leaseTo;
	}
	public void setLeaseTo(String leaseTo) {
		this.leaseTo = leaseTo;
	}
	public String getBorrowNick() {
		return borrowNick;
	}
	public void setBorrowNick(String borrowNick) {
		this.borrowNick = borrowNick;
	}
	public String getBorrowImage() {
		return borrowImage;
	}
	public void setBorrowImage(String borrowImage) {
		this.borrowImage = borrowImage;
	}
	public String getBorrowRank() {
		return borrowRank;
	}
	public void setBorrowRank(String borrowRank) {
		this.borrowRank = borrowRank;
	}
	public String getRentNick() {
		return rentNick;
	}
	public void setRentNick(String rentNick) {
		this.rentNick = rentNick;
	}
	public String getRentImage() {
		return rentImage;
	}
	public void setRentImage(String rentImage) {
		this.rentImage = rentImage;
	}
	public String getRentRank() {
		return rentRank;
	}
	public void setRentRank(String rentRank) {
		this.rentRank = rentRank;
	}
	public String getCommentsAtStr() {
		return commentsAtStr;
	}
	public void setCommentsAtStr(String commentsAtStr) {
		this.commentsAtStr = commentsAtStr;
	}
	public String getReplyAtStr() {
		return replyAtStr;
	}
	public void setReplyAtStr(String replyAtStr) {
		this.replyAtStr = replyAtStr;
	}
	public String getLeaseFromStr() {
		return leaseFromStr;
	}
	public void setLeaseFromStr(String leaseFromStr) {
		this.leaseFromStr = leaseFromStr;
	}
	public String getLeaseToStr() {
		return leaseToStr;
	}
	public void setLeaseToStr(String leaseToStr) {
		this.leaseToStr = leaseToStr;
	}
	
	
}
