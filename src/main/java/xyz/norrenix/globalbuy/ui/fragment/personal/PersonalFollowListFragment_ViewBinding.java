/*
 * Connects PersonalFollowListFragment to its view. The constructor fills five view fields,
 * including leftItemIv. That view also gets a DebouncingOnClickListener, which drops taps that
 * follow too closely and calls onViewClicked. unbind nulls the fields and the listener and refuses
 * a second call with IllegalStateException, since target is cleared on the first.
 */
package xyz.norrenix.globalbuy.ui.fragment.personal;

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

public class PersonalFollowListFragment_ViewBinding implements Unbinder {
  private PersonalFollowListFragment target;

  private View leftItemIvView;

  @UiThread
  public PersonalFollowListFragment_ViewBinding(final PersonalFollowListFragment target,
      View source) {
    this.target = target;

    View view;
    target.centerItemTv = Utils.findRequiredViewAsType(source, R.id.centerItemTv, "field 'centerItemTv'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.emptyLayout, "field 'emptyLayout'", EmptyLayout.class);
    // One lookup serves both the leftItemIv field and its click listener; castView then checks
    // that it is an ImageView.
    view = Utils.findRequiredView(source, R.id.leftItemIv, "field 'leftItemIv' and method 'onViewClicked'");
    target.leftItemIv = Utils.castView(view, R.id.leftItemIv, "field 'leftItemIv'", ImageView.class);
    leftItemIvView = view;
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
    PersonalFollowListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.centerItemTv = null;
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.emptyLayout = null;
    target.leftItemIv = null;

    // leftItemIvView is kept separately so the listener can still be detached after target's
    // fields are nulled.
    leftItemIvView.setOnClickListener(null);
    leftItemIvView = null;
  }
}
