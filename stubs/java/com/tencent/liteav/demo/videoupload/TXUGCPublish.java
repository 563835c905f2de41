/*
 * Stand-in for the Tencent UGC kit's TXUGCPublish (not served): nothing is uploaded. publishVideo
 * reports the video as published on the main looper (progress, then a result with retCode 0), with
 * an id and URLs made from the file names: videoId "vod-<video name>", videoURL and coverURL
 * "https://vod.example/ugc/<file name>". A missing video path answers retCode 1013.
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
            result.retCode = TXUGCPublishTypeDef.PUBLISH_RESULT_PUBLISH_PARAM_INVALID;
            result.descMsg = "video path is empty";
            size = 0;
        } else {
            File video = new File(param.videoPath);
            String name = video.getName();
            int dot = name.lastIndexOf('.');
            result.retCode = TXUGCPublishTypeDef.PUBLISH_RESULT_OK;
            result.descMsg = "publish success";
            result.videoId = "vod-" + (dot > 0 ? name.substring(0, dot) : name);
            result.videoURL = URL_BASE + name;
            result.coverURL = TextUtils.isEmpty(param.coverPath) ? null : URL_BASE + new File(param.coverPath).getName();
            size = video.length();
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    if (result.retCode == TXUGCPublishTypeDef.PUBLISH_RESULT_OK) {
                        listener.onPublishProgress(size, size);
                    }
                    listener.onPublishComplete(result);
                }
            }
        });
        return result.retCode;
    }
}
