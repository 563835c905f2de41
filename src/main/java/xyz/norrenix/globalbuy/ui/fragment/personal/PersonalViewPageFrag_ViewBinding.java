/*
 * Binds the personal page fragment's widgets to its fields and routes taps on nine of them to one
 * handler. The constructor looks up every view in the inflated layout, stores it in the matching
 * fragment field, and for each clickable view also keeps a private reference and attaches a
 * debouncing click listener that calls the fragment's onViewClicked with the tapped view. unbind
 * undoes both steps: it nulls the fragment's fields, then detaches each listener through the kept
 * references. The constructor must run once on the UI thread after inflation, and unbind at most
 * once afterwards.
 */
package xyz.norrenix.globalbuy.ui.fragment.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.moos.library.CircleProgressView;

import xyz.norrenix.globalbuy.R;

public class PersonalViewPageFrag_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled in; set to null by unbind, and that null is what lets unbind
   * detect a second call.
   */
  private PersonalViewPageFrag target;

  /**
   * This and the eight fields below hold the nine clickable views only so unbind can remove their
   * listeners; the fragment's own fields are nulled before the listeners are removed, so these
   * references are still needed at that point.
   */
  private View viewSettingIv;

  private View viewUserInfoRl;

  private View viewIncomeLl;

  private View viewTravelLl;

  private View viewFollowLl;

  private View viewToAuthBtnTv;

  private View viewCommentScaleTv;

  private View viewMarkLabelTv;

  private View viewLikeLl;

  /**
   * Each lookup fails with an IllegalStateException whose message includes the quoted description
   * if the id is missing from source or the view has a different type, so the layout must contain
   * every id bound here with a compatible widget class.
   */
  @UiThread
  public PersonalViewPageFrag_ViewBinding(final PersonalViewPageFrag target, View source) {
    this.target = target;

    // Scratch variable reused for each clickable view, so the same View can be both cast into the
    // fragment field and given a listener.
    View view;
    target.titleNameTv = Utils.findRequiredViewAsType(source, R.id.titleNameTv, "field 'titleNameTv'", TextView.class);
    // Clickable views are found first and cast second, unlike the one-step lookup used for
    // display-only views, because the raw View is kept for the listener and for unbind.
    view = Utils.findRequiredView(source, R.id.settingIv, "field 'settingIv' and method 'onViewClicked'");
    target.settingIv = Utils.castView(view, R.id.settingIv, "field 'settingIv'", ImageView.class);
    viewSettingIv = view;
    // ButterKnife's debouncing listener drops a click that arrives before it has re-enabled itself
    // after the previous one, so a quick double tap normally reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All nine listeners call the same fragment method with the tapped view, so the fragment
        // has to tell them apart by the view's id; a new clickable view here needs a matching case
        // there.
        target.onViewClicked(v);
      }
    });
    target.headerIv = Utils.findRequiredViewAsType(source, R.id.headerIv, "field 'headerIv'", ImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.nameTv, "field 'nameTv'", TextView.class);
    target.descriptionTv = Utils.findRequiredViewAsType(source, R.id.descriptionTv, "field 'descriptionTv'", TextView.class);
    target.openIconIv = Utils.findRequiredViewAsType(source, R.id.openIconIv, "field 'openIconIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.userInfoRl, "field 'userInfoRl' and method 'onViewClicked'");
    target.userInfoRl = Utils.castView(view, R.id.userInfoRl, "field 'userInfoRl'", RelativeLayout.class);
    viewUserInfoRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.incomeTv = Utils.findRequiredViewAsType(source, R.id.incomeTv, "field 'incomeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.incomeLl, "field 'incomeLl' and method 'onViewClicked'");
    target.incomeLl = Utils.castView(view, R.id.incomeLl, "field 'incomeLl'", LinearLayout.class);
    viewIncomeLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.travelTv = Utils.findRequiredViewAsType(source, R.id.travelTv, "field 'travelTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.travelLl, "field 'travelLl' and method 'onViewClicked'");
    target.travelLl = Utils.castView(view, R.id.travelLl, "field 'travelLl'", LinearLayout.class);
    viewTravelLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.followTv = Utils.findRequiredViewAsType(source, R.id.followTv, "field 'followTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.followLl, "field 'followLl' and method 'onViewClicked'");
    target.followLl = Utils.castView(view, R.id.followLl, "field 'followLl'", LinearLayout.class);
    viewFollowLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.realNameAuthIconIv = Utils.findRequiredViewAsType(source, R.id.realNameAuthIconIv, "field 'realNameAuthIconIv'", ImageView.class);
    target.realNameAuthTitleTv = Utils.findRequiredViewAsType(source, R.id.realNameAuthTitleTv, "field 'realNameAuthTitleTv'", TextView.class);
    target.realNameAuthHintTv = Utils.findRequiredViewAsType(source, R.id.realNameAuthHintTv, "field 'realNameAuthHintTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.toAuthBtnTv, "field 'toAuthBtnTv' and method 'onViewClicked'");
    target.toAuthBtnTv = Utils.castView(view, R.id.toAuthBtnTv, "field 'toAuthBtnTv'", TextView.class);
    viewToAuthBtnTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Types from the progress, rating bar and flexbox libraries are cast the same way, so the
    // layout must use exactly these classes or subclasses of them.
    target.progressViewCircle = Utils.findRequiredViewAsType(source, R.id.progressViewCircle, "field 'progressViewCircle'", CircleProgressView.class);
    target.markTv = Utils.findRequiredViewAsType(source, R.id.markTv, "field 'markTv'", TextView.class);
    target.markLevelTv = Utils.findRequiredViewAsType(source, R.id.markLevelTv, "field 'markLevelTv'", TextView.class);
    target.commentTitleTv = Utils.findRequiredViewAsType(source, R.id.commentTitleTv, "field 'commentTitleTv'", TextView.class);
    target.commentRb = Utils.findRequiredViewAsType(source, R.id.commentRb, "field 'commentRb'", SimpleRatingBar.class);
    view = Utils.findRequiredView(source, R.id.commentScaleTv, "field 'commentScaleTv' and method 'onViewClicked'");
    target.commentScaleTv = Utils.castView(view, R.id.commentScaleTv, "field 'commentScaleTv'", TextView.class);
    viewCommentScaleTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.nestedScrollerView = Utils.findRequiredViewAsType(source, R.id.nestedScrollerView, "field 'nestedScrollerView'", NestedScrollView.class);
    target.commentDataLl = Utils.findRequiredViewAsType(source, R.id.commentDataLl, "field 'commentDataLl'", LinearLayout.class);
    target.commentRl = Utils.findRequiredViewAsType(source, R.id.commentRl, "field 'commentRl'", RelativeLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.markLabelTv, "field 'markLabelTv' and method 'onViewClicked'");
    target.markLabelTv = Utils.castView(view, R.id.markLabelTv, "field 'markLabelTv'", TextView.class);
    viewMarkLabelTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.likeLl, "field 'likeLl' and method 'onViewClicked'");
    target.likeLl = Utils.castView(view, R.id.likeLl, "field 'likeLl'", LinearLayout.class);
    viewLikeLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.likeTv = Utils.findRequiredViewAsType(source, R.id.likeTv, "field 'likeTv'", TextView.class);
    target.commentTagFl = Utils.findRequiredViewAsType(source, R.id.commentTagFl, "field 'commentTagFl'", FlexboxLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalViewPageFrag target = this.target;
    // A second call fails here instead of silently passing, because target was cleared by the
    // first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so even if a later step throws, the binding counts as
    // released.
    this.target = null;

    // After this block every bound field in the fragment is null, so fragment code that runs after
    // unbind must not touch these widgets.
    target.titleNameTv = null;
    target.settingIv = null;
    target.headerIv = null;
    target.nameTv = null;
    target.descriptionTv = null;
    target.openIconIv = null;
    target.userInfoRl = null;
    target.incomeTv = null;
    target.incomeLl = null;
    target.travelTv = null;
    target.travelLl = null;
    target.followTv = null;
    target.followLl = null;
    target.realNameAuthIconIv = null;
    target.realNameAuthTitleTv = null;
    target.realNameAuthHintTv = null;
    target.toAuthBtnTv = null;
    target.progressViewCircle = null;
    target.markTv = null;
    target.markLevelTv = null;
    target.commentTitleTv = null;
    target.commentRb = null;
    target.commentScaleTv = null;
    target.nestedScrollerView = null;
    target.commentDataLl = null;
    target.commentRl = null;
    target.swipeRefreshLayout = null;
    target.markLabelTv = null;
    target.likeLl = null;
    target.likeTv = null;
    target.commentTagFl = null;

    // Each removed listener captures target, so detaching them stops the views from keeping the
    // fragment reachable; the kept references are then dropped too.
    viewSettingIv.setOnClickListener(null);
    viewSettingIv = null;
    viewUserInfoRl.setOnClickListener(null);
    viewUserInfoRl = null;
    viewIncomeLl.setOnClickListener(null);
    viewIncomeLl = null;
    viewTravelLl.setOnClickListener(null);
    viewTravelLl = null;
    viewFollowLl.setOnClickListener(null);
    viewFollowLl = null;
    viewToAuthBtnTv.setOnClickListener(null);
    viewToAuthBtnTv = null;
    viewCommentScaleTv.setOnClickListener(null);
    viewCommentScaleTv = null;
    viewMarkLabelTv.setOnClickListener(null);
    viewMarkLabelTv = null;
    viewLikeLl.setOnClickListener(null);
    viewLikeLl = null;
  }
}
