/*
 * Binds TravelPlanDetailFragment's views from an inflated layout and wires up its clicks. Each
 * clickable view gets a debouncing listener that forwards the clicked view to
 * target.onViewClicked(View). The two layouts, the edit field, the list and the divider are bound
 * without listeners. Each clickable view is also kept in its own field so unbind can detach its
 * listener. unbind reverses the binding, nulls the target's fields, and throws if called a second
 * time.
 */
package xyz.norrenix.globalbuy.ui.fragment.travel.v2;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import xyz.norrenix.globalbuy.R;

public class TravelPlanDetailFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which then acts as the marker that bindings are already cleared.
   */
  private TravelPlanDetailFragment target;

  /**
   * These view fields keep each clickable view separately from the target's field, because unbind
   * nulls the target's field before removing the listener.
   */
  private View leftItemIvView;

  private View shareIconIvView;

  private View editIconIvView;

  private View msgIconIvView;

  private View delIconIvView;

  private View likeTvView;

  private View dogeCoinTvView;

  private View goAfterBtnTvView;

  private View findFollowerMissionTvView;

  private View leaveWorkTvView;

  private View sendLeaveWorkTvView;

  /**
   * Must run on the UI thread after the layout is inflated. Every id looked up here has to exist
   * in source.
   */
  @UiThread
  public TravelPlanDetailFragment_ViewBinding(final TravelPlanDetailFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout. The description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.leftItemIv, "field 'leftItemIv' and method 'onViewClicked'");
    // castView checks that the found view is an ImageView before assigning it to the target.
    target.leftItemIv = Utils.castView(view, R.id.leftItemIv, "field 'leftItemIv'", ImageView.class);
    leftItemIvView = view;
    // The debouncing listener drops repeat clicks that arrive before it is re-enabled on the main
    // thread, so a quick double tap triggers one handler call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All clickable views share one handler. The clicked view is passed on so the handler can
        // tell which one fired.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.shareIconIv, "field 'shareIconIv' and method 'onViewClicked'");
    target.shareIconIv = Utils.castView(view, R.id.shareIconIv, "field 'shareIconIv'", ImageView.class);
    shareIconIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.editIconIv, "field 'editIconIv' and method 'onViewClicked'");
    target.editIconIv = Utils.castView(view, R.id.editIconIv, "field 'editIconIv'", ImageView.class);
    editIconIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.msgIconIv, "field 'msgIconIv' and method 'onViewClicked'");
    target.msgIconIv = Utils.castView(view, R.id.msgIconIv, "field 'msgIconIv'", ImageView.class);
    msgIconIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.delIconIv, "field 'delIconIv' and method 'onViewClicked'");
    target.delIconIv = Utils.castView(view, R.id.delIconIv, "field 'delIconIv'", ImageView.class);
    delIconIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.likeTv, "field 'likeTv' and method 'onViewClicked'");
    target.likeTv = Utils.castView(view, R.id.likeTv, "field 'likeTv'", TextView.class);
    likeTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.dogeCoinTv, "field 'dogeCoinTv' and method 'onViewClicked'");
    target.dogeCoinTv = Utils.castView(view, R.id.dogeCoinTv, "field 'dogeCoinTv'", TextView.class);
    dogeCoinTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.goAfterBtnTv, "field 'goAfterBtnTv' and method 'onViewClicked'");
    target.goAfterBtnTv = Utils.castView(view, R.id.goAfterBtnTv, "field 'goAfterBtnTv'", TextView.class);
    goAfterBtnTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // btnLl is only bound and has no click handling.
    target.btnLl = Utils.findRequiredViewAsType(source, R.id.btnLl, "field 'btnLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.findFollowerMissionTv, "field 'findFollowerMissionTv' and method 'onViewClicked'");
    target.findFollowerMissionTv = Utils.castView(view, R.id.findFollowerMissionTv, "field 'findFollowerMissionTv'", TextView.class);
    findFollowerMissionTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The list, the two layout containers and the edit field are bound for direct use and get no
    // listener here.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.leaveWorkRl = Utils.findRequiredViewAsType(source, R.id.leaveWorkRl, "field 'leaveWorkRl'", RelativeLayout.class);
    target.leaveWorkEt = Utils.findRequiredViewAsType(source, R.id.leaveWorkEt, "field 'leaveWorkEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.leaveWorkTv, "field 'leaveWorkTv' and method 'onViewClicked'");
    target.leaveWorkTv = Utils.castView(view, R.id.leaveWorkTv, "field 'leaveWorkTv'", TextView.class);
    leaveWorkTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // lineV is kept as a plain View, so no cast check is done.
    target.lineV = Utils.findRequiredView(source, R.id.lineV, "field 'lineV'");
    view = Utils.findRequiredView(source, R.id.sendLeaveWorkTv, "field 'sendLeaveWorkTv' and method 'onViewClicked'");
    target.sendLeaveWorkTv = Utils.castView(view, R.id.sendLeaveWorkTv, "field 'sendLeaveWorkTv'", TextView.class);
    sendLeaveWorkTvView = view;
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
    // A local copy lets the fields be cleared through it after this.target is set to null.
    TravelPlanDetailFragment target = this.target;
    // A second unbind fails loudly instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the target's fields stops the fragment from holding views from a destroyed layout.
    target.leftItemIv = null;
    target.shareIconIv = null;
    target.editIconIv = null;
    target.msgIconIv = null;
    target.delIconIv = null;
    target.likeTv = null;
    target.dogeCoinTv = null;
    target.goAfterBtnTv = null;
    target.btnLl = null;
    target.findFollowerMissionTv = null;
    target.recyclerView = null;
    target.leaveWorkRl = null;
    target.leaveWorkEt = null;
    target.leaveWorkTv = null;
    target.lineV = null;
    target.sendLeaveWorkTv = null;

    // Each listener is removed before its view reference is dropped, so the views no longer call
    // back into the fragment.
    leftItemIvView.setOnClickListener(null);
    leftItemIvView = null;
    shareIconIvView.setOnClickListener(null);
    shareIconIvView = null;
    editIconIvView.setOnClickListener(null);
    editIconIvView = null;
    msgIconIvView.setOnClickListener(null);
    msgIconIvView = null;
    delIconIvView.setOnClickListener(null);
    delIconIvView = null;
    likeTvView.setOnClickListener(null);
    likeTvView = null;
    dogeCoinTvView.setOnClickListener(null);
    dogeCoinTvView = null;
    goAfterBtnTvView.setOnClickListener(null);
    goAfterBtnTvView = null;
    findFollowerMissionTvView.setOnClickListener(null);
    findFollowerMissionTvView = null;
    leaveWorkTvView.setOnClickListener(null);
    leaveWorkTvView = null;
    sendLeaveWorkTvView.setOnClickListener(null);
    sendLeaveWorkTvView = null;
  }
}
