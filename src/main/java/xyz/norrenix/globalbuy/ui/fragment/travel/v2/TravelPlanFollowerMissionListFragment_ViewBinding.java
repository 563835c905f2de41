/*
 * Binds TravelPlanFollowerMissionListFragment's back button, title, list, refresh layout and empty
 * layout from the inflated view. Back-button clicks go through a debouncing listener to
 * target.onViewClicked(). unbind nulls those fields, removes the listener, and throws if called
 * twice.
 */
package xyz.norrenix.globalbuy.ui.fragment.travel.v2;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.ui.widget.EmptyLayout;

public class TravelPlanFollowerMissionListFragment_ViewBinding implements Unbinder {
  private TravelPlanFollowerMissionListFragment target;

  /**
   * Kept separately so unbind can remove the listener after the target's field is nulled.
   */
  private View leftItemIvView;

  @UiThread
  public TravelPlanFollowerMissionListFragment_ViewBinding(final TravelPlanFollowerMissionListFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the back button is absent from the layout.
    view = Utils.findRequiredView(source, R.id.leftItemIv, "field 'leftItemIv' and method 'onViewClicked'");
    target.leftItemIv = Utils.castView(view, R.id.leftItemIv, "field 'leftItemIv'", ImageView.class);
    leftItemIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Calls the fragment's handler, which finishes the activity.
        target.onViewClicked();
      }
    });
    target.centerItemTv = Utils.findRequiredViewAsType(source, R.id.centerItemTv, "field 'centerItemTv'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.emptyLayout, "field 'emptyLayout'", EmptyLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TravelPlanFollowerMissionListFragment target = this.target;
    // A second unbind throws instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftItemIv = null;
    target.centerItemTv = null;
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.emptyLayout = null;

    // Removing the listener stops the back button from holding a reference to the fragment.
    leftItemIvView.setOnClickListener(null);
    leftItemIvView = null;
  }
}
