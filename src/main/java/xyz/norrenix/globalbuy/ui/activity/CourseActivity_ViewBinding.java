/*
 * Connects CourseActivity to its layout. The constructor fills the back arrow, title and
 * RecyclerView fields from the view tree and routes back-arrow clicks to onViewClicked, and unbind
 * clears them again. Each lookup is required, so a layout missing one of these ids throws with the
 * field name in the message.
 */
package xyz.norrenix.globalbuy.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import xyz.norrenix.globalbuy.R;

public class CourseActivity_ViewBinding implements Unbinder {
  private CourseActivity target;

  private View leftItemView;

  @UiThread
  public CourseActivity_ViewBinding(CourseActivity target) {
    // The lookup root is the window's decor view, covering the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CourseActivity_ViewBinding(final CourseActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.leftItemIv, "field 'leftItemIv' and method 'onViewClicked'");
    target.leftItemIv = Utils.castView(view, R.id.leftItemIv, "field 'leftItemIv'", ImageView.class);
    leftItemView = view;
    // Debouncing ignores a burst of taps, so a double tap does not call finish twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.centerItemTv = Utils.findRequiredViewAsType(source, R.id.centerItemTv, "field 'centerItemTv'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseActivity target = this.target;
    // Because target is already null after the first call, a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftItemIv = null;
    target.centerItemTv = null;
    target.recyclerView = null;

    leftItemView.setOnClickListener(null);
    leftItemView = null;
  }
}
