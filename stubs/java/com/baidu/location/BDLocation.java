/*
 * Stand-in for the Baidu location SDK (not served): the device position is the setting globalbuy.location (see standin.DeviceLocation).
 */
package com.baidu.location;

import standin.DeviceLocation;

public class BDLocation {

    public static final int TypeGpsLocation = 61;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeCacheLocation = 65;
    public static final int TypeServerError = 167;

    private final DeviceLocation location;
    private final boolean withAddress;

    BDLocation(DeviceLocation location, boolean withAddress) {
        this.location = location;
        this.withAddress = withAddress;
    }

    public int getLocType() {
        return TypeGpsLocation;
    }

    public double getLatitude() {
        return location.latitude;
    }

    public double getLongitude() {
        return location.longitude;
    }

    public float getRadius() {
        return 10f;
    }

    /**
     * The address, when the client's option asked for it (setIsNeedAddress); else null.
     */
    public String getAddrStr() {
        return withAddress ? location.address() : null;
    }
}
