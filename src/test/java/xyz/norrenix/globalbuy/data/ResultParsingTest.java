package xyz.norrenix.globalbuy.data;

import org.junit.Test;

import xyz.norrenix.globalbuy.http.ErrorParser;
import xyz.norrenix.globalbuy.http.exception.ApiException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Which answers of the server ErrorParser turns into an ApiException (every HTTP answer passes
 * through it).
 */
public class ResultParsingTest {

    private final ErrorParser parser = new ErrorParser.GsonErrorParser();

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
