package cn.jiguang.imui.chatinput.emoji;

/**
 * Small replacement for Aurora IMUI's emoji Constants (the library is not served here): the kinds
 * of emoticon click.
 */
public final class Constants {
    public static final int EMOTICON_CLICK_TEXT = 1;
    public static final int EMOTICON_CLICK_BIGIMAGE = 2;

    private Constants() {
    }
}
