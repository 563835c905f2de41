/*
 * Stand-in for the channel reader of the Walle channel-packaging library (not served by the
 * registry). Walle writes a distribution channel into the signed package at release time; this
 * build writes none, so the reader answers the caller's default channel.
 */
package com.meituan.android.walle;

import android.content.Context;

public final class WalleChannelReader {

    private WalleChannelReader() {
    }

    public static String getChannel(Context context, String defaultChannel) {
        return defaultChannel;
    }
}
