/*
 * Connects OngoingTaskListFragment to its layout by finding each required view by id and assigning
 * it to the fragment's package-visible fields. The back image is bound both as a field and as a
 * click source that calls onViewClicked. unbind may run only once; it nulls every bound field and
 * removes the listener so the fragment stops referring to the destroyed views.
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

public class OngoingTaskListFragment_ViewBinding implements Unbinder {
  private OngoingTaskListFragment target;

  /**
   * Held on its own so the listener can be removed from this view after the fragment field
   * pointing to it has been nulled.
   */
  private View leftItemIvView;

  @UiThread
  public OngoingTaskListFragment_ViewBinding(final OngoingTaskListFragment target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click binding, so the same view instance gets the
    // listener.
    view = Utils.findRequiredView(source, R.id.leftItemIv, "field 'leftItemIv' and method 'onViewClicked'");
    target.leftItemIv = Utils.castView(view, R.id.leftItemIv, "field 'leftItemIv'", ImageView.class);
    leftItemIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
    // Each remaining view is looked up and cast in one call; a missing id or a wrong view type
    // fails here, naming the field.
    target.centerItemTv = Utils.findRequiredViewAsType(source, R.id.centerItemTv, "field 'centerItemTv'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.emptyLayout, "field 'emptyLayout'", EmptyLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OngoingTaskListFragment target = this.target;
    // A second call throws, because target is set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftItemIv = null;
    target.centerItemTv = null;
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.emptyLayout = null;

    // Clearing the listener breaks the link from the view back to the fragment through the
    // anonymous listener.
    leftItemIvView.setOnClickListener(null);
    leftItemIvView = null;
  }
}
