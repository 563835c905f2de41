package xyz.norrenix.globalbuy.http.api;

import xyz.norrenix.globalbuy.data.Result;
import xyz.norrenix.globalbuy.data.request.MissionIdReq;
import xyz.norrenix.globalbuy.data.request.PayOrderReq;
import xyz.norrenix.globalbuy.data.request.TravellerCancelOrderReq;
import xyz.norrenix.globalbuy.data.request.TravellerRejectOrderReq;
import xyz.norrenix.globalbuy.data.response.AliPayOrderResp;
import xyz.norrenix.globalbuy.data.response.WXOrderPayResp;
import xyz.norrenix.globalbuy.http.ApiCallback;
import xyz.norrenix.globalbuy.http.ApiObserver;
import xyz.norrenix.globalbuy.http.HttpClient;
import xyz.norrenix.globalbuy.http.client.disposable.CompositeDisposableManager;
import xyz.norrenix.globalbuy.http.auth.RetryTransformer;

/**
 * Each method forwards its request unchanged and answers only through the callback. Method names
 * are those of the endpoints they call, except receiveMission, which uses confirmOrder. Trace
 * server behaviour by the endpoint name.
 */
public class OrderApi extends CompositeDisposableManager {
    /**
     * Created once per instance from the shared HttpClient. Every method below uses this same
     * proxy.
     */
    private xyz.norrenix.globalbuy.http.api2.OrderApi service = HttpClient.getInstance()
            .create(xyz.norrenix.globalbuy.http.api2.OrderApi.class);

    /**
     * 关闭订单
     *
     * @param request MissionIdReq
     * @param callback ApiCallback
     */
    public void closeOrder(MissionIdReq request, ApiCallback<Result<Object>> callback) {
        // RetryTransformer is composed before subscribing, so the callback only sees what comes
        // out of that step. Every method in this class follows the same order.
        service.closeOrder(request)
                .compose(RetryTransformer.<Result<Object>>create())
                .subscribe(new ApiObserver<>(callback));
    }

    /**
     * 微信支付
     *
     * @param request PayOrderReq
     * @param callback ApiCallback
     */
    public void payWithWechat(PayOrderReq request, ApiCallback<Result<WXOrderPayResp>> callback) {
        // Both payment methods take the same PayOrderReq. Only the endpoint and the response type
        // differ.
        service.payOrderByWeChat(request)
                .compose(RetryTransformer.<Result<WXOrderPayResp>>create())
                .subscribe(new ApiObserver<>(callback));
    }

    /**
     * 支付宝支付
     *
     * @param request PayOrderReq
     * @param callback ApiCallback
     */
    public void payWithAlipay(PayOrderReq request, ApiCallback<Result<AliPayOrderResp>> callback) {
        service.payOrderByAlipay(request)
                .compose(RetryTransformer.<Result<AliPayOrderResp>>create())
                .subscribe(new ApiObserver<>(callback));
    }

    /**
     * 申请退款
     *
     * @param request MissionIdReq
     * @param callback ApiCallback
     */
    public void markOrderRefunding(MissionIdReq request, ApiCallback<Result<Object>> callback) {
        service.markOrderRefunding(request)
                .compose(RetryTransformer.<Result<Object>>create())
                .subscribe(new ApiObserver<>(callback));
    }

    /**
     * 确认退款
     *
     * @param request MissionIdReq
     * @param callback ApiCallback
     */
    public void markOrderRefunded(MissionIdReq request, ApiCallback<Result<Object>> callback) {
        service.markOrderRefunded(request)
                .compose(RetryTransformer.<Result<Object>>create())
                .subscribe(new ApiObserver<>(callback));
    }

    /**
     * 旅行者取消订单
     *
     * @param request TravellerCancelOrderReq
     * @param callback ApiCallback
     */
    public void cancelTravellerOrder(TravellerCancelOrderReq request,
            ApiCallback<Result<Object>> callback) {
        service.cancelOrderByTraveller(request)
                .compose(RetryTransformer.<Result<Object>>create())
                .subscribe(new ApiObserver<>(callback));
    }

    /**
     * 旅行者驳回订单
     *
     * @param request TravellerRejectOrderReq
     * @param callback ApiCallback
     */
    public void rejectTravellerOrder(TravellerRejectOrderReq request,
            ApiCallback<Result<Object>> callback) {
        service.rejectOrderByTraveller(request)
                .compose(RetryTransformer.<Result<Object>>create())
                .subscribe(new ApiObserver<>(callback));
    }

    /**
     * 确认收货
     *
     * @param request MissionIdReq
     * @param callback ApiCallback
     */
    public void receiveMission(MissionIdReq request, ApiCallback<Result<Object>> callback) {
        service.confirmOrder(request)
                .compose(RetryTransformer.<Result<Object>>create())
                .subscribe(new ApiObserver<>(callback));
    }
}
