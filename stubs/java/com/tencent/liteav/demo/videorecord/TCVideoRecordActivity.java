/*
 * Stand-in for the Tencent UGC kit's video recorder screen (not served): no camera is used. The
 * "recorded" video and its cover are the files that the system properties globalbuy.video.path and
 * globalbuy.video.cover name. When both are set, the screen hands them on as the recorder's editor
 * does, to the app's ui.activity.travel.PublishTravelVideoActivity with the extras "path" and
 * "coverpath" (and also as its RESULT_OK data), then closes; when not set, it closes as if the user
 * backed out.
 */
package com.tencent.liteav.demo.videorecord;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class TCVideoRecordActivity extends Activity {

    private static final String EXTRA_PATH = "path";
    private static final String EXTRA_COVER_PATH = "coverpath";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String videoPath = System.getProperty("globalbuy.video.path");
        String coverPath = System.getProperty("globalbuy.video.cover");
        if (videoPath != null && coverPath != null) {
            Intent data = new Intent();
            data.putExtra(EXTRA_PATH, videoPath);
            data.putExtra(EXTRA_COVER_PATH, coverPath);
            setResult(RESULT_OK, data);
            Intent publish = new Intent(data);
            publish.setClassName(this, getPackageName() + ".ui.activity.travel.PublishTravelVideoActivity");
            startActivity(publish);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
