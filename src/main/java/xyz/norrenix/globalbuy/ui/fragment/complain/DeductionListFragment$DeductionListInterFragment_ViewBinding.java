/*
 * Binds DeductionListInterFragment's two hint texts, recycler view, refresh layout and empty-state
 * layout to its fields. The lookups go through the same id-and-type checked Utils calls, so a
 * layout missing any of these ids fails at bind time. unbind nulls all five fields so the fragment
 * keeps no views, and throwing on a second call stops a double unbind from passing unnoticed.
 */
package xyz.norrenix.globalbuy.ui.fragment.complain;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.ui.widget.EmptyLayout;

public class DeductionListFragment$DeductionListInterFragment_ViewBinding implements Unbinder {
  /**
   * Non-null exactly while the bindings are live.
   */
  private DeductionListFragment.DeductionListInterFragment target;

  @UiThread
  public DeductionListFragment$DeductionListInterFragment_ViewBinding(DeductionListFragment.DeductionListInterFragment target, View source) {
    this.target = target;

    target.hint1Tv = Utils.findRequiredViewAsType(source, R.id.hint1Tv, "field 'hint1Tv'", TextView.class);
    // The id and the field both keep the capital V of hint2TV, so a rename must change both.
    target.hint2TV = Utils.findRequiredViewAsType(source, R.id.hint2TV, "field 'hint2TV'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.emptyLayout, "field 'emptyLayout'", EmptyLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeductionListFragment.DeductionListInterFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before clearing, so re-entering unbind throws instead of clearing twice.
    this.target = null;

    target.hint1Tv = null;
    target.hint2TV = null;
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.emptyLayout = null;
  }
}
