/*
 * Keeps a spinner as the list header and listens to its own scrolling: a scroll that brings
 * position 0 into view calls onDropDown and sets refreshing, which blocks further calls until
 * finishRefresh.
 */
package xyz.norrenix.globalbuy.ui.widget.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;

/**
 * A list with a spinner above its first item: scrolling up to it asks the listener for more (older)
 * items once, until finishRefresh; hideHeader removes the spinner when there is nothing more.
 */
public class DropDownListView extends ListView implements AbsListView.OnScrollListener {

    private final ProgressBar header;
    private OnDropDownListener listener;
    private boolean refreshing;
    private boolean headerShown = true;
    private int scrollState = SCROLL_STATE_IDLE;

    public DropDownListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = new ProgressBar(context);
        // False makes the spinner row unselectable.
        addHeaderView(header, null, false);
        setOnScrollListener(this);
    }

    public void setOnDropDownListener(OnDropDownListener listener) {
        this.listener = listener;
    }

    public void finishRefresh() {
        refreshing = false;
    }

    public void hideHeader() {
        if (headerShown) {
            headerShown = false;
            removeHeaderView(header);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Stored for onScroll, which receives no scroll state of its own.
        this.scrollState = scrollState;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Requiring a non-idle scroll state keeps the first layout, which also shows position 0,
        // from starting a load.
        if (firstVisibleItem == 0 && scrollState != SCROLL_STATE_IDLE && headerShown && !refreshing
                && listener != null) {
            refreshing = true;
            listener.onDropDown();
        }
    }

    public interface OnDropDownListener {
        void onDropDown();
    }
}
