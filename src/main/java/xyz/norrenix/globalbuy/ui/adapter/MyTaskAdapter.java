/*
 * Binds the user's own mission cards. The status label's text and color come from the entity, and
 * the mission status decides which of the user block, the empty-header icon and the off-price
 * label are shown. After that, the shared mission binder fills the common card fields for every
 * status.
 */
package xyz.norrenix.globalbuy.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseViewHolder;

import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.commom.MissionCardBinder;
import xyz.norrenix.globalbuy.commom.UserHeaderBinder;
import xyz.norrenix.globalbuy.data.entity.MissionEntity;
import xyz.norrenix.globalbuy.data.entity.TravellerEntity;
import xyz.norrenix.globalbuy.ui.base.BaseAdapter;

/**
 * 我的任务adapter
 */

public class MyTaskAdapter extends BaseAdapter<MissionEntity> {

    private MissionCardBinder missionHelper = new MissionCardBinder();
    private UserHeaderBinder travellerHelper = new UserHeaderBinder();

    public MyTaskAdapter(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void bindItem(BaseViewHolder holder, MissionEntity entity, int viewType) {
        int status = entity.getMissionStatus();

        RelativeLayout userInfoRl = holder.getView(R.id.userInfoRl);

        holder.setTextColor(R.id.statusTv, context.getResources().getColor(entity.getMyTaskStatusTextColor()))
                .setText(R.id.statusTv, entity.getMyTaskStatusText());

        // PUBLISH hides the user block and shows the empty-header icon. PENDING hides both the
        // user block and that icon and shows the off-price label instead.
        switch (status) {
            case MissionEntity.MISSION_STATUS_PUBLISH:
                // INVISIBLE rather than GONE keeps the block's space, so the card layout does not
                // shift between statuses.
                userInfoRl.setVisibility(View.INVISIBLE);
                holder.setVisible(R.id.emptyHeaderIv, true)
                        .setVisible(R.id.offPriceLabelTv, false);
                break;
            case MissionEntity.MISSION_STATUS_PENDING:
                userInfoRl.setVisibility(View.INVISIBLE);
                holder.setVisible(R.id.emptyHeaderIv, false)
                        .setVisible(R.id.offPriceLabelTv, true);
                break;
            default:
                // With no order or no traveller, the user block is hidden as INVISIBLE, so no
                // earlier traveller stays on the card.
                if (entity.getOrder() != null && entity.getOrder().getTraveller() != null) {
                    TravellerEntity traveller = entity.getOrder().getTraveller();

                    travellerHelper.bind(holder.itemView, traveller);
                }

                // The same null check as above decides visibility, so the block is visible exactly
                // when a traveller was bound to it.
                userInfoRl.setVisibility(entity.getOrder() != null && entity.getOrder().getTraveller() != null
                        ? View.VISIBLE : View.INVISIBLE);
                holder.setVisible(R.id.emptyHeaderIv, false)
                        .setVisible(R.id.offPriceLabelTv, false);
                break;
        }

        // Runs after the switch for every status, so the card fields are filled however the status
        // branch set the header views.
        missionHelper.bind(holder.itemView, entity);
    }

    @Override
    protected int getLayoutId(MissionEntity entity) {
        return R.layout.recyclerview_item_my_mission;
    }
}
