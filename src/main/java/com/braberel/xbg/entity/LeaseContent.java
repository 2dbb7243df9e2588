/*
 * Serializable pair of two reminder objects, one for email and one for messages. Each is null
 * until set and is exposed through a getter and setter.
 */
package com.braberel.xbg.entity;

import java.io.Serializable;

public class LeaseContent implements Serializable{
	private static final long serialVersionUID = 1L;

	private LeaseWarnEmail email;
	
	private LeaseWarnMsg msg;

	public LeaseWarnEmail getEmail() {
		return email;
	}

	public void setEmail(LeaseWarnEmail email) {
		this.email = email;
	}

	public LeaseWarnMsg getMsg() {
		return msg;
	}

	public void setMsg(LeaseWarnMsg msg) {
		this.msg = msg;
	}
	
}
