/*
 * Connects PersonalUpdateDescFragment's annotated fields to views found under a root view and
 * sends clicks on the back icon and the save text to its onViewClicked. The constructor looks up
 * each required view and casts it to the field's widget type. It keeps the two clickable views so
 * unbind can detach their listeners later. unbind clears the fragment's view fields and those
 * listeners, and it can succeed only once.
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

public class PersonalUpdateDescFragment_ViewBinding implements Unbinder {
  private PersonalUpdateDescFragment target;

  /**
   * Held only so unbind can remove this view's click listener.
   */
  private View leftItemIvView;

  private View rightItemTvView;

  @UiThread
  public PersonalUpdateDescFragment_ViewBinding(final PersonalUpdateDescFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from source, using the given text that names
    // both the field and the click method.
    view = Utils.findRequiredView(source, R.id.leftItemIv, "field 'leftItemIv' and method 'onViewClicked'");
    target.leftItemIv = Utils.castView(view, R.id.leftItemIv, "field 'leftItemIv'", ImageView.class);
    leftItemIvView = view;
    // DebouncingOnClickListener drops a repeated click that arrives before the previous one is
    // handled, so a quick double tap does not run onViewClicked twice.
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
    target.descEt = Utils.findRequiredViewAsType(source, R.id.descEt, "field 'descEt'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading target into a local and nulling the field first makes any second unbind call hit the
    // null check and throw.
    PersonalUpdateDescFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftItemIv = null;
    target.centerItemTv = null;
    target.rightItemTv = null;
    target.descEt = null;

    // The anonymous listeners capture the fragment, so removing them stops these views from
    // keeping it reachable.
    leftItemIvView.setOnClickListener(null);
    leftItemIvView = null;
    rightItemTvView.setOnClickListener(null);
    rightItemTvView = null;
  }
}
