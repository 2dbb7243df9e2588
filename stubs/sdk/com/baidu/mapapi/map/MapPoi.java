/*
 * Stand-in for the Baidu Map SDK (not served by any registry), written from this app's call sites.
 */
package com.baidu.mapapi.map;

/**
 * A point of interest tapped on the map. The stand-in map has none.
 */
public class MapPoi {
}
