/*
 * Lists followers with avatar, name and description taken from the nested follower info, plus a
 * divider that is hidden on the last data row.
 */
package xyz.norrenix.globalbuy.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;

import xyz.norrenix.globalbuy.GlideUtils;
import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.data.entity.FollowerEntity;
import xyz.norrenix.globalbuy.ui.base.BaseAdapter;

/**
 * 跟随者adapter
 */

public class FollowAdapter extends BaseAdapter<FollowerEntity> {


    public FollowAdapter(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void bindItem(BaseViewHolder holder, FollowerEntity entity, int viewType) {

        FollowerEntity.FollowerInfo followerInfo = entity.getFollowerInfo();

        // Without follower info, only the divider below is updated for this row.
        if (followerInfo != null) {
            GlideUtils.getRequestManager(context)
                    .load(followerInfo.getImage())
                    .circleCrop()
                    .placeholder(R.drawable.default_headshot)
                    .into((ImageView) holder.getView(R.id.headerIv));

            holder.setText(R.id.nameTv, followerInfo.getName())
                    .setText(R.id.descriptionTv, followerInfo.getDescription());
        }

        // Header rows are subtracted from the layout position to get the data index. The row at
        // index size - 1 hides its divider, and every other row shows it.
        holder.setVisible(R.id.lineV, holder.getLayoutPosition() - getHeaderLayoutCount() != getData().size() - 1);
    }

    @Override
    protected int getLayoutId(FollowerEntity entity) {
        return R.layout.recyclerview_item_follow;
    }
}
