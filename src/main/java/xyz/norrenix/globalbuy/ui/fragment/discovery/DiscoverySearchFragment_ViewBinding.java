/*
 * Connects the fragment's annotated fields to views found by id in the inflated layout. Clicks on
 * the cancel and history-delete views are routed to onViewClicked through debouncing listeners.
 * unbind reverses all of this by nulling the fields and detaching those listeners.
 */
package xyz.norrenix.globalbuy.ui.fragment.discovery;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;

import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.ui.widget.EditTextLayout;
import xyz.norrenix.globalbuy.ui.widget.EmptyLayout;

public class DiscoverySearchFragment_ViewBinding implements Unbinder {
  private DiscoverySearchFragment target;

  private View cancelTvView;

  private View hisDelIvView;

  @UiThread
  public DiscoverySearchFragment_ViewBinding(final DiscoverySearchFragment target, View source) {
    this.target = target;

    View view;
    target.searchEt = Utils.findRequiredViewAsType(source, R.id.searchEt, "field 'searchEt'", EditTextLayout.class);
    view = Utils.findRequiredView(source, R.id.cancelTv, "field 'cancelTv' and method 'onViewClicked'");
    target.cancelTv = Utils.castView(view, R.id.cancelTv, "field 'cancelTv'", TextView.class);
    // The raw view is kept so that unbind can remove its click listener after the fragment field
    // is cleared.
    cancelTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.hisDelIv, "field 'hisDelIv' and method 'onViewClicked'");
    target.hisDelIv = Utils.castView(view, R.id.hisDelIv, "field 'hisDelIv'", ImageView.class);
    hisDelIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.hisFbL = Utils.findRequiredViewAsType(source, R.id.hisFbL, "field 'hisFbL'", FlexboxLayout.class);
    target.hisRl = Utils.findRequiredViewAsType(source, R.id.hisRl, "field 'hisRl'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.emptyLayout, "field 'emptyLayout'", EmptyLayout.class);
    target.searchRl = Utils.findRequiredViewAsType(source, R.id.searchRl, "field 'searchRl'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscoverySearchFragment target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchEt = null;
    target.cancelTv = null;
    target.hisDelIv = null;
    target.hisFbL = null;
    target.hisRl = null;
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.emptyLayout = null;
    target.searchRl = null;

    // Detaching the listeners drops the references they hold to the fragment.
    cancelTvView.setOnClickListener(null);
    cancelTvView = null;
    hisDelIvView.setOnClickListener(null);
    hisDelIvView = null;
  }
}
