/*
 * Holds one row of any of the three menu tables as plain public fields with getters and setters;
 * each MenuDao query fills only the columns of its own table and leaves the rest null.
 */
package com.braberel.xbg.widget.ganded;

/**
 * This class encapsulates the essential item information which should be
 * included in DB.
 * 
 */
public class MenuItem {
	/**
	 * Shown in the list and compared by MenuAdapter to find the selected row.
	 */
	public String label;
	public String code;
	public String flag;
	public String leaseCode;
	public String cityCode;
	public String pointFirstCode;
	/**
	 * Set only for second-level rows: the parent code and lease that querySecondItems matched on.
	 */
	public String pointFirstLease;
	public String pointSecond;
	/**
	 * The text "1" makes MenuAdapter.handleClick mark the row with a check mark in place.
	 */
	public String single;
	public String extra;
	
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public String getFlag() {
		return flag;
	}
	public void setFlag(String flag) {
		this.flag = flag;
	}
	public String getLeaseCode() {
		return leaseCode;
	}
	public void setLeaseCode(String leaseCode) {
		this.leaseCode = leaseCode;
	}
	public String getCityCode() {
		return cityCode;
	}
	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}
	public String getPointFirstCode() {
		return pointFirstCode;
	}
	public void setPointFirstCode(String pointFirstCode) {
		this.pointFirstCode = pointFirstCode;
	}
	public String getPointFirstLease() {
		return pointFirstLease;
	}
	public void setPointFirstLease(String pointFirstLease) {
		this.pointFirstLease = pointFirstLease;
	}
	public String getPointSecond() {
		return pointSecond;
	}
	public void setPointSecond(String pointSecond) {
		this.pointSecond = pointSecond;
	}
	public String getSingle() {
		return single;
	}
	public void setSingle(String single) {
		this.single = single;
	}
	public String getExtra() {
		return extra;
	}
	public void setExtra(String extra) {
		this.extra = extra;
	}
}
