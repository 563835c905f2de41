/*
 * Exercises the Dogecoin wallet screens and the help pages under Robolectric against the backend.
 * Wallets are opened and tips sent directly through one DogeCoinApi instance, with a party's act()
 * called before the calls made for it. The screens are then opened with the extras the tests pass
 * (TARGET_UUID, DOGE_COIN_INFO) and checked on screen and by reading balances back through the
 * API. Amounts are doubles compared within 0.001, while screen texts are compared as the app
 * formats them, such as "10.0".
 */
package xyz.norrenix.globalbuy.screens;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.pili.pldroid.player.widget.PLVideoTextureView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.backend.MissionFlow;
import xyz.norrenix.globalbuy.data.Result;
import xyz.norrenix.globalbuy.data.entity.DogeCoinRankEntity;
import xyz.norrenix.globalbuy.data.entity.DogeCoinTransactionEntity;
import xyz.norrenix.globalbuy.data.request.DogeCoinRewardReq;
import xyz.norrenix.globalbuy.data.response.DogeCoinBalanceResp;
import xyz.norrenix.globalbuy.data.response.DogeCoinInfoResp;
import xyz.norrenix.globalbuy.http.ApiCallback;
import xyz.norrenix.globalbuy.http.api.DogeCoinApi;
import xyz.norrenix.globalbuy.ui.activity.CourseActivity;
import xyz.norrenix.globalbuy.ui.activity.MainActivity;
import xyz.norrenix.globalbuy.ui.fragment.dogcoin.DogeCoinManageFragment;
import xyz.norrenix.globalbuy.ui.fragment.dogcoin.DogeCoinRewardActivity;
import xyz.norrenix.globalbuy.ui.fragment.personal.PersonalAboutAppFragment;
import xyz.norrenix.globalbuy.ui.fragment.personal.PersonalPrivacyFragment;
import xyz.norrenix.globalbuy.ui.fragment.personal.PersonalSettingFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static xyz.norrenix.globalbuy.backend.BackendTestSupport.ok;
import static xyz.norrenix.globalbuy.screens.ScreenTestSupport.*;

/** The Dogecoin wallet and the app's help pages through their screens against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class WalletScreensTest {

    /**
     * JUnit creates a new test instance for each test, so each test gets its own DogeCoinApi,
     * shared by the helpers and lambdas of that test.
     */
    private final DogeCoinApi api = new DogeCoinApi();

    @Before
    public void setUp() {
        backend();
    }

    /** From a traveller's tip screen, a user with no wallet opens one and lands in it with 10 coins. */
    @Test
    public void openAWallet() throws Exception {
        MissionFlow.Party traveller = MissionFlow.party();
        // The traveller's wallet is opened first because the tip screen needs its info; the
        // signed-in tipper gets no wallet here.
        DogeCoinInfoResp info = openWallet(traveller);
        signedIn();

        DogeCoinRewardActivity tip = tipScreen(traveller, info);
        View create = tip.findViewById(R.id.createBtnTv);
        // The create button only matters once it turns visible for a user without a wallet, so the
        // test waits before clicking.
        idleUntil(() -> create.getVisibility() == View.VISIBLE);
        click(create);
        Activity form = next(tip);
        click(form, R.id.createBtnTv);
        confirm();
        // Confirming creation finishes the form, and next then takes the wallet it started.
        assertTrue(form.isFinishing());
        Activity wallet = next(form);
        // A new wallet shows a balance of 10 coins, formatted as "10.0".
        idleUntil(() -> "10.0".equals(text(wallet, R.id.coinCountTv)));

        // The form's result is delivered to the tip screen, which then finishes.
        returnResult(form, tip);
        assertTrue(tip.isFinishing());
    }

    /** A tip above the balance is refused; a smaller one reaches the traveller. */
    @Test
    public void tipATraveller() throws Exception {
        MissionFlow.Party traveller = MissionFlow.party();
        DogeCoinInfoResp info = openWallet(traveller);
        // The signed-in tipper now has a wallet too, starting at 10 coins.
        openWallet(signedIn());

        DogeCoinRewardActivity tip = tipScreen(traveller, info);
        idleUntil(() -> text(tip, R.id.balanceTv).contains("10.0"));
        EditText amount = tip.findViewById(R.id.rewardEt);
        // 10.5 is above the balance of 10.0, so the tip is refused with a toast and the screen
        // stays open.
        amount.setText("10.5");
        click(tip, R.id.rewardBtnTv);
        assertEquals("打赏金额不能少于0元或大于余额", ShadowToast.getTextOfLatestToast());
        assertFalse(tip.isFinishing());
        // 4 is within the balance, so this tip goes through and closes the screen.
        amount.setText("4");
        click(tip, R.id.rewardBtnTv);
        idleUntil(tip::isFinishing);
        assertEquals("打赏成功!", ShadowToast.getTextOfLatestToast());

        traveller.act();
        // The traveller's balance is the opening 10 plus the tip of 4, which is 14.0.
        assertEquals(14.0, ok((ApiCallback<Result<DogeCoinBalanceResp>> c) -> api.getBalance(c)).getData().getBalance(), 0.001);
    }

    /** A tipped traveller checks the wallet, its history and ranking, and changes the description. */
    @Test
    public void manageMyWallet() throws Exception {
        MissionFlow.Party traveller = signedIn();
        openWallet(traveller);
        MissionFlow.Party fan = MissionFlow.party();
        openWallet(fan);
        DogeCoinRewardReq req = new DogeCoinRewardReq();
        req.setToUserUuid(traveller.uuid());
        req.setAmount(4);
        // The reward is sent while the fan is the last party acted for, so it runs from the fan's
        // account to the traveller.
        ok((ApiCallback<Result<Object>> c) -> api.submitReward(req, c));
        traveller.act();

        Bundle args = new Bundle();
        args.putSerializable("DOGE_COIN_INFO", ok((ApiCallback<Result<DogeCoinInfoResp>> c) -> api.getDogeCoinInfo(c)).getData());
        Activity wallet = hosted(DogeCoinManageFragment.class, args);
        // Both texts must match together: a balance of 10 plus 4, and one reward received.
        idleUntil(() -> "14.0".equals(text(wallet, R.id.coinCountTv)) && "1".equals(text(wallet, R.id.rewardCountTv)));

        click(wallet, R.id.rightItemTv);
        List<DogeCoinTransactionEntity> history = loaded(next(wallet));
        // The test expects the 4-coin tip to be the first entry of the history.
        assertEquals(4.0, history.get(0).getValue(), 0.001);
        click(wallet, R.id.rankTv);
        List<DogeCoinRankEntity> ranking = loaded(next(wallet));
        // The fan is the only tipper, so the fan heads the ranking.
        assertEquals(fan.user.getName(), ranking.get(0).getName());

        click(wallet, R.id.depictSettingTv);
        Activity setting = next(wallet);
        type(setting, R.id.contentEt, "旅途愉快，欢迎赞赏");
        click(setting, R.id.submitBtnTv);
        idleUntil(() -> "保存成功!".equals(ShadowToast.getTextOfLatestToast()));
        click(setting, R.id.leftItemIv);
        // Going back passes the setting screen's result to the wallet, which shows the new
        // description without reloading; the backend check below confirms it was also saved.
        returnResult(setting, wallet);
        assertEquals("旅途愉快，欢迎赞赏", text(wallet, R.id.depictTv));
        assertEquals("旅途愉快，欢迎赞赏", ok((ApiCallback<Result<DogeCoinInfoResp>> c) -> api.getDogeCoinInfo(c)).getData().getDesc());
    }

    /** The guide videos (publish panel, and the course list from settings), the about page and the privacy page. */
    @Test
    public void learnTheApp() throws Exception {
        signedIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.guideTaskTv);
        Activity video = next(main);
        PLVideoTextureView player = video.findViewById(R.id.videoView);
        idleUntil(() -> player.getDuration() > 0);
        // The player's position is expected to equal its duration.
        assertEquals(player.getDuration(), player.getCurrentPosition());
        click(video, R.id.closeIv);
        assertTrue(video.isFinishing());

        Activity settings = hosted(PersonalSettingFragment.class, null);
        click(settings, R.id.courseTv);
        Activity course = next(settings);
        assertTrue(course instanceof CourseActivity);
        RecyclerView videos = course.findViewById(R.id.recyclerView);
        // The course list is expected to hold exactly two videos, and the second one is opened.
        idleUntil(() -> videos.getChildCount() == 2);
        click(videos.getChildAt(1));
        assertEquals("https://media.shop.example/traveler.mp4", started(course).getStringExtra("EXTRA_VIDEO_URL"));

        assertEquals("版本号  v0.4.1", text(hosted(PersonalAboutAppFragment.class, null), R.id.versionTv));
        Activity privacy = hosted(PersonalPrivacyFragment.class, null);
        click(privacy, R.id.privacyComplainTv);
        WebView page = next(privacy).findViewById(R.id.webView);
        // The shadow of the WebView reports the last URL it was asked to load.
        assertEquals("http://cms.example/help/user-privacy-agreement", shadowOf(page).getLastLoadedUrl());
    }

    /**
     * Acts as the owner, creates their account, and returns the info the screens take as the
     * DOGE_COIN_INFO extra.
     */
    private DogeCoinInfoResp openWallet(MissionFlow.Party owner) {
        owner.act();
        ok((ApiCallback<Result<Object>> c) -> api.createDogeCoinAccount(c));
        return ok((ApiCallback<Result<DogeCoinInfoResp>> c) -> api.getDogeCoinInfo(c)).getData();
    }

    /** The tip screen as a travel plan's Dogecoin button opens it. */
    private static DogeCoinRewardActivity tipScreen(MissionFlow.Party traveller, DogeCoinInfoResp info) {
        // Builds the intent with the target user's uuid and the wallet info as extras, then starts
        // the screen from it.
        Intent intent = new Intent(RuntimeEnvironment.application, DogeCoinRewardActivity.class);
        intent.putExtra("TARGET_UUID", traveller.uuid());
        intent.putExtra("DOGE_COIN_INFO", info);
        return start(intent);
    }
}
