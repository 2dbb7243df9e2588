/*
 * Serializable set of four int reminder values, each with a getter and setter named after its
 * underscored field.
 */
package com.braberel.xbg.entity;

import java.io.Serializable;

public class LeaseWarnMsg implements Serializable{
	private static final long serialVersionUID = 1L;

	/**
	 * 评论提醒
	 */
	private int bow_comment;

	/**
	 * 待处理订单提醒
	 */
	private int ord_wait_affirm;
	
	/**资源审核通过提醒
	 * 
	 */
	private int res_pass;
	
	/**未付款订单超时提醒
	 * 
	 */
	private int pay_overtime;
	
	
	/**
	 * Each int starts at 0 until it is set. The email reminder class declares the same four
	 * fields, and the two are never linked, so updating one does not update the other.
	 */
	public int getBow_comment() {
		return bow_comment;
	}

	public void setBow_comment(int bow_comment) {
		this.bow_comment = bow_comment;
	}

	public int getOrd_wait_affirm() {
		return ord_wait_affirm;
	}

	public void setOrd_wait_affirm(int ord_wait_affirm) {
		this.ord_wait_affirm = ord_wait_affirm;
	}

	public int getRes_pass() {
		return res_pass;
	}

	public void setRes_pass(int res_pass) {
		this.res_pass = res_pass;
	}

	public int getPay_overtime() {
		return pay_overtime;
	}

	public void setPay_overtime(int pay_overtime) {
		this.pay_overtime = pay_overtime;
	}

}
