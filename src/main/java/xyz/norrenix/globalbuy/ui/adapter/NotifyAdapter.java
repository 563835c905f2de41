/*
 * Renders notification rows, choosing one of seven row layouts from each entity's category and
 * action ids and then filling that layout's views. getLayoutId picks the layout id, and bindItem
 * dispatches on a layout id to one bind method per layout, with the go-after-travel layout reusing
 * the travel binding. The bind methods read the entity's extend-content fields content1 to
 * content6 and format times through DateUtils. They load pictures through Glide, falling back to a
 * default drawable when a URL is empty. In the task, system and appeal rows, the dot view is shown
 * for any notice status other than 1.
 */
package xyz.norrenix.globalbuy.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;

import xyz.norrenix.globalbuy.GlideUtils;
import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.data.entity.NotifyEntity;
import xyz.norrenix.globalbuy.ui.base.BaseAdapter;
import xyz.norrenix.globalbuy.util.DateUtils;
import xyz.norrenix.globalbuy.util.StringUtils;

public class NotifyAdapter extends BaseAdapter<NotifyEntity> {


    /**
     * Pattern for every row's creation time, down to the minute; monthDayFormat is used only for
     * the travel row's start and end dates.
     */
    private static final String dateTimeFormat = "yyyy-MM-dd HH:mm";
    private static final String monthDayFormat = "MM-dd";

    public NotifyAdapter(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void bindItem(BaseViewHolder helper, NotifyEntity item, int layoutId) {
        // A layout id that matches no case binds nothing, and this includes the 0 that getLayoutId
        // returns for unknown category or action ids.
        switch (layoutId) {
            case R.layout.recyclerview_item_notify_task:
                bindTaskNotify(helper, item);
                break;
            case R.layout.recyclerview_item_notify_dynamic_follow:
                bindDynamicFollow(helper, item);
                break;
            case R.layout.recyclerview_item_notify_dynamic_travel:
                bindDynamicTravel(helper, item);
                break;
            case R.layout.recyclerview_item_notify_dynamic_mission:
                bindDynamicMission(helper, item);
                break;
            case R.layout.recyclerview_item_notify_dynamic_go_after_travel:
                bindDynamicGoAfterTravel(helper, item);
                break;
            case R.layout.recyclerview_item_notify_sys:
                bindSysNotify(helper, item);
                break;
            case R.layout.recyclerview_item_notity_sys_deduction_appeal:
                bindDeductionAppeal(helper, item);
                break;
        }
    }

    @Override
    protected int getLayoutId(NotifyEntity item) {
        // Category 1 maps to the task layout, category 2 is refined by action id, and category 3
        // splits on action 301. For example, category 3 with action 302 gets the plain system
        // layout. Any other category leaves layoutId at 0.
        int layoutId = 0;
        int categoryValue = item.getCategory().getId();
        int actionValue = item.getAction().getId();
        switch (categoryValue) {
            case 1:
                layoutId = R.layout.recyclerview_item_notify_task;
                break;
            case 2:
                layoutId = getLayoutIdForAction(actionValue);
                break;
            case 3:
                if (actionValue == 301) {
                    layoutId = R.layout.recyclerview_item_notity_sys_deduction_appeal;
                } else {
                    layoutId = R.layout.recyclerview_item_notify_sys;
                }
                break;
        }
        return layoutId;
    }

    /**
     * Maps actions 201 to 204 onto the four dynamic layouts, and any other action yields 0. A
     * category 2 item with action 205 therefore gets layout 0, and bindItem leaves it unbound.
     */
    private int getLayoutIdForAction(int actionValue) {
        int layoutId = 0;
        switch (actionValue) {
            case 201:
                layoutId = R.layout.recyclerview_item_notify_dynamic_follow;
                break;
            case 202:
                layoutId = R.layout.recyclerview_item_notify_dynamic_travel;
                break;
            case 203:
                layoutId = R.layout.recyclerview_item_notify_dynamic_mission;
                break;
            case 204:
                layoutId = R.layout.recyclerview_item_notify_dynamic_go_after_travel;
                break;
        }
        return layoutId;
    }


    /**
     * Fills the task row. content3 and content4 become the price and reward with a ¥ prefix,
     * content2 becomes the mission text and content1 the image, and extra views are then switched
     * on according to the action id.
     */
    private void bindTaskNotify(BaseViewHolder helper, NotifyEntity item) {

        helper.setText(R.id.dateTv, formatCreateTime(item.getCreateTime()))
                .setText(R.id.contentTv, item.getContent())
                .setText(R.id.priceTv, String.format("价格：%s%s", "¥", item.getExtendContent().getContent3()))
                .setText(R.id.missionContentTv, item.getExtendContent().getContent2())
                .setVisible(R.id.dotIv, item.getNoticeStatus() != 1);
        helper.setText(R.id.rewardTv, "¥" + item.getExtendContent().getContent4());

        ImageView imageIv = helper.getView(R.id.imageIv);
        loadImage(imageIv, item.getExtendContent().getContent1());

        // The extra views and the divider are reset before the switch because a recycled holder
        // may still show them from a previous item. Each case then turns on only what its action
        // needs.
        int actionValue = item.getAction().getId();
        helper.setVisible(R.id.competitionPriceTv, false)
                .setVisible(R.id.arbitrateTv, false)
                .setVisible(R.id.commentTv, false);
        View lineV = helper.getView(R.id.lineV);
        lineV.setVisibility(View.INVISIBLE);

        switch (actionValue) {
            // Action 101 shows the bid line only when content5 is non-empty. For content5 "50" the
            // text is 竞价金额：¥50, and only the ¥50 part is highlighted in the accent color.
            case 101:
                if (!TextUtils.isEmpty(item.getExtendContent().getContent5())) {
                    helper.setVisible(R.id.competitionPriceTv, true);
                    String competitionPriceFormattedStr = "¥" + item.getExtendContent().getContent5();
                    String competitionPriceStr = String.format("竞价金额：%s", competitionPriceFormattedStr);
                    helper.setText(R.id.competitionPriceTv,
                            StringUtils.highlightText(
                                    context, R.color.colorAccent_ff8e51, competitionPriceStr, competitionPriceFormattedStr));
                }
                break;
            // Actions 107, 108 and 113 show the divider and the comment view.
            case 107:
            case 108:
            case 113:
                helper.setVisible(R.id.lineV, true)
                        .setVisible(R.id.commentTv, true);
                break;
            // Actions 109 to 112 replace contentTv with a fixed arbitration result: agree to the
            // refund for 109 and 111, refuse it for 110 and 112. In each case the entity's own
            // content moves into arbitrateTv.
            case 109:
                helper.setText(R.id.contentTv, "仲裁结果为：同意退款")
                        .setVisible(R.id.arbitrateTv, true)
                        .setText(R.id.arbitrateTv, item.getContent());
                break;
            case 110:
                helper.setText(R.id.contentTv, "仲裁结果为：拒绝退款")
                        .setVisible(R.id.arbitrateTv, true)
                        .setText(R.id.arbitrateTv, item.getContent());
                break;
            case 111:
                helper.setText(R.id.contentTv, "仲裁结果为：同意退款")
                        .setVisible(R.id.arbitrateTv, true)
                        .setText(R.id.arbitrateTv, item.getContent());
                break;
            case 112:
                helper.setText(R.id.contentTv, "仲裁结果为：拒绝退款")
                        .setVisible(R.id.arbitrateTv, true)
                        .setText(R.id.arbitrateTv, item.getContent());
                break;
            // Any other action keeps every extra view hidden, the same state set before the
            // switch.
            default:
                lineV.setVisibility(View.INVISIBLE);
                helper.setVisible(R.id.competitionPriceTv, false)
                        .setVisible(R.id.arbitrateTv, false)
                        .setVisible(R.id.commentTv, false);

        }
    }

    /**
     * The follow row shows the entity's content in userNameTv and a circular headshot from
     * content1.
     */
    private void bindDynamicFollow(BaseViewHolder helper, NotifyEntity item) {

        helper.setText(R.id.dateTv, formatCreateTime(item.getCreateTime()))
                .setText(R.id.userNameTv, item.getContent());
        ImageView imageIv = helper.getView(R.id.headerIv);
        loadHeadshot(imageIv, item.getExtendContent().getContent1());
    }

    /**
     * Fills the travel row, which the go-after-travel layout also uses. content2 is the trip text,
     * content1 the cover image and content6 the circular headshot.
     */
    private void bindDynamicTravel(BaseViewHolder helper, NotifyEntity item) {

        helper.setText(R.id.dateTv, formatCreateTime(item.getCreateTime()))
                .setText(R.id.contentTv, item.getContent())
                .setText(R.id.travelContentTv, item.getExtendContent().getContent2());
        String content1 = item.getExtendContent().getContent1();
        ImageView imageIv = helper.getView(R.id.imageIv);
        loadImage(imageIv, content1);
        String content6 = item.getExtendContent().getContent6();
        ImageView userHeaderIv = helper.getView(R.id.headerIv);
        loadHeadshot(userHeaderIv, content6);

        String destString = item.getExtendContent().getContent3();
        // The destination line is shown only when content3 is non-empty. Its value is highlighted
        // inside the 目的地 prefix and hidden again on recycled rows when it is empty.
        if (!TextUtils.isEmpty(destString)) {
            destString = String.format("目的地：%s", destString);
            helper.setVisible(R.id.destTv, true).setText(R.id.destTv,
                    StringUtils.highlightText(context,
                            R.color.colorAccent_ff8e51,
                            destString,
                            item.getExtendContent().getContent3()));
        } else {
            helper.setVisible(R.id.destTv, false);
        }

        // The time range needs both content4 and content5. Each is parsed with Long.valueOf as
        // milliseconds and shown as MM-dd~MM-dd; if either is empty, timeTv is hidden.
        if (!TextUtils.isEmpty(item.getExtendContent().getContent4()) && !TextUtils.isEmpty(item.getExtendContent().getContent5())) {
            long startDate = Long.valueOf(item.getExtendContent().getContent4());
            long endDate = Long.valueOf(item.getExtendContent().getContent5());
            helper.setVisible(R.id.timeTv, true)
                    .setText(R.id.timeTv,
                            String.format("时间：%s~%s",
                                    DateUtils.formatMillisWithPattern(startDate, monthDayFormat),
                                    DateUtils.formatMillisWithPattern(endDate, monthDayFormat)));
        } else {
            helper.setVisible(R.id.timeTv, false);
        }

        // params.args2 sets the line mode. Empty text, unparseable text or a null params object
        // all fall back to 1, because the catch takes any exception. For example, "3" parses to 3
        // and selects the multi-line branch.
        int maxLineCount;
        try {
            String contentType = item.getParams().getArgs2();
            if (!TextUtils.isEmpty(contentType)) {
                maxLineCount = Integer.parseInt(contentType);
            } else {
                maxLineCount = 1;
            }

        } catch (Exception e) {
            e.printStackTrace();
            maxLineCount = 1;
        }
        TextView travelContentTv = helper.getView(R.id.travelContentTv);
        // Only the value 1 gives a single line with no video label. Any other number, even 0 or 5,
        // allows up to three lines ending in an ellipsis and shows videoLabelIv.
        if (maxLineCount == 1) {
            travelContentTv.setSingleLine();
            helper.setVisible(R.id.videoLabelIv, false);
        } else {
            travelContentTv.setSingleLine(false);
            travelContentTv.setMaxLines(3);
            travelContentTv.setEllipsize(TextUtils.TruncateAt.END);
            helper.setVisible(R.id.videoLabelIv, true);
        }

    }

    /**
     * The mission row fills the same text and image fields as the task row from content1 to
     * content4, plus a circular headshot from content5. It has no per-action extras and no dot.
     */
    private void bindDynamicMission(BaseViewHolder helper, NotifyEntity item) {

        helper.setText(R.id.dateTv, formatCreateTime(item.getCreateTime()))
                .setText(R.id.contentTv, item.getContent())
                .setText(R.id.missionContentTv, item.getExtendContent().getContent2())
                .setText(R.id.priceTv, String.format("价格：%s%s", "¥", item.getExtendContent().getContent3()));
        helper.setText(R.id.rewardTv, "¥" + item.getExtendContent().getContent4());
        ImageView imageIv = helper.getView(R.id.imageIv);
        loadImage(imageIv, item.getExtendContent().getContent1());

        ImageView userHeaderIv = helper.getView(R.id.headerIv);
        String content5 = item.getExtendContent().getContent5();
        loadHeadshot(userHeaderIv, content5);

    }

    /**
     * Because this layout shares the travel bindings, it must contain every view id that
     * bindDynamicTravel looks up.
     */
    private void bindDynamicGoAfterTravel(BaseViewHolder helper, NotifyEntity item) {
        bindDynamicTravel(helper, item);
    }

    /**
     * A system row shows only the time, the content and the dot.
     */
    private void bindSysNotify(BaseViewHolder helper, NotifyEntity item) {
        helper.setText(R.id.dateTv, formatCreateTime(item.getCreateTime()))
                .setText(R.id.contentTv, item.getContent())
                .setVisible(R.id.dotIv, item.getNoticeStatus() != 1);
    }

    /**
     * The appeal row puts the entity's content in nameTv and a circular headshot from content1.
     */
    private void bindDeductionAppeal(BaseViewHolder helper, NotifyEntity item) {
        helper.setText(R.id.dateTv, formatCreateTime(item.getCreateTime()))
                .setText(R.id.nameTv, item.getContent())
                .setVisible(R.id.dotIv, item.getNoticeStatus() != 1);
        // A content2 of 1 shows the fixed low-rating text, and any other number shows content3.
        // When content2 is empty, typeNameTv is cleared.
        if (!TextUtils.isEmpty(item.getExtendContent().getContent2())) {
            helper.setText(R.id.typeNameTv,
                    Integer.parseInt(item.getExtendContent().getContent2()) == 1 ?
                            "评分星级较低" :
                            item.getExtendContent().getContent3());
        } else {
            helper.setText(R.id.typeNameTv, "");
        }

        ImageView imageIv = helper.getView(R.id.headerIv);
        loadHeadshot(imageIv, item.getExtendContent().getContent1());
    }


    /**
     * Every row's createTime is treated as milliseconds and formatted with the minute-level
     * pattern.
     */
    private String formatCreateTime(long createTime) {
        return DateUtils.formatMillisWithPattern(createTime, dateTimeFormat);
    }


    /**
     * With a URL, the view is made visible and loaded with the default image as placeholder. With
     * none, any pending Glide request for the view is cleared first, so a late result started for
     * a recycled row cannot replace the default image.
     */
    private void loadImage(ImageView imageIv, String imageUrl) {
        if (!TextUtils.isEmpty(imageUrl)) {
            imageIv.setVisibility(View.VISIBLE);
            GlideUtils.getRequestManager(context)
                    .load(imageUrl)
                    .placeholder(R.drawable.globalbuy_image_default)
                    .into(imageIv);
        } else {
            GlideUtils.getRequestManager(context).clear(imageIv);
            imageIv.setImageResource(R.drawable.globalbuy_image_default);
        }
    }

    /**
     * Works the same way as loadImage for headshots, but the image is cropped to a circle and the
     * fallback is default_headshot.
     */
    private void loadHeadshot(ImageView headerIv, String headerImageUrl) {
        if (!TextUtils.isEmpty(headerImageUrl)) {
            GlideUtils.getRequestManager(context).load(headerImageUrl)
                    .placeholder(R.drawable.default_headshot)
                    .circleCrop()
                    .into(headerIv);
        } else {
            GlideUtils.getRequestManager(context).clear(headerIv);
            headerIv.setImageResource(R.drawable.default_headshot);
        }
    }


}
