/*
 * Turns taps on the settings rows into screen starts through the shared start helpers, with two
 * rows doing more. The wallet row first asks the server for the Dogecoin wallet and picks the next
 * screen from the answer, keeping the loading dialog up meanwhile. The push switch writes straight
 * to the push receiver's enabled state, which is read once to set its starting position. Logging
 * out sits behind a confirmation dialog and tears down the IM session, the push alias and each
 * cached user record before the login screen opens.
 */
package xyz.norrenix.globalbuy.ui.fragment.personal;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.commom.DialogUtils;
import xyz.norrenix.globalbuy.commom.IMServiceHelper;
import xyz.norrenix.globalbuy.commom.user.AppCache;
import xyz.norrenix.globalbuy.data.Result;
import xyz.norrenix.globalbuy.data.TokenInfo;
import xyz.norrenix.globalbuy.data.response.DogeCoinInfoResp;
import xyz.norrenix.globalbuy.extension.jpush.JPushInternalReceiver;
import xyz.norrenix.globalbuy.http.ApiCallback;
import xyz.norrenix.globalbuy.http.api.DogeCoinApi;
import xyz.norrenix.globalbuy.http.exception.ApiException;
import xyz.norrenix.globalbuy.ui.activity.CourseActivity;
import xyz.norrenix.globalbuy.ui.activity.login.LoginAndRegisterActivity;
import xyz.norrenix.globalbuy.ui.base.BaseMvpFragment;
import xyz.norrenix.globalbuy.ui.fragment.complain.ComplainListFragment;
import xyz.norrenix.globalbuy.ui.fragment.dogcoin.DogeCoinCreateFragment;
import xyz.norrenix.globalbuy.ui.fragment.dogcoin.DogeCoinManageFragment;

/**
 * Settings, opened from the Me tab: the way to the password change, blacklist, complaints,
 * Dogecoin wallet, tutorial, feedback, privacy and about screens; push on or off; and log out,
 * which signs out of the IM and the push alias, clears the signed-in user and opens the login
 * screen in a new task (it brings MainActivity back after logging in).
 */
public class PersonalSettingFragment extends BaseMvpFragment implements View.OnClickListener {

    /**
     * Created in initData, before any tap can reach openDogeCoinWallet.
     */
    private DogeCoinApi dogeCoinApi;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_personal_setting;
    }

    @Override
    protected void initData() {
        dogeCoinApi = new DogeCoinApi();
    }

    @Override
    protected void initView(View view) {
        // Each of these ids must exist in the layout, since findViewById's result is used without
        // a null check.
        int[] ids = {R.id.leftItemIv, R.id.updatePwdTv, R.id.blackListTv, R.id.complainTv, R.id.dogeCoinTv,
                R.id.courseTv, R.id.feedbackTv, R.id.privacyTv, R.id.aboutTv, R.id.logoutTv};
        for (int id : ids) {
            view.findViewById(id).setOnClickListener(this);
        }
        SwitchCompat pushSc = (SwitchCompat) view.findViewById(R.id.pushSc);
        // Set before the listener is attached, so the initial state does not call enablePush or
        // disablePush.
        pushSc.setChecked(!JPushInternalReceiver.isPushDisabled());
        pushSc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    JPushInternalReceiver.enablePush();
                } else {
                    JPushInternalReceiver.disablePush();
                }
            }
        });
    }

    @Override
    protected void loadData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftItemIv:
                finishActivity();
                break;
            case R.id.updatePwdTv:
                startFragment(PersonalUpdateLoginPwdFragment.class);
                break;
            case R.id.blackListTv:
                startFragment(PersonalBlackUserListFragment.class);
                break;
            case R.id.complainTv:
                startFragment(ComplainListFragment.class);
                break;
            case R.id.dogeCoinTv:
                openDogeCoinWallet();
                break;
            case R.id.courseTv:
                startActivity(CourseActivity.class);
                break;
            case R.id.feedbackTv:
                startFragment(PersonalFeedbackFragment.class);
                break;
            case R.id.privacyTv:
                startFragment(PersonalPrivacyFragment.class);
                break;
            case R.id.aboutTv:
                startFragment(PersonalAboutAppFragment.class);
                break;
            case R.id.logoutTv:
                // Only the positive button logs out; cancelling or dismissing the dialog leaves
                // everything as it was.
                DialogUtils.createConfirmDialogWithCallback(getActivity(), "", "您确定退出登录？", new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        if (which == DialogAction.POSITIVE) {
                            logout();
                        }
                    }
                }).show();
                break;
        }
    }

    /**
     * An existing wallet opens its manage screen; error 2 (no wallet yet) opens the create screen.
     */
    private void openDogeCoinWallet() {
        showDefaultLoading();
        dogeCoinApi.getDogeCoinInfo(new ApiCallback<Result<DogeCoinInfoResp>>() {
            @Override
            public void onSuccess(Result<DogeCoinInfoResp> result) {
                dismissLoading();
                Bundle args = new Bundle();
                // The wallet info travels as a Serializable argument, so the manage screen gets it
                // without fetching again.
                args.putSerializable(DogeCoinManageFragment.EXTRA_DOGE_COIN_INFO, result.getData());
                startFragment(DogeCoinManageFragment.class, args);
            }

            @Override
            public void onError(ApiException e) {
                // Code 2 is the only error that leads to a screen; every other code goes to the
                // shared error handling with its message.
                if (e.getCode() == 2) {
                    dismissLoading();
                    startFragment(DogeCoinCreateFragment.class);
                } else {
                    onRequestError(e.getCode(), e.getMessage());
                }
            }
        });
    }

    private void logout() {
        // IM logout and alias unbinding run while the cached token and user are still present.
        new IMServiceHelper().logout();
        JPushInternalReceiver.unbindAlias();
        AppCache cache = AppCache.getInstance();
        // An empty TokenInfo is saved instead of null, while the other records below are set to
        // null.
        cache.saveToken(new TokenInfo());
        cache.saveUserInfo(null);
        cache.saveAuthInfo(null);
        cache.savePersonalUserStatus(null);
        // Clearing the notice counts as well means the next user does not start with this user's
        // badges.
        cache.saveNotifyCount(null);
        Intent intent = new Intent(getActivity(), LoginAndRegisterActivity.class);
        intent.putExtra(LoginAndRegisterActivity.EXTRA_IS_LOGOUT, true);
        // setFlags replaces any earlier flags; NEW_TASK with CLEAR_TASK removes every screen of
        // the current task, this one included.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // This is the fragment's own startActivity(Intent), not the class-based helper, because
        // the intent already carries its flags and extra.
        startActivity(intent);
    }
}
