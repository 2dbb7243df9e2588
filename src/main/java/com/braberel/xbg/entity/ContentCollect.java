/*
 * Holds one favourite as plain string fields: code, image, building and title, three prices, type
 * and category, floor and building floors, capacity, count and area. With getters only, the fields
 * are filled by writing them directly, as a JSON mapper such as Gson does, and FeedbackCollectList
 * carries them as a list.
 */
package com.braberel.xbg.entity;

import java.io.Serializable;

/**
 * One favourite. The prices are numeric strings; resourceType is "1" to "6".
 */
public class ContentCollect implements Serializable {

	/**
	 * Fixed at 1 so a serialized copy stays readable after the fields change, as long as the
	 * changes are compatible under Java serialization.
	 */
	private static final long serialVersionUID = 1L;

	private String resourceCode;
	private String fileUrl;
	private String buildingName;
	private String resourceTitle;
	private String monthPrice;
	private String dayPrice;
	private String hourPrice;
	private String resourceType;
	private String resourceCategory;
	private String floor;
	private String buildingFloors;
	private String resourceGalleryful;
	private String resourceNum;
	private String resourceArea;

	public String getResourceCode() {
		return resourceCode;
	}

	public String getFileUrl() {
		return fileUrl;
	}

	public String getBuildingName() {
		return buildingName;
	}

	public String getResourceTitle() {
		return resourceTitle;
	}

	public String getMonthPrice() {
		return monthPrice;
	}

	public String getDayPrice() {
		return dayPrice;
	}

	public String getHourPrice() {
		return hourPrice;
	}

	public String getResourceType() {
		return resourceType;
	}

	public String getResourceCategory() {
		return resourceCategory;
	}

	public String getFloor() {
		return floor;
	}

	public String getBuildingFloors() {
		return buildingFloors;
	}

	public String getResourceGalleryful() {
		return resourceGalleryful;
	}

	public String getResourceNum() {
		return resourceNum;
	}

	public String getResourceArea() {
		return resourceArea;
	}
}
