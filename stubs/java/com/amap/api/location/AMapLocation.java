/*
 * Stand-in for the AMap location SDK (not served): the device position is the setting globalbuy.location (see standin.DeviceLocation).
 */
package com.amap.api.location;

import standin.DeviceLocation;

public class AMapLocation {

    private final DeviceLocation location;

    AMapLocation(DeviceLocation location) {
        this.location = location;
    }

    /**
     * 0: the fix succeeded.
     */
    public int getErrorCode() {
        return 0;
    }

    public double getLatitude() {
        return location.latitude;
    }

    public double getLongitude() {
        return location.longitude;
    }

    public String getCountry() {
        return location.country;
    }

    public String getProvince() {
        return location.province;
    }

    public String getCity() {
        return location.city;
    }

    public String getDistrict() {
        return location.district;
    }

    public String getStreet() {
        return location.street;
    }

    public String getAddress() {
        return location.address();
    }
}
