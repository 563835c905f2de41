package cn.jiguang.imui.chatinput.emoji;

/**
 * Small replacement for Aurora IMUI's EmojiBean (the library is not served here): one emoji of the
 * built-in emoji page, as the text it inserts.
 */
public class EmojiBean {
    public final String emoji;

    public EmojiBean(String emoji) {
        this.emoji = emoji;
    }
}
