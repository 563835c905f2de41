/*
 * Adds a follow button to the recommendation rows of DiscoveryRecommendAdapter. After the
 * superclass binds a row, the traveller's isFollowed flag styles followBtnTv as followed or not,
 * and the button is registered for child clicks. Every item uses the recommend-list layout, and
 * the header loader is overridden to crop headshots to a circle over a default placeholder.
 */
package xyz.norrenix.globalbuy.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;

import xyz.norrenix.globalbuy.GlideUtils;
import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.data.entity.RecommendEntity;

public class RecommendsAdapter extends DiscoveryRecommendAdapter {

    public RecommendsAdapter(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void bindItem(BaseViewHolder helper, RecommendEntity item, int layoutId) {
        super.bindItem(helper, item, layoutId);
        // Without a traveller the button style is left unchanged, but its click is still
        // registered below.
        if (item.getTraveller() != null) {
            setFollowButtonState((TextView) helper.getView(R.id.followBtnTv), item.getTraveller().getIsFollowed() == 1);
        }
        helper.addOnClickListener(R.id.followBtnTv);
    }

    @Override
    protected int getLayoutId(RecommendEntity item) {
        return R.layout.recyclerview_item_recommend_list;
    }


    /**
     * An isFollowed value of 1 gives the dadada background, no icon and the text 已关注. Any other
     * value gives the 00c5cd background, the button_focus_on icon and 关注.
     */
    private void setFollowButtonState(TextView buttonView, boolean isFollowed) {
        if (isFollowed) {
            buttonView.setBackgroundResource(R.drawable.btn_dadada_bg);
            buttonView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            buttonView.setText("已关注");
        } else {
            buttonView.setBackgroundResource(R.drawable.btn_00c5cd_bg);
            buttonView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.button_focus_on, 0, 0, 0);
            buttonView.setText("关注");
        }
    }

    @Override
    protected void loadHeader(ImageView userHeaderIv, String userHeaderImageUrl) {
        GlideUtils.getRequestManager(context).load(userHeaderImageUrl).circleCrop().placeholder(R.drawable.default_headshot).into(userHeaderIv);
    }

}
