package xyz.norrenix.globalbuy.http.api2;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

import xyz.norrenix.globalbuy.data.Result;
import xyz.norrenix.globalbuy.data.entity.AgreementEntity;
import xyz.norrenix.globalbuy.data.entity.CommentEntity;
import xyz.norrenix.globalbuy.data.entity.CommentTagEntity;
import xyz.norrenix.globalbuy.data.entity.CompetitionEntity;
import xyz.norrenix.globalbuy.data.entity.HotCountryEntity;
import xyz.norrenix.globalbuy.data.entity.MissionEntity;
import xyz.norrenix.globalbuy.data.entity.PublicityEntity;
import xyz.norrenix.globalbuy.data.entity.RecommendEntity;
import xyz.norrenix.globalbuy.data.entity.TravelPlanEntity;
import xyz.norrenix.globalbuy.data.request.NearbyTaskReq;
import xyz.norrenix.globalbuy.data.request.SearchTaskReq;
import xyz.norrenix.globalbuy.data.response.AgreementDetailResp;
import xyz.norrenix.globalbuy.data.response.AreaCodeResp;
import xyz.norrenix.globalbuy.data.response.CountryCityResp;
import xyz.norrenix.globalbuy.data.response.MultipleImageResp;
import xyz.norrenix.globalbuy.data.response.OtherUserInfoResp;
import xyz.norrenix.globalbuy.data.response.PersonalPrivilegeResp;
import xyz.norrenix.globalbuy.data.response.PersonalUserStatusResp;
import xyz.norrenix.globalbuy.data.response.ReceiveProvinceCityResp;
import xyz.norrenix.globalbuy.data.response.TranslateResp;
import xyz.norrenix.globalbuy.data.response.TravelPlanLeaveWorkResp;
import xyz.norrenix.globalbuy.data.response.VersionResp;

/**
 * Public Api
 */
public interface PublicApi {

    /**
     * 获取热门国家
     */
    @GET("https://trip-api.example/public/homepage/hotbuycountry")
    @Headers({"Cache-Control: private, max-age=300"})
    Observable<Result<List<HotCountryEntity>>> getHotCountries();

    /**
     * 获取旅行计划详情
     */
    @GET("https://trip-api.example/public/trip/detail/{trip_id}")
    Observable<Result<TravelPlanEntity>> getTravelPlanDetail(@Path("trip_id") String tripId);

    /**
     * 获取用户旅行计划
     */
    @GET("https://trip-api.example/public/trip/{uuid}")
    Observable<Result<List<TravelPlanEntity>>> getUserTrips(@Path("uuid") String useruuid, @QueryMap Map<String, String> queries);

    /**
     * 获取所有旅行计划
     */
    @GET("https://trip-api.example/public/trip/all")
    Observable<Result<List<TravelPlanEntity>>> getAllTrips(@QueryMap Map<String, String> queries);

    /**
     * 上传多张图片
     */
    @POST("https://center-api.example/api/upload/qiniu/multiple")
    Observable<Result<MultipleImageResp>> uploadImage(@Body RequestBody requestBody);

    /**
     * 获取附近任务
     */
    @POST("https://trip-api.example/public/mission/nearby")
    Observable<Result<List<MissionEntity>>> getNearbyMissions(@Body NearbyTaskReq req);

    /**
     * 搜索任务
     */
    @POST("https://trip-api.example/public/mission/search")
    Observable<Result<List<MissionEntity>>> searchMissions(@Body SearchTaskReq req);

    /**
     * 获取任务手续费
     *
     * @deprecated 此接口已弃用
     */
    @GET("https://trip-api.example/public/mission/fee")
    @Deprecated
    Observable<Result<Float>> getMissionFee();

    /**
     * 获取访客信息
     */
    @GET("https://trip-api.example/public/user/{uuid}")
    Observable<Result<OtherUserInfoResp>> getOtherUserInfo(@Path("uuid") String useruuid);

    /**
     * 获取旅行计划所有评论
     */
    @GET("https://trip-api.example/public/comment/{uuid}")
    Observable<Result<List<CommentEntity>>> getComments(@Path("uuid") String tripuuid, @QueryMap Map<String, String> queries);

    /**
     * 翻译
     */
    @POST("https://fanyi-api.baidu.com/api/trans/vip/translate")
    Observable<TranslateResp> translate(@QueryMap Map<String, String> queries);

    /**
     * 获取推荐用户
     */
    @GET("https://trip-api.example/public/recommendation/user")
    Observable<Result<List<RecommendEntity>>> getRecommendedUsers();

    /**
     * 获取用户状态
     */
    @GET("https://trip-api.example/public/userstatus/{uuid}")
    Observable<Result<PersonalUserStatusResp>> getUserStatus(@Path("uuid") String uuid);

    /**
     * 获取任务所有竞争
     */
    @GET("https://trip-api.example/public/competition/{mission_id}")
    Observable<Result<List<CompetitionEntity>>> getCompetitions(@Path("mission_id") String missionuuid, @QueryMap Map<String, String> queries);

    /**
     * 国内地址信息
     */
    @GET("https://trip-api.example/public/receive/province/city")
    @Headers({"Cache-Control: public, max-age=86400"})
    Observable<ReceiveProvinceCityResp> getReceiveProvinceCities();

    /**
     * 获取任务详情
     */
    @GET("https://trip-api.example/public/mission/{mission_id}")
    Observable<Result<MissionEntity>> getMission(@Path("mission_id") String missionuuid);

    /**
     * 获取旅行计划留言
     */
    @GET("https://trip-api.example/public/message/{trip_id}")
    Observable<Result<TravelPlanLeaveWorkResp>> getTripMessages(@Path("trip_id") String tripuuid, @QueryMap Map<String, String> queries);

    /**
     * 国外地址信息
     */
    @GET("https://trip-api.example/public/country/city")
    @Headers({"Cache-Control: public, max-age=86400"})
    Observable<CountryCityResp> getCountryCities();

    /**
     * 获取协议的详细内容
     */
    @GET("https://center-api.example/api/centerapp/public/user/agreement/{code}")
    @Headers({"Cache-Control: private, max-age=86400"})
    Observable<Result<AgreementDetailResp>> getAgreementDetail(@Path("code") String code);

    /**
     * 获取app最新版本信息
     */
    @GET("https://center-api.example/api/centerapp/public/app/version?platform_type=android")
    @Headers({"Cache-Control: private, max-age=1800"})
    Observable<Result<VersionResp>> getAppVersion();

    /**
     * 获取用户特权
     */
    @GET("https://trip-api.example/public/privilege/{uuid}")
    Observable<Result<PersonalPrivilegeResp>> getPrivilege(@Path("uuid") String useruuid);

    /**
     * 获取Banner
     * */
    @GET("https://center-api.example/api/centerapp/public/publicity/banner")
    @Headers({"Cache-Control: private, max-age=1800"})
    Observable<Result<List<PublicityEntity>>> getPublicityBanners();

    /**
     * 获取对用户的评论标签
     */
    @GET("https://trip-api.example/public/user/tag/{user_uuid}")
    Observable<Result<List<CommentTagEntity>>> getUserCommentTags(@Path("user_uuid") String useruuid);

    /**
     * 获取 协议标题
     */
    @GET("https://center-api.example/api/centerapp/public/user/agreementtitle")
    @Headers({"Cache-Control: private, max-age=86400"})
    Observable<Result<List<AgreementEntity>>> getAgreementTitles();

    /**
     * 获取 国家 区号
     */
    @GET("https://static-files.example/global/static/file/country_code.json")
    @Headers({"Cache-Control: private, max-age=86400"})
    Observable<AreaCodeResp> getAreaCodes();
}
