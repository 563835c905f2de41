/*
 * Connects the fragment's annotated fields and its click handler to the views in its layout. The
 * constructor finds each required view by id, casts it to the field's type and assigns it, and
 * gives the four rows and both toolbar items a debouncing listener that forwards to onViewClicked.
 * unbind undoes this by nulling the fields and removing the listeners, and it can run only once
 * because the target reference is cleared first.
 */
package xyz.norrenix.globalbuy.ui.fragment.travel.v2;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import xyz.norrenix.globalbuy.R;

public class PublishTravelPlanStep2Fragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a second unbind sees null and throws.
   */
  private PublishTravelPlanStep2Fragment target;

  /**
   * Views that received click listeners, kept so unbind can remove those listeners.
   */
  private View travelAreaView;
  private View destinationView;
  private View beginDateView;
  private View endDateView;
  private View rightItemView;
  private View leftItemView;

  @UiThread
  public PublishTravelPlanStep2Fragment_ViewBinding(final PublishTravelPlanStep2Fragment target,
      View source) {
    this.target = target;

    View view;
    // A missing id or a view of another type makes the lookup throw, and the description string
    // names the field in that error.
    target.centerItemTv = Utils.findRequiredViewAsType(source, R.id.centerItemTv, "field 'centerItemTv'", TextView.class);
    target.travelAreaTv = Utils.findRequiredViewAsType(source, R.id.travelAreaTv, "field 'travelAreaTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.travelAreaLl, "field 'travelAreaLl' and method 'onViewClicked'");
    target.travelAreaLl = Utils.castView(view, R.id.travelAreaLl, "field 'travelAreaLl'", LinearLayout.class);
    travelAreaView = view;
    // The debouncing listener ignores a repeat click that arrives before the first one has been
    // handled, limiting duplicate picker opens or submits.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.destinationTv = Utils.findRequiredViewAsType(source, R.id.destinationTv, "field 'destinationTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.destinationLl, "field 'destinationLl' and method 'onViewClicked'");
    target.destinationLl = Utils.castView(view, R.id.destinationLl, "field 'destinationLl'", LinearLayout.class);
    destinationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.beginDateTv = Utils.findRequiredViewAsType(source, R.id.beginDateTv, "field 'beginDateTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.beginDateLl, "field 'beginDateLl' and method 'onViewClicked'");
    target.beginDateLl = Utils.castView(view, R.id.beginDateLl, "field 'beginDateLl'", LinearLayout.class);
    beginDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.endDateTv = Utils.findRequiredViewAsType(source, R.id.endDateTv, "field 'endDateTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.endDateLl, "field 'endDateLl' and method 'onViewClicked'");
    target.endDateLl = Utils.castView(view, R.id.endDateLl, "field 'endDateLl'", LinearLayout.class);
    endDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rightItemTv, "field 'rightItemTv' and method 'onViewClicked'");
    target.rightItemTv = Utils.castView(view, R.id.rightItemTv, "field 'rightItemTv'", TextView.class);
    rightItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The back item has a click handler but no field, so only its view is stored.
    view = Utils.findRequiredView(source, R.id.leftItemIv, "method 'onViewClicked'");
    leftItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PublishTravelPlanStep2Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to views that may belong to a destroyed
    // layout.
    target.centerItemTv = null;
    target.travelAreaTv = null;
    target.travelAreaLl = null;
    target.destinationTv = null;
    target.destinationLl = null;
    target.beginDateTv = null;
    target.beginDateLl = null;
    target.endDateTv = null;
    target.endDateLl = null;
    target.rightItemTv = null;

    // Removing the listeners stops the views from keeping the fragment reachable through the
    // forwarding lambdas.
    travelAreaView.setOnClickListener(null);
    travelAreaView = null;
    destinationView.setOnClickListener(null);
    destinationView = null;
    beginDateView.setOnClickListener(null);
    beginDateView = null;
    endDateView.setOnClickListener(null);
    endDateView = null;
    rightItemView.setOnClickListener(null);
    rightItemView = null;
    leftItemView.setOnClickListener(null);
    leftItemView = null;
  }
}
