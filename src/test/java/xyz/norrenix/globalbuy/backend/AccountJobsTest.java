package xyz.norrenix.globalbuy.backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import xyz.norrenix.globalbuy.commom.user.AppCache;
import xyz.norrenix.globalbuy.data.Result;
import xyz.norrenix.globalbuy.data.TokenInfo;
import xyz.norrenix.globalbuy.data.UserInfo;
import xyz.norrenix.globalbuy.data.request.AddUserReq;
import xyz.norrenix.globalbuy.data.request.AuthCodeReq;
import xyz.norrenix.globalbuy.data.request.LoginReq;
import xyz.norrenix.globalbuy.data.request.RegisterReq;
import xyz.norrenix.globalbuy.data.request.ResetPwdReq;
import xyz.norrenix.globalbuy.http.ApiCallback;
import xyz.norrenix.globalbuy.http.api.UserHttpClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static xyz.norrenix.globalbuy.backend.BackendTestSupport.errorCode;
import static xyz.norrenix.globalbuy.backend.BackendTestSupport.login;
import static xyz.norrenix.globalbuy.backend.BackendTestSupport.newMobile;
import static xyz.norrenix.globalbuy.backend.BackendTestSupport.ok;
import static xyz.norrenix.globalbuy.backend.BackendTestSupport.sendCode;
import static xyz.norrenix.globalbuy.backend.BackendTestSupport.signUp;
import static xyz.norrenix.globalbuy.backend.BackendTestSupport.smsCode;

/** The account jobs (register, log in, reset the password) through UserHttpClient against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    private final UserHttpClient api = new UserHttpClient();

    @Test
    public void registerWithSmsCode() {
        String mobile = newMobile();
        sendCode(api, mobile, "register");
        final RegisterReq req = new RegisterReq();
        req.setMobile(mobile);
        String password = "e10adc3949ba59abbe56e057f20f883e";
        req.setPassword(password);
        req.setVerifyCode("000000".equals(smsCode(mobile, "register")) ? "111111" : "000000");
        assertEquals(3022, errorCode((ApiCallback<Result<Object>> c) -> api.register(req, c)));

        req.setVerifyCode(smsCode(mobile, "register"));
        ok((ApiCallback<Result<Object>> c) -> api.register(req, c));
        AppCache.getInstance().saveToken(login(api, mobile, password).getData());
        // No user record yet: the login screen answers code 2 by adding it.
        assertEquals(2, errorCode((ApiCallback<Result<UserInfo>> c) -> api.getUserInfo(c)));
        final AddUserReq add = new AddUserReq();
        add.setMobile(mobile);
        UserInfo added = ok((ApiCallback<Result<UserInfo>> c) -> api.addUser(add, c)).getData();

        UserInfo user = ok((ApiCallback<Result<UserInfo>> c) -> api.getUserInfo(c)).getData();
        assertNotNull(user.getId());
        assertEquals(added.getId(), user.getId());
        assertEquals(mobile, user.getMobile());
    }

    @Test
    public void logIn() {
        String mobile = newMobile();
        UserInfo registered = signUp(api, mobile, "pw-digest");

        final LoginReq req = new LoginReq();
        req.setAccount(mobile);
        req.setPassword("other-digest");
        assertEquals(3006, errorCode((ApiCallback<Result<TokenInfo>> c) -> api.login(req, c)));
        req.setAccount(newMobile());
        assertEquals(3005, errorCode((ApiCallback<Result<TokenInfo>> c) -> api.login(req, c)));

        TokenInfo token = login(api, mobile, "pw-digest").getData();
        assertNotNull(token.getRefreshToken());
        AppCache.getInstance().saveToken(token);
        assertEquals(registered.getId(), ok((ApiCallback<Result<UserInfo>> c) -> api.getUserInfo(c)).getData().getId());
    }

    @Test
    public void resetPassword() {
        String mobile = newMobile();
        final AuthCodeReq unknown = new AuthCodeReq();
        unknown.setMobile(mobile);
        unknown.setFlag("pwd");
        assertEquals(3010, errorCode((ApiCallback<Result<Object>> c) -> api.sendAuthCode(unknown, c)));

        signUp(api, mobile, "old-digest");
        sendCode(api, mobile, "pwd");
        final ResetPwdReq req = new ResetPwdReq();
        req.setMobile(mobile);
        req.setPassword("new-digest");
        req.setVerifyCode(smsCode(mobile, "pwd"));
        ok((ApiCallback<Result<Object>> c) -> api.resetPassword(req, c));

        final LoginReq old = new LoginReq();
        old.setAccount(mobile);
        old.setPassword("old-digest");
        assertEquals(3006, errorCode((ApiCallback<Result<TokenInfo>> c) -> api.login(old, c)));
        assertNotNull(login(api, mobile, "new-digest").getData().getAccessToken());
    }
}
