/*
 * Sends third-party login, third-party registration, mobile-number checks and account unbinding to
 * the ThirdPartyLoginApi service, answering only through the supplied ApiCallback. Each method
 * builds or unpacks its request, composes RetryTransformer.create(), and subscribes an ApiObserver
 * wrapping the callback. The two login methods differ only in the platform string they pass and
 * how they fill ThirdPartyLoginReq.
 */
package xyz.norrenix.globalbuy.http.api;

import xyz.norrenix.globalbuy.data.Result;
import xyz.norrenix.globalbuy.data.TokenInfo;
import xyz.norrenix.globalbuy.data.request.CheckMobileStatusReq;
import xyz.norrenix.globalbuy.data.request.RegisterWithThirdPartyReq;
import xyz.norrenix.globalbuy.data.request.ThirdPartyLoginReq;
import xyz.norrenix.globalbuy.data.response.CheckMobileStatusResp;
import xyz.norrenix.globalbuy.data.response.ThirdPartyTokenResp;
import xyz.norrenix.globalbuy.http.ApiCallback;
import xyz.norrenix.globalbuy.http.ApiObserver;
import xyz.norrenix.globalbuy.http.HttpClient;
import xyz.norrenix.globalbuy.http.api2.ThirdPartyLoginApi;
import xyz.norrenix.globalbuy.http.auth.RetryTransformer;

public class LoginApi {
    /**
     * Created once per instance from HttpClient.getInstance(). Unlike GeneralApi, this class does
     * not extend CompositeDisposableManager.
     */
    private ThirdPartyLoginApi service = HttpClient.getInstance()
            .create(ThirdPartyLoginApi.class);

    /**
     * 微信登录
     *
     * @param uid String
     * @param unionId String
     * @param accessToken String
     * @param callback ApiCallback
     */
    public void loginWithWechat(String uid, String unionId, String accessToken,
            ApiCallback<Result<ThirdPartyTokenResp>> callback) {
        // Fills the request with uid as id and unionId as account. loginWithWeibo has no unionId
        // parameter and uses uid for both.
        ThirdPartyLoginReq request = new ThirdPartyLoginReq();
        request.setAccessToken(accessToken);
        request.setId(uid);
        request.setAccount(unionId);
        // The literal wechat is passed as the platform argument of loginThirdParty, and
        // loginWithWeibo passes weibo in the same place.
        service.loginThirdParty("wechat", request)
                .compose(RetryTransformer.<Result<ThirdPartyTokenResp>>create())
                .subscribe(new ApiObserver<>(callback));
    }

    /**
     * 微博登录
     *
     * @param uid String
     * @param accessToken String
     * @param callback ApiCallback
     */
    public void loginWithWeibo(String uid, String accessToken,
            ApiCallback<Result<ThirdPartyTokenResp>> callback) {
        ThirdPartyLoginReq request = new ThirdPartyLoginReq();
        request.setAccessToken(accessToken);
        request.setId(uid);
        // With no second identifier passed in, uid fills both id and account.
        request.setAccount(uid);
        service.loginThirdParty("weibo", request)
                .compose(RetryTransformer.<Result<ThirdPartyTokenResp>>create())
                .subscribe(new ApiObserver<>(callback));
    }

    /**
     * 注册帐号，包括微信和微博
     *
     * @param platform String
     * @param request RegisterWithThirdPartyReq
     * @param callback ApiCallback
     */
    public void registerWithThirdParty(String platform, RegisterWithThirdPartyReq request,
            ApiCallback<Result<TokenInfo>> callback) {
        // The platform string is forwarded unchanged; the login methods send wechat and weibo in
        // the matching argument of loginThirdParty.
        service.registerThirdParty(platform, request)
                .compose(RetryTransformer.<Result<TokenInfo>>create())
                .subscribe(new ApiObserver<>(callback));
    }

    /**
     * 检查是否存在这个手机号
     *
     * @param request CheckMobileStatusReq
     * @param callback ApiCallback
     */
    public void checkMobileStatus(CheckMobileStatusReq request,
            ApiCallback<Result<CheckMobileStatusResp>> callback) {
        // The request object itself is not sent. Its mobile, area code and platform name are
        // unpacked into three separate arguments.
        service.checkMobileStatus(request.getMobile(), request.getAreaCode(),
                request.getPlatformName())
                .compose(RetryTransformer.<Result<CheckMobileStatusResp>>create())
                .subscribe(new ApiObserver<>(callback));
    }

    /**
     * 解绑用户的某个授权
     *
     * @param platform String
     * @param callback ApiCallback
     */
    public void unbindAccount(String platform, ApiCallback<Result<Object>> callback) {
        service.deleteOauth(platform)
                .compose(RetryTransformer.<Result<Object>>create())
                .subscribe(new ApiObserver<>(callback));
    }
}
