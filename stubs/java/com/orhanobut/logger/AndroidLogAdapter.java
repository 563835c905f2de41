/*
 * Replacement of com.orhanobut.logger.AndroidLogAdapter (not served by the registry here): hands
 * each log line to its PrettyFormatStrategy, which prints through android.util.Log.
 */
package com.orhanobut.logger;

public class AndroidLogAdapter {

    private final PrettyFormatStrategy formatStrategy;

    public AndroidLogAdapter(PrettyFormatStrategy formatStrategy) {
        this.formatStrategy = formatStrategy;
    }

    public void log(int priority, String tag, String message) {
        formatStrategy.log(priority, tag, message);
    }
}
