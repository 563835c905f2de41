/*
 * Butter Knife binding for CancelTaskFragment. The constructor looks up every required view and
 * assigns it to the fragment's package-visible fields. Four of them (back icon, rules text, cancel
 * and confirm) get a debouncing click listener that calls onViewClicked with the clicked view, so
 * the fragment can switch on its id. The binding keeps its own reference to each clickable view.
 * unbind may run only once: it nulls all nine fragment fields, then uses those saved references to
 * remove the listeners.
 */
package xyz.norrenix.globalbuy.ui.fragment.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import xyz.norrenix.globalbuy.R;

public class CancelTaskFragment_ViewBinding implements Unbinder {
  private CancelTaskFragment target;

  /**
   * One saved reference per clickable view. The fragment's fields are nulled first in unbind, so
   * these are what is left to detach listeners from.
   */
  private View leftItemIvView;

  private View rightItemTvView;

  private View cancelTvView;

  private View confirmTvView;

  @UiThread
  public CancelTaskFragment_ViewBinding(final CancelTaskFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this id; the message names both the field and
    // onViewClicked.
    view = Utils.findRequiredView(source, R.id.leftItemIv, "field 'leftItemIv' and method 'onViewClicked'");
    target.leftItemIv = Utils.castView(view, R.id.leftItemIv, "field 'leftItemIv'", ImageView.class);
    leftItemIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passes the clicked view so onViewClicked can tell the four buttons apart by id.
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
    // Views without click handling are found and cast in one call, which throws if the id is
    // missing or has the wrong type.
    target.reasonRecyclerView = Utils.findRequiredViewAsType(source, R.id.reasonRecyclerView, "field 'reasonRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.cancelTv, "field 'cancelTv' and method 'onViewClicked'");
    target.cancelTv = Utils.castView(view, R.id.cancelTv, "field 'cancelTv'", TextView.class);
    cancelTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The confirm button follows the same pattern; its click leads to confirmCancel in the
    // fragment.
    view = Utils.findRequiredView(source, R.id.confirmTv, "field 'confirmTv' and method 'onViewClicked'");
    target.confirmTv = Utils.castView(view, R.id.confirmTv, "field 'confirmTv'", TextView.class);
    confirmTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.reasonRl = Utils.findRequiredViewAsType(source, R.id.reasonRl, "field 'reasonRl'", RelativeLayout.class);
    target.hintTv = Utils.findRequiredViewAsType(source, R.id.hintTv, "field 'hintTv'", TextView.class);
    target.iconIv = Utils.findRequiredViewAsType(source, R.id.iconIv, "field 'iconIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CancelTaskFragment target = this.target;
    // A second unbind throws instead of acting on a fragment already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftItemIv = null;
    target.centerItemTv = null;
    target.rightItemTv = null;
    target.reasonRecyclerView = null;
    target.cancelTv = null;
    target.confirmTv = null;
    target.reasonRl = null;
    target.hintTv = null;
    target.iconIv = null;

    // Removing each listener stops a late click from reaching onViewClicked after the fragment's
    // fields were nulled.
    leftItemIvView.setOnClickListener(null);
    leftItemIvView = null;
    rightItemTvView.setOnClickListener(null);
    rightItemTvView = null;
    cancelTvView.setOnClickListener(null);
    cancelTvView = null;
    confirmTvView.setOnClickListener(null);
    confirmTvView = null;
  }
}
