/*
 * Builds the discovery screen as one RecyclerView made of vlayout delegate sections: an optional
 * header plus horizontal row of recommended travellers, then a header and a paged list of travel
 * plans. Nothing loads unless a cached user exists; reload() starts both requests, and
 * onLoadFinished() ends the refresh spinner only after both loading flags are cleared. Travel
 * plans page by a createTime cursor in lastOffsetTime, and a downward scroll near the end asks for
 * the next page. A follow click opens a mission dialog, a Label event whose text matches the
 * pending trip id marks that row followed, and a Blank event re-reads the user and loads again.
 */
package xyz.norrenix.globalbuy.ui.fragment.discovery;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xyz.norrenix.globalbuy.AppApplication;
import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.commom.AnalyticsEvents;
import xyz.norrenix.globalbuy.commom.user.AppCache;
import xyz.norrenix.globalbuy.data.Result;
import xyz.norrenix.globalbuy.data.UserInfo;
import xyz.norrenix.globalbuy.data.entity.MissionEntity;
import xyz.norrenix.globalbuy.data.entity.RecommendEntity;
import xyz.norrenix.globalbuy.data.entity.TravelPlanEntity;
import xyz.norrenix.globalbuy.data.entity.TravellerEntity;
import xyz.norrenix.globalbuy.data.options.Option;
import xyz.norrenix.globalbuy.data.options.Option2;
import xyz.norrenix.globalbuy.http.ApiCallback;
import xyz.norrenix.globalbuy.http.api.MissionApi;
import xyz.norrenix.globalbuy.http.api.RecommendApi;
import xyz.norrenix.globalbuy.http.api.TravelPlanApi2;
import xyz.norrenix.globalbuy.http.exception.ApiException;
import xyz.norrenix.globalbuy.model.Blank;
import xyz.norrenix.globalbuy.model.Label;
import xyz.norrenix.globalbuy.ui.base.BaseDelegateAdapter;
import xyz.norrenix.globalbuy.ui.base.BaseMvpFragment;
import xyz.norrenix.globalbuy.ui.dialog.FollowMissionDialog;
import xyz.norrenix.globalbuy.ui.activity.OtherPersonalActivity;
import xyz.norrenix.globalbuy.ui.activity.login.LoginAndRegisterActivity;
import xyz.norrenix.globalbuy.ui.activity.travel.TravelPlanVideoDetailActivity;
import xyz.norrenix.globalbuy.ui.adapter.DiscoveryRecommendAdapter;
import xyz.norrenix.globalbuy.ui.fragment.home.HomeTitleAdapter;
import xyz.norrenix.globalbuy.ui.fragment.travel.v2.TravelPlanDetailFragment;
import xyz.norrenix.globalbuy.ui.widget.EmptyLayout;

/**
 * Discovery fragment
 */
public class DiscoveryViewPageFrag extends BaseMvpFragment {
    /** For View Type identify */
    private static int HEADER_VIEW_TYPE = 1;
    /**
     * View types keep the sections' view holders apart in the shared recycled pool; all headers
     * share HEADER_VIEW_TYPE.
     */
    private static int RECOMMEND_VIEW_TYPE = 3;
    /**
     * Also used to cap the recycled pool at three travel plan views.
     */
    private static int TRAVEL_VIEW_TYPE = 4;

    /**
     * Marks that no travel plan row is waiting for a follow result.
     */
    private static final int NO_POSITION = -1;
    /**
     * Each travel plan request asks for this many items; a shorter page sets noMore.
     */
    private static final int PAGE_SIZE = 5;

    // Controls
    @BindView(R.id.swipe_target)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeToLoadLayout swipeRefreshLayout;
    @BindView(R.id.toLoadTv)
    TextView toLoadTv;
    @BindView(R.id.noLoginRl)
    RelativeLayout noLoginRl;
    @BindView(R.id.emptyLayout)
    EmptyLayout emptyLayout;

    // Data
    private DelegateAdapter delegateAdapter;
    /**
     * Built on the first follow click once missions have loaded, then reused for later clicks with
     * only the trip id changed.
     */
    private FollowMissionDialog missionDialog;
    /* RECOMMEND */
    private HomeTitleAdapter recommendHeader;
    private BaseDelegateAdapter<Object> recommendAdapter;
    /**
     * Replaced on each non-empty recommend result and handed to the nested horizontal list when
     * the row is bound.
     */
    private List<RecommendEntity> recommends;
    /**
     * Set after new recommend data so the next bind fills the nested list even mid-scroll; that
     * bind clears it.
     */
    private boolean recommendNeedsBind = false;

    /* TRAVEL PLAN */
    private HomeTitleAdapter latestHeader;
    private TravelPlanAdapter travelAdapter;

    // API
    private RecommendApi recommendPresenter;
    private MissionApi missionPresenter;
    private TravelPlanApi2 travelPresenter;

    // Current user login info
    private String userId;
    /**
     * Set only by loadUserInfo from the cached user; it gates loadData and the follow button.
     */
    private boolean loggedIn;

    // RecyclerView touch slop, for load more
    private int touchSlop;
    // load more
    private long lastOffsetTime;
    // to see whether reach end
    private boolean noMore;

    // All data delegates
    final List<DelegateAdapter.Adapter> delegates = new LinkedList<>();
    // Sections keyed by their position in the delegate list
    private SparseArray<DelegateAdapter.Adapter> sections = new SparseArray<>();

    // Func: Avoid loading Adapter view during RecyclerView scrolling
    private boolean scrollIdle = true;

    // Controllers
    private boolean loadingRecommends = false;
    /**
     * Guards travel plan requests so only one runs at a time; onLoadFinished reads it together
     * with loadingRecommends.
     */
    private boolean loadingTravelPlans = false;
    /**
     * Trip id of the last clicked travel plan, matched against Label events and passed to the
     * follow dialog.
     */
    private String pendingTripId;
    // to find which item clicked when travel plan
    private int clickedPosition = NO_POSITION;

    /**
     * Arguments are an empty Bundle; the fragment reads none.
     */
    public static DiscoveryViewPageFrag newInstance() {
        DiscoveryViewPageFrag fragment = new DiscoveryViewPageFrag();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_page_frag_discovery;
    }

    @Override
    protected void initData() {
        // Presenters and user state are set here before initView and loadData use them.
        recommendPresenter = new RecommendApi();
        missionPresenter = new MissionApi();
        travelPresenter = new TravelPlanApi2();

        // Minimum dy a scroll must exceed before load-more is considered.
        touchSlop = ViewConfiguration.get(getActivity()).getScaledTouchSlop();

        // Load User Info
        loadUserInfo();
        // Registers for the Label and Blank events; onDestroyView unregisters.
        AppApplication.getInstance().getEventBus().register(this);
    }

    @Override
    protected void initView(View view) {
        // initRecyclerView must come first, because initSections passes the RecyclerView to the
        // travel adapter and calls delegateAdapter.setAdapters.
        initRecyclerView();
        initRefreshLayout();
        initSections();
    }

    @Override
    protected void loadData() {
        // Without a user only the login prompt shows and no request is made.
        if (!loggedIn) {
            noLoginRl.setVisibility(View.VISIBLE);
        } else {
            // The loading view stays until the first request finishes and onLoadFinished hides it.
            emptyLayout.setShowType(EmptyLayout.TYPE_LOADING);
            noLoginRl.setVisibility(View.GONE);

            reload();
        }
    }

    @OnClick(R.id.toLoadTv)
    public void onViewClicked() {
        startActivity(LoginAndRegisterActivity.class);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppApplication.getInstance().getEventBus().unregister(this);
    }

    private void loadUserInfo() {
        UserInfo userInfo = AppCache.getInstance().getUserInfo();
        // A missing cached user leaves userId null and loggedIn false.
        userId = userInfo != null ? userInfo.getId() : null;
        loggedIn = userInfo != null;
    }

    /**
     * load data and reset load-more condition
     */
    private void reload() {
        // Recommends always load from page 0, so a refresh replaces them rather than appending.
        loadRecommends();
        // travel plan load more condition
        lastOffsetTime = 0;
        // Clearing noMore and the cursor makes the next travel response replace the list instead
        // of appending.
        noMore = false;
        // If a page is already loading this call is dropped by the guard; that request's callback
        // then sees the cursor changed and asks for the first page itself.
        loadTravelPlans();
    }

    /**
     * refresh
     */
    private void initRefreshLayout() {
        // Pull-to-refresh runs the same reload as the first load.
        swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });
    }

    /**
     * VLayout layout manager with load-more
     */
    private void initRecyclerView() {
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        // Keeps at most three spare travel plan views; other view types use the pool's default.
        viewPool.setMaxRecycledViews(TRAVEL_VIEW_TYPE, 3);
        recyclerView.setRecycledViewPool(viewPool);

        // DelegateAdapter merges the section adapters in list order into the one list the
        // RecyclerView shows.
        delegateAdapter = new DelegateAdapter(layoutManager);
        recyclerView.setAdapter(delegateAdapter);

        // Load-More
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // True only when the list stops; the recommend row skips filling its nested list
                // while this is false.
                scrollIdle = newState == RecyclerView.SCROLL_STATE_IDLE;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Load-more needs a downward scroll past touch slop, more pages expected, no
                // travel request running and a nonzero cursor, which only exists after a non-empty
                // page has arrived.
                if (travelAdapter != null && dy > 0 && dy > touchSlop
                        && !noMore && !loadingTravelPlans && lastOffsetTime != 0) {

                    // load more entrance
                    loadMoreIfNeeded();
                }
            }
        });
    }

    private void initSections() {
        // This header's click listener does nothing and its more link is hidden.
        latestHeader = createHeader("最新计划", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        latestHeader.setMoreVisible(false);
        travelAdapter = createTravelPlanSection();
        travelAdapter.setLayoutResId(R.layout.layout_list_empty_page);
        travelAdapter.setRecyclerView(recyclerView);

        // Keys 2 and 3 leave keys 0 and 1 free, so the recommend section added later sorts above
        // the travel plans.
        addSection(2, latestHeader);
        addSection(3, travelAdapter);

        // Sections reach the screen only through setAdapters; later addSection calls must call it
        // again.
        delegateAdapter.setAdapters(delegates);
    }

    /**
     * 判断是否需要加载更多的旅行计划
     */
    private void loadMoreIfNeeded() {
        VirtualLayoutManager layoutManager = ((VirtualLayoutManager) recyclerView.getLayoutManager());
        // Positions count across all sections, since the delegate adapter's item count covers
        // every section.
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        int totalItemCount = recyclerView.getAdapter().getItemCount();

        // Loads when one of the last two items shows, e.g. 12 items with item 10 visible loads,
        // item 9 does not; a position of 0 or less never loads.
        if (lastVisibleItemPosition > 0 && (lastVisibleItemPosition >= totalItemCount - 2)) {
            loadTravelPlans();
        }
    }

    private HomeTitleAdapter createHeader(String title, View.OnClickListener listener) {
        return new HomeTitleAdapter(getActivity(), HEADER_VIEW_TYPE, title, listener);
    }

    /**
     * 达人推荐
     */
    private BaseDelegateAdapter<Object> createRecommendSection() {
        // first section
        LinearLayoutHelper layoutHelper = new LinearLayoutHelper();
        // The row layout holds a nested RecyclerView that bindItem fills with the recommends list.
        return new BaseDelegateAdapter<Object>(getActivity(), layoutHelper,
                R.layout.recyclerview_item_discovery_recommend,
                RECOMMEND_VIEW_TYPE, new Object()) {

            /**
             * Recommend travellers Item click
             */
            BaseQuickAdapter.OnItemClickListener travellerClickListener = new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Position indexes the nested adapter's data, which is the recommends list; a
                    // row without a traveller does nothing.
                    TravellerEntity traveller = ((RecommendEntity) adapter.getData().get(position)).getTraveller();
                    if (traveller != null) {
                        Bundle bundle = new Bundle();
                        // The traveller's user uuid goes under "UUID" for the profile screen.
                        bundle.putString("UUID", traveller.getUserUuid());
                        startActivity(OtherPersonalActivity.class, bundle);
                    }
                }
            };

            @Override
            public void bindItem(@NonNull BaseDelegateAdapter.DelegateViewHolder holder, int position) {
                super.bindItem(holder, position);
                // While the list scrolls the row is bound without its nested list, unless
                // recommendNeedsBind forces one pass.
                if (scrollIdle || recommendNeedsBind) {
                    // Cleared before binding so only one forced bind happens while scrolling.
                    recommendNeedsBind = false;
                    RecyclerView rv = (RecyclerView) holder.getRootView().findViewById(R.id.recyclerView);
                    // A new adapter and horizontal layout manager are made on every bind that
                    // passes the check.
                    DiscoveryRecommendAdapter recommendAdapter = new DiscoveryRecommendAdapter(getActivity());

                    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    rv.setLayoutManager(layoutManager);
                    rv.setAdapter(recommendAdapter);
                    // Binds the current recommends, which may have been replaced since the last
                    // bind.
                    recommendAdapter.setNewData(recommends);
                    recommendAdapter.setOnItemClickListener(travellerClickListener);
                }
            }
        };
    }

    /**
     * Latest/Expired travel plans
     */
    private TravelPlanAdapter createTravelPlanSection() {
        // Items open a detail screen; the follow button opens the mission dialog.
        TravelPlanAdapter adapter = new TravelPlanAdapter(getActivity(), TRAVEL_VIEW_TYPE);

        /**=========================== Item Click =================================*/
        adapter.setItemClickListener(new BaseDelegateAdapter.OnPositionClickListener<TravelPlanEntity>() {
            @Override
            public void onClick(int pos, TravelPlanEntity tp) {
                Bundle bundle = new Bundle();
                // Recorded on plain clicks too, so a matching Label event later marks this row
                // followed.
                clickedPosition = pos;
                pendingTripId = tp.getTripId();
                // Click and Jump
                if (tp.getType() == 2) {
                    // Type 2 plans open the video detail activity; any other type opens the detail
                    // fragment; both get the trip id under "TRIP_ID".
                    bundle.putString("TRIP_ID", tp.getTripId());
                    startActivity(TravelPlanVideoDetailActivity.class, bundle);
                } else {
                    bundle.putString("TRIP_ID", tp.getTripId());
                    startFragment(TravelPlanDetailFragment.class, bundle);
                }
            }
        });
        /**=========================== BTN Click =================================*/
        adapter.setItemViewClickListener(new BaseDelegateAdapter.OnItemViewClickListener<TravelPlanEntity>() {
            @Override
            public void onClick(View view, int pos, TravelPlanEntity tp) {
                switch (view.getId()) {
                    case R.id.followTv:
                        // Returns false and opens the login screen when no user is cached.
                        if (ensureLoggedIn()) {
                            // 最新计划-跟随-点击量
                            AnalyticsEvents.recordEvent("goAfterInNewPlan", "最新计划“跟随”按钮点击量");
                            // Position and trip id are stored before the dialog opens so a later
                            // Label event can find the row.
                            clickedPosition = pos;
                            pendingTripId = tp.getTripId();
                            // The first click fetches missions and builds the dialog in
                            // loadMissions.
                            if (missionDialog == null) {
                                loadMissions();
                            } else {
                                missionDialog.setTripId(pendingTripId);
                                missionDialog.show();
                            }
                        }
                        break;
                }
            }
        });

        return adapter;
    }

    /**
     * Add delegate (DelegateViewAdapter) to manage recyclerView
     */
    private void addSection(int index, BaseDelegateAdapter delegate) {
        // SparseArray keeps keys sorted, so rebuilding walks sections in ascending key order; a
        // key already present is replaced.
        sections.put(index, delegate);

        // add to delegates
        delegates.clear();
        // Each key is appended in turn because insertSection clamps it to the current size, e.g.
        // keys 0,1,2,3 give header, recommend row, header, travel plans.
        for (int i = 0; i < sections.size(); i++) {
            int key = sections.keyAt(i);
            insertSection(key, (BaseDelegateAdapter) sections.get(key));
        }
    }

    /**
     * insert section by index
     */
    private void insertSection(int index, BaseDelegateAdapter delegate) {
        int count = delegates.size();
        // Clamps the index into 0..count; count itself means append.
        if (index <= 0) index = 0;
        if (index >= count) index = count;

        if (index == count) {
            delegates.add(delegate);
        } else {
            delegates.add(index, delegate);
        }
    }

    /**
     * recommends
     */
    private void loadRecommends() {
        // A refresh that arrives while recommends load is dropped for this section.
        if (!loadingRecommends) {
            loadingRecommends = true;
            Option2 option = new Option2();
            // Asks for the first page of up to 10 recommends.
            option.setLimit(10);
            option.setPage(0);
            recommendPresenter.fetchRecommendedMissions(option,
                    new ApiCallback<Result<List<RecommendEntity>>>() {
                        @Override
                        public void onSuccess(Result<List<RecommendEntity>> response) {
                            List<RecommendEntity> data = response.getData();
                            if (data != null && !data.isEmpty()) {
                                // The first non-empty result builds the header and row at keys 0
                                // and 1, placing them above the travel plans, and re-sets the
                                // adapters.
                                if (recommendAdapter == null) {
                                    recommendHeader = createHeader("推荐达人", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            startFragment(RecommendsFragment.class);
                                        }
                                    });
                                    recommendHeader.setMoreText("查看更多");
                                    recommendHeader.setBackgroundColor(R.color.commonBg);
                                    recommendAdapter = createRecommendSection();

                                    addSection(0, recommendHeader);
                                    addSection(1, recommendAdapter);
                                    delegateAdapter.setAdapters(delegates);
                                    travelAdapter.resetMeasured();
                                }
                                // Data is stored before notifying so the forced bind uses it.
                                recommends = data;
                                // update adapter view
                                recommendNeedsBind = true;
                                recommendAdapter.notifyDataSetChanged();
                            } else {
                                // remove
                                if (recommendAdapter != null) {
                                    // A null or empty result takes the header and row off screen
                                    // and nulls them so the next non-empty result rebuilds them.
                                    List<DelegateAdapter.Adapter> toRemove = new ArrayList<>();
                                    toRemove.add(recommendAdapter);
                                    toRemove.add(recommendHeader);
                                    delegateAdapter.removeAdapters(toRemove);
                                    recommendAdapter = null;
                                    recommendHeader = null;
                                }
                            }

                            // The flag must clear before onLoadFinished, which checks both flags.
                            loadingRecommends = false;
                            onLoadFinished();
                        }

                        @Override
                        public void onError(ApiException exception) {
                            // On failure the recommend section keeps whatever it showed.
                            loadingRecommends = false;
                            onLoadFinished();
                        }
                    });
        }
    }

    /**
     * latest travel plan (expired)
     */
    private void loadTravelPlans() {
        if (!loadingTravelPlans) {
            loadingTravelPlans = true;
            // Captures the cursor this request was sent with, to spot a reset by reload while the
            // request is running.
            final long requestedOffset = lastOffsetTime;
            Option option = new Option();
            option.setOffsetTime(lastOffsetTime);
            option.setLimit(PAGE_SIZE); // same limit with refresh, if < pageSize means no more
            travelPresenter.fetchFollowedTravelPlans(option,
                    new ApiCallback<Result<List<TravelPlanEntity>>>() {
                        @Override
                        public void onSuccess(Result<List<TravelPlanEntity>> result) {
                            // E.g. a page sent at cursor T returns after a refresh set the cursor
                            // to 0, so it is dropped and the first page is requested.
                            if (requestedOffset != lastOffsetTime) {
                                // The cursor was reset while this page was loading; ask for the
                                // first page instead.
                                loadingTravelPlans = false;
                                loadTravelPlans();
                                return;
                            }
                            List<TravelPlanEntity> data = result.getData();
                            if (data != null && !data.isEmpty()) {
                                // Cursor 0 means a first page, which replaces the list; any other
                                // cursor appends.
                                if (lastOffsetTime == 0) {
                                    travelAdapter.setData(data);
                                } else {
                                    travelAdapter.addData(data);
                                }
                                // The next page starts from the last item's createTime.
                                TravelPlanEntity lastTp = data.get(data.size() - 1);
                                lastOffsetTime = lastTp.getCreateTime();
                                // Limit set to 5, < 5 means no more
                                if (data.size() < PAGE_SIZE) {
                                    // set no more flag
                                    noMore = true;
                                }
                            } else if (lastOffsetTime == 0) {
                                // An empty first page clears the list; an empty later page changes
                                // nothing.
                                travelAdapter.setData(new ArrayList<TravelPlanEntity>());
                            }

                            // update view
                            travelAdapter.notifyDataSetChanged();

                            // Cleared before onLoadFinished so the combined check can pass.
                            loadingTravelPlans = false;
                            onLoadFinished();
                        }

                        @Override
                        public void onError(ApiException exception) {
                            loadingTravelPlans = false;
                            // A stale failure retries with the current cursor and reports no
                            // error.
                            if (requestedOffset != lastOffsetTime) {
                                loadTravelPlans();
                                return;
                            }
                            onLoadFinished();
                            // Only failures for the current cursor reach the error handler.
                            onRequestError(exception.getCode(), exception.getMessage());
                        }
                    });
        }
    }

    private void onLoadFinished() {
        // The empty layout hides after either request ends; the loading dialog and the refresh
        // spinner wait for both.
        emptyLayout.hide();
        if (!loadingRecommends && !loadingTravelPlans) {
            dismissLoading();
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * load recommended missions from server
     */
    private void loadMissions() {
        // Shown while missions load; the success path dismisses it.
        showDefaultLoading();
        Option option = new Option();
        // Cursor 0 asks for the first page of missions.
        option.setOffsetTime(0);
        missionPresenter.getConsumerWaitingMissions(option,
                new ApiCallback<Result<List<MissionEntity>>>() {
                    @Override
                    public void onSuccess(Result<List<MissionEntity>> result) {
                        dismissLoading();
                        List<MissionEntity> missions = result.getData();
                        // Builds the dialog for the pending trip id, which must be set before this
                        // request.
                        showMissionDialog(missions);
                        missionDialog.show();
                    }

                    @Override
                    public void onError(ApiException exception) {
                        onRequestError(exception.getCode(), exception.getMessage());
                    }
                });
    }

    /**
     * create the follow dialog with mission list
     */
    private void showMissionDialog(List<MissionEntity> missions) {
        // The dialog gets the mission list and the trip id stored by the follow click.
        missionDialog = new FollowMissionDialog(getActivity(), missions, pendingTripId,
                null);
    }

    /**
     * Event handler: mark the clicked travel plan as followed
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Label label) {
        // Ignores the event unless a row is pending and the label text equals its trip id.
        if (clickedPosition == NO_POSITION || pendingTripId == null ||
                !pendingTripId.equals(label.getText()) || travelAdapter == null) {
            return;
        }

        // clickedPosition comes from the adapter's click callback and indexes its item list.
        TravelPlanEntity item = travelAdapter.getItems().get(clickedPosition);
        item.setFollowed(true);
        travelAdapter.notifyDataSetChanged();

        // reset so the event is handled only once
        pendingTripId = null;
        // Clearing both fields means a repeated event with the same id does nothing.
        clickedPosition = NO_POSITION;
    }

    /**
     * Event handler: reload user info and data
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Blank blank) {
        // The user is re-read first so loadData either shows the login prompt or reloads.
        loadUserInfo();
        loadData();
    }

    /**
     * Check whether user login or not
     */
    private boolean ensureLoggedIn() {
        // Used as a gate: callers act only on true, and false has already opened the login screen.
        if (!loggedIn) {
            startActivity(LoginAndRegisterActivity.class);
        }
        return loggedIn;
    }
}
