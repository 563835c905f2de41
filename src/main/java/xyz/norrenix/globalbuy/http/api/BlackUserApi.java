/*
 * Wraps the blacklist endpoints of the BlacklistApi service, which is obtained from the HttpClient
 * singleton. Each method builds the service observable, composes RetryTransformer.create() and
 * subscribes an ApiObserver that hands the outcome to the caller's ApiCallback, so nothing is
 * returned directly. Adding a user to the blacklist also updates local state once the server
 * result arrives: it deletes a JPush tag, adds the user to the JMessage IM blacklist and posts a
 * Remark event. Removing a user undoes only the IM blacklist entry.
 */
package xyz.norrenix.globalbuy.http.api;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;

import io.reactivex.functions.Function;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import xyz.norrenix.globalbuy.AppApplication;
import xyz.norrenix.globalbuy.data.Result;
import xyz.norrenix.globalbuy.data.entity.BlackUserEntity;
import xyz.norrenix.globalbuy.data.options.Option;
import xyz.norrenix.globalbuy.data.request.BlackUserReq;
import xyz.norrenix.globalbuy.data.response.BlackUserStatusResp;
import xyz.norrenix.globalbuy.model.Remark;
import xyz.norrenix.globalbuy.extension.jpush.JPushInternalReceiver;
import xyz.norrenix.globalbuy.http.ApiCallback;
import xyz.norrenix.globalbuy.http.ApiObserver;
import xyz.norrenix.globalbuy.http.HttpClient;
import xyz.norrenix.globalbuy.http.api2.BlacklistApi;
import xyz.norrenix.globalbuy.http.auth.RetryTransformer;

public class BlackUserApi {

    /**
     * Set once in the constructor, so each BlackUserApi instance asks HttpClient for its own
     * service object.
     */
    BlacklistApi blackUserService;

    public BlackUserApi() {
        blackUserService = HttpClient.getInstance().create(BlacklistApi.class);
    }

    public void addToBlacklist(BlackUserReq req, ApiCallback<Result<Object>> callback) {
        // The map step runs only when the service emits a Result, whatever that Result contains.
        // RxJava skips it on an error, so tags, the IM blacklist and the event stay unchanged when
        // the request fails. An exception thrown inside the step replaces the result with an error
        // sent to the callback.
        blackUserService.addToBlacklist(req)
                .map(new Function<Result<Object>, Result<Object>>() {
                    @Override
                    public Result<Object> apply(Result<Object> result) throws Exception {
                        //删除推送标签
                        Set<String> tagAlias = new HashSet<String>();
                        // Built with the same buildFollowTag helper that FollowApi.follow adds, so
                        // this removes that tag for the blocked uuid.
                        tagAlias.add(JPushInternalReceiver.buildFollowTag(req.getUuid()));
                        // The integer 1005 is also passed in both FollowApi tag calls, and the
                        // outcome of this call is not observed here.
                        JPushInterface.deleteTags(AppApplication.getInstance(), 1005, tagAlias);

                        //添加黑名单
                        JMessageClient.addUsersToBlacklist(Arrays.asList(req.getUuid()), null);

                        //发送事件
                        AppApplication.getInstance().getEventBus().post(new Remark(req.getUuid()));

                        // The server Result passes through unchanged, so the callback sees exactly
                        // what the service returned.
                        return result;
                    }
                })
                .compose(RetryTransformer.create())
                .subscribe(new ApiObserver<Result<Object>>(callback));
    }

    /**
     * The value from option.getOption() is handed straight to the service, and the list comes back
     * unmodified.
     */
    public void getBlacklist(Option option, ApiCallback<Result<List<BlackUserEntity>>> callback) {
        blackUserService.getBlacklist(option.getOption())
                .compose(RetryTransformer.create())
                .subscribe(new ApiObserver<Result<List<BlackUserEntity>>>(callback));
    }

    /**
     * Only the IM blacklist entry is undone here. The follow tag deleted by addToBlacklist is not
     * re-added, and no Remark event is posted.
     */
    public void removeFromBlacklist(final String uuid, ApiCallback<Result<Object>> callback) {
        blackUserService.deleteBlacklistUser(uuid)
                .map(new Function<Result<Object>, Result<Object>>() {
                    @Override
                    public Result<Object> apply(Result<Object> result) throws Exception {
                        //删除黑名单
                        JMessageClient.delUsersFromBlacklist(Arrays.asList(uuid), null);

                        return result;
                    }
                })
                .compose(RetryTransformer.create())
                .subscribe(new ApiObserver<Result<Object>>(callback));
    }

    public void getBlackUserStatus(String uuid, ApiCallback<Result<BlackUserStatusResp>> callback) {
        blackUserService.getBlacklistStatus(uuid)
                .compose(RetryTransformer.create())
                .subscribe(new ApiObserver<Result<BlackUserStatusResp>>(callback));
    }
}
