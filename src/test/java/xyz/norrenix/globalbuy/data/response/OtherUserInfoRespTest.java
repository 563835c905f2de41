/*
 * Pins the credit-label thresholds by setting a mark and reading getMarkLevel back, with values
 * chosen on either side of the bounds.
 */
package xyz.norrenix.globalbuy.data.response;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * The credit label on another user's profile.
 */
public class OtherUserInfoRespTest {

    private static String level(double mark) {
        OtherUserInfoResp info = new OtherUserInfoResp();
        info.setMark(mark);
        return info.getMarkLevel();
    }

    @Test
    public void creditLabelFollowsLowerBounds() {
        // Each neighbouring pair straddles a bound. For example, 50 against 49.9 puts the lowest
        // label below 50, and 90 is the lowest mark shown with the top label.
        assertEquals("信用极好", level(90));
        assertEquals("信用优秀", level(89.5));
        assertEquals("信用良好", level(79.9));
        assertEquals("信用中等", level(50));
        assertEquals("信用较差", level(49.9));
        // A negative mark reads as 0.
        assertEquals("信用较差", level(-3));
    }
}
