/*
 * Binds PublishTravelVideoActivity's four view fields from a root view, and sends clicks on the
 * back icon and the publish text to its onViewClicked. unbind undoes both steps. The
 * single-argument constructor uses the window's decor view as the root. A missing id makes the
 * lookup fail with a message that names the field.
 */
package xyz.norrenix.globalbuy.ui.activity.travel;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import xyz.norrenix.globalbuy.R;

public class PublishTravelVideoActivity_ViewBinding implements Unbinder {
  private PublishTravelVideoActivity target;

  /**
   * Kept apart from the target's fields so unbind can still remove the listeners after the target
   * is cleared.
   */
  private View viewLeftItemIv;

  private View viewRightItemTv;

  @UiThread
  public PublishTravelVideoActivity_ViewBinding(PublishTravelVideoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublishTravelVideoActivity_ViewBinding(final PublishTravelVideoActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.leftItemIv, "field 'leftItemIv' and method 'onViewClicked'");
    target.leftItemIv = Utils.castView(view, R.id.leftItemIv, "field 'leftItemIv'", ImageView.class);
    viewLeftItemIv = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks before forwarding to
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rightItemTv, "field 'rightItemTv' and method 'onViewClicked'");
    target.rightItemTv = Utils.castView(view, R.id.rightItemTv, "field 'rightItemTv'", TextView.class);
    viewRightItemTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.videoCoverIv = Utils.findRequiredViewAsType(source, R.id.videoCoverIv, "field 'videoCoverIv'", ImageView.class);
    target.contentEt = Utils.findRequiredViewAsType(source, R.id.contentEt, "field 'contentEt'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PublishTravelVideoActivity target = this.target;
    // Only the first unbind does any work, because target is cleared at once and any later call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftItemIv = null;
    target.rightItemTv = null;
    target.videoCoverIv = null;
    target.contentEt = null;

    viewLeftItemIv.setOnClickListener(null);
    viewLeftItemIv = null;
    viewRightItemTv.setOnClickListener(null);
    viewRightItemTv = null;
  }
}
