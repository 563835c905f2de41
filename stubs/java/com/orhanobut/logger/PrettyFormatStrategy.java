/*
 * Replacement of com.orhanobut.logger.PrettyFormatStrategy (not served by the registry here): the
 * builder members the app calls, and a plain printer through android.util.Log that puts the thread
 * name and the calling methods (methodCount of them, methodOffset frames skipped) before the message.
 */
package com.orhanobut.logger;

import android.util.Log;

public class PrettyFormatStrategy {

    private final boolean showThreadInfo;
    private final int methodCount;
    private final int methodOffset;
    private final String tag;

    private PrettyFormatStrategy(Builder builder) {
        showThreadInfo = builder.showThreadInfo;
        methodCount = builder.methodCount;
        methodOffset = builder.methodOffset;
        tag = builder.tag;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public void log(int priority, String onceOnlyTag, String message) {
        StringBuilder text = new StringBuilder();
        if (showThreadInfo) {
            text.append("Thread: ").append(Thread.currentThread().getName()).append('\n');
        }
        // Unlike the library, no logging frames are skipped and no box is drawn.
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        for (int i = 0; i < methodCount && methodOffset + i < trace.length; i++) {
            text.append(trace[methodOffset + i]).append('\n');
        }
        text.append(message);
        boolean ownTag = onceOnlyTag != null && !onceOnlyTag.equals(tag);
        Log.println(priority, ownTag ? tag + "-" + onceOnlyTag : tag, text.toString());
    }

    public static class Builder {
        /**
         * The defaults here are off, 0 and null, while the library's are thread info on, two
         * methods and the PRETTY_LOGGER tag.
         */
        private boolean showThreadInfo;
        private int methodCount;
        private int methodOffset;
        private String tag;

        public Builder showThreadInfo(boolean value) {
            showThreadInfo = value;
            return this;
        }

        public Builder methodCount(int value) {
            methodCount = value;
            return this;
        }

        public Builder methodOffset(int value) {
            methodOffset = value;
            return this;
        }

        public Builder tag(String value) {
            tag = value;
            return this;
        }

        public PrettyFormatStrategy build() {
            return new PrettyFormatStrategy(this);
        }
    }
}
