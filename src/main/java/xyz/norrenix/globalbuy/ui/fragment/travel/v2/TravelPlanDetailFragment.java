/*
 * Shows one travel plan on a list screen: the plan sits in a header view above a RecyclerView
 * whose rows are the plan's messages (leave works). loadData fetches the plan by the trip id from
 * the arguments; the first successful fetch builds the adapter and header, binds the plan, then
 * pages in messages using a creation-time cursor. The bottom buttons toggle follow and favour, or
 * open chat, sharing, a reward, editing or deletion, and each checks login against a cached user
 * first. Shared fields such as travelPlan, leaveWorkCount and the in-flight flags tie the network
 * callbacks together. EventBus events from other screens update the follow, go-after and login
 * state or trigger a reload.
 */
package xyz.norrenix.globalbuy.ui.fragment.travel.v2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

import xyz.norrenix.commomsdk.imagetranstion.loader.provider.ImageUrlProvider;
import xyz.norrenix.commomsdk.imagetranstion.loader.impl.ImageLoaderImpl;
import xyz.norrenix.commomsdk.imagetranstion.core.ImageTransitionBuilder;
import xyz.norrenix.commomsdk.imagetranstion.core.ImageTransitionManager;
import xyz.norrenix.globalbuy.AppApplication;
import xyz.norrenix.globalbuy.GlideUtils;
import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.config.AppConfig;
import xyz.norrenix.globalbuy.commom.AnalyticsEvents;
import xyz.norrenix.globalbuy.commom.DialogUtils;
import xyz.norrenix.globalbuy.commom.ListHelper;
import xyz.norrenix.globalbuy.commom.ShareMediaNames;
import xyz.norrenix.globalbuy.commom.UserHeaderBinder;
import xyz.norrenix.globalbuy.commom.user.AppCache;
import xyz.norrenix.globalbuy.commom.share.ShareDialog;
import xyz.norrenix.globalbuy.commom.share.ShareHelper;
import xyz.norrenix.globalbuy.http.ApiCallback;
import xyz.norrenix.globalbuy.http.api.DogeCoinApi;
import xyz.norrenix.globalbuy.http.api.FollowApi;
import xyz.norrenix.globalbuy.http.api.GeneralApi;
import xyz.norrenix.globalbuy.http.api.MissionApi;
import xyz.norrenix.globalbuy.http.api.TravelPlanApi;
import xyz.norrenix.globalbuy.http.api.TravelPlanApi2;
import xyz.norrenix.globalbuy.http.exception.ApiException;
import xyz.norrenix.globalbuy.model.Blank;
import xyz.norrenix.globalbuy.model.Description;
import xyz.norrenix.globalbuy.model.Label;
import xyz.norrenix.globalbuy.model.PlanUpdate;
import xyz.norrenix.globalbuy.model.Selection;
import xyz.norrenix.globalbuy.model.Toggle;
import xyz.norrenix.globalbuy.data.Result;
import xyz.norrenix.globalbuy.data.UserInfo;
import xyz.norrenix.globalbuy.data.entity.MissionEntity;
import xyz.norrenix.globalbuy.data.entity.TravelPlanEntity;
import xyz.norrenix.globalbuy.data.entity.TravelPlanLeaveWorkEntity;
import xyz.norrenix.globalbuy.data.entity.TravellerEntity;
import xyz.norrenix.globalbuy.data.options.Option;
import xyz.norrenix.globalbuy.data.request.FavourReq;
import xyz.norrenix.globalbuy.data.request.FollowReq;
import xyz.norrenix.globalbuy.data.request.PublishTravelPlanLeaveWorkReq;
import xyz.norrenix.globalbuy.data.request.UpdateTravelPlanReq;
import xyz.norrenix.globalbuy.data.response.DogeCoinInfoResp;
import xyz.norrenix.globalbuy.data.response.PersonalUserStatusResp;
import xyz.norrenix.globalbuy.data.response.TravelPlanLeaveWorkResp;
import xyz.norrenix.globalbuy.ui.dialog.FollowMissionDialog;
import xyz.norrenix.globalbuy.ui.activity.OtherPersonalActivity;
import xyz.norrenix.globalbuy.ui.activity.ReportActivity;
import xyz.norrenix.globalbuy.ui.activity.chat.ChatActivityV2;
import xyz.norrenix.globalbuy.ui.activity.login.LoginAndRegisterActivity;
import xyz.norrenix.globalbuy.ui.adapter.TravelPlanLeaveWordAdapter;
import xyz.norrenix.globalbuy.ui.base.BaseMvpFragment;
import xyz.norrenix.globalbuy.ui.fragment.dogcoin.DogeCoinRewardActivity;
import xyz.norrenix.globalbuy.util.ClipboardUtils;
import xyz.norrenix.globalbuy.util.DateUtils;
import xyz.norrenix.globalbuy.util.ScreenUtils;
import xyz.norrenix.globalbuy.util.StringUtils;

/**
 * 旅行计划详情
 */
public class TravelPlanDetailFragment extends BaseMvpFragment {
    /**
     * Argument key for the trip id. newInstance leaves the Bundle empty, so callers must put the
     * id under this key; with no id, loadTravelPlan only shows an error toast.
     */
    public static final String TRIP_ID = "TRIP_ID";

    @BindView(R.id.leftItemIv)
    ImageView leftItemIv;
    @BindView(R.id.delIconIv)
    ImageView delIconIv;
    @BindView(R.id.editIconIv)
    ImageView editIconIv;
    @BindView(R.id.shareIconIv)
    ImageView shareIconIv;
    @BindView(R.id.msgIconIv)
    ImageView msgIconIv;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    TextView destinationTv;
    TextView timeTv;
    TextView contentTv;
    TextView dataTv;
    TextView fromCityTv;
    TextView followBtnTv;
    LinearLayout imagesLl;
    @BindView(R.id.likeTv)
    TextView likeTv;
    @BindView(R.id.leaveWorkTv)
    TextView leaveWorkTv;
    @BindView(R.id.btnLl)
    LinearLayout btnLl;
    @BindView(R.id.lineV)
    View lineV;
    @BindView(R.id.leaveWorkEt)
    EditText leaveWorkEt;
    @BindView(R.id.sendLeaveWorkTv)
    TextView sendLeaveWorkTv;
    @BindView(R.id.leaveWorkRl)
    RelativeLayout leaveWorkRl;
    @BindView(R.id.goAfterBtnTv)
    TextView goAfterBtnTv;
    @BindView(R.id.dogeCoinTv)
    TextView dogeCoinTv;
    /**
     * Also assigned in createHeaderView; scrollToLeaveWork uses its height as the scroll offset.
     */
    TextView leaveWorkLabelTv;
    @BindView(R.id.findFollowerMissionTv)
    TextView findFollowerMissionTv;

    /**
     * Set by bindTravelPlan and null until the plan loads, which is why the reward and chat clicks
     * test it.
     */
    private UserHeaderBinder.UserProfile traveller;
    /**
     * Last plan received from the server and null before the first successful fetch;
     * loadTravelPlan uses that null to decide when to fetch messages.
     */
    private TravelPlanEntity travelPlan;
    private String tripId;
    private View headerView;

    /**
     * Fetches the plan, its message pages and the traveller's certification status.
     */
    private GeneralApi travelPlanApi;
    /**
     * Deletes the plan and adds or removes its favour.
     */
    private TravelPlanApi2 travelPlanActionApi;
    private FollowApi followApi;
    private DogeCoinApi dogeCoinApi;
    /**
     * Publishes and deletes messages.
     */
    private TravelPlanApi leaveWorkApi;
    private MissionApi missionApi;

    private TravelPlanLeaveWordAdapter leaveWordAdapter;
    /**
     * Created once by setupLeaveWorkList. Its item list may hold a single entity with an empty id,
     * which is the empty-state row that publish and delete test for.
     */
    private ListHelper<TravelPlanLeaveWorkEntity> leaveWorkList;
    /**
     * Count shown on leaveWorkTv. Each page load replaces it with the server total, and publish
     * and delete adjust it locally.
     */
    private int leaveWorkCount;
    /**
     * 当前留言下标
     */
    private int selectedLeaveWorkIndex = -1;

    /**
     * Cached by loadCurrentUser from AppCache; checkLogin and the login event handler read it.
     */
    private boolean loggedIn;
    private String currentUserUuid;
    private String destinationCountry;
    /**
     * Local copies of the server state. followTraveller and favourTravelPlan read them to choose
     * between the add and remove request, then flip them on success.
     */
    private boolean followed;
    private boolean favoured;

    /**
     * Built after the missions load on the first go-after tap and then reused, so later taps show
     * the same mission list without fetching it again.
     */
    private FollowMissionDialog missionDialog;

    /**
     * Creates the fragment with an empty arguments Bundle, so getArguments is non-null and the
     * caller can add TRIP_ID before initData reads it.
     */
    public static TravelPlanDetailFragment newInstance() {
        TravelPlanDetailFragment fragment = new TravelPlanDetailFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_travel_plan_detail_v2;
    }

    /**
     * Creates the API objects, reads the trip id, caches the login state and registers for
     * EventBus events; the matching unregister is in onDestroyView.
     */
    @Override
    protected void initData() {
        travelPlanApi = new GeneralApi();
        travelPlanActionApi = new TravelPlanApi2();
        followApi = new FollowApi();
        dogeCoinApi = new DogeCoinApi();
        leaveWorkApi = new TravelPlanApi();
        missionApi = new MissionApi();

        if (getArguments() != null) {
            tripId = getArguments().getString(TravelPlanDetailFragment.TRIP_ID);
        }

        // 确认登录
        loadCurrentUser();
        AppApplication.getInstance().getEventBus().register(this);
    }

    @Override
    protected void initView(View view) {
        // Any touch on the list, including a scroll, leaves message mode. Returning false lets the
        // RecyclerView still handle the gesture.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 点击外部，退出编辑模式
                TravelPlanDetailFragment.this.setLeaveWorkMode(false, null, null);
                return false;
            }
        });
        setupLeaveWorkLimit();
    }

    @Override
    protected void loadData() {
        // Starts only the plan fetch; messages follow after the first successful plan load.
        loadTravelPlan(tripId);
    }

    @OnClick({R.id.delIconIv, R.id.dogeCoinTv, R.id.editIconIv, R.id.findFollowerMissionTv, R.id.goAfterBtnTv,
            R.id.leaveWorkTv, R.id.leftItemIv, R.id.likeTv, R.id.msgIconIv, R.id.sendLeaveWorkTv, R.id.shareIconIv})
    public void onViewClicked(View view) {
        // Most branches do nothing until travelPlan or traveller is set. Those needing an account
        // go through checkLogin, which opens the login screen and returns false when logged out.
        switch (view.getId()) {
            case R.id.delIconIv:
                if (travelPlan != null) {
                    confirmDelete(tripId);
                }
                break;
            case R.id.dogeCoinTv:
                // 判断登录
                if (traveller != null && checkLogin()) {
                    requestDogeCoinReward(traveller.getUuid());
                }
                break;
            case R.id.editIconIv:
                if (travelPlan != null) {
                    openEditPlan();
                }
                break;
            case R.id.findFollowerMissionTv:
                if (travelPlan != null) {
                    Bundle bundle = new Bundle();
                    // Passes the trip id and follower count on to the follower mission list.
                    bundle.putString("TRIP_ID", travelPlan.getTripId());
                    bundle.putInt("FOLLOWER_COUNT", travelPlan.getFollowNum());

                    startFragment(TravelPlanFollowerMissionListFragment.class, bundle);
                }
                break;
            case R.id.goAfterBtnTv:
                if (travelPlan != null && checkLogin()) {
                    AnalyticsEvents.recordEvent("goAfterInDetail", "旅行计划详情“跟随”按钮点击量");
                    // Missions are fetched only on the first tap; later taps show the cached
                    // dialog as it is.
                    if (missionDialog == null) {
                        loadMissionsAndShow();
                    } else {
                        missionDialog.show();
                    }
                }
                break;
            case R.id.leaveWorkTv:
                // Opens the input bar with no reply target, then scrolls the messages into view.
                if (checkLogin() && travelPlan != null) {
                    setLeaveWorkMode(true, null, null);
                    // 显示
                    scrollToLeaveWork();
                }
                break;
            case R.id.leftItemIv:
                finishActivity();
                break;
            case R.id.likeTv:
                if (travelPlan != null) {
                    // Uses the tripId field from the arguments, not the id inside travelPlan.
                    if (!TextUtils.isEmpty(tripId) && checkLogin()) {
                        favourTravelPlan(tripId);
                    }
                }
                break;
            case R.id.msgIconIv:
                if (traveller != null && checkLogin()) {
                    Bundle bundle = new Bundle();
                    // Opens chat with the plan's traveller as the target.
                    bundle.putString("EXTRA_TARGET_ID", traveller.getUuid());
                    startActivity(ChatActivityV2.class, bundle);
                }
                break;
            case R.id.sendLeaveWorkTv:
                // 发布留言
                publishLeaveWork();
                break;
            case R.id.shareIconIv:
                if (travelPlan != null) {
                    if (checkLogin()) {
                        // The dialog and its items are built once, on the first share tap.
                        if (shareDialog == null) {
                            initShareDialog();
                        }
                        shareDialog.show();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Passes every result on to the share helper and the mission dialog; both are created lazily,
     * so either may still be null here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (shareHelper != null) {
            shareHelper.onActivityResult(requestCode, resultCode, data);
        }
        if (missionDialog != null) {
            missionDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Balances the register call in initData, so the destroyed view no longer receives events.
        AppApplication.getInstance().getEventBus().unregister(this);
    }

    /**
     * 滚动到leavework位置
     */
    private void scrollToLeaveWork() {
        // Scrolls so that adapter position 1 sits below the top edge by the message label's height
        // plus one pixel. The cast expects the list to use a LinearLayoutManager.
        if (travelPlan != null) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            layoutManager.scrollToPositionWithOffset(1, leaveWorkLabelTv.getHeight() + 1);
        }
    }

    /**
     * 设置留言框字数限制
     */
    private void setupLeaveWorkLimit() {
        // Caps input at 250 characters: pasting 260 keeps the first 250 and moves the cursor to
        // the end. The setText call fires this watcher again, but the length is then 250, so it
        // stops there.
        leaveWorkEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                if (text.length() > 250) {
                    showToast("最多输入250个字!");
                    leaveWorkEt.setText(text.substring(0, 250));
                    leaveWorkEt.setSelection(leaveWorkEt.getText().length());
                }
            }
        });
    }

    /**
     * Blocks a second send while one is in flight; both callbacks clear it.
     */
    private boolean publishingLeaveWork = false;

    /**
     * 发布留言
     */
    private void publishLeaveWork() {
        // TextUtils.isEmpty only rejects a zero length, so text made only of spaces is still sent.
        String content = leaveWorkEt.getText().toString();
        if (TextUtils.isEmpty(content)) {
            showToast("留言不能为空!");
            return;
        }

        if (!publishingLeaveWork) {
            publishingLeaveWork = true;
            PublishTravelPlanLeaveWorkReq req = new PublishTravelPlanLeaveWorkReq();
            req.setContent(content);
            // replyToId is set by setLeaveWorkMode. When present, the message is posted as a reply
            // to that message.
            if (!TextUtils.isEmpty(replyToId)) {
                PublishTravelPlanLeaveWorkReq.Reply reply = new PublishTravelPlanLeaveWorkReq.Reply();
                reply.setId(replyToId);
                req.setReply(reply);
            }
            leaveWorkApi.publishLeaveWork(tripId, req, new ApiCallback<Result<TravelPlanLeaveWorkEntity>>() {
                @Override
                public void onSuccess(Result<TravelPlanLeaveWorkEntity> data) {
                    // 若列表只有一个空元素，为没有留言的时候，需要替换掉
                    if (leaveWorkList.getItems().size() == 1 && TextUtils.isEmpty(leaveWorkList.getItems().get(0).getId())) {
                        List<TravelPlanLeaveWorkEntity> datas = new ArrayList<>();
                        datas.add(data.getData());
                        leaveWorkList.setData(datas);
                        leaveWorkList.notifyDataChanged();
                    } else {
                        // Otherwise the new message is inserted at index 0, the top of the list.
                        leaveWorkList.getItems().add(0, data.getData());
                        leaveWorkList.notifyDataChanged();
                    }

                    // 清空留言框
                    leaveWorkEt.setText("");
                    // 留言数量加一
                    leaveWorkCount++;
                    updateLeaveWorkCount();
                    // 退出留言模式
                    TravelPlanDetailFragment.this.setLeaveWorkMode(false, null, null);

                    publishingLeaveWork = false;
                }

                @Override
                public void onError(ApiException e) {
                    // Failure keeps the typed text and the input mode, so the user can send again.
                    publishingLeaveWork = false;
                    TravelPlanDetailFragment.this.onRequestError(e.getCode(), e.getMessage());
                }
            });
        }
    }

    /**
     * 加载当前登录用户信息
     */
    private void loadCurrentUser() {
        // When no user is cached, only loggedIn changes; currentUserUuid keeps whatever value it
        // had before.
        UserInfo currentUser = AppCache.getInstance().getUserInfo();
        loggedIn = currentUser != null;
        if (loggedIn) {
            currentUserUuid = currentUser.getId();
        }
    }

    /**
     * Opens the login screen when logged out and returns the cached state; it does not check the
     * session again.
     */
    private boolean checkLogin() {
        if (!loggedIn) {
            startActivity(LoginAndRegisterActivity.class);
        }
        return loggedIn;
    }

    /**
     * 加载旅行计划详情
     */
    private void loadTravelPlan(String tripId) {
        // An empty id never reaches the server; the user only sees the error toast.
        if (!TextUtils.isEmpty(tripId)) {
            showDefaultLoading();
            travelPlanApi.fetchTravelPlan(tripId, new ApiCallback<Result<TravelPlanEntity>>() {
                @Override
                public void onSuccess(Result<TravelPlanEntity> data) {
                    dismissLoading();
                    if (data.getData() != null) {
                        // A reload after a login change or a PlanUpdate event finds travelPlan
                        // already set, so it rebinds the header without fetching messages again.
                        boolean firstLoad = travelPlan == null;
                        travelPlan = data.getData();
                        // setupLeaveWorkList must run before bindTravelPlan, because it creates
                        // the header that holds the TextViews bindTravelPlan writes to.
                        setupLeaveWorkList();
                        bindTravelPlan(data.getData());

                        if (firstLoad) {
                            loadLeaveWorks();
                        }
                    }
                }

                @Override
                public void onError(ApiException e) {
                    TravelPlanDetailFragment.this.onRequestError(e.getCode(), e.getMessage());
                }
            });
        } else {
            showToast("系统错误!");
        }
    }

    /**
     * Fetches the user's waiting missions from offset 0, the first page, then builds the follow
     * dialog and shows it.
     */
    private void loadMissionsAndShow() {
        showDefaultLoading();
        Option option = new Option();
        option.setOffsetTime(0L);
        missionApi.getConsumerWaitingMissions(option, new ApiCallback<Result<List<MissionEntity>>>() {
            @Override
            public void onSuccess(Result<List<MissionEntity>> data) {
                dismissLoading();
                List<MissionEntity> missionList = data.getData();
                showMissionDialog(missionList);
                // showMissionDialog has just assigned missionDialog, so show is called on the new
                // dialog.
                missionDialog.show();
            }

            @Override
            public void onError(ApiException e) {
                onRequestError(e.getCode(), e.getMessage());
            }
        });
    }

    /**
     * 显示跟随任务dialog
     *
     * @param missionList 任务列表
     */
    private void showMissionDialog(List<MissionEntity> missionList) {
        // Passes destinationCountry, which bindTravelPlan set when the plan loaded.
        missionDialog = new FollowMissionDialog(getActivity(), missionList, tripId, destinationCountry);
        missionDialog.setOnBindListener(new FollowMissionDialog.OnMissionBoundListener() {
            @Override
            public void onBound() {
                // Once a mission is bound to this plan, the go-after button switches to its
                // disabled 已跟随 state.
                updateGoAfterButton(true);
            }
        });
    }

    /**
     * 设置留言模式
     */
    private void setLeaveWorkMode(boolean on, String name, String id) {
        // Stored before the mode check, so turning the mode off with a null id also clears any
        // pending reply target.
        replyToId = id;
        // 模式不变时，只有回复某条留言才重新进入留言模式
        if (leaveWorkMode != on || !TextUtils.isEmpty(id)) {
            // Example: while already in the mode, tapping another message passes its id, so this
            // branch runs again and only the hint changes. Closing twice in a row does nothing the
            // second time.
            if (on) {
                leaveWorkMode = true;
                btnLl.setVisibility(View.GONE);
                lineV.setVisibility(View.GONE);
                leaveWorkRl.setVisibility(View.VISIBLE);
                // The field can take focus only in this mode; leaving the mode turns focusability
                // off so the hidden field cannot keep focus.
                leaveWorkEt.setFocusable(true);
                leaveWorkEt.setFocusableInTouchMode(true);
                leaveWorkEt.requestFocus();

                // 集成回复
                if (!TextUtils.isEmpty(name)) {
                    leaveWorkEt.setHint(String.format("回复：%s", name));
                } else {
                    leaveWorkEt.setHint("写留言...");
                }

                InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context
                                                                                                         .INPUT_METHOD_SERVICE);
                // SHOW_FORCED opens the keyboard even though the focus came from code rather than
                // a tap in the field.
                manager.showSoftInput(leaveWorkEt, InputMethodManager.SHOW_FORCED);
            } else {
                InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context
                                                                                                         .INPUT_METHOD_SERVICE);
                // Hides the keyboard with the decor view's window token, so it does not depend on
                // which view holds focus.
                manager.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
                leaveWorkMode = false;
                btnLl.setVisibility(View.VISIBLE);
                lineV.setVisibility(View.VISIBLE);
                leaveWorkRl.setVisibility(View.GONE);
                leaveWorkEt.setFocusable(false);
                leaveWorkEt.setFocusableInTouchMode(false);
                leaveWorkEt.clearFocus();
            }
        }
    }

    /**
     * True while the input bar replaces the button row; setLeaveWorkMode compares the requested
     * mode against it.
     */
    private boolean leaveWorkMode;
    /**
     * Creation time of the last message loaded. 0 means no page has arrived yet, so the next fetch
     * replaces the list instead of appending to it.
     */
    private long leaveWorkOffset = 0l;
    private Random random;
    private ShareHelper shareHelper;
    private ShareDialog shareDialog;
    /**
     * Id of the message being answered, or null for a top-level message; publishLeaveWork reads
     * it.
     */
    private String replyToId;
    // 分享参数
    private String shareTitle;
    /**
     * shareTitle, shareText and shareImageUrl are set by prepareShare, and shareUrl by the share
     * click, just before each share call.
     */
    private String shareText;
    private String shareImageUrl;
    private String shareUrl;
    /**
     * Blocks a second favour or follow request while one is in flight.
     */
    private boolean favourRequesting;
    private boolean followRequesting;


    /**
     * 设置留言列表
     */
    private void setupLeaveWorkList() {
        // The adapter and header are created once; later calls only refresh the user ids and
        // redraw the list.
        if (leaveWordAdapter == null) {
            leaveWordAdapter = new TravelPlanLeaveWordAdapter(getActivity());
            headerView = createHeaderView();
            leaveWordAdapter.addHeaderView(headerView);

        }

        // 设置旅行用户id
        leaveWordAdapter.setAuthorUuid(travelPlan.getTraveller().getUuid());
        // 设置当前用户id
        leaveWordAdapter.setCurrentUserId(currentUserUuid);

        // The ListHelper is built on the first plan load; later calls only ask it to redraw.
        if (leaveWorkList == null) {
            leaveWorkList = new ListHelper.Builder<TravelPlanLeaveWorkEntity>(getActivity()).setRecyclerView(recyclerView)
                    .setAdapter(leaveWordAdapter).setLoadMoreEnabled(true)
                    .setLoadMoreListener(new ListHelper.LoadMoreListener() {
                        // Offset 0 means the first page has not arrived yet, so reaching the end
                        // of the list sends no request until then.
                        @Override
                        public void onLoadMore() {
                            // 请求更过留言
                            if (leaveWorkOffset != 0) {
                                loadLeaveWorks();
                            }
                        }
                    }).setItemClickListener(new ListHelper.ItemClickListener<TravelPlanLeaveWorkEntity>() {
                        @Override
                        public void onItemClick(TravelPlanLeaveWorkEntity entity, int position) {
                            selectedLeaveWorkIndex = position;

                            // 回复
                            if (checkLogin()) {
                                // Tapping the empty-state row, whose id is empty, records the
                                // index but opens no reply.
                                if (!TextUtils.isEmpty(entity.getId())) {
                                    setLeaveWorkMode(true, entity.getFromUser().getName(), entity.getId());
                                }
                            }
                        }
                    }).setItemChildClickListener(new ListHelper.ItemChildClickListener<TravelPlanLeaveWorkEntity>() {
                        @Override
                        public void onItemChildClick(View view, TravelPlanLeaveWorkEntity data, int position) {
                            selectedLeaveWorkIndex = position;
                            switch (view.getId()) {
                                case R.id.delIconIv:// 删除
                                    // The row is removed and the count lowered before the server
                                    // answers. Both are restored if the delete request fails.
                                    if (selectedLeaveWorkIndex != -1) {
                                        // The index comes from the click position. It is also
                                        // passed to deleteLeaveWork, so a failed delete can put
                                        // the row back at the same place.
                                        leaveWorkList.getItems().remove(selectedLeaveWorkIndex);
                                        // 刷新列表显示
                                        if (leaveWorkList.getItems().isEmpty()) {
                                            // Removing the last row shows the empty-state row
                                            // instead of a blank list.
                                            showEmptyLeaveWork();
                                        } else {
                                            leaveWorkList.notifyDataChanged();
                                        }
                                        // 减少留言数量
                                        final boolean countDecreased = leaveWorkCount > 0;
                                        // Example: with a count of 0, nothing is subtracted and
                                        // countDecreased is false, so a failed delete will not add
                                        // one back.
                                        if (countDecreased) {
                                            leaveWorkCount -= 1;
                                        }
                                        updateLeaveWorkCount();
                                        // 发送请求删除
                                        deleteLeaveWork(data, selectedLeaveWorkIndex, countDecreased);
                                    }
                                    break;
                                case R.id.leaveWorkTv:// 留言
                                    if (checkLogin()) {
                                        setLeaveWorkMode(true, null, null);
                                    }
                                    break;
                                case R.id.headerIv: // 个人信息
                                    // Tapping your own avatar does nothing; for other users it
                                    // opens their profile page.
                                    if (!data.getFromUser().getUuid().equals(currentUserUuid)) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("UUID", data.getFromUser().getUuid());
                                        startActivity(OtherPersonalActivity.class, bundle);
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    }).build();
        } else {
            // On a reload the existing rows are kept and only redrawn.
            leaveWorkList.notifyDataChanged();
        }
    }

    /**
     * 删除留言
     *
     * @param removed 已移除的留言
     */
    private void deleteLeaveWork(final TravelPlanLeaveWorkEntity removed, final int removedPosition, final boolean countDecreased) {
        // Only the network request happens here; the click handler has already changed the row and
        // the count.
        leaveWorkApi.deleteLeaveWork(removed.getId(), new ApiCallback<Result<Object>>() {
            @Override
            public void onSuccess(Result<Object> data) {
                TravelPlanDetailFragment.this.showToast("删除留言成功！");
            }

            @Override
            public void onError(ApiException e) {
                List<TravelPlanLeaveWorkEntity> items = leaveWorkList.getItems();
                // The empty-state placeholder gives way to the restored row.
                if (items.size() == 1 && TextUtils.isEmpty(items.get(0).getId())) {
                    items.clear();
                }
                // Clamps the index because the list may have shrunk in the meantime. Example: a
                // row removed at index 4 with 2 rows left goes back at index 2, the end.
                items.add(Math.min(removedPosition, items.size()), removed);
                leaveWorkList.notifyDataChanged();
                if (countDecreased) {
                    leaveWorkCount++;
                }
                updateLeaveWorkCount();
                TravelPlanDetailFragment.this.onRequestError(e.getCode(), e.getMessage());
            }
        });
    }

    /**
     * 加载旅行留言
     */
    private void loadLeaveWorks() {
        // Requests up to 10 messages, with leaveWorkOffset as the time cursor.
        Option option = new Option();
        option.setLimit(10);
        option.setOffsetTime(leaveWorkOffset);

        travelPlanApi.fetchTravelLeaveWork(tripId, option, new ApiCallback<Result<TravelPlanLeaveWorkResp>>() {
            @Override
            public void onSuccess(Result<TravelPlanLeaveWorkResp> data) {
                List<TravelPlanLeaveWorkEntity> dataList = data.getData().getLeaveWorks();

                // 更新留言列表
                if (dataList != null && !dataList.isEmpty()) {
                    // The first page replaces whatever is shown, including the empty-state row;
                    // later pages are appended.
                    if (leaveWorkOffset == 0l) {
                        leaveWorkList.setData(dataList);
                    } else {
                        leaveWorkList.addItems(dataList);
                    }
                    // Example: if the last row was created at time T, the next request sends T as
                    // its offset.
                    leaveWorkOffset = dataList.get(dataList.size() - 1).getCreateTime();
                } else {
                    if (leaveWorkOffset == 0l) {
                        // 显示没有留言
                        showEmptyLeaveWork();
                    } else {
                        leaveWorkList.addItems(dataList);
                    }
                }

                // 更新留言数量
                leaveWorkCount = data.getData().getTotal();
                updateLeaveWorkCount();
            }

            @Override
            public void onError(ApiException e) {
                // Only a failed first page shows the empty-state row; a failed later page keeps
                // the rows already loaded.
                if (leaveWorkOffset == 0l) {
                    // 显示没有留言
                    TravelPlanLeaveWorkEntity leaveWork = new TravelPlanLeaveWorkEntity();
                    List<TravelPlanLeaveWorkEntity> leaveWorks = new ArrayList<>();
                    leaveWorks.add(leaveWork);
                    leaveWorkList.setData(leaveWorks);
                }
                TravelPlanDetailFragment.this.onRequestError(e.getCode(), e.getMessage());
            }
        });
    }

    /**
     * 更新留言数量
     */
    private void updateLeaveWorkCount() {
        // Called after page loads and after local adds and deletes, so the label follows
        // leaveWorkCount whatever changed it.
        leaveWorkTv.setText(String.format("%s", leaveWorkCount));
    }

    /**
     * 显示没有留言
     */
    private void showEmptyLeaveWork() {
        // Does nothing before the list helper exists. The single entity without an id is the empty
        // state that publishLeaveWork and deleteLeaveWork look for.
        if (leaveWorkList != null) {
            TravelPlanLeaveWorkEntity emptyLeaveWork = new TravelPlanLeaveWorkEntity();
            List<TravelPlanLeaveWorkEntity> leaveWorks = new ArrayList<>();
            leaveWorks.add(emptyLeaveWork);
            leaveWorkList.setData(leaveWorks);
        }
    }

    /**
     * 创建列表头
     *
     * @return headerView
     */
    private View createHeaderView() {
        // Inflated with no parent; the adapter receives it as its header, and the fields below
        // point into it.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_travel_plan_detail_content, null);
        destinationTv = (TextView) headerView.findViewById(R.id.destinationTv);
        timeTv = (TextView) headerView.findViewById(R.id.timeTv);
        contentTv = (TextView) headerView.findViewById(R.id.contentTv);
        dataTv = (TextView) headerView.findViewById(R.id.dataTv);
        fromCityTv = (TextView) headerView.findViewById(R.id.fromCityTv);
        followBtnTv = (TextView) headerView.findViewById(R.id.followBtnTv);
        imagesLl = (LinearLayout) headerView.findViewById(R.id.imagesLl);
        leaveWorkLabelTv = (TextView) headerView.findViewById(R.id.leaveWorkLabelTv);

        // 关注按钮
        followBtnTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (travelPlan != null) {
                    // 判断登录
                    if (checkLogin()) {
                        // Follows or unfollows the plan's traveller; followTraveller picks which
                        // from the followed field.
                        followTraveller(travelPlan.getTraveller().getUuid());
                    }
                }
            }
        });

        return headerView;
    }

    /**
     * 显示旅行计划详情
     */
    private void bindTravelPlan(TravelPlanEntity travelPlan) {
        // Fills the header and the bottom bar from the fetched plan. It runs on every successful
        // fetch, so each branch sets visibility both ways.
        destinationTv.setText(travelPlan.getDestination().getDestinationFullName());
        timeTv.setText(travelPlan.getTimeInterval());
        contentTv.setText(travelPlan.getDescription());
        dataTv.setText(DateUtils.formatDateTime(travelPlan.getCreateTime()));

        // 更新来自哪里
        if (travelPlan.getLocationInfo() != null && !TextUtils.isEmpty(travelPlan.getLocationInfo().getCity())) {
            fromCityTv.setVisibility(View.VISIBLE);
            String city = travelPlan.getLocationInfo().getCity();
            String text = String.format("来自 %s", city);
            // Highlights only the city inside "来自 city", in the primary color.
            fromCityTv.setText(StringUtils.highlightText(getActivity(), R.color.colorPrimary, text, city));
        } else {
            fromCityTv.setVisibility(View.GONE);
        }

        // 显示图片
        final List<String> images = travelPlan.getImages();
        if (images != null && !images.isEmpty()) {
            imagesLl.setVisibility(View.VISIBLE);
            // Clears earlier images at once, so a reload does not add a second set.
            imagesLl.removeAllViews();
            // Posted so the container is laid out and getWidth returns a real width. Each image is
            // then square: a 1080 px wide container gives 1080 by 1080 images.
            imagesLl.post(new Runnable() {
                @Override
                public void run() {
                    int imageWidth = imagesLl.getWidth();
                    for (String imageUrl : images) {
                        imagesLl.addView(createImageView(imageUrl, imageWidth));
                    }
                }
            });
        } else {
            // Hidden here; a later reload that has images makes it visible again.
            imagesLl.setVisibility(View.GONE);
        }

        // 国家
        destinationCountry = travelPlan.getDestination().getCountry();

        // 显示旅行者信息
        TravellerEntity travellerEntity = travelPlan.getTraveller();
        // destinationCountry, set just above, is read later when the mission dialog is built.
        bindTraveller(travellerEntity);
        traveller = travellerEntity;
        String travellerUuid = traveller.getUuid();
        // The server marks a follow with 1; any other value counts as not followed.
        followed = travellerEntity.getIsFollowed() == 1;
        favoured = travelPlan.isFavour();
        // While currentUserUuid is null, equals returns false and the visitor layout is shown.
        if (travellerUuid.equals(currentUserUuid)) {// 自己的旅行计划
            dogeCoinTv.setVisibility(View.GONE);
            followBtnTv.setVisibility(View.GONE);
            msgIconIv.setVisibility(View.GONE);
            delIconIv.setVisibility(View.VISIBLE);
            editIconIv.setVisibility(View.VISIBLE);
            goAfterBtnTv.setVisibility(View.GONE);
        } else {
            dogeCoinTv.setVisibility(View.VISIBLE);
            followBtnTv.setVisibility(View.VISIBLE);
            updateFollowButton(followed);
            msgIconIv.setVisibility(View.VISIBLE);
            delIconIv.setVisibility(View.GONE);
            editIconIv.setVisibility(View.GONE);
            goAfterBtnTv.setVisibility(View.VISIBLE);
            // Uses the plan's own follow flag, which is separate from following the traveller.
            updateGoAfterButton(travelPlan.isFollowed());
        }

        // Like
        likeTv.setText(String.format("%s", travelPlan.getFavourCount()));
        updateFavourIcon(travelPlan.isFavour());

        // 跟随任务
        updateFollowerMission();
    }

    /**
     * 显示跟随任务
     */
    private void updateFollowerMission() {
        if (travelPlan != null) {
            // Example: 3 followers show "3人跟随"; 0 hides the link.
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
     * 更新关注按钮
     *
     * @param followed 是否关注
     */
    private void updateFollowButton(boolean followed) {
        // The followed state shows a grey background with no icon; the unfollowed state adds the
        // icon at the start.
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
     * 更新喜欢按钮
     *
     * @param favour 是否喜欢
     */
    private void updateFavourIcon(boolean favour) {
        if (favour) {
            likeTv.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_like_03, 0, 0, 0);
        } else {
            likeTv.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_like_02, 0, 0, 0);
        }
    }

    /**
     * 更新喜欢数量
     *
     * @param increase 是否增加
     */
    private void updateFavourCount(boolean increase) {
        // Writes the count back into travelPlan so repeated toggles build on the new value. A
        // decrease never goes below 0, so 0 stays 0.
        int likeCount = travelPlan.getFavourCount();
        if (increase) {
            likeCount++;
        } else {
            if (likeCount > 0) {
                likeCount--;
            }
        }
        travelPlan.setFavourCount(likeCount);

        likeTv.setText(String.format("%s", likeCount));
    }

    /**
     * 更新跟随按钮
     *
     * @param followed 是否跟随
     */
    private void updateGoAfterButton(boolean followed) {
        // The followed state disables the button, so this screen cannot start a second follow for
        // the same plan.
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

    /**
     * 显示旅行者信息
     *
     * @param traveller 旅行者信息
     */
    private void bindTraveller(UserHeaderBinder.UserProfile traveller) {
        // A new binder on each call; it is handed to loadUserAuth so the certification icon can be
        // set after the status request returns.
        final UserHeaderBinder binder = new UserHeaderBinder();
        binder.bind(headerView, traveller);
        loadUserAuth(traveller.getUuid(), binder);
    }

    /**
     * 加载旅行者是否个人认证
     *
     * @param uuid   旅行者uuid
     * @param binder 绑定器
     */
    private void loadUserAuth(String uuid, final UserHeaderBinder binder) {
        // Errors are ignored, which leaves the icon as bind set it.
        travelPlanApi.fetchPersonalUserStatus(uuid, new ApiCallback<Result<PersonalUserStatusResp>>() {
            @Override
            public void onSuccess(Result<PersonalUserStatusResp> data) {
                if (data.getData() != null) {
                    binder.updateCertificationIcon(data.getData().getIsAuthIndividual());
                }
            }

            @Override
            public void onError(ApiException e) {

            }
        });
    }

    /**
     * 创建图片
     *
     * @param imgUrl 图片地址
     * @return view
     */
    private ImageView createImageView(final String imgUrl, int width) {
        // Builds a full-width image as tall as the given width, with a 10dp bottom margin; Glide
        // shows the default image until the URL loads.
        final ImageView imageView = new ImageView(getActivity());
        ViewGroup.MarginLayoutParams mlp = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, width);

        mlp.bottomMargin = ScreenUtils.dipToPx(getActivity(), 10.0F);
        imageView.setLayoutParams(mlp);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        GlideUtils.getRequestManager(this).load(imgUrl).placeholder(R.drawable.globalbuy_image_default).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The viewer is created on the first image tap and then reused.
                if (imageLoader == null) {
                    initImageViewer(getActivity());
                }
                previewImage(imageView, imgUrl);
            }
        });

        return imageView;
    }

    /**
     * Opens the viewer with only the tapped image and its URL, so it shows one picture rather than
     * the whole set.
     */
    private void previewImage(ImageView imageView, String imgUrl) {
        if (imageLoader != null && imageConfig != null) {
            List<ImageView> list = new ArrayList<>();
            list.add(imageView);
            imageConfig.setImageViews(list);
            List<String> urls = new ArrayList<>();
            urls.add(imgUrl);
            imageConfig.setImageUrls(urls);
            imageLoader.apply(imageConfig).show();
        }
    }

    private ImageTransitionManager imageLoader;
    private ImageTransitionBuilder imageConfig;

    /**
     * Builds the transition manager and its config once; previewImage puts in the views and URLs
     * on each tap.
     */
    private void initImageViewer(Context context) {
        imageLoader = ImageTransitionManager.from(context);

        imageConfig = ImageTransitionBuilder.newBuilder()
                .setImageLoader(new ImageLoaderImpl())
                .setUrlProvider(new ImageUrlProvider())
                .setOption(true)
                .build();
    }

    /**
     * 初始化分享界面
     */
    private void initShareDialog() {
        // Created once; the listener below handles every item by its label text.
        shareDialog = new ShareDialog(getActivity(), 5);
        shareDialog.setItems(buildShareItems());
        shareDialog.setListener(new ShareDialog.ItemClickListener() {
            @Override
            public void onClick(ShareDialog dialog, ShareDialog.ShareItem item, int position) {
                // Closes the dialog before sharing; the share helper is created on the first pick.
                dialog.dismiss();
                if (shareHelper == null) {
                    initShareHelper();
                }

                // 分享
                if (travelPlan != null) {
                    // Shares the first plan image, or an empty string that prepareShare replaces
                    // with a default image.
                    prepareShare(travelPlan.getDescription(),
                                 travelPlan.getImages() != null && !travelPlan.getImages().isEmpty() ? travelPlan.getImages().get(0) : "");

                    SHARE_MEDIA shareMedia = null;
                    // Labels must match the texts in buildShareItems exactly; copy link and report
                    // map to no share media.
                    if ("微信".equals(item.getLabel())) {
                        shareMedia = SHARE_MEDIA.WEIXIN;
                    } else if ("朋友圈".equals(item.getLabel())) {
                        shareMedia = SHARE_MEDIA.WEIXIN_CIRCLE;
                    } else if ("QQ".equals(item.getLabel())) {
                        shareMedia = SHARE_MEDIA.QQ;
                    } else if ("QQ空间".equals(item.getLabel())) {
                        shareMedia = SHARE_MEDIA.QZONE;
                    } else if ("微博".equals(item.getLabel())) {
                        shareMedia = SHARE_MEDIA.SINA;
                    }
                    // Falls back to "link" when no media was picked or ShareMediaNames returns
                    // null for it.
                    String platform = ShareMediaNames.toPlatformName(shareMedia) != null ?
                            ShareMediaNames.toPlatformName(shareMedia) : "link";
                    // The share link carries the traveller uuid, trip id and platform name, and is
                    // built for every item, copy link included.
                    shareUrl = String.format("https://www.trip-share.example/p/trip?uuid=%s&trip_id=%s&platform=%s",
                                             travelPlan.getTraveller().getUuid(), tripId, platform);
                    if (shareMedia != null) {
                        shareHelper.share(shareMedia, shareText, shareTitle, shareImageUrl, shareUrl);
                    } else {
                        // Items without a share media: copy link puts the URL on the clipboard,
                        // and report opens the report screen with no arguments.
                        if ("复制链接".equals(item.getLabel())) {
                            ClipboardUtils.copyToClipboard(getActivity(), shareUrl);
                        } else if ("举报".equals(item.getLabel())) {
                            startActivity(ReportActivity.class);
                        }
                    }
                }
            }
        });
    }

    /**
     * 准备分享数据
     *
     * @param text     分享文字
     * @param imageUrl 分享图片
     */
    private void prepareShare(String text, String imageUrl) {
        // The title is fixed; only the text and the image change from plan to plan.
        shareTitle = "旅行带货, 非诚勿扰";
        shareText = text;
        if (random == null) {
            random = new Random();
        }
        if (TextUtils.isEmpty(imageUrl)) {
            // nextInt(3) picks index 0, 1 or 2, so DEFAULT_DIAGRAM_URLS needs at least three
            // entries.
            imageUrl = AppConfig.DEFAULT_DIAGRAM_URLS[random.nextInt(3)];
        }
        shareImageUrl = imageUrl;
    }

    /**
     * 创建分享item
     */
    private List<ShareDialog.ShareItem> buildShareItems() {
        // Six items are always added, and report only for someone else's plan. The list is built
        // once with the dialog, so it reflects the state at the first share tap.
        List<ShareDialog.ShareItem> list = new ArrayList<>();
        ShareDialog.ShareItem item = new ShareDialog.ShareItem(R.drawable.share_weixin, "微信");
        list.add(item);
        item = new ShareDialog.ShareItem(R.drawable.share_pengyouquan, "朋友圈");
        list.add(item);
        item = new ShareDialog.ShareItem(R.drawable.share_qq, "QQ");
        list.add(item);
        item = new ShareDialog.ShareItem(R.drawable.share_qqkongjian, "QQ空间");
        list.add(item);
        item = new ShareDialog.ShareItem(R.drawable.share_weibo, "微博");
        list.add(item);
        item = new ShareDialog.ShareItem(R.drawable.share_copy_link, "复制链接");
        list.add(item);
        if (travelPlan != null && !travelPlan.getTraveller().getUserUuid().equals(currentUserUuid)) {
            item = new ShareDialog.ShareItem(R.drawable.share_report, "举报");
            list.add(item);
        }

        return list;
    }

    /**
     * 确认删除
     */
    private void confirmDelete(final String tripId) {
        // Only the positive button deletes; any other action just closes the dialog.
        if (tripId != null) {
            DialogUtils.createConfirmDialogWithCallback(getActivity(), "", "您确定要删除该计划？", new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    switch (which) {
                        case POSITIVE:
                            dialog.dismiss();
                            // 删除
                            deleteTravelPlan(tripId);
                            break;
                        case NEGATIVE:
                        default:
                            dialog.dismiss();
                            break;
                    }
                }
            }).show();
        }
    }

    /**
     * 初始化分享用具
     */
    private void initShareHelper() {
        shareHelper = new ShareHelper(getActivity());
    }

    /**
     * 删除旅行计划
     *
     * @param tripId 旅行计划id
     */
    private void deleteTravelPlan(final String tripId) {
        // On success, posts a Description event with the trip id for EventBus subscribers, then
        // closes this screen.
        travelPlanActionApi.deleteTravelPlan(tripId, new ApiCallback<Result<Object>>() {
            @Override
            public void onSuccess(Result<Object> data) {
                // 发送删除事件
                Description description = new Description(tripId);
                AppApplication.getInstance().getEventBus().post(description);
                showToast("删除成功");
                finishActivity();
            }

            @Override
            public void onError(ApiException e) {
                onRequestError(e.getCode(), e.getMessage());
            }
        });
    }

    /**
     * 进入编辑旅行计划
     */
    private void openEditPlan() {
        // Copies the editable fields of the loaded plan into a request and passes it to the first
        // publish step under UPDATE_PLAN_REQ.
        UpdateTravelPlanReq planReq = new UpdateTravelPlanReq();
        planReq.setTripId(travelPlan.getTripId());
        planReq.setImages(travelPlan.getImages());
        planReq.setDestinationCountry(travelPlan.getDestination().getCountry());
        planReq.setDestinationCity(travelPlan.getDestination().getCities());
        planReq.setBeginAt(travelPlan.getBeginAt());
        planReq.setEndAt(travelPlan.getEndAt());
        planReq.setDescription(travelPlan.getDescription());
        planReq.setLocationInfo(travelPlan.getLocationInfo());

        Bundle bundle = new Bundle();
        bundle.putSerializable("UPDATE_PLAN_REQ", planReq);
        startFragment(PublishTravelPlanStep1Fragment.class, bundle);
    }

    /**
     * 关注旅行者
     */
    private void followTraveller(String uuid) {
        // Ignores taps while a request is running or when the uuid is empty.
        if (!followRequesting && !TextUtils.isEmpty(uuid)) {
            followRequesting = true;
            showDefaultLoading();
            FollowReq req = new FollowReq();
            req.setUuid(uuid);

            ApiCallback<Result<Object>> callback = new ApiCallback<Result<Object>>() {
                @Override
                public void onSuccess(Result<Object> data) {
                    dismissLoading();
                    // Flips only after the server confirms, so a failed request leaves the button
                    // and state unchanged; the Toggle event then carries the new state.
                    followed = !followed;
                    updateFollowButton(followed);
                    followRequesting = false;

                    // 发送关注变化事件
                    Toggle toggle = new Toggle(followed);
                    AppApplication.getInstance().getEventBus().post(toggle);
                }

                @Override
                public void onError(ApiException e) {
                    onRequestError(e.getCode(), e.getMessage());
                    followRequesting = false;
                }
            };

            // The current state picks the call: followed means this tap unfollows. Only follows
            // are counted by analytics.
            if (followed) {
                followApi.unfollow(req, callback);
            } else {
                followApi.follow(req, callback);
                AnalyticsEvents.recordEvent("follow", "“关注”按钮点击量");
            }
        }
    }

    /**
     * 喜欢/取消喜欢旅行计划
     *
     * @param tripId 旅行计划id
     */
    private void favourTravelPlan(final String tripId) {
        if (!favourRequesting && !TextUtils.isEmpty(tripId)) {
            favourRequesting = true;
            showDefaultLoading();
            FavourReq req = new FavourReq();
            req.setTripId(tripId);

            ApiCallback<Result<Object>> callback = new ApiCallback<Result<Object>>() {
                @Override
                public void onSuccess(Result<Object> data) {
                    dismissLoading();
                    // Icon and count change only after success; updateFavourCount adds one when
                    // the plan is now favoured and subtracts one otherwise.
                    favoured = !favoured;
                    updateFavourIcon(favoured);
                    updateFavourCount(favoured);
                    favourRequesting = false;
                    // 发送喜欢事件
                    Selection favourEvent = new Selection(favoured, tripId);
                    AppApplication.getInstance().getEventBus().post(favourEvent);
                }

                @Override
                public void onError(ApiException e) {
                    onRequestError(e.getCode(), e.getMessage());
                    favourRequesting = false;
                }
            };

            // Favoured means this tap removes the favour.
            if (favoured) {
                travelPlanActionApi.removeFavour(req, callback);
            } else {
                travelPlanActionApi.addFavour(req, callback);
                AnalyticsEvents.recordEvent("travelPlanFavour", "旅行“喜欢”按钮点击量");
            }
        }
    }

    /**
     * 请求狗币信息
     *
     * @param uuid 旅行者uuid
     */
    private void requestDogeCoinReward(final String uuid) {
        // On success, opens the reward screen with the target uuid and the fetched info; null data
        // shows an error toast instead.
        showDefaultLoading();
        dogeCoinApi.getDogeCoinInfoById(uuid, new ApiCallback<Result<DogeCoinInfoResp>>() {
            @Override
            public void onSuccess(Result<DogeCoinInfoResp> data) {
                dismissLoading();
                if (data.getData() != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("TARGET_UUID", uuid);
                    bundle.putSerializable("DOGE_COIN_INFO", data.getData());
                    startActivity(DogeCoinRewardActivity.class, bundle);
                } else {
                    showToast("系统错误，请稍后再试！");
                }
            }

            @Override
            public void onError(ApiException e) {
                // 没开通狗币账号
                if (e.getCode() == 2) {
                    dismissLoading();
                    showToast("该用户暂时还没开通狗狗币账号!");
                } else {
                    onRequestError(e.getCode(), e.getMessage());
                }
            }
        });
    }

    /**
     * 处理用户关注事件
     *
     * @param event 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Toggle event) {
        // Repaints the follow button when the event's label matches the traveller's user uuid.
        if (travelPlan != null && travelPlan.getTraveller() != null) {
            if (travelPlan.getTraveller().getUserUuid().equals(event.getLabel())) {
                updateFollowButton(event.isOn());
            }
        }
    }

    /**
     * 处理任务事件
     *
     * @param label 任务事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Label label) {
        // Reacts only to events for this trip: it adds one to followNum locally and refreshes the
        // followers link, so 2 followers become "3人跟随".
        if (!TextUtils.isEmpty(tripId) && tripId.equals(label.getText())) {
            // Returns early when the bound button is null.
            if (goAfterBtnTv == null) {
                return;
            }
            updateGoAfterButton(true);

            if (travelPlan != null) {
                travelPlan.setFollowNum(travelPlan.getFollowNum() + 1);
            }
            updateFollowerMission();
        }
    }

    /**
     * 处理登录事件
     *
     * @param blank 登录事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Blank blank) {
        // Compares the login state before and after reading the cache again. Only a change reloads
        // the plan, which rebinds the own-plan buttons; the adapter always gets the current id.
        boolean wasLoggedIn = loggedIn;
        loadCurrentUser();

        if (wasLoggedIn != loggedIn) {
            loadTravelPlan(tripId);
        }

        if (leaveWordAdapter != null) {
            leaveWordAdapter.setCurrentUserId(currentUserUuid);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PlanUpdate planUpdate) {
        // Reloads the plan so edits show; messages are not fetched again because travelPlan is
        // already set.
        loadTravelPlan(tripId);
    }
}
