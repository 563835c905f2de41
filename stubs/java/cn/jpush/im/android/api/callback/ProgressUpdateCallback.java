/*
 * Replacement of the JMessage IM SDK's ProgressUpdateCallback (part of the in-memory IM replacement).
 */
package cn.jpush.im.android.api.callback;

import cn.jpush.im.api.BasicCallback;

/**
 * Reports the progress of a media upload or download as a fraction from 0 to 1.
 */
public abstract class ProgressUpdateCallback extends BasicCallback {

    public abstract void onProgressUpdate(double percent);

    @Override
    public void gotResult(int responseCode, String responseMessage) {
    }

    @Override
    public void gotResult(int responseCode, String responseMessage, Object... result) {
        if (result.length > 0 && result[0] instanceof Number) {
            onProgressUpdate(((Number) result[0]).doubleValue());
        }
    }
}
