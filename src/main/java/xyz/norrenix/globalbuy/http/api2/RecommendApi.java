package xyz.norrenix.globalbuy.http.api2;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import xyz.norrenix.globalbuy.data.Result;
import xyz.norrenix.globalbuy.data.entity.RecommendEntity;

/**
 * 推荐 接口
 */
public interface RecommendApi {

    /**
     * 获取推荐用户
     */
    @GET("v1/recommendation/user")
    Observable<Result<List<RecommendEntity>>> getRecommendations(@QueryMap Map<String, String> queries);
}
