/*
 * Forwards comment requests to the api2 CommentApi service, which is obtained from the HttpClient
 * singleton, with one method per endpoint. Each call builds the service observable, composes
 * RetryTransformer.create() and subscribes an ApiObserver that wraps the given callback. Results
 * therefore reach the caller only through that callback, and no method returns a value.
 */
package xyz.norrenix.globalbuy.http.api;

import java.util.List;

import xyz.norrenix.globalbuy.data.Result;
import xyz.norrenix.globalbuy.data.entity.CommentEntity;
import xyz.norrenix.globalbuy.data.entity.CommentTagEntity;
import xyz.norrenix.globalbuy.data.options.Option;
import xyz.norrenix.globalbuy.data.request.CommentReq;
import xyz.norrenix.globalbuy.data.response.CommentTagResp;
import xyz.norrenix.globalbuy.http.ApiCallback;
import xyz.norrenix.globalbuy.http.ApiObserver;
import xyz.norrenix.globalbuy.http.HttpClient;
import xyz.norrenix.globalbuy.http.client.disposable.CompositeDisposableManager;
import xyz.norrenix.globalbuy.http.auth.RetryTransformer;

public class CommentApi extends CompositeDisposableManager {

    /**
     * The name is fully qualified because this wrapper shares the simple name CommentApi with the
     * service interface it holds.
     */
    private xyz.norrenix.globalbuy.http.api2.CommentApi commentService;

    public CommentApi() {
        commentService = HttpClient.getInstance().create(xyz.norrenix.globalbuy.http.api2.CommentApi.class);
    }

    public void addComment(CommentReq req, ApiCallback<Result<Object>> callback) {
        commentService.postComment(req)
                .compose(RetryTransformer.create())
                .subscribe(new ApiObserver<Result<Object>>(callback));
    }

    public void getComments(Option option, ApiCallback<Result<List<CommentEntity>>> callback) {
        commentService.getComments(option.getOption())
                .compose(RetryTransformer.create())
                .subscribe(new ApiObserver<Result<List<CommentEntity>>>(callback));
    }

    /**
     * The role string goes unchanged to getCommentTagsByRole, and no check on it happens here.
     */
    public void getCommentTags(String role, ApiCallback<Result<CommentTagResp>> callback) {
        commentService.getCommentTagsByRole(role)
                .compose(RetryTransformer.create())
                .subscribe(new ApiObserver<Result<CommentTagResp>>(callback));
    }

    /**
     * The key is sent to the getMissionComments endpoint, unlike getComments, which sends
     * option.getOption().
     */
    public void getCommentsByKey(String key, ApiCallback<Result<List<CommentEntity>>> callback) {
        commentService.getMissionComments(key)
                .compose(RetryTransformer.create())
                .subscribe(new ApiObserver<Result<List<CommentEntity>>>(callback));
    }

    /**
     * Takes no argument, unlike getCommentTags, which passes a role. The two also return different
     * types: a list of CommentTagEntity here versus a single CommentTagResp.
     */
    public void getCommentTagList(ApiCallback<Result<List<CommentTagEntity>>> callback) {
        commentService.getCommentTags()
                .compose(RetryTransformer.create())
                .subscribe(new ApiObserver<Result<List<CommentTagEntity>>>(callback));
    }
}
