/*
 * Binds DogeCoinSettingFragment to its inflated layout by filling its four view fields and routing
 * clicks on three views to its shared onViewClicked method. The three clickable views are kept
 * here only so unbind can detach their listeners, and unbind also clears the fragment's fields and
 * may run only once.
 */
package xyz.norrenix.globalbuy.ui.fragment.dogcoin;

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

public class DogeCoinSettingFragment_ViewBinding implements Unbinder {
  private DogeCoinSettingFragment target;

  /**
   * The three clickable views have no fields on the fragment, so these references are the only way
   * unbind can reach their listeners.
   */
  private View leftItemIvView;

  private View copyTvView;

  private View submitBtnTvView;

  @UiThread
  public DogeCoinSettingFragment_ViewBinding(final DogeCoinSettingFragment target, View source) {
    this.target = target;

    View view;
    target.centerItemTv = Utils.findRequiredViewAsType(source, R.id.centerItemTv, "field 'centerItemTv'", TextView.class);
    target.addressTv = Utils.findRequiredViewAsType(source, R.id.addressTv, "field 'addressTv'", TextView.class);
    target.contentEt = Utils.findRequiredViewAsType(source, R.id.contentEt, "field 'contentEt'", EditText.class);
    target.qrCodeIv = Utils.findRequiredViewAsType(source, R.id.qrCodeIv, "field 'qrCodeIv'", ImageView.class);
    // This id is bound only for its click method, so the view is found without a cast to a
    // specific type.
    view = Utils.findRequiredView(source, R.id.leftItemIv, "method 'onViewClicked'");
    leftItemIvView = view;
    // Debouncing drops rapid repeat clicks, so for example one double tap on submit sends one
    // update request, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.copyTv, "method 'onViewClicked'");
    copyTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.submitBtnTv, "method 'onViewClicked'");
    submitBtnTvView = view;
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
    DogeCoinSettingFragment target = this.target;
    // Calling unbind twice throws here, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the four fields bound above are cleared; the click-only views are handled through this
    // binding's own references.
    target.centerItemTv = null;
    target.addressTv = null;
    target.contentEt = null;
    target.qrCodeIv = null;

    // Detaching the listeners drops each anonymous listener and, through it, the view's reference
    // to the fragment.
    leftItemIvView.setOnClickListener(null);
    leftItemIvView = null;
    copyTvView.setOnClickListener(null);
    copyTvView = null;
    submitBtnTvView.setOnClickListener(null);
    submitBtnTvView = null;
  }
}
