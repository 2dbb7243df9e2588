/*
 * Serializable pair of an image URL string and an int image type. The type is 0 and the URL is
 * null until each is set.
 */
package com.braberel.xbg.entity;

import java.io.Serializable;

public class ImageUrlList implements Serializable{
	private static final long serialVersionUID = 1L;
	
	private String imageUrl;
	
	private int imgType;

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public int getImgType() {
		return imgType;
	}

	public void setImgType(int imgType) {
		this.imgType = imgType;
	}
}
