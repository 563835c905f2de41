package xyz.norrenix.globalbuy.data;

import com.google.gson.reflect.TypeToken;

import org.junit.Test;

import xyz.norrenix.globalbuy.commom.GsonHolder;
import xyz.norrenix.globalbuy.http.ErrorParser;
import xyz.norrenix.globalbuy.http.exception.ApiException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Answers of the server as the app's Gson reads them, and which of them ErrorParser turns into an
 * ApiException (every HTTP answer passes through it).
 */
public class ResultParsingTest {

    private final ErrorParser parser = new ErrorParser.GsonErrorParser();

    @Test
    public void successfulLoginAnswerCarriesTheTokens() {
        String body = "{\"code\":0,\"message\":\"ok\",\"data\":"
                + "{\"access_token\":\"a1\",\"refresh_token\":\"r1\"}}";
        Result<TokenInfo> result = GsonHolder.getGson()
                .fromJson(body, new TypeToken<Result<TokenInfo>>() {}.getType());

        assertFalse(result.isCodeInvalid());
        assertEquals("a1", result.getData().getAccessToken());
        assertEquals("r1", result.getData().getRefreshToken());
        assertNull(parser.parseError(body));
    }

    @Test
    public void errorCodeBecomesApiExceptionWithServerMessage() {
        RuntimeException e = parser.parseError("{\"code\":3001,\"message\":\"登录超时\",\"data\":null}");

        assertTrue(e instanceof ApiException);
        assertEquals(3001, ((ApiException) e).getCode());
        assertEquals("登录超时", e.getMessage());
        assertTrue(((ApiException) e).isAuthError());
    }

    @Test
    public void bodiesThatAreNoResultPassThrough() {
        // Plain JSON objects without "code" (area codes, translation, city lists) and non-JSON.
        assertNull(parser.parseError("{\"country_code\":[{\"name\":\"中国\",\"code\":86}]}"));
        assertNull(parser.parseError("not json {"));
    }
}
