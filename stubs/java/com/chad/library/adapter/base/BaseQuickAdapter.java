package com.chad.library.adapter.base;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Small replacement for BaseRecyclerViewAdapterHelper's BaseQuickAdapter (the library is not
 * served here). A RecyclerView adapter over a data list with, in this order: a header layout that
 * holds the added header views, the data rows (bound by convert), and a load-more row. An empty
 * view, once set, replaces all rows while the data list is empty. Item and child click listeners
 * get the data position (layout position less the header count).
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    /**
     * View types of the rows this class adds; data rows use 0 or a subclass's own (positive) types.
     */
    private static final int TYPE_HEADER = -2;
    /**
     * These added-row types are negative here, whereas the library uses its own positive
     * constants; a subclass whose getDefItemViewType returns -2, -3 or -4 gets those rows treated
     * as header, load-more or empty rows.
     */
    private static final int TYPE_MORE = -3;
    private static final int TYPE_EMPTY = -4;

    private static final int MORE_IDLE = 0;
    private static final int MORE_LOADING = 1;
    private static final int MORE_FAILED = 2;
    private static final int MORE_ENDED = 3;

    private final int layoutResId;
    private List<T> data;

    private LinearLayout headerLayout;
    private FrameLayout emptyLayout;
    private RecyclerView recyclerView;

    private OnItemClickListener itemClickListener;
    private OnItemChildClickListener itemChildClickListener;

    private RequestLoadMoreListener loadMoreListener;
    private boolean moreRowOn;
    private boolean morePages;
    private boolean requested;
    private boolean hideEndRow;
    private int moreState = MORE_IDLE;
    private int preloadRows = 1;

    public BaseQuickAdapter(@LayoutRes int layoutResId, @Nullable List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        this.layoutResId = layoutResId;
    }

    public BaseQuickAdapter(@LayoutRes int layoutResId) {
        this(layoutResId, null);
    }

    /**
     * Binds one data row.
     */
    protected abstract void convert(K helper, T item);

    // ---------------------------------------------------------------- data

    @NonNull
    public List<T> getData() {
        return data;
    }

    /**
     * The item at this data position, or null outside the list.
     */
    @Nullable
    public T getItem(int position) {
        if (position >= 0 && position < data.size()) {
            return data.get(position);
        }
        return null;
    }

    /**
     * Shows this list (kept by reference, not copied) and resets the load-more state.
     */
    public void setNewData(@Nullable List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        if (loadMoreListener != null) {
            morePages = true;
            moreRowOn = true;
            requested = false;
            moreState = MORE_IDLE;
        }
        notifyDataSetChanged();
    }

    public void addData(@NonNull T item) {
        data.add(item);
        // Refreshes the whole list, whereas the library notifies only the inserted position, so
        // rows added here get no insert animation.
        notifyDataSetChanged();
    }

    public void addData(@NonNull Collection<? extends T> newData) {
        data.addAll(newData);
        notifyDataSetChanged();
    }

    // ---------------------------------------------------------------- header and empty view

    public int addHeaderView(View header) {
        if (headerLayout == null) {
            headerLayout = new LinearLayout(header.getContext());
            headerLayout.setOrientation(LinearLayout.VERTICAL);
            headerLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        headerLayout.addView(header);
        notifyDataSetChanged();
        return headerLayout.getChildCount() - 1;
    }

    /**
     * 1 while at least one header view was added, else 0.
     */
    public int getHeaderLayoutCount() {
        return headerLayout == null || headerLayout.getChildCount() == 0 ? 0 : 1;
    }

    public void setEmptyView(View emptyView) {
        if (emptyLayout == null) {
            emptyLayout = new FrameLayout(emptyView.getContext());
            ViewGroup.LayoutParams lp = emptyView.getLayoutParams();
            emptyLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    lp != null ? lp.height : ViewGroup.LayoutParams.MATCH_PARENT));
        }
        emptyLayout.removeAllViews();
        emptyLayout.addView(emptyView);
        notifyDataSetChanged();
    }

    /**
     * Inflates the layout into the bound RecyclerView (bindToRecyclerView or
     * setOnLoadMoreListener(listener, recyclerView) must have run).
     */
    public void setEmptyView(@LayoutRes int layoutResId) {
        if (recyclerView == null) {
            throw new IllegalStateException("bindToRecyclerView must be called before setEmptyView(int)");
        }
        setEmptyView(LayoutInflater.from(recyclerView.getContext()).inflate(layoutResId, recyclerView, false));
    }

    private boolean showsEmptyView() {
        return emptyLayout != null && emptyLayout.getChildCount() > 0 && data.isEmpty();
    }

    // ---------------------------------------------------------------- recycler view

    public void bindToRecyclerView(RecyclerView recyclerView) {
        // A second call just rebinds to the new RecyclerView, whereas the library throws when the
        // adapter is already bound.
        this.recyclerView = recyclerView;
        recyclerView.setAdapter(this);
    }

    // ---------------------------------------------------------------- load more

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        loadMoreListener = listener;
        morePages = true;
        moreRowOn = true;
        requested = false;
        if (this.recyclerView == null) {
            this.recyclerView = recyclerView;
        }
    }

    /**
     * The load-more request fires when a row this close to the end is bound.
     */
    public void setPreLoadNumber(int preLoadNumber) {
        if (preLoadNumber > 1) {
            preloadRows = preLoadNumber;
        }
    }

    /**
     * 1 while the load-more row is shown: loading is on, there is data, and the end was not
     * reached with the row gone.
     */
    private int moreRowCount() {
        if (loadMoreListener == null || !moreRowOn) {
            return 0;
        }
        if (!morePages && hideEndRow) {
            return 0;
        }
        return data.isEmpty() ? 0 : 1;
    }

    /**
     * The page arrived: another one may be requested.
     */
    public void loadMoreComplete() {
        if (moreRowCount() == 0) {
            return;
        }
        requested = false;
        morePages = true;
        moreState = MORE_IDLE;
        notifyDataSetChanged();
    }

    /**
     * No more pages; with gone the load-more row disappears, else it says so.
     */
    public void loadMoreEnd(boolean gone) {
        if (moreRowCount() == 0) {
            return;
        }
        requested = false;
        morePages = false;
        hideEndRow = gone;
        moreState = MORE_ENDED;
        notifyDataSetChanged();
    }

    /**
     * The page failed; a tap on the load-more row asks again.
     */
    public void loadMoreFail() {
        if (moreRowCount() == 0) {
            return;
        }
        requested = false;
        moreState = MORE_FAILED;
        notifyDataSetChanged();
    }

    private void requestMoreIfNear(int position) {
        if (moreRowCount() == 0 || position < getItemCount() - preloadRows || moreState != MORE_IDLE) {
            return;
        }
        moreState = MORE_LOADING;
        if (!requested) {
            requested = true;
            if (recyclerView != null) {
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        loadMoreListener.onLoadMoreRequested();
                    }
                });
            } else {
                loadMoreListener.onLoadMoreRequested();
            }
        }
    }

    /**
     * The texts are fixed English strings on a plain TextView, whereas the library inflates its
     * own load-more layout with a progress bar and string resources.
     */
    private void bindMoreRow(TextView view) {
        switch (moreState) {
            case MORE_FAILED:
                view.setText("Load failed, tap to retry");
                break;
            case MORE_ENDED:
                view.setText("No more data");
                break;
            default:
                view.setText("Loading…");
                break;
        }
    }

    // ---------------------------------------------------------------- listeners

    public void setOnItemClickListener(@Nullable OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        itemChildClickListener = listener;
    }

    @Nullable
    public final OnItemChildClickListener getOnItemChildClickListener() {
        return itemChildClickListener;
    }

    // ---------------------------------------------------------------- adapter

    @Override
    public int getItemCount() {
        if (showsEmptyView()) {
            return 1;
        }
        return getHeaderLayoutCount() + data.size() + moreRowCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (showsEmptyView()) {
            return TYPE_EMPTY;
        }
        int headerCount = getHeaderLayoutCount();
        if (position < headerCount) {
            return TYPE_HEADER;
        }
        int dataPosition = position - headerCount;
        if (dataPosition < data.size()) {
            return getDefItemViewType(dataPosition);
        }
        return TYPE_MORE;
    }

    /**
     * The view type of a data row; 0 unless a subclass has several.
     */
    protected int getDefItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        K holder;
        switch (viewType) {
            case TYPE_HEADER:
                holder = createBaseViewHolder(detach(headerLayout));
                break;
            case TYPE_EMPTY:
                holder = createBaseViewHolder(detach(emptyLayout));
                break;
            case TYPE_MORE:
                Context context = parent.getContext();
                TextView moreView = new TextView(context);
                moreView.setGravity(Gravity.CENTER);
                int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
                moreView.setPadding(0, padding, 0, padding);
                moreView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                moreView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (moreState == MORE_FAILED) {
                            moreState = MORE_IDLE;
                            notifyDataSetChanged();
                        }
                    }
                });
                holder = createBaseViewHolder(moreView);
                break;
            default:
                holder = onCreateDefViewHolder(parent, viewType);
                final K dataHolder = holder;
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(BaseQuickAdapter.this, v,
                                    dataHolder.getLayoutPosition() - getHeaderLayoutCount());
                        }
                    }
                });
                break;
        }
        holder.adapter = this;
        return holder;
    }

    private static View detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, layoutResId);
    }

    protected K createBaseViewHolder(ViewGroup parent, @LayoutRes int layoutResId) {
        return createBaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
    }

    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        // Always builds a plain BaseViewHolder and casts it to K, whereas the library creates the
        // subclass's own holder type, found from its generic parameter; an adapter with its own K
        // must override this method or get a ClassCastException once the holder is used as that
        // type.
        return (K) new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        requestMoreIfNear(position);
        holder.adapter = this;
        switch (holder.getItemViewType()) {
            case TYPE_HEADER:
            case TYPE_EMPTY:
                break;
            case TYPE_MORE:
                bindMoreRow((TextView) holder.itemView);
                break;
            default:
                convert(holder, getItem(position - getHeaderLayoutCount()));
                break;
        }
    }

    /**
     * Header, empty and load-more rows span the whole width of grid and staggered layouts.
     */
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) manager;
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return isOwnRow(getItemViewType(position)) ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull K holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams && isOwnRow(holder.getItemViewType())) {
            ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
        }
    }

    private static boolean isOwnRow(int type) {
        return type == TYPE_HEADER || type == TYPE_EMPTY || type == TYPE_MORE;
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }
}
