/*
 * Holds what the detail screen draws for one resource: images in two forms, lease modes, text on
 * size, place and rules, map coordinates, invoice, refund and payment settings, other resources of
 * the building and a sub-detail object. All fields are read through getters only and set by direct
 * field writes such as Gson's, so a field missing from the reply stays null, 0 or 0.0.
 */
package com.braberel.xbg.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A resource as the detail screen shows it. latitude and longitude below 1.0 mean no map;
 * the isNeed* flags are "1" for yes.
 */
public class Resource implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Both image forms are kept side by side, a list of ImageUrlList objects and a bare string
	 * array, and either may be null.
	 */
	private List<ImageUrlList> imageUrlList;
	private String[] imageUrl;
	private String[] leaseTypeList;
	private String resourceType;
	private String resourceTitle;
	private String floor;
	private String buildingFloors;
	private String resourceGalleryful;
	private String resourceArea;
	private String resourceNum;
	private String resourceTotalNum;
	private String resourceDescription;
	private String address;
	private String buildingTraffic;
	private String buildingSurrounding;
	private String resourceAdditional;
	private String isNeedIdcard;
	private String isNeedBusinessCard;
	private String isReceptionForeignGuests;
	private String offlinePay;
	/**
	 * A coordinate missing from the reply stays 0.0 and so counts as below 1.0.
	 */
	private double latitude;
	private double longitude;
	/**
	 * Plain ints, so a missing value reads as 0, the same as a 0 sent by the server.
	 */
	private int supportInvoice;
	private int supportRefund;
	private int paymentType;
	private List<ResourceList> resourceList;
	private String[] supportList;
	private ResourceSubDetailDTO resourceSubDetailDTO;

	public List<ImageUrlList> getImageUrlList() {
		return imageUrlList;
	}

	public String[] getImageUrl() {
		return imageUrl;
	}

	public String[] getLeaseTypeList() {
		return leaseTypeList;
	}

	public String getResourceType() {
		return resourceType;
	}

	public String getResourceTitle() {
		return resourceTitle;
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

	public String getResourceArea() {
		return resourceArea;
	}

	public String getResourceNum() {
		return resourceNum;
	}

	public String getResourceTotalNum() {
		return resourceTotalNum;
	}

	public String getResourceDescription() {
		return resourceDescription;
	}

	public String getAddress() {
		return address;
	}

	public String getBuildingTraffic() {
		return buildingTraffic;
	}

	public String getBuildingSurrounding() {
		return buildingSurrounding;
	}

	public String getResourceAdditional() {
		return resourceAdditional;
	}

	public String getIsNeedIdcard() {
		return isNeedIdcard;
	}

	public String getIsNeedBusinessCard() {
		return isNeedBusinessCard;
	}

	public String getIsReceptionForeignGuests() {
		return isReceptionForeignGuests;
	}

	public String getOfflinePay() {
		return offlinePay;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public int getSupportInvoice() {
		return supportInvoice;
	}

	public int getSupportRefund() {
		return supportRefund;
	}

	public int getPaymentType() {
		return paymentType;
	}

	public List<ResourceList> getResourceList() {
		return resourceList;
	}

	public String[] getSupportList() {
		return supportList;
	}

	public ResourceSubDetailDTO getResourceSubDetailDTO() {
		return resourceSubDetailDTO;
	}
}
