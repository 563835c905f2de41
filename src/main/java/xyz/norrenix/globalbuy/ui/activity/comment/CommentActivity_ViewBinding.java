/*
 * Finds the comment screen's views in a root view and writes them into CommentActivity's
 * package-visible fields. It routes clicks on the back icon and the submit text to the activity's
 * onViewClicked, which tells them apart by view id. The one-argument constructor binds against the
 * window's decor view. unbind nulls all thirteen view fields and removes both click listeners, and
 * calling it a second time throws.
 */
package xyz.norrenix.globalbuy.ui.activity.comment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;

import xyz.norrenix.globalbuy.R;

public class CommentActivity_ViewBinding implements Unbinder {
  private CommentActivity target;

  /**
   * Both clickable views are kept so unbind can detach their listeners after the activity's fields
   * are cleared.
   */
  private View leftItemView;
  private View submitView;

  @UiThread
  public CommentActivity_ViewBinding(CommentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommentActivity_ViewBinding(final CommentActivity target, View source) {
    this.target = target;

    View view;
    // A missing id raises an exception carrying this description, so a mismatch between layout and
    // fields fails at bind time.
    view = Utils.findRequiredView(source, R.id.leftItemIv, "field 'leftItemIv' and method 'onViewClicked'");
    target.leftItemIv = Utils.castView(view, R.id.leftItemIv, "field 'leftItemIv'", ImageView.class);
    leftItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.centerItemTv = Utils.findRequiredViewAsType(source, R.id.centerItemTv, "field 'centerItemTv'", TextView.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'ratingBar'", SimpleRatingBar.class);
    target.contentEt = Utils.findRequiredViewAsType(source, R.id.contentEt, "field 'contentEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.submitBtnTv, "field 'submitBtnTv' and method 'onViewClicked'");
    target.submitBtnTv = Utils.castView(view, R.id.submitBtnTv, "field 'submitBtnTv'", TextView.class);
    submitView = view;
    // The debouncing listener ignores clicks that arrive before the main thread re-enables it, so
    // a quick double tap on submit reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.hintTv = Utils.findRequiredViewAsType(source, R.id.hintTv, "field 'hintTv'", TextView.class);
    target.tabsRv = Utils.findRequiredViewAsType(source, R.id.tabsRv, "field 'tabsRv'", RecyclerView.class);
    target.contentRl = Utils.findRequiredViewAsType(source, R.id.contentRl, "field 'contentRl'", RelativeLayout.class);
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", AppCompatCheckBox.class);
    target.checkLl = Utils.findRequiredViewAsType(source, R.id.checkLl, "field 'checkLl'", LinearLayout.class);
    target.contentNumTv = Utils.findRequiredViewAsType(source, R.id.contentNumTv, "field 'contentNumTv'", TextView.class);
    target.headerIv = Utils.findRequiredViewAsType(source, R.id.headerIv, "field 'headerIv'", ImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.nameTv, "field 'nameTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentActivity target = this.target;
    // target doubles as the bound flag; it is nulled before the fields are cleared, so a repeat
    // call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftItemIv = null;
    target.centerItemTv = null;
    target.ratingBar = null;
    target.contentEt = null;
    target.submitBtnTv = null;
    target.hintTv = null;
    target.tabsRv = null;
    target.contentRl = null;
    target.checkbox = null;
    target.checkLl = null;
    target.contentNumTv = null;
    target.headerIv = null;
    target.nameTv = null;

    // The anonymous listeners hold the activity, and removing them drops that reference.
    leftItemView.setOnClickListener(null);
    leftItemView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
