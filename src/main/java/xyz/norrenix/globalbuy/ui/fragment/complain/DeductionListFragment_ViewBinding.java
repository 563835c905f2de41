/*
 * Binds a DeductionListFragment's layout to its fields and sends a debounced click on the left
 * item to the fragment's onViewClicked. The constructor looks up a title text, a tab strip and a
 * pager, and attaches the listener. unbind reverses all of this and may run only once per binding.
 */
package xyz.norrenix.globalbuy.ui.fragment.complain;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import xyz.norrenix.commomsdk.viewpagerindicator.ViewPagerSlidingTabStrip;
import xyz.norrenix.globalbuy.R;

public class DeductionListFragment_ViewBinding implements Unbinder {
  private DeductionListFragment target;

  /**
   * Kept only so unbind can detach the click listener that the constructor set on the left item.
   */
  private View viewLeftItemIv;

  @UiThread
  public DeductionListFragment_ViewBinding(final DeductionListFragment target, View source) {
    this.target = target;

    View view;
    target.centerItemTv = Utils.findRequiredViewAsType(source, R.id.centerItemTv, "field 'centerItemTv'", TextView.class);
    target.titleTabPs = Utils.findRequiredViewAsType(source, R.id.titleTabPs, "field 'titleTabPs'", ViewPagerSlidingTabStrip.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    // The left item is looked up without being stored on the fragment; only its click is bound.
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
    DeductionListFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding must be unbound
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.centerItemTv = null;
    target.titleTabPs = null;
    target.viewPager = null;

    viewLeftItemIv.setOnClickListener(null);
    viewLeftItemIv = null;
  }
}
