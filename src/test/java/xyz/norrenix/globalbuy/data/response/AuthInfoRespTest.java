/*
 * Checks the masking getters of AuthInfoResp. It first parses an object with the app's shared
 * Gson, so the snake_case keys must reach the fields, and then tries an id that is too short and a
 * card number that is absent.
 */
package xyz.norrenix.globalbuy.data.response;

import org.junit.Test;

import xyz.norrenix.globalbuy.commom.GsonHolder;

import static org.junit.Assert.assertEquals;

/**
 * The withdrawal screen shows the real-name data only masked.
 */
public class AuthInfoRespTest {

    @Test
    public void idAndCardNumbersAreMasked() {
        AuthInfoResp info = GsonHolder.getGson().fromJson(
                "{\"id_name\":\"张三\",\"id_number\":\"110101199001011234\",\"card_number\":\"62220200\"}",
                AuthInfoResp.class);

        assertEquals("张三", info.getIdName());
        // An 18-digit id keeps its first six and last four digits, with six asterisks between:
        // 110101 + ****** + 1234.
        assertEquals("110101******1234", info.getEllipsisIdNumber());
        // Even for this 8-digit card, only the last four digits are kept, after twelve asterisks
        // and a space.
        assertEquals("************ 0200", info.getEllipsisCardNumber());
    }

    @Test
    public void shortOrMissingNumbers() {
        AuthInfoResp info = new AuthInfoResp();
        info.setIdNumber("123");

        // The 3-digit id gets the same twelve-asterisk prefix as a card and keeps all three
        // digits, and an unset card number gives an empty string.
        assertEquals("************ 123", info.getEllipsisIdNumber());
        assertEquals("", info.getEllipsisCardNumber());
    }
}
