/*
 * Replacement of the JMessage IM SDK's BasicCallback, written for this project (the SDK is not
 * served): part of the in-memory IM replacement.
 */
package cn.jpush.im.api;

/**
 * Result of an IM call: a response code (0 is success) and a message. Runs on the main thread
 * unless built with {@code false}.
 */
public abstract class BasicCallback {

    private final boolean runInUIThread;

    public BasicCallback() {
        this(true);
    }

    public BasicCallback(boolean isRunInUIThread) {
        this.runInUIThread = isRunInUIThread;
    }

    public abstract void gotResult(int responseCode, String responseMessage);

    /**
     * Called with the call's result objects; typed callbacks override this to pass them on.
     */
    public void gotResult(int responseCode, String responseMessage, Object... result) {
        gotResult(responseCode, responseMessage);
    }

    public boolean isRunInUIThread() {
        return runInUIThread;
    }
}
