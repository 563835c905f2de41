/*
 * Connects a MissionCommentActivity to its layout by looking up each annotated view by id in a
 * source view and storing it in the activity's matching field. Four views (lookAtBtnLi,
 * blackBtnTv, complainTv and leftItemIv) also get debounced click listeners. Each of them forwards
 * the clicked view to onViewClicked(View), which tells them apart by id. unbind clears every field
 * and listener, and it may run only once.
 */
package xyz.norrenix.globalbuy.ui.activity.comment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;

import xyz.norrenix.globalbuy.R;

public class MissionCommentActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private MissionCommentActivity target;

  /**
   * The four view fields keep the clickable views so unbind can remove their listeners even though
   * the activity's fields have already been nulled.
   */
  private View lookAtBtnLiView;

  private View complainTvView;

  private View blackBtnTvView;

  private View leftItemIvView;

  @UiThread
  public MissionCommentActivity_ViewBinding(MissionCommentActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must be set
    // before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MissionCommentActivity_ViewBinding(final MissionCommentActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an exception that names the field when the id is missing from
    // the layout or the view has the wrong type.
    target.centerItemTv = Utils.findRequiredViewAsType(source, R.id.centerItemTv, "field 'centerItemTv'", TextView.class);
    target.headerIv = Utils.findRequiredViewAsType(source, R.id.headerIv, "field 'headerIv'", ImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.nameTv, "field 'nameTv'", TextView.class);
    target.commentHintTv = Utils.findRequiredViewAsType(source, R.id.commentHintTv, "field 'commentHintTv'", TextView.class);
    target.anonymityHintTv = Utils.findRequiredViewAsType(source, R.id.anonymityHintTv, "field 'anonymityHintTv'", TextView.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'ratingBar'", SimpleRatingBar.class);
    target.tagsFl = Utils.findRequiredViewAsType(source, R.id.tagsFl, "field 'tagsFl'", FlexboxLayout.class);
    target.contentTv = Utils.findRequiredViewAsType(source, R.id.contentTv, "field 'contentTv'", TextView.class);
    target.lookAtIv = Utils.findRequiredViewAsType(source, R.id.lookAtIv, "field 'lookAtIv'", ImageView.class);
    target.lookAtTv = Utils.findRequiredViewAsType(source, R.id.lookAtTv, "field 'lookAtTv'", TextView.class);
    // lookAtBtnLi is both stored in a field and clickable, so it is looked up once as a plain
    // view, cast, and then given its listener.
    view = Utils.findRequiredView(source, R.id.lookAtBtnLi, "field 'lookAtBtnLi' and method 'onViewClicked'");
    target.lookAtBtnLi = Utils.castView(view, R.id.lookAtBtnLi, "field 'lookAtBtnLi'", LinearLayout.class);
    lookAtBtnLiView = view;
    // The debouncing listener drops a repeat click that arrives before the previous one is
    // handled, which keeps one tap from toggling the shown side twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.hintTv = Utils.findRequiredViewAsType(source, R.id.hintTv, "field 'hintTv'", TextView.class);
    target.containerLl = Utils.findRequiredViewAsType(source, R.id.containerLl, "field 'containerLl'", LinearLayout.class);
    target.emptyLl = Utils.findRequiredViewAsType(source, R.id.emptyLl, "field 'emptyLl'", LinearLayout.class);
    // Tapping the blacklist button leads to the confirmation dialog in onViewClicked.
    view = Utils.findRequiredView(source, R.id.blackBtnTv, "field 'blackBtnTv' and method 'onViewClicked'");
    target.blackBtnTv = Utils.castView(view, R.id.blackBtnTv, "field 'blackBtnTv'", TextView.class);
    blackBtnTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Tapping the complain button opens either a new complaint form or the existing complaint,
    // depending on the mission's complaint id.
    view = Utils.findRequiredView(source, R.id.complainTv, "field 'complainTv' and method 'onViewClicked'");
    target.complainTv = Utils.castView(view, R.id.complainTv, "field 'complainTv'", TextView.class);
    complainTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // leftItemIv is only clickable here and is not stored in an activity field, so unbind does not
    // null a field for it.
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
    MissionCommentActivity target = this.target;
    // A second call throws, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views.
    target.centerItemTv = null;
    target.headerIv = null;
    target.nameTv = null;
    target.commentHintTv = null;
    target.anonymityHintTv = null;
    target.ratingBar = null;
    target.tagsFl = null;
    target.contentTv = null;
    target.lookAtIv = null;
    target.lookAtTv = null;
    target.lookAtBtnLi = null;
    target.hintTv = null;
    target.containerLl = null;
    target.emptyLl = null;
    target.blackBtnTv = null;
    target.complainTv = null;

    // Removing each listener drops the listener's reference to the activity.
    lookAtBtnLiView.setOnClickListener(null);
    lookAtBtnLiView = null;
    blackBtnTvView.setOnClickListener(null);
    blackBtnTvView = null;
    complainTvView.setOnClickListener(null);
    complainTvView = null;
    leftItemIvView.setOnClickListener(null);
    leftItemIvView = null;
  }
}
