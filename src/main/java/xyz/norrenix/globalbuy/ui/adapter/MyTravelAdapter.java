/*
 * Binds mission cards from the traveller's side. Status text and color come from the entity's
 * travel-specific getters, the header shows the mission's consumer, and the shared mission binder
 * fills the rest of the card.
 */
package xyz.norrenix.globalbuy.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.chad.library.adapter.base.BaseViewHolder;

import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.commom.MissionCardBinder;
import xyz.norrenix.globalbuy.commom.UserHeaderBinder;
import xyz.norrenix.globalbuy.data.entity.MissionEntity;
import xyz.norrenix.globalbuy.ui.base.BaseAdapter;

/**
 * 我的下单 adapter
 */

public class MyTravelAdapter extends BaseAdapter<MissionEntity> {

    private MissionCardBinder missionHelper = new MissionCardBinder();
    private UserHeaderBinder travellerHelper = new UserHeaderBinder();

    public MyTravelAdapter(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void bindItem(BaseViewHolder holder, MissionEntity entity, int viewType) {

        holder.setTextColor(R.id.statusTv, context.getResources().getColor(entity.getMyTravelTaskStatusTextColor()))
                .setText(R.id.statusTv, entity.getMyTravelTaskStatusText());

        // The header is bound first, then the card fields; both binders write into the same row
        // view.
        travellerHelper.bind(holder.itemView, entity.getConsumer());
        missionHelper.bind(holder.itemView, entity);
    }

    @Override
    protected int getLayoutId(MissionEntity entity) {
        return R.layout.recyclerview_item_my_travel_mission;
    }
}
