package cn.jiguang.imui.chatinput.emoji.data;

import java.util.List;

/**
 * Small replacement for Aurora IMUI's EmoticonPageEntity (the library is not served here): a page
 * of at most line x row emoticons.
 */
public class EmoticonPageEntity<T> extends PageEntity {

    private final List<T> emoticonList;
    private final int row;

    public EmoticonPageEntity(List<T> emoticonList, int row) {
        this.emoticonList = emoticonList;
        this.row = row;
    }

    public List<T> getEmoticonList() {
        return emoticonList;
    }

    /**
     * Emoticons per line.
     */
    public int getRow() {
        return row;
    }
}
