/*
 * Binds nearby missions into home list rows. MissionCardBinder first fills the shared mission card
 * views from the entity. bindItem then adds the publishing consumer's avatar and name, a relative
 * creation time and the distance, and hides the divider line on the last row.
 */
package xyz.norrenix.globalbuy.ui.fragment.home;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import xyz.norrenix.globalbuy.GlideUtils;
import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.commom.MissionCardBinder;
import xyz.norrenix.globalbuy.data.entity.MissionEntity;
import xyz.norrenix.globalbuy.ui.base.BaseDelegateAdapter;
import xyz.norrenix.globalbuy.util.DateUtils;

public class NearbyMissionAdapter extends BaseDelegateAdapter<MissionEntity> {

    /**
     * A single binder is reused for all rows; each call to bind receives that row's root view and
     * entity.
     */
    private MissionCardBinder helper = new MissionCardBinder();

    public NearbyMissionAdapter(Context context, int startPos) {
        super(context, new LinearLayoutHelper(), R.layout.recyclerview_item_home_nearby_mission, startPos);
    }

    @Override
    public void bindItem(DelegateViewHolder holder, int position) {
        super.bindItem(holder, position);

        MissionEntity entity = getItems().get(position);

        helper.bind(holder.getRootView(), entity);

        View lineV = findItemView(R.id.lineV);

        ImageView userHeaderIv = findItemView(R.id.userHeaderIv);
        TextView userNameTv = findItemView(R.id.userNameTv);
        TextView dateTv = findItemView(R.id.dateTv);
        View dividerV = findItemView(R.id.dividerV);
        TextView distanceTv = findItemView(R.id.distanceTv);

        GlideUtils.getRequestManager(context).load(entity.getConsumer().getImage())
                .circleCrop().into(userHeaderIv);

        userNameTv.setText(entity.getConsumer().getName());
        dateTv.setText(DateUtils.formatRelativeTimeWithPattern(entity.getCreateTime(), null, false));
        // A distance of exactly 0 hides both the distance text and the divider in front of it.
        if (entity.getDistance() != 0) {
            distanceTv.setVisibility(View.VISIBLE);
            dividerV.setVisibility(View.VISIBLE);
            distanceTv.setText(formatDistance(entity.getDistance()));
        } else {
            distanceTv.setVisibility(View.GONE);
            dividerV.setVisibility(View.GONE);
        }

        // Only the last row hides its divider line.
        if (position == getItemCount() - 1) {
            lineV.setVisibility(View.GONE);
        } else {
            lineV.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Values above 1000 are divided by 1000 and truncated to whole units, so 2500 gives "2千米".
     * Values of 1000 or less are truncated as they are, so exactly 1000 gives "1000米".
     */
    private String formatDistance(double distance) {
        return distance > 1000 ? String.format("%s千米", (int) (distance / 1000)) :
                String.format("%s米", (int) distance);
    }
}
