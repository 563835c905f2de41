/*
 * Runs one screen that switches between a phone-and-password login panel and a register panel
 * (phone, password and SMS code), and also offers Weibo and WeChat sign-in through
 * ThirdPartyLoginHelper. A submit tap passes the trimmed password through CryptoUtil.digest and
 * lowercases it. It joins the chosen area code and the number into one account string, then starts
 * a chain of UserHttpClient callbacks: log in or register, save the token in AppCache, fetch or
 * create the user record, then log in to or register with the IM service through IMServiceHelper.
 * Each step starts the next one from its success callback. Once the IM step is reached, every IM
 * result other than its two retry codes ends in finishLogin. currentMode is the shared state that
 * decides which panel's fields are read, checked and submitted.
 */
package xyz.norrenix.globalbuy.ui.activity.login;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.im.api.BasicCallback;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.gyf.barlibrary.ImmersionBar;

import java.io.File;

import xyz.norrenix.globalbuy.AppApplication;
import xyz.norrenix.globalbuy.GlideUtils;
import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.commom.AnalyticsEvents;
import xyz.norrenix.globalbuy.commom.DialogUtils;
import xyz.norrenix.globalbuy.commom.IMServiceHelper;
import xyz.norrenix.globalbuy.commom.ResponseCodes;
import xyz.norrenix.globalbuy.commom.TLog;
import xyz.norrenix.globalbuy.commom.ThirdPartyLoginHelper;
import xyz.norrenix.globalbuy.commom.user.AppCache;
import xyz.norrenix.globalbuy.model.Blank;
import xyz.norrenix.globalbuy.util.BitmapUtils;
import xyz.norrenix.globalbuy.util.CryptoUtil;
import xyz.norrenix.globalbuy.util.ScreenUtils;
import xyz.norrenix.globalbuy.util.StringUtils;
import xyz.norrenix.globalbuy.data.Result;
import xyz.norrenix.globalbuy.data.TokenInfo;
import xyz.norrenix.globalbuy.data.UserInfo;
import xyz.norrenix.globalbuy.data.request.AddUserReq;
import xyz.norrenix.globalbuy.data.request.AuthCodeReq;
import xyz.norrenix.globalbuy.data.request.LoginReq;
import xyz.norrenix.globalbuy.data.request.RegisterReq;
import xyz.norrenix.globalbuy.http.ApiCallback;
import xyz.norrenix.globalbuy.http.api.UserHttpClient;
import xyz.norrenix.globalbuy.http.exception.ApiException;
import xyz.norrenix.globalbuy.ui.activity.AgreementActivity;
import xyz.norrenix.globalbuy.ui.activity.MainActivity;
import xyz.norrenix.globalbuy.ui.base.BaseActivity;
import xyz.norrenix.globalbuy.ui.widget.EditTextLayout;

/**
 * 登录注册页(含第三方登录)
 *
 */
public class LoginAndRegisterActivity extends BaseActivity {
    /**
     * Boolean intent extra, read once in initViews into isLogout. When it is true, finishLogin
     * opens MainActivity before this screen closes.
     */
    public static final String EXTRA_IS_LOGOUT = "IS_LOGOUT";
    /**
     * Values of currentMode. They pick which panel's fields updateSubmitButton checks and which
     * request the submit button sends.
     */
    private static final int MODE_LOGIN = 1;
    private static final int MODE_REGISTER = 2;
    /**
     * Request codes for AreaCodeActivity. onActivityResult uses them to decide which panel's
     * area-code label gets the returned code.
     */
    private static final int REQUEST_LOGIN_AREA_CODE = 1001;
    private static final int REQUEST_REGISTER_AREA_CODE = 1002;

    @BindView(R.id.logoIv)
    ImageView logoIv;
    @BindView(R.id.closeIv)
    ImageView closeIv;
    @BindView(R.id.loginTv)
    TextView loginTv;
    @BindView(R.id.registerTv)
    TextView registerTv;
    /**
     * Login panel container. switchMode slides it and registerRl sideways by animating their x
     * property.
     */
    @BindView(R.id.loginRl)
    RelativeLayout loginRl;
    @BindView(R.id.loginAreaCodeTv)
    TextView loginAreaCodeTv;
    @BindView(R.id.loginAccountEtl)
    EditTextLayout loginAccountEtl;
    @BindView(R.id.loginPwdEtl)
    EditTextLayout loginPwdEtl;
    @BindView(R.id.forgetPwdTv)
    TextView forgetPwdTv;
    @BindView(R.id.registerRl)
    RelativeLayout registerRl;
    /**
     * Holds text such as "+44". getRegisterAreaPrefix reads it back, so whatever text is shown
     * here becomes part of the submitted number.
     */
    @BindView(R.id.registerAreaCodeTv)
    TextView registerAreaCodeTv;
    @BindView(R.id.registerAccountEtl)
    EditTextLayout registerAccountEtl;
    @BindView(R.id.registerPwdEtl)
    EditTextLayout registerPwdEtl;
    @BindView(R.id.registerAuthEtl)
    EditTextLayout registerAuthEtl;
    /**
     * Send-code button. startAuthCountdown disables it while showing the remaining seconds and
     * enables it again at zero.
     */
    @BindView(R.id.registerActionAuthCodeTv)
    TextView registerActionAuthCodeTv;
    /**
     * Single submit button shared by both modes. updateModeViews sets its label, and
     * updateSubmitButton sets its background and enabled state.
     */
    @BindView(R.id.loginAndRegisterTv)
    TextView loginAndRegisterTv;
    @BindView(R.id.tcLl)
    LinearLayout tcLl;
    @BindView(R.id.otherLoginLl)
    LinearLayout otherLoginLl;
    @BindView(R.id.wxLoginIv)
    ImageView wxLoginIv;
    @BindView(R.id.wbLoginIv)
    ImageView wbLoginIv;

    /**
     * Starts in login mode. It changes only through the tab taps and the register option in the
     * dialog for RESPONSE_CODE_3005. The shared TextWatcher reads it on every edit.
     */
    private int currentMode = MODE_LOGIN;
    /**
     * Created on the first third-party tap, so onActivityResult and onDestroy must check it for
     * null on screens where it was never used.
     */
    private ThirdPartyLoginHelper thirdPartyLoginHelper;
    private UserHttpClient accountApi;
    private IMServiceHelper imHelper;
    /**
     * Copied from EXTRA_IS_LOGOUT, defaulting to false when the extra is absent.
     */
    private boolean isLogout = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_and_register;
    }

    @Override
    protected boolean shouldInitImmersionBar(ImmersionBar mImmersionBar) {
        mImmersionBar.fitsSystemWindows(true).statusBarColor(R.color.white).statusBarDarkFont(true);
        return true;
    }

    @Override
    protected void initViews() {
        // These two instances are shared by every callback chain below. Every request and IM call
        // made from this screen goes through them.
        accountApi = new UserHttpClient();
        imHelper = new IMServiceHelper();
        isLogout = getIntent().getBooleanExtra(EXTRA_IS_LOGOUT, false);
    }

    @Override
    protected void initData() {
        // Fields get their input types, filters and watchers first. updateSubmitButton then runs
        // once so the button starts in the disabled style unless the fields already pass its
        // checks.
        setupInputs();
        updateSubmitButton(currentMode);
        fillSavedAccount();
    }

    @Override
    protected void initListeners() {

    }

    /**
     * Single click handler for every bound control, dispatched by view id.
     */
    @OnClick({R.id.forgetPwdTv, R.id.loginTv, R.id.registerTv, R.id.loginAreaCodeTv, R.id.closeIv, R
            .id.loginAndRegisterTv, R.id.registerActionAuthCodeTv, R.id.tcLl, R.id.registerAreaCodeTv, R.id.wbLoginIv,
            R.id.wxLoginIv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.closeIv:
                finish();
                break;
            case R.id.loginTv:
                // Sets the mode before switchMode, because the watcher and the submit branch read
                // currentMode and not the visible panel.
                currentMode = MODE_LOGIN;
                switchMode(currentMode);
                break;
            case R.id.registerTv:
                currentMode = MODE_REGISTER;
                switchMode(currentMode);
                break;
            case R.id.forgetPwdTv:
                startActivity(ForgetPwdActivity.class);
                break;
            case R.id.loginAreaCodeTv:
                startActivityForResult(AreaCodeActivity.class, REQUEST_LOGIN_AREA_CODE);
                break;
            // Reads whichever panel currentMode names. For example, area label "+44" and number "
            // 12345 " give account "+44-12345". The password goes through CryptoUtil.digest and
            // then lowercase before it is sent.
            case R.id.loginAndRegisterTv:
                switch (currentMode) {
                    case MODE_LOGIN:
                        doLogin(getLoginAreaPrefix() + loginAccountEtl.getText().toString().trim(),
                                CryptoUtil.digest(loginPwdEtl.getText().toString().trim()).toLowerCase());
                        break;
                    case MODE_REGISTER:
                        doRegister(getRegisterAreaPrefix() + registerAccountEtl.getText().toString().trim(),
                                CryptoUtil.digest(registerPwdEtl.getText().toString().trim()).toLowerCase(),
                                registerAuthEtl.getText().toString().trim());
                        break;
                }
                break;
            case R.id.registerActionAuthCodeTv:
                // Sending a code needs a non-empty number. Only emptiness is checked here, and the
                // area prefix is added afterwards, as in registration.
                String phone = registerAccountEtl.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    showToastRes(R.string.login_auth_code_phone_error_hint);
                } else {
                    sendAuthCode(getRegisterAreaPrefix() + phone);
                }
                break;
            case R.id.tcLl:
                Bundle bundle = new Bundle();
                // AgreementActivity receives the fixed agreement key "UserRegister" under the
                // extra "AGREEMENT_CODE".
                bundle.putString("AGREEMENT_CODE", "UserRegister");
                startActivity(AgreementActivity.class, bundle);
                break;
            case R.id.registerAreaCodeTv:
                startActivityForResult(AreaCodeActivity.class, REQUEST_REGISTER_AREA_CODE);
                break;
            case R.id.wbLoginIv:
                // The platform int passed on is 0 for the Weibo icon and 1 for the WeChat icon.
                // thirdPartyLogin maps 0 to "weibo" and any other value to "wechat".
                thirdPartyLogin(0);
                break;
            case R.id.wxLoginIv:
                thirdPartyLogin(1);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the third-party helper first, whatever the request code, so
        // sign-in results reach it before the area-code handling below.
        if (thirdPartyLoginHelper != null) {
            thirdPartyLoginHelper.onActivityResult(requestCode, resultCode, data);
        }
        if (resultCode == RESULT_OK) {
            // Falls back to 86 when the result carries no intent or no RESULT_AREA_CODE extra.
            // Cancelled results leave both labels unchanged.
            int areaCode = 86;
            if (data != null) {
                areaCode = data.getIntExtra("RESULT_AREA_CODE", 86);
            }
            switch (requestCode) {
                case REQUEST_LOGIN_AREA_CODE:
                    setLoginAreaCode(areaCode);
                    break;
                case REQUEST_REGISTER_AREA_CODE:
                    setRegisterAreaCode(areaCode);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the third-party helper only if a third-party login was started on this screen.
        if (thirdPartyLoginHelper != null) {
            thirdPartyLoginHelper.release();
        }
    }

    private void setupInputs() {
        // Account fields get the phone keyboard. The password and auth-code fields get filters
        // from StringUtils.createAsciiOnlyFilter, with argument 20 for passwords and 0 for the
        // code.
        loginAccountEtl.getEditText().setInputType(InputType.TYPE_CLASS_PHONE);
        loginPwdEtl.setFilters(new InputFilter[]{StringUtils.createAsciiOnlyFilter(20)});
        registerAccountEtl.getEditText().setInputType(InputType.TYPE_CLASS_PHONE);
        registerPwdEtl.setFilters(new InputFilter[]{StringUtils.createAsciiOnlyFilter(20)});
        registerAuthEtl.setFilters(new InputFilter[]{StringUtils.createAsciiOnlyFilter(0)});
        // One watcher is shared by all five fields. Any edit re-runs updateSubmitButton for the
        // current mode, even an edit in the hidden panel's fields.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitButton(currentMode);
            }
        };
        loginAccountEtl.addTextWatcher(textWatcher);
        loginPwdEtl.addTextWatcher(textWatcher);
        registerAccountEtl.addTextWatcher(textWatcher);
        registerPwdEtl.addTextWatcher(textWatcher);
        registerAuthEtl.addTextWatcher(textWatcher);
    }

    /**
     * Slides the two panels across the screen together over 500 ms. With a screen width of 1080,
     * login mode moves loginRl from x -1080 to 0 and registerRl from 0 to 1080. Register mode runs
     * the reverse.
     */
    private void switchMode(int mode) {
        ObjectAnimator loginAnimator = null;
        ObjectAnimator registerAnimator = null;
        int screenWidth = ScreenUtils.getScreenWidth(this);
        switch (mode) {
            case MODE_LOGIN:
                loginAnimator = ObjectAnimator.ofFloat(loginRl, "x", -screenWidth, 0);
                registerAnimator = ObjectAnimator.ofFloat(registerRl, "x", 0, screenWidth);
                break;
            case MODE_REGISTER:
                loginAnimator = ObjectAnimator.ofFloat(loginRl, "x", 0, -screenWidth);
                registerAnimator = ObjectAnimator.ofFloat(registerRl, "x", screenWidth, 0);
                break;
            default:
                break;
        }
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(500);
        animatorSet.playTogether(loginAnimator, registerAnimator);
        animatorSet.start();
        // The tab labels, footer, third-party row and button state change at once, while the slide
        // animation is still running.
        updateModeViews(mode);
        // Made visible on every switch. Its starting visibility comes from the layout, so this is
        // what lets the register panel show after a switch.
        registerRl.setVisibility(View.VISIBLE);
    }

    /**
     * In login mode it shows the register tab, forgot-password link and third-party row and hides
     * the terms row. In register mode it does the reverse. It then relabels the shared button and
     * re-checks it.
     */
    private void updateModeViews(int mode) {
        switch (mode) {
            case MODE_LOGIN:
                registerTv.setVisibility(View.VISIBLE);
                loginTv.setVisibility(View.GONE);

                // 登录页忘记密码显示
                forgetPwdTv.setVisibility(View.VISIBLE);
                // 注册页底部条款隐藏
                tcLl.setVisibility(View.GONE);
                // 第三方登录显示
                otherLoginLl.setVisibility(View.VISIBLE);
                // 登录按钮显示规则
                loginAndRegisterTv.setText(R.string.login_login);
                updateSubmitButton(mode);
                break;
            case MODE_REGISTER:
                registerTv.setVisibility(View.GONE);
                // 登录页忘记密码隐藏
                forgetPwdTv.setVisibility(View.GONE);
                loginTv.setVisibility(View.VISIBLE);

                tcLl.setVisibility(View.VISIBLE);
                otherLoginLl.setVisibility(View.GONE);
                loginAndRegisterTv.setText(R.string.login_register);
                updateSubmitButton(mode);
                break;
            default:
                break;
        }
    }

    /**
     * The button is enabled only when the current mode's account is non-empty and its password has
     * at least 6 characters. Register mode also needs a non-empty code. For example, account
     * "12345" with password "abc12" (5 chars) stays grey, and "abc123" turns it on.
     */
    private void updateSubmitButton(int mode) {
        boolean enabled = false;
        switch (mode) {
            case MODE_LOGIN:
                String loginAccount = loginAccountEtl.getText().toString();
                String loginPwd = loginPwdEtl.getText().toString();
                if (!TextUtils.isEmpty(loginAccount) && !TextUtils.isEmpty(loginPwd) && loginPwd.length() >= 6) {
                    enabled = true;
                }
                break;
            case MODE_REGISTER:
                String regAccount = registerAccountEtl.getText().toString();
                String regPwd = registerPwdEtl.getText().toString();
                String regAuth = registerAuthEtl.getText().toString();
                if (!TextUtils.isEmpty(regAccount) && !TextUtils.isEmpty(regPwd) && regPwd.length() >= 6
                        && !TextUtils.isEmpty(regAuth)) {
                    enabled = true;
                }
                break;
            default:
                break;
        }
        if (enabled) {
            // Both the enabled and clickable flags change together with the background, so the
            // grey style and the blocked click always match.
            loginAndRegisterTv.setBackgroundResource(R.drawable.btn_00c5cd_bg);
            loginAndRegisterTv.setEnabled(true);
            loginAndRegisterTv.setClickable(true);
        } else {
            loginAndRegisterTv.setBackgroundResource(R.drawable.btn_dadada_bg);
            loginAndRegisterTv.setEnabled(false);
            loginAndRegisterTv.setClickable(false);
        }
    }

    /**
     * Restores the cached phone into the login panel. "+44-12345" becomes "44-12345", then it is
     * split into area code 44 and account 12345. A value without "-" gives one part and sets
     * nothing. If the area part is not an integer, the whole value, with "+" removed, goes into
     * the account field.
     */
    private void fillSavedAccount() {
        String phone = AppCache.getInstance().getPhone();
        if (!TextUtils.isEmpty(phone)) {
            try {
                phone = phone.replace("+", "");
                String[] parts = phone.split("-");
                if (parts.length > 1) {
                    setLoginAreaCode(Integer.valueOf(parts[0]));
                    loginAccountEtl.setText(parts[1]);
                }
            } catch (Exception e) {
                e.printStackTrace();
                loginAccountEtl.setText(phone);
            }
        }
    }

    /**
     * Counts down one second per step by posting itself to the button. Calling it with 60 disables
     * the button at once. After 1 s it shows "60s" and calls itself with 59, and so on. The step
     * after "1s" calls it with 0, which re-enables the button with the retry label about 60 s
     * after the start.
     */
    private void startAuthCountdown(final int seconds) {
        if (seconds <= 0) {
            registerActionAuthCodeTv.setClickable(true);
            registerActionAuthCodeTv.setEnabled(true);
            registerActionAuthCodeTv.setTextColor(getResources().getColor(R.color.colorPrimary));
            registerActionAuthCodeTv.setText(R.string.login_auth_code_again);
        } else {
            registerActionAuthCodeTv.setEnabled(false);
            registerActionAuthCodeTv.setClickable(false);
            registerActionAuthCodeTv.setTextColor(getResources().getColor(R.color.text_999999));
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // The null check ends the chain once the bound view field is null, so no later
                    // step touches a cleared view.
                    if (registerActionAuthCodeTv != null) {
                        registerActionAuthCodeTv.setText(String.format("%ss", seconds));
                        startAuthCountdown(seconds - 1);
                    }
                }
            };
            registerActionAuthCodeTv.postDelayed(runnable, 1000);
        }
    }

    /**
     * Builds the account prefix from the label text plus "-", for example "+44" gives "+44-". This
     * is the same form fillSavedAccount splits apart.
     */
    private String getLoginAreaPrefix() {
        return loginAreaCodeTv.getText().toString() + "-";
    }

    /**
     * Writes "+" before the code, for example 44 shows "+44". The prefix getters read this text
     * back.
     */
    private void setLoginAreaCode(int areaCode) {
        loginAreaCodeTv.setText(String.format("%s%s", "+", areaCode));
    }

    private String getRegisterAreaPrefix() {
        return registerAreaCodeTv.getText().toString() + "-";
    }

    private void setRegisterAreaCode(int areaCode) {
        registerAreaCodeTv.setText(String.format("%s%s", "+", areaCode));
    }

    /**
     * Digests the password of the panel that currentMode names and logs in with the given account
     * through doLogin.
     */
    private void loginWithAccount(String account) {
        doLogin(account, currentMode == MODE_REGISTER ? CryptoUtil.digest(registerPwdEtl.getText().toString().trim()).toLowerCase() : CryptoUtil.digest(loginPwdEtl.getText().toString().trim()).toLowerCase());
    }

    /**
     * First step of the login chain. The loading dialog shown here stays up through the token,
     * user-info and IM steps until a terminal branch dismisses it.
     */
    private void doLogin(final String account, final String password) {
        showDefaultLoading();
        LoginReq request = new LoginReq();
        request.setAccount(account);
        request.setPassword(password);
        accountApi.login(request, new ApiCallback<Result<TokenInfo>>() {
            @Override
            public void onSuccess(Result<TokenInfo> result) {
                TokenInfo token = result.getData();
                // A successful response without token data ends the chain with a generic error
                // toast. No user-info call is made.
                if (token != null) {
                    AppCache.getInstance().saveToken(token);
                    // The token is saved before fetchUserInfo runs, and getUserInfo is called
                    // without any account argument.
                    fetchUserInfo();
                } else {
                    dismissLoading();
                    showToast("系统错误，请稍后再试！");
                }
            }

            @Override
            public void onError(ApiException e) {
                // Login failures go through handleLoginError, which dismisses the loading dialog
                // and maps some codes to dialogs.
                handleLoginError(e.getCode(), e.getMessage());
            }
        });
    }

    /**
     * Second step of password login. It caches the returned user and continues to the IM login
     * without an avatar upload.
     */
    private void fetchUserInfo() {
        accountApi.getUserInfo(new ApiCallback<Result<UserInfo>>() {
            @Override
            public void onSuccess(Result<UserInfo> data) {
                UserInfo userInfo = data.getData();
                if (userInfo != null) {
                    AppCache.getInstance().saveUserInfo(userInfo);
                    loginIm(userInfo, false);
                } else {
                    dismissLoading();
                    showToastRes(R.string.login_error_login_fail);
                }
            }

            @Override
            public void onError(ApiException e) {
                // Error code 2 switches to creating the user record. The number is rebuilt from
                // the login panel's area label and field, in the same form doLogin used.
                if (e.getCode() == 2) {
                    String phone = getLoginAreaPrefix() + loginAccountEtl.getText().toString().trim();
                    addUserAccount(phone);
                } else {
                    handleLoginError(e.getCode(), e.getMessage());
                }
            }
        });
    }

    /**
     * Logs in to the IM service with the user's id. ERROR_CODE_801003 turns into an IM
     * registration. Success with uploadAvatar set first sends the user's image as the IM avatar.
     * Every other code still ends in finishLogin, so an IM failure does not block the app login.
     */
    private void loginIm(final UserInfo user, final boolean uploadAvatar) {
        final String username = user.getId();
        imHelper.login(username, new IMServiceHelper.IMCallback() {
            @Override
            public void onResult(int type, int code, String message, Object data) {
                TLog.debugTagged("IMServiceHelper", "loginIM==>code:" + code + "||message:" + message);
                if (code == IMServiceHelper.ERROR_CODE_801003) {
                    registerIm(user);
                } else if (code == IMServiceHelper.CODE_SUCCESS) {
                    // uploadAvatar is true only when registerIm has just created the IM account,
                    // so the avatar is sent once, right after that registration.
                    if (uploadAvatar) {
                        if (!TextUtils.isEmpty(user.getImage())) {
                            // Glide loads the image URL as a Bitmap, and BitmapUtils.saveBitmap
                            // writes it to a file. The file path is what imHelper.updateAvatar
                            // needs.
                            GlideUtils.getRequestManager(LoginAndRegisterActivity.this).asBitmap().load(user.getImage())
                                    .into(new SimpleTarget<Bitmap>() {

                                        @Override
                                        public void onResourceReady(@NonNull Bitmap resource,
                                                @Nullable Transition<? super Bitmap> transition) {
                                            String avatarPath = BitmapUtils.saveBitmap(LoginAndRegisterActivity.this,
                                                    resource);
                                            TLog.debugTagged("IMServiceHelper", "filePath:" + avatarPath);
                                            imHelper.updateAvatar(new File(avatarPath), new BasicCallback() {
                                                @Override
                                                public void gotResult(int i, String s) {
                                                    // A non-zero result shows a toast only. Dismissing
                                                    // the dialog and finishing the login happen either
                                                    // way.
                                                    if (i != 0) {
                                                        showToast("上传聊天头像失败");
                                                    }
                                                    dismissLoading();
                                                    finishLogin();
                                                }
                                            });

                                        }

                                        @Override
                                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                            showToast("上传聊天头像失败");
                                            dismissLoading();
                                            finishLogin();
                                        }
                                    });
                        } else {
                            dismissLoading();
                            finishLogin();
                        }
                    } else {
                        dismissLoading();
                        finishLogin();
                    }
                } else {
                    dismissLoading();
                    finishLogin();
                }
            }
        });
    }

    /**
     * Registers the IM account with the user's id and name. ERROR_CODE_898001 falls back to a
     * plain IM login. Success logs in and uploads the avatar. Any other code finishes the login
     * without IM.
     */
    private void registerIm(final UserInfo user) {
        String username = user.getId();
        String nickname = user.getName();
        imHelper.register(username, nickname, new IMServiceHelper.IMCallback() {
            @Override
            public void onResult(int type, int code, String message, Object data) {
                TLog.debugTagged("IMServiceHelper", "registerIM==>code:" + code + "||message:" + message);
                if (code == IMServiceHelper.ERROR_CODE_898001) {
                    loginIm(user, false);
                } else if (code == IMServiceHelper.CODE_SUCCESS) {
                    loginIm(user, true);
                } else {
                    dismissLoading();
                    finishLogin();
                }
            }
        });
    }

    /**
     * First step of the register chain. The password arrives already digested, and the same value
     * is reused for the login that follows.
     */
    private void doRegister(final String mobile, final String password, String authCode) {
        showDefaultLoading();
        RegisterReq request = new RegisterReq();
        request.setMobile(mobile);
        request.setPassword(password);
        request.setVerifyCode(authCode);
        accountApi.register(request, new ApiCallback<Result<Object>>() {
            @Override
            public void onSuccess(Result<Object> data) {
                // Registration returns nothing this screen uses, so success goes straight to
                // logging in with the same account and digested password.
                loginAfterRegister(mobile, password);
            }

            @Override
            public void onError(ApiException e) {
                handleLoginError(e.getCode(), e.getMessage());
            }
        });
    }

    /**
     * Works like doLogin but shows no new loading dialog, because doRegister's dialog is still up.
     * On success it creates the user record rather than fetching it.
     */
    private void loginAfterRegister(final String account, final String password) {
        LoginReq request = new LoginReq();
        request.setAccount(account);
        request.setPassword(password);
        accountApi.login(request, new ApiCallback<Result<TokenInfo>>() {
            @Override
            public void onSuccess(Result<TokenInfo> result) {
                TokenInfo token = result.getData();
                if (token != null) {
                    AppCache.getInstance().saveToken(token);
                    addUserAccount(account);
                } else {
                    dismissLoading();
                    showToast("系统错误，请稍后再试！");
                }
            }

            @Override
            public void onError(ApiException e) {
                handleLoginError(e.getCode(), e.getMessage());
            }
        });
    }

    /**
     * Creates the user record for a phone account, caches it and registers it with IM. That leads
     * to loginIm with avatar upload and then finishLogin.
     */
    private void addUserAccount(String mobile) {
        AddUserReq request = new AddUserReq();
        request.setMobile(mobile);
        accountApi.addUser(request, new ApiCallback<Result<UserInfo>>() {
            @Override
            public void onSuccess(Result<UserInfo> data) {
                UserInfo userInfo = data.getData();
                // The register event is recorded as soon as the call succeeds, before the returned
                // user data is checked for null.
                AnalyticsEvents.recordEvent("register", "注册成功数");
                if (userInfo != null) {
                    AppCache.getInstance().saveUserInfo(userInfo);
                    registerIm(userInfo);
                } else {
                    dismissLoading();
                    showToast("系统错误，请稍后再试！");
                }
            }

            @Override
            public void onError(ApiException e) {
                // Errors here go to the inherited onRequestError directly, not through
                // handleLoginError's dialog mapping.
                onRequestError(e.getCode(), e.getMessage());
            }
        });
    }


    /**
     * Sends the "register" flag with the full prefixed number. On success it starts the 60-second
     * lock on the send button. No loading dialog is shown for this call.
     */
    private void sendAuthCode(String mobile) {
        AuthCodeReq request = new AuthCodeReq();
        request.setMobile(mobile);
        request.setFlag("register");
        accountApi.sendAuthCode(request, new ApiCallback<Result<Object>>() {
            @Override
            public void onSuccess(Result<Object> data) {
                showToastRes(R.string.login_send_auth_code_success);
                startAuthCountdown(60);
            }

            @Override
            public void onError(ApiException e) {
                handleLoginError(e.getCode(), e.getMessage());
            }
        });
    }

    /**
     * Starts platform sign-in through the helper. The helper's result reaches it through
     * onActivityResult. On success the returned tokens are cached as a new TokenInfo before any
     * user call, the same as after a password login.
     */
    private void thirdPartyLogin(final int platform) {
        if (thirdPartyLoginHelper == null) {
            thirdPartyLoginHelper = new ThirdPartyLoginHelper(this);
        }
        showDefaultLoading();
        thirdPartyLoginHelper.login(platform, new ThirdPartyLoginHelper.LoginListener() {
            @Override
            public void onSuccess(String accessToken, String refreshToken, int userId, String userName) {
                // 缓存第三方登录的token
                TokenInfo token = new TokenInfo();
                token.setAccessToken(accessToken);
                token.setRefreshToken(refreshToken);
                AppCache.getInstance().saveToken(token);

                // Only userId values 0 and 1 lead anywhere. 0 fetches the existing user, and 1
                // creates one with the platform type. Any other value makes no further call.
                if (userId == 0) {
                    fetchUserInfoAfterOauth();
                } else if (userId == 1) {
                    // 0 为微博，其余为微信
                    if (platform == 0) {
                        // userName from the helper is passed as the mobile field of the add-user
                        // request.
                        addOauthUser(userName, "weibo");
                    } else {
                        addOauthUser(userName, "wechat");
                    }
                }
            }

            @Override
            public void onFailure(int platform, String error) {
                dismissLoading();
                showToast(error);
            }

            @Override
            public void onCancel() {
                dismissLoading();
                showToast("已取消授权!");
            }
        });
    }

    /**
     * The same steps as fetchUserInfo, without the code-2 fallback. Every error goes to
     * onRequestError.
     */
    private void fetchUserInfoAfterOauth() {
        accountApi.getUserInfo(new ApiCallback<Result<UserInfo>>() {
            @Override
            public void onSuccess(Result<UserInfo> data) {
                UserInfo userInfo = data.getData();
                if (userInfo != null) {
                    AppCache.getInstance().saveUserInfo(userInfo);
                    loginIm(userInfo, false);
                } else {
                    dismissLoading();
                    showToastRes(R.string.login_error_login_fail);
                }
            }

            @Override
            public void onError(ApiException e) {
                onRequestError(e.getCode(), e.getMessage());
            }
        });
    }

    /**
     * Creates a user for a third-party sign-in by sending the oauthType "weibo" or "wechat". It
     * then follows the same cache and IM registration path as addUserAccount.
     */
    private void addOauthUser(String mobile, String oauthType) {
        AddUserReq request = new AddUserReq();
        request.setMobile(mobile);
        request.setOauthType(oauthType);
        accountApi.addUser(request, new ApiCallback<Result<UserInfo>>() {
            @Override
            public void onSuccess(Result<UserInfo> data) {
                UserInfo userInfo = data.getData();
                AnalyticsEvents.recordEvent("register", "注册成功数");
                if (userInfo != null) {
                    AppCache.getInstance().saveUserInfo(userInfo);
                    registerIm(userInfo);
                } else {
                    dismissLoading();
                    showToast("系统错误，请稍后再试！");
                }
            }

            @Override
            public void onError(ApiException e) {
                onRequestError(e.getCode(), e.getMessage());
            }
        });
    }

    /**
     * Common exit of every login path that reaches the IM step. MainActivity is opened only when
     * the screen was started with EXTRA_IS_LOGOUT true. A Blank event is posted on the app event
     * bus before this activity finishes.
     */
    private void finishLogin() {
        if(isLogout){
            startActivity(new Intent(this, MainActivity.class));
        }
        AppApplication.getInstance().getEventBus().post(new Blank());
        finish();
    }

    /**
     * Always dismisses the loading dialog first. Three codes get dialogs with follow-up actions,
     * and every other code falls through to onRequestError.
     */
    private void handleLoginError(int code, String message) {
        dismissLoading();
        switch (code) {
            // The positive button of this dialog switches to register mode. The negative button
            // clears both login fields, and any other action only closes it.
            case ResponseCodes.RESPONSE_CODE_3005:
                DialogUtils.createTwoButtonDialog(this,
                        null,
                        getString(R.string.login_error_account_no_register_hint),
                        getString(R.string.login_to_register_hint),
                        getString(R.string.login_dialog_i_know),
                        new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                switch (which) {
                                    case POSITIVE:
                                        dialog.dismiss();
                                        currentMode = MODE_REGISTER;
                                        switchMode(currentMode);
                                        break;
                                    case NEGATIVE:
                                        dialog.dismiss();
                                        loginAccountEtl.setText("");
                                        loginPwdEtl.setText("");
                                        break;
                                    default:
                                        dialog.dismiss();
                                        break;
                                }
                            }
                        }).show();
                break;
            // The positive button opens ForgetPwdActivity. The negative button clears only the
            // login password and keeps the account.
            case ResponseCodes.RESPONSE_CODE_3006:
                DialogUtils.createTwoButtonDialog(this,
                        null,
                        getString(R.string.login_login_error_pwd_error_hint),
                        getString(R.string.login_dialog_forget_pwd),
                        getString(R.string.login_dialog_reset_input),
                        new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                switch (which) {
                                    case POSITIVE:
                                        dialog.dismiss();
                                        // 跳转到忘记密码页面
                                        startActivity(ForgetPwdActivity.class);
                                        break;
                                    case NEGATIVE:
                                        dialog.dismiss();
                                        // 清空密码输入框
                                        loginPwdEtl.setText("");
                                        break;
                                    default:
                                        dialog.dismiss();
                                        break;
                                }
                            }
                        }).show();
                break;
            // Single-button dialog whose positive action clears the auth-code field, so the user
            // has to enter a new code.
            case ResponseCodes.RESPONSE_CODE_3022:
                DialogUtils.createSingleButtonDialogWithCallback(this,
                        null,
                        getString(R.string.register_auth_error_hint),
                        new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                switch (which) {
                                    case POSITIVE:
                                        dialog.dismiss();
                                        registerAuthEtl.setText("");
                                        break;
                                    default:
                                        dialog.dismiss();
                                        break;
                                }
                            }
                        }).show();
                break;
            default:
                // Every code not handled above goes to the inherited onRequestError with the
                // server message.
                onRequestError(code, message);
                break;
        }
    }

}
