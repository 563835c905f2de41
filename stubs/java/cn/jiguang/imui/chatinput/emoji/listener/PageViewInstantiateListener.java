package cn.jiguang.imui.chatinput.emoji.listener;

import android.view.View;
import android.view.ViewGroup;

import cn.jiguang.imui.chatinput.emoji.data.PageEntity;

/**
 * Small replacement for Aurora IMUI's PageViewInstantiateListener (the library is not served
 * here): builds the view of one emoticon page.
 */
public interface PageViewInstantiateListener {
    View instantiateItem(ViewGroup container, int position, PageEntity pageEntity);
}
