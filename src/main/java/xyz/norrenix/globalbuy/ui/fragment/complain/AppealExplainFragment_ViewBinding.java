/*
 * Implements ButterKnife's Unbinder for AppealExplainFragment. The constructor binds no fields; it
 * only attaches debouncing click listeners that send both clickable views to onViewClicked. unbind
 * removes those listeners. After the first call the target is null, so a second call throws.
 */
package xyz.norrenix.globalbuy.ui.fragment.complain;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import xyz.norrenix.globalbuy.R;

public class AppealExplainFragment_ViewBinding implements Unbinder {
  private AppealExplainFragment target;

  private View closeIvView;

  /**
   * Kept only so that unbind can detach its listener.
   */
  private View submitBtnTvView;

  @UiThread
  public AppealExplainFragment_ViewBinding(final AppealExplainFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.closeIv, "method 'onViewClicked'");
    closeIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.submitBtnTv, "method 'onViewClicked'");
    submitBtnTvView = view;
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
    // There are no fields to clear here, so target serves only to detect a repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    closeIvView.setOnClickListener(null);
    closeIvView = null;
    submitBtnTvView.setOnClickListener(null);
    submitBtnTvView = null;
  }
}
