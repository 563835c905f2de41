/*
 * Stand-in for the Baidu map SDK (not served): no map is rendered and no service is reached. The view is a plain area holding a BaiduMap
 * (centre, zoom, markers) and its life-cycle status; touches go to the map's touch listener.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private final BaiduMap map = new BaiduMap(this);
    private boolean zoomControlsShown = true;
    private String status = "created";

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showZoomControls(boolean show) {
        zoomControlsShown = show;
    }

    public int getMapLevel() {
        return (int) map.getMapStatus().zoom;
    }

    public void onResume() {
        status = "resumed";
    }

    public void onPause() {
        status = "paused";
    }

    public void onDestroy() {
        status = "destroyed";
    }

    /**
     * Stand-in only (tests read it): created, resumed, paused or destroyed.
     */
    public String getStatus() {
        return status;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        BaiduMap.OnMapTouchListener listener = map.getOnMapTouchListener();
        if (listener != null) {
            listener.onTouch(event);
        }
        return true;
    }
}
