/*
 * Binds PublishTravelPlanStep1Fragment's photo grid, description input and title from a source
 * view. It also sends clicks on the left icon and right item to the fragment's onViewClicked,
 * passing the clicked view so it can branch on the id. The constructor needs all five ids in
 * source. unbind clears the fields, removes both listeners and throws if called again.
 */
package xyz.norrenix.globalbuy.ui.fragment.travel.v2;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import xyz.norrenix.globalbuy.R;

public class PublishTravelPlanStep1Fragment_ViewBinding implements Unbinder {
  private PublishTravelPlanStep1Fragment target;

  private View leftItemClickView;
  private View rightItemClickView;

  @UiThread
  public PublishTravelPlanStep1Fragment_ViewBinding(final PublishTravelPlanStep1Fragment target,
      View source) {
    this.target = target;

    target.photoRecyclerView = Utils.findRequiredViewAsType(source, R.id.photoRecyclerView, "field 'photoRecyclerView'", RecyclerView.class);
    target.contentEt = Utils.findRequiredViewAsType(source, R.id.contentEt, "field 'contentEt'", EditText.class);
    target.centerItemTv = Utils.findRequiredViewAsType(source, R.id.centerItemTv, "field 'centerItemTv'", TextView.class);
    View view;
    // The left icon has no field, only a click handler, so it is kept as a plain View for unbind.
    view = Utils.findRequiredView(source, R.id.leftItemIv, "method 'onViewClicked'");
    leftItemClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The right item shares the same handler as the left icon; the fragment tells them apart by
    // view id.
    view = Utils.findRequiredView(source, R.id.rightItemTv, "method 'onViewClicked'");
    rightItemClickView = view;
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
    PublishTravelPlanStep1Fragment target = this.target;
    // Nulling target first means a second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photoRecyclerView = null;
    target.contentEt = null;
    target.centerItemTv = null;

    // Both listeners are detached so the views stop calling into the fragment once it is unbound.
    leftItemClickView.setOnClickListener(null);
    leftItemClickView = null;
    rightItemClickView.setOnClickListener(null);
    rightItemClickView = null;
  }
}
