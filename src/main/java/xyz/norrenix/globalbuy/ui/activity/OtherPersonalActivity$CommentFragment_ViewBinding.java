/*
 * Binds CommentFragment's RecyclerView, SwipeRefreshLayout and EmptyLayout fields to the views
 * with matching ids inside the given root view, and unbind() sets those fields back to null. Each
 * lookup is required, so the constructor throws if a view is missing or has another type. A
 * binding can be cleared only once.
 */
package xyz.norrenix.globalbuy.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.ui.widget.EmptyLayout;

public class OtherPersonalActivity$CommentFragment_ViewBinding implements Unbinder {
  private OtherPersonalActivity.CommentFragment target;

  @UiThread
  public OtherPersonalActivity$CommentFragment_ViewBinding(OtherPersonalActivity.CommentFragment target,
      View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.emptyLayout, "field 'emptyLayout'", EmptyLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OtherPersonalActivity.CommentFragment target = this.target;
    // Clearing target before the fields are nulled makes a second unbind() throw at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.emptyLayout = null;
  }
}
