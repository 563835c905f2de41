/*
 * Retrofit interface for the DogeCoin feature under v1/user/dogecoin: creating the account,
 * reading your own info or another user's, changing settings, and reading the balance, ranking,
 * reward count and transactions, plus sending a reward.
 */
package xyz.norrenix.globalbuy.http.api2;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

import xyz.norrenix.globalbuy.data.Result;
import xyz.norrenix.globalbuy.data.entity.DogeCoinRankEntity;
import xyz.norrenix.globalbuy.data.entity.DogeCoinTransactionEntity;
import xyz.norrenix.globalbuy.data.request.DogeCoinRewardReq;
import xyz.norrenix.globalbuy.data.request.UpdateDogeCoinInfoReq;
import xyz.norrenix.globalbuy.data.response.DogeCoinBalanceResp;
import xyz.norrenix.globalbuy.data.response.DogeCoinInfoResp;
import xyz.norrenix.globalbuy.data.response.DogeCoinRewardCountResp;

public interface DogeCoinApi {

    /**
     * A POST with no body, so the request itself does not name the account to create.
     */
    @POST("v1/user/dogecoin")
    Observable<Result<Object>> createDogeCoinAccount();

    /**
     * Returns the same type as getMyDogeCoinInfo below, but names the user by UUID in the path.
     */
    @GET("v1/user/dogecoin/{user_uuid}")
    Observable<Result<DogeCoinInfoResp>> getDogeCoinInfo(@Path("user_uuid") String userUuid);

    @GET("v1/user/dogecoin")
    Observable<Result<DogeCoinInfoResp>> getMyDogeCoinInfo();

    @PUT("v1/user/dogecoin/setting")
    Observable<Result<Object>> updateDogeCoinSetting(@Body UpdateDogeCoinInfoReq req);

    @GET("v1/user/dogecoin/balance")
    Observable<Result<DogeCoinBalanceResp>> getDogeCoinBalance();

    /**
     * Only the ranking takes a query map; the transaction list below takes no paging parameters.
     */
    @GET("v1/user/dogecoin/ranking")
    Observable<Result<List<DogeCoinRankEntity>>> getDogeCoinRanking(@QueryMap Map<String, String> map);

    @POST("v1/user/dogecoin/reward")
    Observable<Result<Object>> rewardDogeCoin(@Body DogeCoinRewardReq req);

    @GET("v1/user/dogecoin/reward/count")
    Observable<Result<DogeCoinRewardCountResp>> getDogeCoinRewardCount();

    @GET("v1/user/dogecoin/transaction")
    Observable<Result<List<DogeCoinTransactionEntity>>> getDogeCoinTransactions();
}
