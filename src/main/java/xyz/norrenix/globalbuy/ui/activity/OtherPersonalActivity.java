/*
 * Shows another user's profile, identified by the UUID in the intent. Startup fires four requests
 * at once: privilege, user info, user status and blacklist status. One loading dialog covers the
 * first three and closes only when all three of their in-flight flags are clear. A ViewPager holds
 * two nested fragments: a paged list of the user's travel plans and a paged comment list under a
 * rating-and-tags header. Both page with a createTime cursor that a failed refresh restores.
 * Follow, chat and blacklist actions depend on a cached login flag and on the lazily fetched
 * blacklist status. blackAction records which action to resume once that status arrives. Event-bus
 * traffic refreshes the login flag, announces follow changes and updates favour counts in the
 * travel list.
 */
package xyz.norrenix.globalbuy.ui.activity;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.flexbox.FlexboxLayout;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.moos.library.CircleProgressView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xyz.norrenix.commomsdk.viewpagerindicator.ViewPagerSlidingTabStrip;
import xyz.norrenix.globalbuy.AppApplication;
import xyz.norrenix.globalbuy.GlideUtils;
import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.model.Blank;
import xyz.norrenix.globalbuy.model.Selection;
import xyz.norrenix.globalbuy.model.Toggle;
import xyz.norrenix.globalbuy.commom.AnalyticsEvents;
import xyz.norrenix.globalbuy.commom.DialogUtils;
import xyz.norrenix.globalbuy.commom.ListHelper;
import xyz.norrenix.globalbuy.commom.user.AppCache;
import xyz.norrenix.globalbuy.util.ScreenUtils;
import xyz.norrenix.globalbuy.data.Result;
import xyz.norrenix.globalbuy.data.entity.CommentEntity;
import xyz.norrenix.globalbuy.data.entity.CommentTagEntity;
import xyz.norrenix.globalbuy.data.entity.TravelPlanEntity;
import xyz.norrenix.globalbuy.data.options.Option;
import xyz.norrenix.globalbuy.data.request.BlackUserReq;
import xyz.norrenix.globalbuy.data.request.FollowReq;
import xyz.norrenix.globalbuy.data.response.BlackUserStatusResp;
import xyz.norrenix.globalbuy.data.response.OtherUserInfoResp;
import xyz.norrenix.globalbuy.data.response.PersonalPrivilegeResp;
import xyz.norrenix.globalbuy.data.response.PersonalUserStatusResp;
import xyz.norrenix.globalbuy.http.ApiCallback;
import xyz.norrenix.globalbuy.http.exception.ApiException;
import xyz.norrenix.globalbuy.http.api.BlackUserApi;
import xyz.norrenix.globalbuy.http.api.FollowApi;
import xyz.norrenix.globalbuy.http.api.GeneralApi;
import xyz.norrenix.globalbuy.ui.activity.chat.ChatActivityV2;
import xyz.norrenix.globalbuy.ui.activity.login.LoginAndRegisterActivity;
import xyz.norrenix.globalbuy.ui.activity.travel.TravelPlanVideoDetailActivity;
import xyz.norrenix.globalbuy.ui.adapter.CommentAdapter;
import xyz.norrenix.globalbuy.ui.adapter.OtherPersonalTravelPlanAdapter;
import xyz.norrenix.globalbuy.ui.base.BaseActivity;
import xyz.norrenix.globalbuy.ui.base.BaseMvpFragment;
import xyz.norrenix.globalbuy.ui.fragment.travel.v2.TravelPlanDetailFragment;
import xyz.norrenix.globalbuy.ui.widget.EmptyLayout;

public class OtherPersonalActivity extends BaseActivity {
    @BindView(R.id.leftItemIv)
    ImageView leftItemIv;
    @BindView(R.id.centerItemTv)
    TextView centerItemTv;
    @BindView(R.id.moreIconIv)
    ImageView moreIconIv;
    @BindView(R.id.headerIv)
    ImageView headerIv;
    @BindView(R.id.nameTv)
    TextView nameTv;
    @BindView(R.id.descriptionTv)
    TextView descriptionTv;
    @BindView(R.id.followBtnTv)
    TextView followBtnTv;
    @BindView(R.id.progressViewCircle)
    CircleProgressView progressViewCircle;
    @BindView(R.id.markTv)
    TextView markTv;
    @BindView(R.id.markLevelTv)
    TextView markLevelTv;
    @BindView(R.id.userInfoRl)
    RelativeLayout userInfoRl;
    @BindView(R.id.titleTabPs)
    ViewPagerSlidingTabStrip titleTabPs;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.imIconIv)
    ImageView imIconIv;

    /**
     * Assigned only in initMorePopup, so it stays null until the more menu is first opened.
     * loadBlackStatus checks it for null. The add and remove callbacks can only be reached from
     * the popup, so they use it directly.
     */
    TextView blackBtnTv;

    /**
     * Intent key for the viewed user's uuid. If the extra is absent, targetUuid is null and
     * initListeners starts no requests.
     */
    public static final String EXTRA_UUID = "UUID";

    private PopupWindow morePopup;

    private String targetUuid;
    /**
     * Set while a follow or unfollow request is in flight, so repeated taps are dropped until the
     * callback clears it.
     */
    private boolean followRequesting;
    /**
     * These three flags drop duplicate calls to their loaders. hideLoadingIfDone also reads them
     * together to decide when the shared loading dialog may close.
     */
    private boolean privilegeLoading;
    private boolean userInfoLoading;
    private boolean statusLoading;
    private FollowApi followService;
    private GeneralApi personalService;
    private BlackUserApi blackUserService;
    /**
     * Filled from the user-info response. openChat requires it to be non-empty, so the chat cannot
     * open before that response has arrived.
     */
    private String targetName;

    // The `loggedIn` field is used to determine whether the user has logged in
    private boolean loggedIn;

    // The `followed` field is used to determine whether the user has followed
    private boolean followed;
    /**
     * Guards against a second concurrent blacklist-status request. A call made while one is in
     * flight only shows the loading dialog and lets the running callback act on blackAction.
     */
    private boolean blackStatusLoading;
    /**
     * Three states: null means the status is unknown (not loaded yet, or the load failed), while
     * true or false is the server's answer. Add and remove update it locally after they succeed.
     */
    private Boolean toBlack;

    // Action to continue with once the black status has loaded: 1 opens the chat, 2 shows the blacklist dialog
    private int blackAction = 0;

    /**
     * Created in initViewPager. The user-info callback writes counts and the comment score through
     * it.
     */
    private PersonalPagerAdapter pagerAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_other_personal_v2;
    }

    @Override
    protected void initViews() {
        // May be null. All loaders and actions then receive null.
        targetUuid = getIntent().getStringExtra(EXTRA_UUID);
        followService = new FollowApi();
        personalService = new GeneralApi();
        blackUserService = new BlackUserApi();
        initLoginState();

        // Registers for Blank events, which refresh the login flag. onDestroy unregisters.
        AppApplication.getInstance().getEventBus().register(this);
    }

    @Override
    protected void initData() {
        centerItemTv.setText("Ta的主页");
        // Creates pagerAdapter, which the user-info callback later writes to, so it must exist
        // before that response arrives.
        initViewPager();
    }

    @Override
    protected void initListeners() {
        if (targetUuid != null) {
            // blackAction is still 0 here, so a successful status load only records toBlack and
            // fires no toast, chat or dialog.
            showDefaultLoading();

            loadPrivilege(targetUuid);
            loadUserInfo(targetUuid);
            loadUserStatus(targetUuid);
            loadBlackStatus(targetUuid);
        }
    }

    @OnClick({R.id.followBtnTv, R.id.leftItemIv, R.id.imIconIv, R.id.moreIconIv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.followBtnTv:
                // ensureLoggedIn opens the login screen and returns false when the cached flag
                // says the user is not logged in.
                if (ensureLoggedIn()) {
                    toggleFollow(targetUuid);
                }
                break;
            case R.id.leftItemIv:
                onBackPressed();
                break;
            case R.id.moreIconIv:
                // Built lazily on the first tap. Its blacklist label comes from toBlack at that
                // moment, and later status changes edit blackBtnTv directly.
                if (morePopup == null) {
                    initMorePopup();
                }

                if (morePopup.isShowing()) {
                    morePopup.dismiss();
                } else {
                    // The value from ScreenUtils.dipToPx is passed negated as the y offset, so the
                    // drop-down is shifted up by that many pixels over the icon.
                    int offset = ScreenUtils.dipToPx(this, 15f);
                    morePopup.showAsDropDown(moreIconIv, 0, -offset);
                }
                break;
            case R.id.imIconIv:
                if (ensureLoggedIn()) {
                    // Status unknown: remember action 1 and fetch it. The status callback opens
                    // the chat if the user is not blacklisted, and shows the toast otherwise.
                    if (toBlack == null) {
                        blackAction = 1;
                        loadBlackStatus(targetUuid);
                    } else {
                        if (toBlack) {
                            showToast("你已把该用户加入黑命单");
                        } else {
                            openChat();
                        }
                    }
                }

                break;
        }
    }

    @Override
    public void onBackPressed() {
        // RESULT_OK is set only when followed is false at exit. Otherwise the activity's default
        // result stands. The back arrow also goes through here.
        if (!followed) {
            setResult(Activity.RESULT_OK);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in initViews.
        AppApplication.getInstance().getEventBus().unregister(this);
    }

    /////////////////////////////////////////////////////////////////////////
    // Logical methods
    /////////////////////////////////////////////////////////////////////////

    private void initViewPager() {
        // The adapter's constructor reads targetUuid to build both fragments' arguments, so the
        // uuid must already be set when this runs.
        pagerAdapter = new PersonalPagerAdapter(getSupportFragmentManager());

        viewPager.setAdapter(pagerAdapter);
        titleTabPs.setViewPager(viewPager);
    }


    /**
     * Two-column list of the target user's travel plans, paged by offsetTime. Tapping an item
     * opens the matching detail screen, and Selection events update the tapped plan's favour
     * state.
     */
    static public class TravelPlanFragment extends BaseMvpFragment {
        private static final String EXTRA_UUID = "UUID";

        @BindView(R.id.recyclerView)
        RecyclerView recyclerView;
        @BindView(R.id.swipeRefreshLayout)
        SwipeRefreshLayout swipeRefreshLayout;
        @BindView(R.id.emptyLayout)
        EmptyLayout emptyLayout;

        private GeneralApi travelPlanService;
        private String targetUuid;
        /**
         * Paging cursor. 0 means the next response replaces the list. Any other value is the
         * createTime of the last loaded item, and responses are appended.
         */
        private long offsetTime = 0;
        /**
         * Cursor in effect before the last refresh reset it; restored if that refresh fails.
         */
        private long offsetBeforeRefresh = 0;
        private ListHelper<TravelPlanEntity> travelPlanList;

        /**
         * Index and item of the last tapped plan, kept so a later Selection event can be matched
         * to it. They stay at -1 and null until the first tap.
         */
        private int selectedPosition = -1;
        private TravelPlanEntity selectedPlan = null;

        /**
         * Fragments need a public no-argument constructor so the framework can re-create them.
         * Arguments come through newInstance instead.
         */
        public TravelPlanFragment() {
        }

        /**
         * The uuid travels in the arguments Bundle so it survives re-creation. initData reads it
         * back.
         */
        public static TravelPlanFragment newInstance(String targetUuid) {
            TravelPlanFragment fragment = new TravelPlanFragment();
            Bundle args = new Bundle();
            args.putString(EXTRA_UUID, targetUuid);
            fragment.setArguments(args);

            return fragment;
        }

        @Override
        protected int getLayoutId() {
            return R.layout.fragment_other_personal_travel_plan;
        }

        @Override
        protected void initData() {
            travelPlanService = new GeneralApi();

            Bundle arguments = getArguments();
            if (arguments != null) {
                targetUuid = arguments.getString(EXTRA_UUID);
            }

            // Registers for Selection events. The matching unregister is in onDestroyView.
            AppApplication.getInstance().getEventBus().register(this);
        }

        @Override
        protected void initView(View view) {
            setupList();

            emptyLayout.setOnReloadButtonClickListener(new EmptyLayout.ReloadListener() {
                @Override
                public void onClick() {
                    loadData();
                }
            });
        }

        @Override
        protected void loadData() {
            // loadData enters the full loading state. onError checks isLoadingState to choose
            // between the network-error page and simply hiding the overlay.
            emptyLayout.setShowType(EmptyLayout.TYPE_LOADING);

            // Resets the cursor so the response replaces the list. Unlike onRefresh, this does not
            // save the old cursor, so a failure restores whatever the last pull-to-refresh stored
            // (0 if none).
            offsetTime = 0;
            loadTravelPlans(targetUuid);
        }

        @Override
        public void onVisible() {
        }

        @Override
        public void onInvisible() {
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();

            AppApplication.getInstance().getEventBus().unregister(this);
        }

        /////////////////////////////////////////////////////////////////////////
        // Logical methods
        /////////////////////////////////////////////////////////////////////////

        private void setupList() {
            OtherPersonalTravelPlanAdapter listAdapter = new OtherPersonalTravelPlanAdapter(getActivity());
            listAdapter.setPreLoadNumber(5);

            // Two spans with orientation 1, which is StaggeredGridLayoutManager.VERTICAL.
            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, 1);

            travelPlanList = new ListHelper.Builder<TravelPlanEntity>(getActivity())
                    .setRefreshLayout(swipeRefreshLayout)
                    .setRecyclerView(recyclerView)
                    .setEmptyResId(R.layout.layout_list_empty_page)
                    .setLayoutManager(layoutManager)
                    .setAdapter(listAdapter)
                    .setLoadMoreEnabled(true)
                    .setRefreshListener(new ListHelper.RefreshListener() {
                        @Override
                        public void onRefresh() {
                            // The cursor is saved before the reset so onError can restore it.
                            // Example: after two pages offsetTime is T2. The refresh sets it to 0,
                            // and if the request fails it goes back to T2, so load-more continues
                            // from the right place.
                            offsetBeforeRefresh = offsetTime;
                            offsetTime = 0;
                            loadTravelPlans(targetUuid);
                        }
                    })
                    .setLoadMoreListener(new ListHelper.LoadMoreListener() {
                        @Override
                        public void onLoadMore() {
                            // offsetTime is 0 before any non-empty page has arrived, or while a
                            // refresh is pending. In that state load-more waits rather than
                            // request the first page again and append duplicates.
                            if (offsetTime != 0) {
                                loadTravelPlans(targetUuid);
                            }
                        }
                    })
                    .setItemClickListener(new ListHelper.ItemClickListener<TravelPlanEntity>() {
                        @Override
                        public void onItemClick(TravelPlanEntity item, int position) {
                            // Remembered so that a later Selection event whose label equals this
                            // trip id can update this item.
                            selectedPosition = position;
                            selectedPlan = item;

                            Bundle extras = new Bundle();
                            // Type 2 opens the video detail activity. Every other type opens the
                            // image-and-text detail fragment. Both receive the trip id under
                            // TRIP_ID.
                            if (item.getType() == 2) {
                                // 视频类型旅行计划详情界面
                                extras.putString("TRIP_ID", item.getTripId());
                                startActivity(TravelPlanVideoDetailActivity.class, extras);
                            } else {
                                // 图文类型旅行计划详情界面
                                extras.putString("TRIP_ID", item.getTripId());
                                startFragment(TravelPlanDetailFragment.class, extras);
                            }
                        }
                    })
                    .build();
        }

        private void loadTravelPlans(String targetUuid) {
            // With a null uuid no request is made, so the list and the empty layout keep their
            // current state.
            if (targetUuid != null) {
                Option option = new Option();

                option.setOffsetTime(offsetTime);

                travelPlanService.fetchUserTravelPlans(targetUuid, option, new ApiCallback<Result<List<TravelPlanEntity>>>() {
                    @Override
                    public void onSuccess(Result<List<TravelPlanEntity>> result) {
                        // Hidden on every successful response, even when the data is null.
                        emptyLayout.hide();

                        List<TravelPlanEntity> travelPlans = result.getData();

                        // A null list leaves both the items and the cursor unchanged.
                        if (travelPlans != null) {
                            if (offsetTime == 0) {
                                travelPlanList.setData(travelPlans);
                            } else {
                                travelPlanList.addItems(travelPlans);
                            }

                            // The next cursor is the createTime of the last item returned. For
                            // example, items created at 300, 200 and 150 give offsetTime 150. An
                            // empty page leaves the cursor unchanged.
                            if (!travelPlans.isEmpty()) {
                                offsetTime = travelPlans.get(travelPlans.size() - 1).getCreateTime();
                            }
                        }
                    }

                    @Override
                    public void onError(ApiException exception) {
                        onRequestError(exception.getCode(), exception.getMessage());
                        // A cursor of 0 means the failed request was a first-page load, so the
                        // value saved before the reset is put back. A failed load-more keeps its
                        // non-zero cursor.
                        if (offsetTime == 0) {
                            offsetTime = offsetBeforeRefresh;
                        }

                        // The error page replaces the screen only when the failure ends a full
                        // loading state. Otherwise the overlay is hidden so the existing list
                        // stays visible.
                        if (emptyLayout.isLoadingState()) {
                            emptyLayout.setShowType(EmptyLayout.TYPE_NETWORK_ERROR);
                        } else {
                            emptyLayout.hide();
                        }

                        // Called for every failure, including refresh failures.
                        travelPlanList.loadMoreFail();
                    }
                });
            }
        }


        /////////////////////////////////////////////////////////////////////////
        // Events
        /////////////////////////////////////////////////////////////////////////

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(Selection event) {
            // Acts only after a plan has been tapped and only when the event's label equals that
            // plan's trip id.
            if (selectedPlan != null &&
                    selectedPosition != -1 &&
                    event.getLabel().equals(selectedPlan.getTripId()) &&
                    travelPlanList != null) {

                int favourCount = selectedPlan.getFavourCount();

                // Selecting adds one. Deselecting subtracts one but never goes below 0, so a count
                // of 0 stays 0.
                if (event.isSelected()) {
                    favourCount++;
                } else {
                    if (favourCount > 0) {
                        favourCount--;
                    }
                }

                selectedPlan.setFavourCount(favourCount);
                // The held item is updated in place, and the list is then told to redraw.
                selectedPlan.setFavour(event.isSelected());

                travelPlanList.notifyDataChanged();
            }

        }
    }

    /**
     * Comment list under a header that shows a star rating, the numeric score and tag chips.
     * Comments page by the same offsetTime cursor scheme as the travel list. Tags load once per
     * loadData. If tags exist but no comments do, a blank CommentEntity is put into the list.
     */
    static public class CommentFragment extends BaseMvpFragment {
        private static final String EXTRA_UUID = "UUID";

        @BindView(R.id.recyclerView)
        RecyclerView recyclerView;
        @BindView(R.id.swipeRefreshLayout)
        SwipeRefreshLayout swipeRefreshLayout;
        @BindView(R.id.emptyLayout)
        EmptyLayout emptyLayout;

        private GeneralApi personalApi;
        private String targetUuid;
        private long offsetTime = 0;
        /**
         * Cursor in effect before the last refresh reset it; restored if that refresh fails.
         */
        private long offsetBeforeRefresh = 0;
        private ListHelper<CommentEntity> commentList;

        /**
         * Header views, assigned in createHeaderView during setupList. setRating treats a null
         * ratingBar as "header not built yet".
         */
        private SimpleRatingBar ratingBar;
        private TextView scaleText;
        private FlexboxLayout tagLayout;

        CommentAdapter adapter;

        public CommentFragment() {
        }

        public static CommentFragment newInstance(String targetUuid) {
            CommentFragment fragment = new CommentFragment();
            Bundle args = new Bundle();
            args.putString(EXTRA_UUID, targetUuid);
            fragment.setArguments(args);

            return fragment;
        }

        @Override
        protected int getLayoutId() {
            return R.layout.fragment_other_personal_comment;
        }

        @Override
        protected void initData() {
            personalApi = new GeneralApi();

            Bundle arguments = getArguments();
            if (arguments != null) {
                targetUuid = arguments.getString(EXTRA_UUID);
            }
        }

        @Override
        protected void initView(View view) {
            // The loading state is shown before the list exists, so a failing first load turns
            // into the network-error page.
            emptyLayout.setShowType(EmptyLayout.TYPE_LOADING);
            setupList();

            emptyLayout.setOnReloadButtonClickListener(new EmptyLayout.ReloadListener() {
                @Override
                public void onClick() {
                    // Loading is shown again so that a second failure can return to the error
                    // page, which onError shows only from the loading state.
                    emptyLayout.setShowType(EmptyLayout.TYPE_LOADING);
                    loadData();
                }
            });
        }

        @Override
        protected void loadData() {
            // A full load resets the cursor and fetches comments and tags in parallel.
            // Pull-to-refresh reloads only comments, so the tags stay as they were.
            offsetTime = 0;
            loadComments();
            loadCommentTags();
        }

        @Override
        public void onVisible() {
        }

        @Override
        public void onInvisible() {
        }

        /////////////////////////////////////////////////////////////////////////
        // Logical methods
        /////////////////////////////////////////////////////////////////////////

        private void setupList() {
            adapter = new CommentAdapter(getActivity());
            // The header is attached before the list is built, so it sits above every comment row.
            adapter.addHeaderView(createHeaderView());
            commentList = new ListHelper.Builder<CommentEntity>(getActivity())
                    .setRefreshLayout(swipeRefreshLayout)
                    .setRecyclerView(recyclerView)
                    .setEmptyResId(R.layout.layout_list_empty_page)
                    .setAdapter(adapter)
                    .setLoadMoreEnabled(true)
                    .setRefreshListener(new ListHelper.RefreshListener() {
                        @Override
                        public void onRefresh() {
                            // The cursor is saved before the reset so onError can restore it if
                            // this refresh fails.
                            offsetBeforeRefresh = offsetTime;
                            offsetTime = 0;
                            loadComments();
                        }
                    })
                    .setLoadMoreListener(new ListHelper.LoadMoreListener() {
                        @Override
                        public void onLoadMore() {
                            // Waits while the cursor is 0, for the same reason as the travel list:
                            // no first page has arrived yet, or a refresh is pending.
                            if (offsetTime != 0) {
                                loadComments();
                            }
                        }
                    })
                    .build();
        }

        private View createHeaderView() {
            // With a null parent, the root's layout_* attributes in the XML are not applied.
            View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_other_personal_comment_scale_header, null);

            ratingBar = (SimpleRatingBar) headerView.findViewById(R.id.commentRb);
            scaleText = (TextView) headerView.findViewById(R.id.commentScaleTv);
            tagLayout = (FlexboxLayout) headerView.findViewById(R.id.commentTagFl);

            return headerView;
        }

        /**
         * Called from the activity through PersonalPagerAdapter.setCommentScore. If the header has
         * not been created yet, the score is dropped. For example, 4.5 sets the bar to 4.5 and the
         * text to "4.5". It also ends load-more on the adapter.
         */
        public void setRating(double score) {
            if (ratingBar != null) {
                ratingBar.setRating((float) score);
                scaleText.setText(String.valueOf(score));

                adapter.loadMoreEnd(true);
            }
        }

        private void loadComments() {
            Option option = new Option();

            option.setOffsetTime(offsetTime);

            ApiCallback<Result<List<CommentEntity>>> callback = new ApiCallback<Result<List<CommentEntity>>>() {

                @Override
                public void onSuccess(Result<List<CommentEntity>> result) {
                    emptyLayout.hide();

                    List<CommentEntity> commentEntities = result.getData();

                    if (commentEntities != null) {
                        // A cursor of 0 replaces the list. Otherwise the page is appended.
                        if (offsetTime == 0) {
                            commentList.setData(commentEntities);
                        } else {
                            commentList.addItems(commentEntities);
                        }

                        if (!commentEntities.isEmpty()) {
                            // The next cursor is the createTime of the last comment returned. An
                            // empty page leaves it unchanged.
                            offsetTime = commentEntities.get(commentEntities.size() - 1).getCreateTime();
                        }

                        // Tags are shown but no comments exist, so a blank entity is added. This
                        // pairs with the same step in showTags so that whichever response arrives
                        // second adds it. If tags arrive first, setData above replaces the list
                        // with the empty page and this branch adds the entity again.
                        if (commentList.getItems().isEmpty() && tagLayout.getChildCount() != 0) {
                            commentList.getItems().add(new CommentEntity());
                            commentList.notifyDataChanged();

                            adapter.loadMoreEnd(true);
                        }
                    }
                }

                @Override
                public void onError(ApiException exception) {
                    onRequestError(exception.getCode(), exception.getMessage());
                    // Restores the pre-refresh cursor when a first-page load fails.
                    if (offsetTime == 0) {
                        offsetTime = offsetBeforeRefresh;
                    }

                    // The error page is shown only when the failure ends a full loading state.
                    // Otherwise the overlay is hidden and the current list stays.
                    if (emptyLayout.isLoadingState()) {
                        emptyLayout.setShowType(EmptyLayout.TYPE_NETWORK_ERROR);
                    } else {
                        emptyLayout.hide();
                    }

                    commentList.loadMoreFail();
                }
            };

            personalApi.fetchComments(targetUuid, option, callback);
        }


        private void loadCommentTags() {
            // Tag failures are ignored, so the header keeps whatever tags it already shows.
            ApiCallback<Result<List<CommentTagEntity>>> callback = new ApiCallback<Result<List<CommentTagEntity>>>() {

                @Override
                public void onSuccess(Result<List<CommentTagEntity>> result) {
                    showTags(result.getData());
                }

                @Override
                public void onError(ApiException exception) {
                }
            };

            personalApi.fetchCommentTags(targetUuid, callback);
        }

        private void showTags(List<CommentTagEntity> commentTags) {
            // A null or empty list leaves the tag area untouched. It is not hidden or cleared.
            if (commentTags != null && !commentTags.isEmpty()) {
                tagLayout.setVisibility(View.VISIBLE);
                // Old chips are removed first so a reload does not duplicate them.
                tagLayout.removeAllViews();

                for (CommentTagEntity commentTag : commentTags) {
                    tagLayout.addView(createTagView(commentTag));
                }

                // Comments already came back empty, so the blank entity is added here. See the
                // matching check in loadComments.
                if (commentList.getItems().isEmpty()) {
                    commentList.getItems().add(new CommentEntity());
                    commentList.notifyDataChanged();

                    adapter.loadMoreEnd(true);
                }
            }
        }

        private View createTagView(CommentTagEntity commentTag) {
            View tagView = LayoutInflater.from(getActivity()).inflate(
                    R.layout.layout_flexbox_item_personal_comment_tag, null);
            TextView tagTv = (TextView) tagView.findViewById(R.id.tagTv);

            // Shows the tag followed by a space and its count. For example, tag "fast" with count
            // 12 becomes "fast 12".
            tagTv.setText(String.format("%s %s", commentTag.getTag(), commentTag.getCount()));

            String type = commentTag.getType();

            // Only the exact value "good" gets the accent style. Any other type, including null,
            // gets the grey style.
            if ("good".equals(type)) {
                tagTv.setBackgroundResource(R.drawable.edf7fb_bg);
                tagTv.setTextColor(getResources().getColor(R.color.colorAccent_47a5ff));
            } else {
                tagTv.setBackgroundResource(R.drawable.f6f6f6_bg);
                tagTv.setTextColor(getResources().getColor(R.color.text_666666));
            }

            return tagView;
        }
    }

    /**
     * Two fixed pages: index 0 is the travel list and index 1 is the comment list. Tab titles
     * include counts once the user info has supplied them.
     */
    private class PersonalPagerAdapter extends FragmentPagerAdapter {
        private int tripCount, commentCount;
        /**
         * Both fragments are created once in the constructor. FragmentPagerAdapter calls getItem
         * only when no fragment exists yet for a position, and it returns these instances.
         */
        List<Fragment> fragments = new ArrayList<>();

        /**
         * Kept so the activity can forward the comment score to this fragment's header.
         */
        CommentFragment commentFragment;

        public PersonalPagerAdapter(FragmentManager fm) {
            super(fm);

            fragments.add(TravelPlanFragment.newInstance(targetUuid));

            commentFragment = CommentFragment.newInstance(targetUuid);
            fragments.add(commentFragment);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Position 0 is the travel title and every other position is the comment title. A
            // count of 0 shows the plain label. A count of 7 shows the label, a space and "7".
            if (position == 0) {
                return tripCount == 0 ? "旅行" : String.format("旅行 %s", tripCount);
            } else {
                return commentCount == 0 ? "评价" : String.format("评价 %s", commentCount);
            }
        }

        public void setCommentScore(double commentScore) {
            commentFragment.setRating(commentScore);
        }

        /**
         * These setters only store the numbers. The caller must call notifyDataSetChanged, as
         * setTripAndCommentCounts does.
         */
        public void setTripCount(int tripCount) {
            this.tripCount = tripCount;
        }

        public void setCommentCount(int commentCount) {
            this.commentCount = commentCount;
        }
    }

    /**
     * Needs both the uuid and the name loaded from user info, so a tap before that response does
     * nothing. Only the uuid is passed to the chat screen.
     */
    private void openChat() {
        if (!TextUtils.isEmpty(targetUuid) && !TextUtils.isEmpty(targetName)) {
            AnalyticsEvents.recordEvent("personalImMsg", "他人主页“消息”按钮点击量");

            Bundle extras = new Bundle();
            extras.putString("EXTRA_TARGET_ID", targetUuid);

            startActivity(ChatActivityV2.class, extras);
        }
    }

    /**
     * A repeated call while a request is in flight is ignored.
     */
    private void loadPrivilege(String targetUuid) {
        if (!privilegeLoading) {
            privilegeLoading = true;

            ApiCallback<Result<PersonalPrivilegeResp>> callback = new ApiCallback<Result<PersonalPrivilegeResp>>() {
                @Override
                public void onSuccess(Result<PersonalPrivilegeResp> result) {
                    // The flag is cleared before hideLoadingIfDone runs, so this request counts as
                    // finished.
                    privilegeLoading = false;

                    hideLoadingIfDone();

                    // With null data only the loading bookkeeping runs, and the score views keep
                    // their values.
                    if (result.getData() != null) {
                        bindPrivilege(result.getData());
                    }
                }

                @Override
                public void onError(ApiException exception) {
                    privilegeLoading = false;

                    hideLoadingIfDone();
                    onRequestError(exception.getCode(), exception.getMessage());
                }
            };

            personalService.fetchPersonalPrivilege(targetUuid, callback);
        }
    }

    private void loadUserInfo(String targetUuid) {
        if (!userInfoLoading) {
            userInfoLoading = true;

            ApiCallback<Result<OtherUserInfoResp>> callback = new ApiCallback<Result<OtherUserInfoResp>>() {
                @Override
                public void onSuccess(Result<OtherUserInfoResp> result) {
                    userInfoLoading = false;

                    hideLoadingIfDone();

                    // bindUserInfo checks for null itself. The counts below are guarded
                    // separately.
                    bindUserInfo(result.getData());

                    if (result.getData() != null) {
                        // The counts change the tab titles through pagerAdapter.
                        setTripAndCommentCounts(result.getData().getTripCount(), result.getData().getCommentCount());
                    }
                }

                @Override
                public void onError(ApiException exception) {
                    userInfoLoading = false;

                    hideLoadingIfDone();
                    onRequestError(exception.getCode(), exception.getMessage());
                }
            };

            personalService.fetchOtherUserInfo(targetUuid, callback);
        }
    }

    private void loadUserStatus(String targetUuid) {
        if (!statusLoading) {
            statusLoading = true;

            ApiCallback<Result<PersonalUserStatusResp>> callback = new ApiCallback<Result<PersonalUserStatusResp>>() {
                @Override
                public void onSuccess(Result<PersonalUserStatusResp> result) {
                    statusLoading = false;

                    // Null data, or any value other than 1, clears the badge.
                    updateAuthBadge(result.getData());

                    hideLoadingIfDone();
                }

                @Override
                public void onError(ApiException exception) {
                    // Status failures are not reported to the user. They only release the loading
                    // dialog.
                    statusLoading = false;

                    hideLoadingIfDone();
                }
            };

            personalService.fetchPersonalUserStatus(targetUuid, callback);
        }
    }

    private void bindPrivilege(PersonalPrivilegeResp privilege) {
        // The mark scale drives the circular progress, the mark the number text and the level name
        // the label.
        setProgress(privilege.getMarkScale());
        setMark(privilege.getMark());
        setMarkLevel(privilege.getLevelName());
    }

    private void bindUserInfo(OtherUserInfoResp userInfo) {
        if (userInfo != null) {
            GlideUtils.getRequestManager(this)
                    .load(userInfo.getImage())
                    .circleCrop()
                    .placeholder(R.drawable.default_headshot)
                    .into(headerIv);
            targetName = userInfo.getName();

            nameTv.setText(userInfo.getName());
            descriptionTv.setText(userInfo.getDescription());
            // Only the value 1 counts as followed. Any other value shows the follow button.
            followed = userInfo.getIsFollowed() == 1;

            updateFollowButton(followed);
            // Forwarded to the comment fragment's header. The score is dropped if that header has
            // not been built yet.
            setCommentScore(userInfo.getCommentScore());
        }
    }

    private void setTripAndCommentCounts(int tripCount, int commentCount) {
        pagerAdapter.setTripCount(tripCount);
        pagerAdapter.setCommentCount(commentCount);
        // Required because the adapter setters only store the numbers.
        pagerAdapter.notifyDataSetChanged();
    }

    private void toggleFollow(final String targetUuid) {
        // Drops taps while a request is pending or when there is no uuid.
        if (!followRequesting && !TextUtils.isEmpty(targetUuid)) {
            followRequesting = true;
            showDefaultLoading();

            FollowReq followReq = new FollowReq();
            followReq.setUuid(targetUuid);

            ApiCallback<Result<Object>> callback = new ApiCallback<Result<Object>>() {
                @Override
                public void onSuccess(Result<Object> result) {
                    dismissLoading();

                    // State flips only on success. The request chosen below uses the value from
                    // before the flip. For example, followed true sends unfollow, and success sets
                    // followed to false.
                    followed = !followed;
                    updateFollowButton(followed);

                    followRequesting = false;

                    Toggle event = new Toggle(followed);
                    event.setLabel(targetUuid);
                    // Other subscribers learn the new follow state for this uuid through the
                    // event's label.
                    AppApplication.getInstance().getEventBus().post(event);
                }

                @Override
                public void onError(ApiException exception) {
                    onRequestError(exception.getCode(), exception.getMessage());
                    // On failure followed keeps its value, so the button still shows the old
                    // state.
                    followRequesting = false;
                }
            };

            if (followed) {
                followService.unfollow(followReq, callback);
            } else {
                followService.follow(followReq, callback);

                // Only follow taps are recorded, not unfollow taps.
                AnalyticsEvents.recordEvent("follow", "“关注”按钮点击量");

            }
        }
    }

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

    private void setProgress(double progress) {
        // Every call animates from 0 up to the new value.
        progressViewCircle.setStartProgress(0F);
        progressViewCircle.setEndProgress((float) progress);
        progressViewCircle.startProgressAnimation();
    }

    private void setMark(double mark) {
        // The cast truncates toward zero, so 87.9 is shown as "87".
        markTv.setText(String.valueOf((int) mark));
    }

    private void setMarkLevel(String levelName) {
        markLevelTv.setText("信任值" + levelName);
    }

    private void setCommentScore(double commentScore) {
        pagerAdapter.setCommentScore(commentScore);
    }

    private void updateAuthBadge(PersonalUserStatusResp userStatus) {
        if (userStatus != null && userStatus.getIsAuthIndividual() == 1) {
            nameTv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.icon_personal_certification_small, 0);
        } else {
            nameTv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    private void hideLoadingIfDone() {
        // All three profile flags must be false. The blacklist-status request is not counted here.
        if (!userInfoLoading && !statusLoading && !privilegeLoading) {
            dismissLoading();
        }
    }

    private void initLoginState() {
        // A snapshot of the cached user. It is refreshed only here and on Blank events, not after
        // each tap.
        loggedIn = (AppCache.getInstance().getUserInfo() != null);
    }

    private boolean ensureLoggedIn() {
        if (!loggedIn) {
            // Not logged in, redirect to LoginAndRegisterActivity
            startActivity(LoginAndRegisterActivity.class);
        }

        return loggedIn;
    }

    private void initMorePopup() {
        View morePopupContentView = LayoutInflater.from(this).inflate(R.layout.popop_window_other_personal, null);

        blackBtnTv = (TextView) morePopupContentView.findViewById(R.id.blackBtnTv);
        TextView reportTv = (TextView) morePopupContentView.findViewById(R.id.reportTv);

        // The label is chosen from toBlack when the popup is built. A null status is labelled the
        // same as not blacklisted.
        if (toBlack == null || !toBlack) {
            blackBtnTv.setText("加入黑名单");
        } else {
            blackBtnTv.setText("移出黑名单");
        }

        blackBtnTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                morePopup.dismiss();

                // Status unknown: remember action 2 and fetch it. The callback shows the dialog if
                // the user is not blacklisted, or toasts and relabels the button if they are.
                if (toBlack == null) {
                    blackAction = 2;
                    loadBlackStatus(targetUuid);
                } else {
                    // Removing takes effect at once. Adding first asks for confirmation through
                    // the dialog.
                    if (toBlack) {
                        removeFromBlacklist(targetUuid);
                    } else {
                        showBlacklistDialog();
                    }
                }
            }
        });

        reportTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                morePopup.dismiss();
                startActivity(ReportActivity.class);
            }
        });

        morePopup = new PopupWindow(morePopupContentView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Setting a background together with outside-touchable and focusable lets a tap outside
        // the popup or the back key dismiss it.
        morePopup.setBackgroundDrawable(new ColorDrawable());
        morePopup.setOutsideTouchable(true);
        morePopup.setFocusable(true);
    }

    /**
     * Reached only from the confirmation dialog, which starts from the popup, so blackBtnTv is
     * already set when the callback relabels it.
     */
    private void addToBlacklist(String targetUuid) {
        showDefaultLoading();

        BlackUserReq req = new BlackUserReq();
        req.setUuid(targetUuid);

        blackUserService.addToBlacklist(req, new ApiCallback<Result<Object>>() {
            @Override
            public void onSuccess(Result<Object> result) {
                dismissLoading();

                // Updated locally so later taps act on the new state without reloading it.
                toBlack = true;

                blackBtnTv.setText("移出黑名单");

                showToast("成功!");
            }

            @Override
            public void onError(ApiException exception) {
                onRequestError(exception.getCode(), exception.getMessage());
            }
        });
    }

    private void removeFromBlacklist(String targetUuid) {
        showDefaultLoading();

        // Unlike the add call, removal passes the uuid string directly rather than a request
        // object.
        blackUserService.removeFromBlacklist(targetUuid, new ApiCallback<Result<Object>>() {
            @Override
            public void onSuccess(Result<Object> result) {
                dismissLoading();

                toBlack = false;
                blackBtnTv.setText("加入黑名单");

                showToast("成功!");
            }

            @Override
            public void onError(ApiException exception) {
                onRequestError(exception.getCode(), exception.getMessage());
            }
        });
    }

    private void loadBlackStatus(String targetUuid) {
        // A request is already in flight. With a pending action only the loading dialog is shown,
        // and the running callback resumes that action. For example, a chat tap during the startup
        // load sets blackAction to 1, and the startup request's success then opens the chat.
        if (blackStatusLoading) {
            if (blackAction != 0) {
                showDefaultLoading();
            }
            return;
        }

        blackStatusLoading = true;
        blackUserService.getBlackUserStatus(targetUuid, new ApiCallback<Result<BlackUserStatusResp>>() {
            @Override
            public void onSuccess(Result<BlackUserStatusResp> result) {
                dismissLoading();

                blackStatusLoading = false;
                // The cached answer lets later taps skip this request.
                toBlack = result.getData().isToBlack();

                if (toBlack) {
                    // The toast appears only when an action was pending, not after the silent
                    // startup load.
                    if (blackAction != 0) {
                        showToast("你已把该用户加入黑命单");
                    }
                    if (blackBtnTv != null) {
                        blackBtnTv.setText("移出黑名单");
                    }
                } else {
                    // Not blacklisted: resume the pending action. 1 opens the chat and 2 shows the
                    // confirmation dialog.
                    if (blackAction == 1) {
                        openChat();
                    } else if (blackAction == 2) {
                        showBlacklistDialog();
                    }
                }
            }

            @Override
            public void onError(ApiException exception) {
                // toBlack stays null after a failure, so the next chat or blacklist tap tries the
                // load again.
                blackStatusLoading = false;

                onRequestError(exception.getCode(), exception.getMessage());
            }
        });
    }

    ///////////////////////////////////////////////////////////////////////////
    // Events
    ///////////////////////////////////////////////////////////////////////////

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Blank blank) {
        // Re-reads the cached user so the follow and chat taps see a login that finished on
        // another screen.
        initLoginState();
    }


    private void showBlacklistDialog() {
        MaterialDialog dialog = DialogUtils.createTwoButtonDialog(
                this,
                "提示",
                getString(R.string.black_user_hint),
                "加入黑名单",
                "取消",
                new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Only the positive button acts. Cancel just closes the dialog.
                        switch (which) {
                            case POSITIVE:
                                addToBlacklist(targetUuid);
                                break;
                        }
                    }
                });
        dialog.show();
    }

}
