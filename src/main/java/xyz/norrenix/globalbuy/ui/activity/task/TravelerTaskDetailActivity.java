/*
 * Shows one mission's details to the traveller, including the consumer's header, the mission body,
 * a status label and a footer whose buttons depend on the mission status. initViews reads the
 * intent extras, creates the API clients, caches the login state and registers on the event bus.
 * initListeners then starts loadMission, whose success path runs bindRewardInfo and then
 * bindConsumerAndTask, which ends in bindStatus. bindStatus may fetch the competition list or this
 * traveller's own bid, and it wires the footer buttons to the inner click classes. Actions such as
 * bidding or confirming a refund post an Option3 event that this activity also receives, so it
 * updates the cached mission, rebinds and sets missionChanged, which makes onPause post a
 * Subtitle.
 */
package xyz.norrenix.globalbuy.ui.activity.task;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xyz.norrenix.globalbuy.AppApplication;
import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.commom.AnalyticsEvents;
import xyz.norrenix.globalbuy.commom.DialogUtils;
import xyz.norrenix.globalbuy.commom.UserHeaderBinder;
import xyz.norrenix.globalbuy.commom.share.ShareDialog;
import xyz.norrenix.globalbuy.commom.user.AppCache;
import xyz.norrenix.globalbuy.data.Result;
import xyz.norrenix.globalbuy.data.UserInfo;
import xyz.norrenix.globalbuy.data.entity.CompetitionEntity;
import xyz.norrenix.globalbuy.data.entity.ConsumerEntity;
import xyz.norrenix.globalbuy.data.entity.MissionEntity;
import xyz.norrenix.globalbuy.data.entity.TravellerEntity;
import xyz.norrenix.globalbuy.data.options.Option;
import xyz.norrenix.globalbuy.data.request.CompetePriceReq;
import xyz.norrenix.globalbuy.data.request.MissionIdReq;
import xyz.norrenix.globalbuy.data.response.BlackUserStatusResp;
import xyz.norrenix.globalbuy.data.response.IsCompetitionResp;
import xyz.norrenix.globalbuy.http.ApiCallback;
import xyz.norrenix.globalbuy.http.api.BlackUserApi;
import xyz.norrenix.globalbuy.http.api.CompetitionApi;
import xyz.norrenix.globalbuy.http.api.GeneralApi;
import xyz.norrenix.globalbuy.http.api.OrderApi;
import xyz.norrenix.globalbuy.http.exception.ApiException;
import xyz.norrenix.globalbuy.model.Blank;
import xyz.norrenix.globalbuy.model.Option3;
import xyz.norrenix.globalbuy.model.Subtitle;
import xyz.norrenix.globalbuy.ui.activity.ReportActivity;
import xyz.norrenix.globalbuy.ui.activity.chat.ChatActivityV2;
import xyz.norrenix.globalbuy.ui.activity.comment.CommentActivity;
import xyz.norrenix.globalbuy.ui.activity.comment.MissionCommentActivity;
import xyz.norrenix.globalbuy.ui.activity.login.LoginAndRegisterActivity;
import xyz.norrenix.globalbuy.ui.base.BaseActivity;
import xyz.norrenix.globalbuy.ui.dialog.ChangePriceDialog;
import xyz.norrenix.globalbuy.ui.dialog.MoreMenuDialog;
import xyz.norrenix.globalbuy.ui.fragment.complain.ComplainDetailFragment;
import xyz.norrenix.globalbuy.ui.fragment.complain.ComplainUserFragment;
import xyz.norrenix.globalbuy.ui.fragment.task.CancelTaskFragment;
import xyz.norrenix.globalbuy.ui.fragment.task.RejectRefundFragment;
import xyz.norrenix.globalbuy.util.DecimalUtils;
import xyz.norrenix.globalbuy.util.StringUtils;

/**
 * Traveller-side mission detail screen. Every request callback and event handler runs against the
 * single cached mission field, so any new action should go through the event bus and bindStatus,
 * not change views directly.
 */
public class TravelerTaskDetailActivity extends BaseActivity {

    /**
     * Intent extra key for the mission id. It is read once in initViews, and if it is absent
     * loadMission does nothing and the screen stays unbound.
     */
    public static final String MISSION_ID_EXTRA = "MISSION_ID";

    /**
     * Intent extra key for a bid price, read into competePrice with a default of 0.0.
     */
    public static final String COMPETE_PRICE_EXTRA = "COMPETE_PRICE";
    /**
     * Request code for MissionCommentActivity. onActivityResult handles it the same way as
     * REQUEST_COMPLAIN, reading a complain id from the result.
     */
    private static final int REQUEST_MISSION_COMMENT = 1003;

    /**
     * Request code for ComplainUserFragment, which is started from the more menu when the mission
     * has no complain id yet.
     */
    private static final int REQUEST_COMPLAIN = 1002;

    @BindView(R.id.centerItemTv)
    TextView centerItemTv;

    @BindView(R.id.statusLabelIv)
    ImageView statusLabelIv;

    @BindView(R.id.statusTv)
    TextView statusTv;

    @BindView(R.id.remindTv)
    TextView remindTv;

    @BindView(R.id.messageIconIv)
    ImageView messageIconIv;

    @BindView(R.id.phoneIconIv)
    ImageView phoneIconIv;

    @BindView(R.id.competitionCountTv)
    TextView competitionCountTv;

    @BindView(R.id.shareIconIv)
    ImageView shareIconIv;

    @BindView(R.id.moreIconIv)
    ImageView moreIconIv;

    @BindView(R.id.competitionTitleTv)
    TextView competitionTitleTv;

    @BindView(R.id.competitionLl)
    LinearLayout competitionLl;

    @BindView(R.id.btnLl)
    LinearLayout btnLl;

    @BindView(R.id.negativeBtnTv)
    TextView negativeBtnTv;

    @BindView(R.id.positiveBtnTv)
    TextView positiveBtnTv;

    @BindView(R.id.containerLl)
    LinearLayout containerLl;

    /**
     * Binds the mission body. It is built with this activity in initViews and refilled by
     * bindConsumerAndTask after each successful fetch.
     */
    private MissionDetailView taskStatusHelper;

    private CompetitionApi competitionApi;

    private OrderApi orderApi;

    /**
     * Used for both the mission fetch and the competition list fetch, despite its GeneralApi type.
     */
    private GeneralApi missionApi;

    /**
     * Used only for the blacklist check that runs before a chat is opened.
     */
    private BlackUserApi userApi;

    /**
     * Each flag is true while its request is in flight. dismissLoadingIfDone hides the shared
     * spinner only when both are false. The competition-status request has no flag of its own.
     */
    private boolean loadingMission, loadingCompetitions;

    private String missionId;

    /**
     * Null until the first fetch succeeds. The click handlers and the more menu check it before
     * use, and the event handlers change it in place.
     */
    private MissionEntity mission;

    /**
     * Built lazily on the first tap of the more icon. bindStatus resets it to null so the next tap
     * rebuilds the items for the current status.
     */
    private MoreMenuDialog moreMenuDialog;

    /**
     * Id of the cached user. It is compared with traveller uuids to spot an order assigned to
     * someone else and to find this user's own bid in the list.
     */
    private String userId;

    /**
     * True only if AppCache held user info at initViews or at the last Blank event. ensureLoggedIn
     * relies on it.
     */
    private boolean loggedIn = false;

    /**
     * Product price from the mission content, passed unchanged to ChangePriceDialog.
     */
    private double productPrice;

    /**
     * productPrice times (1 - rewardRate), at scale 2. For example, a product price of 200 and a
     * reward rate of 0.1 give 200 × 0.9 = 180.
     */
    private double rewardPrice;

    // 接单人出价
    private double competePrice = 0;

    /**
     * Status last applied by bindStatus. bindCompetitions reads it to decide whether to change the
     * reminder text.
     */
    private int missionStatus;

    /**
     * Set once an Option3 event for this mission has rebound the screen. It makes onPause
     * broadcast a Subtitle.
     */
    private boolean missionChanged;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_traveler_task_detail;
    }

    @Override
    protected void initViews() {

        // Both extras must be read before initListeners runs, because loadMission uses missionId.
        missionId = getIntent().getStringExtra(MISSION_ID_EXTRA);

        competePrice = getIntent().getDoubleExtra(COMPETE_PRICE_EXTRA, 0.0);

        competitionApi = new CompetitionApi();

        orderApi = new OrderApi();

        missionApi = new GeneralApi();

        userApi = new BlackUserApi();

        taskStatusHelper = new MissionDetailView(this);

        // Login state is captured once here. Later changes reach this screen only through the
        // Blank event.
        UserInfo userInfo = AppCache.getInstance().getUserInfo();

        if (userInfo != null) {

            loggedIn = true;

            userId = userInfo.getId();
        }

        // Registration must come before any request whose success posts an Option3 event, or this
        // screen would miss its own status updates. onDestroy undoes it.
        AppApplication.getInstance().getEventBus().register(this);
    }

    @Override
    protected void initData() {

        // Sets the fixed title text.
        centerItemTv.setText("任务详情");
    }

    @Override
    protected void initListeners() {

        // The first fetch starts here, after the views and API clients exist.
        loadMission(missionId);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Tells other subscribers which mission changed. The flag is not cleared here, so every
        // later pause posts the Subtitle again.
        if (missionChanged) {
            AppApplication.getInstance().getEventBus().post(new Subtitle(missionId));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering keeps the bus from delivering events to a destroyed activity.
        AppApplication.getInstance().getEventBus().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful results are handled. Both request codes return the new complain id under
        // RESULT_COMPLAIN_ID. Storing it on the mission makes the complain menu item open the
        // existing complaint next time.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_MISSION_COMMENT:
                case REQUEST_COMPLAIN:
                    if (data != null) {
                        mission.setComplainId(data.getStringExtra("RESULT_COMPLAIN_ID"));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Click routing for the header icons. leftItemIv closes the screen, and the others need a
     * loaded mission or a logged-in user.
     */
    @OnClick({
            R.id.leftItemIv,
            R.id.messageIconIv,
            R.id.phoneIconIv,
            R.id.moreIconIv,
            R.id.shareIconIv,
            2131231203
    })
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.leftItemIv:
                finish();
                break;

            case R.id.messageIconIv:
                // Chat needs a login. If the user is not logged in, ensureLoggedIn opens the login
                // screen and nothing else happens.
                if (ensureLoggedIn()) {
                    checkBlackAndChat();
                }
                break;

            case R.id.moreIconIv:
                // The menu exists only after the mission has loaded. showMoreMenu builds it when
                // bindStatus has cleared it or on the first tap.
                if (mission != null) {
                    if (moreMenuDialog == null) {
                        showMoreMenu();
                    }
                    moreMenuDialog.show();
                }
                break;

            case R.id.phoneIconIv:
                // Calls the consumer's mobile number, only when a consumer is attached to the
                // mission.
                if (mission != null && mission.getConsumer() != null) {

                    dialPhone(mission.getConsumer().getMobile());
                }
                break;

        }
    }

    private void openChat() {
        // Records an analytics event each time the chat screen is opened from here.
        AnalyticsEvents.recordEvent("travelerImMsg","消费者详情“消息”按钮点击量");
        Bundle intent = new Bundle();
        // The chat target is the consumer's user uuid, so mission.getConsumer() must be non-null.
        // checkBlackAndChat checks this first.
        intent.putString("EXTRA_TARGET_ID", mission.getConsumer().getUserUuid());
        startActivity(ChatActivityV2.class, intent);
    }

    private void dialPhone(String phone) {
        // ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
        // needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//新任务启动
        startActivity(intent);
    }

    private void loadMission(String missionId) {
        // With a null id no spinner is shown and no request is made.
        if (missionId != null) {

            showDefaultLoading();

            // Set before the request so that a competitions fetch finishing first cannot hide the
            // spinner early.
            loadingMission = true;

            missionApi.fetchMission(missionId, new ApiCallback<Result<MissionEntity>>() {
                @Override
                public void onSuccess(Result<MissionEntity> response) {

                    loadingMission = false;

                    mission = response.getData();

                    // 检测非法数据
                    if (mission.getOrder() != null
                            && !mission.getOrder().getTraveller().getUserUuid().equals(userId)) {

                        showToast("该任务已失效!");

                        finish();
                    } else {

                        // Prices are computed before binding so that the bid dialog already has
                        // productPrice and rewardPrice when a bid button is wired.
                        bindRewardInfo(mission);

                        bindConsumerAndTask(mission);

                        // bindStatus may have started loadCompetitions, which set
                        // loadingCompetitions to true. In that case the spinner stays until that
                        // request finishes.
                        dismissLoadingIfDone();
                    }
                }

                @Override
                public void onError(ApiException e) {
                    loadingMission = false;
                    // The flag is cleared before the error is reported so a later competitions
                    // result can still hide the spinner.
                    onRequestError(e.getCode(), e.getMessage());
                }
            });
        }
    }

    private void bindRewardInfo(MissionEntity mission) {

        if (mission != null && mission.getMissionContent() != null) {

            MissionEntity.MissionContent missionContent = mission.getMissionContent();

            productPrice = missionContent.getProductPrice();

            // The reward rate is subtracted from 1.0 and the result multiplied by the product
            // price. For example, a price of 99.9 and a rate of 0.2 give 99.9 × 0.8 = 79.92.
            rewardPrice = DecimalUtils.multiplyAndRound(productPrice,
                    DecimalUtils.subtract(1.0, missionContent.getRewardRate()), 2);
        }
    }

    private void loadCompetitions(String missionId) {
        if (missionId != null) {

            loadingCompetitions = true;

            // Asks for only the first page: at most 10 entries, starting from offset time 0.
            Option option = new Option();
            option.setLimit(10);
            option.setOffsetTime(0L);

            missionApi.fetchCompetitions(missionId, option, new ApiCallback<Result<List<CompetitionEntity>>>() {
                @Override
                public void onSuccess(Result<List<CompetitionEntity>> response) {

                    loadingCompetitions = false;

                    // The flag is cleared and the spinner check runs before the list is bound, so
                    // a bind failure would not leave the spinner showing.
                    dismissLoadingIfDone();

                    bindCompetitions(response.getData());
                }

                @Override
                public void onError(ApiException e) {
                    loadingCompetitions = false;

                    onRequestError(e.getCode(), e.getMessage());
                }
            });
        }
    }

    /**
     * 加载竞价状态
     */
    private void loadCompetitionStatus(String missionId) {

        // If the user is not logged in, ensureLoggedIn opens the login screen as a side effect,
        // and the bid-count label is hidden instead. Every status branch that calls this can
        // therefore send a logged-out user to login.
        if (missionId != null && ensureLoggedIn()) {

            competitionApi.getCompetitionStatus(missionId, new ApiCallback<Result<IsCompetitionResp>>() {
                @Override
                public void onSuccess(Result<IsCompetitionResp> response) {

                    dismissLoadingIfDone();

                    // isCompeted is derived from the response's 1 flag. The returned price is then
                    // shown as this traveller's own bid.
                    boolean isCompeted = response.getData().getIsCompeted() == 1;

                    showCompetePrice(isCompeted, response.getData().getCompetePrice());
                }

                @Override
                public void onError(ApiException e) {
                    onRequestError(e.getCode(), e.getMessage());
                }
            });
        } else {
            competitionCountTv.setVisibility(View.GONE);
        }
    }

    /**
     * The spinner is shared by the mission and competition requests, so it is hidden only when
     * neither flag is still set.
     */
    private void dismissLoadingIfDone() {
        if (!loadingMission && !loadingCompetitions) {
            dismissLoading();
        }
    }

    private void bindConsumerAndTask(MissionEntity mission) {
        if (mission != null) {

            ConsumerEntity consumer = mission.getConsumer();
            if (consumer != null) {

                // Fills the consumer header from the activity's own views. If there is no
                // consumer, the header is left as it was.
                new UserHeaderBinder().bind(this, consumer);
            }

            // The body is bound before the status so the footer reflects the mission that was just
            // bound.
            taskStatusHelper.bindMission(mission);

            bindStatus(mission);
        }
    }

    private void checkBlackAndChat() {
        // Looks up the blacklist relation with the consumer before opening chat. A true isToBlack
        // result shows a toast instead of opening the chat.
        if (mission != null && mission.getConsumer() != null) {
            showDefaultLoading();
            userApi.getBlackUserStatus(mission.getConsumer().getUserUuid(), new ApiCallback<Result<BlackUserStatusResp>>() {
                @Override
                public void onSuccess(Result<BlackUserStatusResp> response) {
                    dismissLoading();
                    if (response.getData().isToBlack()) {
                        showToast("您已把该用户拉入黑名单!");
                    } else {
                        openChat();
                    }
                }

                @Override
                public void onError(ApiException e) {
                    onRequestError(e.getCode(), e.getMessage());
                }
            });
        }
    }

    /**
     * 根据任务状态显示底部差异
     */
    private void bindStatus(MissionEntity mission) {

        // The status is stored for bindCompetitions, which may finish later and checks it.
        missionStatus = mission.getMissionStatus();

        // The menu items depend on the status, so the old dialog is dropped here and rebuilt on
        // the next tap of the more icon.
        moreMenuDialog = null;

        // Each case sets the label, reminder and header icons. The PENDING case leaves the
        // positive button and the competition list to bindCompetitions, which runs after its fetch
        // returns.
        switch (missionStatus) {
            case MissionEntity.MISSION_STATUS_CLOSED: // 已关闭
                statusTv.setText("已关闭");
                statusLabelIv.setImageResource(R.drawable.details_state_icon_03);
                remindTv.setVisibility(View.VISIBLE);
                remindTv.setText("竞价失败");
                btnLl.setVisibility(View.VISIBLE);
                negativeBtnTv.setVisibility(View.GONE);
                positiveBtnTv.setVisibility(View.GONE);
                competitionTitleTv.setVisibility(View.GONE);
                competitionLl.setVisibility(View.GONE);
                messageIconIv.setVisibility(View.GONE);
                phoneIconIv.setVisibility(View.GONE);
                shareIconIv.setVisibility(View.GONE);
                moreIconIv.setVisibility(View.GONE);
                break;

            // Shows a zero bid count and a bid button without fetching any competitions.
            case MissionEntity.MISSION_STATUS_PUBLISH:
                statusTv.setText("待付款竞价");
                statusLabelIv.setImageResource(R.drawable.details_state_icon_01);
                remindTv.setVisibility(View.VISIBLE);
                remindTv.setText("该任务还在等待买家确认竞价");
                showCompetitionCount(0);
                btnLl.setVisibility(View.VISIBLE);
                positiveBtnTv.setVisibility(View.VISIBLE);
                positiveBtnTv.setOnClickListener(new CompetePriceClick(missionId));
                negativeBtnTv.setVisibility(View.GONE);
                competitionTitleTv.setVisibility(View.GONE);
                competitionLl.setVisibility(View.GONE);
                messageIconIv.setVisibility(View.VISIBLE);
                phoneIconIv.setVisibility(View.GONE);
                shareIconIv.setVisibility(View.GONE);
                moreIconIv.setVisibility(View.VISIBLE);
                break;

            // Starts the competitions fetch. The bid button, the count or own price, and the list
            // visibility are all set later in bindCompetitions.
            case MissionEntity.MISSION_STATUS_PENDING:
                statusTv.setText("待付款竞价");
                statusLabelIv.setImageResource(R.drawable.details_state_icon_01);
                remindTv.setVisibility(View.VISIBLE);
                remindTv.setText("该任务还在等待买家确认竞价");
                loadCompetitions(missionId);
                btnLl.setVisibility(View.VISIBLE);
                negativeBtnTv.setVisibility(View.GONE);
                messageIconIv.setVisibility(View.VISIBLE);
                phoneIconIv.setVisibility(View.GONE);
                shareIconIv.setVisibility(View.GONE);
                moreIconIv.setVisibility(View.VISIBLE);
                break;

            // In progress: offers only task cancellation and shows the phone icon so the consumer
            // can be called.
            case MissionEntity.MISSION_STATUS_PENDED:
                statusTv.setText("进行中");
                statusLabelIv.setImageResource(R.drawable.details_state_icon_01);
                remindTv.setVisibility(View.VISIBLE);
                remindTv.setText("带购任务进行中，请及时于买主进行联系，保持手机畅通");
                // 显示竞价状态
                loadCompetitionStatus(missionId);
                btnLl.setVisibility(View.VISIBLE);
                positiveBtnTv.setVisibility(View.GONE);
                negativeBtnTv.setVisibility(View.VISIBLE);
                negativeBtnTv.setText("取消任务");
                negativeBtnTv.setOnClickListener(new CancelTaskClick(missionId));
                competitionTitleTv.setVisibility(View.GONE);
                competitionLl.setVisibility(View.GONE);
                messageIconIv.setVisibility(View.VISIBLE);
                phoneIconIv.setVisibility(View.VISIBLE);
                shareIconIv.setVisibility(View.GONE);
                moreIconIv.setVisibility(View.VISIBLE);
                break;
            // Finished: the footer depends on whether the traveller has already left a comment. A
            // 9 event flips that flag and rebinds this case.
            case MissionEntity.MISSION_STATUS_FINISH:

                // A value of 1 means the traveller has commented, so the footer offers viewing the
                // comments. Otherwise it offers writing one.
                if (mission.getCommented().getTravelCommented() == 1) {
                    statusTv.setText("已完成");
                    statusLabelIv.setImageResource(R.drawable.details_state_icon_02);
                    remindTv.setVisibility(View.VISIBLE);
                    remindTv.setText("任务已完成");
                    // 显示竞价状态
                    loadCompetitionStatus(missionId);
                    btnLl.setVisibility(View.VISIBLE);
                    positiveBtnTv.setVisibility(View.VISIBLE);
                    positiveBtnTv.setText("查看评价");
                    positiveBtnTv.setOnClickListener(new MissionCommentClick(missionId));
                    negativeBtnTv.setVisibility(View.GONE);
                    messageIconIv.setVisibility(View.VISIBLE);
                    phoneIconIv.setVisibility(View.GONE);
                    shareIconIv.setVisibility(View.GONE);
                    moreIconIv.setVisibility(View.VISIBLE);
                } else {
                    statusTv.setText("待评价");
                    statusLabelIv.setImageResource(R.drawable.details_state_icon_01);
                    remindTv.setVisibility(View.VISIBLE);
                    remindTv.setText("买家已经收到货了，快去评价一下对方吧");
                    // 显示竞价状态
                    loadCompetitionStatus(missionId);
                    btnLl.setVisibility(View.VISIBLE);
                    positiveBtnTv.setVisibility(View.VISIBLE);
                    positiveBtnTv.setText("评价");
                    positiveBtnTv.setOnClickListener(new CommentClick(missionId));
                    negativeBtnTv.setVisibility(View.GONE);
                    messageIconIv.setVisibility(View.VISIBLE);
                    phoneIconIv.setVisibility(View.GONE);
                    shareIconIv.setVisibility(View.GONE);
                    moreIconIv.setVisibility(View.VISIBLE);
                }

                // In both finished variants the competition list is hidden after the branch.
                competitionTitleTv.setVisibility(View.GONE);
                competitionLl.setVisibility(View.GONE);
                break;

            // Refund requested: the negative button opens the rejection flow and the positive
            // button asks for confirmation before marking the order refunded.
            case MissionEntity.MISSION_STATUS_HOLDON:
                statusTv.setText("买家发起退款");
                statusLabelIv.setImageResource(R.drawable.details_state_icon_01);
                remindTv.setVisibility(View.VISIBLE);
                remindTv.setText("拒绝退款申请将进入平台仲裁");
                // 显示竞价状态
                loadCompetitionStatus(missionId);
                btnLl.setVisibility(View.VISIBLE);
                negativeBtnTv.setVisibility(View.VISIBLE);
                negativeBtnTv.setText("拒绝退款");
                negativeBtnTv.setOnClickListener(new RejectRefundClick(missionId));
                positiveBtnTv.setVisibility(View.VISIBLE);
                positiveBtnTv.setText("确认退款");
                positiveBtnTv.setOnClickListener(new RefundConfirmClick(missionId));
                competitionTitleTv.setVisibility(View.GONE);
                competitionLl.setVisibility(View.GONE);
                messageIconIv.setVisibility(View.VISIBLE);
                phoneIconIv.setVisibility(View.VISIBLE);
                shareIconIv.setVisibility(View.GONE);
                moreIconIv.setVisibility(View.VISIBLE);
                break;

            // Under arbitration both footer buttons are hidden, while chat and phone stay
            // available.
            case MissionEntity.MISSION_STATUS_ARBITRATE:
                statusTv.setText("仲裁中");
                statusLabelIv.setImageResource(R.drawable.details_state_icon_01);
                remindTv.setVisibility(View.VISIBLE);
                remindTv.setText("您拒绝退款，任务已进入平台仲裁");
                // 显示竞价状态
                loadCompetitionStatus(missionId);
                btnLl.setVisibility(View.VISIBLE);
                positiveBtnTv.setVisibility(View.GONE);
                negativeBtnTv.setVisibility(View.GONE);
                competitionTitleTv.setVisibility(View.GONE);
                competitionLl.setVisibility(View.GONE);
                messageIconIv.setVisibility(View.VISIBLE);
                phoneIconIv.setVisibility(View.VISIBLE);
                shareIconIv.setVisibility(View.GONE);
                moreIconIv.setVisibility(View.VISIBLE);
                break;

            // Refunded: no footer actions, and only chat remains in the header.
            case MissionEntity.MISSION_STATUS_REFUNDED:
                statusTv.setText("已退款");
                statusLabelIv.setImageResource(R.drawable.details_state_icon_02);
                remindTv.setVisibility(View.VISIBLE);
                remindTv.setText("买家已退款成功");
                // 显示竞价状态
                loadCompetitionStatus(missionId);
                btnLl.setVisibility(View.VISIBLE);
                positiveBtnTv.setVisibility(View.GONE);
                negativeBtnTv.setVisibility(View.GONE);
                competitionTitleTv.setVisibility(View.GONE);
                competitionLl.setVisibility(View.GONE);
                messageIconIv.setVisibility(View.VISIBLE);
                phoneIconIv.setVisibility(View.GONE);
                shareIconIv.setVisibility(View.GONE);
                moreIconIv.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Rebuilds the bid list and checks whether the current user is among the bidders. That decides
     * whether the footer offers a bid button or shows the user's own price.
     */
    private void bindCompetitions(List<CompetitionEntity> competitions) {
        if (competitions != null && !competitions.isEmpty()) {
            competitionTitleTv.setVisibility(View.VISIBLE);
            competitionLl.setVisibility(View.VISIBLE);
            // Clearing first keeps a re-fetch (for example after a Blank event) from appending
            // duplicate rows.
            competitionLl.removeAllViews();
            boolean competed = false;
            double meCompetePrice = 0;
            for (int i = 0; i < competitions.size(); i++) {
                // The last row hides its divider line.
                boolean last = (i == competitions.size() - 1);
                CompetitionEntity competition = competitions.get(i);
                competitionLl.addView(createCompetitionItemView(competition, last));
                // A row counts as the user's own bid when its traveller uuid equals userId. If
                // several rows match, the price of the last one is kept.
                if (competition.getTraveller() != null && competition.getTraveller().getUserUuid().equals(userId)) {
                    meCompetePrice = competition.getCompetePrice();
                    competed = true;
                }
            }

            // The reminder changes only when the user has bid and the stored status equals 1.
            if (competed && 1 == missionStatus) {
                remindTv.setVisibility(View.VISIBLE);
                remindTv.setText("还未成交，主动聊天试一试？");
            }

            // For example, 3 rows with none belonging to the user give a bid button and "已有3人出价".
            // If one row is the user's, the button is hidden and that row's price is shown
            // instead.
            if (!competed) {
                positiveBtnTv.setVisibility(View.VISIBLE);
                positiveBtnTv.setOnClickListener(new CompetePriceClick(missionId));
                showCompetitionCount(competitions.size());
            } else {
                showMyCompetePrice(meCompetePrice);
                positiveBtnTv.setVisibility(View.GONE);
            }
        } else {
            // A null or empty list hides the list, offers a bid, and shows a count of 0.
            competitionTitleTv.setVisibility(View.GONE);
            competitionLl.setVisibility(View.GONE);
            positiveBtnTv.setVisibility(View.VISIBLE);
            positiveBtnTv.setOnClickListener(new CompetePriceClick(missionId));
            showCompetitionCount(0);
        }
    }

    /**
     * Inflates one bid row showing the bidder's header and price. The select button is always
     * hidden, so the traveller cannot choose a bid here.
     */
    private View createCompetitionItemView(CompetitionEntity competition, boolean last) {

        View parent = LayoutInflater.from(this).inflate(R.layout.layout_task_detail_competition,
                null);

        TravellerEntity traveller = competition.getTraveller();

        if (traveller != null) {
            new UserHeaderBinder().bind(parent, traveller);
        }

        TextView competitionPriceTv = (TextView) parent.findViewById(
                R.id.competitionPriceTv);

        TextView selectBtnTv = (TextView) parent.findViewById(
                R.id.selectBtnTv);

        View lineV = parent.findViewById(R.id.lineV);

        // The price is prefixed with a yuan sign and formatted by StringUtils.formatNumber.
        competitionPriceTv.setText("¥" + StringUtils.formatNumber(competition.getCompetePrice()));

        selectBtnTv.setVisibility(View.INVISIBLE);
        if (last) {
            lineV.setVisibility(View.GONE);
        }

        return parent;
    }

    /**
     * The int count is formatted through %s, so 0 shows as "已有0人出价".
     */
    private void showCompetitionCount(int count) {

        competitionCountTv.setVisibility(View.VISIBLE);
        competitionCountTv.setText(String.format("已有%s人出价", count));
    }

    /**
     * Shows the user's own bid with only the price part in the accent color, for example
     * "已出价：¥120" with "¥120" highlighted.
     */
    private void showMyCompetePrice(double meCompetePrice) {
        competitionCountTv.setVisibility(View.VISIBLE);
        String highlight = "¥" + StringUtils.formatNumber(meCompetePrice);
        String hint = String.format("已出价：%s", highlight);
        competitionCountTv.setText(StringUtils.highlightText(this, R.color.colorAccent, hint, highlight));
    }

    /**
     * Shows the price returned by the status request through the same display as an own bid found
     * in the list.
     */
    private void showCompetePrice(boolean competed, double competePrice) {
        showMyCompetePrice(competePrice);
    }

    /**
     * 确认退款
     */
    private void confirmRefund(final String missionId) {

        // Only the positive button sends the refund request. Every other action just closes the
        // dialog.
        if (missionId != null) {

            DialogUtils.createConfirmDialogWithCallback(this, "",
                    "您确定同意退款？", new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            switch (which) {
                                case POSITIVE:
                                    dialog.dismiss();
                                    confirmRefundRequest(missionId);
                                    break;
                                default:
                                    dialog.dismiss();
                            }
                        }
                    }).show();

        }
    }

    // 弹出竞价输入框
    private void showCompeteDialog(final String missionId) {
        if (missionId != null) {

            // The dialog gets the product price, the computed reward price and a fixed 10.0. The
            // price the user enters comes back as a String and is passed on unparsed.
            final ChangePriceDialog dialog = new ChangePriceDialog(this,
                    productPrice, rewardPrice, 10.0);
            dialog.setOnConfirmListener(new ChangePriceDialog.OnConfirmListener() {
                @Override
                public void onClick(String price) {
                    // The dialog closes before the request so the loading spinner is not hidden
                    // behind it.
                    dialog.dismiss();
                    submitCompetePrice(missionId, price);
                }
            });
            dialog.show();
        }
    }

    /**
     * 发起竞价
     */
    private void submitCompetePrice(final String missionId, String competePrice) {
        // On success the spinner is dismissed. On failure the error goes to onRequestError.
        showDefaultLoading();

        CompetePriceReq req = new CompetePriceReq();
        req.setMissionId(missionId);
        req.setCompetePrice(competePrice);

        competitionApi.submitCompetePrice(req, new ApiCallback<Result<Object>>() {
            @Override
            public void onSuccess(Result<Object> response) {
                dismissLoading();
                AnalyticsEvents.recordEvent("competitionSuccess","竞价成功数");
                // Instead of refetching, the new status 1 is broadcast. This activity's own
                // subscriber applies it to the cached mission and rebinds the footer.
                postMissionStatus(missionId, 1);
            }

            @Override
            public void onError(ApiException e) {
                onRequestError(e.getCode(), e.getMessage());
            }
        });
    }

    /**
     * 同意退款
     */
    private void confirmRefundRequest(final String missionId) {

        showDefaultLoading();

        MissionIdReq req = new MissionIdReq();
        req.setMissionId(missionId);

        orderApi.markOrderRefunded(req, new ApiCallback<Result<Object>>() {
            @Override
            public void onSuccess(Result<Object> response) {
                dismissLoading();
                // Broadcasts status 6 for this mission, which the subscriber below applies and
                // rebinds.
                postMissionStatus(missionId, 6);
            }

            @Override
            public void onError(ApiException e) {
                onRequestError(e.getCode(), e.getMessage());
            }
        });
    }

    private void showMoreMenu() {


        // Creates the menu with a fixed argument of 1. Its items come from buildMoreMenuItems for
        // the current status.
        moreMenuDialog = new MoreMenuDialog(this, 1);

        moreMenuDialog.setItems(buildMoreMenuItems());

        moreMenuDialog.setListener(new ShareDialog.ItemClickListener() {
            @Override
            public void onClick(ShareDialog dialog, ShareDialog.ShareItem item, int position) {
                //分享点击事件
                dialog.dismiss();

                // Items are matched by label text, so these strings must stay equal to the labels
                // set in buildMoreMenuItems.
                if ("举报".equals(item.getLabel())) {
                    startActivity(ReportActivity.class);
                } else if ("投诉".equals(item.getLabel())) {
                    // 跳转申诉界面
                    if (mission != null) {
                        // If a complaint already exists, its detail opens. Otherwise a new
                        // complaint is started for a result, and onActivityResult stores the
                        // returned complain id.
                        if (!TextUtils.isEmpty(mission.getComplainId())) {
                            Bundle args = new Bundle();
                            args.putString("COMPLAIN_ID", mission.getComplainId());
                            startFragment(ComplainDetailFragment.class, args);
                        } else {
                            Bundle args = new Bundle();
                            args.putString("MISSION_ID", missionId);
                            args.putBoolean("IS_CONSUMER", false);
                            args.putSerializable("MISSION_DATA", mission);
                            startFragmentForResult(ComplainUserFragment.class, REQUEST_COMPLAIN, args);
                        }
                    }
                }
            }
        });
    }

    private List<ShareDialog.ShareItem> buildMoreMenuItems() {

        List<ShareDialog.ShareItem> items = new ArrayList<>();

        // Only PUBLISH and PENDING offer the report item. Every other status offers the complain
        // item.
        switch (mission.getMissionStatus()) {
            case MissionEntity.MISSION_STATUS_PUBLISH:
            case MissionEntity.MISSION_STATUS_PENDING:
                items.add(new ShareDialog.ShareItem(R.drawable.share_report, "举报"));
                break;
            default:
                items.add(new ShareDialog.ShareItem(R.drawable.share_complaints, "投诉"));
        }

        return items;
    }

    /**
     * Option3 is reused as a message: count holds the new status and label holds the mission id
     * that the subscriber matches.
     */
    private void postMissionStatus(String missionId, int status) {
        Option3 option = new Option3();
        option.setCount(status);
        option.setLabel(missionId);
        AppApplication.getInstance().getEventBus().post(option);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Option3 statusInfo) {
        // Events for other missions are ignored. The same event type is posted by this screen and
        // by any other subscriber of the bus.
        if (mission != null && mission.getMissionId().equals(statusInfo.getLabel())) {
            // 9 marks the traveler's comment as done instead of a status change
            if (9 == statusInfo.getCount()) {
                // The existing comment notes that 9 marks the traveller's comment as done. Any
                // other value replaces the status.
                mission.getCommented().setTravelCommented(1);
            } else {
                mission.setMissionStatus(statusInfo.getCount());
            }
            // Rebinding applies the new footer and clears the menu. missionChanged then makes
            // onPause broadcast the change.
            bindStatus(mission);
            missionChanged = true;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Blank blank) {
        // Re-reads the cached user when a Blank event arrives, updating loggedIn and userId.
        UserInfo userInfo = AppCache.getInstance().getUserInfo();

        if (userInfo != null) {

            loggedIn = true;

            userId = userInfo.getId();
        } else {
            loggedIn = false;
        }
        // When the stored status equals 1, the competitions are fetched again so own-bid detection
        // uses the refreshed userId.
        if (loggedIn && mission != null && 1 == mission.getMissionStatus()) {
            loadCompetitions(missionId);
        }
    }

    /**
     * Opens the login screen when the user is not logged in and returns the flag. No callback
     * resumes the original action, so the user has to tap again after logging in.
     */
    private boolean ensureLoggedIn() {
        if (!loggedIn) {
            startActivity(LoginAndRegisterActivity.class);
        }
        return loggedIn;
    }

    /**
     * Each click class captures the mission id when bindStatus runs, but reads the mission field
     * at click time.
     */
    private class CommentClick implements View.OnClickListener {

        String missionId;

        public CommentClick(String missionId) {
            this.missionId = missionId;
        }

        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            bundle.putString("MISSION_ID", missionId);
            bundle.putBoolean("IS_CONSUMER", false);
            // Passes the consumer as the user being commented on, with IS_CONSUMER false to mark
            // the traveller side.
            bundle.putSerializable("USER_INFO", mission.getConsumer());
            startActivity(CommentActivity.class, bundle);
        }
    }

    private class RejectRefundClick implements View.OnClickListener {

        String missionId;

        public RejectRefundClick(String missionId) {
            this.missionId = missionId;
        }

        @Override
        public void onClick(View v) {
            Bundle args = new Bundle();
            args.putString("MISSION_ID", missionId);
            // Opens the refund rejection screen for this mission with no result expected. Its
            // outcome comes back through the event bus.
            startFragment(RejectRefundFragment.class, args);
        }
    }

    private class MissionCommentClick implements View.OnClickListener {

        String missionId;

        public MissionCommentClick(String missionId) {
            this.missionId = missionId;
        }

        @Override
        public void onClick(View v) {
            Bundle args = new Bundle();
            args.putString("MISSION_ID", missionId);
            args.putSerializable("MISSION_DATA", mission);
            args.putBoolean("IS_CONSUMER", false);
            // Started for a result so that a complain id created from the comment screen reaches
            // onActivityResult.
            startActivityForResult(MissionCommentActivity.class, REQUEST_MISSION_COMMENT, args);
        }
    }

    private class CancelTaskClick implements View.OnClickListener {

        String missionId;

        public CancelTaskClick(String missionId) {
            this.missionId = missionId;
        }

        @Override
        public void onClick(View v) {
            Bundle args = new Bundle();
            // Marks the cancellation as coming from the traveller side, not the consumer.
            args.putBoolean("EXTRA_IS_CONSUMER_CANCEL", false);
            args.putString("EXTRA_MISSION_ID", missionId);
            startFragment(CancelTaskFragment.class, args);
        }
    }

    private class RefundConfirmClick implements View.OnClickListener {

        String missionId;

        public RefundConfirmClick(String missionId) {
            this.missionId = missionId;
        }

        @Override
        public void onClick(View v) {
            // Only opens the confirmation. The refund request is sent after the positive button is
            // pressed.
            confirmRefund(missionId);
        }
    }

    private class CompetePriceClick implements View.OnClickListener {

        String missionId;

        public CompetePriceClick(String missionId) {
            this.missionId = missionId;
        }

        @Override
        public void onClick(View v) {
            // Bidding needs a login. Analytics records the tap only after the login check passes.
            if (ensureLoggedIn()) {
                AnalyticsEvents.recordEvent("competition","“竞价”按钮点击量");
                showCompeteDialog(missionId);
            }
        }
    }

}
