/*
 * Binds MessageViewPageFrag's container view by id from the given root; unbind nulls the field and
 * throws if called a second time.
 */
package xyz.norrenix.globalbuy.ui.fragment.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import xyz.norrenix.globalbuy.R;

public class MessageViewPageFrag_ViewBinding implements Unbinder {
  private MessageViewPageFrag target;

  @UiThread
  public MessageViewPageFrag_ViewBinding(MessageViewPageFrag target, View source) {
    this.target = target;

    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageViewPageFrag target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
  }
}
