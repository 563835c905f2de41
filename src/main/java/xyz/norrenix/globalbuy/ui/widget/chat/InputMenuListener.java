package xyz.norrenix.globalbuy.ui.widget.chat;

import java.io.File;
import java.util.List;

/**
 * What the chat input hands to its screen to send.
 */
public interface InputMenuListener {

    /**
     * @return whether the text was sent (false leaves it in the input)
     */
    boolean onSendText(CharSequence input);

    void onSendVoice(File voiceFile, int duration);

    void onSendImages(List<String> paths);
}
