/*
 * Binds UpdateTaskFragment's title, photo grid, text and input views from a source view into its
 * fields. It also sends clicks on the left icon and the next button to the fragment's
 * onViewClicked, passing the clicked view. The constructor needs a source that already holds every
 * listed id. unbind clears the fields, detaches both listeners and throws on a second call.
 */
package xyz.norrenix.globalbuy.ui.fragment.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import xyz.norrenix.globalbuy.R;

public class UpdateTaskFragment_ViewBinding implements Unbinder {
  private UpdateTaskFragment target;

  /**
   * Kept only so unbind can remove the click listeners installed here.
   */
  private View leftItemClickView;
  private View nextBtnClickView;

  @UiThread
  public UpdateTaskFragment_ViewBinding(final UpdateTaskFragment target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent from source, and the message names the field
    // it was for.
    target.centerItemTv = Utils.findRequiredViewAsType(source, R.id.centerItemTv, "field 'centerItemTv'", TextView.class);
    target.photosRecyclerView = Utils.findRequiredViewAsType(source, R.id.photosRecyclerView, "field 'photosRecyclerView'", RecyclerView.class);
    target.countryTv = Utils.findRequiredViewAsType(source, R.id.countryTv, "field 'countryTv'", TextView.class);
    target.maxPriceTv = Utils.findRequiredViewAsType(source, R.id.maxPriceTv, "field 'maxPriceTv'", TextView.class);
    target.rewardScaleTv = Utils.findRequiredViewAsType(source, R.id.rewardScaleTv, "field 'rewardScaleTv'", TextView.class);
    target.cityTv = Utils.findRequiredViewAsType(source, R.id.cityTv, "field 'cityTv'", TextView.class);
    target.contentEt = Utils.findRequiredViewAsType(source, R.id.contentEt, "field 'contentEt'", EditText.class);
    View view;
    // The left icon is both a field and a click source, so it is found once as a plain View, then
    // cast for the field and kept for the listener.
    view = Utils.findRequiredView(source, R.id.leftItemIv, "field 'leftItemIv' and method 'onViewClicked'");
    target.leftItemIv = Utils.castView(view, R.id.leftItemIv, "field 'leftItemIv'", ImageView.class);
    leftItemClickView = view;
    // The debouncing listener drops rapid repeat taps before calling the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.nextBtnTv, "field 'nextBtnTv' and method 'onViewClicked'");
    target.nextBtnTv = Utils.castView(view, R.id.nextBtnTv, "field 'nextBtnTv'", TextView.class);
    nextBtnClickView = view;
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
    UpdateTaskFragment target = this.target;
    // Nulling target first means a repeated unbind throws here instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.centerItemTv = null;
    target.photosRecyclerView = null;
    target.countryTv = null;
    target.maxPriceTv = null;
    target.rewardScaleTv = null;
    target.cityTv = null;
    target.contentEt = null;
    target.leftItemIv = null;
    target.nextBtnTv = null;

    // Removing the listeners stops the views from calling into the fragment after unbinding.
    leftItemClickView.setOnClickListener(null);
    leftItemClickView = null;
    nextBtnClickView.setOnClickListener(null);
    nextBtnClickView = null;
  }
}
