/*
 * Connects PublishTaskPreViewFragment to its inflated layout. The constructor looks up each
 * annotated view by id, casts it and stores it in the fragment's field, and wires the back icon
 * and confirm button to the fragment's onViewClicked. unbind reverses this by nulling the fields
 * and detaching both listeners, and it may run only once per binding.
 */
package xyz.norrenix.globalbuy.ui.fragment.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import xyz.norrenix.globalbuy.R;

public class PublishTaskPreViewFragment_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind, which is how a second unbind is detected.
   */
  private PublishTaskPreViewFragment target;

  /**
   * The two clickable views are kept here so unbind can still remove their listeners after the
   * fragment's fields are nulled.
   */
  private View view2131231046;

  private View view2131231366;

  @UiThread
  public PublishTaskPreViewFragment_ViewBinding(final PublishTaskPreViewFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, naming the field and method, if the layout lacks this id, so layout
    // ids and fragment fields must stay in step.
    view = Utils.findRequiredView(source, R.id.leftItemIv, "field 'leftItemIv' and method 'onViewClicked'");
    target.leftItemIv = Utils.castView(view, R.id.leftItemIv, "field 'leftItemIv'", ImageView.class);
    view2131231046 = view;
    // Clicks go through DebouncingOnClickListener, which ignores further clicks on any bound view
    // until its scheduled reset has run on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without click handlers are only looked up and cast; a view of the wrong type makes
    // binding fail here.
    target.centerItemTv = Utils.findRequiredViewAsType(source, R.id.centerItemTv, "field 'centerItemTv'", TextView.class);
    target.productIv = Utils.findRequiredViewAsType(source, R.id.productIv, "field 'productIv'", ImageView.class);
    target.contentTv = Utils.findRequiredViewAsType(source, R.id.contentTv, "field 'contentTv'", TextView.class);
    target.countryTv = Utils.findRequiredViewAsType(source, R.id.countryTv, "field 'countryTv'", TextView.class);
    target.takeGoodsCityTv = Utils.findRequiredViewAsType(source, R.id.takeGoodsCityTv, "field 'takeGoodsCityTv'", TextView.class);
    target.rewardTv = Utils.findRequiredViewAsType(source, R.id.rewardTv, "field 'rewardTv'", TextView.class);
    target.maxPriceLabelTv = Utils.findRequiredViewAsType(source, R.id.maxPriceLabelTv, "field 'maxPriceLabelTv'", TextView.class);
    target.maxPriceTv = Utils.findRequiredViewAsType(source, R.id.maxPriceTv, "field 'maxPriceTv'", TextView.class);
    target.serviceChargeTv = Utils.findRequiredViewAsType(source, R.id.serviceChargeTv, "field 'serviceChargeTv'", TextView.class);
    target.totalTv = Utils.findRequiredViewAsType(source, R.id.totalTv, "field 'totalTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.confirmBtnTv, "field 'confirmBtnTv' and method 'onViewClicked'");
    target.confirmBtnTv = Utils.castView(view, R.id.confirmBtnTv, "field 'confirmBtnTv'", TextView.class);
    view2131231366 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", AppCompatCheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PublishTaskPreViewFragment target = this.target;
    // Calling unbind twice throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftItemIv = null;
    target.centerItemTv = null;
    target.productIv = null;
    target.contentTv = null;
    target.countryTv = null;
    target.takeGoodsCityTv = null;
    target.rewardTv = null;
    target.maxPriceLabelTv = null;
    target.maxPriceTv = null;
    target.serviceChargeTv = null;
    target.totalTv = null;
    target.confirmBtnTv = null;
    target.checkbox = null;

    // Listeners are detached so the views no longer hold a reference back to the fragment through
    // the click lambdas.
    view2131231046.setOnClickListener(null);
    view2131231046 = null;
    view2131231366.setOnClickListener(null);
    view2131231366 = null;
  }
}
