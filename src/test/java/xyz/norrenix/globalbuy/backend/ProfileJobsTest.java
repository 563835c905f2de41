package xyz.norrenix.globalbuy.backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

import xyz.norrenix.globalbuy.data.Result;
import xyz.norrenix.globalbuy.data.UserInfo;
import xyz.norrenix.globalbuy.data.entity.IncomeEntity;
import xyz.norrenix.globalbuy.data.options.Option;
import xyz.norrenix.globalbuy.data.request.CashReq;
import xyz.norrenix.globalbuy.data.request.RealNameAuthReq;
import xyz.norrenix.globalbuy.data.request.UpdateUserImageReq;
import xyz.norrenix.globalbuy.data.request.UpdateUserProfileReq;
import xyz.norrenix.globalbuy.data.response.AuthInfoResp;
import xyz.norrenix.globalbuy.data.response.PersonalBalanceResp;
import xyz.norrenix.globalbuy.data.response.PersonalUserStatusResp;
import xyz.norrenix.globalbuy.http.ApiCallback;
import xyz.norrenix.globalbuy.http.api.GeneralApi;
import xyz.norrenix.globalbuy.http.api.RealNameAuthApi;
import xyz.norrenix.globalbuy.http.api.UserHttpClient;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static xyz.norrenix.globalbuy.backend.BackendTestSupport.errorCode;
import static xyz.norrenix.globalbuy.backend.BackendTestSupport.newMobile;
import static xyz.norrenix.globalbuy.backend.BackendTestSupport.ok;
import static xyz.norrenix.globalbuy.backend.BackendTestSupport.server;
import static xyz.norrenix.globalbuy.backend.BackendTestSupport.signUp;

/** The profile jobs (edit the profile, real-name verification, withdraw) through the wrappers against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    private final UserHttpClient api = new UserHttpClient();
    private final RealNameAuthApi authApi = new RealNameAuthApi();

    @Test
    public void editProfile() throws Exception {
        signUp(api, newMobile(), "pw");
        File avatar = File.createTempFile("avatar", ".jpg");
        byte[] bytes = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, 4};
        Files.write(avatar.toPath(), bytes);
        final String url = ok((ApiCallback<Result<String>> c) -> new GeneralApi().uploadImage(avatar.getPath(), c)).getData();
        final UpdateUserImageReq image = new UpdateUserImageReq();
        image.setImage(url);
        ok((ApiCallback<Result<Object>> c) -> api.updateUserImage(image, c));
        final UpdateUserProfileReq profile = new UpdateUserProfileReq();
        profile.setName("旅行者小王");
        profile.setDescription("常去日本");
        ok((ApiCallback<Result<Object>> c) -> api.updateUserProfile(profile, c));

        UserInfo user = ok((ApiCallback<Result<UserInfo>> c) -> api.getUserInfo(c)).getData();
        assertEquals("旅行者小王", user.getName());
        assertEquals("常去日本", user.getDescription());
        assertEquals(url, user.getImage());
        try (InputStream in = new URL(user.getImage()).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int b; (b = in.read()) >= 0; ) {
                out.write(b);
            }
            assertArrayEquals(bytes, out.toByteArray());
        }
    }

    @Test
    public void realNameVerification() {
        signUp(api, newMobile(), "pw");
        assertEquals(0, status().getIsAuthIndividual());
        ok((ApiCallback<Result<Object>> c) -> authApi.realNameAuth(realName(), c));
        assertEquals(1, status().getIsAuthIndividual());
        AuthInfoResp info = ok((ApiCallback<Result<AuthInfoResp>> c) -> authApi.getAuthInfo(c)).getData();
        assertEquals("王小明", info.getIdName());
        assertEquals("6222020200112233445", info.getCardNumber());
    }

    @Test
    public void withdraw() {
        UserInfo user = signUp(api, newMobile(), "pw");
        final CashReq cash = new CashReq();
        cash.setMoney("20.0");
        assertEquals(2020, errorCode((ApiCallback<Result<Object>> c) -> api.withdrawCash(cash, c)));
        ok((ApiCallback<Result<Object>> c) -> authApi.realNameAuth(realName(), c));
        assertEquals(2022, errorCode((ApiCallback<Result<Object>> c) -> api.withdrawCash(cash, c)));

        server().store().user(user.getId()).balance = 100;
        ok((ApiCallback<Result<Object>> c) -> api.withdrawCash(cash, c));
        PersonalBalanceResp balance = ok((ApiCallback<Result<PersonalBalanceResp>> c) -> api.getPersonalBalance(c)).getData();
        assertEquals(80.0, balance.getBalance(), 0.001);
        final Option option = new Option();
        List<IncomeEntity> history = ok((ApiCallback<Result<List<IncomeEntity>>> c) -> api.getIncome(option, c)).getData();
        assertEquals(1, history.get(0).getIsReduce());
        assertEquals(20.0, Double.parseDouble(history.get(0).getChangeMoney()), 0.001);
    }

    private PersonalUserStatusResp status() {
        return ok((ApiCallback<Result<PersonalUserStatusResp>> c) -> api.getPersonalUserStatus(c)).getData();
    }

    private static RealNameAuthReq realName() {
        RealNameAuthReq req = new RealNameAuthReq();
        req.setIdName("王小明");
        req.setIdNumber("110101199001011234");
        req.setCardNumber("6222020200112233445");
        return req;
    }
}
