/*
 * Binds RealNameAuthSuccessFragment's back icon, title and two text fields to its fields, and
 * routes taps on the back icon to the fragment's no-argument onViewClicked. The back icon is also
 * kept privately so that unbind, after nulling the fragment's fields, can detach its debouncing
 * listener.
 */
package xyz.norrenix.globalbuy.ui.fragment.personal.auth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import xyz.norrenix.globalbuy.R;

public class RealNameAuthSuccessFragment_ViewBinding implements Unbinder {
  private RealNameAuthSuccessFragment target;

  private View viewLeftItemIv;

  @UiThread
  public RealNameAuthSuccessFragment_ViewBinding(final RealNameAuthSuccessFragment target,
      View source) {
    this.target = target;

    // Scratch view used only for the back icon, the single clickable view on this screen.
    View view;
    view = Utils.findRequiredView(source, R.id.leftItemIv, "field 'leftItemIv' and method 'onViewClicked'");
    target.leftItemIv = Utils.castView(view, R.id.leftItemIv, "field 'leftItemIv'", ImageView.class);
    viewLeftItemIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The fragment's handler takes no View, since only one view is wired to it, so the
        // listener drops the tapped view.
        target.onViewClicked();
      }
    });
    target.centerItemTv = Utils.findRequiredViewAsType(source, R.id.centerItemTv, "field 'centerItemTv'", TextView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.nameTv, "field 'nameTv'", TextView.class);
    target.idCardTv = Utils.findRequiredViewAsType(source, R.id.idCardTv, "field 'idCardTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RealNameAuthSuccessFragment target = this.target;
    // A second unbind throws, because target is cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftItemIv = null;
    target.centerItemTv = null;
    target.nameTv = null;
    target.idCardTv = null;

    // Detaching the listener ends the icon's reference to the fragment before the kept view is
    // dropped.
    viewLeftItemIv.setOnClickListener(null);
    viewLeftItemIv = null;
  }
}
