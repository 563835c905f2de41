package com.aspsine.swipetoloadlayout;

/**
 * Small replacement for SwipeToLoadLayout's OnRefreshListener (the library is not served here):
 * called when a refresh starts.
 */
public interface OnRefreshListener {
    void onRefresh();
}
