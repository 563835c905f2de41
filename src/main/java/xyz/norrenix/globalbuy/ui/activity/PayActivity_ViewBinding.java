/*
 * Binds PayActivity's nine @BindView fields from a root view and routes clicks on the back icon,
 * the Alipay row, the WeChat row and the confirm button to the activity's onViewClicked. Each of
 * these four uses a debouncing listener, which stops a fast double tap from starting two payment
 * requests. The two checkboxes are bound as fields only and get no listener, so a payment choice
 * is made by tapping its row. unbind nulls the fields and removes the four listeners, and may run
 * only once.
 */
package xyz.norrenix.globalbuy.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import xyz.norrenix.globalbuy.R;

public class PayActivity_ViewBinding implements Unbinder {
  private PayActivity target;

  private View leftItemIvView;

  private View zhifubaoPayLlView;

  private View weixinPayLlView;

  private View confirmBtnTvView;

  @UiThread
  public PayActivity_ViewBinding(PayActivity target) {
    // Searches the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayActivity_ViewBinding(final PayActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.leftItemIv, "field 'leftItemIv' and method 'onViewClicked'");
    target.leftItemIv = Utils.castView(view, R.id.leftItemIv, "field 'leftItemIv'", ImageView.class);
    leftItemIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.centerItemTv = Utils.findRequiredViewAsType(source, R.id.centerItemTv, "field 'centerItemTv'", TextView.class);
    target.payPriceTv = Utils.findRequiredViewAsType(source, R.id.payPriceTv, "field 'payPriceTv'", TextView.class);
    target.feeTv = Utils.findRequiredViewAsType(source, R.id.feeTv, "field 'feeTv'", TextView.class);
    // Bound only as a field; PayActivity changes its checked state through setPayType.
    target.zhufubaoCb = Utils.findRequiredViewAsType(source, R.id.zhufubaoCb, "field 'zhufubaoCb'", AppCompatCheckBox.class);
    view = Utils.findRequiredView(source, R.id.zhifubaoPayLl, "field 'zhifubaoPayLl' and method 'onViewClicked'");
    target.zhifubaoPayLl = Utils.castView(view, R.id.zhifubaoPayLl, "field 'zhifubaoPayLl'", LinearLayout.class);
    zhifubaoPayLlView = view;
    // A tap on the Alipay row reaches onViewClicked, which calls setPayType(true).
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.weixinCb = Utils.findRequiredViewAsType(source, R.id.weixinCb, "field 'weixinCb'", AppCompatCheckBox.class);
    view = Utils.findRequiredView(source, R.id.weixinPayLl, "field 'weixinPayLl' and method 'onViewClicked'");
    target.weixinPayLl = Utils.castView(view, R.id.weixinPayLl, "field 'weixinPayLl'", LinearLayout.class);
    weixinPayLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirmBtnTv, "field 'confirmBtnTv' and method 'onViewClicked'");
    target.confirmBtnTv = Utils.castView(view, R.id.confirmBtnTv, "field 'confirmBtnTv'", TextView.class);
    // A tap on confirm reaches onViewClicked, which starts whichever payment path alipaySelected
    // names.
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
    PayActivity target = this.target;
    // The target is nulled on the first call, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftItemIv = null;
    target.centerItemTv = null;
    target.payPriceTv = null;
    target.feeTv = null;
    target.zhufubaoCb = null;
    target.zhifubaoPayLl = null;
    target.weixinCb = null;
    target.weixinPayLl = null;
    target.confirmBtnTv = null;

    // Removing the listeners releases their captured reference to the activity.
    leftItemIvView.setOnClickListener(null);
    leftItemIvView = null;
    zhifubaoPayLlView.setOnClickListener(null);
    zhifubaoPayLlView = null;
    weixinPayLlView.setOnClickListener(null);
    weixinPayLlView = null;
    confirmBtnTvView.setOnClickListener(null);
    confirmBtnTvView = null;
  }
}
