package com.alibaba.android.vlayout.layout;

import com.alibaba.android.vlayout.LayoutHelper;

/**
 * Small replacement for vlayout's LinearLayoutHelper (vlayout is not served here): a section whose
 * rows are stacked one per line, which is how VirtualLayoutManager lays out every section.
 */
public class LinearLayoutHelper extends LayoutHelper {
}
