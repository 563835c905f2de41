package com.alibaba.android.vlayout;

/**
 * Small replacement for vlayout's LayoutHelper (vlayout is not served here): describes how the
 * rows of one DelegateAdapter section are laid out. The app uses only LinearLayoutHelper, so
 * VirtualLayoutManager lays every section out as a vertical list.
 */
public abstract class LayoutHelper {
}
