/*
 * Stand-in for the Baidu Map search SDK (not served by any registry), written from this app's call sites.
 */
package com.baidu.mapapi.search.core;

/**
 * The outcome of a search: its error code.
 */
public class SearchResult {

	public ERRORNO error;

	public enum ERRORNO {
		NO_ERROR, RESULT_NOT_FOUND
	}
}
