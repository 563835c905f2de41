/*
 * Binds PersonalPrivacyFragment's back icon, title and complaint link, and sends clicks on both
 * clickable views to onViewClicked. unbind reverses this once: it clears the fragment's three
 * fields, then removes and forgets the two listeners.
 */
package xyz.norrenix.globalbuy.ui.fragment.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import xyz.norrenix.globalbuy.R;

public class PersonalPrivacyFragment_ViewBinding implements Unbinder {
  private PersonalPrivacyFragment target;

  /**
   * Tracked only so unbind can detach their listeners.
   */
  private View leftItemView;
  private View privacyComplainView;

  @UiThread
  public PersonalPrivacyFragment_ViewBinding(final PersonalPrivacyFragment target, View source) {
    this.target = target;

    View view;
    // Required lookup: if the layout lacks this id, the constructor throws with a message naming
    // both the field and the click method.
    view = Utils.findRequiredView(source, R.id.leftItemIv, "field 'leftItemIv' and method 'onViewClicked'");
    target.leftItemIv = Utils.castView(view, R.id.leftItemIv, "field 'leftItemIv'", ImageView.class);
    leftItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The title has no click handler, so it is found and cast in one step.
    target.centerItemTv = Utils.findRequiredViewAsType(source, R.id.centerItemTv, "field 'centerItemTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.privacyComplainTv, "field 'privacyComplainTv' and method 'onViewClicked'");
    target.privacyComplainTv = Utils.castView(view, R.id.privacyComplainTv, "field 'privacyComplainTv'", TextView.class);
    privacyComplainView = view;
    // Debounced like the back icon, so a rapid double tap opens the web page once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalPrivacyFragment target = this.target;
    // Throws on a second unbind, since target is already null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftItemIv = null;
    target.centerItemTv = null;
    target.privacyComplainTv = null;

    // The listeners captured the fragment, so removing them stops the views from keeping it
    // reachable.
    leftItemView.setOnClickListener(null);
    leftItemView = null;
    privacyComplainView.setOnClickListener(null);
    privacyComplainView = null;
  }
}
