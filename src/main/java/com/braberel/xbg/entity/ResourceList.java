/*
 * Holds a short card for another resource of the same building: code, title, building name, one
 * image and day, month and hour prices, read through getters and filled by direct field writes
 * such as Gson's.
 */
package com.braberel.xbg.entity;

import java.io.Serializable;

/**
 * Another resource of the same building. The prices are numeric strings.
 */
public class ResourceList implements Serializable {

	private static final long serialVersionUID = 1L;

	private String resourceCode;
	private String resourceTitle;
	private String buildingName;
	private String imageUrl;
	private String dayPrice;
	private String monthPrice;
	private String hourPrice;

	public String getResourceCode() {
		return resourceCode;
	}

	public String getResourceTitle() {
		return resourceTitle;
	}

	public String getBuildingName() {
		return buildingName;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getDayPrice() {
		return dayPrice;
	}

	public String getMonthPrice() {
		return monthPrice;
	}

	public String getHourPrice() {
		return hourPrice;
	}
}
