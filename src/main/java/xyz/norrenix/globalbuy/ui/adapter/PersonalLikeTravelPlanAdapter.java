/*
 * Lists liked travel plans with DiscoveryMainAdapter's staggered binding, then swaps the like
 * counter's start icon for the small like drawable.
 */
package xyz.norrenix.globalbuy.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;

import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.data.entity.TravelPlanEntity;

public class PersonalLikeTravelPlanAdapter extends DiscoveryMainAdapter {

    public PersonalLikeTravelPlanAdapter(@NonNull Context context) {
        super(context);
    }


    @Override
    protected void bindStaggeredItem(BaseViewHolder helper, TravelPlanEntity item, int layoutId, boolean haveTop) {
        // The superclass binds first, so this icon replacement is the last write to likeTv and is
        // not overwritten.
        super.bindStaggeredItem(helper, item, layoutId, haveTop);
        ((TextView) helper.getView(R.id.likeTv)).setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_like_small_01, 0, 0, 0);
    }
}
