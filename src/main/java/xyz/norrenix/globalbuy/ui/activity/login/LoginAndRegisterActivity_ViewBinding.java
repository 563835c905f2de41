/*
 * Binds the login-and-register screen's views onto LoginAndRegisterActivity's fields and sends
 * clicks on eleven of them to the activity's single onViewClicked(View) handler, which tells them
 * apart by view id. The constructor must run after the activity's content view is set, because
 * every lookup is required and throws if an id is absent. The class keeps its own reference to
 * each clickable view so that unbind() can detach the listeners after the activity's fields have
 * been nulled. unbind() may be called only once per instance.
 */
package xyz.norrenix.globalbuy.ui.activity.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.ui.widget.EditTextLayout;

public class LoginAndRegisterActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in. unbind() sets it to null, and that null is how a
   * second unbind() is detected.
   */
  private LoginAndRegisterActivity target;

  /**
   * Same object as target.closeIv, held separately so unbind() can still reach it to remove its
   * click listener once the activity field is null.
   */
  private View closeIvView;

  /**
   * Like closeIvView, each View field from here on mirrors one clickable widget
   * (registerActionAuthCodeTv, loginAndRegisterTv, registerTv and so on), kept only so its
   * listener can be removed in unbind().
   */
  private View registerActionAuthCodeView;

  private View loginAndRegisterView;

  private View registerView;

  private View loginView;

  private View forgetPwdView;

  private View wxLoginView;

  private View wbLoginView;

  private View tcLlView;

  private View loginAreaCodeView;

  private View registerAreaCodeView;

  /**
   * Uses the window's decor view as the search root, so the whole window hierarchy is searched;
   * the layout must already be inflated into that window.
   */
  @UiThread
  public LoginAndRegisterActivity_ViewBinding(LoginAndRegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source is the root searched for every id. Utils.findRequiredView throws IllegalStateException,
   * quoting the description string, when an id is missing, and castView throws when the view found
   * is not of the expected class. A layout change that drops or retypes one of these ids therefore
   * fails here rather than later as a null field.
   */
  @UiThread
  public LoginAndRegisterActivity_ViewBinding(final LoginAndRegisterActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: it is looked up once, cast into the activity field, stored
    // in the matching ...View field, then given a listener.
    View view;
    view = Utils.findRequiredView(source, R.id.closeIv, "field 'closeIv' and method 'onViewClicked'");
    target.closeIv = Utils.castView(view, R.id.closeIv, "field 'closeIv'", ImageView.class);
    closeIvView = view;
    // DebouncingOnClickListener drops clicks that arrive while an earlier debounced click is still
    // pending, so a burst of taps runs onViewClicked once. Every listener forwards the clicked
    // view, so the handler must switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Views with no click handler are found and cast in one call. They still throw if missing.
    target.logoIv = Utils.findRequiredViewAsType(source, R.id.logoIv, "field 'logoIv'", ImageView.class);
    target.loginAccountEtl = Utils.findRequiredViewAsType(source, R.id.loginAccountEtl, "field 'loginAccountEtl'", EditTextLayout.class);
    target.loginPwdEtl = Utils.findRequiredViewAsType(source, R.id.loginPwdEtl, "field 'loginPwdEtl'", EditTextLayout.class);
    target.loginRl = Utils.findRequiredViewAsType(source, R.id.loginRl, "field 'loginRl'", RelativeLayout.class);
    target.registerAccountEtl = Utils.findRequiredViewAsType(source, R.id.registerAccountEtl, "field 'registerAccountEtl'", EditTextLayout.class);
    target.registerPwdEtl = Utils.findRequiredViewAsType(source, R.id.registerPwdEtl, "field 'registerPwdEtl'", EditTextLayout.class);
    target.registerAuthEtl = Utils.findRequiredViewAsType(source, R.id.registerAuthEtl, "field 'registerAuthEtl'", EditTextLayout.class);
    view = Utils.findRequiredView(source, R.id.registerActionAuthCodeTv, "field 'registerActionAuthCodeTv' and method 'onViewClicked'");
    target.registerActionAuthCodeTv = Utils.castView(view, R.id.registerActionAuthCodeTv, "field 'registerActionAuthCodeTv'", TextView.class);
    registerActionAuthCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.registerRl = Utils.findRequiredViewAsType(source, R.id.registerRl, "field 'registerRl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.loginAndRegisterTv, "field 'loginAndRegisterTv' and method 'onViewClicked'");
    target.loginAndRegisterTv = Utils.castView(view, R.id.loginAndRegisterTv, "field 'loginAndRegisterTv'", TextView.class);
    loginAndRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.registerTv, "field 'registerTv' and method 'onViewClicked'");
    target.registerTv = Utils.castView(view, R.id.registerTv, "field 'registerTv'", TextView.class);
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.loginTv, "field 'loginTv' and method 'onViewClicked'");
    target.loginTv = Utils.castView(view, R.id.loginTv, "field 'loginTv'", TextView.class);
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.forgetPwdTv, "field 'forgetPwdTv' and method 'onViewClicked'");
    target.forgetPwdTv = Utils.castView(view, R.id.forgetPwdTv, "field 'forgetPwdTv'", TextView.class);
    forgetPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.wxLoginIv, "field 'wxLoginIv' and method 'onViewClicked'");
    target.wxLoginIv = Utils.castView(view, R.id.wxLoginIv, "field 'wxLoginIv'", ImageView.class);
    wxLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.wbLoginIv, "field 'wbLoginIv' and method 'onViewClicked'");
    target.wbLoginIv = Utils.castView(view, R.id.wbLoginIv, "field 'wbLoginIv'", ImageView.class);
    wbLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.otherLoginLl = Utils.findRequiredViewAsType(source, R.id.otherLoginLl, "field 'otherLoginLl'", LinearLayout.class);
    // tcLl is a LinearLayout, but it is clickable like the text and image views, so the listener
    // sits on the layout itself.
    view = Utils.findRequiredView(source, R.id.tcLl, "field 'tcLl' and method 'onViewClicked'");
    target.tcLl = Utils.castView(view, R.id.tcLl, "field 'tcLl'", LinearLayout.class);
    tcLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.loginAreaCodeTv, "field 'loginAreaCodeTv' and method 'onViewClicked'");
    target.loginAreaCodeTv = Utils.castView(view, R.id.loginAreaCodeTv, "field 'loginAreaCodeTv'", TextView.class);
    loginAreaCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.registerAreaCodeTv, "field 'registerAreaCodeTv' and method 'onViewClicked'");
    target.registerAreaCodeTv = Utils.castView(view, R.id.registerAreaCodeTv, "field 'registerAreaCodeTv'", TextView.class);
    registerAreaCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  /**
   * Reads and nulls target before any other step, so a second call hits the null check and throws
   * instead of touching views again. After the activity fields are cleared, any activity code that
   * reads them sees null.
   */
  @Override
  @CallSuper
  public void unbind() {
    LoginAndRegisterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.closeIv = null;
    target.logoIv = null;
    target.loginAccountEtl = null;
    target.loginPwdEtl = null;
    target.loginRl = null;
    target.registerAccountEtl = null;
    target.registerPwdEtl = null;
    target.registerAuthEtl = null;
    target.registerActionAuthCodeTv = null;
    target.registerRl = null;
    target.loginAndRegisterTv = null;
    target.registerTv = null;
    target.loginTv = null;
    target.forgetPwdTv = null;
    target.wxLoginIv = null;
    target.wbLoginIv = null;
    target.otherLoginLl = null;
    target.tcLl = null;
    target.loginAreaCodeTv = null;
    target.registerAreaCodeTv = null;

    // Listeners are removed through the held views, because the activity fields were just nulled.
    // Removing them drops each anonymous listener's reference to the activity.
    closeIvView.setOnClickListener(null);
    closeIvView = null;
    registerActionAuthCodeView.setOnClickListener(null);
    registerActionAuthCodeView = null;
    loginAndRegisterView.setOnClickListener(null);
    loginAndRegisterView = null;
    registerView.setOnClickListener(null);
    registerView = null;
    loginView.setOnClickListener(null);
    loginView = null;
    forgetPwdView.setOnClickListener(null);
    forgetPwdView = null;
    wxLoginView.setOnClickListener(null);
    wxLoginView = null;
    wbLoginView.setOnClickListener(null);
    wbLoginView = null;
    tcLlView.setOnClickListener(null);
    tcLlView = null;
    loginAreaCodeView.setOnClickListener(null);
    loginAreaCodeView = null;
    registerAreaCodeView.setOnClickListener(null);
    registerAreaCodeView = null;
  }
}
