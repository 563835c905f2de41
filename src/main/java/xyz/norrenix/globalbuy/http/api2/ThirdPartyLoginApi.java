package xyz.norrenix.globalbuy.http.api2;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import xyz.norrenix.globalbuy.data.Result;
import xyz.norrenix.globalbuy.data.TokenInfo;
import xyz.norrenix.globalbuy.data.request.RegisterWithThirdPartyReq;
import xyz.norrenix.globalbuy.data.request.ThirdPartyLoginReq;
import xyz.norrenix.globalbuy.data.response.CheckMobileStatusResp;
import xyz.norrenix.globalbuy.data.response.ThirdPartyTokenResp;

/**
 * 第三方登录 接口
 */
public interface ThirdPartyLoginApi {

    /**
     * 获取第三方 token
     */
    @POST("https://center-api.example/api/uc/Oauth2/{type}/token/app")
    Observable<Result<ThirdPartyTokenResp>> loginThirdParty(@Path("type") String type, @Body ThirdPartyLoginReq req);

    /**
     * 通过手机号判断 是 登录 还是 注册 流程
     */
    @GET("https://center-api.example/api/uc/auth/usercheck")
    Observable<Result<CheckMobileStatusResp>> checkMobileStatus(@Query("mobile") String mobile,
                                                       @Query("pcode") String pcode,
                                                       @Query("platform_name") String platformName);

    /**
     * 通过第三方登录注册，并返回 登录token
     */
    @POST("https://center-api.example/api/uc/Oauth2/{type}/register/503")
    Observable<Result<TokenInfo>> registerThirdParty(@Path("type") String type, @Body RegisterWithThirdPartyReq req);

    /**
     * 删除第三方 授权信息
     */
    @DELETE("https://center-api.example/api/uc/Oauth2/{type}/app")
    Observable<Result<Object>> deleteOauth(@Path("type") String type);
}
