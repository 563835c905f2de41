/*
 * Stand-in for the Baidu map SDK (not served): no map is rendered and no service is reached.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * The answer to a forward geocoding query, which the stand-in never gets.
 */
public class GeoCodeResult extends SearchResult {
}
