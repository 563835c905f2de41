/*
 * Shows a consumer's own purchase-request mission: it fetches the mission by the id passed in the
 * intent, then changes the status banner, bottom buttons, action icons and traveller/bid section
 * to fit the mission status. For a mission waiting for bid selection it also fetches up to ten
 * bids, and the loading indicator stays up until both requests have finished. Buttons open the
 * cancel, pay, comment and complaint screens, or confirm receipt through the order API. Status
 * results come back as event-bus events, which update the held MissionEntity in place and re-run
 * the status binding. The share and more-menu dialogs are built on the first tap and reused after
 * that.
 */
package xyz.norrenix.globalbuy.ui.activity.task;

import android.app.Activity;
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
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xyz.norrenix.globalbuy.AppApplication;
import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.config.AppConfig;
import xyz.norrenix.globalbuy.commom.AnalyticsEvents;
import xyz.norrenix.globalbuy.commom.DialogUtils;
import xyz.norrenix.globalbuy.commom.ShareMediaNames;
import xyz.norrenix.globalbuy.commom.UserHeaderBinder;
import xyz.norrenix.globalbuy.commom.share.ShareDialog;
import xyz.norrenix.globalbuy.commom.share.ShareHelper;
import xyz.norrenix.globalbuy.model.MissionStatusEvent;
import xyz.norrenix.globalbuy.model.Subtitle;
import xyz.norrenix.globalbuy.model.TaskUpdate;
import xyz.norrenix.globalbuy.util.ClipboardUtils;
import xyz.norrenix.globalbuy.util.DecimalUtils;
import xyz.norrenix.globalbuy.util.StringUtils;
import xyz.norrenix.globalbuy.data.Result;
import xyz.norrenix.globalbuy.data.entity.CompetitionEntity;
import xyz.norrenix.globalbuy.data.entity.MissionEntity;
import xyz.norrenix.globalbuy.data.entity.TravellerEntity;
import xyz.norrenix.globalbuy.data.options.Option;
import xyz.norrenix.globalbuy.data.request.MissionIdReq;
import xyz.norrenix.globalbuy.data.request.UpdateTaskReq;
import xyz.norrenix.globalbuy.http.ApiCallback;
import xyz.norrenix.globalbuy.http.exception.ApiException;
import xyz.norrenix.globalbuy.http.api.GeneralApi;
import xyz.norrenix.globalbuy.http.api.MissionApi;
import xyz.norrenix.globalbuy.http.api.OrderApi;
import xyz.norrenix.globalbuy.ui.activity.PayActivity;
import xyz.norrenix.globalbuy.ui.activity.chat.ChatActivityV2;
import xyz.norrenix.globalbuy.ui.activity.comment.CommentActivity;
import xyz.norrenix.globalbuy.ui.activity.comment.MissionCommentActivity;
import xyz.norrenix.globalbuy.ui.base.BaseActivity;
import xyz.norrenix.globalbuy.ui.dialog.MoreMenuDialog;
import xyz.norrenix.globalbuy.ui.fragment.complain.ComplainDetailFragment;
import xyz.norrenix.globalbuy.ui.fragment.complain.ComplainUserFragment;
import xyz.norrenix.globalbuy.ui.fragment.task.CancelTaskFragment;
import xyz.norrenix.globalbuy.ui.fragment.task.UpdateTaskFragment;

/**
 * Holds one MissionEntity that is fetched once and then changed in place by the event handlers, so
 * every re-bind works from that same object rather than a fresh fetch.
 */
public class ConsumerTaskDetailActivity extends BaseActivity {
    /**
     * Intent extra key read in initViews; if a caller leaves it out, missionId is null and
     * loadMission does nothing, so the screen stays empty.
     */
    public final static String MISSION_ID_KEY = "MISSION_ID";
    @BindView(R.id.statusLabelIv)
    ImageView statusLabelIv;
    @BindView(R.id.statusTv)
    TextView statusTv;
    @BindView(R.id.remindTv)
    TextView remindTv;
    @BindView(R.id.negativeBtnTv)
    TextView negativeBtnTv;
    @BindView(R.id.positiveBtnTv)
    TextView positiveBtnTv;
    @BindView(R.id.btnLl)
    LinearLayout btnLl;
    @BindView(R.id.phoneIconIv)
    ImageView phoneIconIv;
    @BindView(R.id.messageIconIv)
    ImageView messageIconIv;
    @BindView(R.id.editIconIv)
    ImageView editIconIv;
    @BindView(R.id.shareIconIv)
    ImageView shareIconIv;
    @BindView(R.id.moreIconIv)
    ImageView moreIconIv;
    @BindView(R.id.travelerInfoTitle)
    TextView travelerInfoTitle;
    @BindView(R.id.travelerInfoLl)
    LinearLayout travelerInfoLl;
    @BindView(R.id.containerLl)
    LinearLayout containerLl;
    @BindView(R.id.leftItemIv)
    ImageView leftItemIv;
    @BindView(R.id.centerItemTv)
    TextView centerItemTv;
    /**
     * orderApi only sends the receive request; both fetches go through the GeneralApi held in
     * missionApi, and missionApiHelper is only disposed in onDestroy.
     */
    private OrderApi orderApi;
    private MissionApi missionApiHelper;
    private GeneralApi missionApi;
    /**
     * Renders the mission content; it is called again by the TaskUpdate handler after an edit so
     * the content area shows the new images and description.
     */
    private MissionDetailView taskBinder;
    private String missionId;
    /**
     * Null until the first fetch succeeds, which is why click handlers and menus check it before
     * use.
     */
    private MissionEntity missionEntity;
    /**
     * Created on the first click of a share item; onActivityResult forwards results to it only
     * once it exists.
     */
    private ShareHelper shareHelper;
    private ShareDialog shareDialog;
    /**
     * These four share fields are filled by setShareInfo after the mission loads; shareUrl is
     * rebuilt on every share click with the chosen platform name.
     */
    private String shareTitle;
    private String shareText;
    private String shareImage;
    private String shareUrl;
    private MoreMenuDialog moreMenuDialog;
    private Random random;
    /**
     * Set when a status event for this mission is handled; onPause then posts a Subtitle event so
     * other screens can refresh.
     */
    private boolean statusChanged;
    /**
     * Order built when a bid is chosen, kept so a later status event can attach it to a mission
     * that has no order yet.
     */
    private MissionEntity.MissionOrder selectedOrder;
    /**
     * The two flags let finishLoadingIfDone close the indicator only after both the mission
     * request and the bid request have ended.
     */
    private boolean missionLoading = false;
    private boolean competitionsLoading = false;
    /**
     * Request codes for screens started for a result; only REQ_COMPLAIN and REQ_COMMENT have a
     * case in onActivityResult.
     */
    private static final int REQ_UPDATE_TASK=1001;
    private static final int REQ_COMPLAIN=1002;
    private static final int REQ_COMMENT=1003;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_consumer_task_detail;
    }

    @Override
    protected void initViews() {
        // May be null when the extra is missing; loadMission guards against that.
        missionId = getIntent().getStringExtra(MISSION_ID_KEY);
        missionApiHelper = new MissionApi();
        orderApi = new OrderApi();
        missionApi = new GeneralApi();
        taskBinder = new MissionDetailView(this);
        // Registration is needed for the two @Subscribe handlers below and is paired with the
        // unregister call in onDestroy.
        AppApplication.getInstance().getEventBus().register(this);
    }

    @Override
    protected void initData() {
        centerItemTv.setText("任务详情");
    }

    @Override
    protected void initListeners() {
        // The mission fetch starts here and relies on missionId having been read in initViews.
        loadMission(missionId);
    }

    @OnClick({R.id.editIconIv,R.id.leftItemIv, R.id.messageIconIv, R.id.shareIconIv, R.id.moreIconIv, R.id.phoneIconIv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.editIconIv:
                // Builds the edit request from the currently shown content; getDestination() and
                // getReceive() are dereferenced directly, so both must be present on the loaded
                // mission.
                if (null != missionEntity) {
                    UpdateTaskReq req = new UpdateTaskReq();
                    req.setMissionId(missionId);
                    MissionEntity.MissionContent missionContent=missionEntity.getMissionContent();
                    req.setImages(missionContent.getImages());
                    req.setDestinationCountry(missionContent.getDestination().getCountry());
                    req.setProductPrice(String.valueOf(missionContent.getProductPrice()));
                    req.setDescription(missionContent.getDescription());
                    req.setRewardRate(String.valueOf(missionContent.getRewardRate()));
                    req.setReceiveProvince(missionContent.getReceive().getProvince());
                    req.setReceiveCity(missionContent.getReceive().getCity());
                    Bundle bundle=new Bundle();
                    bundle.putSerializable("UPDATE_MISSION_REQ",req);
                    // onActivityResult has no case for REQ_UPDATE_TASK; the TaskUpdate handler is
                    // the only path here that copies edits into missionEntity.
                    startFragmentForResult(UpdateTaskFragment.class,REQ_UPDATE_TASK,bundle);
                }
                break;
            case R.id.leftItemIv:
                finish();
                break;
            case R.id.moreIconIv:
                // The dialog is built on the first tap only, so later taps reuse the same instance
                // and its listener.
                if (null == moreMenuDialog) {
                    showMoreMenu();
                }
                moreMenuDialog.show();
                break;
            case R.id.shareIconIv:
                if (null == shareDialog) {
                    showShareMenu();
                }
                shareDialog.show();
                break;
            case R.id.messageIconIv:
                openChat();
                break;
            case R.id.phoneIconIv:
                // Dials only when an order with a traveller is present; bindStatus shows the phone
                // icon only in the PENDED, ARBITRATE and HOLDON states.
                if (null != missionEntity && null != missionEntity.getOrder() && null != missionEntity.getOrder().getTraveller()) {
                    String mobile = missionEntity.getOrder().getTraveller().getMobile();
                    dialPhone(mobile);
                }
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Let other screens refresh this mission if its status changed here
        if (statusChanged) {
            AppApplication.getInstance().getEventBus().post(new Subtitle(missionId));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes whatever pending work this helper holds before the activity goes away; the
        // event-bus unregister below stops events from reaching a destroyed screen.
        if(null!=missionApiHelper){
            missionApiHelper.disposeAll();
        }
        AppApplication.getInstance().getEventBus().unregister(this);
    }

    private void dialPhone(String phoneNumber) {
        // ACTION_DIAL opens the dialer with the number filled in and leaves the call to the user.
        Intent phoneIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(phoneIntent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded before the result-code check so the share helper gets its callback whatever
        // the result code is.
        if (null != shareHelper) {
            shareHelper.onActivityResult(requestCode, resultCode, data);
        }
        if(resultCode== Activity.RESULT_OK){
            switch (requestCode){
                case REQ_COMPLAIN:
                case REQ_COMMENT:
                  if(null!=data){
                     // Storing the returned complaint id makes the complaint item in the more menu
                     // open the existing complaint's detail instead of a new complaint form.
                     missionEntity.setComplainId(data.getStringExtra("RESULT_COMPLAIN_ID"));
                  }
                  break;
            }
        }
    }

    private void openChat() {
        // Same guard as the phone icon; the chat is opened with the traveller's user uuid as its
        // target.
        if (null != missionEntity && null != missionEntity.getOrder() && null != missionEntity.getOrder().getTraveller()) {
            AnalyticsEvents.recordEvent("consumerImMsg", "消费者详情“消息”按钮点击量");
            Bundle bundle = new Bundle();
            bundle.putString("EXTRA_TARGET_ID", missionEntity.getOrder().getTraveller().getUserUuid());
            startActivity(ChatActivityV2.class,bundle);
        }
    }

    private void loadMission(String missionId) {
        if (null != missionId) {
            showDefaultLoading();
            missionLoading = true;
            missionApi.fetchMission(missionId, new ApiCallback<Result<MissionEntity>>() {
                @Override
                public void onSuccess(Result<MissionEntity> result) {
                    // Drops the response if the activity was destroyed while the request was in
                    // flight, so no views are bound after finish.
                    if (isDestroyed()) return;
                    // The flag is cleared before bindMission because, for PENDING, bindStatus
                    // calls loadCompetitions, which sets competitionsLoading to true.
                    // finishLoadingIfDone then keeps the indicator up until the bids arrive; for
                    // any other status both flags are false and it closes at once.
                    missionLoading = false;
                    missionEntity = result.getData();
                    bindMission(missionEntity);
                    finishLoadingIfDone();
                    MissionEntity.MissionContent missionContent=missionEntity.getMissionContent();
                    // Passes the first image, or an empty string when the list is null or empty,
                    // in which case setShareInfo picks a default picture.
                    setShareInfo(missionContent.getDescription(),missionContent.getImages()!=null&&!missionContent.getImages().isEmpty()?missionContent.getImages().get(0):"");
                }

                @Override
                public void onError(ApiException exception) {
                    missionLoading = false;
                    onRequestError(exception.getCode(), exception.getMessage());
                }
            });
        }
    }

    private void loadCompetitions(String missionId) {
        if (null != missionId) {
            competitionsLoading = true;
            Option option = new Option();
            // Asks for the first page only, at most 10 bids starting from offset time 0, so any
            // further bids are not shown.
            option.setLimit(10);
            option.setOffsetTime(0L);
            missionApi.fetchCompetitions(missionId, option, new ApiCallback<Result<List<CompetitionEntity>>>() {
                @Override
                public void onSuccess(Result<List<CompetitionEntity>> result) {
                    if (isDestroyed()) return;
                    competitionsLoading = false;
                    // missionLoading is already false by the time bids arrive, so this closes the
                    // indicator before the rows are built.
                    finishLoadingIfDone();
                    bindCompetitions(result.getData());
                }

                @Override
                public void onError(ApiException exception) {
                    competitionsLoading = false;
                    onRequestError(exception.getCode(), exception.getMessage());
                }
            });
        }
    }

    private void finishLoadingIfDone() {
        // Closes only when neither request is still pending, whichever of the two finishes last.
        if (!missionLoading && !competitionsLoading) {
            dismissLoading();
        }
    }

    private void bindMission(MissionEntity mission) {
        if (null != mission) {
            bindStatus(mission);
            taskBinder.bindMission(mission);
        }
    }

    private void bindStatus(MissionEntity mission) {
        // Each branch sets the banner, buttons and icon visibility itself, and a status with no
        // case leaves the views as they were last bound. Button listeners are replaced on every
        // call, so a re-bind after a status event also swaps what the buttons do.
        int status = mission.getMissionStatus();
        switch (status) {
            case MissionEntity.MISSION_STATUS_PENDING:
                statusTv.setText("待付款");
                statusLabelIv.setImageResource(R.drawable.details_state_icon_01);
                remindTv.setVisibility(View.VISIBLE);
                remindTv.setText("已经有旅者接收了您的任务，请选择并确认竞价");
                btnLl.setVisibility(View.VISIBLE);
                positiveBtnTv.setVisibility(View.GONE);
                negativeBtnTv.setVisibility(View.VISIBLE);
                // The listener captures the status at bind time, so the cancel screen receives the
                // status that was on display.
                negativeBtnTv.setOnClickListener(new CancelTaskListener(status, missionId));
                messageIconIv.setVisibility(View.GONE);
                phoneIconIv.setVisibility(View.GONE);
                editIconIv.setVisibility(View.VISIBLE);
                shareIconIv.setVisibility(View.VISIBLE);
                moreIconIv.setVisibility(View.GONE);
                // Only this state fetches bids; their rows later fill travelerInfoLl through
                // bindCompetitions.
                loadCompetitions(missionId);
                break;
            case MissionEntity.MISSION_STATUS_PENDED:
                statusTv.setText("待确认");
                statusLabelIv.setImageResource(R.drawable.details_state_icon_01);
                remindTv.setVisibility(View.VISIBLE);
                remindTv.setText("您已付款，等待旅者将物品带回");
                btnLl.setVisibility(View.VISIBLE);
                positiveBtnTv.setVisibility(View.VISIBLE);
                positiveBtnTv.setText("确认收货");
                positiveBtnTv.setOnClickListener(new ReceiveListener(missionId));
                negativeBtnTv.setVisibility(View.VISIBLE);
                negativeBtnTv.setOnClickListener(new CancelTaskListener(status, missionId));
                // getOrder() is dereferenced directly, so this state needs an order. After a bid
                // is paid, the status handler first attaches selectedOrder when the mission has
                // none, so this branch has a traveller and a price to show.
                MissionEntity.MissionOrder order = mission.getOrder();
                addTravelerCard(order.getTotalProductPrice(), order.getTraveller());
                messageIconIv.setVisibility(View.VISIBLE);
                phoneIconIv.setVisibility(View.VISIBLE);
                editIconIv.setVisibility(View.GONE);
                shareIconIv.setVisibility(View.GONE);
                moreIconIv.setVisibility(View.VISIBLE);
                break;
            case MissionEntity.MISSION_STATUS_PUBLISH:
                statusTv.setText("等待中");
                statusLabelIv.setImageResource(R.drawable.details_state_icon_01);
                remindTv.setVisibility(View.VISIBLE);
                remindTv.setText("您的任务已经发布，等待旅者来竞价");
                btnLl.setVisibility(View.VISIBLE);
                positiveBtnTv.setVisibility(View.GONE);
                negativeBtnTv.setVisibility(View.VISIBLE);
                negativeBtnTv.setOnClickListener(new CancelTaskListener(status, missionId));
                travelerInfoTitle.setVisibility(View.GONE);
                travelerInfoLl.setVisibility(View.GONE);
                messageIconIv.setVisibility(View.GONE);
                phoneIconIv.setVisibility(View.GONE);
                editIconIv.setVisibility(View.VISIBLE);
                shareIconIv.setVisibility(View.VISIBLE);
                moreIconIv.setVisibility(View.GONE);
                break;
            case MissionEntity.MISSION_STATUS_FINISH:
                // Reads the consumer-commented flag: 0 shows the comment button, and any other
                // value shows the view-comments button. A status event with count 8 sets the flag
                // to 1 and re-binds into the second branch.
                if (missionEntity.getCommented().getConsumerCommented() == 0) {
                    statusTv.setText("待评价");
                    statusLabelIv.setImageResource(R.drawable.details_state_icon_01);
                    remindTv.setVisibility(View.VISIBLE);
                    remindTv.setText("宝贝收到了吧，快去评价一下对方吧");
                    btnLl.setVisibility(View.VISIBLE);
                    negativeBtnTv.setVisibility(View.GONE);
                    positiveBtnTv.setVisibility(View.VISIBLE);
                    positiveBtnTv.setText("评价");
                    positiveBtnTv.setOnClickListener(new CommentListener(missionId));
                    messageIconIv.setVisibility(View.VISIBLE);
                    phoneIconIv.setVisibility(View.GONE);
                    editIconIv.setVisibility(View.GONE);
                    shareIconIv.setVisibility(View.GONE);
                    moreIconIv.setVisibility(View.VISIBLE);
                } else {
                    statusTv.setText("完成");
                    statusLabelIv.setImageResource(R.drawable.details_state_icon_02);
                    remindTv.setVisibility(View.VISIBLE);
                    remindTv.setText("任务已完成");
                    btnLl.setVisibility(View.VISIBLE);
                    negativeBtnTv.setVisibility(View.GONE);
                    positiveBtnTv.setVisibility(View.VISIBLE);
                    positiveBtnTv.setText("查看评价");
                    positiveBtnTv.setOnClickListener(new MissionCommentListener(missionId));
                    messageIconIv.setVisibility(View.VISIBLE);
                    phoneIconIv.setVisibility(View.GONE);
                    editIconIv.setVisibility(View.GONE);
                    shareIconIv.setVisibility(View.GONE);
                    moreIconIv.setVisibility(View.VISIBLE);
                }
                // Both sub-branches share the traveller card, which shows the order's total
                // product price.
                MissionEntity.MissionOrder missionOrder = mission.getOrder();
                addTravelerCard(missionOrder.getTotalProductPrice(), missionOrder.getTraveller());
                break;
            case MissionEntity.MISSION_STATUS_REFUNDED:
                statusTv.setText("已退款");
                statusLabelIv.setImageResource(R.drawable.details_state_icon_02);
                remindTv.setVisibility(View.VISIBLE);
                remindTv.setText("您已成功退款");
                // Refunded has no actions, so the whole button bar is hidden.
                btnLl.setVisibility(View.GONE);
                MissionEntity.MissionOrder missionOrder2 = mission.getOrder();
                addTravelerCard(missionOrder2.getTotalProductPrice(), missionOrder2.getTraveller());
                messageIconIv.setVisibility(View.VISIBLE);
                phoneIconIv.setVisibility(View.GONE);
                editIconIv.setVisibility(View.GONE);
                shareIconIv.setVisibility(View.GONE);
                moreIconIv.setVisibility(View.VISIBLE);
                break;
            case MissionEntity.MISSION_STATUS_CLOSED:
                statusTv.setText("已关闭");
                statusLabelIv.setImageResource(R.drawable.details_state_icon_03);
                remindTv.setVisibility(View.VISIBLE);
                remindTv.setText("您取消了任务");
                btnLl.setVisibility(View.GONE);
                // A closed mission has no traveller to show, so the section title and container
                // are hidden along with every icon.
                travelerInfoTitle.setVisibility(View.GONE);
                travelerInfoLl.setVisibility(View.GONE);
                messageIconIv.setVisibility(View.GONE);
                phoneIconIv.setVisibility(View.GONE);
                editIconIv.setVisibility(View.GONE);
                shareIconIv.setVisibility(View.GONE);
                moreIconIv.setVisibility(View.GONE);
                break;
            case MissionEntity.MISSION_STATUS_ARBITRATE:
                statusTv.setText("仲裁中");
                statusLabelIv.setImageResource(R.drawable.details_state_icon_01);
                remindTv.setVisibility(View.VISIBLE);
                remindTv.setText("旅者拒绝退款，等待系统仲裁");
                btnLl.setVisibility(View.GONE);
                MissionEntity.MissionOrder arbitratedOrder = mission.getOrder();
                addTravelerCard(arbitratedOrder.getTotalProductPrice(), arbitratedOrder.getTraveller());
                messageIconIv.setVisibility(View.VISIBLE);
                phoneIconIv.setVisibility(View.VISIBLE);
                editIconIv.setVisibility(View.GONE);
                shareIconIv.setVisibility(View.GONE);
                moreIconIv.setVisibility(View.VISIBLE);
                break;
            case MissionEntity.MISSION_STATUS_HOLDON:
                statusTv.setText("退款中");
                statusLabelIv.setImageResource(R.drawable.details_state_icon_01);
                remindTv.setVisibility(View.VISIBLE);
                remindTv.setText("等待旅者确认退款");
                btnLl.setVisibility(View.VISIBLE);
                negativeBtnTv.setVisibility(View.GONE);
                positiveBtnTv.setVisibility(View.VISIBLE);
                positiveBtnTv.setText("我不退了");
                positiveBtnTv.setOnClickListener(new NoRefundListener(missionId));
                MissionEntity.MissionOrder refundingOrder = mission.getOrder();
                addTravelerCard(refundingOrder.getTotalProductPrice(), refundingOrder.getTraveller());
                messageIconIv.setVisibility(View.VISIBLE);
                phoneIconIv.setVisibility(View.VISIBLE);
                editIconIv.setVisibility(View.GONE);
                shareIconIv.setVisibility(View.GONE);
                moreIconIv.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void addTravelerCard(double price, TravellerEntity traveller) {
        travelerInfoTitle.setVisibility(View.VISIBLE);
        travelerInfoTitle.setText("旅者");
        travelerInfoLl.setVisibility(View.VISIBLE);
        // Clearing first means a re-bind after a status event replaces the card instead of
        // stacking a second one, and it also removes any bid rows left from the PENDING state.
        travelerInfoLl.removeAllViews();
        View containerView = LayoutInflater.from(this).inflate(R.layout.layout_task_detail_traveler, null);
        TextView priceTv = (TextView) containerView.findViewById(R.id.competitionPriceTv);
        // The amount is formatted by StringUtils.formatNumber and prefixed with the yuan sign.
        priceTv.setText("¥" + StringUtils.formatNumber(price));
        bindTravellerView(traveller, containerView);
        travelerInfoLl.addView(containerView);
    }

    private void bindCompetitions(List<CompetitionEntity> competitions) {
        if (null != competitions && !competitions.isEmpty()) {
            travelerInfoLl.setVisibility(View.VISIBLE);
            travelerInfoTitle.setVisibility(View.VISIBLE);
            travelerInfoTitle.setText("出价记录");
            travelerInfoLl.removeAllViews();
            for (int i = 0; i < competitions.size(); i++) {
                // stop is true only for the last bid, which hides that row's divider; with 3 bids,
                // rows 0 and 1 keep their line and row 2 does not.
                boolean stop = (i == competitions.size() - 1);
                travelerInfoLl.addView(createCompetitionItem(competitions.get(i), stop));
            }
        } else {
            travelerInfoLl.setVisibility(View.GONE);
            travelerInfoTitle.setVisibility(View.GONE);
        }
    }

    private View createCompetitionItem(CompetitionEntity competition, boolean stop) {
        View containerView = LayoutInflater.from(this).inflate(R.layout.layout_task_detail_competition, null);
        TextView priceTv = (TextView) containerView.findViewById(R.id.competitionPriceTv);
        TextView selectBtn = (TextView) containerView.findViewById(R.id.selectBtnTv);
        View line = containerView.findViewById(R.id.lineV);
        bindTravellerView(competition.getTraveller(), containerView);
        priceTv.setText("¥" + StringUtils.formatNumber(competition.getCompetePrice()));
        // Each row gets its own listener holding that bid, so tapping select on a row pays for
        // that exact bid.
        selectBtn.setOnClickListener(new CompetitionSelectListener(competition));
        line.setVisibility(stop ? View.GONE : View.VISIBLE);
        return containerView;
    }

    private void bindTravellerView(TravellerEntity traveller, View v) {
        UserHeaderBinder binder = new UserHeaderBinder();
        // A null traveller leaves the header views as inflated, showing no user info.
        if (null != traveller) {
            binder.bind(v, traveller);
        }
    }

    private void confirmReceive(String missionId) {
        if (null != missionId) {
            // The positive action dismisses the dialog and submits; any other action only
            // dismisses it.
            DialogUtils.createConfirmDialogWithCallback(this, "", "您确定收货？", new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    switch (which) {
                        case POSITIVE:
                            dialog.dismiss();
                            submitConfirm(missionId);
                            break;
                        default:
                            dialog.dismiss();
                            break;
                    }
                }
            }).show();
        }
    }

    private void confirmNoRefund(String missionId) {
        if (null != missionId) {
            // Same dialog flow as confirmReceive; the positive action runs submitConfirm, the same
            // receive request.
            DialogUtils.createConfirmDialogWithCallback(this, "", "您确定不退款了？", new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    switch (which) {
                        case POSITIVE:
                            dialog.dismiss();
                            submitConfirm(missionId);
                            break;
                        default:
                            dialog.dismiss();
                            break;
                    }
                }
            }).show();
        }
    }

    /**
     * On success it closes the loading indicator and posts a MissionStatusEvent for this mission.
     * This activity's own subscriber receives it, updates the status and re-binds the screen.
     */
    private void submitConfirm(final String missionId) {
        showDefaultLoading();
        MissionIdReq req = new MissionIdReq();
        req.setMissionId(missionId);
        orderApi.receiveMission(req, new ApiCallback<Result<Object>>() {
            @Override
            public void onSuccess(Result<Object> result) {
                dismissLoading();
                postStatusChange(missionId, 5);
            }

            @Override
            public void onError(ApiException exception) {
                onRequestError(exception.getCode(), exception.getMessage());
            }
        });
    }

    private void selectCompetition(CompetitionEntity competition) {
        // Besides opening the pay screen, it keeps selectedOrder so the status handler can install
        // the traveller and price if the mission still has no order when the paid status arrives.
        if (null != missionEntity) {
            selectedOrder = new MissionEntity.MissionOrder();
            selectedOrder.setTraveller(competition.getTraveller());
            // The service fee is the bid price times the mission's fee rate, with 2 passed as the
            // scale. For example, a price of 200 and a rate of 0.1 give a fee of 20 and a total of
            // 220, and the total and fee are passed to the pay screen.
            double serviceFee = DecimalUtils.multiplyAndRound(competition.getCompetePrice(), missionEntity.getServiceFeeRate(), 2);
            double total = DecimalUtils.add(competition.getCompetePrice(), serviceFee);
            selectedOrder.setTotalProductPrice(competition.getCompetePrice());
            selectedOrder.setServiceFee(serviceFee);
            Bundle bundle=new Bundle();
            bundle.putString("EXTRA_MISSION_ID",missionId);
            bundle.putString("EXTRA_COMPETITION_ID",competition.getMissionCompetitionId());
            bundle.putDouble("EXTRA_FEE",serviceFee);
            bundle.putDouble("EXTRA_TOTAL",total);
            startActivity(PayActivity.class,bundle);
        }
    }

    private void showShareMenu() {
        shareDialog = new ShareDialog(this, 3);
        shareDialog.setItems(buildShareItems());
        shareDialog.setListener(new ShareDialog.ItemClickListener() {
            @Override
            public void onClick(ShareDialog dialog, ShareDialog.ShareItem item, int position) {
                // The share helper is created here, on the first real share rather than when the
                // dialog is built.
                dialog.dismiss();
                if (null == shareHelper) {
                    initShareHelper();
                }
                SHARE_MEDIA platform = null;
                // Platforms are picked by matching the item's display label, so these strings must
                // equal the labels in buildShareItems exactly.
                if ("微信".equals(item.getLabel())) {
                    platform = SHARE_MEDIA.WEIXIN;
                } else if ("朋友圈".equals(item.getLabel())) {
                    platform = SHARE_MEDIA.WEIXIN_CIRCLE;
                } else if ("QQ".equals(item.getLabel())) {
                    platform = SHARE_MEDIA.QQ;
                } else if ("QQ空间".equals(item.getLabel())) {
                    platform = SHARE_MEDIA.QZONE;
                } else if ("微博".equals(item.getLabel())) {
                    platform = SHARE_MEDIA.SINA;
                }
                // The copy-link item leaves platform null, which makes the platform name fall back
                // to "link" in the URL that is copied.
                String platformName = ShareMediaNames.toPlatformName(platform) != null ? ShareMediaNames.toPlatformName(platform) : "link";
                shareUrl = String.format("https://www.share-site.example/p/mission?missionid=%s&platform=%s", missionId, platformName);
                // A platform label shares through the SDK; the copy-link label copies the URL; any
                // other label does nothing.
                if (null != platform) {
                    shareHelper.share(platform, shareText, shareTitle, shareImage, shareUrl);
                } else if ("复制链接".equals(item.getLabel())) {
                    ClipboardUtils.copyToClipboard(ConsumerTaskDetailActivity.this, shareUrl);
                }
            }
        });
    }

    private List<ShareDialog.ShareItem> buildShareItems() {
        List<ShareDialog.ShareItem> items = new ArrayList<>();
        // List order sets the order in the dialog; each label must match a branch in the share
        // listener to have any effect.
        items.add(new ShareDialog.ShareItem(R.drawable.share_weixin, "微信"));
        items.add(new ShareDialog.ShareItem(R.drawable.share_pengyouquan, "朋友圈"));
        items.add(new ShareDialog.ShareItem(R.drawable.share_qq, "QQ"));
        items.add(new ShareDialog.ShareItem(R.drawable.share_qqkongjian, "QQ空间"));
        items.add(new ShareDialog.ShareItem(R.drawable.share_weibo, "微博"));
        items.add(new ShareDialog.ShareItem(R.drawable.share_copy_link, "复制链接"));
        return items;
    }

    private void showMoreMenu() {
        moreMenuDialog = new MoreMenuDialog(this,2);
        moreMenuDialog.setItems(buildMoreItems());
        moreMenuDialog.setListener(new ShareDialog.ItemClickListener() {
            @Override
            public void onClick(ShareDialog dialog, ShareDialog.ShareItem item, int position) {
                dialog.dismiss();
                // With a complaint id already on the mission, this opens that complaint's detail.
                // Otherwise it opens the complaint form for REQ_COMPLAIN, whose result stores the
                // new id.
                if ("投诉".equals(item.getLabel())) {
                    if(null!=missionEntity){
                        if(!TextUtils.isEmpty(missionEntity.getComplainId())){
                            Bundle bundle=new Bundle();
                            bundle.putString("COMPLAIN_ID",missionEntity.getComplainId());
                            startFragment(ComplainDetailFragment.class,bundle);
                        }else{
                            Bundle bundle=new Bundle();
                            bundle.putString("MISSION_ID",missionId);
                            bundle.putBoolean("IS_CONSUMER",true);
                            bundle.putSerializable("MISSION_DATA",missionEntity);
                            startFragmentForResult(ComplainUserFragment.class,REQ_COMPLAIN,bundle);
                        }
                    }
                }
            }
        });
    }

    private List<ShareDialog.ShareItem> buildMoreItems() {
        List<ShareDialog.ShareItem> items = new ArrayList<>();
        items.add(new ShareDialog.ShareItem(R.drawable.share_complaints, "投诉"));
        return items;
    }

    private void initShareHelper() {
        shareHelper = new ShareHelper(this);
    }

    private void setShareInfo(String descri,String image){
        // Called after each successful fetch, so the text and image follow the latest loaded
        // mission.
        shareTitle = "旅行带货, 非诚勿扰";
        this.shareText =descri;
        if (null == random) {
            random = new Random();
        }
        // Fall back to a random default picture when the mission has no image
        this.shareImage =(TextUtils.isEmpty(image)?AppConfig.DEFAULT_DIAGRAM_URLS[random.nextInt(3)]:image);
    }

    private void postStatusChange(String missionId, int status) {
        MissionStatusEvent event = new MissionStatusEvent();
        // The count field carries the new status and the label field carries the mission id; the
        // MissionStatusEvent subscriber reads them back in the same way.
        event.setCount(status);
        event.setLabel(missionId);
        AppApplication.getInstance().getEventBus().post(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MissionStatusEvent event) {
        // Every registered subscriber gets the event, so events for other missions are ignored by
        // comparing the label with this mission's id.
        if (null != missionEntity && missionEntity.getMissionId().equals(event.getLabel())) {
            // Attaches the order built in selectCompetition, so status branches that read
            // getOrder() have a traveller and price after payment.
            if (null == missionEntity.getOrder() && null != selectedOrder) {
                missionEntity.setOrder(selectedOrder);
            }
            // 8 means the consumer has commented; other values are mission statuses
            if (8 == event.getCount()) {
                missionEntity.getCommented().setConsumerCommented(1);
            } else {
                missionEntity.setMissionStatus(event.getCount());
            }
            // Re-binding applies the new banner and buttons at once; statusChanged makes onPause
            // tell other screens.
            bindStatus(missionEntity);
            statusChanged = true;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TaskUpdate update) {
        UpdateTaskReq req = update.getRequest();
        // Only images and description are copied back, and only the content view is re-bound, so
        // the status area is left as it was.
        if (null != req && req.getMissionId().equals(missionEntity.getMissionId())) {
            MissionEntity.MissionContent missionContent=missionEntity.getMissionContent();
            missionContent.setImages(req.getImages());
            missionContent.setDescription(req.getDescription());
            taskBinder.bindMission(missionEntity);
        }
    }

    /**
     * Opens the cancel screen as a consumer cancel, with the mission id and the status captured
     * when the button was bound.
     */
    private class CancelTaskListener implements View.OnClickListener {
        private int status;
        private String missionId;

        public CancelTaskListener(int status, String missionId) {
            this.status = status;
            this.missionId = missionId;
        }

        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("EXTRA_IS_CONSUMER_CANCEL", true);
            bundle.putString("EXTRA_MISSION_ID", missionId);
            bundle.putInt("EXTRA_STATUS", status);
            ConsumerTaskDetailActivity.this.startFragment(CancelTaskFragment.class, bundle);
        }
    }

    /**
     * Holds one bid per row so that the select button pays for that bid.
     */
    private class CompetitionSelectListener implements View.OnClickListener {
        private CompetitionEntity competition;

        public CompetitionSelectListener(CompetitionEntity competition) {
            this.competition = competition;
        }

        @Override
        public void onClick(View v) {
            selectCompetition(competition);
        }
    }

    /**
     * Bound to the positive button in the PENDED state; it asks for confirmation before sending
     * the receive request.
     */
    private class ReceiveListener implements View.OnClickListener {
        private String missionId;

        public ReceiveListener(String missionId) {
            this.missionId = missionId;
        }

        @Override
        public void onClick(View v) {
            confirmReceive(missionId);
        }
    }

    /**
     * Bound to the positive button in the HOLDON state; it goes through confirmNoRefund.
     */
    private class NoRefundListener implements View.OnClickListener {
        private String missionId;

        public NoRefundListener(String missionId) {
            this.missionId = missionId;
        }

        @Override
        public void onClick(View v) {
            confirmNoRefund(missionId);
        }
    }

    /**
     * Opens the comment screen as the consumer and passes the traveller when the order has one. It
     * is not started for a result, so the commented flag changes here only through a status event.
     */
    private class CommentListener implements View.OnClickListener {
        private String missionId;

        public CommentListener(String missionId) {
            this.missionId = missionId;
        }

        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            bundle.putString("MISSION_ID", missionId);
            bundle.putBoolean("IS_CONSUMER", true);
            if (null != missionEntity.getOrder() && null != missionEntity.getOrder().getTraveller()) {
                bundle.putSerializable("USER_INFO", missionEntity.getOrder().getTraveller());
            }
            startActivity(CommentActivity.class,bundle);
        }
    }

    /**
     * Started for REQ_COMMENT, so a complaint id returned from the comment screen is stored on
     * missionEntity by onActivityResult.
     */
    private class MissionCommentListener implements View.OnClickListener {
        private String missionId;

        public MissionCommentListener(String missionId) {
            this.missionId = missionId;
        }

        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            bundle.putString("MISSION_ID", missionId);
            bundle.putSerializable("MISSION_DATA",missionEntity);
            bundle.putBoolean("IS_CONSUMER", true);
            startActivityForResult(MissionCommentActivity.class,REQ_COMMENT,bundle);
        }
    }
}
