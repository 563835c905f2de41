/*
 * Wires PersonalUpdateNameFragment's annotated fields to views under a root view and forwards
 * clicks on the back icon and the save text to its onViewClicked. Each required view is found and
 * cast to the type its field declares. The two clickable views are remembered for unbind, which
 * clears the fragment's fields and detaches both listeners. A second unbind throws
 * IllegalStateException.
 */
package xyz.norrenix.globalbuy.ui.fragment.personal;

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

public class PersonalUpdateNameFragment_ViewBinding implements Unbinder {
  private PersonalUpdateNameFragment target;

  /**
   * Remembered only so unbind can detach this view's click listener.
   */
  private View leftItemIvView;

  private View rightItemTvView;

  @UiThread
  public PersonalUpdateNameFragment_ViewBinding(final PersonalUpdateNameFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the given description if source has no view with this id.
    view = Utils.findRequiredView(source, R.id.leftItemIv, "field 'leftItemIv' and method 'onViewClicked'");
    target.leftItemIv = Utils.castView(view, R.id.leftItemIv, "field 'leftItemIv'", ImageView.class);
    leftItemIvView = view;
    // Repeat clicks that arrive before the previous one is handled are dropped, so a double tap
    // does not run onViewClicked twice.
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
    target.nameEt = Utils.findRequiredViewAsType(source, R.id.nameEt, "field 'nameEt'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Nulling target before clearing fields turns any later unbind call into the exception below.
    PersonalUpdateNameFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftItemIv = null;
    target.centerItemTv = null;
    target.rightItemTv = null;
    target.nameEt = null;

    // The listeners capture the fragment, so they are detached before the view references are
    // dropped.
    leftItemIvView.setOnClickListener(null);
    leftItemIvView = null;
    rightItemTvView.setOnClickListener(null);
    rightItemTvView = null;
  }
}
