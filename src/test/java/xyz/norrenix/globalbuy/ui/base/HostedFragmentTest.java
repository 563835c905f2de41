package xyz.norrenix.globalbuy.ui.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import backend.BackendServer;
import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.commom.user.AppCache;
import xyz.norrenix.globalbuy.data.UserInfo;
import xyz.norrenix.globalbuy.data.response.AuthInfoResp;
import xyz.norrenix.globalbuy.ui.activity.login.LoginAndRegisterActivity;
import xyz.norrenix.globalbuy.ui.dialog.WaitDialog;
import xyz.norrenix.globalbuy.ui.fragment.personal.income.CashFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * A BaseMvpFragment screen (the withdrawal screen) hosted by FragmentHolderActivity, with the app's
 * requests going to the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class HostedFragmentTest {

    private static final String BACKEND_URL = "globalbuy.backend.url";

    private static BackendServer server;
    private static String previousUrl;

    @BeforeClass
    public static void startBackend() throws IOException {
        server = BackendServer.start(0);
        previousUrl = System.getProperty(BACKEND_URL);
        System.setProperty(BACKEND_URL, server.url());
    }

    @AfterClass
    public static void stopBackend() {
        if (previousUrl == null) {
            System.clearProperty(BACKEND_URL);
        } else {
            System.setProperty(BACKEND_URL, previousUrl);
        }
        server.stop();
    }

    @Test
    public void startFragmentShowsTheFragmentBoundWithItsArgumentsAndLoadsItWhenVisible() {
        // Real-name info already cached: the first load answers from the cache, without a request.
        AuthInfoResp authInfo = new AuthInfoResp();
        authInfo.setIdName("张三");
        authInfo.setCardNumber("6222020200112233445");
        AppCache.getInstance().saveAuthInfo(authInfo);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle args = new Bundle();
        args.putDouble(CashFragment.EXTRA_MONEY, 320.5);
        new UiControllerImpl(caller).startFragment(CashFragment.class, args);
        Intent intent = shadowOf(caller).getNextStartedActivity();

        FragmentHolderActivity holder = Robolectric.buildActivity(FragmentHolderActivity.class, intent).setup().get();

        Fragment fragment = holder.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertTrue(fragment instanceof CashFragment);
        View view = fragment.getView();
        // initView writes through the bound fields; the balance comes from the arguments.
        assertEquals("提现", ((TextView) view.findViewById(R.id.centerItemTv)).getText().toString());
        assertTrue(((TextView) view.findViewById(R.id.maxMoneyTv)).getText().toString().contains("320.5"));
        // The first load ran: the loading dialog came and went, and the account is shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof WaitDialog);
        assertFalse(dialog.isShowing());
        assertTrue(((TextView) view.findViewById(R.id.realNameTv)).getText().toString().contains("张三"));
        assertTrue(((TextView) view.findViewById(R.id.cardIdTv)).getText().toString().endsWith("3445"));
    }

    @Test
    public void rejectedSessionClearsTheLoginAndOpensTheLoginScreen() {
        // A cached user whose session the server doesn't know: the request answers 3002 and, with
        // no refresh token, the refresh ends in 3003.
        UserInfo user = new UserInfo();
        user.setId("stale");
        AppCache.getInstance().saveUserInfo(user);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentHolderActivity.class)
                .putExtra(FragmentHolderActivity.EXTRA_FRAGMENT_TYPE, CashFragment.class)
                .putExtra(FragmentHolderActivity.EXTRA_FRAGMENT_DATA, new Bundle());

        FragmentHolderActivity holder = Robolectric.buildActivity(FragmentHolderActivity.class, intent).setup().get();

        Intent next = null;
        long deadline = System.currentTimeMillis() + 60000;
        while ((next = shadowOf(holder).getNextStartedActivity()) == null) {
            if (System.currentTimeMillis() > deadline) {
                fail("no screen started within 60 s");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertNotNull(next.getComponent());
        assertEquals(LoginAndRegisterActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra(LoginAndRegisterActivity.EXTRA_IS_LOGOUT, false));
        assertNull(AppCache.getInstance().getUserInfo());
        assertEquals("登录超时", ShadowToast.getTextOfLatestToast());
    }
}
