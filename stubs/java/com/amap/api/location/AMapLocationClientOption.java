/*
 * Stand-in for the AMap location SDK (not served): the device position is the setting globalbuy.location (see standin.DeviceLocation).
 */
package com.amap.api.location;

public class AMapLocationClientOption {

    /**
     * The client gives one fix per startLocation whatever the options say.
     */
    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        return this;
    }

    public AMapLocationClientOption setLocationMode(AMapLocationMode locationMode) {
        return this;
    }

    public enum AMapLocationMode {
        Hight_Accuracy
    }
}
