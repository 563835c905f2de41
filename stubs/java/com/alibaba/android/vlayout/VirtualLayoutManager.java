package com.alibaba.android.vlayout;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Small replacement for vlayout's VirtualLayoutManager (vlayout is not served here). The app gives
 * every DelegateAdapter section a LinearLayoutHelper, so the sections' rows, in adapter order,
 * form one vertical list, which LinearLayoutManager lays out and scrolls.
 */
public class VirtualLayoutManager extends LinearLayoutManager {

    public VirtualLayoutManager(Context context) {
        super(context, VERTICAL, false);
    }
}
