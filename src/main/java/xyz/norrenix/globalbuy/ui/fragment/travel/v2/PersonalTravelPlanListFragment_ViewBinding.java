/*
 * Binds PersonalTravelPlanListFragment's title, grid, refresh layout and empty view from a source
 * view. It also sends left-icon clicks to the fragment's no-argument onViewClicked. unbind clears
 * those fields and the listener, and a second call throws.
 */
package xyz.norrenix.globalbuy.ui.fragment.travel.v2;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.ui.widget.EmptyLayout;

public class PersonalTravelPlanListFragment_ViewBinding implements Unbinder {
  private PersonalTravelPlanListFragment target;

  private View leftItemClickView;

  @UiThread
  public PersonalTravelPlanListFragment_ViewBinding(final PersonalTravelPlanListFragment target, View source) {
    this.target = target;

    target.centerItemTv = Utils.findRequiredViewAsType(source, R.id.centerItemTv, "field 'centerItemTv'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.emptyLayout, "field 'emptyLayout'", EmptyLayout.class);
    View view;
    // The left icon gets only a click handler and no field, so no cast is done.
    view = Utils.findRequiredView(source, R.id.leftItemIv, "method 'onViewClicked'");
    leftItemClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalTravelPlanListFragment target = this.target;
    // Nulling target first makes a repeated unbind throw instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.centerItemTv = null;
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.emptyLayout = null;

    // Detaching the listener stops clicks from reaching the fragment after unbinding.
    leftItemClickView.setOnClickListener(null);
    leftItemClickView = null;
  }
}
