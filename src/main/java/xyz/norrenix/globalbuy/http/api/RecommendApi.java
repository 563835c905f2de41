/*
 * Fetches recommended content through its RecommendApi service and answers through the callback,
 * following the same path of composing RetryTransformer and subscribing an ApiObserver.
 */
package xyz.norrenix.globalbuy.http.api;

import java.util.List;

import xyz.norrenix.globalbuy.data.Result;
import xyz.norrenix.globalbuy.data.entity.RecommendEntity;
import xyz.norrenix.globalbuy.data.options.Option2;
import xyz.norrenix.globalbuy.http.ApiCallback;
import xyz.norrenix.globalbuy.http.ApiObserver;
import xyz.norrenix.globalbuy.http.HttpClient;
import xyz.norrenix.globalbuy.http.auth.RetryTransformer;

public class RecommendApi {
    private  xyz.norrenix.globalbuy.http.api2.RecommendApi service = HttpClient.getInstance()
            .create(xyz.norrenix.globalbuy.http.api2.RecommendApi.class);

    /**
     * 拉取推荐内容
     * @param option 拉取接口参数
     * @param callback ApiCallback
     */
    public void fetchRecommendedMissions(Option2 option,
            ApiCallback<Result<List<RecommendEntity>>> callback) {
        // Takes an Option2 rather than the Option used by the other wrappers, and sends only what
        // its getOption() returns.
        service.getRecommendations(option.getOption())
                .compose(RetryTransformer.<Result<List<RecommendEntity>>>create())
                .subscribe(new ApiObserver<>(callback));
    }
}
