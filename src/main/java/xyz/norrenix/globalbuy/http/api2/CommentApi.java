/*
 * Retrofit interface for comments: listing and posting them, reading the comments on one mission,
 * and fetching comment tags either for a role or for the current user.
 */
package xyz.norrenix.globalbuy.http.api2;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

import xyz.norrenix.globalbuy.data.Result;
import xyz.norrenix.globalbuy.data.entity.CommentEntity;
import xyz.norrenix.globalbuy.data.entity.CommentTagEntity;
import xyz.norrenix.globalbuy.data.request.CommentReq;
import xyz.norrenix.globalbuy.data.response.CommentTagResp;

public interface CommentApi {

    @GET("v1/comment")
    Observable<Result<List<CommentEntity>>> getComments(@QueryMap Map<String, String> map);

    @POST("v1/comment")
    Observable<Result<Object>> postComment(@Body CommentReq req);

    /**
     * Returns all comments for the mission in the path; unlike getComments, it takes no query map.
     */
    @GET("v1/comment/mission/{mission_id}")
    Observable<Result<List<CommentEntity>>> getMissionComments(@Path("mission_id") String missionId);

    /**
     * The header marks the response as publicly cacheable for 86400 seconds, one day, so repeated
     * lookups for the same role may be served from a cache.
     */
    @GET("v1/comment/tag/{role}")
    @Headers("Cache-Control: public, max-age=86400")
    Observable<Result<CommentTagResp>> getCommentTagsByRole(@Path("role") String role);

    @GET("v1/comment/user/tag")
    Observable<Result<List<CommentTagEntity>>> getCommentTags();
}
