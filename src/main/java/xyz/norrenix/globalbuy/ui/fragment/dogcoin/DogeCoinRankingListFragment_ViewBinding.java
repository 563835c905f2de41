/*
 * Binds DogeCoinRankingListFragment to its layout. Four view fields are looked up by id and type,
 * and the back view gets a debouncing click listener that calls the fragment's no-argument
 * onViewClicked. unbind nulls the fields, detaches that listener, and throws IllegalStateException
 * if called a second time.
 */
package xyz.norrenix.globalbuy.ui.fragment.dogcoin;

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

public class DogeCoinRankingListFragment_ViewBinding implements Unbinder {
  private DogeCoinRankingListFragment target;

  /**
   * Held only so unbind can remove its click listener.
   */
  private View leftItemView;

  @UiThread
  public DogeCoinRankingListFragment_ViewBinding(final DogeCoinRankingListFragment target,
      View source) {
    this.target = target;

    View view;
    target.centerItemTv = Utils.findRequiredViewAsType(source, R.id.centerItemTv, "field 'centerItemTv'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.emptyLayout, "field 'emptyLayout'", EmptyLayout.class);
    view = Utils.findRequiredView(source, R.id.leftItemIv, "method 'onViewClicked'");
    leftItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The fragment's handler takes no argument, so the clicked view is not passed on.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DogeCoinRankingListFragment target = this.target;
    // The target is cleared first, so any later unbind call fails.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.centerItemTv = null;
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.emptyLayout = null;

    leftItemView.setOnClickListener(null);
    leftItemView = null;
  }
}
