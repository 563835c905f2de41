package cn.zensaro.core;

import android.content.Context;

/**
 * Holds the application context once the IM core is initialised; null before.
 */
public final class SdkCore {

    public static Context context;

    private SdkCore() {
    }
}
