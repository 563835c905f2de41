/*
 * Connects BrowserViewPagerActivity to its layout. The constructor stores the required image pager
 * and load button in the activity's fields and sends load-button clicks to onViewClicked, and
 * unbind clears those fields and the listener. A missing id makes the lookup throw with the field
 * name in the message.
 */
package xyz.norrenix.globalbuy.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.ui.widget.ImgBrowserViewPager;

public class BrowserViewPagerActivity_ViewBinding implements Unbinder {
  private BrowserViewPagerActivity target;

  private View loadImageBtnView;

  @UiThread
  public BrowserViewPagerActivity_ViewBinding(BrowserViewPagerActivity target) {
    // Uses the window's decor view as the root, so both ids are searched across the whole screen.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BrowserViewPagerActivity_ViewBinding(final BrowserViewPagerActivity target,
      View source) {
    this.target = target;

    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.img_browser_viewpager, "field 'mViewPager'", ImgBrowserViewPager.class);
    view = Utils.findRequiredView(source, R.id.load_image_btn, "field 'mLoadBtn' and method 'onViewClicked'");
    target.mLoadBtn = Utils.castView(view, R.id.load_image_btn, "field 'mLoadBtn'", Button.class);
    loadImageBtnView = view;
    // Debouncing ignores a rapid second tap, so one burst of taps starts at most one onViewClicked
    // call.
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
    BrowserViewPagerActivity target = this.target;
    // Because target is nulled on the first call, calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mLoadBtn = null;

    // Removing the click listener drops the listener's reference back to the activity before the
    // view field is cleared.
    loadImageBtnView.setOnClickListener(null);
    loadImageBtnView = null;
  }
}
