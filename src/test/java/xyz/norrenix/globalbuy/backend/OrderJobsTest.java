package xyz.norrenix.globalbuy.backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import xyz.norrenix.globalbuy.data.Result;
import xyz.norrenix.globalbuy.data.entity.MissionEntity;
import xyz.norrenix.globalbuy.data.request.PayOrderReq;
import xyz.norrenix.globalbuy.data.request.TravellerCancelOrderReq;
import xyz.norrenix.globalbuy.data.request.TravellerRejectOrderReq;
import xyz.norrenix.globalbuy.data.response.AliPayOrderResp;
import xyz.norrenix.globalbuy.data.response.PersonalBalanceResp;
import xyz.norrenix.globalbuy.data.response.WXOrderPayResp;
import xyz.norrenix.globalbuy.http.ApiCallback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static xyz.norrenix.globalbuy.backend.BackendTestSupport.errorCode;
import static xyz.norrenix.globalbuy.backend.BackendTestSupport.ok;
import static xyz.norrenix.globalbuy.backend.MissionFlow.alipayField;
import static xyz.norrenix.globalbuy.backend.MissionFlow.bid;
import static xyz.norrenix.globalbuy.backend.MissionFlow.bids;
import static xyz.norrenix.globalbuy.backend.MissionFlow.id;
import static xyz.norrenix.globalbuy.backend.MissionFlow.mission;
import static xyz.norrenix.globalbuy.backend.MissionFlow.orders;
import static xyz.norrenix.globalbuy.backend.MissionFlow.paidMission;
import static xyz.norrenix.globalbuy.backend.MissionFlow.party;
import static xyz.norrenix.globalbuy.backend.MissionFlow.payFor;
import static xyz.norrenix.globalbuy.backend.MissionFlow.providerNotifies;
import static xyz.norrenix.globalbuy.backend.MissionFlow.publish;
import static xyz.norrenix.globalbuy.backend.MissionFlow.users;

/**
 * Picking a bid and paying, then the moves of a paid order (confirm, refund, reject, cancel,
 * close), through the wrappers against the backend replacement. Wrapper names differ from their
 * endpoints: confirmMission = close, finishMission = refunding, cancelMission = t/refunded,
 * receiveMission = c/confirm.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {

    @Test
    public void pickBidAndPayByAlipay() throws Exception {
        MissionFlow.Party consumer = party();
        MissionFlow.Party traveller = party();
        String missionId = publish(consumer).getMissionId();
        bid(traveller, missionId, "190");
        consumer.act();
        final PayOrderReq req = payFor(missionId, bids(missionId).get(0).getMissionCompetitionId());
        String detail = ok((ApiCallback<Result<AliPayOrderResp>> c) -> orders.payWithAlipay(req, c)).getData().getDetail();
        // The amount is decided server-side: the bid plus the service fee at the mission's rate.
        MissionEntity unpaid = mission(missionId);
        double fee = Math.round(190 * unpaid.getServiceFeeRate() * 100) / 100.0;
        assertEquals(String.format("%.2f", 190 + fee), alipayField(detail, "total_amount"));
        assertEquals(MissionEntity.MISSION_STATUS_PENDING, unpaid.getMissionStatus());
        assertNull(unpaid.getOrder());

        assertEquals(0, providerNotifies(alipayField(detail, "out_trade_no"), alipayField(detail, "total_amount")));
        MissionEntity paid = mission(missionId);
        assertEquals(MissionEntity.MISSION_STATUS_PENDED, paid.getMissionStatus());
        assertEquals(traveller.uuid(), paid.getOrder().getTraveller().getUserUuid());
        assertEquals(fee, paid.getOrder().getServiceFee(), 0.001);
        assertEquals(190.0, paid.getOrder().getTotalProductPrice(), 0.001);
    }

    @Test
    public void payByWechatStaysUnpaidWithoutProvider() {
        MissionFlow.Party consumer = party();
        MissionFlow.Party traveller = party();
        String missionId = publish(consumer).getMissionId();
        bid(traveller, missionId, "200");
        consumer.act();
        final PayOrderReq req = payFor(missionId, bids(missionId).get(0).getMissionCompetitionId());
        WXOrderPayResp.Credential credential = ok((ApiCallback<Result<WXOrderPayResp>> c) -> orders.payWithWechat(req, c)).getData().getCredential();
        assertNotNull(credential.getPrepayId());
        assertEquals("Sign=WXPay", credential.getPackageValue());
        assertEquals(MissionEntity.MISSION_STATUS_PENDING, mission(missionId).getMissionStatus());
    }

    @Test
    public void confirmReceiptPaysTheTraveller() throws Exception {
        MissionFlow.Party consumer = party();
        MissionFlow.Party traveller = party();
        final String missionId = paidMission(consumer, traveller).getMissionId();
        consumer.act();
        ok((ApiCallback<Result<Object>> c) -> orders.receiveMission(id(missionId), c));
        MissionEntity done = mission(missionId);
        assertEquals(MissionEntity.MISSION_STATUS_FINISH, done.getMissionStatus());
        assertEquals(0, done.getCommented().getConsumerCommented());
        traveller.act();
        assertEquals(190.0, ok((ApiCallback<Result<PersonalBalanceResp>> c) -> users.getPersonalBalance(c)).getData().getBalance(), 0.001);
    }

    @Test
    public void refundAgreedByTraveller() throws Exception {
        MissionFlow.Party consumer = party();
        MissionFlow.Party traveller = party();
        final String missionId = paidMission(consumer, traveller).getMissionId();
        consumer.act();
        ok((ApiCallback<Result<Object>> c) -> orders.finishMission(id(missionId), c));
        assertEquals(MissionEntity.MISSION_STATUS_HOLDON, mission(missionId).getMissionStatus());
        traveller.act();
        ok((ApiCallback<Result<Object>> c) -> orders.cancelMission(id(missionId), c));
        assertEquals(MissionEntity.MISSION_STATUS_REFUNDED, mission(missionId).getMissionStatus());
    }

    @Test
    public void refundRefusedGoesToArbitration() throws Exception {
        MissionFlow.Party consumer = party();
        MissionFlow.Party traveller = party();
        final String missionId = paidMission(consumer, traveller).getMissionId();
        consumer.act();
        ok((ApiCallback<Result<Object>> c) -> orders.finishMission(id(missionId), c));
        traveller.act();
        final TravellerRejectOrderReq reject = new TravellerRejectOrderReq();
        reject.setMissionId(missionId);
        reject.setReason("  ");
        assertEquals(4105, errorCode((ApiCallback<Result<Object>> c) -> orders.rejectTravellerOrder(reject, c)));
        reject.setReason("货已按要求买到");
        ok((ApiCallback<Result<Object>> c) -> orders.rejectTravellerOrder(reject, c));
        assertEquals(MissionEntity.MISSION_STATUS_ARBITRATE, mission(missionId).getMissionStatus());
    }

    @Test
    public void refundWithdrawnByConfirming() throws Exception {
        MissionFlow.Party consumer = party();
        MissionFlow.Party traveller = party();
        final String missionId = paidMission(consumer, traveller).getMissionId();
        consumer.act();
        ok((ApiCallback<Result<Object>> c) -> orders.finishMission(id(missionId), c));
        ok((ApiCallback<Result<Object>> c) -> orders.receiveMission(id(missionId), c));
        assertEquals(MissionEntity.MISSION_STATUS_FINISH, mission(missionId).getMissionStatus());
    }

    @Test
    public void travellerCancelsPaidOrder() throws Exception {
        MissionFlow.Party consumer = party();
        MissionFlow.Party traveller = party();
        final String missionId = paidMission(consumer, traveller).getMissionId();
        final TravellerCancelOrderReq cancel = new TravellerCancelOrderReq();
        cancel.setMissionId(missionId);
        cancel.setCancelReason("旅行发生了变化");
        assertEquals(4002, errorCode((ApiCallback<Result<Object>> c) -> orders.cancelTravellerOrder(cancel, c)));
        traveller.act();
        ok((ApiCallback<Result<Object>> c) -> orders.cancelTravellerOrder(cancel, c));
        assertEquals(MissionEntity.MISSION_STATUS_REFUNDED, mission(missionId).getMissionStatus());
    }

    @Test
    public void consumerClosesUnpaidRequest() {
        MissionFlow.Party consumer = party();
        final String missionId = publish(consumer).getMissionId();
        ok((ApiCallback<Result<Object>> c) -> orders.confirmMission(id(missionId), c));
        assertEquals(MissionEntity.MISSION_STATUS_CLOSED, mission(missionId).getMissionStatus());
    }

    @Test
    public void movesTheStatusDoesNotAllowAreRefused() throws Exception {
        MissionFlow.Party consumer = party();
        MissionFlow.Party traveller = party();
        final String open = publish(consumer).getMissionId();
        // No bid yet: nothing to pay for, no refund of an unpaid order, no receipt to confirm.
        assertEquals(4003, errorCode((ApiCallback<Result<Object>> c) -> orders.finishMission(id(open), c)));
        assertEquals(4003, errorCode((ApiCallback<Result<Object>> c) -> orders.receiveMission(id(open), c)));
        final PayOrderReq nothing = payFor(open, "none");
        assertEquals(4003, errorCode((ApiCallback<Result<AliPayOrderResp>> c) -> orders.payWithAlipay(nothing, c)));

        final String paid = paidMission(consumer, traveller).getMissionId();
        consumer.act();
        assertEquals(4003, errorCode((ApiCallback<Result<Object>> c) -> orders.confirmMission(id(paid), c)));
        traveller.act();
        assertEquals(4003, errorCode((ApiCallback<Result<Object>> c) -> orders.cancelMission(id(paid), c)));
        assertEquals(4002, errorCode((ApiCallback<Result<Object>> c) -> orders.receiveMission(id(paid), c)));
        assertEquals(MissionEntity.MISSION_STATUS_PENDED, mission(paid).getMissionStatus());
    }

    @Test
    public void providerNotificationMustMatchTheOrder() throws Exception {
        MissionFlow.Party consumer = party();
        MissionFlow.Party traveller = party();
        String missionId = publish(consumer).getMissionId();
        bid(traveller, missionId, "190");
        consumer.act();
        final PayOrderReq req = payFor(missionId, bids(missionId).get(0).getMissionCompetitionId());
        String detail = ok((ApiCallback<Result<AliPayOrderResp>> c) -> orders.payWithAlipay(req, c)).getData().getDetail();
        String orderNo = alipayField(detail, "out_trade_no");
        assertEquals(4104, providerNotifies(orderNo, "0.01"));
        assertEquals(4103, providerNotifies("no-such-order", "1.00"));
        assertEquals(0, providerNotifies(orderNo, alipayField(detail, "total_amount")));
        assertTrue(providerNotifies(orderNo, alipayField(detail, "total_amount")) != 0);
        assertEquals(MissionEntity.MISSION_STATUS_PENDED, mission(missionId).getMissionStatus());
    }
}
