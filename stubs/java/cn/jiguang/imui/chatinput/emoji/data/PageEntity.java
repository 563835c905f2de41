package cn.jiguang.imui.chatinput.emoji.data;

import android.view.View;
import android.view.ViewGroup;

import cn.jiguang.imui.chatinput.emoji.listener.PageViewInstantiateListener;

/**
 * Small replacement for Aurora IMUI's PageEntity (the library is not served here): one page of the
 * emoticon pager, whose view its PageViewInstantiateListener builds (and may keep as root view).
 */
public class PageEntity {

    private View rootView;
    private PageViewInstantiateListener instantiateListener;

    public View getRootView() {
        return rootView;
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    public void setIPageViewInstantiateItem(PageViewInstantiateListener listener) {
        this.instantiateListener = listener;
    }

    public View instantiateItem(ViewGroup container, int position, PageEntity pageEntity) {
        return instantiateListener != null ? instantiateListener.instantiateItem(container, position, pageEntity) : rootView;
    }
}
