/*
 * Connects PublishTaskSuccessFragment to its layout. It stores the header label and recycler view
 * in the fragment and routes clicks on the back icon, the return-to-main text and the share text
 * to onViewClicked. The three clickable views are not fragment fields, so they are kept only here,
 * which lets unbind detach their listeners after clearing the two fields.
 */
package xyz.norrenix.globalbuy.ui.fragment.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import xyz.norrenix.globalbuy.R;

public class PublishTaskSuccessFragment_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind, so a second unbind can be detected.
   */
  private PublishTaskSuccessFragment target;

  private View view2131231682;

  private View view2131231683;

  private View view2131231769;

  @UiThread
  public PublishTaskSuccessFragment_ViewBinding(final PublishTaskSuccessFragment target,
      View source) {
    this.target = target;

    View view;
    // Missing or wrongly typed views make binding throw here, naming the field.
    target.labelLl = Utils.findRequiredViewAsType(source, R.id.labelLl, "field 'labelLl'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // Only a click handler is bound for this id, but the view is still required and binding fails
    // if it is absent.
    view = Utils.findRequiredView(source, R.id.returnIv, "method 'onViewClicked'");
    view2131231682 = view;
    // Clicks are debounced, so a further click on any bound view is ignored until the listener's
    // scheduled reset has run.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.returnMainTV, "method 'onViewClicked'");
    view2131231683 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shareTv, "method 'onViewClicked'");
    view2131231769 = view;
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
    PublishTaskSuccessFragment target = this.target;
    // Calling unbind twice throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.labelLl = null;
    target.recyclerView = null;

    // Each stored view loses its listener so it no longer references the fragment.
    view2131231682.setOnClickListener(null);
    view2131231682 = null;
    view2131231683.setOnClickListener(null);
    view2131231683 = null;
    view2131231769.setOnClickListener(null);
    view2131231769 = null;
  }
}
