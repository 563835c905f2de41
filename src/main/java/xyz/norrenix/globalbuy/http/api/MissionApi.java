/*
 * Fetches and edits missions through the api2 MissionApi service obtained from HttpClient. The
 * list methods each call a separate consumer, traveller, homepage or waiting endpoint, send only
 * option.getOption() and return a list of MissionEntity. Publishing, updating, binding to a travel
 * path and recommending send request objects instead. Every method composes
 * RetryTransformer.create() and subscribes an ApiObserver that hands the result to the callback,
 * returning nothing to the caller.
 */
package xyz.norrenix.globalbuy.http.api;

import java.util.List;

import xyz.norrenix.globalbuy.data.Result;
import xyz.norrenix.globalbuy.data.entity.MissionEntity;
import xyz.norrenix.globalbuy.data.options.Option;
import xyz.norrenix.globalbuy.data.request.BindMissionWithTravelPathReq;
import xyz.norrenix.globalbuy.data.request.PublishTaskReq;
import xyz.norrenix.globalbuy.data.request.RecommendMissionReq;
import xyz.norrenix.globalbuy.data.request.UpdateTaskReq;
import xyz.norrenix.globalbuy.http.ApiCallback;
import xyz.norrenix.globalbuy.http.ApiObserver;
import xyz.norrenix.globalbuy.http.HttpClient;
import xyz.norrenix.globalbuy.http.client.disposable.CompositeDisposableManager;
import xyz.norrenix.globalbuy.http.auth.RetryTransformer;

public class MissionApi extends CompositeDisposableManager {

    /**
     * The name is fully qualified because this wrapper's own simple name is MissionApi.
     */
    private xyz.norrenix.globalbuy.http.api2.MissionApi missionService;

    public MissionApi() {
        missionService = HttpClient.getInstance().create(xyz.norrenix.globalbuy.http.api2.MissionApi.class);
    }

    /**
     * The consumer and traveller list queries differ only in the service endpoint they call. All
     * of them take the same Option type.
     */
    public void getConsumerMissions(Option option, ApiCallback<Result<List<MissionEntity>>> callback) {
        missionService.getConsumerMissions(option.getOption())
                .compose(RetryTransformer.create())
                .subscribe(new ApiObserver<Result<List<MissionEntity>>>(callback));
    }

    /**
     * Same shape as getConsumerMissions, but routed to the homepage endpoint.
     */
    public void getConsumerHomepageMissions(Option option, ApiCallback<Result<List<MissionEntity>>> callback) {
        missionService.getConsumerHomepageMissions(option.getOption())
                .compose(RetryTransformer.create())
                .subscribe(new ApiObserver<Result<List<MissionEntity>>>(callback));
    }

    public void getTravellerMissions(Option option, ApiCallback<Result<List<MissionEntity>>> callback) {
        missionService.getTravellerMissions(option.getOption())
                .compose(RetryTransformer.create())
                .subscribe(new ApiObserver<Result<List<MissionEntity>>>(callback));
    }

    /**
     * The traveller counterpart of getConsumerHomepageMissions.
     */
    public void getTravellerHomepageMissions(Option option, ApiCallback<Result<List<MissionEntity>>> callback) {
        missionService.getTravellerHomepageMissions(option.getOption())
                .compose(RetryTransformer.create())
                .subscribe(new ApiObserver<Result<List<MissionEntity>>>(callback));
    }

    /**
     * The callback receives a MissionEntity here, whereas updateTask below only yields
     * Result<Object>.
     */
    public void publishTask(PublishTaskReq req, ApiCallback<Result<MissionEntity>> callback) {
        missionService.publishMission(req)
                .compose(RetryTransformer.create())
                .subscribe(new ApiObserver<Result<MissionEntity>>(callback));
    }

    /**
     * Returns no mission data, so a caller wanting the updated mission has to query it again.
     */
    public void updateTask(UpdateTaskReq req, ApiCallback<Result<Object>> callback) {
        missionService.updateMission(req)
                .compose(RetryTransformer.create())
                .subscribe(new ApiObserver<Result<Object>>(callback));
    }

    /**
     * Same Option-driven list shape as the other consumer queries, routed to
     * getConsumerWaitingMissions.
     */
    public void getConsumerWaitingMissions(Option option, ApiCallback<Result<List<MissionEntity>>> callback) {
        missionService.getConsumerWaitingMissions(option.getOption())
                .compose(RetryTransformer.create())
                .subscribe(new ApiObserver<Result<List<MissionEntity>>>(callback));
    }

    /**
     * Returns an untyped Result<Object>, so the callback learns only the outcome of the binding
     * call.
     */
    public void bindMissionToTravelPath(BindMissionWithTravelPathReq req, ApiCallback<Result<Object>> callback) {
        missionService.bindMissionToTravelPath(req)
                .compose(RetryTransformer.create())
                .subscribe(new ApiObserver<Result<Object>>(callback));
    }

    /**
     * Unlike the list queries, this takes a RecommendMissionReq instead of an Option, yet it
     * yields the same List<MissionEntity>.
     */
    public void recommendMissions(RecommendMissionReq req, ApiCallback<Result<List<MissionEntity>>> callback) {
        missionService.recommendMissions(req)
                .compose(RetryTransformer.create())
                .subscribe(new ApiObserver<Result<List<MissionEntity>>>(callback));
    }
}
