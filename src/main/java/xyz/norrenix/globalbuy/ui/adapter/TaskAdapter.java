/*
 * Binds mission cards in a single layout. A shared MissionCardBinder fills the card, and the
 * adapter then adds the consumer's circular headshot, the name and a relative creation time. It
 * also hides the divider on the last data row.
 */
package xyz.norrenix.globalbuy.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;

import xyz.norrenix.globalbuy.GlideUtils;
import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.commom.MissionCardBinder;
import xyz.norrenix.globalbuy.data.entity.MissionEntity;
import xyz.norrenix.globalbuy.ui.base.BaseAdapter;
import xyz.norrenix.globalbuy.util.DateUtils;

public class TaskAdapter extends BaseAdapter<MissionEntity> {

    /**
     * A single binder instance is reused for every row this adapter binds.
     */
    private MissionCardBinder missionItemBinder = new MissionCardBinder();

    public TaskAdapter(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void bindItem(BaseViewHolder helper, MissionEntity item, int layoutId) {
        missionItemBinder.bind(helper.itemView, item);
        // Header rows are subtracted so the index counts data items. The divider is hidden on the
        // row whose index is getData().size() - 1.
        int currentPosition = helper.getLayoutPosition() - getHeaderLayoutCount();
        // With one header and five items, layout position 5 gives index 4, the last one, so its
        // divider is hidden while positions 1 to 4 keep theirs.
        if (currentPosition != getData().size() - 1) {
            helper.setVisible(R.id.lineV, true);
        } else {
            helper.setVisible(R.id.lineV, false);
        }
        ImageView userHeaderIv = helper.getView(R.id.userHeaderIv);
        // No placeholder is set here, unlike the other headshot loads in these adapters.
        GlideUtils.getRequestManager(context).load(item.getConsumer().getImage()).circleCrop().into(userHeaderIv);
        helper.setText(R.id.userNameTv, item.getConsumer().getName())
                .setText(R.id.dateTv, DateUtils.formatRelativeTimeWithPattern(item.getCreateTime(), null, false));

    }

    @Override
    protected int getLayoutId(MissionEntity item) {
        return R.layout.recyclerview_item_mission;
    }


}
