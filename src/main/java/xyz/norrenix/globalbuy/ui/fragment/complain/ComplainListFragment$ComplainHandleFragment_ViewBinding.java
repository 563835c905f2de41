/*
 * Connects ComplainHandleFragment's list views to its layout and releases them again. The
 * constructor looks up the recycler view, swipe-refresh layout and empty layout by id in the
 * inflated source view and assigns them to the fragment's fields. unbind clears those same fields
 * and the held target, and can succeed only once.
 */
package xyz.norrenix.globalbuy.ui.fragment.complain;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.ui.widget.EmptyLayout;

public class ComplainListFragment$ComplainHandleFragment_ViewBinding implements Unbinder {
  private ComplainListFragment.ComplainHandleFragment target;

  @UiThread
  public ComplainListFragment$ComplainHandleFragment_ViewBinding(
      ComplainListFragment.ComplainHandleFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.emptyLayout, "field 'emptyLayout'", EmptyLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ComplainListFragment.ComplainHandleFragment target = this.target;
    // A second unbind finds the target already null and throws, so each binding is released
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.emptyLayout = null;
  }
}
