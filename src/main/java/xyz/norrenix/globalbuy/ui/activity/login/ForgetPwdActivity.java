/*
 * Resets a password by phone: the user picks an area code, requests a verification code, enters
 * the new password twice and submits. The phone number sent for both the code and the reset is the
 * area-code label plus "-" plus the typed number. A shared TextWatcher keeps the confirm button
 * enabled only while all four fields are filled and both passwords have at least six characters.
 * Sending a code starts a self-rescheduling one-second countdown on the send button. The
 * RESPONSE_CODE_3010 and RESPONSE_CODE_3022 errors get their own dialogs, and other errors go to
 * the base handler.
 */
package xyz.norrenix.globalbuy.ui.activity.login;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.commom.DialogUtils;
import xyz.norrenix.globalbuy.commom.ResponseCodes;
import xyz.norrenix.globalbuy.util.CryptoUtil;
import xyz.norrenix.globalbuy.util.StringUtils;
import xyz.norrenix.globalbuy.data.Result;
import xyz.norrenix.globalbuy.data.request.AuthCodeReq;
import xyz.norrenix.globalbuy.data.request.ResetPwdReq;
import xyz.norrenix.globalbuy.http.ApiCallback;
import xyz.norrenix.globalbuy.http.api.UserHttpClient;
import xyz.norrenix.globalbuy.http.exception.ApiException;
import xyz.norrenix.globalbuy.ui.base.BaseActivity;
import xyz.norrenix.globalbuy.ui.widget.EditTextLayout;

/**
 * 忘记密码页面
 */
public class ForgetPwdActivity extends BaseActivity {
    /**
     * Request code that identifies the area-code picker's result in onActivityResult.
     */
    private final static int REQUEST_AREA_CODE = 1001;
    @BindView(R.id.centerItemTv)
    TextView centerItemTv;
    @BindView(R.id.confirmTv)
    TextView confirmTv;
    @BindView(R.id.areaCodeTv)
    TextView areaCodeTv;
    @BindView(R.id.phoneEtL)
    EditTextLayout phoneEtL;
    @BindView(R.id.newPwdEtL)
    EditTextLayout newPwdEtL;
    @BindView(R.id.confirmPwdEtL)
    EditTextLayout confirmPwdEtL;
    @BindView(R.id.authCodeEtL)
    EditTextLayout authCodeEtL;
    @BindView(R.id.actionAuthCodeTv)
    TextView actionAuthCodeTv;
    private UserHttpClient authApi;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget_pwd;
    }

    @Override
    protected void initViews() {
        authApi = new UserHttpClient();
    }

    @Override
    protected void initData() {
        // initInputFilters attaches the watcher, then updateConfirmButton sets the starting button
        // state, which is disabled unless every field already meets the rule.
        centerItemTv.setText(R.string.forget_pwd_title);
        initInputFilters();
        updateConfirmButton();
    }

    @Override
    protected void initListeners() {

    }

    @OnClick({R.id.confirmTv, R.id.areaCodeTv, R.id.actionAuthCodeTv, R.id.leftItemIv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.confirmTv:
                // Passwords are compared after trimming, so " abc123" and "abc123 " count as
                // equal; the length check in updateConfirmButton uses the untrimmed text.
                String passwordStr = newPwdEtL.getText().toString().trim();
                String confirmPwdStr = confirmPwdEtL.getText().toString().trim();
                if (!passwordStr.equals(confirmPwdStr)) {
                    showToastRes(R.string.forget_pwd_toast_pwd_difference);
                } else {
                    // For example, the label "+86" and the phone "13800000000" give
                    // "+86-13800000000".
                    String mobileStr = getAreaPhonePrefix() + phoneEtL.getText().toString().trim();
                    // Only the lower-cased result of CryptoUtil.encrypt is sent; the plain
                    // password is not passed to resetPassword.
                    String encryptPwd = CryptoUtil.encrypt(passwordStr).toLowerCase();
                    String verifyCodeStr = authCodeEtL.getText().toString().trim();
                    resetPassword(mobileStr, encryptPwd, verifyCodeStr);
                }
                break;
            case R.id.areaCodeTv:
                // The picked code comes back through onActivityResult under REQUEST_AREA_CODE.
                startActivityForResult(AreaCodeActivity.class, REQUEST_AREA_CODE);
                break;
            case R.id.actionAuthCodeTv:
                String phoneStr = phoneEtL.getText().toString().trim();
                // An empty phone number shows a hint instead of requesting a code; the watcher
                // never disables this button.
                if (TextUtils.isEmpty(phoneStr)) {
                    showToastRes(R.string.login_auth_code_phone_error_hint);
                } else {
                    sendAuthCode(getAreaPhonePrefix() + phoneStr);
                }
                break;
            case R.id.leftItemIv:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker result changes nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_AREA_CODE:
                    if (data != null) {
                        // Falls back to 86 if the extra is missing, and the label then reads
                        // "+86".
                        setAreaCodeText(data.getIntExtra(AreaCodeActivity.RESULT_AREA_CODE_KEY, 86));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void initInputFilters() {
        phoneEtL.getEditText().setInputType(InputType.TYPE_CLASS_PHONE);
        // Both password fields use StringUtils.createAsciiOnlyFilter with argument 20; the code
        // field uses argument 0.
        newPwdEtL.setFilters(new InputFilter[]{StringUtils.createAsciiOnlyFilter(20)});
        confirmPwdEtL.setFilters(new InputFilter[]{StringUtils.createAsciiOnlyFilter(20)});
        authCodeEtL.setFilters(new InputFilter[]{StringUtils.createAsciiOnlyFilter(0)});
        // One watcher is shared by all four fields, so any edit re-runs updateConfirmButton.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateConfirmButton();
            }
        };
        phoneEtL.addTextWatcher(watcher);
        newPwdEtL.addTextWatcher(watcher);
        confirmPwdEtL.addTextWatcher(watcher);
        authCodeEtL.addTextWatcher(watcher);
    }

    /**
     * The label text is used as shown, including its "+", so the prefix looks like "+852-".
     */
    private String getAreaPhonePrefix() {
        return areaCodeTv.getText().toString() + "-";
    }

    private void setAreaCodeText(int areaCode) {
        areaCodeTv.setText(String.format("%s%s", "+", areaCode));
    }

    /**
     * Reads the raw, untrimmed text, so six spaces pass the length check here. Enabled and
     * disabled states also swap the background drawable.
     */
    private void updateConfirmButton() {
        String phoneStr = phoneEtL.getText().toString();
        String passwordStr = newPwdEtL.getText().toString();
        String confirmPwdStr = confirmPwdEtL.getText().toString();
        String authCodeStr = authCodeEtL.getText().toString();
        if (!TextUtils.isEmpty(phoneStr)
                && !TextUtils.isEmpty(passwordStr)
                && passwordStr.length() >= 6
                && !TextUtils.isEmpty(confirmPwdStr)
                && confirmPwdStr.length() >= 6
                && !TextUtils.isEmpty(authCodeStr)) {
            confirmTv.setBackgroundResource(R.drawable.btn_00c5cd_bg);
            confirmTv.setEnabled(true);
            confirmTv.setClickable(true);
        } else {
            confirmTv.setBackgroundResource(R.drawable.btn_dadada_bg);
            confirmTv.setEnabled(false);
            confirmTv.setClickable(false);
        }
    }

    /**
     * Counts down by posting itself on the button with a one-second delay. Starting from 60, the
     * button is disabled at once; after 1 s it shows "60s" and schedules 59, and so on. The run
     * for 1 calls startCountdown(0), which immediately re-enables the button and sets the retry
     * text, so "1s" is replaced at once and the whole cycle takes about 60 seconds.
     */
    private void startCountdown(final int seconds) {
        if (seconds <= 0) {
            actionAuthCodeTv.setClickable(true);
            actionAuthCodeTv.setEnabled(true);
            actionAuthCodeTv.setTextColor(getResources().getColor(R.color.colorPrimary));
            actionAuthCodeTv.setText(R.string.login_auth_code_again);
        } else {
            actionAuthCodeTv.setEnabled(false);
            actionAuthCodeTv.setClickable(false);
            actionAuthCodeTv.setTextColor(getResources().getColor(R.color.text_999999));
            Runnable countdownTask = new Runnable() {
                @Override
                public void run() {
                    // The field is nulled on unbind, so a task that fires after teardown ends the
                    // chain instead of touching the view.
                    if (actionAuthCodeTv != null) {
                        actionAuthCodeTv.setText(String.format("%ss", seconds));
                        startCountdown(seconds - 1);
                    }
                }
            };
            actionAuthCodeTv.postDelayed(countdownTask, 1000);
        }
    }

    private void sendAuthCode(String mobile) {
        AuthCodeReq req = new AuthCodeReq();
        req.setMobile(mobile);
        // Marks the code request with the flag "pwd".
        req.setFlag("pwd");
        authApi.sendAuthCode(req, new ApiCallback<Result<Object>>() {
            @Override
            public void onSuccess(Result<Object> result) {
                showToastRes(R.string.login_send_auth_code_success);
                // The countdown starts only after the server accepts the request, so a failed send
                // leaves the button usable.
                startCountdown(60);
            }

            @Override
            public void onError(ApiException e) {
                handleError(e.getCode(), e.getMessage());
            }
        });
    }

    private void resetPassword(String mobile, String password, String verifyCode) {
        ResetPwdReq req = new ResetPwdReq();
        req.setMobile(mobile);
        req.setPassword(password);
        req.setVerifyCode(verifyCode);
        // The loading indicator is dismissed on success, or inside handleError's dialog branches.
        showDefaultLoading();
        authApi.resetPassword(req, new ApiCallback<Result<Object>>() {
            @Override
            public void onSuccess(Result<Object> result) {
                dismissLoading();
                // The screen closes with no result set once the reset succeeds.
                finish();
            }

            @Override
            public void onError(ApiException e) {
                handleError(e.getCode(), e.getMessage());
            }
        });
    }

    /**
     * Errors from both requests arrive here. The two dialog branches dismiss loading themselves;
     * other codes go to onRequestError.
     */
    private void handleError(int errorCode, String errorMsg) {
        switch (errorCode) {
            case ResponseCodes.RESPONSE_CODE_3010:
                dismissLoading();
                DialogUtils.createTwoButtonDialog(this, null,
                        getString(R.string.forget_pwd_dialog_phone_no_register_hint),
                        getString(R.string.forget_pwd_dialog_to_register),
                        getString(R.string.forget_pwd_dialog_reset_input), new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                switch (which) {
                                    case POSITIVE:
                                        dialog.dismiss();
                                        // The positive button closes this screen.
                                        finish();
                                        break;
                                    case NEGATIVE:
                                        dialog.dismiss();
                                        // Clearing the fields fires the watcher, which disables
                                        // the confirm button again.
                                        phoneEtL.setText("");
                                        confirmPwdEtL.setText("");
                                        newPwdEtL.setText("");
                                        authCodeEtL.setText("");
                                        break;
                                    default:
                                        dialog.dismiss();
                                        break;
                                }
                            }
                        }).show();
                break;
            case ResponseCodes.RESPONSE_CODE_3022:
                dismissLoading();
                DialogUtils.createSingleButtonDialogWithCallback(this, null,
                        getString(R.string.register_auth_error_hint),
                        new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                switch (which) {
                                    case POSITIVE:
                                        dialog.dismiss();
                                        // Only the code field is cleared, so the user can request
                                        // and enter a new code while the rest of the form is kept.
                                        authCodeEtL.setText("");
                                        break;
                                    default:
                                        dialog.dismiss();
                                        break;
                                }
                            }
                        }).show();
                break;
            default:
                onRequestError(errorCode, errorMsg);
                break;
        }
    }
}
