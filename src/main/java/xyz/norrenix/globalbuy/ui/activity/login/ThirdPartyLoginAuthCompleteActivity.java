/*
 * Completes a social-account sign-in: the user confirms a phone number with an SMS verification
 * code and, when the isRegister extra is true, also sets a login password. initViews() must run
 * before initData() and initListeners(), because both read the intent extras it stores. initData()
 * sets the title, hides the password row when not registering and picks the provider icon. Text
 * watchers enable the finish button only when the required input is present, and the resend link
 * runs a self-rescheduling one-second countdown. submitBinding() sends the request; when a token
 * comes back, the activity finishes with RESULT_OK and posts a Contact event on the application's
 * event bus.
 */
package xyz.norrenix.globalbuy.ui.activity.login;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import xyz.norrenix.globalbuy.AppApplication;
import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.data.Result;
import xyz.norrenix.globalbuy.data.TokenInfo;
import xyz.norrenix.globalbuy.data.request.AuthCodeReq;
import xyz.norrenix.globalbuy.data.request.RegisterWithThirdPartyReq;
import xyz.norrenix.globalbuy.http.ApiCallback;
import xyz.norrenix.globalbuy.http.api.LoginApi;
import xyz.norrenix.globalbuy.http.api.UserHttpClient;
import xyz.norrenix.globalbuy.http.exception.ApiException;
import xyz.norrenix.globalbuy.model.Contact;
import xyz.norrenix.globalbuy.ui.base.BaseActivity;
import xyz.norrenix.globalbuy.ui.widget.EditTextLayout;
import xyz.norrenix.globalbuy.util.CryptoUtil;
import xyz.norrenix.globalbuy.util.StringUtils;

/**
 * 社交登录: 验证手机号码并绑定, 注册时同时设置登录密码
 */
public class ThirdPartyLoginAuthCompleteActivity extends BaseActivity {

  @BindView(R.id.leftItemIv)
  ImageView leftItemIv;

  @BindView(R.id.centerItemTv)
  TextView centerItemTv;

  @BindView(R.id.thirdPartyIconIv)
  ImageView thirdPartyIconIv;

  @BindView(R.id.authEtl)
  EditTextLayout authEtl;

  @BindView(R.id.actionAuthCodeTv)
  TextView actionAuthCodeTv;

  @BindView(R.id.registerPwdEtl)
  EditTextLayout registerPwdEtl;

  @BindView(R.id.finishBtnTv)
  TextView finishBtnTv;

  @BindView(R.id.pwdLabelTv)
  TextView pwdLabelTv;

  @BindView(R.id.pwdLineV)
  View pwdLineV;

  /**
   * Sends the binding request in submitBinding(). It is created in initViews().
   */
  private LoginApi thirdPartyApi;

  /**
   * Filled from intent extras. loginType is compared with "weibo" and "wechat" and passed to
   * registerWithThirdParty. authCode comes from the "code" extra and is sent as the request's
   * code, which is separate from the SMS code typed into authEtl. mobile is the number codes are
   * sent to.
   */
  private String loginType, mobile, authCode;

  /**
   * False when the extra is absent. When true, the password row stays visible, a password is
   * required, and it is sent hashed.
   */
  private boolean isRegister;

  private UserHttpClient authCodeApi;

  /**
   * The countdown step now pending on actionAuthCodeTv. Each step replaces it, so only one is
   * pending at a time and onDestroy() removes just that one.
   */
  private Runnable mRunnable;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_thirdparty_login_auth_complete;
  }

  @Override
  protected void initViews() {
    loginType = getIntent().getStringExtra("type");
    authCode = getIntent().getStringExtra("code");
    mobile = getIntent().getStringExtra("mobile");
    isRegister = getIntent().getBooleanExtra("isRegister", false);
    thirdPartyApi = new LoginApi();
    authCodeApi = new UserHttpClient();
  }

  @Override
  protected void initData() {
    if (isRegister) {
      centerItemTv.setText("完善登录密码");
    } else {
      centerItemTv.setText("验证手机号码");
      pwdLabelTv.setVisibility(View.GONE);
      registerPwdEtl.setVisibility(View.GONE);
      pwdLineV.setVisibility(View.GONE);
    }

    // The button starts disabled, and only the watchers set up below turn it on.
    updateFinishButton(false);

    // Any other type leaves the icon that the layout supplies.
    if ("weibo".equals(loginType)) {
      thirdPartyIconIv.setImageResource(R.drawable.authorization_logo_weibo);
    } else if ("wechat".equals(loginType)) {
      thirdPartyIconIv.setImageResource(R.drawable.authorization_logo_weixin);
    }

    setupInputWatchers();
  }

  @Override
  protected void initListeners() {
    // Starts the 60-second countdown and shows the sent toast at once, without calling
    // sendAuthCode here, so the screen opens with the resend link locked.
    onAuthCodeSent();
  }

  @OnClick({ R.id.leftItemIv, R.id.actionAuthCodeTv, R.id.finishBtnTv })
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.leftItemIv:
        finish();
        break;

      case R.id.actionAuthCodeTv:
        requestAuthCode();
        break;

      case R.id.finishBtnTv:
        submitBinding();
        break;
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Removing the pending step stops the countdown from updating the view after destroy. The null
    // checks cover bindings that were already cleared.
    if (actionAuthCodeTv != null && mRunnable != null) {
      actionAuthCodeTv.removeCallbacks(mRunnable);
    }
  }

  private void setupInputWatchers() {
    TextWatcher mTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      // Runs when either field changes and rereads both, so the order of typing does not matter.
      // When registering, code "1234" with the 5-character password "abc12" leaves the button off,
      // and a sixth character turns it on. Otherwise only a non-empty code is needed, and the
      // hidden password field is ignored.
      @Override
      public void afterTextChanged(Editable s) {
        boolean enable;
        String authCode = authEtl.getText().toString();
        String pwd = registerPwdEtl.getText().toString();
        if (isRegister) {
          enable = !TextUtils.isEmpty(authCode)
              && !TextUtils.isEmpty(pwd)
              && pwd.length() >= 6;
        } else {
          enable = !TextUtils.isEmpty(authCode);
        }

        updateFinishButton(enable);
      }
    };

    registerPwdEtl.setFilters(new InputFilter[] { StringUtils.createAsciiOnlyFilter(20) });
    authEtl.setFilters(new InputFilter[] { StringUtils.createAsciiOnlyFilter(0) });

    authEtl.addTextWatcher(mTextWatcher);
    registerPwdEtl.addTextWatcher(mTextWatcher);
  }

  /**
   * With 60: the link is disabled and grey at once, shows "60s" after one second, then "59s" and
   * so on down to "1s". That same tick calls startCountdown(0), which re-enables the link and
   * replaces the text immediately, so "1s" is never really seen.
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
      actionAuthCodeTv.setTextColor(getResources().getColor(R.color.text_666666));
      mRunnable = new Runnable() {
        @Override
        public void run() {
          // The check is needed because bindings may have been cleared before a pending step runs.
          if (actionAuthCodeTv != null) {
            actionAuthCodeTv.setText(String.format("%ss", seconds));
            startCountdown(seconds - 1);
          }
        }
      };
      actionAuthCodeTv.postDelayed(mRunnable, 1000);
    }
  }

  /**
   * Sends the intent's mobile with the "bind" flag. On success, onAuthCodeSent() restarts the
   * countdown; on error, the exception's code and message go to onRequestError. The link is
   * unclickable during a countdown, so a new request can only start after the countdown ends.
   */
  private void requestAuthCode() {
    AuthCodeReq mAuthCode = new AuthCodeReq();
    mAuthCode.setMobile(mobile);
    mAuthCode.setFlag("bind");
    authCodeApi.sendAuthCode(mAuthCode, new ApiCallback<Result<Object>>() {
      @Override
      public void onSuccess(Result<Object> result) {
        onAuthCodeSent();
      }

      @Override
      public void onError(ApiException e) {
        onRequestError(e.getCode(), e.getMessage());
      }
    });
  }

  private void onAuthCodeSent() {
    startCountdown(60);
    showToast(String.format("验证码已发送至%s", mobile));
  }

  private void updateFinishButton(boolean enable) {
    if (enable) {
      finishBtnTv.setBackgroundResource(R.drawable.btn_00c5cd_bg);
      finishBtnTv.setEnabled(true);
      finishBtnTv.setClickable(true);
    } else {
      finishBtnTv.setBackgroundResource(R.drawable.btn_dadada_bg);
      finishBtnTv.setEnabled(false);
      finishBtnTv.setClickable(false);
    }
  }

  /**
   * 注册绑定
   */
  private void submitBinding() {
    // The typed SMS code, trimmed, is sent as verifyCode, while the intent's authCode is sent as
    // code.
    String code = authEtl.getText().toString().trim();

    RegisterWithThirdPartyReq req = new RegisterWithThirdPartyReq();
    req.setMobile(mobile);
    req.setCode(authCode);
    req.setVerifyCode(code);
    if (isRegister) {
      // The password is trimmed, passed through CryptoUtil.hash and lowercased. It is left unset
      // when not registering.
      req.setPassword(CryptoUtil.hash(registerPwdEtl.getText().toString().trim()).toLowerCase());
    }
    thirdPartyApi.registerWithThirdParty(loginType, req, new ApiCallback<Result<TokenInfo>>() {
      @Override
      public void onSuccess(Result<TokenInfo> result) {
        // A success callback with null data counts as a failure and only shows a toast.
        TokenInfo token = result.getData();
        if (token != null) {
          setResult(RESULT_OK);
          finish();
          // This local shadows the loginType field: 0 after registering, 1 otherwise, sent in the
          // Contact event with both tokens and the mobile. finish() only schedules the close, so
          // the post still runs.
          int loginType = isRegister ? 0 : 1;
          AppApplication.getInstance()
              .getEventBus()
              .post(new Contact(loginType, token.getAccessToken(), token.getRefreshToken(), mobile));
        } else {
          showToast("绑定失败!");
        }
      }

      @Override
      public void onError(ApiException e) {
        onRequestError(e.getCode(), e.getMessage());
      }
    });
  }
}
