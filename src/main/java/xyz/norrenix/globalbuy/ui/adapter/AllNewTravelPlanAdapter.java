/*
 * Binds each row of the latest travel plans by handing the row's root view to two shared binders.
 * The traveller header binder fills or clears the user header, then the plan binder fills the plan
 * fields. Taps on the follow view go to the adapter's child-click listener rather than counting as
 * a row click.
 */
package xyz.norrenix.globalbuy.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.chad.library.adapter.base.BaseViewHolder;

import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.commom.TravelPlanItemBinder;
import xyz.norrenix.globalbuy.commom.UserHeaderBinder;
import xyz.norrenix.globalbuy.data.entity.TravelPlanEntity;
import xyz.norrenix.globalbuy.data.entity.TravellerEntity;
import xyz.norrenix.globalbuy.ui.base.BaseAdapter;

/**
 * 全部-最新旅行计划adapter
 */

public class AllNewTravelPlanAdapter extends BaseAdapter<TravelPlanEntity> {

    /**
     * One binder instance serves every row; it is given the row view on each call.
     */
    private UserHeaderBinder travellerHelper = new UserHeaderBinder();
    private TravelPlanItemBinder travelPlanHelper = new TravelPlanItemBinder();

    public AllNewTravelPlanAdapter(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void bindItem(BaseViewHolder holder, TravelPlanEntity entity, int viewType) {
        TravellerEntity traveller = entity.getTraveller();

        // A plan without a traveller clears the header views a recycled row last set.
        if (traveller != null) {
            travellerHelper.bind(holder.itemView, traveller);
        } else {
            travellerHelper.clear(holder.itemView);
        }
        travelPlanHelper.bind(holder.itemView, entity);

        // Registering the follow view here lets a listener set on the adapter tell a follow tap
        // apart from a tap on the row.
        holder.addOnClickListener(R.id.followTv);
    }

    @Override
    protected int getLayoutId(TravelPlanEntity entity) {
        return R.layout.recyclerview_item_all_new_travel_plan;
    }
}
