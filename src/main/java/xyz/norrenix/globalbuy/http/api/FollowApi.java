/*
 * Follows and unfollows users through the api2 FollowApi service and keeps the device's JPush tags
 * in step. A follow result adds a tag built by JPushInternalReceiver.buildFollowTag for the target
 * uuid, and an unfollow result deletes it. The tag change happens in a map step ahead of
 * RetryTransformer.create(), and the unchanged server Result then reaches the callback through an
 * ApiObserver. BlackUserApi.addToBlacklist deletes the same tag.
 */
package xyz.norrenix.globalbuy.http.api;

import cn.jpush.android.api.JPushInterface;

import io.reactivex.functions.Function;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import xyz.norrenix.globalbuy.AppApplication;
import xyz.norrenix.globalbuy.data.Result;
import xyz.norrenix.globalbuy.data.entity.FollowerEntity;
import xyz.norrenix.globalbuy.data.options.Option;
import xyz.norrenix.globalbuy.data.request.FollowReq;
import xyz.norrenix.globalbuy.extension.jpush.JPushInternalReceiver;
import xyz.norrenix.globalbuy.http.ApiCallback;
import xyz.norrenix.globalbuy.http.ApiObserver;
import xyz.norrenix.globalbuy.http.HttpClient;
import xyz.norrenix.globalbuy.http.client.disposable.CompositeDisposableManager;
import xyz.norrenix.globalbuy.http.auth.RetryTransformer;

public class FollowApi extends CompositeDisposableManager {

    private xyz.norrenix.globalbuy.http.api2.FollowApi followService;

    public FollowApi() {
        followService = HttpClient.getInstance().create(xyz.norrenix.globalbuy.http.api2.FollowApi.class);
    }

    public void follow(final FollowReq req, ApiCallback<Result<Object>> callback) {
        // The map step runs only when the service emits a Result, not on error, so a failed follow
        // leaves the tags unchanged. It also runs whatever the Result contains.
        followService.follow(req)
                .map(new Function<Result<Object>, Result<Object>>() {
                    @Override
                    public Result<Object> apply(Result<Object> result) throws Exception {
                        //添加推送标签
                        Set<String> tagAlias = new HashSet<String>();
                        // req is final because the anonymous Function reads its uuid after follow
                        // has returned.
                        tagAlias.add(JPushInternalReceiver.buildFollowTag(req.getUuid()));
                        // Passes the integer 1005 to addTags, the same value unfollow and
                        // BlackUserApi pass to deleteTags. The outcome of the tag call is not
                        // observed here.
                        JPushInterface.addTags(AppApplication.getInstance(), 1005, tagAlias);

                        return result;
                    }
                })
                .compose(RetryTransformer.create())
                .subscribe(new ApiObserver<Result<Object>>(callback));
    }

    /**
     * Mirrors follow: the same tag, built from the same req.getUuid(), is deleted instead of
     * added.
     */
    public void unfollow(final FollowReq req, ApiCallback<Result<Object>> callback) {
        followService.cancelFollow(req)
                .map(new Function<Result<Object>, Result<Object>>() {
                    @Override
                    public Result<Object> apply(Result<Object> result) throws Exception {
                        //删除推送标签
                        Set<String> tagAlias = new HashSet<String>();
                        tagAlias.add(JPushInternalReceiver.buildFollowTag(req.getUuid()));
                        JPushInterface.deleteTags(AppApplication.getInstance(), 1005, tagAlias);

                        return result;
                    }
                })
                .compose(RetryTransformer.create())
                .subscribe(new ApiObserver<Result<Object>>(callback));
    }

    /**
     * Only option.getOption() is sent, and the follower list needs no tag handling.
     */
    public void getFollowers(Option option, ApiCallback<Result<List<FollowerEntity>>> callback) {
        followService.getFollowers(option.getOption())
                .compose(RetryTransformer.create())
                .subscribe(new ApiObserver<Result<List<FollowerEntity>>>(callback));
    }
}
