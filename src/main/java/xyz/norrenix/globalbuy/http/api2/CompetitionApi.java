/*
 * Retrofit interface that checks whether a competition exists for a mission and submits a
 * competing price quote.
 */
package xyz.norrenix.globalbuy.http.api2;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

import xyz.norrenix.globalbuy.data.Result;
import xyz.norrenix.globalbuy.data.request.CompetePriceReq;
import xyz.norrenix.globalbuy.data.response.IsCompetitionResp;

public interface CompetitionApi {

    /**
     * The mission ID goes into the path, and the answer comes back as an IsCompetitionResp.
     */
    @GET("v1/competition/exist/{mission_id}")
    Observable<Result<IsCompetitionResp>> checkCompetitionExist(@Path("mission_id") String missionId);

    @POST("v1/competition")
    Observable<Result<Object>> submitCompetePrice(@Body CompetePriceReq req);
}
