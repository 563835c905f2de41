/*
 * Carries out the UiController actions for whichever host it was built with: an activity directly,
 * or a fragment whose activity is looked up again on every call. Every starting method funnels
 * into start, which picks the fragment or the activity as the caller and picks startActivity or
 * startActivityForResult by the sign of the request code, so the plain start methods pass -1. The
 * loading dialog is created on the first show and then kept for later calls, tied to the activity
 * current at that moment.
 */
package xyz.norrenix.globalbuy.ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import xyz.norrenix.globalbuy.commom.user.AppCache;
import xyz.norrenix.globalbuy.http.exception.ApiException;
import xyz.norrenix.globalbuy.ui.activity.login.LoginAndRegisterActivity;
import xyz.norrenix.globalbuy.ui.dialog.WaitDialog;

/**
 * UiController for an activity or a fragment. A fragment's screens are started through the
 * fragment, so their results come back to its onActivityResult. Calls made while the fragment has
 * no activity do nothing.
 */
public class UiControllerImpl implements UiController {

    /**
     * Set only by the activity constructor; null when the controller is built for a fragment.
     */
    private Activity activity;
    /**
     * Set only by the fragment constructor; when non-null it wins over activity both in
     * getActivity and in start.
     */
    private Fragment fragment;
    /**
     * Created lazily by showLoading and reused, so showing twice does not stack dialogs.
     */
    private WaitDialog waitDialog;

    public UiControllerImpl(Activity activity) {
        this.activity = activity;
    }

    public UiControllerImpl(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * For a fragment this is null before attach and after detach; every public method checks that
     * null before touching the screen.
     */
    private Activity getActivity() {
        return fragment != null ? fragment.getActivity() : activity;
    }

    @Override
    public void showToastRes(@StringRes int res) {
        Activity context = getActivity();
        if (context != null) {
            showToast(context.getString(res));
        }
    }

    @Override
    public void showToast(String message) {
        Activity context = getActivity();
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showDefaultLoading() {
        showLoading(null);
    }

    @Override
    public void showLoadingRes(@StringRes int res) {
        // The resource is never resolved, so this behaves exactly like showDefaultLoading.
        showLoading(null);
    }

    /**
     * WaitDialog shows a spinner only, so the message is not displayed.
     */
    @Override
    public void showLoading(String message) {
        Activity context = getActivity();
        // A finishing activity is skipped, since its window is going away and cannot host a new
        // dialog.
        if (context == null || context.isFinishing()) {
            return;
        }
        if (waitDialog == null) {
            waitDialog = new WaitDialog(context);
        }
        // The isShowing guard makes repeated calls a no-op, so one dismissLoading closes the
        // dialog however often it was shown.
        if (!waitDialog.isShowing()) {
            waitDialog.show();
        }
    }

    @Override
    public void dismissLoading() {
        // Does nothing when no dialog was ever created or it is already hidden.
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
    }

    @Override
    public void startActivity(Class<?> activity) {
        startActivity(activity, null);
    }

    @Override
    public void startActivity(Class<?> activity, Bundle bundle) {
        // Passing -1 makes start use plain startActivity, so no result comes back.
        startForResult(activity, -1, bundle);
    }

    @Override
    public void startActivityForResult(Class<?> activity, int requestCode) {
        startActivityForResult(activity, requestCode, null);
    }

    @Override
    public void startActivityForResult(Class<?> activity, int requestCode, Bundle bundle) {
        startForResult(activity, requestCode, bundle);
    }

    @Override
    public void startFragment(Class<?> fragment) {
        startFragment(fragment, null);
    }

    @Override
    public void startFragment(Class<?> fragment, Bundle bundle) {
        startFragmentForResult(fragment, -1, bundle);
    }

    @Override
    public void startFragmentForResult(Class<?> fragment, int requestCode) {
        startFragmentForResult(fragment, requestCode, null);
    }

    @Override
    public void startFragmentForResult(Class<?> fragment, int requestCode, Bundle bundle) {
        Activity context = getActivity();
        if (context != null) {
            Intent intent = new Intent(context, FragmentHolderActivity.class);
            // The Class object goes in as a Serializable extra; FragmentHolderActivity reads it
            // back and instantiates the fragment by its name.
            intent.putExtra(FragmentHolderActivity.EXTRA_FRAGMENT_TYPE, fragment);
            if (bundle != null) {
                // Unlike startForResult, the bundle is kept whole under its own key, so it becomes
                // the fragment's arguments instead of top-level intent extras.
                intent.putExtra(FragmentHolderActivity.EXTRA_FRAGMENT_DATA, bundle);
            }
            start(intent, requestCode);
        }
    }

    @Override
    public void onRequestError(int code, String message) {
        // Wrapping the code in ApiException reuses that class's checks for auth and account
        // errors.
        ApiException error = new ApiException(code, message);
        if (error.isAuthError() || error.isAccountError()) {
            // The cached user is the login state; the login screen restarts MainActivity when
            // opened with IS_LOGOUT.
            AppCache.getInstance().saveUserInfo(null);
            Activity context = getActivity();
            if (context != null) {
                Intent intent = new Intent(context, LoginAndRegisterActivity.class);
                intent.putExtra(LoginAndRegisterActivity.EXTRA_IS_LOGOUT, true);
                // NEW_TASK with CLEAR_TASK removes every activity of the current task, so back
                // cannot return to a screen that needed the login.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                start(intent, -1);
            }
        }
        // The message is shown for every code, auth errors included, unless it is null or empty.
        if (!TextUtils.isEmpty(message)) {
            showToast(message);
        }
    }

    @Override
    public void hideKeyboard() {
        Activity context = getActivity();
        if (context == null) {
            return;
        }
        View focus = context.getCurrentFocus();
        // With no focused view the decor view still gives the window token of the same window.
        View view = focus != null ? focus : context.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void startForResult(Class<?> target, int requestCode, Bundle bundle) {
        Activity context = getActivity();
        if (context != null) {
            Intent intent = new Intent(context, target);
            if (bundle != null) {
                // putExtras copies the bundle's entries as top-level extras, so the target reads
                // them from its intent's extras.
                intent.putExtras(bundle);
            }
            start(intent, requestCode);
        }
    }

    /**
     * A negative request code starts without asking for a result.
     */
    private void start(Intent intent, int requestCode) {
        // Starting through the fragment delivers the result to the fragment's own
        // onActivityResult.
        if (fragment != null) {
            if (requestCode < 0) {
                fragment.startActivity(intent);
            } else {
                fragment.startActivityForResult(intent, requestCode);
            }
        } else if (requestCode < 0) {
            // Reached only when the activity constructor was used, so activity is the host here.
            activity.startActivity(intent);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
