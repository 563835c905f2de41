/*
 * Stand-in for the AMap location SDK (not served): the device position is the setting globalbuy.location (see standin.DeviceLocation).
 */
package com.amap.api.location;

public interface AMapLocationListener {

    void onLocationChanged(AMapLocation location);
}
