/*
 * Binds OtherPersonalActivity's views from a root view and sends clicks on four of them (the back
 * icon, the IM icon, the follow button and the more icon) to the activity's single onViewClicked
 * method through debouncing listeners. Every view is found by its id in the constructor, so the
 * layout must already be inflated; a missing view makes the Butter Knife lookup fail at once.
 * unbind undoes both parts: it nulls the activity's fields and removes the four listeners. It may
 * run only once, because it clears the target that later calls check.
 */
package xyz.norrenix.globalbuy.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.moos.library.CircleProgressView;

import xyz.norrenix.commomsdk.viewpagerindicator.ViewPagerSlidingTabStrip;
import xyz.norrenix.globalbuy.R;

public class OtherPersonalActivity_ViewBinding implements Unbinder {
  /**
   * Also serves as the "still bound" marker: unbind sets it to null, and a second unbind call
   * throws because of that.
   */
  private OtherPersonalActivity target;

  /**
   * This field and the next three keep each clickable view apart from the activity's own field, so
   * unbind can still remove the listener after it has nulled the activity fields.
   */
  private View leftItemIvView;

  private View imIconIvView;

  private View followBtnTvView;

  private View moreIconIvView;

  @UiThread
  public OtherPersonalActivity_ViewBinding(OtherPersonalActivity target) {
    // Uses the window's decor view as the search root, so this constructor only works after the
    // activity has set its content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OtherPersonalActivity_ViewBinding(final OtherPersonalActivity target, View source) {
    this.target = target;

    View view;
    // The description string is used only in the error message when the id is missing or the view
    // has the wrong type.
    view = Utils.findRequiredView(source, R.id.leftItemIv, "field 'leftItemIv' and method 'onViewClicked'");
    target.leftItemIv = Utils.castView(view, R.id.leftItemIv, "field 'leftItemIv'", ImageView.class);
    leftItemIvView = view;
    // The debouncing listener ignores a click that comes before the main thread has reset it after
    // the previous click. This stops fast repeated taps from triggering onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All four clickable views go to this same method, which has to tell them apart by view
        // id.
        target.onViewClicked(v);
      }
    });
    target.centerItemTv = Utils.findRequiredViewAsType(source, R.id.centerItemTv, "field 'centerItemTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imIconIv, "field 'imIconIv' and method 'onViewClicked'");
    target.imIconIv = Utils.castView(view, R.id.imIconIv, "field 'imIconIv'", ImageView.class);
    imIconIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.headerIv = Utils.findRequiredViewAsType(source, R.id.headerIv, "field 'headerIv'", ImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.nameTv, "field 'nameTv'", TextView.class);
    target.descriptionTv = Utils.findRequiredViewAsType(source, R.id.descriptionTv, "field 'descriptionTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.followBtnTv, "field 'followBtnTv' and method 'onViewClicked'");
    target.followBtnTv = Utils.castView(view, R.id.followBtnTv, "field 'followBtnTv'", TextView.class);
    followBtnTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.userInfoRl = Utils.findRequiredViewAsType(source, R.id.userInfoRl, "field 'userInfoRl'", RelativeLayout.class);
    target.progressViewCircle = Utils.findRequiredViewAsType(source, R.id.progressViewCircle, "field 'progressViewCircle'", CircleProgressView.class);
    target.markTv = Utils.findRequiredViewAsType(source, R.id.markTv, "field 'markTv'", TextView.class);
    target.markLevelTv = Utils.findRequiredViewAsType(source, R.id.markLevelTv, "field 'markLevelTv'", TextView.class);
    target.titleTabPs = Utils.findRequiredViewAsType(source, R.id.titleTabPs, "field 'titleTabPs'", ViewPagerSlidingTabStrip.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.moreIconIv, "field 'moreIconIv' and method 'onViewClicked'");
    target.moreIconIv = Utils.castView(view, R.id.moreIconIv, "field 'moreIconIv'", ImageView.class);
    moreIconIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OtherPersonalActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so any later unbind call hits the guard above.
    this.target = null;

    target.leftItemIv = null;
    target.centerItemTv = null;
    target.imIconIv = null;
    target.headerIv = null;
    target.nameTv = null;
    target.descriptionTv = null;
    target.followBtnTv = null;
    target.userInfoRl = null;
    target.progressViewCircle = null;
    target.markTv = null;
    target.markLevelTv = null;
    target.titleTabPs = null;
    target.viewPager = null;
    target.moreIconIv = null;

    // The anonymous listeners capture the final target parameter. Removing them here drops the
    // views' last reference to the activity.
    leftItemIvView.setOnClickListener(null);
    leftItemIvView = null;
    imIconIvView.setOnClickListener(null);
    imIconIvView = null;
    followBtnTvView.setOnClickListener(null);
    followBtnTvView = null;
    moreIconIvView.setOnClickListener(null);
    moreIconIvView = null;
  }
}
