/*
 * Carries the fields of the server's JSON replies as one flat Serializable bag, filled by Gson and
 * then only read back through getters. Numbers, dates, flags and codes mostly arrive as strings,
 * and nothing here checks or converts them. An absent int reads as 0, so a 0 may be a real zero or
 * a key that was never sent. Nested objects reuse the same model: titleList and addressList hold
 * more Content items, and three fields share the Auth type.
 */
package com.braberel.xbg.entity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * The payload of every single-object reply (entity.Feedback) and the items of the list replies.
 * Each endpoint fills only its own subset: a user, a profile, a version check, an order, a listing,
 * a building, a message, a review, an invoice title or address, a plate or a photo. Unset fields stay
 * null or 0.
 */
public class Content implements Serializable {

	/**
	 * Kept fixed, so instances serialized by a build with different fields still load; changing it
	 * makes earlier serialized Content fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Under Gson's default naming, each field name is the JSON key it is read from, so renaming a
	 * field leaves it null on parse.
	 */
	private String id;
	private String nickName;
	private String email;
	private String mobile;
	private String accountPictures;
	private String name;
	private String gender;
	private String birthday;
	private String metier;
	private String companyName;
	private String addressStr;
	private String contactPerson;
	private String contactPersonGender;
	private String contactPersonBirthday;
	private String contactPersonMetier;
	/**
	 * Order status code as a string; OrderPayActivity treats "5", "6" and "7" as cancelled,
	 * expired and rejected.
	 */
	private String status;
	private String url;
	private String memo;
	private String newVersion;
	private String resourceCode;
	private String resourceTitle;
	private String resourceName;
	private String buildingName;
	private String imageUrl;
	private String resourceCategory;
	private String floorType;
	private String floor;
	private String buildingFloors;
	private String resourceGalleryful;
	private String resourceTotalNum;
	private String resourceNum;
	private String resourceArea;
	/**
	 * The month, day and hour prices stay strings, so any arithmetic needs a parse first, and an
	 * absent price is null rather than 0.
	 */
	private String monthPrice;
	private String dayPrice;
	private String hourPrice;
	private String fileUrl;
	private String resourceType;
	private String resourceTypeLabel;
	private String resourceSource;
	private String resourceSourceLabel;
	private String houseNum;
	private String galleryfulUpper;
	private String galleryfulLower;
	private String resourceFitment;
	private String resourceSupport;
	private String resourceDescription;
	private String resourceAdditional;
	private String offlinePay;
	private String buildingId;
	private String isAvailable;
	private String isAvailableLabel;
	private String auditStatus;
	private String auditStatusLabel;
	private String createTimeStr;
	private String releaseValidDateStr;
	private String releaseInValidDateStr;
	private String leaseType;
	private String originalPrice;
	private String discountPrice;
	private String originalAmount;
	private String discountAmount;
	/**
	 * OrderPayActivity shows paidAmount after "￥" and sends it unchanged as the Alipay total_fee.
	 */
	private String paidAmount;
	private String toPayAmount;
	/**
	 * orderNumber is the key OrderPayActivity reads from its map; orderNo further down is a
	 * separate field with its own JSON key.
	 */
	private String orderNumber;
	private String beginDate;
	private String endDate;
	private String payStatus;
	private String placeStatus;
	private String orderStatusLabel;
	private String province;
	private String city;
	private String district;
	private String address;
	private String addressExtra;
	private String leaseResType;
	private String leaseDuration;
	private String contactName;
	private String contactMobile;
	private String lessor;
	private String lessorName;
	private String lessorMobile;
	private String lessorTel;
	private String validator;
	private String personCount;
	private String hasComment;
	/**
	 * Shown after 拒绝原因 on the pay card when status is "7".
	 */
	private String remark;
	private String createdTime;
	private String paymentType;
	private String content;
	private String detailAddress;
	private String postcode;
	private String contentStr;
	private String sendAt;
	private String sendPersonId;
	private String receivePersonId;
	private String oppositePictures;
	private String oppositeNick;
	private String count;
	private String orderNo;
	private String title;
	private String isRead;
	private String comments;
	private String commentsAt;
	private String reply;
	private String replyAt;
	private String borrowImg;
	private String showImage;
	private String synthesizeGrade;
	private String trafficGrade;
	private String environmentGrade;
	private String serviceGrade;
	private String facilityGrade;
	private String leaserId;
	private String commentsWay;
	private String replyStatus;
	private String provinceLabel;
	private String cityLabel;
	private String districtLabel;
	private String plate;
	private String plateLabel;
	private String longitude;
	private String latitude;
	private String buildingTraffic;
	private String buildingSurrounding;
	private String metroLine;
	private String metroStation;
	private String metroLineLabel;
	private String metroStationLabel;
	private String tel;
	private String resourceMinutia;
	private String isCover;
	private String label;
	private String value;
	private String settlementMode;
	private String bankAccountNo;
	private String bankAccountName;
	private String openBank;
	private String openBankName;
	private String branchBank;
	private String licenseImg;
	/**
	 * The int fields from here on read 0 whenever their key is absent, so a missing flag looks the
	 * same as an explicit 0.
	 */
	private int accountType;
	private int isNeedIdcard;
	private int isNeedBusinessCard;
	private int isReceptionForeignGuests;
	private int isSupportRefund;
	private int isSupportInvoice;
	private int supportInvoice;
	private int imgType;
	private int interval;
	private int bankAccountType;
	/**
	 * auth, authInfo and buildingDTO share one type but are bound from three keys; any key the
	 * reply omits leaves its field null.
	 */
	private Auth auth;
	private Auth authInfo;
	private Auth buildingDTO;
	/**
	 * Serializing a Content also writes these lists, maps and nested objects, so each element type
	 * must be Serializable as well.
	 */
	private List<BaseDataList> baseDataList;
	private List<Home> recommendResources;
	/**
	 * get on a missing key returns null, and unboxing that into an int throws, so callers check
	 * containsKey first.
	 */
	private HashMap<String, Integer> finishStatus;
	/**
	 * The key read is this exact spelling, contraint, for both the field and its getter.
	 */
	private Constraint contraint;
	private Rule refundRule;
	private Invoice invoice;
	/**
	 * Items are Content again, so the model nests here; each item fills only the fields its own
	 * entry carries.
	 */
	private List<Content> titleList;
	private List<Content> addressList;
	private HashMap<String, String> metroStations;
	/**
	 * The day, hour and month rules are bound separately; each stays null unless its own key is
	 * present.
	 */
	private DayRule day;
	private HourRule hour;
	private MonthRule month;

	public String getId() {
		return id;
	}

	public String getNickName() {
		return nickName;
	}

	public String getEmail() {
		return email;
	}

	public String getMobile() {
		return mobile;
	}

	public String getAccountPictures() {
		return accountPictures;
	}

	public String getName() {
		return name;
	}

	public String getGender() {
		return gender;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getMetier() {
		return metier;
	}

	public String getCompanyName() {
		return companyName;
	}

	public String getAddressStr() {
		return addressStr;
	}

	public String getContactPerson() {
		return contactPerson;
	}

	public String getContactPersonGender() {
		return contactPersonGender;
	}

	public String getContactPersonBirthday() {
		return contactPersonBirthday;
	}

	public String getContactPersonMetier() {
		return contactPersonMetier;
	}

	/**
	 * Copied into orderMap["status"] by OrderPayActivity after a refresh.
	 */
	public String getStatus() {
		return status;
	}

	public String getUrl() {
		return url;
	}

	public String getMemo() {
		return memo;
	}

	public String getNewVersion() {
		return newVersion;
	}

	public String getResourceCode() {
		return resourceCode;
	}

	/**
	 * Used as the pay card's title and as the Alipay subject.
	 */
	public String getResourceTitle() {
		return resourceTitle;
	}

	/**
	 * Used as the Alipay body.
	 */
	public String getResourceName() {
		return resourceName;
	}

	public String getBuildingName() {
		return buildingName;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getResourceCategory() {
		return resourceCategory;
	}

	public String getFloorType() {
		return floorType;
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

	public String getResourceTotalNum() {
		return resourceTotalNum;
	}

	public String getResourceNum() {
		return resourceNum;
	}

	public String getResourceArea() {
		return resourceArea;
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

	public String getFileUrl() {
		return fileUrl;
	}

	public String getResourceType() {
		return resourceType;
	}

	public String getResourceTypeLabel() {
		return resourceTypeLabel;
	}

	public String getResourceSource() {
		return resourceSource;
	}

	public String getResourceSourceLabel() {
		return resourceSourceLabel;
	}

	public String getHouseNum() {
		return houseNum;
	}

	public String getGalleryfulUpper() {
		return galleryfulUpper;
	}

	public String getGalleryfulLower() {
		return galleryfulLower;
	}

	public String getResourceFitment() {
		return resourceFitment;
	}

	public String getResourceSupport() {
		return resourceSupport;
	}

	public String getResourceDescription() {
		return resourceDescription;
	}

	public String getResourceAdditional() {
		return resourceAdditional;
	}

	public String getOfflinePay() {
		return offlinePay;
	}

	public String getBuildingId() {
		return buildingId;
	}

	public String getIsAvailable() {
		return isAvailable;
	}

	public String getIsAvailableLabel() {
		return isAvailableLabel;
	}

	public String getAuditStatus() {
		return auditStatus;
	}

	public String getAuditStatusLabel() {
		return auditStatusLabel;
	}

	public String getCreateTimeStr() {
		return createTimeStr;
	}

	public String getReleaseValidDateStr() {
		return releaseValidDateStr;
	}

	public String getReleaseInValidDateStr() {
		return releaseInValidDateStr;
	}

	public String getLeaseType() {
		return leaseType;
	}

	public String getOriginalPrice() {
		return originalPrice;
	}

	public String getDiscountPrice() {
		return discountPrice;
	}

	public String getOriginalAmount() {
		return originalAmount;
	}

	public String getDiscountAmount() {
		return discountAmount;
	}

	public String getPaidAmount() {
		return paidAmount;
	}

	/**
	 * Copied into orderMap["toPayAmount"]; the pay card itself shows paidAmount, not this.
	 */
	public String getToPayAmount() {
		return toPayAmount;
	}

	public String getOrderNumber() {
		return orderNumber;
	}

	public String getBeginDate() {
		return beginDate;
	}

	public String getEndDate() {
		return endDate;
	}

	/**
	 * Copied into orderMap["payStatus"] for the detail and success screens; the pay card does not
	 * read it.
	 */
	public String getPayStatus() {
		return payStatus;
	}

	public String getPlaceStatus() {
		return placeStatus;
	}

	public String getOrderStatusLabel() {
		return orderStatusLabel;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getAddress() {
		return address;
	}

	public String getAddressExtra() {
		return addressExtra;
	}

	public String getLeaseResType() {
		return leaseResType;
	}

	public String getLeaseDuration() {
		return leaseDuration;
	}

	public String getContactName() {
		return contactName;
	}

	public String getContactMobile() {
		return contactMobile;
	}

	public String getLessor() {
		return lessor;
	}

	public String getLessorName() {
		return lessorName;
	}

	public String getLessorMobile() {
		return lessorMobile;
	}

	public String getLessorTel() {
		return lessorTel;
	}

	public String getValidator() {
		return validator;
	}

	public String getPersonCount() {
		return personCount;
	}

	public String getHasComment() {
		return hasComment;
	}

	/**
	 * Supplies the rejection text that the pay card shows for status "7".
	 */
	public String getRemark() {
		return remark;
	}

	public String getCreatedTime() {
		return createdTime;
	}

	public String getPaymentType() {
		return paymentType;
	}

	public String getContent() {
		return content;
	}

	public String getDetailAddress() {
		return detailAddress;
	}

	public String getPostcode() {
		return postcode;
	}

	public String getContentStr() {
		return contentStr;
	}

	public String getSendAt() {
		return sendAt;
	}

	public String getSendPersonId() {
		return sendPersonId;
	}

	public String getReceivePersonId() {
		return receivePersonId;
	}

	public String getOppositePictures() {
		return oppositePictures;
	}

	public String getOppositeNick() {
		return oppositeNick;
	}

	public String getCount() {
		return count;
	}

	/**
	 * Independent of getOrderNumber; each returns only what its own key carried.
	 */
	public String getOrderNo() {
		return orderNo;
	}

	public String getTitle() {
		return title;
	}

	public String getIsRead() {
		return isRead;
	}

	public String getComments() {
		return comments;
	}

	public String getCommentsAt() {
		return commentsAt;
	}

	public String getReply() {
		return reply;
	}

	public String getReplyAt() {
		return replyAt;
	}

	public String getBorrowImg() {
		return borrowImg;
	}

	public String getShowImage() {
		return showImage;
	}

	public String getSynthesizeGrade() {
		return synthesizeGrade;
	}

	public String getTrafficGrade() {
		return trafficGrade;
	}

	public String getEnvironmentGrade() {
		return environmentGrade;
	}

	public String getServiceGrade() {
		return serviceGrade;
	}

	public String getFacilityGrade() {
		return facilityGrade;
	}

	public String getLeaserId() {
		return leaserId;
	}

	public String getCommentsWay() {
		return commentsWay;
	}

	public String getReplyStatus() {
		return replyStatus;
	}

	public String getProvinceLabel() {
		return provinceLabel;
	}

	public String getCityLabel() {
		return cityLabel;
	}

	public String getDistrictLabel() {
		return districtLabel;
	}

	public String getPlate() {
		return plate;
	}

	public String getPlateLabel() {
		return plateLabel;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getBuildingTraffic() {
		return buildingTraffic;
	}

	public String getBuildingSurrounding() {
		return buildingSurrounding;
	}

	public String getMetroLine() {
		return metroLine;
	}

	public String getMetroStation() {
		return metroStation;
	}

	public String getMetroLineLabel() {
		return metroLineLabel;
	}

	public String getMetroStationLabel() {
		return metroStationLabel;
	}

	public String getTel() {
		return tel;
	}

	public String getResourceMinutia() {
		return resourceMinutia;
	}

	public String getIsCover() {
		return isCover;
	}

	public String getLabel() {
		return label;
	}

	public String getValue() {
		return value;
	}

	public String getSettlementMode() {
		return settlementMode;
	}

	public String getBankAccountNo() {
		return bankAccountNo;
	}

	public String getBankAccountName() {
		return bankAccountName;
	}

	public String getOpenBank() {
		return openBank;
	}

	public String getOpenBankName() {
		return openBankName;
	}

	public String getBranchBank() {
		return branchBank;
	}

	public String getLicenseImg() {
		return licenseImg;
	}

	public int getAccountType() {
		return accountType;
	}

	/**
	 * 0 both when the reply sends 0 and when it sends no value for the key.
	 */
	public int getIsNeedIdcard() {
		return isNeedIdcard;
	}

	public int getIsNeedBusinessCard() {
		return isNeedBusinessCard;
	}

	public int getIsReceptionForeignGuests() {
		return isReceptionForeignGuests;
	}

	public int getIsSupportRefund() {
		return isSupportRefund;
	}

	public int getIsSupportInvoice() {
		return isSupportInvoice;
	}

	/**
	 * Distinct from getIsSupportInvoice above; each reflects its own key, and either may be 0
	 * while the other is set.
	 */
	public int getSupportInvoice() {
		return supportInvoice;
	}

	public int getImgType() {
		return imgType;
	}

	public int getInterval() {
		return interval;
	}

	public int getBankAccountType() {
		return bankAccountType;
	}

	/**
	 * null unless the reply carried an auth object.
	 */
	public Auth getAuth() {
		return auth;
	}

	public Auth getAuthInfo() {
		return authInfo;
	}

	public Auth getBuildingDTO() {
		return buildingDTO;
	}

	/**
	 * Getters hand back the stored references, so a caller that edits a returned list or map edits
	 * this Content too.
	 */
	public List<BaseDataList> getBaseDataList() {
		return baseDataList;
	}

	public List<Home> getRecommendResources() {
		return recommendResources;
	}

	/**
	 * Values are boxed Integers; see the field note on missing keys before unboxing.
	 */
	public HashMap<String, Integer> getFinishStatus() {
		return finishStatus;
	}

	public Constraint getContraint() {
		return contraint;
	}

	public Rule getRefundRule() {
		return refundRule;
	}

	public Invoice getInvoice() {
		return invoice;
	}

	/**
	 * An empty list and an absent key differ: the first yields an empty list, the second null.
	 */
	public List<Content> getTitleList() {
		return titleList;
	}

	public List<Content> getAddressList() {
		return addressList;
	}

	public HashMap<String, String> getMetroStations() {
		return metroStations;
	}

	public DayRule getDay() {
		return day;
	}

	public HourRule getHour() {
		return hour;
	}

	/**
	 * null unless the reply carried a month rule; check it before reading, as with getDay and
	 * getHour.
	 */
	public MonthRule getMonth() {
		return month;
	}
}
