/*
 * Binds PersonalMarkFragment's views and sends clicks on the back icon, the rules text and the
 * apply view to onViewClicked. The apply view gets a listener but no field, so it is tracked only
 * here. unbind clears every bound field and removes the three listeners, and it may run only once.
 */
package xyz.norrenix.globalbuy.ui.fragment.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.moos.library.CircleProgressView;

import xyz.norrenix.globalbuy.R;

public class PersonalMarkFragment_ViewBinding implements Unbinder {
  private PersonalMarkFragment target;

  /**
   * Views holding click listeners, stored so unbind can detach them.
   */
  private View leftItemView;
  private View ruleView;
  private View applyView;

  @UiThread
  public PersonalMarkFragment_ViewBinding(final PersonalMarkFragment target, View source) {
    this.target = target;

    View view;
    // A missing id throws at once, with a message naming both the field and the click method.
    view = Utils.findRequiredView(source, R.id.leftItemIv, "field 'leftItemIv' and method 'onViewClicked'");
    target.leftItemIv = Utils.castView(view, R.id.leftItemIv, "field 'leftItemIv'", ImageView.class);
    leftItemView = view;
    // The debouncing listener drops a repeat click that arrives before its main-thread reset, so
    // one fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.centerItemTv = Utils.findRequiredViewAsType(source, R.id.centerItemTv, "field 'centerItemTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ruleTv, "field 'ruleTv' and method 'onViewClicked'");
    target.ruleTv = Utils.castView(view, R.id.ruleTv, "field 'ruleTv'", TextView.class);
    ruleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The cast checks the view's class; if the layout uses another type for this id, binding
    // throws with a message naming the field.
    target.progressViewCircle = Utils.findRequiredViewAsType(source, R.id.progressViewCircle, "field 'progressViewCircle'", CircleProgressView.class);
    target.markTv = Utils.findRequiredViewAsType(source, R.id.markTv, "field 'markTv'", TextView.class);
    target.markLevelTv = Utils.findRequiredViewAsType(source, R.id.markLevelTv, "field 'markLevelTv'", TextView.class);
    target.progressViewRl = Utils.findRequiredViewAsType(source, R.id.progressViewRl, "field 'progressViewRl'", RelativeLayout.class);
    target.privilegeContentLl = Utils.findRequiredViewAsType(source, R.id.privilegeContentLl, "field 'privilegeContentLl'", LinearLayout.class);
    target.privilegeLl = Utils.findRequiredViewAsType(source, R.id.privilegeLl, "field 'privilegeLl'", LinearLayout.class);
    target.updateTimeTv = Utils.findRequiredViewAsType(source, R.id.updateTimeTv, "field 'updateTimeTv'", TextView.class);
    // applyTv has only an @OnClick entry in the fragment and no @BindView field, so it is found
    // but neither cast nor assigned, and the message names only the method.
    view = Utils.findRequiredView(source, R.id.applyTv, "method 'onViewClicked'");
    applyView = view;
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
    PersonalMarkFragment target = this.target;
    // A repeated unbind throws; target is cleared before anything else so the binding is marked
    // spent.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftItemIv = null;
    target.centerItemTv = null;
    target.ruleTv = null;
    target.progressViewCircle = null;
    target.markTv = null;
    target.markLevelTv = null;
    target.progressViewRl = null;
    target.privilegeContentLl = null;
    target.privilegeLl = null;
    target.updateTimeTv = null;

    // Each listener captured the fragment, so removing them drops the views' references to it.
    leftItemView.setOnClickListener(null);
    leftItemView = null;
    ruleView.setOnClickListener(null);
    ruleView = null;
    applyView.setOnClickListener(null);
    applyView = null;
  }
}
