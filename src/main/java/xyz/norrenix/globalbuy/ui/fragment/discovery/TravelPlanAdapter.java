/*
 * Binds travel plan rows and supplies a layout size computed from screen geometry. Each row gets a
 * traveller header through UserHeaderBinder, the plan body through TravelPlanItemBinder, and a
 * video label for plans of type 2. measureOnScreen stores the measured view's screen Y in
 * touchStartY, and calculateLayoutSize reads it, so measureOnScreen must run first.
 */
package xyz.norrenix.globalbuy.ui.fragment.discovery;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.commom.TravelPlanItemBinder;
import xyz.norrenix.globalbuy.commom.UserHeaderBinder;
import xyz.norrenix.globalbuy.data.entity.TravelPlanEntity;
import xyz.norrenix.globalbuy.data.entity.TravellerEntity;
import xyz.norrenix.globalbuy.ui.base.BaseDelegateAdapter;
import xyz.norrenix.globalbuy.util.ScreenUtils;

public class TravelPlanAdapter extends BaseDelegateAdapter<TravelPlanEntity> {

  /**
   * Screen Y of the last measured view; it stays -1 until measureOnScreen runs.
   */
  private int touchStartY = -1;

  /**
   * One binder instance is shared by every row this adapter binds.
   */
  private UserHeaderBinder travellerBinder = new UserHeaderBinder();
  private TravelPlanItemBinder planBinder = new TravelPlanItemBinder();

  @Override public void bindItem(@NonNull DelegateViewHolder holder, int position) {
    super.bindItem(holder, position);

    TravelPlanEntity plan = getItems().get(position);

    // Forwards taps on followTv for this position to the child-click listener.
    bindChildClickListener(R.id.followTv, position);

    TravellerEntity traveller = plan.getTraveller();
    // A plan without a traveller clears the header views a recycled row last set.
    if (traveller != null) {
      travellerBinder.bind(holder.getRootView(), traveller);
    } else {
      travellerBinder.clear(holder.getRootView());
    }

    planBinder.bind(holder.getRootView(), plan);
    ImageView videoLabelIv = (ImageView) holder.getRootView().findViewById(R.id.videoLabelIv);
    // Only plans of type 2 show the video label; any other type hides it.
    videoLabelIv.setVisibility(plan.getType() == 2 ? View.VISIBLE : View.GONE);
  }

  @Override public boolean measureOnScreen(View view) {
    int[]  pos = new int[2];
    view.getLocationOnScreen(pos);
    touchStartY = pos[1];
    // Always returns true after recording the view's top edge.
    return true;
  }

  @Override public int[] calculateLayoutSize(View measuredView) {
    int[] size = new int[2];
    int width = ScreenUtils.getScreenWidth(context);
    int screenHeight = ScreenUtils.getScreenHeight(context);
    // The height runs from the measured view's top down to the screen bottom, then is reduced
    // below; with a 1920 screen and touchStartY 400, it starts at 1520.
    int height = screenHeight - touchStartY;

    if (recyclerView != null) {
      int[] pos = new int[2];
      recyclerView.getLocationOnScreen(pos);
      // space on screen below the list is not available to the layout
      int bottom = screenHeight - (pos[1] + recyclerView.getHeight());
      // Continuing the example, a list at Y 200 with height 1600 leaves a 120 gap below it, giving
      // 1400; a negative gap subtracts nothing.
      height -= bottom < 0 ? 0 : bottom;
    }

    size[0] = width;
    size[1] = height;
    return size;
  }

  public TravelPlanAdapter(Context context, int viewType) {
    super(context, new LinearLayoutHelper(), R.layout.recyclerview_item_travel_plan, viewType);
  }
}
