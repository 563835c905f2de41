package xyz.norrenix.globalbuy.backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import xyz.norrenix.globalbuy.backend.MissionFlow.Party;
import xyz.norrenix.globalbuy.data.Result;
import xyz.norrenix.globalbuy.data.entity.DogeCoinRankEntity;
import xyz.norrenix.globalbuy.data.entity.DogeCoinTransactionEntity;
import xyz.norrenix.globalbuy.data.options.Option2;
import xyz.norrenix.globalbuy.data.request.DogeCoinRewardReq;
import xyz.norrenix.globalbuy.data.response.DogeCoinBalanceResp;
import xyz.norrenix.globalbuy.data.response.DogeCoinInfoResp;
import xyz.norrenix.globalbuy.data.response.DogeCoinRewardCountResp;
import xyz.norrenix.globalbuy.http.ApiCallback;
import xyz.norrenix.globalbuy.http.api.DogeCoinApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static xyz.norrenix.globalbuy.backend.BackendTestSupport.errorCode;
import static xyz.norrenix.globalbuy.backend.BackendTestSupport.ok;
import static xyz.norrenix.globalbuy.backend.MissionFlow.party;

/** Dogecoin wallets (open one, tip another user, and the refused tip) through the wrappers against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class DogeCoinJobsTest {

    private final DogeCoinApi api = new DogeCoinApi();

    @Test
    public void openWalletAndTip() {
        Party traveller = party();
        openWallet();
        Party fan = party();
        String address = openWallet().getPubKey();
        assertFalse(address.isEmpty());
        assertEquals(10.0, balance(), 0.001);

        ok((ApiCallback<Result<Object>> c) -> api.submitReward(tip(traveller.uuid(), 4), c));
        assertEquals(6.0, balance(), 0.001);
        assertEquals(-4.0, transactions().get(0).getValue(), 0.001);
        traveller.act();
        assertEquals(14.0, balance(), 0.001);
        assertEquals(1, ok((ApiCallback<Result<DogeCoinRewardCountResp>> c) -> api.getRewardCount(c)).getData().getRewardCount());
        final Option2 page = new Option2();
        List<DogeCoinRankEntity> ranking = ok((ApiCallback<Result<List<DogeCoinRankEntity>>> c) -> api.getRank(page, c)).getData();
        assertEquals(fan.user.getName(), ranking.get(0).getName());
        assertEquals(4.0, ranking.get(0).getRewardDogecoinAmount(), 0.001);
    }

    @Test
    public void tipOverBalanceIsRefused() {
        Party traveller = party();
        assertEquals(2, errorCode((ApiCallback<Result<DogeCoinInfoResp>> c) -> api.getDogeCoinInfoById(traveller.uuid(), c)));
        openWallet();
        party();
        openWallet();
        assertEquals(2006, errorCode((ApiCallback<Result<Object>> c) -> api.submitReward(tip(traveller.uuid(), 10.5), c)));
        assertEquals(10.0, balance(), 0.001);
    }

    private DogeCoinInfoResp openWallet() {
        ok((ApiCallback<Result<Object>> c) -> api.claimReward(c));
        return ok((ApiCallback<Result<DogeCoinInfoResp>> c) -> api.getDogeCoinInfo(c)).getData();
    }

    private double balance() {
        return ok((ApiCallback<Result<DogeCoinBalanceResp>> c) -> api.getBalance(c)).getData().getBalance();
    }

    private List<DogeCoinTransactionEntity> transactions() {
        return ok((ApiCallback<Result<List<DogeCoinTransactionEntity>>> c) -> api.getTransactions(c)).getData();
    }

    private static DogeCoinRewardReq tip(String to, double amount) {
        DogeCoinRewardReq req = new DogeCoinRewardReq();
        req.setToUserUuid(to);
        req.setAmount(amount);
        return req;
    }
}
