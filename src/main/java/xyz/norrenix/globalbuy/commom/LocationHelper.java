/*
 * Wraps an AMap location client to take a single high-accuracy fix and hands it to a
 * LocationCallback as a LocationInfoReq. The constructor sets the API key and builds the client.
 * startLocation rebuilds the client if stopLocation destroyed it, so start and stop can alternate.
 */
package xyz.norrenix.globalbuy.commom;

import android.content.Context;
import android.support.annotation.NonNull;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import xyz.norrenix.globalbuy.data.request.LocationInfoReq;

public class LocationHelper {

    private static final String TAG = "LocationHelper";

	private Context context;
	private AMapLocationClient locationClient;
	private LocationCallback callback;

	/**
	 * Created and cleared together with locationClient.
	 */
	private AMapLocationClientOption clientOption = null;

	public LocationHelper(@NonNull Context context) {
		this.context = context;
		AMapLocationClient.setApiKey("YOUR_AMAP_API_KEY");
		setupClient();
	}

	public void setCallback(LocationCallback callback) {
		this.callback = callback;
	}

	public void startLocation() {
		if (locationClient == null) {
			setupClient();
		}
		locationClient.startLocation();
	}

	/**
	 * Destroys the client rather than pausing it, so the next startLocation builds a new one
	 * through setupClient.
	 */
	public void stopLocation() {
		if (locationClient != null) {
			locationClient.onDestroy();
			locationClient = null;
			clientOption = null;
		}
	}

	private void setupClient() {
		locationClient = new AMapLocationClient(context);
		clientOption = new AMapLocationClientOption();
		// Once-location mode gives one fix per startLocation instead of continuous updates.
		clientOption.setOnceLocation(true);
		clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		locationClient.setLocationOption(clientOption);
		locationClient.setLocationListener(new AMapLocationListener() {
			@Override
			public void onLocationChanged(AMapLocation aMapLocation) {
				// A null location is ignored. A nonzero error code reports null to the callback,
				// so callers must treat a null req as failure. Coordinates are sent as strings,
				// and coordinate type and radius as empty strings.
				if (aMapLocation != null) {
					if (aMapLocation.getErrorCode() == 0) {
						if (callback != null) {
							LocationInfoReq req = new LocationInfoReq();
							req.setLatitude(String.valueOf(aMapLocation.getLatitude()));
							req.setLogitude(String.valueOf(aMapLocation.getLongitude()));
							req.setCoorType("");
							req.setRadiu("");
							req.setCountry(aMapLocation.getCountry());
							req.setProvince(aMapLocation.getProvince());
							req.setCity(aMapLocation.getCity());
							req.setDistrict(aMapLocation.getDistrict());
							req.setStreet(aMapLocation.getStreet());
							req.setAddr(aMapLocation.getAddress());
							callback.onLocationResult(req);
						}
					} else{
                        if (callback != null) {
                            callback.onLocationResult(null);
                        }
                    }
				}
			}
		});
	}

	public interface LocationCallback {

		void onLocationResult(LocationInfoReq req);
	}
}
