/*
 * Holds plain String and int profile state in two groups that are reset separately. clear() nulls
 * the eleven un-prefixed profile fields. clearLease() nulls the eleven lease-prefixed profile
 * fields plus unInfo and unMessage, and sets leaseAccountType back to 0. The five *_version
 * fields, memo, newVersion, url and updateFlag are reset by neither method, so they keep their
 * values through both clears. No method checks or converts anything: each setter stores exactly
 * what it receives, null included.
 */
package com.braberel.xbg.utils;

/**
 * 用户与应用信息的缓存: 待租人、出租人的资料, 未读数, 基础数据版本和版本更新信息.
 */
public class CacheObject {

	/**
	 * First of the eleven fields that clear() nulls; a getter returns null after clear() until the
	 * matching setter runs again.
	 */
	private String accountPictures;
	private String birthday;
	private String city;
	private String company;
	private String custNo;
	private String email;
	private String gender;
	private String job;
	private String mobile;
	private String name;
	private String nickName;
	/**
	 * The lease-prefixed fields mirror the un-prefixed group field for field, with leasePic taking
	 * the place of accountPictures, and are emptied only by clearLease().
	 */
	private String leaseBirthday;
	private String leaseCity;
	private String leaseCompany;
	private String leaseCustNo;
	private String leaseEmail;
	private String leaseGender;
	private String leaseJob;
	private String leaseMobile;
	private String leaseName;
	private String leaseNickName;
	private String leasePic;
	/**
	 * Kept as Strings, not numbers, so any parsing is left to the callers; clearLease() sets both
	 * back to null.
	 */
	private String unInfo;
	private String unMessage;
	/**
	 * Neither clear method resets these five values or memo, newVersion and url, so they persist
	 * for the life of the object.
	 */
	private String city_version;
	private String county_version;
	private String filter_version;
	private String metro_version;
	private String price_version;
	private String memo;
	private String newVersion;
	private String url;
	/**
	 * An int, so it cannot be null: 0 is both its value in a new object and the value clearLease()
	 * restores.
	 */
	private int leaseAccountType;
	/**
	 * Starts at 0 and is changed only through setUpdateFlag; no clear method resets it.
	 */
	private int updateFlag;

	/** 待租人退出登录时清空其资料 */
	public void clear() {
		accountPictures = null;
		birthday = null;
		city = null;
		company = null;
		custNo = null;
		email = null;
		gender = null;
		job = null;
		mobile = null;
		name = null;
		nickName = null;
	}

	/** 出租人退出登录时清空其资料和未读数 */
	public void clearLease() {
		leaseBirthday = null;
		leaseCity = null;
		leaseCompany = null;
		leaseCustNo = null;
		leaseEmail = null;
		leaseGender = null;
		leaseJob = null;
		leaseMobile = null;
		leaseName = null;
		leaseNickName = null;
		leasePic = null;
		// Writing 0 makes a cleared object look the same as a freshly built one for
		// getLeaseAccountType().
		leaseAccountType = 0;
		unInfo = null;
		unMessage = null;
	}

	public String getAccountPictures() {
		return accountPictures;
	}

	public void setAccountPictures(String accountPictures) {
		this.accountPictures = accountPictures;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getCustNo() {
		return custNo;
	}

	public void setCustNo(String custNo) {
		this.custNo = custNo;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getJob() {
		return job;
	}

	public void setJob(String job) {
		this.job = job;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getLeaseBirthday() {
		return leaseBirthday;
	}

	public void setLeaseBirthday(String leaseBirthday) {
		this.leaseBirthday = leaseBirthday;
	}

	public String getLeaseCity() {
		return leaseCity;
	}

	public void setLeaseCity(String leaseCity) {
		this.leaseCity = leaseCity;
	}

	public String getLeaseCompany() {
		return leaseCompany;
	}

	public void setLeaseCompany(String leaseCompany) {
		this.leaseCompany = leaseCompany;
	}

	public String getLeaseCustNo() {
		return leaseCustNo;
	}

	public void setLeaseCustNo(String leaseCustNo) {
		this.leaseCustNo = leaseCustNo;
	}

	public void setLeaseEmail(String leaseEmail) {
		this.leaseEmail = leaseEmail;
	}

	public String getLeaseGender() {
		return leaseGender;
	}

	public void setLeaseGender(String leaseGender) {
		this.leaseGender = leaseGender;
	}

	public String getLeaseJob() {
		return leaseJob;
	}

	public void setLeaseJob(String leaseJob) {
		this.leaseJob = leaseJob;
	}

	public void setLeaseMobile(String leaseMobile) {
		this.leaseMobile = leaseMobile;
	}

	public String getLeaseName() {
		return leaseName;
	}

	public void setLeaseName(String leaseName) {
		this.leaseName = leaseName;
	}

	public String getLeaseNickName() {
		return leaseNickName;
	}

	public void setLeaseNickName(String leaseNickName) {
		this.leaseNickName = leaseNickName;
	}

	public String getLeasePic() {
		return leasePic;
	}

	public void setLeasePic(String leasePic) {
		this.leasePic = leasePic;
	}

	public void setUnInfo(String unInfo) {
		this.unInfo = unInfo;
	}

	public void setUnMessage(String unMessage) {
		this.unMessage = unMessage;
	}

	public void setCity_version(String city_version) {
		this.city_version = city_version;
	}

	public void setCounty_version(String county_version) {
		this.county_version = county_version;
	}

	public void setFilter_version(String filter_version) {
		this.filter_version = filter_version;
	}

	public void setMetro_version(String metro_version) {
		this.metro_version = metro_version;
	}

	public void setPrice_version(String price_version) {
		this.price_version = price_version;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public void setNewVersion(String newVersion) {
		this.newVersion = newVersion;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getLeaseAccountType() {
		return leaseAccountType;
	}

	public void setLeaseAccountType(int leaseAccountType) {
		this.leaseAccountType = leaseAccountType;
	}

	public int getUpdateFlag() {
		return updateFlag;
	}

	public void setUpdateFlag(int updateFlag) {
		this.updateFlag = updateFlag;
	}
}
