package com.braberel.xbg.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a paged list: its items, the number of pages (totalPages), and for a search the
 * lease mode the server chose and the codes of the user's favourites.
 */
public class ResponseContent implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<Content> content;
	private int totalPages;
	private String leaseType;
	private String[] favorites;

	public List<Content> getContent() {
		return content;
	}

	public int getTotalPages() {
		return totalPages;
	}

	public String getLeaseType() {
		return leaseType;
	}

	public String[] getFavorites() {
		return favorites;
	}
}
