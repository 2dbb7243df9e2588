/*
 * Serializable holder that pairs an info type string with a version string, each read and written
 * through a plain getter and setter.
 */
package com.braberel.xbg.entity;

import java.io.Serializable;

public class BaseDataList implements Serializable{
	private static final long serialVersionUID = 1l;
	private String infoType;
	private String version;
	public String getInfoType() {
		return infoType;
	}
	public void setInfoType(String infoType) {
		this.infoType = infoType;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
}
