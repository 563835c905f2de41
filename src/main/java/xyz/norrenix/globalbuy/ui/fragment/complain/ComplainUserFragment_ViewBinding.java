/*
 * Connects a ComplainUserFragment to its inflated layout. The constructor looks up each required
 * view in source by id, casts it to its expected type and stores it in the matching fragment
 * field. It also puts debounced click listeners on the submit button and the left header icon, and
 * both forward to the fragment's onViewClicked. unbind undoes this once, clearing the fields and
 * listeners so the fragment no longer refers to its views; a second call throws.
 */
package xyz.norrenix.globalbuy.ui.fragment.complain;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import xyz.norrenix.globalbuy.R;

public class ComplainUserFragment_ViewBinding implements Unbinder {
  /**
   * Doubles as the bound flag: it is non-null until the first unbind and null after it.
   */
  private ComplainUserFragment target;

  /**
   * Kept only so unbind can remove the click listener from this view.
   */
  private View viewSubmitBtnTv;

  private View viewLeftItemIv;

  /**
   * Each Utils lookup fails if source lacks the id or the view has a different type; the quoted
   * description becomes part of that error.
   */
  @UiThread
  public ComplainUserFragment_ViewBinding(final ComplainUserFragment target, View source) {
    this.target = target;

    View view;
    target.centerItemTv = Utils.findRequiredViewAsType(source, R.id.centerItemTv, "field 'centerItemTv'", TextView.class);
    target.headerIv = Utils.findRequiredViewAsType(source, R.id.headerIv, "field 'headerIv'", ImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.nameTv, "field 'nameTv'", TextView.class);
    target.imageIv = Utils.findRequiredViewAsType(source, R.id.imageIv, "field 'imageIv'", ImageView.class);
    target.missionContentTv = Utils.findRequiredViewAsType(source, R.id.missionContentTv, "field 'missionContentTv'", TextView.class);
    target.priceTv = Utils.findRequiredViewAsType(source, R.id.priceTv, "field 'priceTv'", TextView.class);
    target.rewardTv = Utils.findRequiredViewAsType(source, R.id.rewardTv, "field 'rewardTv'", TextView.class);
    target.complainReasonLl = Utils.findRequiredViewAsType(source, R.id.complainReasonLl, "field 'complainReasonLl'", LinearLayout.class);
    target.reasonEt = Utils.findRequiredViewAsType(source, R.id.reasonEt, "field 'reasonEt'", EditText.class);
    // submitBtnTv is both a field and a click target, so it is found once as a plain View and
    // cast, and that one reference serves the field, the listener and viewSubmitBtnTv.
    view = Utils.findRequiredView(source, R.id.submitBtnTv, "field 'submitBtnTv' and method 'onViewClicked'");
    target.submitBtnTv = Utils.castView(view, R.id.submitBtnTv, "field 'submitBtnTv'", TextView.class);
    viewSubmitBtnTv = view;
    // The debouncing listener ignores a click that comes while an earlier debounced click is still
    // in progress.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.dateTv = Utils.findRequiredViewAsType(source, R.id.dateTv, "field 'dateTv'", TextView.class);
    // leftItemIv has no field in the fragment; only its listener is bound.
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
    // The field is copied and nulled before any clearing, so a repeated call reaches the check and
    // throws.
    ComplainUserFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.centerItemTv = null;
    target.headerIv = null;
    target.nameTv = null;
    target.imageIv = null;
    target.missionContentTv = null;
    target.priceTv = null;
    target.rewardTv = null;
    target.complainReasonLl = null;
    target.reasonEt = null;
    target.submitBtnTv = null;
    target.dateTv = null;

    // The anonymous listeners capture target, so removing them cuts the link from the views back
    // to the fragment.
    viewSubmitBtnTv.setOnClickListener(null);
    viewSubmitBtnTv = null;
    viewLeftItemIv.setOnClickListener(null);
    viewLeftItemIv = null;
  }
}
