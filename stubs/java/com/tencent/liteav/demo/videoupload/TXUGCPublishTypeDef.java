/*
 * Stand-in for the Tencent UGC kit's upload types (not served).
 */
package com.tencent.liteav.demo.videoupload;

public class TXUGCPublishTypeDef {

    public interface ITXVideoPublishListener {

        void onPublishProgress(long uploadBytes, long totalBytes);

        void onPublishComplete(TXPublishResult result);
    }

    public static class TXPublishParam {
        public String signature;
        public String videoPath;
        public String coverPath;
    }

    /**
     * Only three fields here; the Tencent SDK's result also carries descMsg and videoId.
     */
    public static class TXPublishResult {
        public int retCode;
        public String videoURL;
        public String coverURL;
    }
}
