/*
 * Shows one of three placeholder screens over a single inflated child layout: a network error with
 * hint, icon and reload link; a loading animation; or an empty-data icon and message. setShowType
 * switches which child views are visible and records the matching state. The overridden
 * setVisibility records the hidden state whenever the view becomes GONE, so hide(),
 * setShowType(TYPE_HIDDEN) and a direct setVisibility(GONE) all leave state at TYPE_HIDDEN. Custom
 * hint text and drawables are read only when setShowType next runs.
 */
package xyz.norrenix.globalbuy.ui.widget;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import xyz.norrenix.globalbuy.R;

public class EmptyLayout extends LinearLayout implements View.OnClickListener {

  /**
   * Zero until the first setShowType, hide or GONE visibility change, so neither state check below
   * is true before then.
   */
  private int state;
  public static final int TYPE_NETWORK_ERROR = 1;
  public static final int TYPE_LOADING = 2;
  public static final int TYPE_EMPTY = 3;
  public static final int TYPE_HIDDEN = 4;

  private final Context context;

  public ImageView iconView;
  private TextView hintView;
  private TextView reloadView;
  private LottieAnimationView progressView;
  private ReloadListener reloadListener;

  private String hintText;
  private int networkErrorRes;
  private int noDataRes;

  public EmptyLayout(Context context) {
    super(context);
    this.context = context;
    initViews();
  }

  public EmptyLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    initViews();
  }

  private void initViews() {
    // Inflated without a parent and then added as the only child, so the root's layout_ attributes
    // are dropped and addView gives it default params.
    View view = View.inflate(context, R.layout.widget_error_layout, null);
    iconView = (ImageView) view.findViewById(R.id.error_iv);
    hintView = (TextView) view.findViewById(R.id.hint_tv);
    reloadView = (TextView) view.findViewById(R.id.reLoad_tv);
    reloadView.setOnClickListener(this);
    progressView = (LottieAnimationView) view.findViewById(R.id.animProgress);
    addView(view);
  }

  @Override
  public void onClick(View v) {
    // Only the reload link uses this listener; its clicks do nothing until a ReloadListener is
    // set.
    switch (v.getId()) {
      case R.id.reLoad_tv:
        if (reloadListener != null) {
          reloadListener.onClick();
        }
        break;
    }
  }

  public void setHintText(String hintText) {
    this.hintText = hintText;
  }

  public void setNetworkErrRes(@DrawableRes int res) {
    this.networkErrorRes = res;
  }

  public void setNoDataRes(@DrawableRes int res) {
    this.noDataRes = res;
  }

  public void hide() {
    state = TYPE_HIDDEN;
    setVisibility(GONE);
  }

  public int getState() {
    return state;
  }

  public boolean isNetworkErrorState() {
    return state == TYPE_NETWORK_ERROR;
  }

  public boolean isLoadingState() {
    return state == TYPE_LOADING;
  }

  public void setOnReloadButtonClickListener(ReloadListener reloadListener) {
    this.reloadListener = reloadListener;
  }

  public interface ReloadListener {
    void onClick();
  }

  /**
   * Always makes the view visible first, so an unrecognised showType only shows the view and keeps
   * the previous state.
   */
  public void setShowType(int showType) {
    setVisibility(VISIBLE);
    switch (showType) {
      case TYPE_NETWORK_ERROR:
        state = TYPE_NETWORK_ERROR;
        hintView.setVisibility(VISIBLE);
        // Custom hint text is used only in the network error case; the empty case always uses its
        // fixed string.
        if (TextUtils.isEmpty(hintText)) {
          hintView.setText(R.string.network_error_hint);
        } else {
          hintView.setText(hintText);
        }
        reloadView.setVisibility(VISIBLE);

        // 0 means no custom drawable; the icon is set as the view's background, not its image
        // source.
        if (networkErrorRes != 0) {
          iconView.setBackgroundResource(networkErrorRes);
        } else {
          iconView.setBackgroundResource(R.drawable.network_error);
        }
        iconView.setVisibility(VISIBLE);
        progressView.setVisibility(GONE);
        break;
      case TYPE_LOADING:
        state = TYPE_LOADING;
        progressView.setVisibility(VISIBLE);
        iconView.setVisibility(GONE);
        reloadView.setVisibility(GONE);
        hintView.setVisibility(GONE);
        break;
      case TYPE_EMPTY:
        state = TYPE_EMPTY;
        if (noDataRes != 0) {
          iconView.setBackgroundResource(noDataRes);
        } else {
          iconView.setBackgroundResource(R.drawable.empty_page);
        }
        iconView.setVisibility(VISIBLE);
        progressView.setVisibility(GONE);
        hintView.setVisibility(VISIBLE);
        hintView.setText(R.string.error_string_no_data);
        break;
      case TYPE_HIDDEN:
        // Goes through the override below, which sets state to TYPE_HIDDEN.
        setVisibility(GONE);
        break;
    }
  }

  @Override public void setVisibility(int visibility) {
    // Catching GONE keeps state in step with visibility changes made from outside this class;
    // VISIBLE and INVISIBLE leave state untouched.
    if (visibility == GONE) {
      state = TYPE_HIDDEN;
    }
    super.setVisibility(visibility);
  }
}
