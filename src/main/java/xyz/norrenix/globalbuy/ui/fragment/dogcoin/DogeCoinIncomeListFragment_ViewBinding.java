/*
 * Connects DogeCoinIncomeListFragment to its layout. Four views are looked up by id and stored,
 * with their types, in the fragment's fields. The back icon's clicks go to the no-argument
 * onViewClicked. Only the back icon gets a listener, so only it is kept in a field for unbind.
 * unbind clears the fragment's fields and the listener, and throws if called twice.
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

public class DogeCoinIncomeListFragment_ViewBinding implements Unbinder {
  private DogeCoinIncomeListFragment target;

  private View viewLeftItemIv;

  @UiThread
  public DogeCoinIncomeListFragment_ViewBinding(final DogeCoinIncomeListFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType looks up and casts in one step, throwing with the given message if
    // the id is absent or the view has another type.
    target.centerItemTv = Utils.findRequiredViewAsType(source, R.id.centerItemTv, "field 'centerItemTv'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.emptyLayout, "field 'emptyLayout'", EmptyLayout.class);
    // The back icon is needed only for its click, so no fragment field is set from it.
    view = Utils.findRequiredView(source, R.id.leftItemIv, "method 'onViewClicked'");
    viewLeftItemIv = view;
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
    DogeCoinIncomeListFragment target = this.target;
    // A second unbind fails here, because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.centerItemTv = null;
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.emptyLayout = null;

    // Detached through the saved reference, because the fragment holds no field for this view.
    viewLeftItemIv.setOnClickListener(null);
    viewLeftItemIv = null;
  }
}
