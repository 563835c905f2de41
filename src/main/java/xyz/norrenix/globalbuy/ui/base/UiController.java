package xyz.norrenix.globalbuy.ui.base;

import android.os.Bundle;
import android.support.annotation.StringRes;

/**
 * The screen actions shared by activities, fragments and dialogs: toasts, the loading dialog,
 * request errors, the soft keyboard and starting other screens. A fragment class is started inside
 * FragmentHolderActivity with the given bundle as its arguments.
 */
public interface UiController {

    void showToastRes(@StringRes int res);

    void showToast(String message);

    void showDefaultLoading();

    void showLoadingRes(@StringRes int res);

    void showLoading(String message);

    void dismissLoading();

    void startActivity(Class<?> activity);

    void startActivity(Class<?> activity, Bundle bundle);

    void startActivityForResult(Class<?> activity, int requestCode);

    void startActivityForResult(Class<?> activity, int requestCode, Bundle bundle);

    void startFragment(Class<?> fragment);

    void startFragment(Class<?> fragment, Bundle bundle);

    void startFragmentForResult(Class<?> fragment, int requestCode);

    void startFragmentForResult(Class<?> fragment, int requestCode, Bundle bundle);

    /**
     * Expired, invalid, disabled or frozen accounts (codes 3001 to 3004) end the login and open
     * the login screen; any other code only shows the message.
     */
    void onRequestError(int code, String message);

    void hideKeyboard();
}
