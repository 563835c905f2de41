/*
 * Shows the doge coin reward ranking in the order of the adapter's data. Each row gets a circular
 * avatar with a default headshot placeholder, the name, the reward amount as text, and a divider
 * that is hidden on the last data row.
 */
package xyz.norrenix.globalbuy.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;

import xyz.norrenix.globalbuy.GlideUtils;
import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.data.entity.DogeCoinRankEntity;
import xyz.norrenix.globalbuy.ui.base.BaseAdapter;

/**
 * 狗狗币打赏排行
 */

public class DogeCoinRewardRankAdapter extends BaseAdapter<DogeCoinRankEntity> {

    public DogeCoinRewardRankAdapter(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void bindItem(BaseViewHolder holder, DogeCoinRankEntity entity, int viewType) {

        GlideUtils.getRequestManager(context)
                .load(entity.getImage())
                .circleCrop()
                .placeholder(R.drawable.default_headshot)
                .into((ImageView) holder.getView(R.id.userHeaderIv));

        // %s turns the amount into text whatever its numeric type; passing a bare int to setText
        // would make it be read as a string resource id.
        holder.setText(R.id.userNameTv, entity.getName())
                .setText(R.id.rewardTv, String.format("%s", entity.getRewardDogecoinAmount()));

        // The divider is hidden on the row whose header-adjusted position equals
        // getData().size() - 1. setVisible(false) leaves it INVISIBLE, so the row height does not
        // change.
        holder.setVisible(R.id.lineV, (holder.getLayoutPosition() - getHeaderLayoutCount()) != (getData().size() - 1));
    }

    @Override
    protected int getLayoutId(DogeCoinRankEntity entity) {
        return R.layout.recyclerview_item_doge_coin_reward_rank;
    }
}
