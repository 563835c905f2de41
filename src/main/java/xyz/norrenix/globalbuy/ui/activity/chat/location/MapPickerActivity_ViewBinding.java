/*
 * Looks up the map picker screen's views in a root view and stores them in the activity's fields.
 * It wires the back icon and the right-hand text to the activity's onViewClicked through Butter
 * Knife's debouncing click listener. The one-argument constructor uses the window's decor view as
 * that root. unbind later clears every stored field and detaches both click listeners, and it may
 * run only once.
 */
package xyz.norrenix.globalbuy.ui.activity.chat.location;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;

import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.ui.widget.EmptyLayout;

public class MapPickerActivity_ViewBinding implements Unbinder {
  private MapPickerActivity target;

  /**
   * Kept so unbind can remove the click listener set on the back icon; rightItemView does the same
   * for the right-hand text.
   */
  private View leftItemView;
  private View rightItemView;

  @UiThread
  public MapPickerActivity_ViewBinding(MapPickerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MapPickerActivity_ViewBinding(final MapPickerActivity target, View source) {
    this.target = target;

    View view;
    // Throws an exception naming this field and method if the layout lacks the view, so a missing
    // id shows up at bind time rather than as a later null.
    view = Utils.findRequiredView(source, R.id.leftItemIv, "field 'leftItemIv' and method 'onViewClicked'");
    target.leftItemIv = Utils.castView(view, R.id.leftItemIv, "field 'leftItemIv'", ImageView.class);
    leftItemView = view;
    // This listener ignores clicks that arrive before the main thread re-enables it, so a quick
    // double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.centerItemTv = Utils.findRequiredViewAsType(source, R.id.centerItemTv, "field 'centerItemTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rightItemTv, "field 'rightItemTv' and method 'onViewClicked'");
    target.rightItemTv = Utils.castView(view, R.id.rightItemTv, "field 'rightItemTv'", TextView.class);
    rightItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mapView'", MapView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.emptyLayout, "field 'emptyLayout'", EmptyLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MapPickerActivity target = this.target;
    // target doubles as the bound flag and is nulled right after this check, so a second unbind
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftItemIv = null;
    target.centerItemTv = null;
    target.rightItemTv = null;
    target.mapView = null;
    target.recyclerView = null;
    target.emptyLayout = null;

    // The anonymous listeners hold the activity; removing them drops that reference along with the
    // stored views.
    leftItemView.setOnClickListener(null);
    leftItemView = null;
    rightItemView.setOnClickListener(null);
    rightItemView = null;
  }
}
