/*
 * Replacement of the JMessage IM SDK's VoiceContent (part of the in-memory IM replacement).
 */
package cn.jpush.im.android.api.content;

import java.io.File;
import java.io.FileNotFoundException;

import cn.jpush.im.android.api.enums.ContentType;

public class VoiceContent extends MediaContent {

    private final int duration;

    public VoiceContent(File voiceFile, int duration) throws FileNotFoundException {
        super(ContentType.voice);
        if (voiceFile == null || !voiceFile.exists()) {
            throw new FileNotFoundException(String.valueOf(voiceFile));
        }
        this.localPath = voiceFile.getAbsolutePath();
        this.fileSize = voiceFile.length();
        this.duration = duration;
    }

    /**
     * Duration in seconds, as given when the content was made.
     */
    public int getDuration() {
        return duration;
    }
}
