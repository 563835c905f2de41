/*
 * Wraps the Dogecoin endpoints of the api2 DogeCoinApi service, obtained from HttpClient. These
 * cover account creation, info and settings, balance, reward count, ranking, rewarding and
 * transaction history, plus one user's info looked up by uuid. Each method builds the service
 * observable, composes RetryTransformer.create() and subscribes an ApiObserver around the
 * callback, returning nothing itself. Only getRank takes options, and only updateDogeCoinInfo and
 * submitReward take a request object.
 */
package xyz.norrenix.globalbuy.http.api;

import java.util.List;

import xyz.norrenix.globalbuy.data.Result;
import xyz.norrenix.globalbuy.data.entity.DogeCoinRankEntity;
import xyz.norrenix.globalbuy.data.entity.DogeCoinTransactionEntity;
import xyz.norrenix.globalbuy.data.options.Option2;
import xyz.norrenix.globalbuy.data.request.DogeCoinRewardReq;
import xyz.norrenix.globalbuy.data.request.UpdateDogeCoinInfoReq;
import xyz.norrenix.globalbuy.data.response.DogeCoinBalanceResp;
import xyz.norrenix.globalbuy.data.response.DogeCoinInfoResp;
import xyz.norrenix.globalbuy.data.response.DogeCoinRewardCountResp;
import xyz.norrenix.globalbuy.http.ApiCallback;
import xyz.norrenix.globalbuy.http.ApiObserver;
import xyz.norrenix.globalbuy.http.HttpClient;
import xyz.norrenix.globalbuy.http.auth.RetryTransformer;

public class DogeCoinApi {

    /**
     * The name is fully qualified because this wrapper's own simple name is DogeCoinApi.
     */
    private xyz.norrenix.globalbuy.http.api2.DogeCoinApi dogeCoinService;

    public DogeCoinApi() {
        dogeCoinService = HttpClient.getInstance().create(xyz.norrenix.globalbuy.http.api2.DogeCoinApi.class);
    }

    /**
     * Creates the user's Dogecoin account.
     */
    public void createDogeCoinAccount(ApiCallback<Result<Object>> callback) {
        dogeCoinService.createDogeCoinAccount()
                .compose(RetryTransformer.create())
                .subscribe(new ApiObserver<Result<Object>>(callback));
    }

    /**
     * Calls getMyDogeCoinInfo with no argument. getDogeCoinInfoById below returns the same
     * DogeCoinInfoResp type but names the user by uuid.
     */
    public void getDogeCoinInfo(ApiCallback<Result<DogeCoinInfoResp>> callback) {
        dogeCoinService.getMyDogeCoinInfo()
                .compose(RetryTransformer.create())
                .subscribe(new ApiObserver<Result<DogeCoinInfoResp>>(callback));
    }

    public void updateDogeCoinInfo(UpdateDogeCoinInfoReq req, ApiCallback<Result<Object>> callback) {
        dogeCoinService.updateDogeCoinSetting(req)
                .compose(RetryTransformer.create())
                .subscribe(new ApiObserver<Result<Object>>(callback));
    }

    /**
     * The balance arrives as a DogeCoinBalanceResp, separate from the info response above.
     */
    public void getBalance(ApiCallback<Result<DogeCoinBalanceResp>> callback) {
        dogeCoinService.getDogeCoinBalance()
                .compose(RetryTransformer.create())
                .subscribe(new ApiObserver<Result<DogeCoinBalanceResp>>(callback));
    }

    public void getRewardCount(ApiCallback<Result<DogeCoinRewardCountResp>> callback) {
        dogeCoinService.getDogeCoinRewardCount()
                .compose(RetryTransformer.create())
                .subscribe(new ApiObserver<Result<DogeCoinRewardCountResp>>(callback));
    }

    /**
     * Only the Option2's getOption() value is sent, and the ranking comes back as a list of
     * DogeCoinRankEntity.
     */
    public void getRank(Option2 option, ApiCallback<Result<List<DogeCoinRankEntity>>> callback) {
        dogeCoinService.getDogeCoinRanking(option.getOption())
                .compose(RetryTransformer.create())
                .subscribe(new ApiObserver<Result<List<DogeCoinRankEntity>>>(callback));
    }

    /**
     * Returns an untyped Result<Object>. Nothing here refreshes the balance, so getBalance has to
     * be called again to see it.
     */
    public void submitReward(DogeCoinRewardReq req, ApiCallback<Result<Object>> callback) {
        dogeCoinService.rewardDogeCoin(req)
                .compose(RetryTransformer.create())
                .subscribe(new ApiObserver<Result<Object>>(callback));
    }

    public void getDogeCoinInfoById(String uuid, ApiCallback<Result<DogeCoinInfoResp>> callback) {
        dogeCoinService.getDogeCoinInfo(uuid)
                .compose(RetryTransformer.create())
                .subscribe(new ApiObserver<Result<DogeCoinInfoResp>>(callback));
    }

    /**
     * Takes no option, unlike getRank, so the whole list the service returns is passed to the
     * callback.
     */
    public void getTransactions(ApiCallback<Result<List<DogeCoinTransactionEntity>>> callback) {
        dogeCoinService.getDogeCoinTransactions()
                .compose(RetryTransformer.create())
                .subscribe(new ApiObserver<Result<List<DogeCoinTransactionEntity>>>(callback));
    }
}
