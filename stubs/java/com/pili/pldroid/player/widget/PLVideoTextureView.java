/*
 * Stand-in for the PLDroid player SDK (not served): nothing is decoded or drawn. The view is a plain area: any path counts as
 * a video of 10 s; setting it reports prepared, and each start() plays it through at once and
 * reports completed (with looping on, it then keeps playing from 0). Reports come on the main looper.
 */
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.IMediaController;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnPreparedListener;

public class PLVideoTextureView extends FrameLayout implements IMediaController.MediaPlayerControl {

    private static final long DURATION = 10000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private PLOnPreparedListener preparedListener;
    private PLOnCompletionListener completionListener;
    private String path;
    private boolean prepared;
    private boolean playing;
    private boolean looping;
    private long position;

    public PLVideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The options are ignored here, unlike the SDK player, which applies them to its decoder.
     */
    public void setAVOptions(AVOptions options) {
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    /**
     * Ignored here, while the SDK scales the picture to this ratio.
     */
    public void setDisplayAspectRatio(int aspectRatio) {
    }

    public void setOnPreparedListener(PLOnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnCompletionListener(PLOnCompletionListener listener) {
        completionListener = listener;
    }

    /**
     * Nothing is decoded, so there is no info or error to report.
     */
    public void setOnInfoListener(PLOnInfoListener listener) {
    }

    /**
     * The listener is dropped, so no error callback ever comes.
     */
    public void setOnErrorListener(PLOnErrorListener listener) {
    }

    public void setVideoURI(Uri uri) {
        setVideoPath(uri == null ? null : uri.toString());
    }

    public void setVideoPath(String videoPath) {
        path = videoPath;
        prepared = false;
        playing = false;
        position = 0;
        handler.removeCallbacksAndMessages(null);
        handler.post(new Runnable() {
            @Override
            public void run() {
                prepared = true;
                if (preparedListener != null) {
                    // The prepared time passed is always 0 here.
                    preparedListener.onPrepared(0);
                }
            }
        });
    }

    public void start() {
        if (path == null || playing) {
            return;
        }
        playing = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!playing) {
                    return;
                }
                position = DURATION;
                if (completionListener != null) {
                    completionListener.onCompletion();
                }
                if (looping) {
                    position = 0;
                } else {
                    playing = false;
                }
            }
        });
    }

    public void pause() {
        playing = false;
    }

    public void stopPlayback() {
        playing = false;
        prepared = false;
        position = 0;
        handler.removeCallbacksAndMessages(null);
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean canPause() {
        return true;
    }

    @Override
    public long getDuration() {
        return prepared ? DURATION : 0;
    }

    @Override
    public long getCurrentPosition() {
        return position;
    }
}
