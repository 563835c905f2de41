/*
 * Stand-in for the Tencent UGC kit's TXUGCPublish (not served): nothing is uploaded. publishVideo
 * reports the video as published on the main looper (progress, then a result with retCode 0), with
 * URLs made from the file names: videoURL and coverURL "https://vod.example/ugc/<file name>". A
 * missing video path answers retCode 1 (any code but 0 is a failure).
 */
package com.tencent.liteav.demo.videoupload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;

public class TXUGCPublish {

    private static final String URL_BASE = "https://vod.example/ugc/";

    private TXUGCPublishTypeDef.ITXVideoPublishListener listener;

    public TXUGCPublish(Context context) {
    }

    public void setListener(TXUGCPublishTypeDef.ITXVideoPublishListener listener) {
        this.listener = listener;
    }

    public int publishVideo(TXUGCPublishTypeDef.TXPublishParam param) {
        final TXUGCPublishTypeDef.TXPublishResult result = new TXUGCPublishTypeDef.TXPublishResult();
        final long size;
        if (param == null || TextUtils.isEmpty(param.videoPath)) {
            result.retCode = 1;
            size = 0;
        } else {
            File video = new File(param.videoPath);
            result.videoURL = URL_BASE + video.getName();
            result.coverURL = TextUtils.isEmpty(param.coverPath) ? null : URL_BASE + new File(param.coverPath).getName();
            size = video.length();
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    if (result.retCode == 0) {
                        listener.onPublishProgress(size, size);
                    }
                    listener.onPublishComplete(result);
                }
            }
        });
        return result.retCode;
    }
}
