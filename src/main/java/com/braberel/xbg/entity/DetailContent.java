package com.braberel.xbg.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Resource detail: the resource, its evaluation and comments, the lease modes it offers, the
 * mode picked, and whether the user has it as a favourite.
 */
public class DetailContent implements Serializable {

	private static final long serialVersionUID = 1L;

	private Resource resource;
	private Evaluation evaluation;
	private List<Comments> comments;
	private String[] supportingLeaseTypes;
	private String leaseType;
	private boolean favorite;

	public Resource getResource() {
		return resource;
	}

	public Evaluation getEvaluation() {
		return evaluation;
	}

	public List<Comments> getComments() {
		return comments;
	}

	public String[] getSupportingLeaseTypes() {
		return supportingLeaseTypes;
	}

	public String getLeaseType() {
		return leaseType;
	}

	public boolean isFavorite() {
		return favorite;
	}
}
