/*
 * Lists income entries by passing each row's view and entity to one shared IncomeItemViewHolder,
 * which does all the binding; the adapter itself only supplies the single row layout.
 */
package xyz.norrenix.globalbuy.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.chad.library.adapter.base.BaseViewHolder;

import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.data.entity.IncomeEntity;
import xyz.norrenix.globalbuy.ui.base.BaseAdapter;
import xyz.norrenix.globalbuy.ui.fragment.personal.income.IncomeItemViewHolder;

/**
 * 收益明细adapter
 */

public class IncomeAdapter extends BaseAdapter<IncomeEntity> {

    private IncomeItemViewHolder incomeHelper = new IncomeItemViewHolder();

    public IncomeAdapter(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void bindItem(BaseViewHolder holder, IncomeEntity entity, int viewType) {
        // The same helper instance binds every row.
        incomeHelper.bind(holder.itemView, entity);
    }

    @Override
    protected int getLayoutId(IncomeEntity entity) {
        return R.layout.recyclerview_item_income;
    }
}
