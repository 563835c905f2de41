/*
 * Checks how a MissionEntity, parsed from server-style JSON, maps mission_status 0 to 7 and the
 * is_commented flags to a status label and label color for the buyer side and for the traveller
 * side. A status past the table gives empty text.
 */
package xyz.norrenix.globalbuy.data.entity;

import org.junit.Test;

import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.commom.GsonHolder;

import static org.junit.Assert.assertEquals;

/**
 * How a mission's status reads on the buyer's and on the traveller's screens.
 */
public class MissionEntityStatusTest {

    private static MissionEntity mission(String json) {
        // Parsing goes through GsonHolder's instance, so the JSON key id has to reach getMissionId
        // just as mission_status reaches getMissionStatus.
        return GsonHolder.getGson().fromJson(json, MissionEntity.class);
    }

    @Test
    public void serverMissionIsReadWithItsStatusAndCommentFlags() {
        // With c set to 1 and t set to 0, a finished mission reads 已完成 for the buyer but 待评价 for
        // the traveller.
        MissionEntity m = mission("{\"id\":\"m1\",\"mission_status\":5,\"is_commented\":{\"c\":1,\"t\":0}}");

        assertEquals("m1", m.getMissionId());
        assertEquals(MissionEntity.MISSION_STATUS_FINISH, m.getMissionStatus());
        // Finished: the buyer has commented, the traveller still has to.
        assertEquals("已完成", m.getMyTaskStatusText());
        assertEquals("待评价", m.getMyTravelTaskStatusText());
    }

    @Test
    public void finishedWithoutCommentFlagsCountsAsCommented() {
        // With no is_commented object at all, status 5 reads 已完成 on both sides, so an absent flag
        // never shows a pending comment.
        MissionEntity m = mission("{\"mission_status\":5}");

        assertEquals("已完成", m.getMyTaskStatusText());
        assertEquals("已完成", m.getMyTravelTaskStatusText());
    }

    @Test
    public void eachSideHasItsOwnLabels() {
        String[] buyer = {"等待中", "待付款", "待确认", "退款中", "仲裁中", "待评价", "已退款", "已关闭"};
        String[] traveller = {"待付款竞价", "待付款竞价", "带购中", "买家发起退款", "仲裁中", "待评价", "已退款", "已关闭"};
        // Both flags are 0, which is why status 5 expects 待评价 on both sides of the tables above.
        MissionEntity m = mission("{\"is_commented\":{\"c\":0,\"t\":0}}");
        for (int status = 0; status <= 7; status++) {
            m.setMissionStatus(status);
            assertEquals("status " + status, buyer[status], m.getMyTaskStatusText());
            assertEquals("status " + status, traveller[status], m.getMyTravelTaskStatusText());
        }
        // Status 8 is one past the last label, and the entity answers with empty text rather than
        // throwing.
        m.setMissionStatus(8);
        assertEquals("", m.getMyTaskStatusText());
        assertEquals("", m.getMyTravelTaskStatusText());
    }

    @Test
    public void refundAndArbitrationShowRedClosedShowsOrange() {
        MissionEntity m = new MissionEntity();
        // Colors are indexed by status, and the same array is checked for both sides, so a status
        // has one color whichever side views it.
        int[] colors = {R.color.colorAccent_47a5ff, R.color.colorAccent_47a5ff, R.color.colorAccent_47a5ff,
                R.color.colorAccent_fe566d, R.color.colorAccent_fe566d, R.color.color_73cb00,
                R.color.colorAccent_fe566d, R.color.colorAccent_ff8e51};
        for (int status = 0; status <= 7; status++) {
            m.setMissionStatus(status);
            assertEquals("status " + status, colors[status], m.getMyTaskStatusTextColor());
            assertEquals("status " + status, colors[status], m.getMyTravelTaskStatusTextColor());
        }
    }
}
