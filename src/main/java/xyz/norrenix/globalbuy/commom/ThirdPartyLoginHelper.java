/*
 * Runs WeChat or Weibo sign-in for one Activity through UMShareAPI and reports the outcome to a
 * LoginListener. login maps the media type and checks that the client app is installed. It then
 * clears any existing authorization and fetches platform info, which is exchanged with the server
 * through LoginApi for tokens. When the server returns a code instead, the flow moves to
 * ThirdPartyLoginAuthPhoneActivity, and the result comes back as a Contact event on the app event
 * bus. The helper is subscribed to that bus from construction until release, and the host Activity
 * must also forward onActivityResult.
 */
package xyz.norrenix.globalbuy.commom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xyz.norrenix.globalbuy.AppApplication;
import xyz.norrenix.globalbuy.data.Result;
import xyz.norrenix.globalbuy.data.response.ThirdPartyTokenResp;
import xyz.norrenix.globalbuy.http.ApiCallback;
import xyz.norrenix.globalbuy.http.api.LoginApi;
import xyz.norrenix.globalbuy.http.exception.ApiException;
import xyz.norrenix.globalbuy.model.Contact;
import xyz.norrenix.globalbuy.ui.activity.login.ThirdPartyLoginAuthPhoneActivity;

public class ThirdPartyLoginHelper {

    /**
     * One of these is passed as the EXTRA_TYPE extra, together with the server's code, when the
     * phone-auth screen is opened.
     */
    public static final String WECHAT_TOKEN_TYPE = "wechat";
    public static final String WEIBO_TOKEN_TYPE = "weibo";

    public static final int RESULT_FAILED = -1;

    /**
     * These are the values that login maps; any other value leaves mediaType as it was.
     */
    public static final int MEDIA_TYPE_WEIXIN = 1;
    public static final int MEDIA_TYPE_SINA = 0;
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_CODE = "code";

    private Activity activity;
    private UMShareAPI shareApi;
    private SHARE_MEDIA mediaType;
    private LoginApi loginApi;
    /**
     * The listener is kept from login until the next login, and every callback path, including the
     * event-bus one, checks it for null before use.
     */
    private LoginListener listener;

    public ThirdPartyLoginHelper(Activity activity) {
        this.activity = activity;
        this.shareApi = UMShareAPI.get(this.activity);
        this.loginApi = new LoginApi();
        // Registering here means each helper must be paired with a release call, or the bus keeps
        // a reference to the helper and its Activity.
        AppApplication.getInstance().getEventBus().register(this);
    }

    public void login(@LoginType int mediaType, LoginListener listener) {
        switch (mediaType) {
            case MEDIA_TYPE_WEIXIN:
                this.mediaType = SHARE_MEDIA.WEIXIN;
                break;
            case MEDIA_TYPE_SINA:
                this.mediaType = SHARE_MEDIA.SINA;
                break;
            default:
                break;
        }
        this.listener = listener;
        // When the client app is missing, the flow stops here with RESULT_FAILED. Otherwise the
        // result arrives later through the listener callbacks.
        if (isAppInstalled()) {
            clearAuthorization();
            return;
        }
        if (listener != null) {
            listener.onFailure(RESULT_FAILED, "客户端未安装!");
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarding the host Activity's results lets the SDK complete the authorization callbacks
        // that login started.
        shareApi.onActivityResult(requestCode, resultCode, data);
    }

    public void release() {
        if (shareApi != null) {
            shareApi.release();
        }
        AppApplication.getInstance().getEventBus().unregister(this);
    }

    private boolean isAppInstalled() {
        return shareApi.isInstall(activity, mediaType);
    }

    private void clearAuthorization() {
        // An existing authorization is deleted first, and fetchPlatformInfo is chained into
        // deleteOauth's onComplete so the two never overlap. An error or cancel at this step ends
        // the flow, and when nothing is authorized the fetch is called directly.
        if (shareApi.isAuthorize(activity, mediaType)) {
            shareApi.deleteOauth(activity, mediaType, new UMAuthListener() {
                @Override
                public void onStart(SHARE_MEDIA platform) {

                }

                @Override
                public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                    fetchPlatformInfo();
                }

                @Override
                public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                    if (listener != null) {
                        listener.onFailure(RESULT_FAILED, t.getMessage());
                    }
                }

                @Override
                public void onCancel(SHARE_MEDIA platform, int action) {
                    if (listener != null) {
                        listener.onCancel();
                    }
                }
            });
            return;
        }
        fetchPlatformInfo();
    }

    private void fetchPlatformInfo() {
        shareApi.getPlatformInfo(activity, mediaType, new UMAuthListener() {

            @Override
            public void onStart(SHARE_MEDIA platform) {

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                // Each branch maps the SDK's data keys to LoginApi arguments. For Weibo "uid" is
                // the openId; for WeChat "uid" is the unionId and "openid" is the openId. Any
                // other platform ends here without calling the listener.
                switch (platform) {
                    case SINA: {
                        String openId = data.get("uid");
                        String accessToken = data.get("accessToken");
                        loginApi.loginWithWeibo(openId, accessToken, createTokenCallback(WEIBO_TOKEN_TYPE));
                        break;
                    }
                    case WEIXIN: {
                        String unionId = data.get("uid");
                        String openId = data.get("openid");
                        String accessToken = data.get("accessToken");
                        loginApi.loginWithWechat(unionId, openId, accessToken, createTokenCallback(WECHAT_TOKEN_TYPE));
                        break;
                    }
                    default:
                        break;
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                if (listener != null) {
                    listener.onFailure(RESULT_FAILED, t.getMessage());
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    /**
     * tokenType is captured so the phone-auth screen is told which platform the server's code
     * belongs to.
     */
    private ApiCallback<Result<ThirdPartyTokenResp>> createTokenCallback(final String tokenType) {
        return new ApiCallback<Result<ThirdPartyTokenResp>>() {
            @Override
            public void onSuccess(Result<ThirdPartyTokenResp> result) {
                ThirdPartyTokenResp token = result.getData();
                // An empty code means the server issued tokens directly, which are reported with
                // shouldAuth 0 and no oauthId. A non-empty code opens the phone-auth screen
                // instead, and the listener hears nothing until a Contact event arrives.
                if (TextUtils.isEmpty(token.getCode())) {
                    if (listener != null) {
                        listener.onSuccess(token.getAccessToken(), token.getRefreshToken(), 0, null);
                    }
                } else {
                    Bundle extras = new Bundle();
                    extras.putString(EXTRA_TYPE, tokenType);
                    extras.putString(EXTRA_CODE, token.getCode());
                    Intent intent = new Intent(activity, ThirdPartyLoginAuthPhoneActivity.class);
                    intent.putExtras(extras);
                    activity.startActivity(intent);
                }
            }

            @Override
            public void onError(ApiException e) {
                if (listener != null) {
                    // Server and network failures pass on the ApiException's own code rather than
                    // RESULT_FAILED.
                    listener.onFailure(e.getCode(), e.getMessage());
                }
            }
        };
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Contact contact) {
        if (listener != null) {
            if (contact.getStatus() == 0) {
                listener.onSuccess(contact.getAccessToken(), contact.getRefreshToken(), 1, contact.getOauthId());
            } else if (contact.getStatus() == 1) {
                listener.onSuccess(contact.getAccessToken(), contact.getRefreshToken(), 0, contact.getOauthId());
            } else {
                listener.onCancel();
            }
        }
    }

    public interface LoginListener {
        void onFailure(int code, String message);

        void onSuccess(String accessToken, String refreshToken, int shouldAuth, String oauthId);

        void onCancel();
    }

    @Retention(value = RetentionPolicy.SOURCE)
    public @interface LoginType {
    }
}
