/*
 * Robolectric tests that drive the Me tab's screens against the test backend. Each test signs a
 * user in through the ScreenTestSupport helpers and opens screens by clicking views, taking the
 * activity each click starts. It then checks toasts, screen text, the app's AppCache and the user
 * record the server stored. me() hosts the personal fragment and waits for its status to load, and
 * open() chains a click to the activity it starts. Asynchronous results are polled with idleUntil,
 * so each assertion runs only once its condition holds or the wait gives up.
 */
package xyz.norrenix.globalbuy.screens;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Store;
import cn.jpush.android.api.JPushInterface;
import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.backend.BackendTestSupport;
import xyz.norrenix.globalbuy.backend.MissionFlow;
import xyz.norrenix.globalbuy.commom.user.AppCache;
import xyz.norrenix.globalbuy.data.Result;
import xyz.norrenix.globalbuy.data.UserInfo;
import xyz.norrenix.globalbuy.data.request.RealNameAuthReq;
import xyz.norrenix.globalbuy.extension.jpush.JPushInternalReceiver;
import xyz.norrenix.globalbuy.http.ApiCallback;
import xyz.norrenix.globalbuy.http.api.RealNameAuthApi;
import xyz.norrenix.globalbuy.http.api.UserHttpClient;
import xyz.norrenix.globalbuy.ui.activity.MainActivity;
import xyz.norrenix.globalbuy.ui.activity.login.LoginAndRegisterActivity;
import xyz.norrenix.globalbuy.ui.base.FragmentHolderActivity;
import xyz.norrenix.globalbuy.ui.fragment.personal.PersonalViewPageFrag;
import xyz.norrenix.globalbuy.ui.widget.EditTextLayout;
import xyz.norrenix.globalbuy.util.CryptoUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static xyz.norrenix.globalbuy.screens.ScreenTestSupport.*;

/** The Me tab's profile, password, real-name, income, feedback and settings screens. */
@RunWith(RobolectricTestRunner.class)
public class MeScreensTest {

    /**
     * Runs before each test, so every helper call below acts on the backend that backend()
     * prepares rather than on state left by an earlier test.
     */
    @Before
    public void setUp() {
        backend();
    }

    /**
     * Reads the server-side record, so assertions compare what the screens sent with what the
     * backend kept, independent of the app's cache.
     */
    private static Store.User stored(String uuid) {
        return BackendTestSupport.server().store().user(uuid);
    }

    /** A signed-in user whose password is the one the login screen would send for this text. */
    private static String signedInWithPassword(String password) {
        // account() builds the user, and saving it in AppCache is what makes the screens treat it
        // as signed in. The mobile is returned so a test can log in again or check the login field
        // later.
        UserInfo user = account(password);
        AppCache.getInstance().saveUserInfo(user);
        return user.getMobile();
    }

    /** The Me tab, loaded. */
    private static FragmentHolderActivity me() {
        // The null second argument hosts the fragment without arguments. The wait ends only once
        // the personal status is cached, so callers can read views that depend on it.
        FragmentHolderActivity me = hosted(PersonalViewPageFrag.class, null);
        idleUntil(() -> AppCache.getInstance().getPersonalUserStatus() != null);
        return me;
    }

    /** Clicks the view and shows the screen it opens. */
    private static <A extends Activity> A open(Activity from, int id) {
        // next(from) yields the activity the click just started, so this only works for views
        // whose click starts a new screen.
        click(from, id);
        return next(from);
    }

    @Test
    public void editProfileAvatarNicknameAndSignature() throws Exception {
        // Only the uuid is kept; it is used to read the stored user after each edit.
        final String uuid = signedIn().uuid();
        // Called before the head row is clicked; answer(info) then answers what that click started
        // on the info screen.
        gallery();
        FragmentHolderActivity info = open(me(), R.id.userInfoRl);
        click(info, R.id.headRl);
        answer(info);
        // Waits for the cached avatar to appear, then requires it to equal the server's stored
        // image, so the app caches what the upload produced.
        idleUntil(() -> AppCache.getInstance().getUserInfo().getImage() != null);
        assertEquals(stored(uuid).image, AppCache.getInstance().getUserInfo().getImage());

        FragmentHolderActivity name = open(info, R.id.nameLl);
        // A one-character nickname is refused with a toast before anything is sent; the test then
        // types a valid name on the same screen.
        type(name, R.id.nameEt, "王");
        click(name, R.id.rightItemTv);
        assertEquals("昵称不能少于2个字", ShadowToast.getTextOfLatestToast());
        type(name, R.id.nameEt, "旅行者小王");
        click(name, R.id.rightItemTv);
        // Hands the edit screen's result back to the info screen. The stored name is polled
        // because the update reaches the server asynchronously.
        returnResult(name, info);
        idleUntil(() -> "旅行者小王".equals(stored(uuid).name));

        FragmentHolderActivity desc = open(info, R.id.signLl);
        type(desc, R.id.descEt, "常去日本");
        click(desc, R.id.rightItemTv);
        returnResult(desc, info);
        idleUntil(() -> "常去日本".equals(stored(uuid).description));
        // The success toast is checked only after the last update, the signature, has been stored.
        assertEquals("更新成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void changeLoginPasswordFromSettings() {
        // The returned mobile is used for the final login that proves the password changed on the
        // server.
        String mobile = signedInWithPassword("secret1");
        FragmentHolderActivity settings = open(me(), R.id.settingIv);
        final FragmentHolderActivity pwd = open(settings, R.id.updatePwdTv);
        type(pwd, R.id.oldPwdEtl, "secret1");
        type(pwd, R.id.newPwdEtl, "newpass2");
        // A confirmation that differs from the new password must be rejected with a toast and
        // leave the screen open.
        type(pwd, R.id.confirmPwdEtl, "newpass3");
        click(pwd, R.id.confirmBtnTv);
        assertEquals("两次输入的密码不一致!", ShadowToast.getTextOfLatestToast());
        type(pwd, R.id.confirmPwdEtl, "newpass2");
        click(pwd, R.id.confirmBtnTv);
        // The screen finishing signals the change went through; only then is the success toast
        // expected.
        idleUntil(pwd::isFinishing);
        assertEquals("修改成功!", ShadowToast.getTextOfLatestToast());
        // the login screen sends CryptoUtil.digest of the typed password
        BackendTestSupport.login(new UserHttpClient(), mobile, CryptoUtil.digest("newpass2").toLowerCase());
    }

    @Test
    public void realNameVerificationFromMeTab() {
        // The uuid is kept to check the ID number the server stored.
        final String uuid = signedIn().uuid();
        final FragmentHolderActivity me = me();
        assertEquals(View.VISIBLE, me.findViewById(R.id.toAuthBtnTv).getVisibility());
        final FragmentHolderActivity auth = open(me, R.id.toAuthBtnTv);
        type(auth, R.id.realNameEt, "王小明");
        type(auth, R.id.idCardEt, "110101199001011234");
        type(auth, R.id.bankNoEt, "6222020200112233445");
        click(auth, R.id.submitBtnTv);
        // Finishing the form screen is the signal that the server accepted the verification.
        idleUntil(auth::isFinishing);

        // The success screen shows a masked, shorter form of the ID number, while the store keeps
        // the full number typed.
        FragmentHolderActivity success = next(auth);
        assertEquals("110101******1234", text(success, R.id.idCardTv));
        assertEquals("110101199001011234", stored(uuid).idNumber);
        // The cached personal status must now report individual verification as 1.
        assertEquals(1, AppCache.getInstance().getPersonalUserStatus().getIsAuthIndividual());
        assertEquals(View.GONE, me.findViewById(R.id.toAuthBtnTv).getVisibility());
    }

    @Test
    public void seeIncomeAndWithdraw() throws Exception {
        // Builds a finished mission between two parties, then verifies the traveller's real name
        // as the traveller, so the withdrawal screen has a name to show.
        MissionFlow.Party consumer = MissionFlow.party();
        MissionFlow.Party traveller = MissionFlow.party();
        MissionFlow.doneMission(consumer, traveller);
        final RealNameAuthReq req = new RealNameAuthReq();
        req.setIdName("王小明");
        req.setIdNumber("110101199001011234");
        req.setCardNumber("6222020200112233445");
        traveller.act();
        // ok() runs the API call and waits for a successful result before the test continues.
        BackendTestSupport.ok((ApiCallback<Result<Object>> c) -> new RealNameAuthApi().realNameAuth(req, c));
        // Caching the traveller makes the Me tab load that user's income.
        AppCache.getInstance().saveUserInfo(traveller.user);

        final FragmentHolderActivity me = me();
        final FragmentHolderActivity income = open(me, R.id.incomeLl);
        // The total loads asynchronously, so the test polls until it reads the expected amount.
        idleUntil(() -> "¥ 190.0".equals(text(income, R.id.incomeTotalTv)));
        final FragmentHolderActivity cash = open(income, R.id.submitBtnTv);
        idleUntil(() -> text(cash, R.id.realNameTv).contains("王小明"));
        // Withdrawing 100 from the 190 shown leaves 190 − 100 = 90, which is what the stored
        // balance and later texts must show.
        type(cash, R.id.moneyEtL, "100");
        click(cash, R.id.submitTv);
        // confirm() accepts the confirmation the submit click opens; without it no withdrawal is
        // sent.
        confirm();
        idleUntil(cash::isFinishing);
        assertEquals("提现成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(90, stored(traveller.uuid()).balance, 0.001);

        // Once the result is passed back, the income total must already read the new amount, with
        // no polling.
        returnResult(cash, income);
        assertEquals("¥ 90.0", text(income, R.id.incomeTotalTv));
        // The full record list is expected to hold two rows once its adapter has loaded.
        final RecyclerView rows = open(income, R.id.allTv).findViewById(R.id.recyclerView);
        idleUntil(() -> rows.getAdapter().getItemCount() == 2);
        income.finish();
        // Finishing the income screen and returning its result must refresh the Me tab's income
        // text to the new balance.
        returnResult(income, me);
        assertEquals("90元", text(me, R.id.incomeTv));
    }

    @Test
    public void sendFeedbackFromSettings() {
        signedIn();
        final FragmentHolderActivity feedback = open(open(me(), R.id.settingIv), R.id.feedbackTv);
        // Submitting empty feedback must show the empty-input toast and send nothing.
        click(feedback, R.id.submitTv);
        assertEquals("输入内容不能为空!", ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.feedbackEt, "希望支持更多国家");
        click(feedback, R.id.submitTv);
        // The screen finishing marks a sent feedback; the success toast follows.
        idleUntil(feedback::isFinishing);
        assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsTurnPushOffAndOnThenLogOut() {
        String mobile = signedInWithPassword("secret1");
        FragmentHolderActivity settings = open(me(), R.id.settingIv);
        SwitchCompat push = settings.findViewById(R.id.pushSc);
        // The switch starts on; each click toggles whether JPush reports push as stopped.
        assertTrue(push.isChecked());
        click(push);
        assertTrue(JPushInterface.isPushStopped(settings));
        click(push);
        assertFalse(JPushInterface.isPushStopped(settings));

        // 取消 only closes the dialog
        click(settings, R.id.logoutTv);
        // Taking the negative button of the MaterialDialog must leave the cached user in place.
        click(dialog(MaterialDialog.class).getActionButton(DialogAction.NEGATIVE));
        assertNotNull(AppCache.getInstance().getUserInfo());

        click(settings, R.id.logoutTv);
        // confirm() accepts the logout dialog, which must clear the cached user.
        confirm();
        assertNull(AppCache.getInstance().getUserInfo());
        // the login screen offers the last number; logging in brings the main screen back
        LoginAndRegisterActivity login = next(settings);
        // substring(4) drops the first four characters of the mobile, so the account field must
        // hold the rest of the number.
        assertEquals(mobile.substring(4), ((EditTextLayout) login.findViewById(R.id.loginAccountEtl)).getText().toString());
        type(login, R.id.loginPwdEtl, "secret1");
        click(login, R.id.loginAndRegisterTv);
        idleUntil(login::isFinishing);
        // After login the screen finishes and must have started MainActivity.
        assertEquals(MainActivity.class.getName(), started(login).getComponent().getClassName());
    }

    /** A guest's start stores no "push off"; the user's "off" in settings holds at the next start. */
    @Test
    public void pushChoiceSurvivesARestart() {
        // A first launch with no user signed in must leave the stored push flag off.
        StartScreensTest.launch();
        assertFalse(JPushInternalReceiver.isPushDisabled());
        signedIn();
        FragmentHolderActivity settings = open(me(), R.id.settingIv);
        // Turns push off from settings as a signed-in user.
        click(settings, R.id.pushSc);

        // After a second launch JPush must still report push stopped, and a freshly opened
        // settings screen must show the switch unchecked.
        StartScreensTest.launch();
        assertTrue(JPushInterface.isPushStopped(settings));
        assertFalse(((SwitchCompat) open(me(), R.id.settingIv).findViewById(R.id.pushSc)).isChecked());
    }
}
