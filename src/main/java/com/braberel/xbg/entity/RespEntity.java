package com.braberel.xbg.entity;

import java.io.Serializable;

/**
 * Envelope holding one Feedback under feedback. It is null until set.
 */
public class RespEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private Feedback feedback;

	public Feedback getFeedback() {
		return feedback;
	}
}
