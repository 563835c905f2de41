package cn.zensaro.core;

import android.content.Context;

/**
 * State of the current IM session: the logged-in user's uid (0 when nobody is logged in), the
 * connection, and the server and local clocks read when the session started.
 */
public final class SessionState {

    private static final long localTime = System.currentTimeMillis();
    private static long serverTime = localTime;
    private static long uid;
    private static boolean connected;

    private SessionState() {
    }

    public static Context getAppContext() {
        return SdkCore.context;
    }

    public static long getUid() {
        return uid;
    }

    public static boolean isConnected() {
        return connected;
    }

    /**
     * Local time at which the session started.
     */
    public static long getSessionTime() {
        return localTime;
    }

    /**
     * Server time at the start of the session.
     */
    public static long getServerTime() {
        return serverTime;
    }

    /**
     * Local time at the start of the session, matching getServerTime.
     */
    public static long getLocalTime() {
        return localTime;
    }
}
