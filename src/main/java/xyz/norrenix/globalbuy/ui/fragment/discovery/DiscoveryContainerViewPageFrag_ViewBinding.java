/*
 * Binds a DiscoveryContainerViewPageFrag's tab strip and pager to its fields. unbind clears them
 * again. Each lookup is required, so a layout missing either id fails at bind time.
 */
package xyz.norrenix.globalbuy.ui.fragment.discovery;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import xyz.norrenix.commomsdk.viewpagerindicator.ViewPagerSlidingTabStrip;
import xyz.norrenix.globalbuy.R;

public class DiscoveryContainerViewPageFrag_ViewBinding implements Unbinder {
  private DiscoveryContainerViewPageFrag target;

  @UiThread
  public DiscoveryContainerViewPageFrag_ViewBinding(DiscoveryContainerViewPageFrag target,
      View source) {
    this.target = target;

    target.titleTabPs = Utils.findRequiredViewAsType(source, R.id.titleTabPs, "field 'titleTabPs'", ViewPagerSlidingTabStrip.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscoveryContainerViewPageFrag target = this.target;
    // target becomes null after the first unbind, so a repeated call throws instead of silently
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTabPs = null;
    target.viewPager = null;
  }
}
