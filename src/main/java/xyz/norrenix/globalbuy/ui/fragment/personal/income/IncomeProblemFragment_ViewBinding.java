/*
 * Butter Knife binding for IncomeProblemFragment. The constructor injects the back icon and title
 * view into the fragment and sends back-icon clicks to onViewClicked through a debouncing
 * listener. unbind, allowed once, nulls those fields and removes the listener.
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

public class IncomeProblemFragment_ViewBinding implements Unbinder {
  private IncomeProblemFragment target;

  private View leftItemIvView;

  @UiThread
  public IncomeProblemFragment_ViewBinding(final IncomeProblemFragment target, View source) {
    this.target = target;

    View view;
    // A missing leftItemIv in the layout makes this throw, with a message naming both the field
    // and the click method.
    view = Utils.findRequiredView(source, R.id.leftItemIv, "field 'leftItemIv' and method 'onViewClicked'");
    target.leftItemIv = Utils.castView(view, R.id.leftItemIv, "field 'leftItemIv'", ImageView.class);
    // Remembered separately because unbind nulls the fragment's field but still needs the view to
    // detach its listener.
    leftItemIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.centerItemTv = Utils.findRequiredViewAsType(source, R.id.centerItemTv, "field 'centerItemTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IncomeProblemFragment target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftItemIv = null;
    target.centerItemTv = null;

    leftItemIvView.setOnClickListener(null);
    leftItemIvView = null;
  }
}
