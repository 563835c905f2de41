/*
 * Connects AgreementActivity to its layout. The constructor looks up the back arrow, title and
 * content views by id, stores them in the activity's fields and routes back-arrow clicks to
 * onViewClicked, and unbind reverses all of it. Each lookup is required, so a layout missing one
 * of these ids makes it throw with the field name in the message.
 */
package xyz.norrenix.globalbuy.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import xyz.norrenix.globalbuy.R;

public class AgreementActivity_ViewBinding implements Unbinder {
  private AgreementActivity target;

  private View leftItemView;

  @UiThread
  public AgreementActivity_ViewBinding(AgreementActivity target) {
    // Binds against the window's decor view, so every id is searched across the whole activity
    // view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AgreementActivity_ViewBinding(final AgreementActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.leftItemIv, "field 'leftItemIv' and method 'onViewClicked'");
    target.leftItemIv = Utils.castView(view, R.id.leftItemIv, "field 'leftItemIv'", ImageView.class);
    leftItemView = view;
    // DebouncingOnClickListener drops clicks that arrive too close together, so a quick double tap
    // calls finish only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.centerItemTv = Utils.findRequiredViewAsType(source, R.id.centerItemTv, "field 'centerItemTv'", TextView.class);
    target.agreementContentTv = Utils.findRequiredViewAsType(source, R.id.agreementContentTv, "field 'agreementContentTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AgreementActivity target = this.target;
    // Because target is nulled on the first call, a second unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftItemIv = null;
    target.centerItemTv = null;
    target.agreementContentTv = null;

    leftItemView.setOnClickListener(null);
    leftItemView = null;
  }
}
