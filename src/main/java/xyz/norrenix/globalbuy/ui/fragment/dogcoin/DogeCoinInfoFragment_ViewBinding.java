/*
 * Binds DogeCoinInfoFragment to its layout. Eleven views are looked up by id and assigned to the
 * fragment's fields. Four of them (back icon, help item, avatar and copy button) get debouncing
 * click listeners that call onViewClicked with the clicked view. Each clickable view is also kept
 * in a field here so unbind can detach its listener. unbind clears all eleven fragment fields and
 * the four listeners, and may be called only once.
 */
package xyz.norrenix.globalbuy.ui.fragment.dogcoin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import xyz.norrenix.globalbuy.R;

public class DogeCoinInfoFragment_ViewBinding implements Unbinder {
  private DogeCoinInfoFragment target;

  private View viewLeftItemIv;

  private View viewRightItemTv;

  private View viewUserHeaderIv;

  private View viewCopyBtnTv;

  @UiThread
  public DogeCoinInfoFragment_ViewBinding(final DogeCoinInfoFragment target, View source) {
    this.target = target;

    View view;
    // For clickable views, lookup and cast are separate steps: the untyped View is kept for the
    // listener, while the field gets the typed view.
    view = Utils.findRequiredView(source, R.id.leftItemIv, "field 'leftItemIv' and method 'onViewClicked'");
    target.leftItemIv = Utils.castView(view, R.id.leftItemIv, "field 'leftItemIv'", ImageView.class);
    viewLeftItemIv = view;
    // The debouncing listener drops a click that comes before the previous one has been handled,
    // which helps keep a double tap on the avatar or help item from opening two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views that are only displayed are found and cast in one call and need no stored reference.
    target.centerItemTv = Utils.findRequiredViewAsType(source, R.id.centerItemTv, "field 'centerItemTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rightItemTv, "field 'rightItemTv' and method 'onViewClicked'");
    target.rightItemTv = Utils.castView(view, R.id.rightItemTv, "field 'rightItemTv'", TextView.class);
    viewRightItemTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.userHeaderIv, "field 'userHeaderIv' and method 'onViewClicked'");
    target.userHeaderIv = Utils.castView(view, R.id.userHeaderIv, "field 'userHeaderIv'", ImageView.class);
    viewUserHeaderIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.userNameTv = Utils.findRequiredViewAsType(source, R.id.userNameTv, "field 'userNameTv'", TextView.class);
    target.dogeCoinDescTv = Utils.findRequiredViewAsType(source, R.id.dogeCoinDescTv, "field 'dogeCoinDescTv'", TextView.class);
    target.addressTv = Utils.findRequiredViewAsType(source, R.id.addressTv, "field 'addressTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.copyBtnTv, "field 'copyBtnTv' and method 'onViewClicked'");
    target.copyBtnTv = Utils.castView(view, R.id.copyBtnTv, "field 'copyBtnTv'", TextView.class);
    viewCopyBtnTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.addressLL = Utils.findRequiredViewAsType(source, R.id.addressLL, "field 'addressLL'", LinearLayout.class);
    target.dogeCoinImageIv = Utils.findRequiredViewAsType(source, R.id.dogeCoinImageIv, "field 'dogeCoinImageIv'", ImageView.class);
    // imageCv must be a CardView here. The fragment also casts its layout params to
    // LinearLayout.LayoutParams, so the layout must place it directly inside a LinearLayout.
    target.imageCv = Utils.findRequiredViewAsType(source, R.id.imageCv, "field 'imageCv'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DogeCoinInfoFragment target = this.target;
    // target is nulled before the fields are cleared, so a second unbind throws rather than
    // running on an already cleared fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftItemIv = null;
    target.centerItemTv = null;
    target.rightItemTv = null;
    target.userHeaderIv = null;
    target.userNameTv = null;
    target.dogeCoinDescTv = null;
    target.addressTv = null;
    target.copyBtnTv = null;
    target.addressLL = null;
    target.dogeCoinImageIv = null;
    target.imageCv = null;

    // The listeners are removed through the saved views, because the fragment fields above are
    // already null.
    viewLeftItemIv.setOnClickListener(null);
    viewLeftItemIv = null;
    viewRightItemTv.setOnClickListener(null);
    viewRightItemTv = null;
    viewUserHeaderIv.setOnClickListener(null);
    viewUserHeaderIv = null;
    viewCopyBtnTv.setOnClickListener(null);
    viewCopyBtnTv = null;
  }
}
