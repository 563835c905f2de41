package cn.jiguang.imui.commons;

/**
 * Small replacement for Aurora IMUI's ImageLoader (the library is not served here): the picture
 * loader that a MsgListAdapter is built with. The app calls none of its loading methods, so none
 * are declared.
 */
public interface ImageLoader {
}
