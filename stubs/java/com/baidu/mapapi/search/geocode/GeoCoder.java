/*
 * Stand-in for the Baidu map SDK (not served): no map is rendered and no service is reached. Reverse geocoding answers, on the main
 * looper, with the queried point and the address of the device-location setting (globalbuy.location,
 * see standin.DeviceLocation), and no POIs.
 */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;

import standin.DeviceLocation;

public class GeoCoder {

    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (option == null || option.getLocation() == null) {
            return false;
        }
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult(option.getLocation(),
                DeviceLocation.get().address(), new ArrayList<PoiInfo>());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    /**
     * Releases the search: results of queries still pending are no longer delivered.
     */
    public void destroy() {
        listener = null;
    }
}
