package xyz.norrenix.globalbuy.http.api2;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import xyz.norrenix.globalbuy.data.Result;
import xyz.norrenix.globalbuy.data.RongYunToken;
import xyz.norrenix.globalbuy.data.TokenInfo;
import xyz.norrenix.globalbuy.data.UserInfo;
import xyz.norrenix.globalbuy.data.entity.IncomeEntity;
import xyz.norrenix.globalbuy.data.entity.PrivilegeEntity;
import xyz.norrenix.globalbuy.data.request.AddDogeCoinReq;
import xyz.norrenix.globalbuy.data.request.AddUserReq;
import xyz.norrenix.globalbuy.data.request.AuthCodeReq;
import xyz.norrenix.globalbuy.data.request.CashReq;
import xyz.norrenix.globalbuy.data.request.FeedbackReq;
import xyz.norrenix.globalbuy.data.request.LocationInfoReq;
import xyz.norrenix.globalbuy.data.request.LoginReq;
import xyz.norrenix.globalbuy.data.request.RefreshTokenReq;
import xyz.norrenix.globalbuy.data.request.RegisterReq;
import xyz.norrenix.globalbuy.data.request.ResetPwdReq;
import xyz.norrenix.globalbuy.data.request.UpdatePwdReq;
import xyz.norrenix.globalbuy.data.request.UpdateUserImageReq;
import xyz.norrenix.globalbuy.data.request.UpdateUserProfileReq;
import xyz.norrenix.globalbuy.data.response.PersonalBalanceResp;
import xyz.norrenix.globalbuy.data.response.PersonalPrivilegeResp;
import xyz.norrenix.globalbuy.data.response.PersonalUserStatusResp;

/**
 * User Api
 */
public interface UserApi {

    /**
     * 获取用户个人信息
     */
    @GET("v1/user")
    Observable<Result<UserInfo>> getUser();

    /**
     * 获取用户状态
     */
    @GET("v1/userstatus")
    Observable<Result<PersonalUserStatusResp>> getUserStatus();

    /**
     * 更新用户个人详细资料
     */
    @PUT("v1/user/profile")
    Observable<Result<Object>> updateUserProfile(@Body UpdateUserProfileReq req);

    /**
     * 获取刷新融云Token
     */
    @GET("v1/im/user/token")
    Observable<Result<RongYunToken>> getRongYunToken();

    /**
     * 获取用户 特权
     */
    @GET("v1/privilege")
    Observable<Result<PersonalPrivilegeResp>> getPrivilege(@Query("uuid") String uuid);

    /**
     * 获取所有账号上关注用户的uuid
     */
    @GET("v1/follow/useruuid")
    Observable<Result<List<String>>> getFollowedUserUuids(@QueryMap Map<String, String> queries);

    /**
     * 获取特权
     */
    @GET("v1/privilege/list")
    @Headers({"Cache-Control: private, max-age=86400"})
    Observable<Result<List<PrivilegeEntity>>> getPrivilegeList();

    /**
     * 获取用户余额
     */
    @GET("v1/balance")
    Observable<Result<PersonalBalanceResp>> getBalance();

    /**
     * 获取提现历史
     */
    @GET("v1/balance/history")
    Observable<Result<List<IncomeEntity>>> getBalanceHistory(@QueryMap Map<String, String> queries);

    /**
     * 获取手续费
     */
    @GET("v1/mission/fee")
    Observable<Result<Float>> getMissionFee();

    /**
     * 添加/修改 dogeCoin 地址
     */
    @PUT("v1/user/dogecoin")
    Observable<Result<Object>> addDogeCoin(@Body AddDogeCoinReq req);

    /**
     * 创建 提现订单
     */
    @POST("v1/withdrawal")
    Observable<Result<Object>> withdraw(@Body CashReq req);

    /**
     * 更新用户实时坐标
     */
    @POST("v1/position")
    Observable<Result<Object>> updateLocation(@Body LocationInfoReq req);

    /**
     * 提交 意见反馈
     */
    @POST("https://center-api.example/api/centerapp/api/v1/feedback")
    Observable<Result<Object>> submitFeedback(@Body FeedbackReq req);

    /**
     * 更新用户头像
     */
    @PUT("v1/user/image")
    Observable<Result<Object>> updateUserImage(@Body UpdateUserImageReq req);

    /**
     * 添加用户个人信息
     */
    @POST("v1/user")
    Observable<Result<UserInfo>> addUser(@Body AddUserReq req);

    /**
     * 验证 手机验证码 是否正确
     */
    @POST("https://center-api.example/api/uc/auth/verify/code/mobile")
    Observable<Result<Object>> verifyAuthCode(@Body AuthCodeReq req);

    /**
     * 用户登录
     */
    @POST("https://center-api.example/api/uc/auth/login")
    Observable<Result<TokenInfo>> login(@Body LoginReq req);

    /**
     * 刷新token
     */
    @POST("https://center-api.example/api/uc/auth/refresh")
    Observable<Result<TokenInfo>> refreshToken(@Body RefreshTokenReq req);

    /**
     * 注册
     */
    @POST("https://center-api.example/api/uc/auth/register")
    Observable<Result<Object>> register(@Body RegisterReq req);

    /**
     * 通过验证码重置密码
     */
    @POST("https://center-api.example/api/uc/auth/credentials")
    Observable<Result<Object>> resetPassword(@Body ResetPwdReq req);

    /**
     * 更新用户密码
     */
    @PUT("https://center-api.example/api/uc/auth/credentials")
    Observable<Result<Object>> updatePassword(@Body UpdatePwdReq req);
}
