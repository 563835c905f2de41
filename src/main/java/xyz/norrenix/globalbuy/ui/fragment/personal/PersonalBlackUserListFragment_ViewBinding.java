/*
 * Connects PersonalBlackUserListFragment to its inflated view. The constructor looks up four views
 * by id, stores them in the fragment's fields and puts a DebouncingOnClickListener on leftItemIv
 * that calls onViewClicked. unbind undoes both and may run only once, after construction. A second
 * call throws because target is already null.
 */
package xyz.norrenix.globalbuy.ui.fragment.personal;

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

public class PersonalBlackUserListFragment_ViewBinding implements Unbinder {
  private PersonalBlackUserListFragment target;

  /**
   * Kept so unbind can detach the click listener, since the fragment has no field for this view.
   */
  private View leftItemIvView;

  @UiThread
  public PersonalBlackUserListFragment_ViewBinding(final PersonalBlackUserListFragment target,
      View source) {
    this.target = target;

    View view;
    // A required lookup fails, quoting the description string, if the id is absent or the view has
    // another type.
    target.centerItemTv = Utils.findRequiredViewAsType(source, R.id.centerItemTv, "field 'centerItemTv'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.emptyLayout, "field 'emptyLayout'", EmptyLayout.class);
    view = Utils.findRequiredView(source, R.id.leftItemIv, "method 'onViewClicked'");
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
    PersonalBlackUserListFragment target = this.target;
    // target is nulled on the first call, so any repeated unbind stops here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.centerItemTv = null;
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.emptyLayout = null;

    leftItemIvView.setOnClickListener(null);
    leftItemIvView = null;
  }
}
