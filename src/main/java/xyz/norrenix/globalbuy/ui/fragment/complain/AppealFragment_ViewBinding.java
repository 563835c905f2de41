/*
 * Connects AppealFragment's annotated fields to views in its inflated layout and attaches click
 * listeners that forward to onViewClicked. The constructor finds each id with Butter Knife's
 * required-lookup helpers, which throw if a view is absent or has the wrong type. The four
 * clickable views are also kept here so that unbind can detach their listeners. unbind nulls the
 * fragment's view fields and the listeners, and can run only once per binding.
 */
package xyz.norrenix.globalbuy.ui.fragment.complain;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import xyz.norrenix.globalbuy.R;

public class AppealFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound. unbind sets it to null, which is how a second unbind call is detected.
   */
  private AppealFragment target;

  /**
   * Held only so that unbind can remove this view's click listener.
   */
  private View leftItemIvView;

  private View reason1LlView;

  private View reason2LlView;

  private View submitBtnTvView;

  /**
   * Runs on the UI thread. The quoted description strings are used only in the error thrown when a
   * required view is missing or has the wrong type.
   */
  @UiThread
  public AppealFragment_ViewBinding(final AppealFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.leftItemIv, "field 'leftItemIv' and method 'onViewClicked'");
    target.leftItemIv = Utils.castView(view, R.id.leftItemIv, "field 'leftItemIv'", ImageView.class);
    leftItemIvView = view;
    // Butter Knife's DebouncingOnClickListener drops clicks that arrive in quick succession, so a
    // double tap does not reach onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Views without a click handler are found and cast in a single step, and no reference to them
    // is kept here.
    target.centerItemTv = Utils.findRequiredViewAsType(source, R.id.centerItemTv, "field 'centerItemTv'", TextView.class);
    target.reason1Tv = Utils.findRequiredViewAsType(source, R.id.reason1Tv, "field 'reason1Tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.reason1Ll, "field 'reason1Ll' and method 'onViewClicked'");
    target.reason1Ll = Utils.castView(view, R.id.reason1Ll, "field 'reason1Ll'", LinearLayout.class);
    reason1LlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.reason2Tv = Utils.findRequiredViewAsType(source, R.id.reason2Tv, "field 'reason2Tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.reason2Ll, "field 'reason2Ll' and method 'onViewClicked'");
    target.reason2Ll = Utils.castView(view, R.id.reason2Ll, "field 'reason2Ll'", LinearLayout.class);
    reason2LlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.deductionReasonTv = Utils.findRequiredViewAsType(source, R.id.deductionReasonTv, "field 'deductionReasonTv'", TextView.class);
    target.hintTv = Utils.findRequiredViewAsType(source, R.id.hintTv, "field 'hintTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.submitBtnTv, "field 'submitBtnTv' and method 'onViewClicked'");
    target.submitBtnTv = Utils.castView(view, R.id.submitBtnTv, "field 'submitBtnTv'", TextView.class);
    submitBtnTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AppealFragment target = this.target;
    // Throws on a second call because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding's own reference is dropped first, so the fragment is not held after this point.
    this.target = null;

    // Nulling the fragment's fields drops its references to views of the destroyed layout.
    target.leftItemIv = null;
    target.centerItemTv = null;
    target.reason1Tv = null;
    target.reason1Ll = null;
    target.reason2Tv = null;
    target.reason2Ll = null;
    target.deductionReasonTv = null;
    target.hintTv = null;
    target.submitBtnTv = null;

    // Removing the listeners stops these views from calling back into the fragment if they outlive
    // it.
    leftItemIvView.setOnClickListener(null);
    leftItemIvView = null;
    reason1LlView.setOnClickListener(null);
    reason1LlView = null;
    reason2LlView.setOnClickListener(null);
    reason2LlView = null;
    submitBtnTvView.setOnClickListener(null);
    submitBtnTvView = null;
  }
}
