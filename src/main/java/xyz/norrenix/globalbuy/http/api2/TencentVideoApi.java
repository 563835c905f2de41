package xyz.norrenix.globalbuy.http.api2;

import io.reactivex.Observable;

import retrofit2.http.GET;

import xyz.norrenix.globalbuy.data.Result;
import xyz.norrenix.globalbuy.data.response.TXVideoSignatureResp;

/**
 * 腾讯云点播 接口
 */
public interface TencentVideoApi {

    /**
     * 获取 签名
     */
    @GET("v1/tencent/signature")
    Observable<Result<TXVideoSignatureResp>> getVideoSignature();
}
