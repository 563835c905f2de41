package cn.jiguang.imui.chatinput.emoji.data;

/**
 * Small replacement for Aurora IMUI's EmoticonEntity (the library is not served here): an
 * emoticon given by the text it inserts.
 */
public class EmoticonEntity {

    private String content;

    public String getContent() {
        return content;
    }
}
