/*
 * Butter Knife binding for IncomeListFragment. The constructor finds each required view in the
 * inflated layout, assigns it to the fragment's package-visible fields, and routes back-button
 * clicks to onViewClicked through a debouncing listener. unbind clears those fields and detaches
 * the listener, and it may run only once per binding.
 */
package xyz.norrenix.globalbuy.ui.fragment.personal.income;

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

public class IncomeListFragment_ViewBinding implements Unbinder {
  private IncomeListFragment target;

  private View leftItemIvView;

  @UiThread
  public IncomeListFragment_ViewBinding(final IncomeListFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and the message names the field and method so
    // a layout mismatch is easy to trace.
    view = Utils.findRequiredView(source, R.id.leftItemIv, "field 'leftItemIv' and method 'onViewClicked'");
    target.leftItemIv = Utils.castView(view, R.id.leftItemIv, "field 'leftItemIv'", ImageView.class);
    // Kept so unbind can remove the click listener after the fragment's field is nulled.
    leftItemIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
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
    IncomeListFragment target = this.target;
    // A second unbind fails here instead of touching a fragment it no longer holds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftItemIv = null;
    target.centerItemTv = null;
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.emptyLayout = null;

    // Detaching the listener stops a late click from calling onViewClicked on an unbound fragment.
    leftItemIvView.setOnClickListener(null);
    leftItemIvView = null;
  }
}
