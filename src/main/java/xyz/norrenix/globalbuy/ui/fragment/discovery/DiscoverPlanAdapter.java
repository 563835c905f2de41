/*
 * Binds each travel plan row in a single linear section: destination name, time interval and a
 * follow count whose number is highlighted in the accent colour. Taps on findTaskTv are forwarded
 * through the base adapter's child-click mechanism. The last row shows a gap view in place of the
 * live view.
 */
package xyz.norrenix.globalbuy.ui.fragment.discovery;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.data.entity.TravelPlanEntity;
import xyz.norrenix.globalbuy.ui.base.BaseDelegateAdapter;
import xyz.norrenix.globalbuy.util.StringUtils;

public class DiscoverPlanAdapter extends BaseDelegateAdapter<TravelPlanEntity> {

  @Override public void bindItem(@NonNull DelegateViewHolder holder, int position) {
    super.bindItem(holder, position);

    TextView destinationTv = (TextView) findItemView(R.id.destinationTv);
    TextView timeTv = (TextView) findItemView(R.id.timeTv);
    TextView followNumTv = (TextView) findItemView(R.id.followNumTv);
    TextView findTaskTv = (TextView) findItemView(R.id.findTaskTv);
    View liveView = findItemView(R.id.liveV);
    View gapView = findItemView(R.id.gapV);

    // Only the final row swaps liveView for gapView; with 3 items, position 2 gets the gap and
    // positions 0 and 1 keep the live view.
    if (position == getItems().size() - 1) {
      liveView.setVisibility(View.GONE);
      gapView.setVisibility(View.VISIBLE);
    } else {
      liveView.setVisibility(View.VISIBLE);
      gapView.setVisibility(View.GONE);
    }

    // Registers findTaskTv with this row's position, so the child-click listener receives the
    // right item.
    bindChildClickListener(R.id.findTaskTv, position);

    TravelPlanEntity plan = getItems().get(position);
    TravelPlanEntity.TravelDestination destination = plan.getDestination();
    // Destination text is cleared when no destination exists.
    if (destination != null) {
      String detail = destination.getDestinationFullName();
      destinationTv.setText(detail);
    } else {
      destinationTv.setText(null);
    }
    timeTv.setText(plan.getTimeInterval());

    // With a follow count of 5, count is "5人" and str is "5人 已跟随", and only the "5人" part is
    // coloured.
    String count = String.format("%s人", plan.getFollowNum());
    String str = String.format("%s 已跟随", count);
    followNumTv.setText(StringUtils.highlightText(context, R.color.colorAccent_ff8e51, str, count));
  }

  public DiscoverPlanAdapter(Context context, int viewType) {
    super(context, new LinearLayoutHelper(), R.layout.recyclerview_item_discover_plan, viewType);
  }
}
