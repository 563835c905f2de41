/*
 * Stand-in for the Baidu map SDK (not served): no map is rendered and no service is reached.
 */
package com.baidu.mapapi.map;

public class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
