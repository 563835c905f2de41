/*
 * Binds CashFragment's views by id into its fields and routes clicks on leftItemIv, submitTv and
 * feeRuleTv to onViewClicked. unbind later clears those fields and listeners. The constructor runs
 * on the UI thread, and every id must exist in source with the expected type, otherwise the Utils
 * lookups throw with the description string given.
 */
package xyz.norrenix.globalbuy.ui.fragment.personal.income;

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

public class CashFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also makes a second unbind detectable.
   */
  private CashFragment target;

  /**
   * The clickable views are kept separately so unbind can remove their listeners after the
   * fragment's fields are cleared.
   */
  private View leftItemIvView;

  private View submitTvView;

  private View feeRuleTvView;

  @UiThread
  public CashFragment_ViewBinding(final CashFragment target, View source) {
    this.target = target;

    View view;
    // The description string appears in the exception thrown when the view is missing.
    view = Utils.findRequiredView(source, R.id.leftItemIv, "field 'leftItemIv' and method 'onViewClicked'");
    target.leftItemIv = Utils.castView(view, R.id.leftItemIv, "field 'leftItemIv'", ImageView.class);
    leftItemIvView = view;
    // A debouncing listener suppresses rapid repeat clicks before forwarding to the fragment's
    // shared click handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views without click handling are looked up and cast in one step.
    target.centerItemTv = Utils.findRequiredViewAsType(source, R.id.centerItemTv, "field 'centerItemTv'", TextView.class);
    target.moneyEtL = Utils.findRequiredViewAsType(source, R.id.moneyEtL, "field 'moneyEtL'", EditTextLayout.class);
    target.maxMoneyTv = Utils.findRequiredViewAsType(source, R.id.maxMoneyTv, "field 'maxMoneyTv'", TextView.class);
    target.feeTv = Utils.findRequiredViewAsType(source, R.id.feeTv, "field 'feeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.submitTv, "field 'submitTv' and method 'onViewClicked'");
    target.submitTv = Utils.castView(view, R.id.submitTv, "field 'submitTv'", TextView.class);
    submitTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.feeRuleTv, "field 'feeRuleTv' and method 'onViewClicked'");
    target.feeRuleTv = Utils.castView(view, R.id.feeRuleTv, "field 'feeRuleTv'", TextView.class);
    feeRuleTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.cardIdTv = Utils.findRequiredViewAsType(source, R.id.cardIdTv, "field 'cardIdTv'", TextView.class);
    target.realNameTv = Utils.findRequiredViewAsType(source, R.id.realNameTv, "field 'realNameTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CashFragment target = this.target;
    // Calling unbind twice throws, because target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftItemIv = null;
    target.centerItemTv = null;
    target.moneyEtL = null;
    target.maxMoneyTv = null;
    target.feeTv = null;
    target.submitTv = null;
    target.feeRuleTv = null;
    target.cardIdTv = null;
    target.realNameTv = null;

    // Removing the listeners stops the views from keeping a reference to the fragment through the
    // anonymous classes.
    leftItemIvView.setOnClickListener(null);
    leftItemIvView = null;
    submitTvView.setOnClickListener(null);
    submitTvView = null;
    feeRuleTvView.setOnClickListener(null);
    feeRuleTvView = null;
  }
}
