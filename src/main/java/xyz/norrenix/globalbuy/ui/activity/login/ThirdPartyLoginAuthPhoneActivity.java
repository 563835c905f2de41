/*
 * Verifies a phone number for a user coming from a third-party sign-in before moving on to the
 * completion screen. The user picks an area code in AreaCodeActivity and types a number, and the
 * next button stays disabled while the field is empty. Pressing next runs checkMobileStatus. Its
 * success callback either shows a binding conflict or sets isRegister and chains into
 * sendAuthCode. Only that request's success opens ThirdPartyLoginAuthCompleteActivity, with this
 * screen's own extras plus the number, and an OK result from that screen closes this one too.
 */
package xyz.norrenix.globalbuy.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import xyz.norrenix.globalbuy.AppApplication;
import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.model.Contact;
import xyz.norrenix.globalbuy.data.Result;
import xyz.norrenix.globalbuy.data.request.AuthCodeReq;
import xyz.norrenix.globalbuy.data.request.CheckMobileStatusReq;
import xyz.norrenix.globalbuy.data.response.CheckMobileStatusResp;
import xyz.norrenix.globalbuy.http.ApiCallback;
import xyz.norrenix.globalbuy.http.api.LoginApi;
import xyz.norrenix.globalbuy.http.api.UserHttpClient;
import xyz.norrenix.globalbuy.http.exception.ApiException;
import xyz.norrenix.globalbuy.ui.base.BaseActivity;
import xyz.norrenix.globalbuy.ui.widget.EditTextLayout;

/**
 * 验证手机号（三方登录）
 */
public class ThirdPartyLoginAuthPhoneActivity extends BaseActivity {
    /**
     * Request code for the area-code picker; its result is read in onActivityResult to relabel the
     * area code.
     */
    private static final int REQUEST_AREA_CODE = 1001;
    /**
     * Request code for the completion screen; an OK result from it finishes this activity as well.
     */
    private static final int REQUEST_AUTH_COMPLETE = 1002;


    @BindView(R.id.leftItemIv)
    ImageView leftItemIv;
    @BindView(R.id.centerItemTv)
    TextView centerItemTv;
    @BindView(R.id.thirdPartyIconIv)
    ImageView thirdPartyIconIv;
    @BindView(R.id.loginAreaCodeTv)
    TextView loginAreaCodeTv;
    @BindView(R.id.loginAccountEtl)
    EditTextLayout loginAccountEtl;
    @BindView(R.id.errorTv)
    TextView errorTv;
    @BindView(R.id.nextBtnTv)
    TextView nextBtnTv;

    private LoginApi mobileStatusApi;
    private UserHttpClient authCodeApi;
    /**
     * Value of the "type" extra, used to pick the logo and passed as the platform name in the
     * status check.
     */
    private String platformType;
    /**
     * Written by the status-check callback just before sendAuthCode starts and read when that
     * request succeeds; true when the server returned no uuid or no account for the number.
     */
    private boolean isRegister;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_thirdparty_login_auth_phone;
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        // Null when the extra is absent, which leaves the layout's icon in place and passes null
        // as the platform name.
        platformType = intent.getStringExtra("type");
        mobileStatusApi = new LoginApi();
        authCodeApi = new UserHttpClient();
    }

    @Override
    protected void initData() {
        centerItemTv.setText("验证手机号");
        // The button starts disabled so the status check cannot be started before anything is
        // typed.
        setNextButtonEnabled(false);
        // Any other type value leaves the icon unchanged.
        if ("weibo".equals(platformType))
            thirdPartyIconIv.setImageResource(R.drawable.authorization_logo_weibo);
        else if ("wechat".equals(platformType))
            thirdPartyIconIv.setImageResource(R.drawable.authorization_logo_weixin);

        loginAccountEtl.getEditText().setInputType(InputType.TYPE_CLASS_PHONE);
        loginAccountEtl.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only emptiness is tested, so a space alone enables the button; checkMobileStatus
                // trims it and sends an empty number.
                setNextButtonEnabled(!TextUtils.isEmpty(s.toString()));
            }
        });
    }

    @Override
    protected void initListeners() {
    }

    @OnClick({R.id.leftItemIv, R.id.loginAreaCodeTv, R.id.nextBtnTv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.leftItemIv:
                onBackPressed();
                break;
            case R.id.loginAreaCodeTv:
                startActivityForResult(AreaCodeActivity.class, REQUEST_AREA_CODE);
                break;
            case R.id.nextBtnTv:
                checkMobileStatus();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled results are ignored, so the area code label keeps its previous value.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_AREA_CODE:
                    // Falls back to 86 both when no intent comes back and when it lacks the extra,
                    // so either case shows "+86".
                    setAreaCode(intent != null ? intent.getIntExtra("RESULT_AREA_CODE", 86) : 86);
                    break;
                case REQUEST_AUTH_COMPLETE:
                    finish();
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        // Does not call super; the activity is finished directly and a Contact built with -1 is
        // posted on the application event bus for its subscribers.
        AppApplication.getInstance().getEventBus().post(new Contact(-1));
    }

    /**
     * Background, enabled and clickable state change together so the button's look matches whether
     * taps reach onViewClicked.
     */
    private void setNextButtonEnabled(boolean enabled) {
        if (enabled) {
            nextBtnTv.setBackgroundResource(R.drawable.btn_00c5cd_bg);
            nextBtnTv.setEnabled(true);
            nextBtnTv.setClickable(true);
        } else {
            nextBtnTv.setBackgroundResource(R.drawable.btn_dadada_bg);
            nextBtnTv.setEnabled(false);
            nextBtnTv.setClickable(false);
        }
    }

    private void setAreaCode(int areaCode) {
        // Builds the label text that both requests later read back, e.g. 852 becomes "+852".
        loginAreaCodeTv.setText(String.format("%s%s", "+", areaCode));
    }

    private String getAreaCodePrefix() {
        // Appends a hyphen to the label, e.g. "+86" gives "+86-", which sendAuthCode puts in front
        // of the typed number.
        return loginAreaCodeTv.getText().toString() + "-";
    }

    /**
     * 检测手机状态
     */
    private void checkMobileStatus() {
        // The loading indicator stays up across both requests; it is dismissed on the conflict
        // branch here or when sendAuthCode succeeds.
        showDefaultLoading();
        CheckMobileStatusReq request = new CheckMobileStatusReq();
        // The status check gets the code without the plus sign, e.g. "+86" becomes "86".
        request.setAreaCode(loginAreaCodeTv.getText().toString().replace("+", ""));
        request.setMobile(loginAccountEtl.getText().toString().trim());
        request.setPlatformName(platformType);
        mobileStatusApi.checkMobileStatus(request, new ApiCallback<Result<CheckMobileStatusResp>>() {
            @Override
            public void onSuccess(Result<CheckMobileStatusResp> model) {
                CheckMobileStatusResp data = model.getData();
                // An empty uuid or account means no existing account matches the number, so the
                // flow continues as a new registration.
                if (TextUtils.isEmpty(data.getUuid()) || TextUtils.isEmpty(data.getAccount())) {
                    errorTv.setVisibility(View.INVISIBLE);
                    isRegister = true;
                    sendAuthCode();
                } else if (data.getOauth()) {
                    dismissLoading();
                    showError("手机已绑定其他第三方平台账号");
                } else {
                    errorTv.setVisibility(View.INVISIBLE);
                    isRegister = false;
                    sendAuthCode();
                }
            }

            @Override
            public void onError(ApiException e) {
                onRequestError(e.getCode(), e.getMessage());
            }
        });
    }

    /**
     * 发送验证码
     */
    private void sendAuthCode() {
        // Unlike the status check, this number carries the full prefix, e.g. "+86-" and
        // "13800000000" give "+86-13800000000"; the same string is forwarded to the next screen.
        final String mobile = getAreaCodePrefix() + loginAccountEtl.getText().toString().trim();
        AuthCodeReq request = new AuthCodeReq();
        request.setMobile(mobile);
        request.setFlag("bind");
        authCodeApi.sendAuthCode(request, new ApiCallback<Result<Object>>() {

            @Override
            public void onSuccess(Result<Object> data) {
                dismissLoading();
                // Reads the isRegister field as the status callback that started this request left
                // it.
                openAuthComplete(isRegister, mobile);
            }

            @Override
            public void onError(ApiException e) {
                onRequestError(e.getCode(), e.getMessage());
            }
        });
    }

    private void openAuthComplete(boolean isRegister, String mobile) {
        // Reuses this activity's own extras, so "type" and anything else the caller passed reach
        // the completion screen along with the number.
        Bundle bundle = getIntent().getExtras();
        bundle.putString("mobile", mobile);
        // The flag is added only when true; for an existing account the key is simply absent.
        if (isRegister) bundle.putBoolean("isRegister", true);
        startActivityForResult(ThirdPartyLoginAuthCompleteActivity.class, REQUEST_AUTH_COMPLETE, bundle);
    }

    /**
     * Hides the loading indicator and shows the message; the label stays visible until a later
     * successful check hides it.
     */
    private void showError(String message) {
        dismissLoading();
        errorTv.setVisibility(View.VISIBLE);
        errorTv.setText(message);
    }
}
