/*
 * Base fragment that inflates a layout, binds its views with ButterKnife, and puts off loading
 * data until the fragment is first shown, using LazyFragment's callbacks. Subclasses supply
 * getLayoutId, initData, initView and loadData, and these run in order: the layout in
 * onCreateView, then initData and initView in onViewCreated, then loadData on the first visible
 * dispatch. Toasts, loading dialogs, navigation and request errors are forwarded to a
 * UiControllerImpl that exists only between onViewCreated and onDestroyView. Each visibility
 * change is also reported to Umeng page analytics.
 */
package xyz.norrenix.globalbuy.ui.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gyf.barlibrary.ImmersionBar;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseMvpFragment extends LazyFragment implements UiController {
    /**
     * Inflated once and kept as long as the fragment object lives, so later onCreateView calls
     * return the same instance.
     */
    private View rootView;
    @Nullable
    protected Unbinder unbinder;
    /**
     * Created on first visibility whether or not immersion is enabled, and released in
     * onDestroyView.
     */
    private ImmersionBar mImmersionBar;
    protected UiController uiController;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A fragment coming back from the back stack gets onCreateView again. Reusing the cached
        // view keeps its current state instead of inflating a fresh layout.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Bound again on every onViewCreated, to match the unbind in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        // A new controller is made for each view lifetime. Because onDestroyView clears it, the
        // forwarding methods below do nothing once the view is gone.
        uiController = new UiControllerImpl(this);
        // initData runs before initView and before onFirstVisible, which runs later from
        // onActivityCreated or a visibility change. Subclasses can therefore read their arguments
        // here and rely on them in loadData.
        initData();
        initView(view);
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        // getActivity returns null while the fragment is detached. In that case no immersion bar
        // is created, but loadData still runs.
        if (getActivity() != null) {
            mImmersionBar = ImmersionBar.with(this);
            // Subclasses opt in by overriding isImmersionEnabled, which also receives the bar so
            // it can be configured before init.
            if (isImmersionEnabled(mImmersionBar)) {
                mImmersionBar.init();
            }
        }
        loadData();
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // Page start and end are keyed by the concrete class name and follow LazyFragment's
        // visibility, so a ViewPager page is timed only while it is actually on screen.
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        MobclickAgent.onPageEnd(getClass().getName());
    }

    protected abstract void loadData();

    protected abstract void initView(View rootView);

    protected abstract void initData();

    protected abstract int getLayoutId();

    /**
     * By default the status bar is left untouched.
     */
    protected boolean isImmersionEnabled(ImmersionBar mImmersionBar) {
        return false;
    }

    /**
     * Each UiController method here forwards only while uiController is set, that is, between
     * onViewCreated and onDestroyView. A network callback that arrives after the view is destroyed
     * is silently dropped.
     */
    @Override
    public void showToastRes(@StringRes int res) {
        if (uiController != null) {
            uiController.showToastRes(res);
        }
    }

    @Override
    public void showToast(String message) {
        if (uiController != null) {
            uiController.showToast(message);
        }
    }

    @Override
    public void showDefaultLoading() {
        if (uiController != null) {
            uiController.showDefaultLoading();
        }
    }

    @Override
    public void showLoadingRes(@StringRes int res) {
        if (uiController != null) {
            uiController.showLoadingRes(res);
        }
    }

    @Override
    public void showLoading(String message) {
        if (uiController != null) {
            uiController.showLoading(message);
        }
    }

    @Override
    public void dismissLoading() {
        if (uiController != null) {
            uiController.dismissLoading();
        }
    }

    @Override
    public void startActivity(Class<?> activity) {
        if (uiController != null) {
            uiController.startActivity(activity);
        }
    }

    @Override
    public void startActivity(Class<?> activity, Bundle bundle) {
        if (uiController != null) {
            uiController.startActivity(activity, bundle);
        }
    }

    @Override
    public void startActivityForResult(Class<?> activity, int requestCode) {
        if (uiController != null) {
            uiController.startActivityForResult(activity, requestCode);
        }
    }

    @Override
    public void startActivityForResult(Class<?> activity, int requestCode, Bundle bundle) {
        if (uiController != null) {
            uiController.startActivityForResult(activity, requestCode, bundle);
        }
    }

    @Override
    public void startFragment(Class<?> fragment) {
        if (uiController != null) {
            uiController.startFragment(fragment);
        }
    }

    @Override
    public void startFragment(Class<?> fragment, Bundle bundle) {
        if (uiController != null) {
            uiController.startFragment(fragment, bundle);
        }
    }

    @Override
    public void startFragmentForResult(Class<?> fragment, int requestCode) {
        if (uiController != null) {
            uiController.startFragmentForResult(fragment, requestCode);
        }
    }

    @Override
    public void startFragmentForResult(Class<?> fragment, int requestCode, Bundle bundle) {
        if (uiController != null) {
            uiController.startFragmentForResult(fragment, requestCode, bundle);
        }
    }

    @Override
    public void onRequestError(int code, String message) {
        if (uiController != null) {
            uiController.onRequestError(code, message);
        }
    }

    @Override
    public void hideKeyboard() {
        if (uiController != null) {
            uiController.hideKeyboard();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
        // Once the controller is nulled, the forwarding methods become no-ops for any late
        // callback.
        if (uiController != null) {
            uiController = null;
        }
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
    }

    /**
     * Does nothing when the fragment is detached and getActivity is null.
     */
    protected void finishActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
