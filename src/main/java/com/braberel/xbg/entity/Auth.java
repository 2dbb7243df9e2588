package com.braberel.xbg.entity;

import java.io.Serializable;

/**
 * Verification states of a user (0 = not verified). Also read as a building (buildingDTO), with
 * buildingName and buildingFloors.
 */
public class Auth implements Serializable {

	private static final long serialVersionUID = 1L;

	private int idCardStatus;
	private int busCardStatus;
	private int busLicenseStatus;
	private int emailStatus;
	private int mobileStatus;
	private String buildingName;
	private String buildingFloors;

	public int getIdCardStatus() {
		return idCardStatus;
	}

	public int getBusCardStatus() {
		return busCardStatus;
	}

	public int getBusLicenseStatus() {
		return busLicenseStatus;
	}

	public int getEmailStatus() {
		return emailStatus;
	}

	public int getMobileStatus() {
		return mobileStatus;
	}

	public String getBuildingName() {
		return buildingName;
	}

	public String getBuildingFloors() {
		return buildingFloors;
	}
}
