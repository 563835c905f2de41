/*
 * Connects PublishTaskFragment's annotated fields to views found by id in the inflated layout and
 * sends clicks on five of them to onViewClicked, then undoes all of it on unbind. The constructor
 * looks up each required view in source, casts it to the field's type and assigns it; each
 * clickable view is also kept in a field here and given a DebouncingOnClickListener. unbind clears
 * the stored target first, then nulls the fragment's fields and removes the listeners, so a second
 * call finds no target and throws.
 */
package xyz.norrenix.globalbuy.ui.fragment.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import xyz.norrenix.globalbuy.R;

public class PublishTaskFragment_ViewBinding implements Unbinder {
  private PublishTaskFragment target;

  /**
   * Kept so unbind can detach the listener after the fragment's own field has been nulled.
   */
  private View leftItemView;

  private View rewardScaleView;

  private View cityLlView;

  private View nextBtnView;

  private View countryLlView;

  @UiThread
  public PublishTaskFragment_ViewBinding(final PublishTaskFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from source, and the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.leftItemIv, "field 'leftItemIv' and method 'onViewClicked'");
    target.leftItemIv = Utils.castView(view, R.id.leftItemIv, "field 'leftItemIv'", ImageView.class);
    leftItemView = view;
    // ButterKnife's debouncing listener drops clicks that come too close after one already
    // handled, so a quick double tap triggers the action only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.centerItemTv = Utils.findRequiredViewAsType(source, R.id.centerItemTv, "field 'centerItemTv'", TextView.class);
    target.photosRecyclerView = Utils.findRequiredViewAsType(source, R.id.photosRecyclerView, "field 'photosRecyclerView'", RecyclerView.class);
    target.countryTv = Utils.findRequiredViewAsType(source, R.id.countryTv, "field 'countryTv'", TextView.class);
    target.maxPriceEt = Utils.findRequiredViewAsType(source, R.id.maxPriceEt, "field 'maxPriceEt'", EditText.class);
    // rewardScaleEt gets a click listener as well and is routed to the same onViewClicked method.
    view = Utils.findRequiredView(source, R.id.rewardScaleEt, "field 'rewardScaleEt' and method 'onViewClicked'");
    target.rewardScaleEt = Utils.castView(view, R.id.rewardScaleEt, "field 'rewardScaleEt'", EditText.class);
    rewardScaleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.cityTv = Utils.findRequiredViewAsType(source, R.id.cityTv, "field 'cityTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cityLl, "field 'cityLl' and method 'onViewClicked'");
    target.cityLl = Utils.castView(view, R.id.cityLl, "field 'cityLl'", LinearLayout.class);
    cityLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.contentEt = Utils.findRequiredViewAsType(source, R.id.contentEt, "field 'contentEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.nextBtnTv, "field 'nextBtnTv' and method 'onViewClicked'");
    target.nextBtnTv = Utils.castView(view, R.id.nextBtnTv, "field 'nextBtnTv'", TextView.class);
    nextBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.countryLl, "field 'countryLl' and method 'onViewClicked'");
    target.countryLl = Utils.castView(view, R.id.countryLl, "field 'countryLl'", LinearLayout.class);
    countryLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // countryLineV is a plain View, so it needs no cast.
    target.countryLineV = Utils.findRequiredView(source, R.id.countryLineV, "field 'countryLineV'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PublishTaskFragment target = this.target;
    // A target already cleared means unbind ran before; the exception stops a second teardown.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftItemIv = null;
    target.centerItemTv = null;
    target.photosRecyclerView = null;
    target.countryTv = null;
    target.maxPriceEt = null;
    target.rewardScaleEt = null;
    target.cityTv = null;
    target.cityLl = null;
    target.contentEt = null;
    target.nextBtnTv = null;
    target.countryLl = null;
    target.countryLineV = null;

    // Listeners are removed through the views stored here, since the fragment's fields were
    // already nulled above.
    leftItemView.setOnClickListener(null);
    leftItemView = null;
    rewardScaleView.setOnClickListener(null);
    rewardScaleView = null;
    cityLlView.setOnClickListener(null);
    cityLlView = null;
    nextBtnView.setOnClickListener(null);
    nextBtnView = null;
    countryLlView.setOnClickListener(null);
    countryLlView = null;
  }
}
