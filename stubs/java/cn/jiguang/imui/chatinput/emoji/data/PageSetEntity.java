package cn.jiguang.imui.chatinput.emoji.data;

import java.util.List;

/**
 * Small replacement for Aurora IMUI's PageSetEntity (the library is not served here): the pages of
 * one emoticon set and the icon of its toolbar button.
 */
public class PageSetEntity {

    private final List<? extends PageEntity> pageEntityList;
    private final String iconUri;

    public PageSetEntity(List<? extends PageEntity> pageEntityList, String iconUri) {
        this.pageEntityList = pageEntityList;
        this.iconUri = iconUri;
    }

    public List<? extends PageEntity> getPageEntityList() {
        return pageEntityList;
    }

    public String getIconUri() {
        return iconUri;
    }
}
