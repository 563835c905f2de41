/*
 * Wraps the user endpoints of UserApi so that callers pass a request and an ApiCallback instead of
 * handling Observables themselves. Most methods take the Observable from the api field, compose
 * RetryTransformer.create() onto it and subscribe a new ApiObserver built around the callback, so
 * results reach the caller only through that callback. Three methods reshape data first: the
 * messaging-token lookup reads and fills AppCache, the service fee rate is wrapped in a
 * ServiceFeeResp, and followed user UUIDs become a set of push tags. The constructor builds the
 * api proxy, so it must run before any call.
 */
package xyz.norrenix.globalbuy.http.api;

import android.text.TextUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import xyz.norrenix.globalbuy.commom.user.AppCache;
import xyz.norrenix.globalbuy.data.Result;
import xyz.norrenix.globalbuy.data.RongYunToken;
import xyz.norrenix.globalbuy.data.TokenInfo;
import xyz.norrenix.globalbuy.data.UserInfo;
import xyz.norrenix.globalbuy.data.entity.IncomeEntity;
import xyz.norrenix.globalbuy.data.entity.PrivilegeEntity;
import xyz.norrenix.globalbuy.data.options.Option;
import xyz.norrenix.globalbuy.data.options.Option2;
import xyz.norrenix.globalbuy.data.request.AddDogeCoinReq;
import xyz.norrenix.globalbuy.data.request.AddUserReq;
import xyz.norrenix.globalbuy.data.request.AuthCodeReq;
import xyz.norrenix.globalbuy.data.request.CashReq;
import xyz.norrenix.globalbuy.data.request.FeedbackReq;
import xyz.norrenix.globalbuy.data.request.LocationInfoReq;
import xyz.norrenix.globalbuy.data.request.LoginReq;
import xyz.norrenix.globalbuy.data.request.RegisterReq;
import xyz.norrenix.globalbuy.data.request.ResetPwdReq;
import xyz.norrenix.globalbuy.data.request.UpdatePwdReq;
import xyz.norrenix.globalbuy.data.request.UpdateUserImageReq;
import xyz.norrenix.globalbuy.data.request.UpdateUserProfileReq;
import xyz.norrenix.globalbuy.data.response.PersonalBalanceResp;
import xyz.norrenix.globalbuy.data.response.PersonalPrivilegeResp;
import xyz.norrenix.globalbuy.data.response.PersonalUserStatusResp;
import xyz.norrenix.globalbuy.data.response.ServiceFeeResp;
import xyz.norrenix.globalbuy.extension.jpush.JPushInternalReceiver;
import xyz.norrenix.globalbuy.http.ApiCallback;
import xyz.norrenix.globalbuy.http.ApiObserver;
import xyz.norrenix.globalbuy.http.HttpClient;
import xyz.norrenix.globalbuy.http.client.disposable.CompositeDisposableManager;
import xyz.norrenix.globalbuy.http.api2.UserApi;
import xyz.norrenix.globalbuy.http.auth.RetryTransformer;

public class UserHttpClient extends CompositeDisposableManager {

    /**
     * Proxy obtained from the shared HttpClient in the constructor; every request method below
     * goes through it.
     */
    private UserApi api;

    public UserHttpClient() {
        this.api = HttpClient.getInstance().create(UserApi.class);
    }

    /**
     * Most methods follow this shape: compose runs on the raw api Observable before subscribe, and
     * each call gets its own ApiObserver, so one call's result never reaches another call's
     * callback.
     */
    public void login(LoginReq req, ApiCallback<Result<TokenInfo>> callback) {
        api.login(req)
                .compose(RetryTransformer.create())
                .subscribe(new ApiObserver<>(callback));
    }

    /**
     * Sends the request to UserApi.verifyAuthCode; the callback gets a Result<Object>, so no typed
     * payload is returned.
     */
    public void sendAuthCode(AuthCodeReq req, ApiCallback<Result<Object>> callback) {
        api.verifyAuthCode(req)
                .compose(RetryTransformer.create())
                .subscribe(new ApiObserver<>(callback));
    }

    public void resetPassword(ResetPwdReq req, ApiCallback<Result<Object>> callback) {
        api.resetPassword(req)
                .compose(RetryTransformer.create())
                .subscribe(new ApiObserver<>(callback));
    }

    public void register(RegisterReq req, ApiCallback<Result<Object>> callback) {
        api.register(req)
                .compose(RetryTransformer.create())
                .subscribe(new ApiObserver<>(callback));
    }

    public void updatePassword(UpdatePwdReq req, ApiCallback<Result<Object>> callback) {
        api.updatePassword(req)
                .compose(RetryTransformer.create())
                .subscribe(new ApiObserver<>(callback));
    }

    public void addUser(AddUserReq req, ApiCallback<Result<UserInfo>> callback) {
        api.addUser(req)
                .compose(RetryTransformer.create())
                .subscribe(new ApiObserver<>(callback));
    }

    /**
     * No user identifier is passed in or sent with this request.
     */
    public void getUserInfo(ApiCallback<Result<UserInfo>> callback) {
        api.getUser()
                .compose(RetryTransformer.create())
                .subscribe(new ApiObserver<>(callback));
    }

    public void getPersonalBalance(ApiCallback<Result<PersonalBalanceResp>> callback) {
        api.getBalance()
                .compose(RetryTransformer.create())
                .subscribe(new ApiObserver<>(callback));
    }

    /**
     * filter.getOption() is called directly, so a null filter throws before any request is made;
     * the result is a list of IncomeEntity rows.
     */
    public void getIncome(Option filter, ApiCallback<Result<List<IncomeEntity>>> callback) {
        api.getBalanceHistory(filter.getOption())
                .compose(RetryTransformer.create())
                .subscribe(new ApiObserver<>(callback));
    }

    public void updateUserProfile(UpdateUserProfileReq req, ApiCallback<Result<Object>> callback) {
        api.updateUserProfile(req)
                .compose(RetryTransformer.create())
                .subscribe(new ApiObserver<>(callback));
    }

    public void updateUserImage(UpdateUserImageReq req, ApiCallback<Result<Object>> callback) {
        api.updateUserImage(req)
                .compose(RetryTransformer.create())
                .subscribe(new ApiObserver<>(callback));
    }

    public void getPersonalUserStatus(ApiCallback<Result<PersonalUserStatusResp>> callback) {
        api.getUserStatus()
                .compose(RetryTransformer.create())
                .subscribe(new ApiObserver<>(callback));
    }

    public void withdrawCash(CashReq req, ApiCallback<Result<Object>> callback) {
        api.withdraw(req)
                .compose(RetryTransformer.create())
                .subscribe(new ApiObserver<>(callback));
    }

    // Uses the cached token when present, otherwise fetches it and caches the result.
    public void getRongYunToken(ApiCallback<Result<RongYunToken>> callback) {
        // TextUtils.isEmpty treats both null and an empty string as no cached token, which sends
        // the call to the network branch.
        String rongYunToken = AppCache.getInstance().getRongYunToken();
        if (!TextUtils.isEmpty(rongYunToken)) {
            // The cached path builds its own Result and sets only its data to a new RongYunToken
            // holding the cached string.
            Result<RongYunToken> result = new Result<>();
            RongYunToken token = new RongYunToken();
            token.setToken(rongYunToken);
            result.setData(token);
            // Observable.just emits the value as soon as it is subscribed, and this path does not
            // go through RetryTransformer.
            Observable.just(result).subscribe(new ApiObserver<>(callback));
        } else {
            // Network branch: the flatMap stores the token in AppCache before passing the same
            // Result on, so a later call finds it and takes the cached branch above.
            api.getRongYunToken()
                    .flatMap(new Function<Result<RongYunToken>, ObservableSource<Result<RongYunToken>>>() {
                        @Override
                        public ObservableSource<Result<RongYunToken>> apply(Result<RongYunToken> tokenResult) throws Exception {
                            // The save runs inside the stream, before any downstream observer
                            // receives tokenResult.
                            AppCache.getInstance()
                                    .saveRongYunToken(tokenResult.getData().getToken());
                            return Observable.just(tokenResult);
                        }
                    })
                    .compose(RetryTransformer.create())
                    .subscribe(new ApiObserver<>(callback));
        }
    }

    public void addDogeCoin(AddDogeCoinReq req, ApiCallback<Result<Object>> callback) {
        api.addDogeCoin(req)
                .compose(RetryTransformer.create())
                .subscribe(new ApiObserver<>(callback));
    }

    public void updateLocationInfo(LocationInfoReq req, ApiCallback<Result<Object>> callback) {
        api.updateLocation(req)
                .compose(RetryTransformer.create())
                .subscribe(new ApiObserver<>(callback));
    }

    public void submitFeedback(FeedbackReq req, ApiCallback<Result<Object>> callback) {
        api.submitFeedback(req)
                .compose(RetryTransformer.create())
                .subscribe(new ApiObserver<>(callback));
    }

    /**
     * userUuid is passed unchanged to getPrivilege; this is the only lookup in the class keyed by
     * a caller-supplied user UUID.
     */
    public void getPersonalPrivilege(String userUuid,
                                     ApiCallback<Result<PersonalPrivilegeResp>> callback) {
        api.getPrivilege(userUuid)
                .compose(RetryTransformer.create())
                .subscribe(new ApiObserver<>(callback));
    }

    public void getPrivileges(ApiCallback<Result<List<PrivilegeEntity>>> callback) {
        api.getPrivilegeList()
                .compose(RetryTransformer.create())
                .subscribe(new ApiObserver<>(callback));
    }

    public void getServiceFee(ApiCallback<Result<ServiceFeeResp>> callback) {
        // The endpoint returns a bare Float rate; map wraps it in a ServiceFeeResp so callers get
        // a typed object.
        api.getMissionFee()
                .map(new Function<Result<Float>, Result<ServiceFeeResp>>() {
                    @Override
                    public Result<ServiceFeeResp> apply(Result<Float> floatResult) throws Exception {
                        // A new Result is built, and only the data value of floatResult is copied
                        // into it, as the rate inside resp.
                        Result<ServiceFeeResp> result = new Result<>();
                        ServiceFeeResp resp = new ServiceFeeResp();
                        resp.setServiceFeeRate(floatResult.getData());
                        result.setData(resp);
                        return result;
                    }
                })
                .compose(RetryTransformer.create())
                .subscribe(new ApiObserver<>(callback));
    }

    /**
     * Unlike the other methods, the callback receives a plain Set<String> instead of a Result,
     * because map replaces the wrapper.
     */
    public void getPushTags(Option2 pageInfo, ApiCallback<Set<String>> callback) {
        // pageInfo.getOption() selects which page of followed user UUIDs is fetched.
        api.getFollowedUserUuids(pageInfo.getOption())
                .map(new Function<Result<List<String>>, Set<String>>() {
                    @Override
                    public Set<String> apply(Result<List<String>> listResult) throws Exception {
                        // A HashSet keeps one entry per distinct tag string, so tags that come out
                        // identical are collapsed into one.
                        Set<String> set = new HashSet<>();
                        // Null data gives an empty set instead of an error; for example, a page
                        // with no followed users yields zero tags.
                        if (listResult.getData() != null) {
                            for (String uuid : listResult.getData()) {
                                // Each UUID becomes a push tag through
                                // JPushInternalReceiver.buildFollowTag.
                                String s = JPushInternalReceiver.buildFollowTag(uuid);
                                set.add(s);
                            }
                        }
                        return set;
                    }
                })
                .compose(RetryTransformer.create())
                .subscribe(new ApiObserver<>(callback));
    }
}
