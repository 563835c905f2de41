/*
 * Links DiscoveryViewPageFrag's five view fields to views of the inflated layout and routes clicks
 * on toLoadTv to onViewClicked. unbind reverses this by nulling each field and removing the click
 * listener, and may run only once.
 */
package xyz.norrenix.globalbuy.ui.fragment.discovery;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.ui.widget.EmptyLayout;

public class DiscoveryViewPageFrag_ViewBinding implements Unbinder {
  private DiscoveryViewPageFrag target;

  /**
   * Kept so unbind can remove the click listener after the fragment field is nulled.
   */
  private View toLoadTvView;

  @UiThread
  public DiscoveryViewPageFrag_ViewBinding(final DiscoveryViewPageFrag target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeToLoadLayout.class);
    view = Utils.findRequiredView(source, R.id.toLoadTv, "field 'toLoadTv' and method 'onViewClicked'");
    target.toLoadTv = Utils.castView(view, R.id.toLoadTv, "field 'toLoadTv'", TextView.class);
    toLoadTvView = view;
    // A debouncing listener filters rapid repeated clicks before calling onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.noLoginRl = Utils.findRequiredViewAsType(source, R.id.noLoginRl, "field 'noLoginRl'", RelativeLayout.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.emptyLayout, "field 'emptyLayout'", EmptyLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscoveryViewPageFrag target = this.target;
    // A second unbind throws, since target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.toLoadTv = null;
    target.noLoginRl = null;
    target.emptyLayout = null;

    toLoadTvView.setOnClickListener(null);
    toLoadTvView = null;
  }
}
