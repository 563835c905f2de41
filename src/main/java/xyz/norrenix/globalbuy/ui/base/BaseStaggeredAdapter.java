package xyz.norrenix.globalbuy.ui.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;

import xyz.norrenix.globalbuy.data.entity.CoverInfoEntity;
import xyz.norrenix.globalbuy.util.ScreenUtils;

/**
 * Adapter for a two-column staggered list of pictures. Rows bound while the list is flung are told
 * so, to show a placeholder instead of loading their picture; when the list comes to rest every
 * row is bound again.
 */
public abstract class BaseStaggeredAdapter<T> extends BaseAdapter<T> {

    private static final int SPAN_COUNT = 2;

    private boolean scrolling;

    public BaseStaggeredAdapter(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                boolean wasScrolling = scrolling;
                scrolling = newState == RecyclerView.SCROLL_STATE_SETTLING;
                if (wasScrolling && !scrolling) {
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected void bindItem(BaseViewHolder holder, T item, int layoutId) {
        bindStaggeredItem(holder, item, layoutId, scrolling);
    }

    protected abstract void bindStaggeredItem(BaseViewHolder holder, T item, int layoutId, boolean isScrolling);

    /**
     * Gives the picture a column's width and the cover's aspect ratio; a missing or empty cover
     * makes it square. The key names the item the picture belongs to.
     */
    protected void adjustCoverSize(ImageView view, String key, CoverInfoEntity cover) {
        int width = ScreenUtils.getScreenWidth(context) / SPAN_COUNT;
        int height = width;
        if (cover != null && cover.getWidth() > 0 && cover.getHeight() > 0) {
            height = (int) (width * (float) cover.getHeight() / cover.getWidth());
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            params.height = height;
            view.setLayoutParams(params);
        }
    }
}
