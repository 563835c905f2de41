/*
 * Implements ButterKnife's Unbinder for AppealDetailFragment. The constructor looks up each
 * annotated view in the given root and assigns it to the matching fragment field. It also wires
 * three clickable views to onViewClicked through debouncing listeners. BaseMvpFragment keeps the
 * returned Unbinder from ButterKnife.bind and calls unbind in onDestroyView. unbind nulls every
 * field and removes the listeners, and it may be called only once.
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

public class AppealDetailFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; a null value marks the bindings as already cleared.
   */
  private AppealDetailFragment target;

  /**
   * Clickable views are kept only so that unbind can detach their listeners.
   */
  private View leftItemIvView;

  private View rejectBtnTvView;

  private View agreeBtnTvView;

  @UiThread
  public AppealDetailFragment_ViewBinding(final AppealDetailFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or has a different type. The
    // quoted field description is used in that error message.
    target.centerItemTv = Utils.findRequiredViewAsType(source, R.id.centerItemTv, "field 'centerItemTv'", TextView.class);
    target.headerIv = Utils.findRequiredViewAsType(source, R.id.headerIv, "field 'headerIv'", ImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.nameTv, "field 'nameTv'", TextView.class);
    target.dateTv = Utils.findRequiredViewAsType(source, R.id.dateTv, "field 'dateTv'", TextView.class);
    target.imageIv = Utils.findRequiredViewAsType(source, R.id.imageIv, "field 'imageIv'", ImageView.class);
    target.missionContentTv = Utils.findRequiredViewAsType(source, R.id.missionContentTv, "field 'missionContentTv'", TextView.class);
    target.priceTv = Utils.findRequiredViewAsType(source, R.id.priceTv, "field 'priceTv'", TextView.class);
    target.rewardTv = Utils.findRequiredViewAsType(source, R.id.rewardTv, "field 'rewardTv'", TextView.class);
    target.typeNameTv = Utils.findRequiredViewAsType(source, R.id.typeNameTv, "field 'typeNameTv'", TextView.class);
    target.applyReasonTv = Utils.findRequiredViewAsType(source, R.id.applyReasonTv, "field 'applyReasonTv'", TextView.class);
    target.resultLl = Utils.findRequiredViewAsType(source, R.id.resultLl, "field 'resultLl'", LinearLayout.class);
    target.resultTv = Utils.findRequiredViewAsType(source, R.id.resultTv, "field 'resultTv'", TextView.class);
    target.resultHintTv = Utils.findRequiredViewAsType(source, R.id.resultHintTv, "field 'resultHintTv'", TextView.class);
    target.hintTv = Utils.findRequiredViewAsType(source, R.id.hintTv, "field 'hintTv'", TextView.class);
    target.btnLl = Utils.findRequiredViewAsType(source, R.id.btnLl, "field 'btnLl'", LinearLayout.class);
    // All three click targets route to the same onViewClicked, which tells them apart by getId.
    view = Utils.findRequiredView(source, R.id.leftItemIv, "method 'onViewClicked'");
    leftItemIvView = view;
    // DebouncingOnClickListener ignores a click that follows another before the main thread has
    // re-enabled clicks. A quick double tap on agree or reject therefore starts only one dispose
    // request in that window.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rejectBtnTv, "method 'onViewClicked'");
    rejectBtnTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.agreeBtnTv, "method 'onViewClicked'");
    agreeBtnTvView = view;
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
    // The target is copied to a local and the field is nulled, so a second unbind throws instead
    // of running twice.
    AppealDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the fragment from holding views of the destroyed hierarchy.
    target.centerItemTv = null;
    target.headerIv = null;
    target.nameTv = null;
    target.dateTv = null;
    target.imageIv = null;
    target.missionContentTv = null;
    target.priceTv = null;
    target.rewardTv = null;
    target.typeNameTv = null;
    target.applyReasonTv = null;
    target.resultLl = null;
    target.resultTv = null;
    target.resultHintTv = null;
    target.hintTv = null;
    target.btnLl = null;

    // Removing the listeners drops the views' references to the fragment, which each anonymous
    // listener captures.
    leftItemIvView.setOnClickListener(null);
    leftItemIvView = null;
    rejectBtnTvView.setOnClickListener(null);
    rejectBtnTvView = null;
    agreeBtnTvView.setOnClickListener(null);
    agreeBtnTvView = null;
  }
}
