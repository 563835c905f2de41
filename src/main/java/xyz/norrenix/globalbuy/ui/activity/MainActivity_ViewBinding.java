package xyz.norrenix.globalbuy.ui.activity;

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

import eightbitlab.com.blurview.BlurView;

import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.ui.widget.NoScrollViewPager;
import xyz.norrenix.globalbuy.ui.widget.alphatab.AlphaTabView;
import xyz.norrenix.globalbuy.ui.widget.alphatab.AlphaTabsIndicator;

/**
 * Binds MainActivity's views by id. Each required lookup throws if the layout lacks the id, so
 * removing a view from activity_main also means removing its BindView or OnClick entry. All seven
 * click targets route to onViewClicked, which switches on the view id.
 */
public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View publishTabLiView;

  private View closeIvView;

  private View guideTaskTvView;

  private View guideTravelTvView;

  private View videoBtnTvView;

  private View taskBtnTvView;

  private View travelPlanBtnTvView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Binds against the decor view, so this must run after the content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", NoScrollViewPager.class);
    target.tab0 = Utils.findRequiredViewAsType(source, R.id.tab0, "field 'tab0'", AlphaTabView.class);
    target.tab1 = Utils.findRequiredViewAsType(source, R.id.tab1, "field 'tab1'", AlphaTabView.class);
    target.tab2 = Utils.findRequiredViewAsType(source, R.id.tab2, "field 'tab2'", AlphaTabView.class);
    target.tab3 = Utils.findRequiredViewAsType(source, R.id.tab3, "field 'tab3'", AlphaTabView.class);
    target.alphaIndicator = Utils.findRequiredViewAsType(source, R.id.alphaIndicator, "field 'alphaIndicator'", AlphaTabsIndicator.class);
    target.blurView = Utils.findRequiredViewAsType(source, R.id.blurView, "field 'blurView'", BlurView.class);
    target.rootRl = Utils.findRequiredViewAsType(source, R.id.rootRl, "field 'rootRl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.publishTabLi, "field 'publishTabLi' and method 'onViewClicked'");
    target.publishTabLi = Utils.castView(view, R.id.publishTabLi, "field 'publishTabLi'", LinearLayout.class);
    publishTabLiView = view;
    // A debouncing listener drops further clicks until the next frame, so a double tap cannot
    // start two panel animations at once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.closeIv, "field 'closeIv' and method 'onViewClicked'");
    target.closeIv = Utils.castView(view, R.id.closeIv, "field 'closeIv'", ImageView.class);
    closeIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.guideTaskTv, "field 'guideTaskTv' and method 'onViewClicked'");
    target.guideTaskTv = Utils.castView(view, R.id.guideTaskTv, "field 'guideTaskTv'", TextView.class);
    guideTaskTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.guideTravelTv, "field 'guideTravelTv' and method 'onViewClicked'");
    target.guideTravelTv = Utils.castView(view, R.id.guideTravelTv, "field 'guideTravelTv'", TextView.class);
    guideTravelTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.statusBarV = Utils.findRequiredView(source, R.id.statusBarV, "field 'statusBarV'");
    view = Utils.findRequiredView(source, R.id.videoBtnTv, "field 'videoBtnTv' and method 'onViewClicked'");
    target.videoBtnTv = Utils.castView(view, R.id.videoBtnTv, "field 'videoBtnTv'", TextView.class);
    videoBtnTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // taskBtnTv and travelPlanBtnTv have no field; the view is kept only so that unbind can clear
    // its listener.
    view = Utils.findRequiredView(source, R.id.taskBtnTv, "method 'onViewClicked'");
    taskBtnTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.travelPlanBtnTv, "method 'onViewClicked'");
    travelPlanBtnTvView = view;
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
    MainActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled so the activity no longer holds views after unbinding.
    target.viewPager = null;
    target.tab0 = null;
    target.tab1 = null;
    target.tab2 = null;
    target.tab3 = null;
    target.alphaIndicator = null;
    target.blurView = null;
    target.rootRl = null;
    target.publishTabLi = null;
    target.closeIv = null;
    target.guideTaskTv = null;
    target.guideTravelTv = null;
    target.statusBarV = null;
    target.videoBtnTv = null;

    // Listeners are removed because each one reaches the activity through target; left in place,
    // they would keep the activity reachable from its views.
    publishTabLiView.setOnClickListener(null);
    publishTabLiView = null;
    closeIvView.setOnClickListener(null);
    closeIvView = null;
    guideTaskTvView.setOnClickListener(null);
    guideTaskTvView = null;
    guideTravelTvView.setOnClickListener(null);
    guideTravelTvView = null;
    videoBtnTvView.setOnClickListener(null);
    videoBtnTvView = null;
    taskBtnTvView.setOnClickListener(null);
    taskBtnTvView = null;
    travelPlanBtnTvView.setOnClickListener(null);
    travelPlanBtnTvView = null;
  }
}
