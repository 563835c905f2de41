package xyz.norrenix.globalbuy.ui.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * One section of a DelegateAdapter list: its items share one layout and one view type. A section
 * given an empty-page layout shows that page as its only row while it has no items; a subclass
 * may size the page once it is on screen through measureOnScreen and calculateLayoutSize.
 */
public class BaseDelegateAdapter<T> extends DelegateAdapter.Adapter<BaseDelegateAdapter.DelegateViewHolder> {

    protected Context context;
    protected RecyclerView recyclerView;

    private LayoutHelper layoutHelper;
    private int layoutId;
    private int viewType;
    private int emptyLayoutId;
    private boolean measured;
    private int[] emptySize;
    private List<T> items = new ArrayList<>();
    private DelegateViewHolder currentHolder;
    private OnPositionClickListener<T> itemClickListener;
    private OnItemViewClickListener<T> itemViewClickListener;

    public BaseDelegateAdapter(Context context, LayoutHelper layoutHelper, int layoutId, int viewType) {
        this.context = context;
        this.layoutHelper = layoutHelper;
        this.layoutId = layoutId;
        this.viewType = viewType;
    }

    /**
     * A section of one row holding the given item.
     */
    public BaseDelegateAdapter(Context context, LayoutHelper layoutHelper, int layoutId, int viewType, T item) {
        this(context, layoutHelper, layoutId, viewType);
        items.add(item);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public int getItemCount() {
        return isShowingEmptyPage() ? 1 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return isShowingEmptyPage() ? emptyLayoutId : viewType;
    }

    @NonNull
    @Override
    public DelegateViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
        int layout = type == viewType ? layoutId : emptyLayoutId;
        return new DelegateViewHolder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DelegateViewHolder holder, int position) {
        if (isShowingEmptyPage()) {
            bindEmptyPage(holder.getRootView());
        } else {
            bindItem(holder, position);
        }
    }

    /**
     * Subclasses call this first: it makes the row the one findItemView and
     * bindChildClickListener work on, and sends row clicks to the item click listener.
     */
    public void bindItem(DelegateViewHolder holder, final int position) {
        currentHolder = holder;
        holder.getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onClick(position, items.get(position));
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    protected <V extends View> V findItemView(int id) {
        return (V) currentHolder.getRootView().findViewById(id);
    }

    protected void bindChildClickListener(int viewId, final int position) {
        findItemView(viewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemViewClickListener != null) {
                    itemViewClickListener.onClick(v, position, items.get(position));
                }
            }
        });
    }

    /**
     * Records where the empty page is on screen; returns false while it cannot be measured yet.
     */
    public boolean measureOnScreen(View view) {
        return false;
    }

    /**
     * The empty page's width and height, or null to keep the layout's own size.
     */
    public int[] calculateLayoutSize(View measuredView) {
        return null;
    }

    /**
     * Measures the empty page again on its next bind, for example after sections above it change.
     */
    public void resetMeasured() {
        measured = false;
        emptySize = null;
        notifyDataSetChanged();
    }

    private void bindEmptyPage(final View view) {
        if (measured) {
            applyEmptySize(view);
            return;
        }
        // The position on screen is known only after the row has been laid out.
        view.post(new Runnable() {
            @Override
            public void run() {
                if (!measured && measureOnScreen(view)) {
                    measured = true;
                    emptySize = calculateLayoutSize(view);
                    applyEmptySize(view);
                }
            }
        });
    }

    private void applyEmptySize(View view) {
        if (emptySize != null) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.width = emptySize[0];
            params.height = emptySize[1];
            view.setLayoutParams(params);
        }
    }

    private boolean isShowingEmptyPage() {
        return items.isEmpty() && emptyLayoutId != 0;
    }

    public void setLayoutResId(int emptyLayoutId) {
        this.emptyLayoutId = emptyLayoutId;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public List<T> getItems() {
        return items;
    }

    public void setData(List<T> data) {
        items.clear();
        addData(data);
    }

    public void addData(List<T> data) {
        if (data != null) {
            items.addAll(data);
        }
    }

    public void setItemClickListener(OnPositionClickListener<T> listener) {
        this.itemClickListener = listener;
    }

    public void setItemViewClickListener(OnItemViewClickListener<T> listener) {
        this.itemViewClickListener = listener;
    }

    public interface OnPositionClickListener<T> {
        void onClick(int position, T item);
    }

    public interface OnItemViewClickListener<T> {
        void onClick(View view, int position, T item);
    }

    public static class DelegateViewHolder extends RecyclerView.ViewHolder {

        public DelegateViewHolder(View itemView) {
            super(itemView);
        }

        public View getRootView() {
            return itemView;
        }
    }
}
