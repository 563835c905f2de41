/*
 * Wraps the TravelPlanApi service for publishing, updating, deleting and looking up trips, for
 * favourites, and for the lists of own, favoured, followed and recommended trips and of follower
 * missions. Every method passes its arguments to one service call, composes
 * RetryTransformer.create(), and subscribes an ApiObserver around the callback. The list calls for
 * own, favoured and followed trips first wrap their Option in TravelOption and send its
 * getOption(). The other methods forward their request objects, ids or limit unchanged.
 */
package xyz.norrenix.globalbuy.http.api;

import java.util.List;

import xyz.norrenix.globalbuy.data.Result;
import xyz.norrenix.globalbuy.data.entity.FollowMissionEntity;
import xyz.norrenix.globalbuy.data.entity.TravelPlanEntity;
import xyz.norrenix.globalbuy.data.options.Option;
import xyz.norrenix.globalbuy.data.options.TravelOption;
import xyz.norrenix.globalbuy.data.request.FavourReq;
import xyz.norrenix.globalbuy.data.request.PublishTravelPlanReq;
import xyz.norrenix.globalbuy.data.request.UpdateTravelPlanReq;
import xyz.norrenix.globalbuy.http.ApiCallback;
import xyz.norrenix.globalbuy.http.ApiObserver;
import xyz.norrenix.globalbuy.http.HttpClient;
import xyz.norrenix.globalbuy.http.client.disposable.CompositeDisposableManager;
import xyz.norrenix.globalbuy.http.api2.TravelPlanApi;
import xyz.norrenix.globalbuy.http.auth.RetryTransformer;

public class TravelPlanApi2 extends CompositeDisposableManager {
    /**
     * Created once per instance from HttpClient.getInstance(), so all methods of one object use
     * this same TravelPlanApi service.
     */
    private TravelPlanApi service = HttpClient.getInstance()
            .create(TravelPlanApi.class);

    /**
     * 发布出行计划
     *
     * @param request PublishTravelPlanReq
     * @param callback ApiCallback
     */
    public void publishTravelPlan(PublishTravelPlanReq request,
            ApiCallback<Result<TravelPlanEntity>> callback) {
        service.publishTrip(request)
                .compose(RetryTransformer.<Result<TravelPlanEntity>>create())
                .subscribe(new ApiObserver<>(callback));
    }

    /**
     * 拉取自己的旅行计划
     *
     * @param option 普通的拉取接口参数
     * @param callback ApiCallback
     */
    public void fetchMyTravelPlans(Option option,
            ApiCallback<Result<List<TravelPlanEntity>>> callback) {
        // TravelOption wraps the generic Option before sending, the same wrapping used by
        // fetchFavouredTravelPlans and fetchFollowedTravelPlans.
        TravelOption request = new TravelOption(option);
        service.getTrips(request.getOption())
                .compose(RetryTransformer.<Result<List<TravelPlanEntity>>>create())
                .subscribe(new ApiObserver<>(callback));
    }

    /**
     * 获取收藏的旅行计划
     *
     * @param option 普通的拉取接口参数
     * @param callback ApiCallback
     */
    public void fetchFavouredTravelPlans(Option option,
            ApiCallback<Result<List<TravelPlanEntity>>> callback) {
        TravelOption request = new TravelOption(option);
        service.getFavourTrips(request.getOption())
                .compose(RetryTransformer.<Result<List<TravelPlanEntity>>>create())
                .subscribe(new ApiObserver<>(callback));
    }

    /**
     * 根据出行计划Id获取单个出行计划详情
     *
     * @param tid String
     * @param callback ApiCallback
     */

    public void fetchTravelPlanDetail(String tid, ApiCallback<Result<TravelPlanEntity>> callback) {
        // Fetches one trip by id. GeneralApi.fetchTravelPlan also reads a trip by id, but through
        // PublicApi's getTravelPlanDetail.
        service.getTrip(tid)
                .compose(RetryTransformer.<Result<TravelPlanEntity>>create())
                .subscribe(new ApiObserver<>(callback));
    }


    /**
     * 更新旅行计划
     *
     * @param request UpdateTravelPlanReq
     * @param callback ApiCallback
     */
    public void updateTravelPlan(UpdateTravelPlanReq request,
            ApiCallback<Result<Object>> callback) {
        // The reply is typed Result<Object>, as for deleteTravelPlan and the favour calls, so
        // callers get no typed payload back.
        service.updateTrip(request)
                .compose(RetryTransformer.<Result<Object>>create())
                .subscribe(new ApiObserver<>(callback));
    }

    /**
     * 获取追随指定旅行计划的任务列表
     *
     * @param tripId String
     * @param option 普通的拉取接口参数
     * @param callback ApiCallback
     */
    public void fetchFollowMissions(String tripId, Option option,
            ApiCallback<Result<List<FollowMissionEntity>>> callback) {
        // Here option.getOption() is sent directly, without TravelOption, unlike the trip-list
        // methods of this class.
        service.getFollowMissions(tripId, option.getOption())
                .compose(RetryTransformer.<Result<List<FollowMissionEntity>>>create())
                .subscribe(new ApiObserver<>(callback));
    }

    /**
     * 删除某次的旅行计划
     *
     * @param tripId String
     * @param callback ApiCallback
     */
    public void deleteTravelPlan(String tripId, ApiCallback<Result<Object>> callback) {
        service.deleteTrip(tripId)
                .compose(RetryTransformer.<Result<Object>>create())
                .subscribe(new ApiObserver<>(callback));
    }

    /**
     * 拉取关注的旅行计划
     * @param option 普通的拉取接口参数
     * @param callback ApiCallback
     */
    public void fetchFollowedTravelPlans(Option option,
            ApiCallback<Result<List<TravelPlanEntity>>> callback) {
        TravelOption request = new TravelOption(option);
        service.getFollowedTrips(request.getOption())
                .compose(RetryTransformer.<Result<List<TravelPlanEntity>>>create())
                .subscribe(new ApiObserver<>(callback));
    }

    /**
     * 添加旅行计划收藏
     *
     * @param request FavourReq
     * @param callback ApiCallback
     */
    public void addFavour(FavourReq request, ApiCallback<Result<Object>> callback) {
        // addFavour and removeFavour send the same FavourReq type to two different endpoints,
        // addFavour and cancelFavour.
        service.addFavour(request)
                .compose(RetryTransformer.<Result<Object>>create())
                .subscribe(new ApiObserver<>(callback));
    }

    /**
     * 取消旅行计划收藏
     *
     * @param request FavourReq
     * @param callback ApiCallback
     */
    public void removeFavour(FavourReq request, ApiCallback<Result<Object>> callback) {
        service.cancelFavour(request)
                .compose(RetryTransformer.<Result<Object>>create())
                .subscribe(new ApiObserver<>(callback));
    }

    /**
     * 获取推荐旅行计划
     *
     * @param missionId String
     * @param limit int
     * @param callback ApiCallback
     */
    public void fetchRecommendedTravelPlans(String missionId, int limit,
            ApiCallback<Result<List<TravelPlanEntity>>> callback) {
        // missionId and limit go as two plain arguments, with no Option or TravelOption paging.
        service.getRecommendedTrips(missionId, limit)
                .compose(RetryTransformer.<Result<List<TravelPlanEntity>>>create())
                .subscribe(new ApiObserver<>(callback));
    }
}
