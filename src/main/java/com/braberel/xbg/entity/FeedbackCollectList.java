package com.braberel.xbg.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Feedback of the favourites list: result, errorMessage, the favourites, and the unread notice
 * and message counts.
 */
public class FeedbackCollectList implements Serializable {

	private static final long serialVersionUID = 1L;

	private String result;
	private String errorMessage;
	private List<ContentCollect> content;
	private String unreadInformCount;
	private String unreadMessageCount;

	public String getResult() {
		return result;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public List<ContentCollect> getContent() {
		return content;
	}

	public String getUnreadInformCount() {
		return unreadInformCount;
	}

	public String getUnreadMessageCount() {
		return unreadMessageCount;
	}
}
