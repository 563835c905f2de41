/*
 * Connects HotCountryListFragment to its inflated layout by finding each required view by id,
 * casting it, and writing it into the fragment's package-visible fields. The back image also gets
 * a click listener that forwards to onViewClicked. unbind reverses all of this once, clearing the
 * fragment's view fields and the listener so the fragment no longer holds the old views.
 */
package xyz.norrenix.globalbuy.ui.fragment.task;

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

public class HotCountryListFragment_ViewBinding implements Unbinder {
  private HotCountryListFragment target;

  /**
   * Kept separately so unbind can remove the click listener from this exact view after the
   * fragment's own field has been cleared.
   */
  private View leftItemIvView;

  @UiThread
  public HotCountryListFragment_ViewBinding(final HotCountryListFragment target, View source) {
    this.target = target;

    View view;
    // The description string names both the field and the method, so a missing view is reported
    // against both of them.
    view = Utils.findRequiredView(source, R.id.leftItemIv, "field 'leftItemIv' and method 'onViewClicked'");
    target.leftItemIv = Utils.castView(view, R.id.leftItemIv, "field 'leftItemIv'", ImageView.class);
    leftItemIvView = view;
    // ButterKnife's debouncing listener drops a second click that arrives before the first has
    // been handled, so the screen cannot be finished twice from a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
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
    HotCountryListFragment target = this.target;
    // Clearing target first makes a second unbind fail straight away instead of silently unbinding
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftItemIv = null;
    target.centerItemTv = null;
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.emptyLayout = null;

    // Removing the listener drops the anonymous class's reference to the fragment, which would
    // otherwise stay reachable through the view.
    leftItemIvView.setOnClickListener(null);
    leftItemIvView = null;
  }
}
