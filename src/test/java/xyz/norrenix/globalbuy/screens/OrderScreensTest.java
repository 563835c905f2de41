/*
 * Robolectric tests that run the order flows through their screens against the test backend.
 * MissionFlow publishes missions, places bids and builds paid missions as separate parties. Before
 * driving screens, a test calls act() on the party whose screens it then uses. Payment is checked
 * through the pay screen and the payment provider's notification, and mission status numbers are
 * read back from the backend after each action. tearDown resets the WeChat pay answer, so a test
 * that sets it does not affect the next one.
 */
package xyz.norrenix.globalbuy.screens;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.backend.MissionFlow;
import xyz.norrenix.globalbuy.data.Result;
import xyz.norrenix.globalbuy.data.entity.CompetitionEntity;
import xyz.norrenix.globalbuy.data.entity.DeductionEntity;
import xyz.norrenix.globalbuy.data.options.Option2;
import xyz.norrenix.globalbuy.http.ApiCallback;
import xyz.norrenix.globalbuy.http.api.ComplaintApi;
import xyz.norrenix.globalbuy.http.api.OrderApi;
import xyz.norrenix.globalbuy.ui.activity.MainActivity;
import xyz.norrenix.globalbuy.ui.activity.PayActivity;
import xyz.norrenix.globalbuy.ui.activity.task.ConsumerTaskDetailActivity;
import xyz.norrenix.globalbuy.ui.activity.task.TravelerTaskDetailActivity;
import xyz.norrenix.globalbuy.ui.dialog.ChangePriceDialog;
import xyz.norrenix.globalbuy.ui.widget.EditTextWithNumView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static xyz.norrenix.globalbuy.backend.BackendTestSupport.ok;
import static xyz.norrenix.globalbuy.screens.ScreenTestSupport.*;

/**
 * The order jobs through their screens: the buyer picks a bid and pays; the traveller bids,
 * tracks deliveries, cancels one, agrees to or refuses a refund.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderScreensTest {

    @Before
    public void setUp() {
        // Runs before each test so every mission and party is created on the backend that
        // backend() prepares.
        backend();
    }

    @After
    public void tearDown() {
        // Puts the WeChat pay answer back to -1 after each test; pickABidAndPay sets it to 0 to
        // simulate a paid result.
        WXAPIFactory.setPayAnswerForTests(-1);
    }

    @Test
    public void pickABidAndPay() throws Exception {
        // The signed-in buyer publishes, another party bids 190, and act() switches back to the
        // buyer before the detail screen is opened.
        MissionFlow.Party me = signedIn();
        String missionId = MissionFlow.publish(me).getMissionId();
        MissionFlow.bid(MissionFlow.party(), missionId, "190");
        me.act();
        Activity detail = missionScreen(ConsumerTaskDetailActivity.class, missionId);
        // Waits until exactly one bidder row has been added to the traveller list.
        idleUntil(() -> ((ViewGroup) detail.findViewById(R.id.travelerInfoLl)).getChildCount() == 1);

        // The select button in that row starts PayActivity; started(detail) returns its intent
        // with the total and fee extras.
        click(detail.findViewById(R.id.travelerInfoLl).findViewById(R.id.selectBtnTv));
        Intent payIntent = started(detail);
        double total = payIntent.getDoubleExtra(PayActivity.EXTRA_TOTAL, 0);
        // The total is the bid plus the service fee: 190 × (1 + rate), so a rate of 0.05 would
        // give 199.5.
        assertEquals(190 * (1 + MissionFlow.mission(missionId).getServiceFeeRate()), total, 0.001);
        ActivityController<PayActivity> pay = Robolectric.buildActivity(PayActivity.class, payIntent).setup();
        // The pay screen shows the total as "¥" followed by the double's own text, and the fee in
        // the same form.
        assertEquals("¥" + total, text(pay.get(), R.id.payPriceTv));
        assertEquals("(含平台服务费" + payIntent.getDoubleExtra(PayActivity.EXTRA_FEE, 0) + "元)", text(pay.get(), R.id.feeTv));

        // Alipay (the default) answers unpaid: the request stays unpaid
        click(pay.get(), R.id.confirmBtnTv);
        // The mission status is still 1 after the failed Alipay attempt.
        idleUntil(() -> "支付失败!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, MissionFlow.mission(missionId).getMissionStatus());

        // WeChat answers paid: its callback screen (WXPayEntryActivity) hands it to the pay screen
        WXAPIFactory.setPayAnswerForTests(0);
        // Choosing WeChat, confirming, running the started callback screen, then passing what it
        // starts back to the pay screen through newIntent follows the route a real WeChat answer
        // takes.
        click(pay.get(), R.id.weixinPayLl);
        click(pay.get(), R.id.confirmBtnTv);
        Intent wxIntent = started(pay.get());
        pay.newIntent(started(start(wxIntent)));
        assertEquals("支付成功!", ShadowToast.getTextOfLatestToast());
        assertTrue(pay.get().isFinishing());
        // The buyer's detail screen, still alive, must now show its pending-confirmation status.
        assertEquals("待确认", text(detail, R.id.statusTv));

        // the app never tells the server; the mission is paid once the provider notifies
        assertEquals(1, MissionFlow.mission(missionId).getMissionStatus());
        // The order number is the prepay id with its first two characters removed.
        String orderNo = wxIntent.getStringExtra("prepayId").substring(2);
        // The provider notification carries the total formatted to two decimals, returns 0, and
        // only then does the status move to 2.
        assertEquals(0, MissionFlow.providerNotifies(orderNo, String.format("%.2f", total)));
        assertEquals(2, MissionFlow.mission(missionId).getMissionStatus());
    }

    @Test
    public void bidOnARequestAsATraveller() throws Exception {
        // Another party publishes first; signing in afterwards makes the traveller the one driving
        // the screens.
        String missionId = MissionFlow.publish(MissionFlow.party()).getMissionId();
        MissionFlow.Party traveller = signedIn();
        Activity detail = travellerDetail(missionId);
        assertEquals("已有0人出价", text(detail, R.id.competitionCountTv));

        click(detail, R.id.positiveBtnTv);
        ChangePriceDialog dialog = dialog(ChangePriceDialog.class);
        // The bid dialog shows the allowed price range for this mission.
        assertTrue(((TextView) dialog.findViewById(R.id.priceRangeTv)).getText().toString().contains("¥180.0 ~ ¥200.0"));
        EditText price = dialog.findViewById(R.id.priceEt);
        // A price of 170 lies below that range, so confirming must store no bid.
        price.setText("170");
        click(dialog.findViewById(R.id.confirmBtnTv));
        assertTrue(MissionFlow.bids(missionId).isEmpty());
        price.setText("190");
        click(dialog.findViewById(R.id.confirmBtnTv));
        // Polls until the count text switches from the bid count to the traveller's own bid.
        idleUntil(() -> text(detail, R.id.competitionCountTv).startsWith("已出价"));

        assertEquals("已出价：¥190", text(detail, R.id.competitionCountTv));
        List<CompetitionEntity> bids = MissionFlow.bids(missionId);
        assertEquals(traveller.uuid(), bids.get(0).getTraveller().getUserUuid());
        assertEquals(190, bids.get(0).getCompetePrice(), 0.001);
        // Bidding leaves the mission status at 1.
        assertEquals(1, MissionFlow.mission(missionId).getMissionStatus());
    }

    @Test
    public void trackMyDeliveriesFromTheTasksTab() throws Exception {
        MissionFlow.Party traveller = signedIn();
        // Builds a mission the traveller won and that is paid; act() then makes the traveller the
        // active party.
        String missionId = MissionFlow.paidMission(MissionFlow.party(), traveller).getMissionId();
        traveller.act();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.tab1);
        // Opens the first row of the traveller's task list on the tab clicked just before.
        click(row(taskList(main, 1), 0));
        Intent intent = started(main);

        // The row's intent must carry the mission id and the winning price as extras.
        assertEquals(missionId, intent.getStringExtra(TravelerTaskDetailActivity.MISSION_ID_EXTRA));
        assertEquals(190, intent.getDoubleExtra(TravelerTaskDetailActivity.COMPETE_PRICE_EXTRA, 0), 0.001);
        Activity detail = start(intent);
        idleUntil(() -> text(detail, R.id.competitionCountTv).startsWith("已出价"));
        // The detail screen must show the in-progress status once the bid text has loaded.
        assertEquals("进行中", text(detail, R.id.statusTv));
    }

    @Test
    public void cancelADeliveryAsTraveller() throws Exception {
        MissionFlow.Party traveller = signedIn();
        String missionId = MissionFlow.paidMission(MissionFlow.party(), traveller).getMissionId();
        traveller.act();
        Activity detail = travellerDetail(missionId);

        // cancel() drives the cancel flow on the detail screen and returns its status text, which
        // must read as refunded.
        assertEquals("已退款", cancel(detail, 2));
        assertEquals(6, MissionFlow.mission(missionId).getMissionStatus());
        // The cancellation must also record a deduction whose complaint type is the reason chosen.
        List<DeductionEntity> deductions = ok((ApiCallback<Result<List<DeductionEntity>>> c) ->
                new ComplaintApi().getDeductions(new Option2(), c)).getData();
        assertEquals("旅行发生了变化", deductions.get(0).getComplainType());
    }

    @Test
    public void agreeToTheBuyersRefund() throws Exception {
        String missionId = refundAsked();
        Activity detail = travellerDetail(missionId);
        // On a mission with a refund requested, the positive button becomes the refund
        // confirmation.
        assertEquals("确认退款", text(detail, R.id.positiveBtnTv));

        click(detail, R.id.positiveBtnTv);
        // confirm() accepts the dialog; the status text is polled until it shows refunded and the
        // mission reaches status 6.
        confirm();
        idleUntil(() -> "已退款".equals(text(detail, R.id.statusTv)));
        assertEquals(6, MissionFlow.mission(missionId).getMissionStatus());
    }

    @Test
    public void refuseARefund() throws Exception {
        String missionId = refundAsked();
        Activity detail = travellerDetail(missionId);
        // The negative button offers refusal and opens a separate reason screen.
        assertEquals("拒绝退款", text(detail, R.id.negativeBtnTv));

        click(detail, R.id.negativeBtnTv);
        Activity reject = next(detail);
        EditTextWithNumView reason = reject.findViewById(R.id.reasonEt);
        // A reason of spaces only must be refused with the empty-reason toast.
        reason.setText("   ");
        click(reject, R.id.confirmTv);
        assertEquals("拒绝原因不能为空!", ShadowToast.getTextOfLatestToast());
        reason.setText("货已买好");
        click(reject, R.id.confirmTv);
        idleUntil(reject::isFinishing);

        // A refusal moves the mission to status 4, and the still-open detail screen must show
        // arbitration.
        assertEquals(4, MissionFlow.mission(missionId).getMissionStatus());
        assertEquals("仲裁中", text(detail, R.id.statusTv));
    }

    /** A paid delivery of a new signed-in traveller whose buyer asked for a refund. */
    private static String refundAsked() throws Exception {
        // The refund is requested through the API before traveller.act(), so the screens opened
        // afterwards are driven as the traveller.
        MissionFlow.Party traveller = signedIn();
        String missionId = MissionFlow.paidMission(MissionFlow.party(), traveller).getMissionId();
        ok((ApiCallback<Result<Object>> c) -> new OrderApi().markOrderRefunding(MissionFlow.id(missionId), c));
        traveller.act();
        return missionId;
    }

    /**
     * Opens the traveller's detail screen for the mission through missionScreen.
     */
    private static Activity travellerDetail(String missionId) {
        return missionScreen(TravelerTaskDetailActivity.class, missionId);
    }
}
