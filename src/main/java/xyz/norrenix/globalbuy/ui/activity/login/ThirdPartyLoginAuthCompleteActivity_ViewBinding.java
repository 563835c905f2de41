/*
 * Binds ThirdPartyLoginAuthCompleteActivity's nine view fields from the layout and forwards clicks
 * on three of them (leftItemIv, actionAuthCodeTv, finishBtnTv) to its onViewClicked(View), which
 * switches on the view id. Every lookup is required, so the content view must be set first, and a
 * missing or wrongly typed id throws here. unbind() clears the fields and listeners and may run
 * only once.
 */
package xyz.norrenix.globalbuy.ui.activity.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.ui.widget.EditTextLayout;

public class ThirdPartyLoginAuthCompleteActivity_ViewBinding implements Unbinder {
  private ThirdPartyLoginAuthCompleteActivity target;

  /**
   * Kept apart from the activity's fields so unbind() can remove listeners after those fields are
   * nulled. The next two fields serve the same purpose.
   */
  private View leftItemView;

  private View actionAuthCodeView;

  private View finishBtnView;

  /**
   * Searches the whole window, starting from its decor view.
   */
  @UiThread
  public ThirdPartyLoginAuthCompleteActivity_ViewBinding(ThirdPartyLoginAuthCompleteActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ThirdPartyLoginAuthCompleteActivity_ViewBinding(final ThirdPartyLoginAuthCompleteActivity target,
                                                                         View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.leftItemIv, "field 'leftItemIv' and method 'onViewClicked'");
    target.leftItemIv = Utils.castView(view, R.id.leftItemIv, "field 'leftItemIv'", ImageView.class);
    leftItemView = view;
    // The debouncing listener drops clicks that arrive while an earlier debounced click is still
    // pending, which limits how often a burst of taps on finishBtnTv or actionAuthCodeTv can reach
    // the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.centerItemTv = Utils.findRequiredViewAsType(source, R.id.centerItemTv, "field 'centerItemTv'", TextView.class);
    target.thirdPartyIconIv = Utils.findRequiredViewAsType(source, R.id.thirdPartyIconIv, "field 'thirdPartyIconIv'", ImageView.class);
    target.authEtl = Utils.findRequiredViewAsType(source, R.id.authEtl, "field 'authEtl'", EditTextLayout.class);
    view = Utils.findRequiredView(source, R.id.actionAuthCodeTv, "field 'actionAuthCodeTv' and method 'onViewClicked'");
    target.actionAuthCodeTv = Utils.castView(view, R.id.actionAuthCodeTv, "field 'actionAuthCodeTv'", TextView.class);
    actionAuthCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.registerPwdEtl = Utils.findRequiredViewAsType(source, R.id.registerPwdEtl, "field 'registerPwdEtl'", EditTextLayout.class);
    view = Utils.findRequiredView(source, R.id.finishBtnTv, "field 'finishBtnTv' and method 'onViewClicked'");
    target.finishBtnTv = Utils.castView(view, R.id.finishBtnTv, "field 'finishBtnTv'", TextView.class);
    finishBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.pwdLabelTv = Utils.findRequiredViewAsType(source, R.id.pwdLabelTv, "field 'pwdLabelTv'", TextView.class);
    // pwdLineV is declared as a plain View, so no cast is needed.
    target.pwdLineV = Utils.findRequiredView(source, R.id.pwdLineV, "field 'pwdLineV'");
  }

  /**
   * Nulls target before anything else, so a second call throws "Bindings already cleared.".
   */
  @Override
  @CallSuper
  public void unbind() {
    ThirdPartyLoginAuthCompleteActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftItemIv = null;
    target.centerItemTv = null;
    target.thirdPartyIconIv = null;
    target.authEtl = null;
    target.actionAuthCodeTv = null;
    target.registerPwdEtl = null;
    target.finishBtnTv = null;
    target.pwdLabelTv = null;
    target.pwdLineV = null;

    // Listeners are cleared through the held views, since the activity fields are already null;
    // this drops the listeners' reference to the activity.
    leftItemView.setOnClickListener(null);
    leftItemView = null;
    actionAuthCodeView.setOnClickListener(null);
    actionAuthCodeView = null;
    finishBtnView.setOnClickListener(null);
    finishBtnView = null;
  }
}
