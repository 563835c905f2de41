/*
 * Drives the login activity and the screens it opens with Robolectric against the backend started
 * before each test, typing into fields, pressing views and waiting with idleUntil. Results are
 * checked on both sides: the user held in AppCache and the user record in the backend Store,
 * looked up by the full mobile with its area code. The third-party tests set globalbuy.oauth.uid
 * to choose the identity that sign-in returns, and they clear it in finally so later tests start
 * without one.
 */
package xyz.norrenix.globalbuy.screens;

import android.app.Activity;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Store;
import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.backend.BackendTestSupport;
import xyz.norrenix.globalbuy.commom.user.AppCache;
import xyz.norrenix.globalbuy.ui.activity.AgreementActivity;
import xyz.norrenix.globalbuy.ui.activity.login.AreaCodeActivity;
import xyz.norrenix.globalbuy.ui.activity.login.ForgetPwdActivity;
import xyz.norrenix.globalbuy.ui.activity.login.LoginAndRegisterActivity;
import xyz.norrenix.globalbuy.ui.activity.login.ThirdPartyLoginAuthCompleteActivity;
import xyz.norrenix.globalbuy.ui.activity.login.ThirdPartyLoginAuthPhoneActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static xyz.norrenix.globalbuy.screens.ScreenTestSupport.*;

/** Register, log in, reset the password, third-party sign-in and binding a phone. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    @Before
    public void setUp() {
        backend();
    }

    private static Store store() {
        return BackendTestSupport.server().store();
    }

    /** A phone number without area code that no test used before. */
    private static String newPhone() {
        // newMobile returns a number with the +86- prefix; cutting its four characters leaves the
        // bare digits that the phone fields take.
        return BackendTestSupport.newMobile().substring("+86-".length());
    }

    private static LoginAndRegisterActivity loginScreen() {
        // setup() takes the activity through create, start and resume, so get returns a visible
        // screen.
        return Robolectric.buildActivity(LoginAndRegisterActivity.class).setup().get();
    }

    /** Types the +86 number and password on the login panel and sends them. */
    private static LoginAndRegisterActivity logInWith(String mobile, String password) {
        LoginAndRegisterActivity login = loginScreen();
        // The account field takes the number without +86-, while callers pass the full form.
        type(login, R.id.loginAccountEtl, mobile.substring("+86-".length()));
        type(login, R.id.loginPwdEtl, password);
        // loginAndRegisterTv sends whichever panel is showing; the register test presses it too.
        click(login, R.id.loginAndRegisterTv);
        return login;
    }

    private static void logIn(String mobile, String password) {
        LoginAndRegisterActivity login = logInWith(mobile, password);
        // A login is complete once the activity finishes itself.
        idleUntil(login::isFinishing);
        // Matches the cached user to the backend record for this mobile by uuid.
        assertEquals(store().userByMobile(mobile).uuid, AppCache.getInstance().getUserInfo().getId());
    }

    /** Presses the positive button of the dialog with this message, once it shows. */
    private static void answerDialog(String message) {
        // Fails unless a MaterialDialog is showing with exactly this content text.
        assertEquals(message, dialog(MaterialDialog.class).getContentView().getText().toString());
        confirm();
    }

    @Test
    public void registerWithAreaCodeAndSmsCode() {
        LoginAndRegisterActivity login = loginScreen();
        // Switches to the register panel first, where the terms row tcLl lives.
        click(login, R.id.registerTv);
        click(login, R.id.tcLl);
        AgreementActivity terms = next(login);
        // Waits until the agreement screen's title has loaded.
        idleUntil(() -> "用户注册协议".equals(text(terms, R.id.centerItemTv)));

        // pick +852 (the second row) from the area list
        click(login, R.id.registerAreaCodeTv);
        AreaCodeActivity area = next(login);
        // Row 1 of the area list is +852, as the assertion below checks.
        click(row(area.findViewById(R.id.recyclerView), 1));
        // Hands the chosen area back to the login screen's onActivityResult.
        returnResult(area, login);
        assertEquals("+852", text(login, R.id.registerAreaCodeTv));

        String phone = newPhone();
        // The backend keys users and SMS codes by area code, dash and number.
        final String mobile = "+852-" + phone;
        type(login, R.id.registerAccountEtl, phone);
        click(login, R.id.registerActionAuthCodeTv);
        // The code exists only after the backend has received the send request, so the test polls
        // for it.
        idleUntil(() -> BackendTestSupport.smsCode(mobile, "register") != null);
        type(login, R.id.registerPwdEtl, "secret1");
        type(login, R.id.registerAuthEtl, BackendTestSupport.smsCode(mobile, "register"));
        click(login, R.id.loginAndRegisterTv);
        idleUntil(login::isFinishing);
        assertEquals(mobile, AppCache.getInstance().getUserInfo().getMobile());
        assertTrue(store().userByMobile(mobile).hasProfile);
    }

    @Test
    public void logInWithPhoneAndPassword() {
        // an unknown number: 3005, and the dialog's "register" switches to the register panel
        LoginAndRegisterActivity login = logInWith("+86-" + newPhone(), "secret1");
        answerDialog("该账号尚未注册");
        // A visible terms row shows that the register panel is up.
        assertEquals(View.VISIBLE, login.findViewById(R.id.tcLl).getVisibility());

        logIn(account("secret1").getMobile(), "secret1");
    }

    @Test
    public void resetForgottenPasswordFromWrongPasswordDialog() {
        final String mobile = account("secret1").getMobile();
        // A wrong password brings up a dialog whose confirm opens ForgetPwdActivity.
        LoginAndRegisterActivity login = logInWith(mobile, "wrong12");
        answerDialog("密码错误");
        ForgetPwdActivity forget = next(login);
        // substring(4) makes the same cut as "+86-".length().
        type(forget, R.id.phoneEtL, mobile.substring(4));
        click(forget, R.id.actionAuthCodeTv);
        // Reset codes are requested under the purpose pwd, not register.
        idleUntil(() -> BackendTestSupport.smsCode(mobile, "pwd") != null);
        type(forget, R.id.authCodeEtL, BackendTestSupport.smsCode(mobile, "pwd"));
        type(forget, R.id.newPwdEtL, "newpass2");
        type(forget, R.id.confirmPwdEtL, "newpass2");
        click(forget, R.id.confirmTv);
        idleUntil(forget::isFinishing);

        // The new password has to work for a fresh login.
        logIn(mobile, "newpass2");
    }

    @Test
    public void logInWithWechatBoundAccount() {
        String mobile = account("secret1").getMobile();
        // Binds the identity on the server directly under the key wechat, so a sign-in with that
        // uid finds this user.
        store().userByMobile(mobile).oauth.put("wechat", "wx-" + mobile);
        LoginAndRegisterActivity login = loginScreen();
        // with no identity set the stand-in's user declines
        click(login, R.id.wxLoginIv);
        assertEquals("已取消授权!", ShadowToast.getTextOfLatestToast());
        // Set after the first click, so only the second attempt carries an identity.
        System.setProperty("globalbuy.oauth.uid", "wx-" + mobile);
        try {
            click(login, R.id.wxLoginIv);
            idleUntil(login::isFinishing);
            assertEquals(store().userByMobile(mobile).uuid, AppCache.getInstance().getUserInfo().getId());
        } finally {
            System.clearProperty("globalbuy.oauth.uid");
        }
    }

    /** Signs in with Weibo as a new Weibo user, binds a new +86 phone on the two phone screens, then logs in with the password set there. */
    @Test
    public void bindPhoneToNewWeiboAccountThenLogInWithPassword() {
        String phone = newPhone();
        // The uid is built from a phone number no test used, so the sign-in is treated as new and
        // asks for a phone.
        System.setProperty("globalbuy.oauth.uid", "wb-" + phone);
        try {
            LoginAndRegisterActivity login = loginScreen();
            click(login, R.id.wbLoginIv);
            ThirdPartyLoginAuthPhoneActivity phoneStep = next(login);
            type(phoneStep, R.id.loginAccountEtl, phone);
            click(phoneStep, R.id.nextBtnTv);
            ThirdPartyLoginAuthCompleteActivity complete = next(phoneStep);
            // The phone has no account yet, so the completion screen opens in register mode and
            // takes a password.
            assertTrue(complete.getIntent().getBooleanExtra("isRegister", false));
            type(complete, R.id.authEtl, BackendTestSupport.smsCode("+86-" + phone, "bind"));
            type(complete, R.id.registerPwdEtl, "secret1");
            click(complete, R.id.finishBtnTv);
            // The chain ends when the login screen finishes, after the completion screen returned
            // RESULT_OK.
            idleUntil(login::isFinishing);
            assertEquals(Activity.RESULT_OK, shadowOf(complete).getResultCode());
        } finally {
            System.clearProperty("globalbuy.oauth.uid");
        }
        // After the property is cleared, the store maps the weibo key to the uid and records weibo
        // as the sign-in type.
        Store.User user = store().userByMobile("+86-" + phone);
        assertEquals("wb-" + phone, user.oauth.get("weibo"));
        assertEquals(user.uuid, AppCache.getInstance().getUserInfo().getId());
        assertEquals("weibo", user.oauthType);
        // Clearing the cached user means logIn's check can only pass if the password login sets
        // the user again.
        AppCache.getInstance().saveUserInfo(null);
        logIn("+86-" + phone, "secret1");
    }
}
