/*
 * Serializable container holding one MonthRule, one DayRule and one HourRule under the properties
 * m, d and h. Each starts as null and stays null until its setter is called.
 */
package com.braberel.xbg.entity;

import java.io.Serializable;

public class RulesMap implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	private MonthRule m;
	private DayRule d;
	private HourRule h;
	
	public MonthRule getM() {
		return m;
	}
	public void setM(MonthRule m) {
		this.m = m;
	}
	public DayRule getD() {
		return d;
	}
	public void setD(DayRule d) {
		this.d = d;
	}
	public HourRule getH() {
		return h;
	}
	public void setH(HourRule h) {
		this.h = h;
	}
	
}
