/*
 * Wires ReportActivity's views: the constructor looks up each required view in source, stores four
 * of them in the activity's fields and keeps the two clickable views here so unbind can detach
 * their listeners. unbind may run only once; afterwards the activity's view fields are null.
 */
package xyz.norrenix.globalbuy.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import xyz.norrenix.globalbuy.R;

/**
 * Binds the title, reason list, reason text and submit button of ReportActivity. Taps on the back
 * icon and the submit button both go to onViewClicked, which tells them apart by the id of v.
 */
public class ReportActivity_ViewBinding implements Unbinder {
  private ReportActivity target;

  private View viewLeftItemIv;

  private View viewSubmitBtnTv;

  @UiThread
  public ReportActivity_ViewBinding(ReportActivity target) {
    // Searches the whole window, so the activity's layout must already be set, or findRequiredView
    // throws for the first missing id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReportActivity_ViewBinding(final ReportActivity target, View source) {
    this.target = target;

    View view;
    // leftItemIv has no field in the activity. Only its click is bound.
    view = Utils.findRequiredView(source, R.id.leftItemIv, "method 'onViewClicked'");
    viewLeftItemIv = view;
    // The debouncing listener lets a quick double tap reach onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.centerItemTv = Utils.findRequiredViewAsType(source, R.id.centerItemTv, "field 'centerItemTv'", TextView.class);
    target.complainReasonLl = Utils.findRequiredViewAsType(source, R.id.complainReasonLl, "field 'complainReasonLl'", LinearLayout.class);
    target.reasonEt = Utils.findRequiredViewAsType(source, R.id.reasonEt, "field 'reasonEt'", EditText.class);
    // The view is looked up once and its type is checked by castView, so the field and the click
    // listener share one instance.
    view = Utils.findRequiredView(source, R.id.submitBtnTv, "field 'submitBtnTv' and method 'onViewClicked'");
    target.submitBtnTv = Utils.castView(view, R.id.submitBtnTv, "field 'submitBtnTv'", TextView.class);
    viewSubmitBtnTv = view;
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
    ReportActivity target = this.target;
    // Because target is cleared first, a second unbind fails here instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.centerItemTv = null;
    target.complainReasonLl = null;
    target.reasonEt = null;
    target.submitBtnTv = null;

    // Removing the listeners drops the anonymous classes' reference to the activity.
    viewLeftItemIv.setOnClickListener(null);
    viewLeftItemIv = null;
    viewSubmitBtnTv.setOnClickListener(null);
    viewSubmitBtnTv = null;
  }
}
