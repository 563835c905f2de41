/*
 * Full-screen player for one URL passed in EXTRA_VIDEO_URL, driven by BaseActivity's setup order.
 * initViews finds the PLVideoTextureView, initData sets the path and starts playback, and
 * initListeners wires tap-to-toggle and the close button. Leaving the screen pauses the video, and
 * destruction stops playback before the base class tears down.
 */
package xyz.norrenix.globalbuy.ui.activity;

import android.view.View;

import com.pili.pldroid.player.widget.PLVideoTextureView;

import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.ui.base.BaseActivity;

/**
 * Plays the tutorial video of the EXTRA_VIDEO_URL extra full screen. A tap on the video pauses or
 * resumes it; the close button ends the screen.
 */
public class VideoActivity extends BaseActivity {

    public static final String EXTRA_VIDEO_URL = "EXTRA_VIDEO_URL";

    private PLVideoTextureView videoView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video;
    }

    @Override
    protected void initViews() {
        videoView = (PLVideoTextureView) findViewById(R.id.videoView);
    }

    @Override
    protected void initData() {
        String url = getIntent().getStringExtra(EXTRA_VIDEO_URL);
        // Without the extra nothing is loaded, and the screen stays open until it is closed.
        if (url != null) {
            videoView.setVideoPath(url);
            videoView.start();
        }
    }

    @Override
    protected void initListeners() {
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap toggles on isPlaying, so a playing video pauses and a paused one
                // resumes.
                if (videoView.isPlaying()) {
                    videoView.pause();
                } else {
                    videoView.start();
                }
            }
        });
        findViewById(R.id.closeIv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing on leave means the video does not resume by itself on return; the user taps to
        // continue.
        videoView.pause();
    }

    @Override
    protected void onDestroy() {
        // stopPlayback runs before super.onDestroy, ahead of the base class dismissing loading and
        // unbinding.
        videoView.stopPlayback();
        super.onDestroy();
    }
}
