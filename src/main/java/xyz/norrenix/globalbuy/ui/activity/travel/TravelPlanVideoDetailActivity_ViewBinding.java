/*
 * Wires TravelPlanVideoDetailActivity's views from a root view. It assigns twenty-one view fields
 * and attaches click listeners to eleven views. All eleven forward to the single onViewClicked,
 * which has to tell them apart by id. unbind nulls every field and removes every listener, and it
 * can run only once.
 */
package xyz.norrenix.globalbuy.ui.activity.travel;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pili.pldroid.player.widget.PLVideoTextureView;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import xyz.norrenix.globalbuy.R;

public class TravelPlanVideoDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  private TravelPlanVideoDetailActivity target;

  /**
   * Each of these fields holds a view whose listener unbind must remove, separate from the
   * target's fields.
   */
  private View viewContainerRl;

  private View viewFollowBtnTv;

  private View viewDelIconIv;

  private View viewLikeTv;

  private View viewLeaveWorkTv;

  private View viewDogeCoinTv;

  private View viewMoreTv;

  private View viewUserHeaderIv;

  private View viewReturnTv;

  private View viewGoAfterBtnTv;

  private View viewFindFollowerMissionTv;

  @UiThread
  public TravelPlanVideoDetailActivity_ViewBinding(TravelPlanVideoDetailActivity target) {
    // Uses the window's decor view as the root, so every id is searched for across the whole
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TravelPlanVideoDetailActivity_ViewBinding(final TravelPlanVideoDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // Lookup only, with no click handler; the type check fails with a message naming the field.
    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", PLVideoTextureView.class);
    // A clickable view is fetched once with findRequiredView, then cast and assigned, so the same
    // View gets both the field and the listener.
    view = Utils.findRequiredView(source, R.id.returnTv, "field 'returnTv' and method 'onViewClicked'");
    target.returnTv = Utils.castView(view, R.id.returnTv, "field 'returnTv'", ImageView.class);
    viewReturnTv = view;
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
    target.dateTv = Utils.findRequiredViewAsType(source, R.id.dateTv, "field 'dateTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.delIconIv, "field 'delIconIv' and method 'onViewClicked'");
    target.delIconIv = Utils.castView(view, R.id.delIconIv, "field 'delIconIv'", ImageView.class);
    viewDelIconIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.iconLl = Utils.findRequiredViewAsType(source, R.id.iconLl, "field 'iconLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.followBtnTv, "field 'followBtnTv' and method 'onViewClicked'");
    target.followBtnTv = Utils.castView(view, R.id.followBtnTv, "field 'followBtnTv'", TextView.class);
    viewFollowBtnTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.moreTv, "field 'moreTv' and method 'onViewClicked'");
    target.moreTv = Utils.castView(view, R.id.moreTv, "field 'moreTv'", ImageView.class);
    viewMoreTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.iconFollowLl = Utils.findRequiredViewAsType(source, R.id.iconFollowLl, "field 'iconFollowLl'", LinearLayout.class);
    target.contentTv = Utils.findRequiredViewAsType(source, R.id.contentTv, "field 'contentTv'", TextView.class);
    // Kept as a plain View, so no cast is needed.
    target.lineV = Utils.findRequiredView(source, R.id.lineV, "field 'lineV'");
    view = Utils.findRequiredView(source, R.id.likeTv, "field 'likeTv' and method 'onViewClicked'");
    target.likeTv = Utils.castView(view, R.id.likeTv, "field 'likeTv'", TextView.class);
    viewLikeTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.leaveWorkTv, "field 'leaveWorkTv' and method 'onViewClicked'");
    target.leaveWorkTv = Utils.castView(view, R.id.leaveWorkTv, "field 'leaveWorkTv'", TextView.class);
    viewLeaveWorkTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.dogeCoinTv, "field 'dogeCoinTv' and method 'onViewClicked'");
    target.dogeCoinTv = Utils.castView(view, R.id.dogeCoinTv, "field 'dogeCoinTv'", TextView.class);
    viewDogeCoinTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.goAfterBtnTv, "field 'goAfterBtnTv' and method 'onViewClicked'");
    target.goAfterBtnTv = Utils.castView(view, R.id.goAfterBtnTv, "field 'goAfterBtnTv'", TextView.class);
    viewGoAfterBtnTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.btnLl = Utils.findRequiredViewAsType(source, R.id.btnLl, "field 'btnLl'", LinearLayout.class);
    target.playVideoIv = Utils.findRequiredViewAsType(source, R.id.playVideoIv, "field 'playVideoIv'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    // A MaterialProgressBar, separate from the plain ProgressBar bound just above.
    target.progressBar2 = Utils.findRequiredViewAsType(source, R.id.progressBar2, "field 'progressBar2'", MaterialProgressBar.class);
    view = Utils.findRequiredView(source, R.id.findFollowerMissionTv, "field 'findFollowerMissionTv' and method 'onViewClicked'");
    target.findFollowerMissionTv = Utils.castView(view, R.id.findFollowerMissionTv, "field 'findFollowerMissionTv'", TextView.class);
    viewFindFollowerMissionTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Bound only for its click, with no field on the target, so unbind only clears its listener.
    view = Utils.findRequiredView(source, R.id.containerRl, "method 'onViewClicked'");
    viewContainerRl = view;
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
    TravelPlanVideoDetailActivity target = this.target;
    // A second call throws instead of clearing already-released references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views after unbinding.
    target.videoView = null;
    target.returnTv = null;
    target.userHeaderIv = null;
    target.userNameTv = null;
    target.dateTv = null;
    target.delIconIv = null;
    target.iconLl = null;
    target.followBtnTv = null;
    target.moreTv = null;
    target.iconFollowLl = null;
    target.contentTv = null;
    target.lineV = null;
    target.likeTv = null;
    target.leaveWorkTv = null;
    target.dogeCoinTv = null;
    target.goAfterBtnTv = null;
    target.btnLl = null;
    target.playVideoIv = null;
    target.progressBar = null;
    target.progressBar2 = null;
    target.findFollowerMissionTv = null;

    // Listeners are removed through the stored view references, because the target's fields are
    // already null.
    viewReturnTv.setOnClickListener(null);
    viewReturnTv = null;
    viewUserHeaderIv.setOnClickListener(null);
    viewUserHeaderIv = null;
    viewDelIconIv.setOnClickListener(null);
    viewDelIconIv = null;
    viewFollowBtnTv.setOnClickListener(null);
    viewFollowBtnTv = null;
    viewMoreTv.setOnClickListener(null);
    viewMoreTv = null;
    viewLikeTv.setOnClickListener(null);
    viewLikeTv = null;
    viewLeaveWorkTv.setOnClickListener(null);
    viewLeaveWorkTv = null;
    viewDogeCoinTv.setOnClickListener(null);
    viewDogeCoinTv = null;
    viewGoAfterBtnTv.setOnClickListener(null);
    viewGoAfterBtnTv = null;
    viewFindFollowerMissionTv.setOnClickListener(null);
    viewFindFollowerMissionTv = null;
    viewContainerRl.setOnClickListener(null);
    viewContainerRl = null;
  }
}
