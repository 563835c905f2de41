package com.alibaba.android.vlayout;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Small replacement for vlayout's DelegateAdapter (vlayout is not served here): one RecyclerView
 * adapter that shows its sub-adapters' rows one section after the other, in list order. Each
 * (sub-adapter, view type) pair gets its own view type here, so sections never share holders, and
 * a change reported by a sub-adapter refreshes the whole list.
 */
public class DelegateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<Adapter> adapters = new ArrayList<>();
    /**
     * Index = the view type given to RecyclerView.
     */
    private final List<Pair<Adapter, Integer>> viewTypes = new ArrayList<>();

    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            notifyDataSetChanged();
        }
    };

    public DelegateAdapter(VirtualLayoutManager layoutManager) {
    }

    /**
     * Replaces all sections with these, in this order.
     */
    public void setAdapters(List<Adapter> newAdapters) {
        for (Adapter adapter : adapters) {
            adapter.unregisterAdapterDataObserver(observer);
        }
        adapters.clear();
        for (Adapter adapter : newAdapters) {
            adapter.registerAdapterDataObserver(observer);
            adapters.add(adapter);
        }
        notifyDataSetChanged();
    }

    public void removeAdapters(List<Adapter> toRemove) {
        for (Adapter adapter : toRemove) {
            if (adapters.remove(adapter)) {
                adapter.unregisterAdapterDataObserver(observer);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Adapter adapter : adapters) {
            count += adapter.getItemCount();
        }
        return count;
    }

    /**
     * The section holding this global position and the position inside it.
     */
    private Pair<Adapter, Integer> find(int position) {
        int offset = 0;
        for (Adapter adapter : adapters) {
            int count = adapter.getItemCount();
            if (position < offset + count) {
                return new Pair<>(adapter, position - offset);
            }
            offset += count;
        }
        throw new IndexOutOfBoundsException("position " + position + " of " + offset);
    }

    @SuppressWarnings("unchecked")
    @Override
    public int getItemViewType(int position) {
        Pair<Adapter, Integer> local = find(position);
        Pair<Adapter, Integer> key = new Pair<>(local.first, local.first.getItemViewType(local.second));
        int type = viewTypes.indexOf(key);
        if (type < 0) {
            viewTypes.add(key);
            type = viewTypes.size() - 1;
        }
        return type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Pair<Adapter, Integer> key = viewTypes.get(viewType);
        return key.first.onCreateViewHolder(parent, key.second);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Pair<Adapter, Integer> local = find(position);
        local.first.onBindViewHolder(holder, local.second);
    }

    /**
     * A section: a RecyclerView adapter with its layout helper.
     */
    public abstract static class Adapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
        public abstract LayoutHelper onCreateLayoutHelper();
    }
}
