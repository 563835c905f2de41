/*
 * Builds the home screen as a vertical stack of sections: a "hot countries" title with a
 * horizontal strip, then a "nearby" title with a paged mission list, all served by one
 * DelegateAdapter on a VirtualLayoutManager. initData creates the API clients, reads the cached
 * user and registers for events. initView sets up the list and pull-to-refresh. loadData then
 * fetches hot countries and asks for location and storage permissions; once a location result
 * arrives, the first page of nearby missions is requested. Sections are created on the first
 * non-empty response and ordered by integer keys. The event handlers update the mission the user
 * last opened.
 */
package xyz.norrenix.globalbuy.ui.fragment.home;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewConfiguration;

import butterknife.BindView;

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

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

import xyz.norrenix.globalbuy.AppApplication;
import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.commom.DialogUtils;
import xyz.norrenix.globalbuy.commom.LocationHelper;
import xyz.norrenix.globalbuy.commom.user.AppCache;
import xyz.norrenix.globalbuy.data.Result;
import xyz.norrenix.globalbuy.data.UserInfo;
import xyz.norrenix.globalbuy.data.entity.ConsumerEntity;
import xyz.norrenix.globalbuy.data.entity.HotCountryEntity;
import xyz.norrenix.globalbuy.data.entity.MissionEntity;
import xyz.norrenix.globalbuy.data.options.Option;
import xyz.norrenix.globalbuy.data.request.LocationInfoReq;
import xyz.norrenix.globalbuy.data.request.NearbyTaskReq;
import xyz.norrenix.globalbuy.data.request.UpdateTaskReq;
import xyz.norrenix.globalbuy.http.ApiCallback;
import xyz.norrenix.globalbuy.http.api.GeneralApi;
import xyz.norrenix.globalbuy.http.api.MissionApi;
import xyz.norrenix.globalbuy.http.api.UserHttpClient;
import xyz.norrenix.globalbuy.http.exception.ApiException;
import xyz.norrenix.globalbuy.model.LoginEvent;
import xyz.norrenix.globalbuy.model.MissionStatusEvent;
import xyz.norrenix.globalbuy.model.RefreshEvent;
import xyz.norrenix.globalbuy.model.TaskUpdate;
import xyz.norrenix.globalbuy.ui.activity.task.ConsumerTaskDetailActivity;
import xyz.norrenix.globalbuy.ui.activity.task.TravelerTaskDetailActivity;
import xyz.norrenix.globalbuy.ui.adapter.HomeHotCountryAdapter;
import xyz.norrenix.globalbuy.ui.base.BaseDelegateAdapter;
import xyz.norrenix.globalbuy.ui.base.BaseMvpFragment;
import xyz.norrenix.globalbuy.ui.fragment.task.HotCountryListFragment;
import xyz.norrenix.globalbuy.ui.fragment.task.NearbyTaskFragment;
import xyz.norrenix.globalbuy.ui.fragment.task.TaskListFragment;

/**
 * 首页
 */
@RuntimePermissions
public class HomeViewPageFrag extends BaseMvpFragment {

    @BindView(R.id.swipe_target)
    RecyclerView                          recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeToLoadLayout                     swipeRefreshLayout;
    /**
     * View type ids handed to the section adapters; TYPE_MISSION also keys the size cap of the
     * shared recycled-view pool.
     */
    private static   int                  TYPE_HEADER    = 1;
    private static   int                  TYPE_TITLE     = 2;
    private static   int                  TYPE_SPACER    = 3;
    private static   int                  TYPE_BANNER    = 4;
    private static   int                  TYPE_HOT_COUNTRY = 5;  // 热门国家
    private static   int                   TYPE_MISSION                =6;  // 任务列表
    /**
     * Section adapters keyed by display order; addSection rebuilds the adapters list from this in
     * ascending key order.
     */
    private SparseArray<DelegateAdapter.Adapter> sparseArray                 = new SparseArray<DelegateAdapter.Adapter>();
    /**
     * Stays null until the first non-empty nearby page arrives, and is reset to null when a
     * refresh returns nothing; the scroll listener skips paging while it is null.
     */
    private   BaseDelegateAdapter<MissionEntity> nearbyAdapter;
    /**
     * Built from the first available location only once, then reused for every page with only
     * limit and page changed, so later location fixes do not alter the query; it is also passed to
     * NearbyTaskFragment.
     */
    private  NearbyTaskReq                    nearbyTaskReq;
    private BaseDelegateAdapter nearbyTitle;
    /**
     * Latest fix reported by LocationHelper; null when permission was denied or the helper
     * reported no location.
     */
    private  LocationInfoReq                    lastLocation;
    private  LocationHelper                     locationHelper;
    /**
     * Minimum downward dy in a single scroll callback that counts as a deliberate scroll for
     * paging.
     */
    private  int                                touchSlop;
    private  DelegateAdapter delegateAdapter;
    /**
     * Zero-based index of the next nearby page to request; increased after each non-empty response
     * and reset to 0 on pull-to-refresh.
     */
    private  int                               page;
    /**
     * Set once a page comes back empty or shorter than PAGE_SIZE, which stops scroll-triggered
     * paging until the next refresh.
     */
    private boolean                       noMoreData  = false;
    /**
     * The mission last opened from the nearby list, held as the owner's or the other user's copy;
     * opening one clears the other, so the event handlers patch only the mission actually shown.
     */
    private  MissionEntity                      consumerMission;
    private  MissionEntity                      travelerMission;
    private  boolean                            loggedIn;
    private  String                             currentUserId;
    private static final int PAGE_SIZE =5;



    ///////////////// HOT COUNTRY //////////////////////////
    private List<HotCountryEntity> hotCountries = new ArrayList<>();
    /**
     * Single-row section whose row hosts a horizontal RecyclerView listing hotCountries.
     */
    private BaseDelegateAdapter<Object> hotCountryAdapter;
    /**
     * Used both as the requested limit and as a client-side cap on how many returned entries are
     * kept.
     */
    private static int hotCountryLimit =6 ;
    /**
     * Forces the next bind of the hot-country row to rebuild its inner list even while the outer
     * list is scrolling.
     */
    private boolean hotCountryNeedsBind = false;

    /**
     * Ordered section list handed to delegateAdapter.setAdapters; addSection clears and refills
     * it.
     */
    final List<DelegateAdapter.Adapter> adapters = new LinkedList<>();

    private GeneralApi generalApi;
    private MissionApi missionApi;
    private UserHttpClient userApi;

    /**
     * Per-request flags; updateRefreshState stops the spinner only when all of them are false, and
     * the hot-country and mission flags also block duplicate requests.
     */
    private boolean loadingUserInfo = false;
    private boolean loadingOther = false;
    private boolean loadingHotCountries = false;
    private boolean loadingMissions = false;

    /**
     * Tracks whether the outer list is idle; the hot-country row rebuilds its inner list only when
     * this is true or a rebuild is forced.
     */
    private boolean            scrollIdle = true;

    /**
     * Set by RefreshEvent; onResume clears it.
     */
    private boolean needsRefresh = false;

    public static HomeViewPageFrag newInstance() {
        HomeViewPageFrag fragment = new HomeViewPageFrag();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_page_frag_home3;
    }

    /**
     * Order matters: API clients must exist before loadData issues requests, and loadUserInfo must
     * run so loggedIn is set before loadData uses it. The event-bus registration here is undone in
     * onDestroyView.
     */
    @Override
    protected void initData() {
        generalApi = new GeneralApi();
        missionApi = new MissionApi();
        userApi = new UserHttpClient();
        touchSlop = ViewConfiguration.get(getActivity()).getScaledTouchSlop();
        loadUserInfo();

        AppApplication.getInstance().getEventBus().register(this);
    }

    /**
     * Starts with an empty section list; sections are added later as responses arrive.
     */
    @Override
    protected void initView(View view) {

        initRecycler();
        delegateAdapter.setAdapters(adapters);

        initRefresh();
    }

    /**
     * The permission request is posted to the list's message queue so it runs after the current
     * setup instead of during it.
     */
    @Override
    protected void loadData() {
        loadHotCountries();
        refreshWithLocation(loggedIn);
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                HomePermissionHelper.checkAndRequestPermissions(HomeViewPageFrag.this);
            }
        });

    }


    @Override
    public void onResume() {
        super.onResume();
        if (needsRefresh) {

            needsRefresh = false;
        }
    }

    /**
     * Undoes the setup done in initData: pending calls are disposed, the event bus
     * registration is removed, and location updates are stopped.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (generalApi != null) {
            generalApi.disposeAll();
        }
        if (missionApi != null) {
            missionApi.disposeAll();
        }
        AppApplication.getInstance().getEventBus().unregister(this);
        if (locationHelper != null) {
            locationHelper.stopLocation();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        HomePermissionHelper.onPermissionResult(this, requestCode, grantResults);
    }

    @NeedsPermission({Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE})
    public void onPermissionsGranted() {
        if (locationHelper == null && getActivity() != null) {
            locationHelper = new LocationHelper(getActivity());
            locationHelper.setCallback(new LocationHelper.LocationCallback() {
                @Override
                public void onLocationResult(LocationInfoReq infoReq) {
                    lastLocation = infoReq;
                    loadNearbyMissions();
                    if (infoReq != null) {
                        AppCache.getInstance().saveLastLocation(infoReq);
                        if (loggedIn) {
                            uploadLocation(infoReq);
                        }
                    } else {
                        showLocationRationale();
                    }
                }
            });
        }
        locationHelper.startLocation();
    }

    @OnPermissionDenied({Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE})
    public void onPermissionsDenied() {
        showLocationRationale();
        lastLocation =null;
        loadNearbyMissions();
    }

    private void showLocationRationale() {
        DialogUtils.createSingleButtonDialog(getActivity(),"提示","打开定位，我们给为你提供更好的服务哦!").show();
    }

    /**
     * loggedIn reflects whether the cache holds a user; currentUserId is only assigned when one
     * exists.
     */
    private void loadUserInfo() {
        UserInfo userInfo = AppCache.getInstance().getUserInfo();
        if (userInfo != null) {
            currentUserId = userInfo.getId();
            loggedIn = true;
        } else {
            loggedIn = false;
        }
    }

    /**
     * Uploads the last known fix only for a logged-in user who already has one; used at load time
     * and again after a login event.
     */
    private void refreshWithLocation(boolean loggedIn) {
        if (loggedIn) {
            if (lastLocation != null) {
                uploadLocation(lastLocation);
            }
        }
    }

    /**
     * page and noMoreData are reset before the call so the response replaces the nearby list
     * rather than appending to it. If a mission request is already in flight, loadNearbyMissions
     * does nothing and the spinner is cleared when that request finishes.
     */
    private void initRefresh(){
        swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadHotCountries();
                page = 0;
                noMoreData = false;
                loadNearbyMissions();
            }
        });
    }

    /**
     * The pool keeps at most 3 spare mission views; the scroll listener tracks idle state for the
     * hot-country row and drives paging.
     */
    private void initRecycler() {
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);


        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        viewPool.setMaxRecycledViews(TYPE_MISSION, 3);
        recyclerView.setRecycledViewPool(viewPool);
        delegateAdapter = new DelegateAdapter(layoutManager);
        recyclerView.setAdapter(delegateAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                scrollIdle = RecyclerView.SCROLL_STATE_IDLE == newState;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (nearbyAdapter == null) return;
                int scrolledY = dy;
                // Paging requires a downward move of at least touchSlop in one callback: with a
                // slop of 8 px, dy 5 is ignored and dy 12 counts. It also requires a first page to
                // have loaded (page != 0), no request in flight, and more data left.
                if (scrolledY > 0 && scrolledY >= touchSlop) {
                    // 下滑过程中
                    if (!noMoreData && ! loadingMissions && page != 0) {
                        loadMoreIfNeeded();
                    }
                }
            }
        });
    }

    /**
     * Loading starts once the last visible position reaches one of the final two items. With 12
     * items in total, position 10 or 11 triggers the next page.
     */
    private void loadMoreIfNeeded() {
        VirtualLayoutManager layoutManager = (VirtualLayoutManager) recyclerView.getLayoutManager();
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        int totalItemCount = recyclerView.getAdapter().getItemCount();
        // Also covers an empty list or a missing layout position (-1).
        if (lastVisibleItem <= 0) return;
        if (lastVisibleItem >= totalItemCount - 2) { // 最后两个
            loadNearbyMissions();
        }
    }

    private BaseDelegateAdapter createTitleAdapter(String title, View.OnClickListener listener) {
        return new HomeTitleAdapter(getActivity(), TYPE_TITLE, title, listener);
    }

    /**
     * The section has a single placeholder row; binding it builds a new HomeHotCountryAdapter over
     * hotCountries inside the row's horizontal RecyclerView. Tapping a country opens
     * TaskListFragment with the country as both title and filter and an empty city.
     */
    private BaseDelegateAdapter<Object> createHotCountryAdapter() {
        LinearLayoutHelper layoutHelper = new LinearLayoutHelper();
        BaseDelegateAdapter<Object> adapter = new BaseDelegateAdapter<Object>(getActivity(), layoutHelper, R.layout.recyclerview_item_home_hot_country, TYPE_HOT_COUNTRY, new Object()) {
            BaseQuickAdapter.OnItemClickListener clickListener = new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                    if(hotCountries != null && hotCountries.get(position) != null) {

                        HotCountryEntity entity = hotCountries.get(position);

                        Bundle bundle  = new Bundle();
                        bundle.putString("TITLE_NAME",entity.getCountry());
                        bundle.putString("COUNTRY_NAME",entity.getCountry());
                        bundle.putString("CITY_NAME","");
                        startFragment(TaskListFragment.class,bundle); // 跳转任务列表
                    }

                }
            };

            @Override
            public void bindItem(DelegateViewHolder holder, int position) {
                // The flag is cleared on use, so a later bind during a scroll keeps the existing
                // inner list instead of rebuilding it.
                if (scrollIdle || hotCountryNeedsBind) {
                    hotCountryNeedsBind = false;
                    View rootView = holder.getRootView();
                    RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.hotTaskRecyclerView);
                    HomeHotCountryAdapter adapter = new HomeHotCountryAdapter(HomeViewPageFrag.this.getActivity());
                    LinearLayoutManager layoutManager = new LinearLayoutManager(HomeViewPageFrag.this.getActivity());
                    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    recyclerView.setLayoutManager(layoutManager);
                    recyclerView.setAdapter(adapter);
                    adapter.setNewData(hotCountries);
                    adapter.setOnItemClickListener(clickListener);
                }
            }
        };
        return adapter;
    }

    /**
     * A tap compares the current user id with the mission consumer's user uuid: on a match the
     * owner detail screen opens, otherwise the traveler screen, with the order's total product
     * price added when an order exists. The tapped mission is kept so later events can update it.
     */
    private BaseDelegateAdapter<MissionEntity> createNearbyAdapter() {
        NearbyMissionAdapter adapter = new NearbyMissionAdapter(getActivity(), TYPE_MISSION);
        adapter.setItemClickListener(new BaseDelegateAdapter.OnPositionClickListener<MissionEntity>() {
            @Override
            public void onClick(int position, MissionEntity data) {
                Bundle bundle = new Bundle();
                ConsumerEntity consumer = data.getConsumer();
                boolean isMyTask = !TextUtils.isEmpty(currentUserId)
                        && consumer != null
                        && currentUserId.equals(consumer.getUserUuid());
                if(isMyTask) {
                    consumerMission = data;
                    travelerMission = null;
                    bundle.putString("MISSION_ID", data.getMissionId());
                    startActivity(ConsumerTaskDetailActivity.class, bundle);
                } else {
                    travelerMission = data;
                    consumerMission = null;
                    bundle.putString("MISSION_ID", data.getMissionId());
                    if(data.getOrder()  != null) {
                        bundle.putDouble("COMPETE_PRICE", data.getOrder().getTotalProductPrice());
                    }
                    startActivity(TravelerTaskDetailActivity.class, bundle);
                }
            }
        });
        return adapter;
    }

    /////////////////////////////  HOT COUNTRY ///////////////////////////////////////

    private void loadHotCountries() {
        if(!loadingHotCountries) {

            Option option = new Option();
            option.setLimit(hotCountryLimit);
            option.setOffsetTime(0L);
            loadingHotCountries = true;
            generalApi.fetchHotCountries(option, new ApiCallback<Result<List<HotCountryEntity>>>() {
                @Override
                public void onSuccess(Result<List<HotCountryEntity>> listResult) {
                    loadingHotCountries = false;
                    updateRefreshState();
                    if(listResult.getData() != null && !listResult.getData().isEmpty()){
                        int countSize = Math.min(listResult.getData().size(),hotCountryLimit);
                        hotCountries.clear();
                        for(int i=0;i<countSize;i++){
                            hotCountries.add(listResult.getData().get(i));
                        }
                        if(hotCountryAdapter == null) {
                            BaseDelegateAdapter titleSection = createTitleAdapter("热门求购", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    startFragment(HotCountryListFragment.class);

                                }
                            });
                            ((HomeTitleAdapter)titleSection).setBackgroundColor(R.color.commonBg);
                            // The section is only registered here; delegateAdapter sees it after
                            // setAdapters below.
                            addSection(5,titleSection);

                            hotCountryAdapter = createHotCountryAdapter();
                            addSection(6, hotCountryAdapter);
                            delegateAdapter.setAdapters(adapters);
                        }
                        // Forces the row to rebuild with the new list even if the outer list is
                        // mid-scroll.
                        hotCountryNeedsBind = true;
                        hotCountryAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onError(ApiException e) {
                    loadingHotCountries = false;
                    updateRefreshState();

                }
            });
        }
    }

    ///////////////////////////////// MISSIONS (NEARBY) ////////////////////////////////////

    private void loadNearbyMissions() {
        if (!loadingMissions) {
            if (nearbyTaskReq == null) {
                nearbyTaskReq = buildNearbyReq(lastLocation);
            }
            nearbyTaskReq.setLimit(PAGE_SIZE);
            nearbyTaskReq.setPage(page);
            loadingMissions = true;
            generalApi.fetchNearbyMissions(nearbyTaskReq, new ApiCallback<Result<List<MissionEntity>>>() {
                @Override
                public void onSuccess(Result<List<MissionEntity>> listResult) {

                    List<MissionEntity> data = listResult.getData();
                    if (data != null && !data.isEmpty()) {
                        if (nearbyAdapter == null) {

                            nearbyTitle = createTitleAdapter("附近的", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    Bundle bundle = new Bundle();
                                    bundle.putString("TITLE_NAME","附近的");
                                    bundle.putSerializable("EXTRA_NEARBY_TASK_REQ",nearbyTaskReq);
                                    startFragment(NearbyTaskFragment.class,bundle);
                                }
                            });
                            ((HomeTitleAdapter)nearbyTitle).setMoreVisible(false);
                            addSection(7, nearbyTitle);

                            nearbyAdapter = createNearbyAdapter();
                            addSection(8, nearbyAdapter);
                            delegateAdapter.setAdapters(adapters);
                        }
                        if (page == 0) {
                            nearbyAdapter.setData(listResult.getData());
                        } else {
                            nearbyAdapter.addData(listResult.getData());
                        }
                        nearbyAdapter.notifyDataSetChanged();

                        page++;
                        if (data.size() < PAGE_SIZE) { // 不足页数的
                            noMoreData = true;
                        }

                    } else {
                        if(page == 0  && nearbyAdapter != null) {

                            List<DelegateAdapter.Adapter> removed = new ArrayList<>();
                            removed.add(nearbyTitle);
                            removed.add(nearbyAdapter);
                            delegateAdapter.removeAdapters(removed);

                            nearbyAdapter = null;
                            nearbyTitle = null;
                        }
                        noMoreData = true;
                    }
                    // Cleared only after the data is applied, so a scroll callback in between
                    // cannot start a second request.
                    loadingMissions = false;
                    updateRefreshState();
                }

                @Override
                public void onError(ApiException e) {
                    loadingMissions = false;
                    updateRefreshState();
                    onRequestError(e.getCode(), e.getMessage());
                }
            });
        }
    }

    /**
     * The result is ignored on both success and error.
     */
    private void uploadLocation(LocationInfoReq infoReq) {
        userApi.updateLocationInfo(infoReq, new ApiCallback<Result<Object>>() {
            @Override
            public void onSuccess(Result<Object> listResult) {

            }

            @Override
            public void onError(ApiException e) {

            }
        });
    }

    ///////////////////////////////// REFRESH HELP ////////////////////////////////////

    private void addSection(int pos ,BaseDelegateAdapter adapter){
        sparseArray.put(pos,adapter);
        adapters.clear();
        for (int i = 0; i < sparseArray.size(); i++)
        {
            int index = sparseArray.keyAt(i);
            insertSection(index,(BaseDelegateAdapter) sparseArray.get(index));
        }
    }
    /**
     * Clamps the position into [0, size]; any position at or past the end appends.
     */
    private void insertSection(int position, BaseDelegateAdapter adapter) {
        int size = adapters.size();
        if (position <= 0) {
            position = 0;
        }
        if (position >= size) {
            position = size;
        }
        if (position == size) {
            adapters.add(adapter);
        } else {
            adapters.add(position, adapter);
        }
    }

    /**
     * The spinner and loading dialog are dismissed only after the last outstanding request
     * finishes.
     */
    private void updateRefreshState() {
        if (!loadingUserInfo && !loadingOther && !loadingHotCountries && !loadingMissions) {

            dismissLoading();
            swipeRefreshLayout.setRefreshing(false);
        }
    }






    ////////////////////////////////////////////////////////////////////////////


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MissionStatusEvent event) {
        if (consumerMission != null && event.getLabel().equals(consumerMission.getMissionId())) {
            if (8 == event.getCount()) {
                consumerMission.getCommented().setConsumerCommented(1);
            } else {
                consumerMission.setMissionStatus(event.getCount());
            }
        } else if (travelerMission != null && event.getLabel().equals(travelerMission.getMissionId())) {
            if (9 == event.getCount()) {
                travelerMission.getCommented().setTravelCommented(1);
            } else {
                travelerMission.setMissionStatus(event.getCount());
            }
        }
    }

    /**
     * Location source order: the given fix, then the cached last location, then an empty city with
     * null coordinates.
     */
    private NearbyTaskReq buildNearbyReq(LocationInfoReq req) {
        NearbyTaskReq taskReq = new NearbyTaskReq();
        if (req == null) {
            req = AppCache.getInstance().getLastLocation();
        }
        if (req != null) {
            taskReq.setReceiveCity(req.getCity());
            taskReq.setLatitude(req.getLatitude());
            taskReq.setLogitude(req.getLogitude());
        } else {
            taskReq.setReceiveCity("");
            taskReq.setLatitude(null);
            taskReq.setLogitude(null);
        }
        return taskReq;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TaskUpdate update) {
        if (consumerMission != null) {
            UpdateTaskReq req = update.getRequest();
            if (req != null && req.getMissionId().equals(consumerMission.getMissionId())) {
                MissionEntity.MissionContent content = consumerMission.getMissionContent();
                content.setImages(req.getImages());
                content.setDescription(req.getDescription());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent event) {
        loadUserInfo();
        refreshWithLocation(loggedIn);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshEvent event) {
        needsRefresh = true;
    }
}
