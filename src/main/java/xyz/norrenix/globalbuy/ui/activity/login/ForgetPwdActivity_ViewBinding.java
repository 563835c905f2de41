/*
 * Connects ForgetPwdActivity to its layout. It finds the title, the four input layouts and three
 * tappable text views by id and stores them in the activity's fields. Taps on those three views
 * and on the back icon all go to the single onViewClicked(View), which switches on the view id.
 * unbind reverses this once, clearing the fields and detaching the four listeners.
 */
package xyz.norrenix.globalbuy.ui.activity.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.ui.widget.EditTextLayout;

public class ForgetPwdActivity_ViewBinding implements Unbinder {
  private ForgetPwdActivity target;

  private View viewActionAuthCodeTv;

  private View viewConfirmTv;

  private View viewAreaCodeTv;

  private View viewLeftItemIv;

  @UiThread
  public ForgetPwdActivity_ViewBinding(ForgetPwdActivity target) {
    // Searches the window's decor view for the views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetPwdActivity_ViewBinding(final ForgetPwdActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType fails if the id is missing or the view has another type, so the
    // layout must keep these ids and types.
    target.centerItemTv = Utils.findRequiredViewAsType(source, R.id.centerItemTv, "field 'centerItemTv'", TextView.class);
    target.phoneEtL = Utils.findRequiredViewAsType(source, R.id.phoneEtL, "field 'phoneEtL'", EditTextLayout.class);
    target.newPwdEtL = Utils.findRequiredViewAsType(source, R.id.newPwdEtL, "field 'newPwdEtL'", EditTextLayout.class);
    target.confirmPwdEtL = Utils.findRequiredViewAsType(source, R.id.confirmPwdEtL, "field 'confirmPwdEtL'", EditTextLayout.class);
    target.authCodeEtL = Utils.findRequiredViewAsType(source, R.id.authCodeEtL, "field 'authCodeEtL'", EditTextLayout.class);
    view = Utils.findRequiredView(source, R.id.actionAuthCodeTv, "field 'actionAuthCodeTv' and method 'onViewClicked'");
    target.actionAuthCodeTv = Utils.castView(view, R.id.actionAuthCodeTv, "field 'actionAuthCodeTv'", TextView.class);
    viewActionAuthCodeTv = view;
    // DebouncingOnClickListener suppresses a second tap that arrives before the first has been
    // handled, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirmTv, "field 'confirmTv' and method 'onViewClicked'");
    target.confirmTv = Utils.castView(view, R.id.confirmTv, "field 'confirmTv'", TextView.class);
    viewConfirmTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.areaCodeTv, "field 'areaCodeTv' and method 'onViewClicked'");
    target.areaCodeTv = Utils.castView(view, R.id.areaCodeTv, "field 'areaCodeTv'", TextView.class);
    viewAreaCodeTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The back icon has no activity field; it is held here only so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.leftItemIv, "method 'onViewClicked'");
    viewLeftItemIv = view;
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
    ForgetPwdActivity target = this.target;
    // A second unbind throws, because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.centerItemTv = null;
    target.phoneEtL = null;
    target.newPwdEtL = null;
    target.confirmPwdEtL = null;
    target.authCodeEtL = null;
    // Nulling actionAuthCodeTv is what stops a running countdown, since its task checks this field
    // before each step.
    target.actionAuthCodeTv = null;
    target.confirmTv = null;
    target.areaCodeTv = null;

    // Listeners are removed so the views no longer reference the activity through these callbacks.
    viewActionAuthCodeTv.setOnClickListener(null);
    viewActionAuthCodeTv = null;
    viewConfirmTv.setOnClickListener(null);
    viewConfirmTv = null;
    viewAreaCodeTv.setOnClickListener(null);
    viewAreaCodeTv = null;
    viewLeftItemIv.setOnClickListener(null);
    viewLeftItemIv = null;
  }
}
