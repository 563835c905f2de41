/*
 * Binds the fragment's list and refresh layout by id when the view is created, failing if either
 * view is missing; unbind nulls both fields and drops the target.
 */
package xyz.norrenix.globalbuy.ui.fragment.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

import xyz.norrenix.globalbuy.R;

public class HomeViewPageFrag_ViewBinding implements Unbinder {
  private HomeViewPageFrag target;

  @UiThread
  public HomeViewPageFrag_ViewBinding(HomeViewPageFrag target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeToLoadLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeViewPageFrag target = this.target;
    // The target is nulled first, so a second unbind call throws instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swipeRefreshLayout = null;
  }
}
