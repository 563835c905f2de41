/*
 * Shows one travel plan, fetched by the trip id passed in the intent: its text, author, date, a
 * looping video with a progress bar, and counters for likes, messages and followers. initViews
 * creates the API clients, reads the trip id and caches the current user; initListeners then needs
 * that trip id to start the plan request and the message request, which run independently. Most
 * click handlers act only once travelPlan has been filled by a successful fetch. Follow and like
 * toggles change local state only after the server succeeds, use pending flags to block repeat
 * taps, and post the new state on the app event bus. While the video plays, a Handler loop
 * refreshes the progress bar every 50 ms.
 */
package xyz.norrenix.globalbuy.ui.activity.travel;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.gyf.barlibrary.ImmersionBar;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.IMediaController;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.widget.PLVideoTextureView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import xyz.norrenix.globalbuy.AppApplication;
import xyz.norrenix.globalbuy.GlideUtils;
import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.commom.AnalyticsEvents;
import xyz.norrenix.globalbuy.commom.DialogUtils;
import xyz.norrenix.globalbuy.commom.TLog;
import xyz.norrenix.globalbuy.commom.share.ShareDialog;
import xyz.norrenix.globalbuy.commom.user.AppCache;
import xyz.norrenix.globalbuy.data.Result;
import xyz.norrenix.globalbuy.data.UserInfo;
import xyz.norrenix.globalbuy.data.entity.MissionEntity;
import xyz.norrenix.globalbuy.data.entity.TravelPlanEntity;
import xyz.norrenix.globalbuy.data.entity.TravelPlanLeaveWorkEntity;
import xyz.norrenix.globalbuy.data.entity.TravellerEntity;
import xyz.norrenix.globalbuy.data.options.Option;
import xyz.norrenix.globalbuy.data.request.FavourReq;
import xyz.norrenix.globalbuy.data.request.FollowReq;
import xyz.norrenix.globalbuy.data.response.DogeCoinInfoResp;
import xyz.norrenix.globalbuy.data.response.TravelPlanLeaveWorkResp;
import xyz.norrenix.globalbuy.http.ApiCallback;
import xyz.norrenix.globalbuy.http.api.DogeCoinApi;
import xyz.norrenix.globalbuy.http.api.FollowApi;
import xyz.norrenix.globalbuy.http.api.GeneralApi;
import xyz.norrenix.globalbuy.http.api.MissionApi;
import xyz.norrenix.globalbuy.http.api.TravelPlanApi2;
import xyz.norrenix.globalbuy.http.exception.ApiException;
import xyz.norrenix.globalbuy.model.Description;
import xyz.norrenix.globalbuy.model.Selection;
import xyz.norrenix.globalbuy.model.Toggle;
import xyz.norrenix.globalbuy.ui.activity.OtherPersonalActivity;
import xyz.norrenix.globalbuy.ui.activity.ReportActivity;
import xyz.norrenix.globalbuy.ui.activity.login.LoginAndRegisterActivity;
import xyz.norrenix.globalbuy.ui.base.BaseActivity;
import xyz.norrenix.globalbuy.ui.dialog.FollowMissionDialog;
import xyz.norrenix.globalbuy.ui.dialog.LeaveWorkDialog;
import xyz.norrenix.globalbuy.ui.dialog.MoreMenuDialog;
import xyz.norrenix.globalbuy.ui.fragment.dogcoin.DogeCoinRewardActivity;
import xyz.norrenix.globalbuy.ui.fragment.travel.v2.TravelPlanFollowerMissionListFragment;
import xyz.norrenix.globalbuy.util.DateUtils;

/**
 * 旅行计划视频详情页
 */

public class TravelPlanVideoDetailActivity extends BaseActivity {
    /**
     * Intent extra holding the trip id. When it is missing or empty, loadTravelPlan shows an error
     * toast and sends no request.
     */
    public static final String TRIP_ID_KEY = "TRIP_ID";
    /**
     * Suffix appended to the app's external cache path in getVideoCacheDir; the player receives
     * the combined path as its cache directory.
     */
    private static final String VIDEO_CACHE_DIR = "/videoCache";
    /**
     * The what value of the progress loop's messages. onPause and onDestroy remove pending ones so
     * no stale ticks run.
     */
    private static final int MSG_PROGRESS = 2;

    @BindView(R.id.iconLl)
    LinearLayout iconLl;
    @BindView(R.id.returnTv)
    ImageView returnTv;
    @BindView(R.id.moreTv)
    ImageView moreTv;
    @BindView(R.id.delIconIv)
    ImageView delIconIv;
    @BindView(R.id.userHeaderIv)
    ImageView userHeaderIv;
    @BindView(R.id.userNameTv)
    TextView userNameTv;
    @BindView(R.id.contentTv)
    TextView contentTv;
    @BindView(R.id.videoView)
    PLVideoTextureView videoView;
    @BindView(R.id.playVideoIv)
    ImageView playVideoIv;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.progressBar2)
    MaterialProgressBar progressBar2;
    @BindView(R.id.dateTv)
    TextView dateTv;
    @BindView(R.id.iconFollowLl)
    LinearLayout iconFollowLl;
    @BindView(R.id.followBtnTv)
    TextView followBtnTv;
    @BindView(R.id.dogeCoinTv)
    TextView dogeCoinTv;
    @BindView(R.id.goAfterBtnTv)
    TextView goAfterBtnTv;
    @BindView(R.id.btnLl)
    LinearLayout btnLl;
    @BindView(R.id.lineV)
    View lineV;
    @BindView(R.id.findFollowerMissionTv)
    TextView findFollowerMissionTv;
    @BindView(R.id.likeTv)
    TextView likeTv;
    @BindView(R.id.leaveWorkTv)
    TextView leaveWorkTv;

    /**
     * Set only by a plan fetch that succeeds with non-null data and null until then, which is why
     * the click branches check it before reading the traveller or the counts.
     */
    private TravelPlanEntity travelPlan;
    private GeneralApi travelPlanService;
    private TravelPlanApi2 travelPlanActionService;
    private FollowApi followService;
    private DogeCoinApi dogeCoinService;
    private MissionApi missionService;

    /**
     * Follow state of the plan's author. bindTravelPlan seeds it from the server, a successful
     * toggle flips it, and toggleFollow reads it to choose between follow and unfollow.
     */
    private boolean followed;
    /**
     * True while a follow or unfollow request is in flight; toggleFollow ignores taps until
     * success or error clears it.
     */
    private boolean followPending;

    /**
     * Like state of the plan. bindTravelPlan seeds it, a successful toggle flips it, and
     * toggleFavour reads it to choose between add and remove.
     */
    private boolean favoured;
    /**
     * True while a like request is in flight; further taps are ignored until the callback clears
     * it.
     */
    private boolean favourPending;

    /**
     * Refreshed by loadCurrentUser. currentUserId stays null when nobody is logged in, so
     * comparing it with the author's uuid is false and the other-user layout is shown.
     */
    private boolean loggedIn;
    private String currentUserId;
    private String tripId;
    private MoreMenuDialog moreMenu;

    private LeaveWorkDialog leaveWorkDialog;
    /**
     * Up to the first 10 messages and the server's total count. Both are passed to LeaveWorkDialog
     * when it is first created and are not reloaded afterwards.
     */
    private List<TravelPlanLeaveWorkEntity> leaveWorks;
    private int totalLeaveWorks;

    /**
     * Created after the first mission list loads and reused for later taps; onActivityResult
     * forwards results to it.
     */
    private FollowMissionDialog followerMissionDialog;

    // 播放时定时刷新进度条
    @SuppressLint("HandlerLeak")
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PROGRESS:
                    // The loop reschedules itself only while the video is playing, so after a
                    // pause it stops; startPlayback or showBuffering(false) must send a fresh
                    // message to restart it.
                    if (videoView.isPlaying() && updateProgress() != -1) {
                        // A 50 ms delay gives about 20 progress updates per second.
                        sendMessageDelayed(obtainMessage(MSG_PROGRESS), 50);
                    }
                    break;
                default:
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_travel_plan_video_detail;
    }

    @Override
    protected boolean shouldInitImmersionBar(ImmersionBar bar) {
        return true;
    }

    @Override
    protected void initData() {
        // Listeners and options are set here, before bindTravelPlan hands the player a video URL.
        setupPlayer();

        // The message button stays disabled until loadLeaveWorks succeeds, so its dialog never
        // opens without the list and total.
        leaveWorkTv.setClickable(false);
        leaveWorkTv.setEnabled(false);
    }

    @Override
    protected void initViews() {
        travelPlanService = new GeneralApi();
        travelPlanActionService = new TravelPlanApi2();
        followService = new FollowApi();
        dogeCoinService = new DogeCoinApi();
        missionService = new MissionApi();

        // May be null when the extra is absent; loadTravelPlan checks it for emptiness before
        // requesting.
        tripId = getIntent().getStringExtra(TRIP_ID_KEY);

        // Caches login state early; checkLoggedIn refreshes it before any action that needs a
        // user.
        loadCurrentUser();
    }

    @Override
    protected void initListeners() {
        // Relies on tripId from initViews. The two requests complete in either order, so the
        // message count can appear before the plan.
        loadTravelPlan(tripId);
        loadLeaveWorks();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing also stops the progress loop. Nothing here resumes playback on return; the user
        // taps the video area to restart it.
        pausePlayback();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Player listeners are cleared and playback stopped first; queued progress ticks are then
        // removed so none reach the released view.
        releasePlayer();

        progressHandler.removeMessages(MSG_PROGRESS);
        progressHandler = null;
    }

    @OnClick({R.id.containerRl, R.id.delIconIv, R.id.dogeCoinTv, R.id.findFollowerMissionTv, R.id.followBtnTv,
            R.id.goAfterBtnTv, R.id.leaveWorkTv, R.id.likeTv, R.id.moreTv, R.id.returnTv, R.id.userHeaderIv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.returnTv:
                finish();
                break;
            case R.id.moreTv:
                // The menu is built on the first tap and reused afterwards.
                if (moreMenu == null) showMoreMenu();
                moreMenu.show();
                break;
            case R.id.containerRl:
                // Tapping anywhere on the container toggles between play and pause.
                if (videoView.isPlaying()) {
                    pausePlayback();
                } else {
                    startPlayback();
                }
                break;
            case R.id.delIconIv:
                if (travelPlan != null) {
                    confirmDelete(tripId);
                }
                break;
            case R.id.userHeaderIv:
                if (travelPlan != null) {
                    openTravelerProfile();
                }
                break;
            case R.id.followBtnTv:
                if (travelPlan != null && checkLoggedIn()) {
                    // Follows the plan's author. If checkLoggedIn has to open the login screen,
                    // the action is skipped for this tap.
                    toggleFollow(travelPlan.getTraveller().getUuid());
                }
                break;
            case R.id.dogeCoinTv:
                if (travelPlan != null && checkLoggedIn()) {
                    openDogeCoinReward(travelPlan.getTraveller().getUuid());
                }
                break;
            case R.id.goAfterBtnTv:
                if (travelPlan != null && checkLoggedIn()) {
                    // Playback pauses before the dialog appears. The first tap loads the mission
                    // list and builds the dialog; later taps reuse it without reloading the list.
                    pausePlayback();
                    if (followerMissionDialog == null) {
                        loadMissions();
                    } else {
                        followerMissionDialog.show();
                    }
                }
                break;
            case R.id.findFollowerMissionTv:
                if (travelPlan != null) {
                    Bundle argument = new Bundle();
                    // Passes the trip id and the current follower count to the follower mission
                    // list screen.
                    argument.putString("TRIP_ID", travelPlan.getTripId());
                    argument.putInt("FOLLOWER_COUNT", travelPlan.getFollowNum());
                    startFragment(TravelPlanFollowerMissionListFragment.class, argument);
                }
                break;
            case R.id.likeTv:
                // Liking needs a loaded plan, a non-empty trip id and a logged-in user.
                if (travelPlan != null && !TextUtils.isEmpty(tripId) && checkLoggedIn()) {
                    toggleFavour(tripId);
                }
                break;
            case R.id.leaveWorkTv:
                if (travelPlan == null) break;
                pausePlayback();
                if (leaveWorkDialog == null) {
                    // Built once, with the total and first page loaded at start; when the dialog
                    // reports a new count, the button label is updated to match.
                    leaveWorkDialog = new LeaveWorkDialog(this, totalLeaveWorks, leaveWorks, travelPlan.getTraveller().getUuid(), tripId);
                    leaveWorkDialog.setOnCountChangedListener(new LeaveWorkDialog.OnCountChangedListener() {
                        @Override
                        public void onCountChanged(int total) {
                            updateLeaveWorkCount(total);
                        }
                    });
                }
                leaveWorkDialog.show();

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Lets the mission dialog handle results of screens it started; before the dialog exists,
        // results are not forwarded.
        if (followerMissionDialog != null) followerMissionDialog.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 加载旅行计划详情
     */
    private void loadTravelPlan(String id) {
        // An empty id shows an error toast and sends no request.
        if (!TextUtils.isEmpty(id)) {
            showDefaultLoading();

            travelPlanService.fetchTravelPlan(id, new ApiCallback<Result<TravelPlanEntity>>() {
                @Override
                public void onSuccess(Result<TravelPlanEntity> result) {
                    dismissLoading();

                    // Null data leaves travelPlan null, so the buttons that check it stay inert.
                    if (result.getData() != null) {
                        travelPlan = result.getData();
                        bindTravelPlan(result.getData());
                    }
                }

                @Override
                public void onError(ApiException e) {
                    onRequestError(e.getCode(), e.getMessage());
                }
            });
        } else {
            showToast("系统错误!");
        }

    }

    /**
     * 加载留言列表
     */
    private void loadLeaveWorks() {

        // First page: at most 10 messages, starting from offset time 0.
        Option option = new Option();
        option.setLimit(10);
        option.setOffsetTime(0);

        travelPlanService.fetchTravelLeaveWork(tripId, option, new ApiCallback<Result<TravelPlanLeaveWorkResp>>() {
            @Override
            public void onSuccess(Result<TravelPlanLeaveWorkResp> result) {
                // The total is what the button shows and can be larger than the number of messages
                // in leaveWorks.
                totalLeaveWorks = result.getData().getTotal();
                leaveWorks = result.getData().getLeaveWorks();
                leaveWorkTv.setClickable(true);
                leaveWorkTv.setEnabled(true);
                updateLeaveWorkCount(result.getData().getTotal());
            }

            @Override
            public void onError(ApiException e) {
                onRequestError(e.getCode(), e.getMessage());
            }
        });
    }

    /**
     * The parameter shadows the field. It fills the views and seeds followed and favoured from the
     * server values.
     */
    private void bindTravelPlan(TravelPlanEntity travelPlan) {
        contentTv.setText(travelPlan.getDescription());

        dateTv.setText(DateUtils.formatDateTime(travelPlan.getCreateTime()));

        TravellerEntity traveller = travelPlan.getTraveller();

        GlideUtils.getRequestManager(this)
                .load(traveller.getImage())
                .placeholder(R.drawable.default_headshot)
                .circleCrop()
                .into(userHeaderIv);
        userNameTv.setText(traveller.getName());

        String travellerId = traveller.getUuid();
        // Only the value 1 counts as followed; any other value means not followed.
        followed = traveller.getIsFollowed() == 1;
        favoured = travelPlan.isFavour();

        // 自己的计划只显示删除按钮
        if (travellerId.equals(currentUserId)) {
            iconLl.setVisibility(View.VISIBLE);
            iconFollowLl.setVisibility(View.GONE);
            dogeCoinTv.setVisibility(View.GONE);
            goAfterBtnTv.setVisibility(View.GONE);
        } else {
            iconLl.setVisibility(View.GONE);
            iconFollowLl.setVisibility(View.VISIBLE);
            dogeCoinTv.setVisibility(View.VISIBLE);
            updateFollowButton(followed);
            goAfterBtnTv.setVisibility(View.VISIBLE);
            // The follow-mission button uses the plan's own isFollowed flag, separate from the
            // traveller flag that drives the follow button.
            updateGoAfterButton(travelPlan.isFollowed());
        }

        likeTv.setText(String.format("%s", travelPlan.getFavourCount()));
        updateLikeButton(travelPlan.isFavour());

        // With an empty URL the player gets no source. Otherwise the prepared listener set in
        // setupPlayer starts playback automatically.
        if (!TextUtils.isEmpty(travelPlan.getVideoUrl())) {
            loadVideo(travelPlan.getVideoUrl());
        }

        updateFollowerMissionText();
    }

    private void loadMissions() {
        showDefaultLoading();

        // Unlike the message request, no limit is set, only offset time 0.
        Option option = new Option();
        option.setOffsetTime(0);

        missionService.getConsumerWaitingMissions(option, new ApiCallback<Result<List<MissionEntity>>>() {
            @Override
            public void onSuccess(Result<List<MissionEntity>> result) {
                dismissLoading();

                List<MissionEntity> missions = result.getData();

                // Builds the dialog and shows it at once. onViewClicked calls loadMissions only
                // while the dialog is null, so this normally runs once.
                showFollowerMissionDialog(missions);
                followerMissionDialog.show();
            }

            @Override
            public void onError(ApiException e) {
                onRequestError(e.getCode(), e.getMessage());
            }
        });
    }

    private void showFollowerMissionDialog(List<MissionEntity> missions) {
        followerMissionDialog = new FollowMissionDialog(this, missions, tripId, null);
        followerMissionDialog.setOnBindListener(new FollowMissionDialog.OnMissionBoundListener() {
            @Override
            public void onBound() {
                if (travelPlan != null) {
                    // Once a mission is bound, the local follower count goes up by one (3 becomes
                    // 4, and the label reads 4人跟随) and the follow-mission button turns disabled.
                    travelPlan.setFollowNum(travelPlan.getFollowNum() + 1);
                    updateFollowerMissionText();
                }

                updateGoAfterButton(true);
            }
        });
    }

    /**
     * 读取当前登录用户
     */
    private void loadCurrentUser() {
        // A null user from AppCache means nobody is logged in.
        UserInfo currentUser = AppCache.getInstance().getUserInfo();

        loggedIn = currentUser != null;

        if (loggedIn) {
            currentUserId = currentUser.getId();
        }
    }

    /**
     * 未登录时跳转到登录页
     */
    private boolean checkLoggedIn() {
        // loggedIn is read again here, so a login made on the login screen is picked up on return.
        loadCurrentUser();
        if (!loggedIn) {
            startActivity(LoginAndRegisterActivity.class);
        }

        return loggedIn;
    }

    /**
     * Followed: grey background, no icon and 已关注. Not followed: teal background with the follow
     * icon and 关注.
     */
    private void updateFollowButton(boolean followed) {
        if (followed) {
            followBtnTv.setBackgroundResource(R.drawable.btn_dadada_bg);
            followBtnTv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            followBtnTv.setText("已关注");
        } else {
            followBtnTv.setBackgroundResource(R.drawable.btn_00c5cd_bg);
            followBtnTv.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.button_focus_on, 0, 0, 0);
            followBtnTv.setText("关注");
        }
    }

    /**
     * Once followed, the button is disabled. It is re-enabled only if bindTravelPlan runs again
     * with a plan that is not followed.
     */
    private void updateGoAfterButton(boolean followed) {
        if (followed) {
            goAfterBtnTv.setBackgroundResource(R.drawable.btn_dadada_bg);
            goAfterBtnTv.setText("已跟随");
            goAfterBtnTv.setEnabled(false);
            goAfterBtnTv.setClickable(false);
        } else {
            goAfterBtnTv.setBackgroundResource(R.drawable.btn_00c5cd_bg);
            goAfterBtnTv.setText("跟随");
            goAfterBtnTv.setEnabled(true);
            goAfterBtnTv.setClickable(true);
        }
    }

    private void updateLikeButton(boolean favour) {
        if (favour) {
            likeTv.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_like_03, 0, 0, 0);
        } else {
            likeTv.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_like_01, 0, 0, 0);
        }
    }

    /**
     * The label is hidden when there is no plan or the count is zero; a count of 5 shows 5人跟随.
     */
    private void updateFollowerMissionText() {
        if (travelPlan != null) {
            if (travelPlan.getFollowNum() == 0) {
                findFollowerMissionTv.setVisibility(View.GONE);
            } else {
                findFollowerMissionTv.setVisibility(View.VISIBLE);
                findFollowerMissionTv.setText(String.format("%s人跟随", travelPlan.getFollowNum()));
            }
        } else {
            findFollowerMissionTv.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the raw message count, for example 12.
     */
    private void updateLeaveWorkCount(int count) {
        leaveWorkTv.setText(String.format("%s", count));
    }

    /**
     * 删除前确认
     */
    private void confirmDelete(final String planId) {
        // A null id does nothing, so no dialog appears.
        if (planId != null) {
            MaterialDialog dialog = DialogUtils.createConfirmDialogWithCallback(this,
                    "", "您确定要删除该计划？",
                    new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // Only the positive button deletes; the negative button and any other
                            // action just dismiss the dialog.
                            switch (which) {
                                case POSITIVE:
                                    dialog.dismiss();
                                    deleteTravelPlan(planId);
                                    break;
                                case NEGATIVE:
                                default:
                                    dialog.dismiss();
                                    break;
                            }
                        }
                    });

            dialog.show();
        }
    }

    private void deleteTravelPlan(final String planId) {
        travelPlanActionService.deleteTravelPlan(planId, new ApiCallback<Result<Object>>() {
            @Override
            public void onSuccess(Result<Object> result) {
                // After a successful delete, a Description carrying the deleted id is posted on
                // the event bus for subscribers, then a toast shows and the screen closes.
                Description description = new Description(planId);
                AppApplication.getInstance().getEventBus().post(description);
                showToast("删除成功");
                finish();
            }

            @Override
            public void onError(ApiException e) {
                onRequestError(e.getCode(), e.getMessage());
            }
        });
    }

    /**
     * 喜欢/取消喜欢
     */
    private void toggleFavour(final String id) {
        // Ignored while a request is pending or the id is empty.
        if (!favourPending && !TextUtils.isEmpty(id)) {
            favourPending = true;

            showDefaultLoading();

            FavourReq request = new FavourReq();
            request.setTripId(id);

            ApiCallback<Result<Object>> callback = new ApiCallback<Result<Object>>() {
                @Override
                public void onSuccess(Result<Object> result) {
                    dismissLoading();

                    // State flips only after the server succeeds; on error the icon, count and
                    // flag are unchanged.
                    favoured = !favoured;

                    updateLikeButton(favoured);

                    // The count is adjusted locally rather than fetched again.
                    updateFavourCount(favoured);

                    favourPending = false;

                    // Posts a Selection with the new like state and the trip id.
                    AppApplication.getInstance().getEventBus().post(new Selection(favoured, id));
                }

                @Override
                public void onError(ApiException e) {
                    onRequestError(e.getCode(), e.getMessage());

                    favourPending = false;
                }
            };

            // The current state picks the call: a plan already liked is unliked, otherwise it is
            // liked.
            if (favoured) {
                travelPlanActionService.removeFavour(request, callback);

            } else {
                travelPlanActionService.addFavour(request, callback);

                // The analytics event is recorded only when adding a like.
                AnalyticsEvents.recordEvent("travelPlanFavour", "旅行“喜欢”按钮点击量");
            }
        }
    }

    /**
     * Example: a count of 7 becomes 8 on like and goes back to 7 on unlike. A count of 0 stays 0
     * on unlike, so it never goes negative.
     */
    private void updateFavourCount(boolean increased) {
        int favourCount = travelPlan.getFavourCount();
        if (increased) {
            favourCount += 1;
        } else {
            if (favourCount > 0) {
                favourCount -= 1;
            }
        }
        travelPlan.setFavourCount(favourCount);
        likeTv.setText(String.format("%s", favourCount));
    }

    /**
     * 关注/取消关注
     */
    private void toggleFollow(String targetId) {
        if (!followPending && !TextUtils.isEmpty(targetId)) {
            followPending = true;

            showDefaultLoading();

            FollowReq request = new FollowReq();
            request.setUuid(targetId);

            ApiCallback<Result<Object>> callback = new ApiCallback<Result<Object>>() {
                @Override
                public void onSuccess(Result<Object> result) {
                    dismissLoading();

                    followed = !followed;

                    updateFollowButton(followed);

                    followPending = false;

                    AppApplication.getInstance().getEventBus().post(new Toggle(followed));
                }

                @Override
                public void onError(ApiException e) {
                    onRequestError(e.getCode(), e.getMessage());

                    followPending = false;
                }

            };

            // An author already followed is unfollowed; otherwise followed, and only the follow is
            // recorded in analytics.
            if (followed) {
                followService.unfollow(request, callback);
            } else {
                followService.follow(request, callback);

                AnalyticsEvents.recordEvent("follow", "“关注”按钮点击量");
            }
        }
    }

    private void openTravelerProfile() {
        String uuid = travelPlan.getTraveller().getUuid();

        // The current user's own profile is not opened from here. If nobody is logged in,
        // currentUserId is null and any author's profile opens.
        if (!uuid.equals(currentUserId)) {
            Bundle bundle = new Bundle();
            bundle.putString("UUID", uuid);
            startActivity(OtherPersonalActivity.class, bundle);
        }
    }

    private void openDogeCoinReward(final String uuid) {
        showDefaultLoading();

        // Coin info is fetched first; the reward screen opens only when that data is non-null,
        // with the info passed along.
        dogeCoinService.getDogeCoinInfoById(uuid, new ApiCallback<Result<DogeCoinInfoResp>>() {
            @Override
            public void onSuccess(Result<DogeCoinInfoResp> result) {
                dismissLoading();

                if (result.getData() != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("TARGET_UUID", uuid);
                    bundle.putSerializable("DOGE_COIN_INFO",
                            result.getData());

                    startActivity(DogeCoinRewardActivity.class, bundle);
                } else {
                    showToast("系统错误，请稍后再试！");
                }
            }

            @Override
            public void onError(ApiException e) {
                // Error code 2 gets its own toast and dismisses the loading indicator here; other
                // codes go to the shared error handler.
                if (e.getCode() == 2) {
                    dismissLoading();
                    showToast("该用户暂时还没开通狗狗币账号!");
                } else {
                    onRequestError(e.getCode(), e.getMessage());
                }
            }
        });
    }

    private void showMoreMenu() {
        moreMenu = new MoreMenuDialog(this, 1);

        moreMenu.setItems(buildMoreMenuItems());

        moreMenu.setListener(new ShareDialog.ItemClickListener() {
            @Override
            public void onClick(ShareDialog dialog, ShareDialog.ShareItem item, int position) {
                dialog.dismiss();

                // Items are matched by label, and only the report item has an action.
                if ("举报".equals(item.getLabel())) {
                    startActivity(ReportActivity.class);
                }
            }
        });
    }

    private List<ShareDialog.ShareItem> buildMoreMenuItems() {
        List<ShareDialog.ShareItem> shareItems = new ArrayList<>();

        shareItems.add(new ShareDialog.ShareItem(R.drawable.share_report, "举报"));

        return shareItems;
    }

    private void loadVideo(String path) {
        // Setting the URI lets the player prepare it; the prepared listener then starts playback.
        videoView.setVideoURI(Uri.parse(path));
    }

    private void startPlayback() {
        // Does nothing if the video is already playing. Otherwise it hides the play overlay and
        // starts the progress loop.
        if (videoView != null && !videoView.isPlaying()) {
            videoView.start();

            playVideoIv.setVisibility(View.GONE);

            progressHandler.sendEmptyMessage(MSG_PROGRESS);
        }
    }

    private void pausePlayback() {
        // Pauses only when playing and the player allows it, then shows the play overlay and stops
        // the loop.
        if (videoView != null && videoView.isPlaying() && videoView.canPause()) {
            videoView.pause();

            playVideoIv.setVisibility(View.VISIBLE);

            progressHandler.removeMessages(MSG_PROGRESS);
        }
    }

    private void setupPlayer() {
        // Options are applied before the looping and listener settings.
        videoView.setAVOptions(buildAVOptions());

        videoView.setLooping(true);

        videoView.setDisplayAspectRatio(1);

        videoView.setOnPreparedListener(new PLOnPreparedListener() {
            @Override
            public void onPrepared(int i) {
                TLog.debugTagged("other", "onPrepared");

                // Starts playback as soon as the source is prepared.
                startPlayback();
            }
        });

        videoView.setOnCompletionListener(new PLOnCompletionListener() {
            @Override
            public void onCompletion() {
                showBuffering(false);

                TLog.debugTagged("other", "onCompletion");
            }
        });

        // 缓冲开始时显示加载圈，缓冲结束或开始渲染时恢复进度条
        videoView.setOnInfoListener(new PLOnInfoListener() {
            @Override
            public void onInfo(int what, int extra) {
                // Code 701 shows the buffering spinner. Codes 702, 10002 and 3 hide it, which also
                // restarts the progress loop through showBuffering(false).
                if (what == 701) {
                    showBuffering(true);
                } else if (what == 702
                        || what == 10002
                        || what == 3) {
                    showBuffering(false);
                }
            }
        });

        videoView.setOnErrorListener(new PLOnErrorListener() {
            @Override
            public boolean onError(int errorCode) {
                // Every error code except -3 hides the spinner; returning false leaves further
                // handling to the player.
                if (errorCode != -3) {
                    showBuffering(false);
                }

                return false;
            }
        });
    }

    private AVOptions buildAVOptions() {
        AVOptions options = new AVOptions();

        options.setInteger("mediacodec", 2);

        options.setInteger("fast-open", 1);

        options.setInteger("max-cache-buffer-duration", 4000);

        options.setInteger("prefer-format", 2);

        // The cache-dir option is added only when a directory path could be built.
        String videoCacheDir = getVideoCacheDir();

        if (!TextUtils.isEmpty(videoCacheDir)) {
            options.setString("cache-dir", videoCacheDir);
        }

        return options;
    }

    /**
     * @return 外部存储上的视频缓存目录，不可用时为 null
     */
    private String getVideoCacheDir() {
        String cacheDir = null;

        // Requires mounted external storage, and getExternalCacheDir can still return null; in
        // either case null is returned.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File appVideoCacheDir = getExternalCacheDir();

            if (appVideoCacheDir != null) {
                cacheDir = appVideoCacheDir.getAbsolutePath() + VIDEO_CACHE_DIR;
                File file = new File(cacheDir);
                if (!file.exists()) {
                    // Creates the directory on first use; later calls find it already there.
                    file.mkdirs();
                }
            }
        }

        return cacheDir;
    }

    private void releasePlayer() {
        // play OnDestroy
        if (videoView != null) {
            // Listeners are cleared before stopping so none of the callbacks above run on the
            // finishing activity.
            videoView.setOnPreparedListener(null);
            videoView.setOnCompletionListener(null);
            videoView.setOnInfoListener(null);
            videoView.setOnErrorListener(null);

            videoView.stopPlayback();
        }
    }

    // 按千分比更新进度条，返回当前播放位置
    private long updateProgress() {
        long position = 0;
        // The video view is read through the media controller interface to get position and
        // duration.
        IMediaController.MediaPlayerControl player = videoView;

        if (player != null) {
            position = player.getCurrentPosition();
            long duration = player.getDuration();

            if (progressBar != null && duration > 0) {
                // Scales to thousandths: 15000 ms into a 60000 ms video gives 250. A zero or
                // unknown duration skips the update.
                long pos = 1000L * position / duration;

                progressBar.setProgress((int) pos);
            }
        }

        // Returns the raw position even when the bar was not updated.
        return position;
    }

    private void showBuffering(boolean show) {
        if (progressBar != null && progressBar2 != null) {
            // The spinner and the progress bar swap visibility, so only one is shown at a time.
            progressBar2.setVisibility(show ? View.VISIBLE : View.GONE);
            progressBar.setVisibility(show ? View.GONE : View.VISIBLE);

            if (!show) {
                // Hiding the spinner restarts the progress loop, which keeps running only while
                // the video plays.
                progressHandler.sendEmptyMessage(MSG_PROGRESS);
            }
        }
    }
}
