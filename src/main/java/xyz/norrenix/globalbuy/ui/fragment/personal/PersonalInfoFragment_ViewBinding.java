/*
 * Wires PersonalInfoFragment to its layout: each annotated view is looked up in the source view,
 * stored in the fragment's field, and clicks on the four clickable rows go to onViewClicked. The
 * clickable views are also kept here so unbind can detach their listeners. The constructor runs on
 * the UI thread, and unbind may run only once, after which the fragment's view fields are null.
 */
package xyz.norrenix.globalbuy.ui.fragment.personal;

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

public class PersonalInfoFragment_ViewBinding implements Unbinder {
  private PersonalInfoFragment target;

  /**
   * Kept only so unbind can remove the click listeners; the fragment's own fields are cleared
   * separately.
   */
  private View leftItemView;
  private View headRlView;
  private View nameLlView;
  private View signLlView;

  @UiThread
  public PersonalInfoFragment_ViewBinding(final PersonalInfoFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with a message naming the field and method if the id is absent, so a
    // layout without it fails at bind time rather than later.
    view = Utils.findRequiredView(source, R.id.leftItemIv, "field 'leftItemIv' and method 'onViewClicked'");
    target.leftItemIv = Utils.castView(view, R.id.leftItemIv, "field 'leftItemIv'", ImageView.class);
    leftItemView = view;
    // DebouncingOnClickListener ignores a repeat click that lands before its reset runs on the
    // main thread, so a rapid double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler are found and cast in one step, which also fails if the view
    // is not of the stated class.
    target.centerItemTv = Utils.findRequiredViewAsType(source, R.id.centerItemTv, "field 'centerItemTv'", TextView.class);
    target.headIv = Utils.findRequiredViewAsType(source, R.id.headIv, "field 'headIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.headRl, "field 'headRl' and method 'onViewClicked'");
    target.headRl = Utils.castView(view, R.id.headRl, "field 'headRl'", RelativeLayout.class);
    headRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.nameTv, "field 'nameTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.nameLl, "field 'nameLl' and method 'onViewClicked'");
    target.nameLl = Utils.castView(view, R.id.nameLl, "field 'nameLl'", LinearLayout.class);
    nameLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.signTv = Utils.findRequiredViewAsType(source, R.id.signTv, "field 'signTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.signLl, "field 'signLl' and method 'onViewClicked'");
    target.signLl = Utils.castView(view, R.id.signLl, "field 'signLl'", LinearLayout.class);
    signLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalInfoFragment target = this.target;
    // A second unbind call throws here; target is cleared first so the binding no longer holds the
    // fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftItemIv = null;
    target.centerItemTv = null;
    target.headIv = null;
    target.headRl = null;
    target.nameTv = null;
    target.nameLl = null;
    target.signTv = null;
    target.signLl = null;

    // Each listener captured the fragment through target, so removing them stops the views from
    // keeping it reachable.
    leftItemView.setOnClickListener(null);
    leftItemView = null;
    headRlView.setOnClickListener(null);
    headRlView = null;
    nameLlView.setOnClickListener(null);
    nameLlView = null;
    signLlView.setOnClickListener(null);
    signLlView = null;
  }
}
