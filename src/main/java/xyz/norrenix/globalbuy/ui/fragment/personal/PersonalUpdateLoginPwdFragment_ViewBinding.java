/*
 * Attaches PersonalUpdateLoginPwdFragment's annotated fields to views under a root view and routes
 * clicks on the back icon and the confirm button to its onViewClicked. Each required view is
 * looked up and cast to the field's declared type. The three EditTextLayout fields are bound
 * without listeners. The two clickable views are kept so unbind can detach their listeners, and
 * unbind nulls every bound field once, throwing if it is called again.
 */
package xyz.norrenix.globalbuy.ui.fragment.personal;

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

public class PersonalUpdateLoginPwdFragment_ViewBinding implements Unbinder {
  private PersonalUpdateLoginPwdFragment target;

  /**
   * Kept only so unbind can remove this view's click listener.
   */
  private View leftItemIvView;

  /**
   * Kept for the same reason as leftItemIvView.
   */
  private View confirmBtnTvView;

  @UiThread
  public PersonalUpdateLoginPwdFragment_ViewBinding(final PersonalUpdateLoginPwdFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.leftItemIv, "field 'leftItemIv' and method 'onViewClicked'");
    target.leftItemIv = Utils.castView(view, R.id.leftItemIv, "field 'leftItemIv'", ImageView.class);
    leftItemIvView = view;
    // The debouncing listener ignores a repeat click that comes before the previous one is
    // handled, keeping a double tap from firing onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.centerItemTv = Utils.findRequiredViewAsType(source, R.id.centerItemTv, "field 'centerItemTv'", TextView.class);
    // No listeners are set on the password fields here; the fragment adds its own TextWatcher to
    // each in initInputWatchers.
    target.oldPwdEtl = Utils.findRequiredViewAsType(source, R.id.oldPwdEtl, "field 'oldPwdEtl'", EditTextLayout.class);
    target.newPwdEtl = Utils.findRequiredViewAsType(source, R.id.newPwdEtl, "field 'newPwdEtl'", EditTextLayout.class);
    target.confirmPwdEtl = Utils.findRequiredViewAsType(source, R.id.confirmPwdEtl, "field 'confirmPwdEtl'", EditTextLayout.class);
    // The view is found once, cast for the field, and then reused to attach the click listener.
    view = Utils.findRequiredView(source, R.id.confirmBtnTv, "field 'confirmBtnTv' and method 'onViewClicked'");
    target.confirmBtnTv = Utils.castView(view, R.id.confirmBtnTv, "field 'confirmBtnTv'", TextView.class);
    confirmBtnTvView = view;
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
    PersonalUpdateLoginPwdFragment target = this.target;
    // target is nulled before the fields are cleared, so a repeated unbind fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftItemIv = null;
    target.centerItemTv = null;
    target.oldPwdEtl = null;
    target.newPwdEtl = null;
    target.confirmPwdEtl = null;
    target.confirmBtnTv = null;

    // The anonymous listeners hold the fragment, so they are removed to let these views stop
    // referencing it.
    leftItemIvView.setOnClickListener(null);
    leftItemIvView = null;
    confirmBtnTvView.setOnClickListener(null);
    confirmBtnTvView = null;
  }
}
