/*
 * Shows travel plans in one fixed layout. All view filling is handed to a shared
 * TravelPlanItemBinder, and the follow view is registered for child clicks.
 */
package xyz.norrenix.globalbuy.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.chad.library.adapter.base.BaseViewHolder;

import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.commom.TravelPlanItemBinder;
import xyz.norrenix.globalbuy.data.entity.TravelPlanEntity;
import xyz.norrenix.globalbuy.ui.base.BaseAdapter;

public class OtherTravelPlanAdapter extends BaseAdapter<TravelPlanEntity> {

    private TravelPlanItemBinder travelPlanBinder = new TravelPlanItemBinder();

    public OtherTravelPlanAdapter(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void bindItem(BaseViewHolder helper, TravelPlanEntity item, int layoutId) {
        travelPlanBinder.bind(helper.itemView, item);
        // Registering followTv routes its taps to the adapter's item-child click callback instead
        // of the row click.
        helper.addOnClickListener(R.id.followTv);
    }
    
    @Override
    protected int getLayoutId(TravelPlanEntity item) {
        return R.layout.recyclerview_item_other_personal_travel_plan;
    }
}
