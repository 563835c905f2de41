/*
 * Binds a DiscoveryMainViewPageFrag's list, refresh layout, empty view and two header buttons to
 * its fields. It routes debounced clicks on both buttons to the fragment's single onViewClicked,
 * passing the clicked view. unbind clears the fields, detaches both listeners, and may run only
 * once.
 */
package xyz.norrenix.globalbuy.ui.fragment.discovery;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.ui.widget.EmptyLayout;

public class DiscoveryMainViewPageFrag_ViewBinding implements Unbinder {
  private DiscoveryMainViewPageFrag target;

  /**
   * The two button views are kept so unbind can remove their click listeners.
   */
  private View viewSearchTv;

  private View viewRecommendBtnTv;

  @UiThread
  public DiscoveryMainViewPageFrag_ViewBinding(final DiscoveryMainViewPageFrag target, View source) {
    this.target = target;

    View view;
    // The RecyclerView is bound from the swipe_target id, not from an id named after the field.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeToLoadLayout.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.emptyLayout, "field 'emptyLayout'", EmptyLayout.class);
    // One lookup serves both the field and the click listener; castView then checks that the view
    // really is a TextView.
    view = Utils.findRequiredView(source, R.id.searchTv, "field 'searchTv' and method 'onViewClicked'");
    target.searchTv = Utils.castView(view, R.id.searchTv, "field 'searchTv'", TextView.class);
    viewSearchTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passing the clicked view lets onViewClicked switch on its id.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.recommendBtnTv, "field 'recommendBtnTv' and method 'onViewClicked'");
    target.recommendBtnTv = Utils.castView(view, R.id.recommendBtnTv, "field 'recommendBtnTv'", TextView.class);
    viewRecommendBtnTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscoveryMainViewPageFrag target = this.target;
    // After the first call target is null, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.emptyLayout = null;
    target.searchTv = null;
    target.recommendBtnTv = null;

    viewSearchTv.setOnClickListener(null);
    viewSearchTv = null;
    viewRecommendBtnTv.setOnClickListener(null);
    viewRecommendBtnTv = null;
  }
}
