/*
 * Connects ComplainDetailFragment's annotated fields to views in its layout and attaches debounced
 * click listeners that forward to onViewClicked. headerIv is both a field and a click source.
 * leftItemIv only gets a listener, because the fragment declares no field for it. Both clickable
 * views are kept here so that unbind can detach their listeners after nulling the fragment's
 * fields, and a second unbind throws.
 */
package xyz.norrenix.globalbuy.ui.fragment.complain;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import xyz.norrenix.globalbuy.R;

public class ComplainDetailFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound. It is cleared in unbind, which marks the binding as spent.
   */
  private ComplainDetailFragment target;

  /**
   * Kept only so that unbind can remove the listener of this view and of leftItemIvView.
   */
  private View headerIvView;

  private View leftItemIvView;

  /**
   * Runs on the UI thread. A missing or wrongly typed view throws with the quoted description in
   * the message.
   */
  @UiThread
  public ComplainDetailFragment_ViewBinding(final ComplainDetailFragment target, View source) {
    this.target = target;

    View view;
    target.centerItemTv = Utils.findRequiredViewAsType(source, R.id.centerItemTv, "field 'centerItemTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.headerIv, "field 'headerIv' and method 'onViewClicked'");
    target.headerIv = Utils.castView(view, R.id.headerIv, "field 'headerIv'", ImageView.class);
    headerIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.nameTv, "field 'nameTv'", TextView.class);
    target.dateTv = Utils.findRequiredViewAsType(source, R.id.dateTv, "field 'dateTv'", TextView.class);
    target.imageIv = Utils.findRequiredViewAsType(source, R.id.imageIv, "field 'imageIv'", ImageView.class);
    target.missionContentTv = Utils.findRequiredViewAsType(source, R.id.missionContentTv, "field 'missionContentTv'", TextView.class);
    target.priceTv = Utils.findRequiredViewAsType(source, R.id.priceTv, "field 'priceTv'", TextView.class);
    target.rewardTv = Utils.findRequiredViewAsType(source, R.id.rewardTv, "field 'rewardTv'", TextView.class);
    target.typeNameTv = Utils.findRequiredViewAsType(source, R.id.typeNameTv, "field 'typeNameTv'", TextView.class);
    target.reasonTv = Utils.findRequiredViewAsType(source, R.id.reasonTv, "field 'reasonTv'", TextView.class);
    target.resultTv = Utils.findRequiredViewAsType(source, R.id.resultTv, "field 'resultTv'", TextView.class);
    target.resultHintTv = Utils.findRequiredViewAsType(source, R.id.resultHintTv, "field 'resultHintTv'", TextView.class);
    // The lookup is still required, so the layout must contain leftItemIv. No cast is needed
    // because the view is used only to attach the listener.
    view = Utils.findRequiredView(source, R.id.leftItemIv, "method 'onViewClicked'");
    leftItemIvView = view;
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
    ComplainDetailFragment target = this.target;
    // A second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's fields are nulled first so that it no longer references views of the
    // destroyed layout.
    target.centerItemTv = null;
    target.headerIv = null;
    target.nameTv = null;
    target.dateTv = null;
    target.imageIv = null;
    target.missionContentTv = null;
    target.priceTv = null;
    target.rewardTv = null;
    target.typeNameTv = null;
    target.reasonTv = null;
    target.resultTv = null;
    target.resultHintTv = null;

    // Listeners are removed so these views stop forwarding clicks to the fragment.
    headerIvView.setOnClickListener(null);
    headerIvView = null;
    leftItemIvView.setOnClickListener(null);
    leftItemIvView = null;
  }
}
