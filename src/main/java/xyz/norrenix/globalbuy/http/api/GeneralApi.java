/*
 * Exposes the app's general server calls (hot countries, mission search and detail, trips, image
 * upload, user info, comments, agreements, version, banners, area codes and translation) as void
 * methods that answer only through an ApiCallback. Almost every method follows one path: call one
 * method on the PublicApi service, compose the stream with RetryTransformer.create(), and
 * subscribe an ApiObserver that wraps the callback. A few methods reshape data first:
 * searchMissions builds a request body, and the trip-list methods wrap their Option in
 * TravelOption. fetchServiceFeeRate can answer from AppCache without a request, and the two upload
 * methods build an OkHttp multipart form. Every method uses the single service field created when
 * the object is constructed.
 */
package xyz.norrenix.globalbuy.http.api;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import xyz.norrenix.globalbuy.commom.user.AppCache;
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
import xyz.norrenix.globalbuy.data.options.Option;
import xyz.norrenix.globalbuy.data.options.TravelOption;
import xyz.norrenix.globalbuy.data.request.NearbyTaskReq;
import xyz.norrenix.globalbuy.data.request.SearchTaskReq;
import xyz.norrenix.globalbuy.data.request.TranslateReq;
import xyz.norrenix.globalbuy.data.response.AgreementDetailResp;
import xyz.norrenix.globalbuy.data.response.AreaCodeResp;
import xyz.norrenix.globalbuy.data.response.CountryCityResp;
import xyz.norrenix.globalbuy.data.response.MultipleImageResp;
import xyz.norrenix.globalbuy.data.response.OtherUserInfoResp;
import xyz.norrenix.globalbuy.data.response.PersonalPrivilegeResp;
import xyz.norrenix.globalbuy.data.response.PersonalUserStatusResp;
import xyz.norrenix.globalbuy.data.response.ReceiveProvinceCityResp;
import xyz.norrenix.globalbuy.data.response.ServiceFeeResp;
import xyz.norrenix.globalbuy.data.response.TranslateResp;
import xyz.norrenix.globalbuy.data.response.TravelPlanLeaveWorkResp;
import xyz.norrenix.globalbuy.data.response.VersionResp;
import xyz.norrenix.globalbuy.http.ApiCallback;
import xyz.norrenix.globalbuy.http.ApiObserver;
import xyz.norrenix.globalbuy.http.HttpClient;
import xyz.norrenix.globalbuy.http.client.disposable.CompositeDisposableManager;
import xyz.norrenix.globalbuy.http.api2.PublicApi;
import xyz.norrenix.globalbuy.http.auth.RetryTransformer;

public class GeneralApi extends CompositeDisposableManager {
    /**
     * Created once per instance from HttpClient.getInstance(), so all methods of one GeneralApi
     * object send their requests through this same PublicApi service object.
     */
    private PublicApi service = HttpClient.getInstance()
            .create(PublicApi.class);

    /**
     * 拉取热门国家
     *
     * @param option 普通的拉取接口参数
     * @param callback ApiCallback
     */
    public void fetchHotCountries(Option option,
            ApiCallback<Result<List<HotCountryEntity>>> callback) {
        // In the pattern used throughout, the service call yields an Observable, and
        // RetryTransformer.create() is composed onto it with an explicit type witness because the
        // generic factory cannot infer the type inside the chain. ApiObserver then adapts the
        // callback. Subscribing starts the stream, and the outcome reaches the caller only through
        // the callback.
        service.getHotCountries()
                .compose(RetryTransformer.<Result<List<HotCountryEntity>>>create())
                .subscribe(new ApiObserver<>(callback));
    }

    /**
     * 搜索任务
     *
     * @param buyCountry 购买国家
     * @param receiveCity 收货城市
     * @param option 普通的拉取接口参数
     * @param callback ApiCallback
     */
    public void searchMissions(String buyCountry, String receiveCity, Option option,
            ApiCallback<Result<List<MissionEntity>>> callback) {
        // Copies the search criteria and the paging values from option into a SearchTaskReq.
        // Option must be non-null: its getters run before any request is made, so a null throws
        // NullPointerException on the caller's thread instead of reaching the callback.
        SearchTaskReq searchTask = new SearchTaskReq();

        searchTask.setBuyCountry(buyCountry);
        searchTask.setReceiveCity(receiveCity);
        searchTask.setOffsetTime(option.getOffsetTime());
        searchTask.setLimit(option.getLimit());

        service.searchMissions(searchTask)
                .compose(RetryTransformer.<Result<List<MissionEntity>>>create())
                .subscribe(new ApiObserver<>(callback));
    }

    /**
     * 拉取附近任务
     *
     * @param request NearbyTaskReq
     * @param callback ApiCallback
     */
    public void fetchNearbyMissions(NearbyTaskReq request,
            ApiCallback<Result<List<MissionEntity>>> callback) {
        // The caller builds the NearbyTaskReq, and it is forwarded as is, with no paging values
        // added here.
        service.getNearbyMissions(request)
                .compose(RetryTransformer.<Result<List<MissionEntity>>>create())
                .subscribe(new ApiObserver<>(callback));
    }

    /**
     * 拉取服务费比例，优先使用缓存值
     *
     * @param callback ApiCallback
     */
    @Deprecated
    public void fetchServiceFeeRate(final ApiCallback<Result<ServiceFeeResp>> callback) {
        // The value -1 sends the method to the network. Any other cached value, say 0.05, is
        // answered locally without a request.
        float cachedServiceFee = AppCache.getInstance().getServiceFee();
        if (cachedServiceFee != -1) {
            // Wraps the cached rate in the same Result<ServiceFeeResp> shape the network branch
            // produces, with only the data set, so callers handle both branches alike.
            Result<ServiceFeeResp> result = new Result<>();
            ServiceFeeResp resp = new ServiceFeeResp();
            resp.setServiceFeeRate(cachedServiceFee);
            result.setData(resp);
            // Observable.just emits its single item as soon as it is subscribed, and no network
            // call is made. Unlike the other branch, no RetryTransformer is composed here.
            Observable.just(result).subscribe(new ApiObserver<>(callback));
        } else {
            // The endpoint yields a Result<Float>, and the map below reshapes it so both branches
            // give the callback the same type. This method does not write the fetched value into
            // AppCache, so it never makes the cached branch apply by itself.
            service.getMissionFee()
                    .map(new Function<Result<Float>, Result<ServiceFeeResp>>() {
                        // Builds a fresh Result whose data is a ServiceFeeResp holding the float
                        // from result.getData(). The map runs before compose, so RetryTransformer
                        // works on the reshaped stream.
                        @Override
                        public Result<ServiceFeeResp> apply(Result<Float> result) throws Exception {
                            Result<ServiceFeeResp> toServiceFeeRate = new Result<>();
                            ServiceFeeResp serviceFee = new ServiceFeeResp();
                            serviceFee.setServiceFeeRate(result.getData());
                            toServiceFeeRate.setData(serviceFee);
                            return toServiceFeeRate;
                        }
                    })
                    .compose(RetryTransformer.<Result<ServiceFeeResp>>create())
                    .subscribe(new ApiObserver<>(callback));
        }
    }

    /**
     * 拉取推荐
     *
     * @param callback ApiCallback<Result<List<RecommendEntity>>> callback
     */
    public void fetchRecommendations(ApiCallback<Result<List<RecommendEntity>>> callback) {
        service.getRecommendedUsers()
                .compose(RetryTransformer.<Result<List<RecommendEntity>>>create())
                .subscribe(new ApiObserver<>(callback));
    }

    /**
     * 拉取旅行计划
     *
     * @param option 普通的拉取接口参数
     * @param callback ApiCallback
     */
    public void fetchTravelPlans(Option option,
            ApiCallback<Result<List<TravelPlanEntity>>> callback) {
        // TravelOption wraps the generic option to build the trip-list query.
        // fetchUserTravelPlans builds it the same way.
        TravelOption travelOption = new TravelOption(option);
        service.getAllTrips(travelOption.getOption())
                .compose(RetryTransformer.<Result<List<TravelPlanEntity>>>create())
                .subscribe(new ApiObserver<>(callback));
    }

    /**
     * 拉取旅行计划
     *
     * @param tripId 旅行计划id
     * @param callback ApiCallback
     */
    public void fetchTravelPlan(String tripId, ApiCallback<Result<TravelPlanEntity>> callback) {
        service.getTravelPlanDetail(tripId)
                .compose(RetryTransformer.<Result<TravelPlanEntity>>create())
                .subscribe(new ApiObserver<>(callback));
    }

    /**
     * 拉取用户的旅行计划
     *
     * @param userUuid 用户uuid
     * @param option 普通的拉取接口参数
     * @param callback ApiCallback
     */
    public void fetchUserTravelPlans(String userUuid, Option option,
            ApiCallback<Result<List<TravelPlanEntity>>> callback) {
        TravelOption travelOption = new TravelOption(option);
        service.getUserTrips(userUuid, travelOption.getOption())
                .compose(RetryTransformer.<Result<List<TravelPlanEntity>>>create())
                .subscribe(new ApiObserver<>(callback));
    }

    /**
     * 图片上传接口，支持多图同时上传
     *
     * @param paths List<String>
     * @param callback ApiCallback
     */
    public void uploadImages(List<String> paths, ApiCallback<Result<MultipleImageResp>> callback) {
        // A null or empty list returns at once without touching the callback, so the caller
        // receives neither success nor error.
        if (paths == null || paths.isEmpty()) {
            return;
        }
        // A single FORM-type multipart body carries all the images, and each existing file becomes
        // its own part.
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        // Part names use the list index, so the numbering has gaps where a file is missing. For
        // paths [a, missing, c], only parts file0 and file2 are sent.
        for (int i = 0; i < paths.size(); i++) {
            String path = paths.get(i);
            File file = new File(path);
            RequestBody body;
            // Paths to files that do not exist are dropped silently. If none exist, OkHttp's
            // MultipartBody.Builder refuses to build a body with no parts and the callback gets the error.
            if (file.exists()) {
                body = RequestBody.create(MediaType.parse("image/*"), file);
                builder.addFormDataPart("file" + i, file.getName(), body);
            }
        }
        MultipartBody requestBody;
        try {
            requestBody = builder.build();
        } catch (IllegalStateException e) {
            // Routing the exception through Observable.error and ApiObserver makes the callback
            // see it the same way as a failed request. The return stops the upload call below from
            // running.
            Observable.<Result<MultipleImageResp>>error(e).subscribe(new ApiObserver<>(callback));
            return;
        }
        // The reply type is MultipleImageResp, and it is passed unchanged to the callback.
        service.uploadImage(requestBody)
                .compose(RetryTransformer.<Result<MultipleImageResp>>create())
                .subscribe(new ApiObserver<>(callback));
    }

    /**
     * 图片上传接口，只支持单张图片上传，返回第一张图片的url
     *
     * @param path String 文件路径
     * @param callback ApiCallback
     */
    public void uploadImage(String path, ApiCallback<Result<String>> callback) {
        // Same early return as uploadImages: a null or empty path invokes no callback at all.
        if (path == null || path.isEmpty()) {
            return;
        }
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        File file = new File(path);
        RequestBody body;
        // A path to a missing file adds no part, so build() below throws IllegalStateException,
        // which OkHttp raises for a multipart body with no parts.
        if (file.exists()) {
            body = RequestBody.create(MediaType.parse("image/*"), file);
            // Unlike uploadImages, the single part is named plain file, with no index suffix.
            builder.addFormDataPart("file", file.getName(), body);
        }
        MultipartBody requestBody;
        try {
            requestBody = builder.build();
        } catch (IllegalStateException e) {
            Observable.<Result<String>>error(e).subscribe(new ApiObserver<>(callback));
            return;
        }
        // Uses the same multi-image endpoint as uploadImages, then narrows its reply to one URL.
        service.uploadImage(requestBody)
                .map(new Function<Result<MultipleImageResp>, Result<String>>() {
                    // Keeps only the first URL of the reply. For urls [u1, u2], data becomes u1,
                    // and a null or empty list leaves the new Result with no data set. A null
                    // result.getData() throws inside apply, and RxJava's map turns that into an
                    // error delivered to the callback.
                    @Override
                    public Result<String> apply(Result<MultipleImageResp> result) throws Exception {
                        Result<String> toImageUrl = new Result<>();
                        List<String> imageUrls = result.getData().getUrls();
                        if(imageUrls != null && !imageUrls.isEmpty()) {
                            toImageUrl.setData(imageUrls.get(0));
                        }
                        return toImageUrl;
                    }
                })
                .compose(RetryTransformer.<Result<String>>create())
                .subscribe(new ApiObserver<>(callback));
    }

    /**
     * 拉取省份城市
     *
     * @param callback ApiCallback
     */
    public void fetchReceiveProvinces(ApiCallback<ReceiveProvinceCityResp> callback) {
        // Unlike most methods here, the callback receives ReceiveProvinceCityResp directly rather
        // than wrapped in Result. fetchCountryCities, fetchAreaCodes and translate do the same.
        service.getReceiveProvinceCities()
                .compose(RetryTransformer.<ReceiveProvinceCityResp>create())
                .subscribe(new ApiObserver<>(callback));
    }

    /**
     * 拉取国家城市
     *
     * @param callback ApiCallback
     */
    public void fetchCountryCities(ApiCallback<CountryCityResp> callback) {
        service.getCountryCities()
                .compose(RetryTransformer.<CountryCityResp>create())
                .subscribe(new ApiObserver<>(callback));
    }

    /**
     * 获取其他人的个人信息
     *
     * @param userId String
     * @param callback ApiCallback
     */
    public void fetchOtherUserInfo(String userId,
            ApiCallback<Result<OtherUserInfoResp>> callback) {
        service.getOtherUserInfo(userId)
                .compose(RetryTransformer.<Result<OtherUserInfoResp>>create())
                .subscribe(new ApiObserver<>(callback));
    }

    /**
     * 获取个人用户状态
     *
     * @param userId String
     * @param callback ApiCallback
     */
    public void fetchPersonalUserStatus(String userId,
            ApiCallback<Result<PersonalUserStatusResp>> callback) {
        service.getUserStatus(userId)
                .compose(RetryTransformer.<Result<PersonalUserStatusResp>>create())
                .subscribe(new ApiObserver<>(callback));
    }

    /**
     * 获取任务评论
     *
     * @param missionId String
     * @param option 普通的拉取接口参数
     * @param callback ApiCallback
     */
    public void fetchComments(String missionId, Option option,
            ApiCallback<Result<List<CommentEntity>>> callback) {
        // What option.getOption() returns is passed straight to the service, with no TravelOption
        // wrapping; fetchCompetitions and fetchTravelLeaveWork do likewise. A null option throws
        // before any request is made.
        service.getComments(missionId, option.getOption())
                .compose(RetryTransformer.<Result<List<CommentEntity>>>create())
                .subscribe(new ApiObserver<>(callback));
    }

    /**
     * 获取单个任务
     *
     * @param missionId String
     * @param callback ApiCallback
     */
    public void fetchMission(String missionId, ApiCallback<Result<MissionEntity>> callback) {
        service.getMission(missionId)
                .compose(RetryTransformer.<Result<MissionEntity>>create())
                .subscribe(new ApiObserver<>(callback));
    }

    /**
     * 获取报名状态
     *
     * @param missionId String
     * @param option 普通的拉取接口参数
     * @param callback ApiCallback
     */
    public void fetchCompetitions(String missionId, Option option,
            ApiCallback<Result<List<CompetitionEntity>>> callback) {
        service.getCompetitions(missionId, option.getOption())
                .compose(RetryTransformer.<Result<List<CompetitionEntity>>>create())
                .subscribe(new ApiObserver<>(callback));
    }

    /**
     * 获取当前最新版本
     *
     * @param callback ApiCallback
     */
    public void fetchVersion(ApiCallback<Result<VersionResp>> callback) {
        service.getAppVersion()
                .compose(RetryTransformer.<Result<VersionResp>>create())
                .subscribe(new ApiObserver<>(callback));
    }

    /**
     * 获取首页广告
     *
     * @param callback ApiCallback
     */
    public void fetchPublicities(ApiCallback<Result<List<PublicityEntity>>> callback) {
        service.getPublicityBanners()
                .compose(RetryTransformer.<Result<List<PublicityEntity>>>create())
                .subscribe(new ApiObserver<>(callback));
    }

    /**
     * 拉取协议网址
     *
     * @param callback ApiCallback
     */
    public void fetchAgreements(ApiCallback<Result<List<AgreementEntity>>> callback) {
        service.getAgreementTitles()
                .compose(RetryTransformer.<Result<List<AgreementEntity>>>create())
                .subscribe(new ApiObserver<>(callback));
    }

    /**
     * 根据协议id获取协议详情
     *
     * @param agreementId String
     * @param callback ApiCallback
     */
    public void fetchAgreementDetail(String agreementId,
            ApiCallback<Result<AgreementDetailResp>> callback) {
        service.getAgreementDetail(agreementId)
                .compose(RetryTransformer.<Result<AgreementDetailResp>>create())
                .subscribe(new ApiObserver<>(callback));
    }

    /**
     * 获取区号
     *
     * @param callback ApiCallback
     */
    public void fetchAreaCodes(ApiCallback<AreaCodeResp> callback) {
        service.getAreaCodes()
                .compose(RetryTransformer.<AreaCodeResp>create())
                .subscribe(new ApiObserver<>(callback));
    }

    /**
     * 根据用户ID获取三方授权，安全验证等
     *
     * @param userId String
     * @param callback ApiCallback
     */
    public void fetchPersonalPrivilege(String userId,
            ApiCallback<Result<PersonalPrivilegeResp>> callback) {
        service.getPrivilege(userId)
                .compose(RetryTransformer.<Result<PersonalPrivilegeResp>>create())
                .subscribe(new ApiObserver<>(callback));
    }

    /**
     * 拉取旅行计划留言板列表
     *
     * @param tripId String
     * @param option 普通的拉取接口参数
     * @param callback ApiCallback
     */
    public void fetchTravelLeaveWork(String tripId, Option option,
            ApiCallback<Result<TravelPlanLeaveWorkResp>> callback) {
        service.getTripMessages(tripId, option.getOption())
                .compose(RetryTransformer.<Result<TravelPlanLeaveWorkResp>>create())
                .subscribe(new ApiObserver<>(callback));
    }

    /**
     * 获取这个用户可选的评论标签
     *
     * @param userId String
     * @param callback ApiCallback
     */
    public void fetchCommentTags(String userId,
            ApiCallback<Result<List<CommentTagEntity>>> callback) {
        service.getUserCommentTags(userId)
                .compose(RetryTransformer.<Result<List<CommentTagEntity>>>create())
                .subscribe(new ApiObserver<>(callback));
    }

    /**
     * 翻译接口
     *
     * @param request TranslateReq
     * @param callback ApiCallback
     */
    public void translate(TranslateReq request, ApiCallback<TranslateResp> callback) {
        // Only request.getOption() is sent, not the TranslateReq itself, so whatever getOption
        // builds from the request is what reaches the service.
        service.translate(request.getOption())
                .compose(RetryTransformer.<TranslateResp>create())
                .subscribe(new ApiObserver<>(callback));
    }
}
