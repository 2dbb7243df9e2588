/*
 * Holds one home-page tile as string fields: image, flag and resource codes, title, star and
 * comment counts, type, price with lease mode and unit, available number and area. Only getters
 * exist, so values arrive by direct field writes such as Gson's, and each tile is placed by its
 * section and ordered by piece.
 */
package com.braberel.xbg.entity;

import java.io.Serializable;

/**
 * One tile of the home page. section names the block it belongs to; piece orders the tiles.
 */
public class Home implements Serializable {

	/**
	 * Kept at 1 so serialized copies stay compatible under Java serialization.
	 */
	private static final long serialVersionUID = 1L;

	private String section;
	private String image;
	private String flag;
	private String resourcecode;
	private String resourcecodedefault;
	private String piece;
	private String title;
	private String starcount;
	private String type;
	private String commentcount;
	private String price;
	private String leasetype;
	private String unit;
	private String availablenum;
	private String area;

	public String getSection() {
		return section;
	}

	public String getImage() {
		return image;
	}

	public String getFlag() {
		return flag;
	}

	public String getResourcecode() {
		return resourcecode;
	}

	public String getResourcecodedefault() {
		return resourcecodedefault;
	}

	public String getPiece() {
		return piece;
	}

	public String getTitle() {
		return title;
	}

	public String getStarcount() {
		return starcount;
	}

	public String getType() {
		return type;
	}

	public String getCommentcount() {
		return commentcount;
	}

	public String getPrice() {
		return price;
	}

	public String getLeasetype() {
		return leasetype;
	}

	public String getUnit() {
		return unit;
	}

	public String getAvailablenum() {
		return availablenum;
	}

	public String getArea() {
		return area;
	}
}
