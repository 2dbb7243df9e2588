/*
 * Serializable price detail that holds a booking price and a pre-discount price as strings, plus
 * one Rule and one RulesMap, all exchanged through accessors.
 */
package com.braberel.xbg.entity;

import java.io.Serializable;

public class ResourceSubDetailDTO implements Serializable {
	private static final long serialVersionUID = 1L;
	/**预订价格
	 * 
	 */
	private String price;
	/**折扣前价格
	 * 
	 */
	private String beforeDiscountPrice;
	/**
	 * Rule and rulesMap are set independently, and nothing here keeps them consistent or derives
	 * either price from them.
	 */
	private Rule rule;
	private RulesMap rulesMap;
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getBeforeDiscountPrice() {
		return beforeDiscountPrice;
	}
	public void setBeforeDiscountPrice(String beforeDiscountPrice) {
		this.beforeDiscountPrice = beforeDiscountPrice;
	}
	public Rule getRule() {
		return rule;
	}
	public void setRule(Rule rule) {
		this.rule = rule;
	}
	public RulesMap getRulesMap() {
		return rulesMap;
	}
	public void setRulesMap(RulesMap rulesMap) {
		this.rulesMap = rulesMap;
	}
	
}
