/*
 * Submits price offers and queries competition status through the api2 CompetitionApi service from
 * HttpClient, composing RetryTransformer.create() and reporting through an ApiObserver around each
 * callback.
 */
package xyz.norrenix.globalbuy.http.api;

import xyz.norrenix.globalbuy.data.Result;
import xyz.norrenix.globalbuy.data.request.CompetePriceReq;
import xyz.norrenix.globalbuy.data.response.IsCompetitionResp;
import xyz.norrenix.globalbuy.http.ApiCallback;
import xyz.norrenix.globalbuy.http.ApiObserver;
import xyz.norrenix.globalbuy.http.HttpClient;
import xyz.norrenix.globalbuy.http.client.disposable.CompositeDisposableManager;
import xyz.norrenix.globalbuy.http.auth.RetryTransformer;

public class CompetitionApi extends CompositeDisposableManager {

    /**
     * The name is fully qualified because the wrapper and the service interface share the simple
     * name CompetitionApi.
     */
    private xyz.norrenix.globalbuy.http.api2.CompetitionApi competitionService;

    public CompetitionApi() {
        competitionService = HttpClient.getInstance().create(xyz.norrenix.globalbuy.http.api2.CompetitionApi.class);
    }

    public void submitCompetePrice(CompetePriceReq req, ApiCallback<Result<Object>> callback) {
        competitionService.submitCompetePrice(req).
                compose(RetryTransformer.create())
                .subscribe(new ApiObserver<Result<Object>>(callback));
    }

    /**
     * missionKey goes unchanged to checkCompetitionExist, and the answer arrives in the callback
     * as an IsCompetitionResp.
     */
    public void getCompetitionStatus(String missionKey, ApiCallback<Result<IsCompetitionResp>> callback) {
        competitionService.checkCompetitionExist(missionKey)
                .compose(RetryTransformer.create())
                .subscribe(new ApiObserver<Result<IsCompetitionResp>>(callback));
    }
}
