/*
 * Wires a DogeCoinRewardActivity to its layout by finding each required view by id, storing it in
 * the activity's fields and sending clicks on five of them to the activity's single onViewClicked
 * method. The one-argument constructor searches the whole window's decor view, and the
 * two-argument constructor does the actual work against any root view. unbind() reverses the
 * binding by clearing the activity's view fields and detaching the five click listeners. It may be
 * called only once for each binding.
 */
package xyz.norrenix.globalbuy.ui.fragment.dogcoin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import xyz.norrenix.globalbuy.R;

public class DogeCoinRewardActivity_ViewBinding implements Unbinder {
  private DogeCoinRewardActivity target;

  /**
   * Clickable views are kept here as well as in the activity, so unbind can still detach their
   * listeners after the activity's fields have been set to null.
   */
  private View leftItemIvView;

  private View rightItemIvView;

  private View copyTvView;

  private View rewardBtnTvView;

  private View createBtnTvView;

  @UiThread
  public DogeCoinRewardActivity_ViewBinding(DogeCoinRewardActivity target) {
    // Lookups start from the decor view, so the activity's content view must already be set;
    // otherwise the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DogeCoinRewardActivity_ViewBinding(final DogeCoinRewardActivity target, View source) {
    this.target = target;

    View view;
    // The description string only feeds the error message ButterKnife raises when the id is
    // missing from the layout.
    view = Utils.findRequiredView(source, R.id.leftItemIv, "field 'leftItemIv' and method 'onViewClicked'");
    target.leftItemIv = Utils.castView(view, R.id.leftItemIv, "field 'leftItemIv'", ImageView.class);
    leftItemIvView = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks, so a double tap on this view
    // reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All five clickable views share this one handler, so the activity must branch on
        // v.getId() to tell them apart.
        target.onViewClicked(v);
      }
    });
    // Views that only need a field and no click handler are fetched and type-checked in one call.
    target.centerItemTv = Utils.findRequiredViewAsType(source, R.id.centerItemTv, "field 'centerItemTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rightItemIv, "field 'rightItemIv' and method 'onViewClicked'");
    target.rightItemIv = Utils.castView(view, R.id.rightItemIv, "field 'rightItemIv'", ImageView.class);
    rightItemIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.dogeHintTv = Utils.findRequiredViewAsType(source, R.id.dogeHintTv, "field 'dogeHintTv'", TextView.class);
    target.qrCodeIv = Utils.findRequiredViewAsType(source, R.id.qrCodeIv, "field 'qrCodeIv'", ImageView.class);
    target.addressTv = Utils.findRequiredViewAsType(source, R.id.addressTv, "field 'addressTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.copyTv, "field 'copyTv' and method 'onViewClicked'");
    target.copyTv = Utils.castView(view, R.id.copyTv, "field 'copyTv'", TextView.class);
    copyTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The reward input is an EditText; the activity reads its text itself, and nothing here
    // watches it for changes.
    target.rewardEt = Utils.findRequiredViewAsType(source, R.id.rewardEt, "field 'rewardEt'", EditText.class);
    target.balanceTv = Utils.findRequiredViewAsType(source, R.id.balanceTv, "field 'balanceTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rewardBtnTv, "field 'rewardBtnTv' and method 'onViewClicked'");
    target.rewardBtnTv = Utils.castView(view, R.id.rewardBtnTv, "field 'rewardBtnTv'", TextView.class);
    rewardBtnTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rewardFl = Utils.findRequiredViewAsType(source, R.id.rewardFl, "field 'rewardFl'", FrameLayout.class);
    target.hintTv = Utils.findRequiredViewAsType(source, R.id.hintTv, "field 'hintTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.createBtnTv, "field 'createBtnTv' and method 'onViewClicked'");
    target.createBtnTv = Utils.castView(view, R.id.createBtnTv, "field 'createBtnTv'", TextView.class);
    createBtnTvView = view;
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
    DogeCoinRewardActivity target = this.target;
    // A second unbind finds target already null and throws, so callers must pair each binding with
    // exactly one unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity drop its references to views from a layout that is
    // being torn down.
    target.leftItemIv = null;
    target.centerItemTv = null;
    target.rightItemIv = null;
    target.dogeHintTv = null;
    target.qrCodeIv = null;
    target.addressTv = null;
    target.copyTv = null;
    target.rewardEt = null;
    target.balanceTv = null;
    target.rewardBtnTv = null;
    target.rewardFl = null;
    target.hintTv = null;
    target.createBtnTv = null;

    // Removing the listeners breaks the link from each view back to the anonymous listener, which
    // holds the activity.
    leftItemIvView.setOnClickListener(null);
    leftItemIvView = null;
    rightItemIvView.setOnClickListener(null);
    rightItemIvView = null;
    copyTvView.setOnClickListener(null);
    copyTvView = null;
    rewardBtnTvView.setOnClickListener(null);
    rewardBtnTvView = null;
    createBtnTvView.setOnClickListener(null);
    createBtnTvView = null;
  }
}
