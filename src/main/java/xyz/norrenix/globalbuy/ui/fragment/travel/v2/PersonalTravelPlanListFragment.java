/*
 * Shows the user's travel plans in a two-column staggered grid with pull-to-refresh and load-more.
 * Paging uses offsetTime as a create-time cursor: 0 asks for the first page and makes the callback
 * replace the list, and each non-empty page moves it to its last item's createTime. Tapping an
 * item stores its position and entity. Later bus events for plan edits, Description events and
 * favour toggles then patch or remove that stored item. Subclasses may override the title,
 * adapter, callback and request method.
 */
package xyz.norrenix.globalbuy.ui.fragment.travel.v2;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xyz.norrenix.globalbuy.AppApplication;
import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.commom.ListHelper;
import xyz.norrenix.globalbuy.data.Result;
import xyz.norrenix.globalbuy.data.entity.TravelPlanEntity;
import xyz.norrenix.globalbuy.data.options.Option;
import xyz.norrenix.globalbuy.data.request.UpdateTravelPlanReq;
import xyz.norrenix.globalbuy.http.ApiCallback;
import xyz.norrenix.globalbuy.http.api.TravelPlanApi2;
import xyz.norrenix.globalbuy.http.exception.ApiException;
import xyz.norrenix.globalbuy.model.Description;
import xyz.norrenix.globalbuy.model.PlanUpdate;
import xyz.norrenix.globalbuy.model.Selection;
import xyz.norrenix.globalbuy.ui.activity.travel.TravelPlanVideoDetailActivity;
import xyz.norrenix.globalbuy.ui.adapter.PersonalTravelPlanAdapter;
import xyz.norrenix.globalbuy.ui.base.BaseAdapter;
import xyz.norrenix.globalbuy.ui.base.BaseMvpFragment;
import xyz.norrenix.globalbuy.ui.fragment.task.TaskListFragment;
import xyz.norrenix.globalbuy.ui.widget.EmptyLayout;

/**
 * 功能描述： 个人旅行计划列表界面
 */

public class PersonalTravelPlanListFragment extends BaseMvpFragment {

    /**
     * Limit sent with every request.
     */
    protected static final int PAGE_SIZE = 10;

    @BindView(R.id.centerItemTv)
    TextView centerItemTv;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.emptyLayout)
    EmptyLayout emptyLayout;

    protected ListHelper<TravelPlanEntity> listHelper;
    protected TravelPlanApi2 travelPlanApi;

    /**
     * Zero means first page: the request starts from the top and the result replaces the list
     * instead of being appended.
     */
    protected long offsetTime = 0;
    /**
     * Cursor in effect before the last refresh reset it; restored if that refresh fails.
     */
    private long offsetBeforeRefresh = 0;
    /**
     * Set on each item tap and never cleared; the event handlers act only while it is not -1 and
     * selectedEntity is set.
     */
    protected int selectedPosition = -1;
    protected TravelPlanEntity selectedEntity = null;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_personal_travel_plan_list;
    }

    @Override
    protected void initData() {
        travelPlanApi = new TravelPlanApi2();
        // Paired with the unregister in onDestroyView; the Subscribe methods only receive events
        // while registered.
        AppApplication.getInstance().getEventBus().register(this);
    }

    @Override
    protected void initView(View view) {
        centerItemTv.setText(getTitle());
        setupList();

        emptyLayout.setOnReloadButtonClickListener(new EmptyLayout.ReloadListener() {
            @Override
            public void onClick() {
                // A retry from the empty view restarts from the first page with the loading state
                // shown.
                loadData();
            }
        });
    }

    @Override
    protected void loadData() {
        emptyLayout.setShowType(EmptyLayout.TYPE_LOADING);

        // Resetting the cursor makes the callback replace the whole list.
        offsetTime = 0;
        loadTravelPlans();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppApplication.getInstance().getEventBus().unregister(this);
    }

    @OnClick({R.id.leftItemIv})
    public void onViewClicked() {
        finishActivity();
    }

    private void setupList() {
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);

        listHelper = new ListHelper.Builder<TravelPlanEntity>(getActivity()).setLayoutManager(layoutManager)
                .setRefreshLayout(swipeRefreshLayout)
                .setRecyclerView(recyclerView)
                .setLoadMoreEnabled(true)
                .setEmptyResId(R.layout.layout_list_empty_page)
                .setRefreshListener(new ListHelper.RefreshListener() {
                    @Override
                    public void onRefresh() {
                        // The old cursor is saved so onError can put it back if this refresh
                        // fails; zero makes the success path replace the list.
                        offsetBeforeRefresh = offsetTime;
                        offsetTime = 0;
                        loadTravelPlans();
                    }
                })
                .setLoadMoreListener(new ListHelper.LoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        // Cursor 0 means no page has arrived yet, or a first page came back empty,
                        // so load-more does nothing instead of refetching page one.
                        if (offsetTime != 0) {
                            loadTravelPlans();
                        }
                    }
                })
                .setItemClickListener(new ListHelper.ItemClickListener<TravelPlanEntity>() {
                    @Override
                    public void onItemClick(final TravelPlanEntity entity, final int position) {
                        selectedPosition = position;
                        selectedEntity = entity;

                        Bundle bundle = new Bundle();
                        // Type 2 plans open the video detail activity; every other type opens the
                        // detail fragment. Both receive the trip id under TRIP_ID.
                        if (entity.getType() == 2) {
                            bundle.putString("TRIP_ID", entity.getTripId());
                            startActivity(TravelPlanVideoDetailActivity.class, bundle);
                        } else {
                            bundle.putString("TRIP_ID", entity.getTripId());
                            startFragment(TravelPlanDetailFragment.class, bundle);
                        }
                    }
                })
                .setItemChildClickListener(new ListHelper.ItemChildClickListener<TravelPlanEntity>() {
                    @Override
                    public void onItemChildClick(View view, TravelPlanEntity data, int position) {
                        switch (view.getId()) {
                            case R.id.findMissionTv:
                                // A plan without a destination ignores the tap.
                                TravelPlanEntity.TravelDestination destination = data.getDestination();

                                if (destination != null) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("TITLE_NAME", destination.getCountry());
                                    bundle.putString("COUNTRY_NAME", destination.getCountry());
                                    // Only the first city is passed on; with no cities the task
                                    // list gets just the country, which also serves as the title.
                                    if (destination.getCities() != null && !destination.getCities().isEmpty()) {
                                        bundle.putString("CITY_NAME", destination.getCities().get(0));
                                    }
                                    startFragment(TaskListFragment.class, bundle);
                                }
                                break;
                        }
                    }
                })
                .setAdapter(createAdapter())
                .build();
    }

    private void loadTravelPlans() {
        Option option = new Option();
        option.setOffsetTime(offsetTime);
        option.setLimit(PAGE_SIZE);

        requestTravelPlans(option);
    }

    protected void requestTravelPlans(Option option) {
        travelPlanApi.fetchMyTravelPlans(option, createCallback());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PlanUpdate update) {
        // Applies only to the stored entity, matched by trip id. Images, cover and description are
        // copied onto it and the list is redrawn.
        if (selectedEntity != null) {
            UpdateTravelPlanReq req = update.getRequest();
            if (selectedPosition != -1 && req.getTripId().equals(selectedEntity.getTripId()) && listHelper != null) {
                selectedEntity.setImages(req.getImages());
                selectedEntity.setCoverInfo(req.getCoverInfo());
                selectedEntity.setDescription(req.getDescription());
                listHelper.notifyDataChanged();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Description description) {
        if (selectedEntity != null) {
            // A Description whose text equals the stored trip id removes the item at the stored
            // position.
            if (selectedPosition != -1 && description.getText().equals(selectedEntity.getTripId()) && listHelper != null) {
                listHelper.getItems().remove(selectedPosition);
                listHelper.notifyDataChanged();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Selection selection) {
        if (selectedEntity != null) {
            if (selectedPosition != -1 && selection.getLabel().equals(selectedEntity.getTripId()) && listHelper != null) {
                // Adjusts the count by the toggle without going below 0: 3 becomes 4 when
                // selected, 3 becomes 2 when cleared, and 0 stays 0 when cleared.
                int t = selectedEntity.getFavourCount();
                if (selection.isSelected()) {
                    t += 1;
                } else if (t > 0) {
                    t -= 1;
                }
                selectedEntity.setFavourCount(t);
                selectedEntity.setFavour(selection.isSelected());
                listHelper.notifyDataChanged();
            }
        }
    }

    protected String getTitle() {
        return "我的旅行";
    }

    /**
     * Sets the adapter's preload number to 5.
     */
    protected BaseAdapter<TravelPlanEntity> createAdapter() {
        PersonalTravelPlanAdapter adapter = new PersonalTravelPlanAdapter(getActivity());
        adapter.setPreLoadNumber(5);
        return adapter;
    }

    protected ApiCallback<Result<List<TravelPlanEntity>>> createCallback() {
        return new ApiCallback<Result<List<TravelPlanEntity>>>() {
            @Override
            public void onSuccess(Result<List<TravelPlanEntity>> result) {
                List<TravelPlanEntity> data = result.getData();
                if (data != null) {
                    // Cursor 0 marks a first page, so the list is replaced; any other cursor
                    // appends the page.
                    if (offsetTime == 0) {
                        listHelper.setData(data);
                    } else {
                        listHelper.addItems(data);
                    }
                    // E.g. a page whose last item has createTime 1500 makes the next load-more
                    // request from 1500. An empty page leaves the cursor as it was.
                    if (!data.isEmpty()) {
                        offsetTime = data.get(data.size() - 1).getCreateTime();
                    }
                }
                emptyLayout.hide();
                listHelper.notifyDataChanged();
            }

            @Override
            public void onError(ApiException ex) {
                // A failure while the cursor is 0 puts back the value saved by the last refresh,
                // so paging continues from before that refresh.
                if (offsetTime == 0) {
                    offsetTime = offsetBeforeRefresh;
                }
                listHelper.loadMoreFail();
                // Still 0 means no loaded list to fall back on, so the full network-error view
                // appears; otherwise the current list stays visible.
                if (offsetTime == 0) {
                    emptyLayout.setShowType(EmptyLayout.TYPE_NETWORK_ERROR);
                } else {
                    emptyLayout.hide();
                }
                onRequestError(ex.getCode(), ex.getMessage());
            }
        };
    }

}
