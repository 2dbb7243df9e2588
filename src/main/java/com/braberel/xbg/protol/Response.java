package com.braberel.xbg.protol;

import java.io.Serializable;

/**
 * Reply envelope read for its status: feedback, and the unread notice and message counts.
 */
public class Response implements Serializable {

	private static final long serialVersionUID = 1L;

	private FeedBack feedback;
	private String unreadInformCount;
	private String unreadMessageCount;

	public FeedBack getFeedback() {
		return feedback;
	}

	public String getUnreadInformCount() {
		return unreadInformCount;
	}

	public String getUnreadMessageCount() {
		return unreadMessageCount;
	}
}
