/*
 * Retrofit interface for notices: the unread count, marking a single notice or a batch as read,
 * and a listing requested by POST.
 */
package xyz.norrenix.globalbuy.http.api2;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

import xyz.norrenix.globalbuy.data.Result;
import xyz.norrenix.globalbuy.data.entity.NotifyEntity;
import xyz.norrenix.globalbuy.data.request.NotifyListReq;
import xyz.norrenix.globalbuy.data.response.NotifyCountResp;

public interface NoticeApi {
    @GET("v1/notice/count")
    Observable<Result<NotifyCountResp>> getNotifyCount();

    @POST("v1/notice/read/{id}")
    Observable<Result<Object>> markNotifyRead(@Path("id") String id);

    /**
     * The category int and the time long are both placed in the path, so a batch mark-read is
     * scoped by a category and a time value.
     */
    @POST("v1/notice/read/batch/{category}/{time}")
    Observable<Result<Object>> markNotifyReadBatch(@Path("category") int category, @Path("time") long time);

    /**
     * The listing sends its parameters in a POST body, not as query parameters.
     */
    @POST("v1/notice/list")
    Observable<Result<List<NotifyEntity>>> getNotifyList(@Body NotifyListReq req);
}
