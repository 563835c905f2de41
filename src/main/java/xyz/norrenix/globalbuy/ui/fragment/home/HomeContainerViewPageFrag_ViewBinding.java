/*
 * Wires the fragment's two view fields to the inflated layout and later releases them. The
 * constructor looks up each view by ID in source with a type check and assigns it into target.
 * unbind clears both fields and the stored target, so a second unbind throws.
 */
package xyz.norrenix.globalbuy.ui.fragment.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import xyz.norrenix.commomsdk.viewpagerindicator.ViewPagerSlidingTabStrip;
import xyz.norrenix.globalbuy.R;

public class HomeContainerViewPageFrag_ViewBinding implements Unbinder {
  private HomeContainerViewPageFrag target;

  @UiThread
  public HomeContainerViewPageFrag_ViewBinding(HomeContainerViewPageFrag target, View source) {
    this.target = target;

    // The quoted field description is passed to the lookup helper to identify the field if the
    // lookup fails.
    target.titleTabPs = Utils.findRequiredViewAsType(source, R.id.titleTabPs, "field 'titleTabPs'", ViewPagerSlidingTabStrip.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeContainerViewPageFrag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields is what lets a repeated unbind reach the
    // IllegalStateException above.
    this.target = null;

    target.titleTabPs = null;
    target.viewPager = null;
  }
}
