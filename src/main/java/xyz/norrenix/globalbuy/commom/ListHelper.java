/*
 * Wires a RecyclerView, its BaseAdapter and an optional SwipeRefreshLayout into one paged list
 * with pull-to-refresh, load-more, item clicks and an empty view. Everything is configured through
 * the nested Builder and applied once in setup. A shared loading flag keeps refresh and load-more
 * from running at the same time. It is set just before a listener is asked to fetch, and the
 * caller must end each fetch with setData, addItems, addItem or loadMoreFail, which clear it and
 * stop the spinner. Each of those endings compares the size of the batch with pageSize to tell the
 * adapter whether more pages may follow.
 */
package xyz.norrenix.globalbuy.commom;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import xyz.norrenix.globalbuy.ui.base.BaseAdapter;

public class ListHelper<T> {
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private BaseAdapter<T> adapter;
    /**
     * True from the moment a refresh or load-more listener is called until finishLoad or
     * loadMoreFail runs; while it is true, new refresh and load-more requests are dropped.
     */
    private boolean loading = false;
    private boolean loadMoreEnabled;
    private RefreshListener refreshListener;
    private LoadMoreListener loadMoreListener;
    private ItemClickListener<T> itemClickListener;
    private ItemChildClickListener<T> itemChildClickListener;
    /**
     * Holds the list last passed to setData. Click callbacks look items up here by adapter
     * position, and while it is still null, addItems and addItem only finish the load.
     */
    private List<T> items;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Page size copied from the Builder, 10 unless changed; any batch smaller than this marks the
     * end of paging.
     */
    private int pageSize;
    private int emptyResId;
    private View emptyView;

    /**
     * Keeps instances from being made without a Builder.
     */
    private ListHelper() {

    }

    /**
     * Throws a RuntimeException when the Builder lacks a RecyclerView or an adapter, because setup
     * uses both without null checks; every other setting may be absent.
     */
    private ListHelper(Builder<T> builder) {
        if (builder.recyclerView == null) {
            throw new RuntimeException("RecyclerView is must setting!");
        }
        if (builder.adapter == null) {
            throw new RuntimeException("Adapter is must setting!");
        }
        adapter = builder.adapter;
        recyclerView = builder.recyclerView;
        refreshLayout = builder.refreshLayout;
        loadMoreEnabled = builder.loadMoreEnabled;
        refreshListener = builder.refreshListener;
        loadMoreListener = builder.loadMoreListener;
        itemClickListener = builder.itemClickListener;
        itemChildClickListener = builder.itemChildClickListener;
        layoutManager = builder.layoutManager;
        pageSize = builder.pageSize;
        emptyResId = builder.emptyResId;
        emptyView = builder.emptyView;
        setup();
    }

    private void setup() {
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // A pull while a fetch is already running only hides the spinner again, so
                    // only one fetch is ever outstanding.
                    if (loading) {
                        refreshLayout.setRefreshing(false);
                        return;
                    }
                    // Without a refresh listener nothing would ever finish the load, so the
                    // spinner is stopped at once and loading stays false.
                    if (refreshListener != null) {
                        loading = true;
                        refreshListener.onRefresh();
                    } else {
                        refreshLayout.setRefreshing(false);
                    }
                }
            });
        }
        if (itemClickListener != null) {
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The position comes from the adapter and indexes straight into items.
                    itemClickListener.onItemClick(items.get(position), position);
                }
            });
        }
        if (itemChildClickListener != null) {
            adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    itemChildClickListener.onItemChildClick(view, items.get(position), position);
                }
            });
        }
        if (loadMoreEnabled) {
            // Passing recyclerView here also binds the adapter to it, which is why only the else
            // branch calls bindToRecyclerView.
            adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // The request is handled one second later, and loading is checked only then,
                    // so a refresh started within that second cancels the load-more call.
                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (loading) {
                                return;
                            }

                            if (loadMoreListener != null) {
                                loading = true;
                                loadMoreListener.onLoadMore();
                            }
                        }
                    }, 1000);
                }
            }, recyclerView);
        } else {
            adapter.bindToRecyclerView(recyclerView);
        }

        // A layout resource takes precedence over a View; the Builder setters clear each other, so
        // normally only one of them is set.
        if (emptyResId != 0) {
            adapter.setEmptyView(emptyResId);
        } else if (emptyView != null) {
            adapter.setEmptyView(emptyView);
        }
    }

    /**
     * A null list leaves the current items and adapter data untouched but still ends the load as
     * an empty batch, so the adapter is told there are no more pages.
     */
    public void setData(List<T> list) {
        if (list != null) {
            items = list;
            adapter.setNewData(list);
            finishLoad(list.size());
        } else {
            finishLoad(0);
        }
    }

    /**
     * Appends a further page; the size of this batch, not the total, decides whether paging ends.
     */
    public void addItems(List<T> list) {
        if (items != null && list != null) {
            adapter.addData(list);
            finishLoad(list.size());
        } else {
            finishLoad(0);
        }
    }

    /**
     * A single item counts as a batch of 1, so with any pageSize above 1 it also ends paging.
     */
    public void addItem(T t) {
        if (items != null && t != null) {
            adapter.addData(t);
            finishLoad(1);
        } else {
            finishLoad(0);
        }
    }

    public List<T> getItems() {
        return items;
    }

    public BaseAdapter<T> getAdapter() {
        return adapter;
    }

    /**
     * Returns null when setData has not run yet or the list is empty.
     */
    public T getLastItem() {
        if (items != null && !items.isEmpty()) {
            return items.get(items.size() - 1);
        }
        return null;
    }

    public void notifyDataChanged() {
        adapter.notifyDataSetChanged();
    }

    //加载失败
    public void loadMoreFail() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        loading = false;
        adapter.loadMoreFail();
    }

    /**
     * With pageSize 10, a batch of 7 calls loadMoreEnd(true) and paging stops; a batch of 10 calls
     * loadMoreComplete, so the next scroll to the bottom can request another page.
     */
    private void finishLoad(int count) {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        loading = false;
        if (count < pageSize) {
            adapter.loadMoreEnd(true);
        } else {
            adapter.loadMoreComplete();
        }
    }

    /**
     * Collects the settings before build; only a RecyclerView and an adapter are required.
     */
    public static class Builder<T> {
        private SwipeRefreshLayout refreshLayout;
        private RecyclerView recyclerView;
        private BaseAdapter<T> adapter;
        private int pageSize = 10;
        private boolean loadMoreEnabled = false;
        private RefreshListener refreshListener;
        private LoadMoreListener loadMoreListener;
        private ItemClickListener<T> itemClickListener;
        private ItemChildClickListener<T> itemChildClickListener;
        private RecyclerView.LayoutManager layoutManager;
        private int emptyResId;
        private View emptyView;

        /**
         * The default layout manager is a vertical LinearLayoutManager made from this context;
         * setLayoutManager replaces it.
         */
        public Builder(@NonNull Context context) {
            layoutManager = new LinearLayoutManager(context);
            ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        }

        public Builder<T> setRefreshLayout(@NonNull SwipeRefreshLayout refreshLayout) {
            this.refreshLayout = refreshLayout;
            return this;
        }

        public Builder<T> setRecyclerView(@NonNull RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
            return this;
        }

        public Builder<T> setAdapter(@NonNull BaseAdapter<T> adapter) {
            this.adapter = adapter;
            return this;
        }

        public Builder<T> setLoadMoreEnabled(boolean loadMoreEnabled) {
            this.loadMoreEnabled = loadMoreEnabled;
            return this;
        }

        public Builder<T> setItemClickListener(ItemClickListener<T> itemClickListener) {
            this.itemClickListener = itemClickListener;
            return this;
        }

        public Builder<T> setItemChildClickListener(ItemChildClickListener<T> itemChildClickListener) {
            this.itemChildClickListener = itemChildClickListener;
            return this;
        }

        public Builder<T> setLoadMoreListener(LoadMoreListener loadMoreListener) {
            this.loadMoreListener = loadMoreListener;
            return this;
        }

        public Builder<T> setRefreshListener(RefreshListener refreshListener) {
            this.refreshListener = refreshListener;
            return this;
        }

        public Builder<T> setLayoutManager(RecyclerView.LayoutManager layoutManager) {
            this.layoutManager = layoutManager;
            return this;
        }

        /**
         * Values of zero or below are ignored, so pageSize stays positive and the comparison in
         * finishLoad keeps working.
         */
        public Builder<T> setPageSize(int pageSize) {
            if (pageSize > 0) {
                this.pageSize = pageSize;
            }
            return this;
        }

        /**
         * Setting a layout resource drops any earlier empty View, so whichever of the two setters
         * is called last takes effect.
         */
        public Builder<T> setEmptyResId(@LayoutRes int emptyResId) {
            if (emptyView != null) {
                emptyView = null;
            }
            this.emptyResId = emptyResId;
            return this;
        }

        public Builder<T> setEmptyView(View emptyView) {
            if (emptyResId != 0) {
                emptyResId = 0;
            }
            this.emptyView = emptyView;
            return this;
        }

        /**
         * Throws if recyclerView or adapter was never set; otherwise the result is fully wired
         * when it is returned.
         */
        public ListHelper<T> build() {
            return new ListHelper<>(this);
        }
    }

    /**
     * Called on a pull-to-refresh only when no fetch is running; the implementation must end the
     * fetch with setData or loadMoreFail, or loading stays true.
     */
    public interface RefreshListener {
        void onRefresh();
    }

    /**
     * Called about one second after the adapter asks for more, only if no fetch is running; it
     * must be ended the same way as a refresh.
     */
    public interface LoadMoreListener {
        void onLoadMore();
    }

    public interface ItemClickListener<T> {
        void onItemClick(T item, int pos);
    }

    public interface ItemChildClickListener<T> {
        void onItemChildClick(View view, T item, int pos);
    }
}
