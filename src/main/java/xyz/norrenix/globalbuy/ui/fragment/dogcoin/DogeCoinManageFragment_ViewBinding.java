/*
 * Connects DogeCoinManageFragment to its layout. The constructor looks up the four TextView fields
 * by id and attaches a debouncing click listener to five views, all forwarding to onViewClicked.
 * The clickable views are kept in fields so unbind can detach their listeners. unbind clears the
 * target and all fields, and a second call throws IllegalStateException.
 */
package xyz.norrenix.globalbuy.ui.fragment.dogcoin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import xyz.norrenix.globalbuy.R;

public class DogeCoinManageFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled in unbind; null means the bindings were already cleared.
   */
  private DogeCoinManageFragment target;

  /**
   * Kept only so unbind can remove the click listeners from these views.
   */
  private View rankTvView;
  private View leftItemView;
  private View rightItemView;
  private View depictSettingView;
  private View helpView;

  @UiThread
  public DogeCoinManageFragment_ViewBinding(final DogeCoinManageFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails if the id is missing from the source view or has the wrong type;
    // the description string names the field for that error.
    target.depictTv = Utils.findRequiredViewAsType(source, R.id.depictTv, "field 'depictTv'", TextView.class);
    target.coinCountTv = Utils.findRequiredViewAsType(source, R.id.coinCountTv, "field 'coinCountTv'", TextView.class);
    target.rewardCountTv = Utils.findRequiredViewAsType(source, R.id.rewardCountTv, "field 'rewardCountTv'", TextView.class);
    // rankTv is both a bound field and a click source, so the single lookup is cast to TextView
    // and also kept as rankTvView.
    view = Utils.findRequiredView(source, R.id.rankTv, "field 'rankTv' and method 'onViewClicked'");
    target.rankTv = Utils.castView(view, R.id.rankTv, "field 'rankTv'", TextView.class);
    rankTvView = view;
    // The debouncing listener filters rapid repeated clicks before forwarding the clicked view to
    // the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.leftItemIv, "method 'onViewClicked'");
    leftItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rightItemTv, "method 'onViewClicked'");
    rightItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.depictSettingTv, "method 'onViewClicked'");
    depictSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.helpTv, "method 'onViewClicked'");
    helpView = view;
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
    DogeCoinManageFragment target = this.target;
    // The target is read into a local and the field nulled first, so the method can run only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.depictTv = null;
    target.coinCountTv = null;
    target.rewardCountTv = null;
    target.rankTv = null;

    // Listeners are removed before the references are dropped, so these views no longer call into
    // the fragment.
    rankTvView.setOnClickListener(null);
    rankTvView = null;
    leftItemView.setOnClickListener(null);
    leftItemView = null;
    rightItemView.setOnClickListener(null);
    rightItemView = null;
    depictSettingView.setOnClickListener(null);
    depictSettingView = null;
    helpView.setOnClickListener(null);
    helpView = null;
  }
}
