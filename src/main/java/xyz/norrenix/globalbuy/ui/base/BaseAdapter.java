package xyz.norrenix.globalbuy.ui.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * List adapter whose rows may use several layouts: getLayoutId picks the layout of each item, and
 * that layout id is the row's view type, passed on to bindItem.
 */
public abstract class BaseAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    protected Context context;

    public BaseAdapter(@NonNull Context context) {
        super(0);
        this.context = context;
    }

    @Override
    protected int getDefItemViewType(int position) {
        return getLayoutId(getData().get(position));
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder helper, T item) {
        bindItem(helper, item, helper.getItemViewType());
    }

    protected abstract void bindItem(BaseViewHolder holder, T item, int layoutId);

    protected abstract int getLayoutId(T item);
}
