/*
 * Stand-in for the Baidu location SDK (not served): the device position is the setting globalbuy.location (see standin.DeviceLocation).
 */
package com.baidu.location;

public abstract class BDAbstractLocationListener {

    public abstract void onReceiveLocation(BDLocation location);
}
