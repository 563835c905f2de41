/*
 * Connects PersonalFeedbackFragment to its view. The constructor fills the four view fields and
 * gives submitTv and leftItemIv each a DebouncingOnClickListener that passes the tapped view to
 * onViewClicked. The switch on the view id there tells the two apart. unbind clears the fields and
 * both listeners and throws if called a second time.
 */
package xyz.norrenix.globalbuy.ui.fragment.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import xyz.norrenix.globalbuy.R;

public class PersonalFeedbackFragment_ViewBinding implements Unbinder {
  private PersonalFeedbackFragment target;

  private View submitTvView;

  private View leftItemIvView;

  @UiThread
  public PersonalFeedbackFragment_ViewBinding(final PersonalFeedbackFragment target,
      View source) {
    this.target = target;

    View view;
    target.centerItemTv = Utils.findRequiredViewAsType(source, R.id.centerItemTv, "field 'centerItemTv'", TextView.class);
    target.feedbackEt = Utils.findRequiredViewAsType(source, R.id.feedbackEt, "field 'feedbackEt'", EditText.class);
    target.inputNumTv = Utils.findRequiredViewAsType(source, R.id.inputNumTv, "field 'inputNumTv'", TextView.class);
    // submitTv is both a field and a click target, so one lookup serves both and castView then
    // checks its type.
    view = Utils.findRequiredView(source, R.id.submitTv, "field 'submitTv' and method 'onViewClicked'");
    target.submitTv = Utils.castView(view, R.id.submitTv, "field 'submitTv'", TextView.class);
    submitTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.leftItemIv, "method 'onViewClicked'");
    leftItemIvView = view;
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
    PersonalFeedbackFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.centerItemTv = null;
    target.feedbackEt = null;
    target.inputNumTv = null;
    target.submitTv = null;

    // Listeners are removed so the views stop calling into the fragment after unbinding.
    submitTvView.setOnClickListener(null);
    submitTvView = null;
    leftItemIvView.setOnClickListener(null);
    leftItemIvView = null;
  }
}
