/*
 * Lists missions attached to a travel plan in one fixed layout. Each entity's mission supplies
 * both the consumer header, bound by UserHeaderBinder, and the mission details, bound by
 * MissionItemBinder. helpTv is registered for child clicks.
 */
package xyz.norrenix.globalbuy.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.chad.library.adapter.base.BaseViewHolder;

import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.commom.MissionItemBinder;
import xyz.norrenix.globalbuy.commom.UserHeaderBinder;
import xyz.norrenix.globalbuy.data.entity.FollowMissionEntity;
import xyz.norrenix.globalbuy.ui.base.BaseAdapter;

public class TravelPlanFollowerAdapter extends BaseAdapter<FollowMissionEntity> {

    private UserHeaderBinder consumerItemBinder = new UserHeaderBinder();
    private MissionItemBinder missionInfoBinder = new MissionItemBinder();


    public TravelPlanFollowerAdapter(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void bindItem(BaseViewHolder helper, FollowMissionEntity item, int layoutId) {
        // Both binders write into the same item view, so the layout must hold the view ids each of
        // them expects.
        consumerItemBinder.bind(helper.itemView, item.getMission().getConsumer());
        missionInfoBinder.bind(helper.itemView, item.getMission());
        helper.addOnClickListener(R.id.helpTv);
    }

    @Override
    protected int getLayoutId(FollowMissionEntity item) {
        return R.layout.recyclerview_item_travel_plan_folloers;
    }


}
