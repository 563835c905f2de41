package xyz.norrenix.globalbuy.ui.widget.chat;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;

/**
 * Hold-to-talk button of the chat input. Pressing it asks the OnPreRecordListener whether recording
 * may start, then records the microphone into an AMR file in the cache folder; releasing it ends
 * the recording and hands the file and its length in seconds to the OnRecordCompleteListener.
 * Recordings shorter than one second, and cancelled ones, are deleted.
 */
public class IRecordView extends TextView {

    private OnPreRecordListener preRecordListener;
    private OnRecordCompleteListener recordCompleteListener;
    private MediaRecorder recorder;
    private File audioFile;
    private long startTime;

    public interface OnPreRecordListener {
        /**
         * False refuses to record.
         */
        boolean onPreRecord();
    }

    public interface OnRecordCompleteListener {
        void onRecordComplete(File audioFile, int duration);
    }

    public IRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPreRecordListener(OnPreRecordListener listener) {
        preRecordListener = listener;
    }

    public void setOnRecordCompleteListener(OnRecordCompleteListener listener) {
        recordCompleteListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (preRecordListener == null || preRecordListener.onPreRecord()) {
                    startRecording();
                }
                return true;
            case MotionEvent.ACTION_UP:
                stopRecording(true);
                return true;
            case MotionEvent.ACTION_CANCEL:
                stopRecording(false);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void startRecording() {
        File dir = new File(getContext().getCacheDir(), "voice");
        dir.mkdirs();
        audioFile = new File(dir, System.currentTimeMillis() + ".amr");
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(audioFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            startTime = SystemClock.elapsedRealtime();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            release();
            audioFile.delete();
            audioFile = null;
        }
    }

    /**
     * Ends a running recording; a kept one of at least a second goes to the listener.
     */
    private void stopRecording(boolean keep) {
        if (recorder == null) {
            return;
        }
        int duration = (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            keep = false;
        }
        release();
        if (keep && duration >= 1 && recordCompleteListener != null) {
            recordCompleteListener.onRecordComplete(audioFile, duration);
        } else {
            audioFile.delete();
        }
        audioFile = null;
    }

    /**
     * Frees the recorder, ending a running recording without reporting it.
     */
    public void release() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }
}
