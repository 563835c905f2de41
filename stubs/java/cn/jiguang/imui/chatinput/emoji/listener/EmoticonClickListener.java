package cn.jiguang.imui.chatinput.emoji.listener;

/**
 * Small replacement for Aurora IMUI's EmoticonClickListener (the library is not served here): told
 * of a click on an emoticon (o, with a Constants click kind) or on the delete button (isDelBtn).
 */
public interface EmoticonClickListener {
    void onEmoticonClick(Object o, int actionType, boolean isDelBtn);
}
