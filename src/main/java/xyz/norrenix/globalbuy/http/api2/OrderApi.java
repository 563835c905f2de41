/*
 * Retrofit interface for order actions, grouped under order/c (pay, refunding, close, confirm) and
 * order/t (refunded, cancel, reject).
 */
package xyz.norrenix.globalbuy.http.api2;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

import xyz.norrenix.globalbuy.data.Result;
import xyz.norrenix.globalbuy.data.request.MissionIdReq;
import xyz.norrenix.globalbuy.data.request.PayOrderReq;
import xyz.norrenix.globalbuy.data.request.TravellerCancelOrderReq;
import xyz.norrenix.globalbuy.data.request.TravellerRejectOrderReq;
import xyz.norrenix.globalbuy.data.response.AliPayOrderResp;
import xyz.norrenix.globalbuy.data.response.WXOrderPayResp;

public interface OrderApi {
    /**
     * The two payment calls take the same PayOrderReq, use v2 paths unlike the other calls, and
     * differ only in path and in the response type they return.
     */
    @POST("v2/order/c/pay/alipay")
    Observable<Result<AliPayOrderResp>> payOrderByAlipay(@Body PayOrderReq req);

    @POST("v2/order/c/pay/wx")
    Observable<Result<WXOrderPayResp>> payOrderByWeChat(@Body PayOrderReq req);

    /**
     * Four calls here identify the order only through a MissionIdReq body.
     */
    @POST("v1/order/c/refunding")
    Observable<Result<Object>> markOrderRefunding(@Body MissionIdReq req);

    @POST("v1/order/c/close")
    Observable<Result<Object>> closeOrder(@Body MissionIdReq req);

    @POST("v1/order/c/confirm")
    Observable<Result<Object>> confirmOrder(@Body MissionIdReq req);

    @POST("v1/order/t/refunded")
    Observable<Result<Object>> markOrderRefunded(@Body MissionIdReq req);

    @POST("/api/v1/order/t/cancel")
    Observable<Result<Object>> cancelOrderByTraveller(@Body TravellerCancelOrderReq req);

    @POST("v1/order/t/reject")
    Observable<Result<Object>> rejectOrderByTraveller(@Body TravellerRejectOrderReq req);
}
