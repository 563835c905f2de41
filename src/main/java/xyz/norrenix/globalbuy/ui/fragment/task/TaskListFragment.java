/*
 * Shows a paged, pull-to-refresh list of missions for a country and city taken from the arguments.
 * initView builds a ListHelper around the adapter, the header and the empty view. Refresh, load
 * more and the reload button all end in loadMissions. offsetTime is the paging cursor shared by
 * every path: zero means the first page, and after each non-empty response it becomes the last
 * item's createTime. Tapping a mission opens the consumer or traveller detail screen, depending on
 * whether the cached user created it.
 */
package xyz.norrenix.globalbuy.ui.fragment.task;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.List;

import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.commom.ListHelper;
import xyz.norrenix.globalbuy.commom.user.AppCache;
import xyz.norrenix.globalbuy.util.ScreenUtils;
import xyz.norrenix.globalbuy.data.Result;
import xyz.norrenix.globalbuy.data.UserInfo;
import xyz.norrenix.globalbuy.data.entity.ConsumerEntity;
import xyz.norrenix.globalbuy.data.entity.MissionEntity;
import xyz.norrenix.globalbuy.data.options.Option;
import xyz.norrenix.globalbuy.http.ApiCallback;
import xyz.norrenix.globalbuy.http.api.GeneralApi;
import xyz.norrenix.globalbuy.http.exception.ApiException;
import xyz.norrenix.globalbuy.ui.activity.task.ConsumerTaskDetailActivity;
import xyz.norrenix.globalbuy.ui.activity.task.TravelerTaskDetailActivity;
import xyz.norrenix.globalbuy.ui.adapter.TaskAdapter;
import xyz.norrenix.globalbuy.ui.base.BaseMvpFragment;
import xyz.norrenix.globalbuy.ui.widget.EmptyLayout;

/**
 * 任务列表
 */
public class TaskListFragment extends BaseMvpFragment {
    @BindView(R.id.leftItemIv)
    ImageView leftItemIv;
    @BindView(R.id.centerItemTv)
    TextView centerItemTv;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.emptyLayout)
    EmptyLayout emptyLayout;

    /**
     * Argument keys read by initData and initView; TITLE_NAME_KEY fills the toolbar title.
     */
    public static final String COUNTRY_NAME_KEY = "COUNTRY_NAME";
    public static final String CITY_NAME_KEY = "CITY_NAME";
    public static final String TITLE_NAME_KEY = "TITLE_NAME";

    protected GeneralApi missionApi;
    protected ListHelper<MissionEntity> pageLoader;

    private String country;
    private String city;
    /**
     * Paging cursor sent with each request. The value 0 means "first page", so isFirstPage,
     * resetOffset and updateOffset all depend on it.
     */
    private long offsetTime = 0;

    /**
     * Stays null when no user is cached, and then every tapped mission opens the traveller detail
     * screen.
     */
    protected String userId;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_task_list;
    }

    @Override
    protected void initData() {
        if (getArguments() != null) {
            country = getArguments().getString(COUNTRY_NAME_KEY);
            city = getArguments().getString(CITY_NAME_KEY);
        }
        missionApi = new GeneralApi();

        UserInfo userInfo = AppCache.getInstance().getUserInfo();
        if (userInfo != null) {
            userId = userInfo.getId();
        }
    }

    @Override
    protected void initView(View view) {
        // Unlike initData, this reads the arguments without a null check, so the fragment needs a
        // Bundle to build its view.
        centerItemTv.setText(getArguments().getString(TITLE_NAME_KEY));
        initPageLoader();

        // The empty layout's reload button restarts from the first page, the same as loadData.
        emptyLayout.setOnReloadButtonClickListener(new EmptyLayout.ReloadListener() {
            @Override
            public void onClick() {
                loadData();
            }
        });
    }

    @Override
    protected void loadData() {
        // Shows the loading state first, so onError can tell an initial load (isLoadingState) from
        // a later refresh or page load.
        emptyLayout.setShowType(EmptyLayout.TYPE_LOADING);
        resetOffset();
        loadMissions();
    }

    @OnClick(R.id.leftItemIv)
    public void onViewClicked() {
        finishActivity();
    }

    private void initPageLoader() {
        TaskAdapter adapter = new TaskAdapter(getActivity());
        // The adapter gets a 10dp spacer as a header row above the first mission.
        adapter.addHeaderView(createHeaderView());
        pageLoader = new ListHelper.Builder<MissionEntity>(getActivity())
                .setRefreshLayout(swipeRefreshLayout)
                .setRecyclerView(recyclerView)
                .setAdapter(adapter)
                .setEmptyView(createEmptyView())
                .setLoadMoreEnabled(true)
                .setRefreshListener(new ListHelper.RefreshListener() {
                    @Override
                    public void onRefresh() {
                        resetOffset();
                        loadMissions();
                    }
                })
                .setLoadMoreListener(new ListHelper.LoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        /** 第一页应该有下拉刷新处理 */
                        if (!isFirstPage()) {
                            loadMissions();
                        }
                    }
                })
                .setItemClickListener(new ListHelper.ItemClickListener<MissionEntity>() {
                    @Override
                    public void onItemClick(MissionEntity data, int position) {
                        Bundle bundle = new Bundle();
                        ConsumerEntity consumerEntity = data.getConsumer();
                        //如果任务用户id和app缓存id相等，表示发起人，否则是跟单人
                        boolean isMissionStarter = !TextUtils.isEmpty(userId)
                                && consumerEntity != null
                                && userId.equals(consumerEntity.getUserUuid());
                        if (isMissionStarter) {
                            bundle.putString("MISSION_ID", data.getMissionId());
                            startActivity(ConsumerTaskDetailActivity.class, bundle);
                        } else {
                            bundle.putString("MISSION_ID", data.getMissionId());
                            // COMPETE_PRICE is added only when the mission has an order, so the
                            // detail screen may receive the mission id alone.
                            if (data.getOrder() != null) {
                                bundle.putDouble("COMPETE_PRICE", data.getOrder().getTotalProductPrice());
                            }
                            startActivity(TravelerTaskDetailActivity.class, bundle);
                        }
                    }
                })
                .build();
    }

    private View createHeaderView() {
        int height10 = ScreenUtils.dipToPx(getActivity(), 10.0F);
        View headerView = new View(getActivity());
        headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                height10));
        headerView.setBackgroundColor(getResources().getColor(R.color.commonBg));
        return headerView;
    }

    /**
     * 创建空 view 的方法
     */
    private View createEmptyView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_list_empty_page, null);
        ImageView emptyIv = (ImageView) view.findViewById(R.id.emptyIv);
        TextView emptyTv = (TextView) view.findViewById(R.id.emptyTv);
        emptyIv.setImageResource(R.drawable.empty_page_no_mission);
        emptyTv.setText("暂无任务，请稍后重试");
        return view;
    }

    /**
     * Sends country, city and the current offsetTime. The callback decides whether the result
     * replaces the list or is appended to it.
     */
    protected void loadMissions() {
        Option option = new Option();
        option.setOffsetTime(offsetTime);
        missionApi.searchMissions(country, city, option, createMissionCallback());
    }

    protected ApiCallback<Result<List<MissionEntity>>> createMissionCallback() {
        return new ApiCallback<Result<List<MissionEntity>>>() {
            @Override
            public void onSuccess(Result<List<MissionEntity>> res) {
                emptyLayout.hide();
                List<MissionEntity> missions = res.getData();
                // A null data list leaves both the list and the cursor as they were.
                if (missions != null) {
                    // The first-page check runs before the cursor moves, so a fresh load replaces
                    // the list and every later page is appended to it.
                    if (isFirstPage()) {
                        pageLoader.setData(missions);
                    } else {
                        pageLoader.addItems(missions);
                    }

                    // Example: a page whose items have createTime 1500, 1400 and 1300 sets
                    // offsetTime to 1300, which the next load-more request then sends.
                    if (!missions.isEmpty()) {
                        updateOffset(missions.get(missions.size() - 1));
                    }
                }
            }

            @Override
            public void onError(ApiException e) {
                onRequestError(e.getCode(), e.getMessage());
                // An error during the initial load shows the network-error page with its reload
                // button. An error after data was shown just hides the overlay and keeps the list.
                if (emptyLayout.isLoadingState()) {
                    emptyLayout.setShowType(EmptyLayout.TYPE_NETWORK_ERROR);
                } else {
                    emptyLayout.hide();
                }
                // Tells the ListHelper that the page load failed, for both first-page and
                // later-page errors.
                pageLoader.loadMoreFail();
            }
        };
    }

    protected boolean isFirstPage() {
        return offsetTime == 0;
    }

    protected void resetOffset() {
        offsetTime = 0;
    }

    protected void updateOffset(MissionEntity lastMission) {
        offsetTime = lastMission.getCreateTime();
    }
}
