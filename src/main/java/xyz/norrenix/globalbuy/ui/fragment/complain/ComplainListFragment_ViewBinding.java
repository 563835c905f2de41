/*
 * Attaches ComplainListFragment's title text, tab strip and pager to their layout views by id.
 * Taps on the back icon go to onViewClicked through a debouncing listener. unbind nulls those
 * fields, removes the click listener and drops the target, and throws if it is called a second
 * time.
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

public class ComplainListFragment_ViewBinding implements Unbinder {
  private ComplainListFragment target;

  /**
   * Kept so that unbind can remove the listener it set; the back icon has no field on the
   * fragment.
   */
  private View clickView;

  @UiThread
  public ComplainListFragment_ViewBinding(final ComplainListFragment target, View source) {
    this.target = target;

    target.centerItemTv = Utils.findRequiredViewAsType(source, R.id.centerItemTv, "field 'centerItemTv'", TextView.class);
    target.titleTabPs = Utils.findRequiredViewAsType(source, R.id.titleTabPs, "field 'titleTabPs'", ViewPagerSlidingTabStrip.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    clickView = Utils.findRequiredView(source, R.id.leftItemIv, "method 'onViewClicked'");
        // ButterKnife's DebouncingOnClickListener ignores further taps that arrive in quick
        // succession, so a burst of taps on back calls onViewClicked once.
        clickView.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View view) {
            target.onViewClicked();
          }
        });
  }

  @Override
  @CallSuper
  public void unbind() {
    ComplainListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.centerItemTv = null;
    target.titleTabPs = null;
    target.viewPager = null;
    clickView.setOnClickListener(null);
    clickView = null;
  }
}
