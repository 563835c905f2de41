/*
 * Binds SettingDogeCoinFragment to its inflated layout. It fills all eight view fields and sends
 * clicks on the back, help and submit views to the fragment's shared onViewClicked method. Views
 * are looked up in layout order, and a missing or wrongly typed view makes the constructor fail.
 * unbind clears the fragment's fields and detaches the three click listeners, and a second call
 * throws.
 */
package xyz.norrenix.globalbuy.ui.fragment.dogcoin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import xyz.norrenix.globalbuy.R;

public class SettingDogeCoinFragment_ViewBinding implements Unbinder {
  private SettingDogeCoinFragment target;

  /**
   * These references keep the clickable views reachable by unbind after the fragment's own fields
   * have been cleared.
   */
  private View leftItemIvView;

  private View rightItemTvView;

  private View submitBtnTvView;

  @UiThread
  public SettingDogeCoinFragment_ViewBinding(final SettingDogeCoinFragment target, View source) {
    this.target = target;

    View view;
    // Back is both a field and a click target, so it is found once, cast to ImageView and then
    // given a listener.
    view = Utils.findRequiredView(source, R.id.leftItemIv, "field 'leftItemIv' and method 'onViewClicked'");
    target.leftItemIv = Utils.castView(view, R.id.leftItemIv, "field 'leftItemIv'", ImageView.class);
    leftItemIvView = view;
    // The debounced listener drops rapid repeat taps, so for example a double tap on back finishes
    // the activity only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.centerItemTv = Utils.findRequiredViewAsType(source, R.id.centerItemTv, "field 'centerItemTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rightItemTv, "field 'rightItemTv' and method 'onViewClicked'");
    target.rightItemTv = Utils.castView(view, R.id.rightItemTv, "field 'rightItemTv'", TextView.class);
    rightItemTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The address, photo list and description views are fields only; the fragment reads them or
    // hands them to the photo picker.
    target.addressEt = Utils.findRequiredViewAsType(source, R.id.addressEt, "field 'addressEt'", EditText.class);
    target.photosRecyclerView = Utils.findRequiredViewAsType(source, R.id.photosRecyclerView, "field 'photosRecyclerView'", RecyclerView.class);
    target.contentEt = Utils.findRequiredViewAsType(source, R.id.contentEt, "field 'contentEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.submitBtnTv, "field 'submitBtnTv' and method 'onViewClicked'");
    target.submitBtnTv = Utils.castView(view, R.id.submitBtnTv, "field 'submitBtnTv'", TextView.class);
    submitBtnTvView = view;
    // Submit is debounced too, which stops a quick double tap from sending two add requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The checkbox has no listener here; its state is read only when submit is clicked.
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", AppCompatCheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingDogeCoinFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding supports exactly one
    // unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every bound field lets the fragment drop its references to the old layout's views.
    target.leftItemIv = null;
    target.centerItemTv = null;
    target.rightItemTv = null;
    target.addressEt = null;
    target.photosRecyclerView = null;
    target.contentEt = null;
    target.submitBtnTv = null;
    target.checkbox = null;

    // Removing the listeners drops each anonymous listener's hold on the fragment.
    leftItemIvView.setOnClickListener(null);
    leftItemIvView = null;
    rightItemTvView.setOnClickListener(null);
    rightItemTvView = null;
    submitBtnTvView.setOnClickListener(null);
    submitBtnTvView = null;
  }
}
