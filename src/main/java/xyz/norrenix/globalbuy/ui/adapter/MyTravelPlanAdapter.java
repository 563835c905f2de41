/*
 * Lists the user's own travel plans with destination, time interval and a highlighted follower
 * count. Taps on the find-task view go to the adapter's child-click listener.
 */
package xyz.norrenix.globalbuy.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.chad.library.adapter.base.BaseViewHolder;

import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.data.entity.TravelPlanEntity;
import xyz.norrenix.globalbuy.ui.base.BaseAdapter;
import xyz.norrenix.globalbuy.util.StringUtils;

public class MyTravelPlanAdapter extends BaseAdapter<TravelPlanEntity> {

    public MyTravelPlanAdapter(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void bindItem(BaseViewHolder holder, TravelPlanEntity entity, int viewType) {
        // getDestination() is used without a null check, so each plan must carry a destination.
        String countryName = entity.getDestination().getDestinationFullName();

        holder.setText(R.id.destinationTv, countryName)
                .setText(R.id.timeTv, entity.getTimeInterval())
                .addOnClickListener(R.id.findTaskTv);

        String postfix = "人";

        // A follow count of 3 gives "3人" inside "3人 已跟随", and only "3人" is passed for highlighting
        // in colorAccent_ff8e51.
        String followerNum = String.format("%s" + postfix, entity.getFollowNum());

        String text = String.format("%s 已跟随", followerNum);

        holder.setText(R.id.followNumTv, StringUtils.highlightText(context, R.color.colorAccent_ff8e51, text, followerNum));
    }

    @Override
    protected int getLayoutId(TravelPlanEntity entity) {
        return R.layout.recyclerview_item_my_travel_plan;
    }
}
