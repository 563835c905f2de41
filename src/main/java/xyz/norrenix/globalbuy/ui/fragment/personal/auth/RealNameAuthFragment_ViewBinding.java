/*
 * Binds RealNameAuthFragment's toolbar and form widgets to its fields and sends taps on the back
 * icon and the submit button to the fragment's onViewClicked. The two clickable views are also
 * kept privately so unbind can detach their debouncing listeners after nulling the fragment's
 * fields.
 */
package xyz.norrenix.globalbuy.ui.fragment.personal.auth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import xyz.norrenix.globalbuy.R;

public class RealNameAuthFragment_ViewBinding implements Unbinder {
  private RealNameAuthFragment target;

  private View viewLeftItemIv;

  private View viewSubmitBtnTv;

  /**
   * Must run on the UI thread after inflation; a missing id or wrong widget type throws an
   * IllegalStateException carrying the quoted description.
   */
  @UiThread
  public RealNameAuthFragment_ViewBinding(final RealNameAuthFragment target, View source) {
    this.target = target;

    View view;
    // Both clickable views share one handler, which picks its action by comparing the view id.
    view = Utils.findRequiredView(source, R.id.leftItemIv, "field 'leftItemIv' and method 'onViewClicked'");
    target.leftItemIv = Utils.castView(view, R.id.leftItemIv, "field 'leftItemIv'", ImageView.class);
    viewLeftItemIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.centerItemTv = Utils.findRequiredViewAsType(source, R.id.centerItemTv, "field 'centerItemTv'", TextView.class);
    target.realNameEt = Utils.findRequiredViewAsType(source, R.id.realNameEt, "field 'realNameEt'", EditText.class);
    target.idCardEt = Utils.findRequiredViewAsType(source, R.id.idCardEt, "field 'idCardEt'", EditText.class);
    target.bankNoEt = Utils.findRequiredViewAsType(source, R.id.bankNoEt, "field 'bankNoEt'", EditText.class);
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
    RealNameAuthFragment target = this.target;
    // Calling unbind twice throws, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftItemIv = null;
    target.centerItemTv = null;
    target.realNameEt = null;
    target.idCardEt = null;
    target.bankNoEt = null;
    target.submitBtnTv = null;

    // Removing the listeners drops their references to the fragment; the kept views are then
    // released.
    viewLeftItemIv.setOnClickListener(null);
    viewLeftItemIv = null;
    viewSubmitBtnTv.setOnClickListener(null);
    viewSubmitBtnTv = null;
  }
}
