/*
 * Shows travel plan comments and switches to an empty-state row for an entity whose id is empty.
 * Comment rows load the writer's circular headshot and add 作者 to the writer or reply target when
 * their uuid equals authorUuid. The delete icon appears only on the current user's own comments
 * with status 0. Both ids come from setters: setCurrentUserId refreshes the list, while
 * setAuthorUuid does not, so a later author change appears only on rows bound afterwards.
 */
package xyz.norrenix.globalbuy.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;

import xyz.norrenix.globalbuy.GlideUtils;
import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.data.entity.TravelPlanLeaveWorkEntity;
import xyz.norrenix.globalbuy.ui.base.BaseAdapter;
import xyz.norrenix.globalbuy.util.DateUtils;

public class TravelPlanLeaveWordAdapter extends BaseAdapter<TravelPlanLeaveWorkEntity> {

    /**
     * Comment times show day precision with dot separators.
     */
    private static final String dateFormat = "yyyy.MM.dd";

    /**
     * Compared with each writer's uuid. While it is null, equals returns false, so no delete icon
     * is shown.
     */
    private String currentUserId;
    /**
     * The uuid that earns the 作者 suffix; while it is null, no name gets the suffix.
     */
    private String authorUuid;

    public TravelPlanLeaveWordAdapter(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void bindItem(BaseViewHolder helper, TravelPlanLeaveWorkEntity item, int layoutId) {
        switch (layoutId) {
            case R.layout.recyclerview_item_travel_plan_leave_word:
                GlideUtils.getRequestManager(context)
                        .load(item.getFromUser().getImage())
                        .placeholder(R.drawable.default_headshot)
                        .circleCrop()
                        .into((ImageView) helper.getView(R.id.headerIv));
                // Header rows are subtracted so the divider is left off the row at getData().size()
                // - 1.
                int currentPosition = helper.getLayoutPosition() - getHeaderLayoutCount();
                if (currentPosition == getItemCount() - 1) {
                }
                // With three comments and no header, positions 0 and 1 show the divider and
                // position 2 hides it.
                helper.setVisible(R.id.lineV, currentPosition != getData().size() - 1);
                helper.setText(R.id.nameTv, item.getFromUser().getUuid().equals(authorUuid)
                        ? String.format("%s(作者)", item.getFromUser().getName())
                        : item.getFromUser().getName())
                        .setText(R.id.timeTv, DateUtils.formatMillisWithPattern(item.getCreateTime(), dateFormat))
                        .setText(R.id.contentTv, item.getContent())
                        .setVisible(R.id.delIconIv, item.getFromUser().getUuid().equals(currentUserId) && item.getStatus() == 0)
                        .addOnClickListener(R.id.delIconIv)
                        .addOnClickListener(R.id.headerIv);
                // The reply block appears only when replyContent is present. Its target name gets
                // the 回复： prefix and the author suffix on a uuid match, and the block is hidden on
                // recycled rows without a reply.
                if (item.getReplyContent() != null) {
                    helper.setVisible(R.id.replyLl, true);
                    helper.setText(R.id.toUserNameTv, item.getReplyContent().getToUser().getUuid().equals(authorUuid)?
                            String.format("回复：%s(作者)", item.getReplyContent().getToUser().getName()) :
                            String.format("回复：%s", item.getReplyContent().getToUser().getName()))
                            .setText(R.id.toContentTv, item.getReplyContent().getReplyContent());
                } else {
                    helper.setVisible(R.id.replyLl, false);
                }
                break;
            // The empty-state row only registers leaveWorkTv for child clicks.
            case R.layout.recyclerview_item_travel_plan_leave_work_empty:
                helper.addOnClickListener(R.id.leaveWorkTv);
                break;
        }

    }

    @Override
    protected int getLayoutId(TravelPlanLeaveWorkEntity item) {
        // An item with a null or empty id is rendered as the empty-state row, and any other id
        // selects the comment layout.
        return TextUtils.isEmpty(item.getId()) ? R.layout.recyclerview_item_travel_plan_leave_work_empty : R.layout.recyclerview_item_travel_plan_leave_word;
    }

    /**
     * Every row is refreshed because each row's delete icon depends on this id.
     */
    public void setCurrentUserId(String currentUserId) {
        this.currentUserId = currentUserId;
        notifyDataSetChanged();
    }


    /**
     * No refresh happens here, so the suffix changes only on rows bound after this call.
     */
    public void setAuthorUuid(String authorUuid) {
        this.authorUuid = authorUuid;
    }

}
