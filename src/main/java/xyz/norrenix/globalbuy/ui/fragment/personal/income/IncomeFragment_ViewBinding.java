/*
 * Binds IncomeFragment's views by id into its fields and routes clicks on leftItemIv, rightItemTv,
 * allTv and submitBtnTv to onViewClicked through debouncing listeners. unbind nulls the fields and
 * removes the listeners. Each id must be present in source with the matching type, otherwise the
 * Utils lookups throw with the given description.
 */
package xyz.norrenix.globalbuy.ui.fragment.personal.income;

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

public class IncomeFragment_ViewBinding implements Unbinder {
  /**
   * Set to null on unbind, so a second call can be detected.
   */
  private IncomeFragment target;

  /**
   * The clickable views are held here so unbind can remove their listeners.
   */
  private View leftItemIvView;

  private View rightItemTvView;

  private View allTvView;

  private View submitBtnTvView;

  @UiThread
  public IncomeFragment_ViewBinding(final IncomeFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.leftItemIv, "field 'leftItemIv' and method 'onViewClicked'");
    target.leftItemIv = Utils.castView(view, R.id.leftItemIv, "field 'leftItemIv'", ImageView.class);
    leftItemIvView = view;
    // Forwards a debounced click to the fragment, which dispatches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.centerItemTv = Utils.findRequiredViewAsType(source, R.id.centerItemTv, "field 'centerItemTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rightItemTv, "field 'rightItemTv' and method 'onViewClicked'");
    target.rightItemTv = Utils.castView(view, R.id.rightItemTv, "field 'rightItemTv'", TextView.class);
    rightItemTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Display-only views are found and cast in a single call.
    target.incomeTotalTv = Utils.findRequiredViewAsType(source, R.id.incomeTotalTv, "field 'incomeTotalTv'", TextView.class);
    target.incomeDataLl = Utils.findRequiredViewAsType(source, R.id.incomeDataLl, "field 'incomeDataLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.allTv, "field 'allTv' and method 'onViewClicked'");
    target.allTv = Utils.castView(view, R.id.allTv, "field 'allTv'", TextView.class);
    allTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.submitBtnTv, "field 'submitBtnTv' and method 'onViewClicked'");
    target.submitBtnTv = Utils.castView(view, R.id.submitBtnTv, "field 'submitBtnTv'", TextView.class);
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
    IncomeFragment target = this.target;
    // A repeated unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftItemIv = null;
    target.centerItemTv = null;
    target.rightItemTv = null;
    target.incomeTotalTv = null;
    target.incomeDataLl = null;
    target.allTv = null;
    target.submitBtnTv = null;

    // Removing the listeners drops the views' references to the fragment held by the anonymous
    // listeners.
    leftItemIvView.setOnClickListener(null);
    leftItemIvView = null;
    rightItemTvView.setOnClickListener(null);
    rightItemTvView = null;
    allTvView.setOnClickListener(null);
    allTvView = null;
    submitBtnTvView.setOnClickListener(null);
    submitBtnTvView = null;
  }
}
