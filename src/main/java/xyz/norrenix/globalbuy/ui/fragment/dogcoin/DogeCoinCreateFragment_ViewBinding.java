/*
 * Wires DogeCoinCreateFragment to its layout. The constructor looks up the three views by id,
 * stores them in the fragment's fields and routes each one's clicks to onViewClicked through a
 * debouncing listener. It also keeps its own reference to each clicked view, so unbind can still
 * detach the listeners after the fragment's fields are cleared. unbind may run once; a second call
 * throws IllegalStateException.
 */
package xyz.norrenix.globalbuy.ui.fragment.dogcoin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import xyz.norrenix.globalbuy.R;

public class DogeCoinCreateFragment_ViewBinding implements Unbinder {
  private DogeCoinCreateFragment target;

  private View viewLeftItemIv;

  private View viewRightItemIv;

  private View viewCreateBtnTv;

  @UiThread
  public DogeCoinCreateFragment_ViewBinding(final DogeCoinCreateFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source; the message string names the field
    // and method for that error.
    view = Utils.findRequiredView(source, R.id.leftItemIv, "field 'leftItemIv' and method 'onViewClicked'");
    target.leftItemIv = Utils.castView(view, R.id.leftItemIv, "field 'leftItemIv'", ImageView.class);
    viewLeftItemIv = view;
    // The debouncing listener drops a repeat click that arrives before the previous one has been
    // handled, which helps keep a double tap on the create button from sending two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rightItemIv, "field 'rightItemIv' and method 'onViewClicked'");
    target.rightItemIv = Utils.castView(view, R.id.rightItemIv, "field 'rightItemIv'", ImageView.class);
    viewRightItemIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.createBtnTv, "field 'createBtnTv' and method 'onViewClicked'");
    target.createBtnTv = Utils.castView(view, R.id.createBtnTv, "field 'createBtnTv'", TextView.class);
    viewCreateBtnTv = view;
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
    // target is copied to a local and the field is nulled first, so a second unbind throws instead
    // of touching cleared views.
    DogeCoinCreateFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftItemIv = null;
    target.rightItemIv = null;
    target.createBtnTv = null;

    // The listeners are removed through the saved views, because the fragment's fields are already
    // null at this point.
    viewLeftItemIv.setOnClickListener(null);
    viewLeftItemIv = null;
    viewRightItemIv.setOnClickListener(null);
    viewRightItemIv = null;
    viewCreateBtnTv.setOnClickListener(null);
    viewCreateBtnTv = null;
  }
}
