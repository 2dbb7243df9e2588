/*
 * Stand-in for the Baidu Map search SDK (not served by any registry), written from this app's call sites.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * The answer to a reverse geocode request. The app never asks for one.
 */
public class ReverseGeoCodeResult extends SearchResult {
}
