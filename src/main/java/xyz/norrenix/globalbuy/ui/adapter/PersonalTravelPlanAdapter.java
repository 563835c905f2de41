/*
 * Shows the user's own travel plans through DiscoveryMainAdapter's staggered binding and forces
 * every item into the personal travel plan layout.
 */
package xyz.norrenix.globalbuy.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.chad.library.adapter.base.BaseViewHolder;

import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.data.entity.TravelPlanEntity;

public class PersonalTravelPlanAdapter extends DiscoveryMainAdapter {

    public PersonalTravelPlanAdapter(@NonNull Context context) {
        super(context);
    }

    
    @Override
    protected void bindStaggeredItem(BaseViewHolder helper, TravelPlanEntity item, int layoutId, boolean haveTop) {
        super.bindStaggeredItem(helper, item, layoutId, haveTop);
        // Only for the personal layout, this adds the follower count and a click hook on
        // findMissionTv. For example, a follow number of 12 is shown as 12人.
        if (R.layout.recyclerview_item_personal_travel_plan == layoutId) {
            helper.setText(R.id.followNumTv, String.format("%s人", item.getFollowNum())).addOnClickListener(R.id.findMissionTv);
        }
    }

    @Override
    protected int getLayoutId(TravelPlanEntity item) {
        return R.layout.recyclerview_item_personal_travel_plan;
    }
}
