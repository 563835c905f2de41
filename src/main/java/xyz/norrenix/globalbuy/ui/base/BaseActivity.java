/*
 * Gives each screen a fixed lifecycle frame: subclasses supply a layout id and three init hooks,
 * and this class owns the binder, the immersive bar and the UiController that all UI helper calls
 * go to. Binding runs right after setContentView and before the hooks, so bound fields are ready
 * in initViews. onResume and onPause report page start and end to analytics by class name unless a
 * subclass opts out. onDestroy dismisses loading, destroys the bar and then unbinds.
 */
package xyz.norrenix.globalbuy.ui.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gyf.barlibrary.ImmersionBar;
import com.umeng.analytics.MobclickAgent;

/**
 * Base of the app's activities. onCreate sets the layout, binds the fields, applies the immersive
 * bar when the subclass asks for it, then runs initViews, initData and initListeners in that
 * order. The UiController calls go to a UiControllerImpl for this activity.
 */
public abstract class BaseActivity extends AppCompatActivity implements UiController {

    private Unbinder unbinder;
    private UiController uiController;
    private ImmersionBar immersionBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Binding needs the content view to be set first; the Unbinder is kept for onDestroy.
        unbinder = ButterKnife.bind(this);
        // Created before any init hook runs, so the hooks may call showToast or showLoading.
        uiController = new UiControllerImpl(this);
        // The builder is created on every onCreate, whether or not init is applied, so onDestroy
        // always has a bar to destroy.
        immersionBar = ImmersionBar.with(this);
        if (shouldInitImmersionBar(immersionBar)) {
            immersionBar.init();
        }
        // The hooks run in this order on each creation, so initData can use the views found in
        // initViews, and listeners are attached last.
        initViews();
        initData();
        initListeners();
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void initData();

    protected abstract void initListeners();

    /**
     * Subclasses return true to apply the immersive bar, after configuring the passed builder.
     */
    protected boolean shouldInitImmersionBar(ImmersionBar immersionBar) {
        // By default no immersive bar is applied.
        return false;
    }

    /**
     * Pages are reported under the class name; screens that report their fragments instead
     * return false.
     */
    protected boolean isPageTrackingEnabled() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Start and end use the same name, so each onPageStart is matched by an onPageEnd.
        if (isPageTrackingEnabled()) {
            MobclickAgent.onPageStart(getClass().getName());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isPageTrackingEnabled()) {
            MobclickAgent.onPageEnd(getClass().getName());
        }
    }

    @Override
    protected void onDestroy() {
        // Loading is dismissed before the bar and the bindings are torn down.
        dismissLoading();
        if (immersionBar != null) {
            immersionBar.destroy();
        }
        // super.onDestroy runs before unbind, so a subclass's onDestroy code that runs before its
        // super call still sees bound fields.
        super.onDestroy();
        if (unbinder != null) {
            // Clears the bound fields only after the subclass's own onDestroy code has run.
            unbinder.unbind();
        }
    }

    @Override
    public void showToastRes(@StringRes int res) {
        // Each UiController method here passes straight to the controller made in onCreate, so
        // these calls work only after onCreate has set it.
        uiController.showToastRes(res);
    }

    @Override
    public void showToast(String message) {
        uiController.showToast(message);
    }

    @Override
    public void showDefaultLoading() {
        uiController.showDefaultLoading();
    }

    @Override
    public void showLoadingRes(@StringRes int res) {
        uiController.showLoadingRes(res);
    }

    @Override
    public void showLoading(String message) {
        uiController.showLoading(message);
    }

    @Override
    public void dismissLoading() {
        uiController.dismissLoading();
    }

    @Override
    public void startActivity(Class<?> activity) {
        // These Class-based overloads sit beside the framework's Intent-based startActivity and
        // differ from it only by parameter type.
        uiController.startActivity(activity);
    }

    @Override
    public void startActivity(Class<?> activity, Bundle bundle) {
        uiController.startActivity(activity, bundle);
    }

    @Override
    public void startActivityForResult(Class<?> activity, int requestCode) {
        uiController.startActivityForResult(activity, requestCode);
    }

    @Override
    public void startActivityForResult(Class<?> activity, int requestCode, Bundle bundle) {
        uiController.startActivityForResult(activity, requestCode, bundle);
    }

    @Override
    public void startFragment(Class<?> fragment) {
        uiController.startFragment(fragment);
    }

    @Override
    public void startFragment(Class<?> fragment, Bundle bundle) {
        uiController.startFragment(fragment, bundle);
    }

    @Override
    public void startFragmentForResult(Class<?> fragment, int requestCode) {
        uiController.startFragmentForResult(fragment, requestCode);
    }

    @Override
    public void startFragmentForResult(Class<?> fragment, int requestCode, Bundle bundle) {
        uiController.startFragmentForResult(fragment, requestCode, bundle);
    }

    @Override
    public void onRequestError(int code, String message) {
        uiController.onRequestError(code, message);
    }

    @Override
    public void hideKeyboard() {
        uiController.hideKeyboard();
    }
}
