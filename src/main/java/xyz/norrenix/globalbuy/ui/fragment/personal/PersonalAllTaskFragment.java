/*
 * Shows the user's missions as two pages in a ViewPager with a tab strip above it, one page
 * listing results of getConsumerMissions and the other of getTravellerMissions. The outer fragment
 * builds a TaskPagerAdapter holding one AllTaskFragment per type and links the pager to the tabs.
 * Each page loads its list in pages, keeping an update-time cursor in offsetTime that a refresh
 * resets and a failed refresh puts back. Tapping a row opens a detail activity and remembers that
 * row; EventBus events then patch or refetch only that mission, so the list stays current without
 * a full reload.
 */
package xyz.norrenix.globalbuy.ui.fragment.personal;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xyz.norrenix.commomsdk.viewpagerindicator.ViewPagerSlidingTabStrip;
import xyz.norrenix.globalbuy.AppApplication;
import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.commom.AnalyticsEvents;
import xyz.norrenix.globalbuy.commom.ListHelper;
import xyz.norrenix.globalbuy.data.Result;
import xyz.norrenix.globalbuy.data.entity.MissionEntity;
import xyz.norrenix.globalbuy.data.options.Option;
import xyz.norrenix.globalbuy.data.request.UpdateTaskReq;
import xyz.norrenix.globalbuy.http.ApiCallback;
import xyz.norrenix.globalbuy.http.api.GeneralApi;
import xyz.norrenix.globalbuy.http.api.MissionApi;
import xyz.norrenix.globalbuy.http.exception.ApiException;
import xyz.norrenix.globalbuy.model.Subtitle;
import xyz.norrenix.globalbuy.model.TaskUpdate;
import xyz.norrenix.globalbuy.ui.activity.task.ConsumerTaskDetailActivity;
import xyz.norrenix.globalbuy.ui.activity.task.TravelerTaskDetailActivity;
import xyz.norrenix.globalbuy.ui.adapter.MyTaskAdapter;
import xyz.norrenix.globalbuy.ui.adapter.MyTravelAdapter;
import xyz.norrenix.globalbuy.ui.base.BaseAdapter;
import xyz.norrenix.globalbuy.ui.base.BaseMvpFragment;
import xyz.norrenix.globalbuy.ui.widget.EmptyLayout;
import xyz.norrenix.globalbuy.util.ScreenUtils;

/**
 * Hosts the two list pages; its own loadData, onVisible and onInvisible do nothing, and all
 * loading happens inside the pages.
 */
public class PersonalAllTaskFragment extends BaseMvpFragment {

    @BindView(R.id.leftItemIv)
    ImageView leftItemIv;
    @BindView(R.id.titleTabPs)
    ViewPagerSlidingTabStrip titleTabPs;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    private TaskPagerAdapter pagerAdapter;

    /**
     * Sets an empty arguments bundle so getArguments() is non-null for this fragment.
     */
    public static PersonalAllTaskFragment newInstance() {
        PersonalAllTaskFragment fragment = new PersonalAllTaskFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_personal_all_task;
    }

    @Override
    protected void initData() {
        // Uses viewPager and titleTabPs, so the views must already be bound when initData runs.
        initViewPager();
    }

    @Override
    protected void initView(View view) {
        // The back icon is hidden, so this screen offers no close button in its title bar.
        leftItemIv.setVisibility(View.GONE);
    }

    @Override
    protected void loadData() {

    }


    /**
     * One list page. The type comes from the arguments: TYPE_MY_TASK loads through
     * getConsumerMissions and MyTaskAdapter. Any other value loads through getTravellerMissions and
     * MyTravelAdapter.
     */
    public static class AllTaskFragment extends BaseMvpFragment {

        /**
         * Arguments key for the page type; read once in initData.
         */
        public static final String TYPE_KEY = "EXTRA_TYPE";
        public static final int TYPE_MY_TASK = 1;
        public static final int TYPE_MY_TRAVEL = 2;

        @BindView(R.id.recyclerView)
        RecyclerView recyclerView;
        @BindView(R.id.swipeRefreshLayout)
        SwipeRefreshLayout swipeRefreshLayout;
        @BindView(R.id.emptyLayout)
        EmptyLayout emptyLayout;

        private ListHelper<MissionEntity> listHelper;
        private MissionApi listRequest;
        private GeneralApi detailRequest;

        /**
         * Paging cursor: the update time of the last row received, sent as the offset of the next
         * request. Zero means the next response replaces the list instead of appending. Example:
         * the first load sends 0 and setData runs; if its last row has update time 1500, the next
         * load-more sends 1500 and addItems runs.
         */
        private long offsetTime = 0L;
        /**
         * Cursor in effect before the last refresh reset it; restored if that refresh fails.
         */
        private long offsetBeforeRefresh = 0L;
        private int taskType = TYPE_MY_TASK;
        /**
         * Row the user last opened; both EventBus handlers act only on this mission, and
         * refreshMission may swap in a newer object.
         */
        private MissionEntity selectedMission;
        /**
         * Stays -1 until a row is tapped; refreshMission does nothing while it is -1.
         */
        private int selectedPosition = -1;

        /**
         * The page type has to arrive through here, because initData reads it from the arguments
         * and falls back to TYPE_MY_TASK when the key is absent.
         */
        public static AllTaskFragment newInstance(int type) {
            AllTaskFragment fragment = new AllTaskFragment();
            Bundle args = new Bundle();
            args.putInt(TYPE_KEY, type);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        protected int getLayoutId() {
            return R.layout.fragment_all_task;
        }

        @Override
        protected void initData() {
            // Relies on non-null arguments, which newInstance guarantees.
            taskType = getArguments().getInt(TYPE_KEY, TYPE_MY_TASK);
            listRequest = new MissionApi();
            detailRequest = new GeneralApi();
            // Pairs with the unregister in onDestroyView; the handlers below run on the main
            // thread only while registered.
            AppApplication.getInstance().getEventBus().register(this);
        }

        @Override
        protected void initView(View view) {
            // The first fetch's callback either hides this or, on failure, swaps it for the
            // network error view.
            emptyLayout.setShowType(EmptyLayout.TYPE_LOADING);
            emptyLayout.setOnReloadButtonClickListener(new EmptyLayout.ReloadListener() {
                @Override
                public void onClick() {
                    // Returning to loading before retrying lets a second failure show the error
                    // view again instead of hiding it.
                    emptyLayout.setShowType(EmptyLayout.TYPE_LOADING);
                    loadData();
                }
            });
            // ListHelper is handed recyclerView and swipeRefreshLayout, so this must run after
            // they are bound.
            setupList();
        }

        @Override
        protected void loadData() {
            loadTasks();
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            AppApplication.getInstance().getEventBus().unregister(this);
        }

        /**
         * Shared by first load, reload, refresh and load-more; records an analytics event on every
         * call, then picks the request by taskType. Whether rows are replaced or appended depends
         * only on offsetTime when the response arrives.
         */
        private void loadTasks() {
            if (taskType == TYPE_MY_TASK) {
                AnalyticsEvents.recordEvent("allMissionMyTask", "我的任务“我的求购”点击量");
                fetchMyTasks();
            } else {
                AnalyticsEvents.recordEvent("allMissionMyBring", "我的任务“我的带购”点击量");
                fetchMyTravels();
            }
        }

        private void setupList() {
            // Uses the same TYPE_MY_TASK test as loadTasks, so the adapter always matches the
            // request that fills it.
            BaseAdapter<MissionEntity> adapter;
            if (taskType == TYPE_MY_TASK) {
                adapter = new MyTaskAdapter(getActivity());
            } else {
                adapter = new MyTravelAdapter(getActivity());
            }

            // The 5dp spacer goes in before ListHelper receives the adapter.
            adapter.addHeaderView(createHeaderView());
            listHelper = new ListHelper.Builder<MissionEntity>(getActivity())
                    .setLoadMoreEnabled(true)
                    .setAdapter(adapter)
                    .setEmptyView(createEmptyView())
                    .setRefreshLayout(swipeRefreshLayout)
                    .setRecyclerView(recyclerView)
                    .setRefreshListener(new ListHelper.RefreshListener() {
                        @Override
                        public void onRefresh() {
                            // Zeroing the cursor makes the response replace the list;
                            // offsetBeforeRefresh must capture the value first, or the old cursor
                            // is lost.
                            offsetBeforeRefresh = offsetTime;
                            offsetTime = 0;
                            loadTasks();
                        }
                    }).setLoadMoreListener(new ListHelper.LoadMoreListener() {
                        @Override
                        public void onLoadMore() {
                            // A zero cursor means no page has yielded a last update time yet, or a
                            // refresh is pending, so load-more is ignored instead of sending 0,
                            // which would replace the list.
                            if (offsetTime != 0) {
                                loadTasks();
                            }
                        }
                    }).setItemClickListener(new ListHelper.ItemClickListener<MissionEntity>() {
                        @Override
                        public void onItemClick(MissionEntity item, int position) {
                            // Stored before leaving so events sent back after the detail screen
                            // can be matched to this row.
                            selectedMission = item;
                            selectedPosition = position;

                            if (taskType == TYPE_MY_TASK) {
                                Bundle bundle = new Bundle();
                                bundle.putString("MISSION_ID", item.getMissionId());
                                startActivity(ConsumerTaskDetailActivity.class, bundle);
                            } else {

                                Bundle bundle = new Bundle();
                                bundle.putString("MISSION_ID", item.getMissionId());
                                // COMPETE_PRICE is only put when the mission has an order;
                                // otherwise the detail activity gets no price key.
                                if (item.getOrder() != null) {
                                    bundle.putDouble("COMPETE_PRICE",
                                            item.getOrder().getTotalProductPrice());
                                }
                                startActivity(TravelerTaskDetailActivity.class, bundle);
                            }
                        }
                    }).build();
        }

        private View createHeaderView() {
            int height = ScreenUtils.dipToPx(getActivity(), 5.0F);
            View headerView = new View(getActivity());
            headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            headerView.setBackgroundColor(getResources().getColor(R.color.commonBg));
            return headerView;
        }

        private View createEmptyView() {
            // Inflated with no parent, so the inflater applies no layout params from the layout's
            // root.
            View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_list_empty_page, null);
            ImageView emptyIv = (ImageView) emptyView.findViewById(R.id.emptyIv);
            TextView emptyTv = (TextView) emptyView.findViewById(R.id.emptyTv);
            emptyIv.setImageResource(R.drawable.empty_page_no_mission);
            if (taskType == TYPE_MY_TASK) {
                emptyTv.setText("暂无求购任务，\n去发布一个任务试试吧");
            } else {
                emptyTv.setText("暂无带购任务，\n去首页看看有无合适任务吧");
            }
            return emptyView;
        }

        private void fetchMyTasks() {
            Option option = new Option();
            option.setOffsetTime(offsetTime);
            listRequest.getConsumerMissions(option, new ApiCallback<Result<List<MissionEntity>>>() {
                @Override
                public void onSuccess(Result<List<MissionEntity>> result) {
                    // Any success hides the loading or error view, even when the data is null.
                    emptyLayout.hide();
                    List<MissionEntity> entityList = result.getData();
                    // Null data leaves both the rows and the cursor unchanged.
                    if (null != entityList) {
                        if (offsetTime == 0) {
                            listHelper.setData(entityList);
                        } else {
                            listHelper.addItems(entityList);
                        }
                        // An empty page keeps the cursor, so the next load-more sends the same
                        // offset again. Example: rows with update times 3000, 2000, 1200 leave
                        // offsetTime at 1200.
                        if (!entityList.isEmpty()) {
                            offsetTime = entityList.get(entityList.size() - 1).getUpdateTime();
                        }
                    }
                }

                @Override
                public void onError(ApiException exception) {
                    onRequestError(exception.getCode(), exception.getMessage());
                    // Zero here means the failed request replaced the list. Example: cursor 1200,
                    // refresh saves 1200 and sends 0, the request fails, and the cursor becomes
                    // 1200 again; after a failed first load the saved value is still 0.
                    if (offsetTime == 0) {
                        offsetTime = offsetBeforeRefresh;
                    }
                    // The error view only covers the screen while nothing has loaded yet; with
                    // rows already shown it is hidden so they stay visible.
                    if (emptyLayout.isLoadingState()) {
                        emptyLayout.setShowType(EmptyLayout.TYPE_NETWORK_ERROR);
                    } else {
                        emptyLayout.hide();
                    }
                    // Called on every failure, refresh included, so ListHelper learns of the
                    // failure whatever kind of request it was.
                    listHelper.loadMoreFail();
                }
            });
        }

        /**
         * Same paging and error handling as fetchMyTasks, but through getTravellerMissions.
         */
        private void fetchMyTravels() {
            Option option = new Option();
            option.setOffsetTime(offsetTime);
            listRequest.getTravellerMissions(option, new ApiCallback<Result<List<MissionEntity>>>() {
                @Override
                public void onSuccess(Result<List<MissionEntity>> result) {
                    emptyLayout.hide();
                    List<MissionEntity> entityList = result.getData();
                    if (null != entityList) {
                        if (offsetTime == 0) {
                            listHelper.setData(entityList);
                        } else {
                            listHelper.addItems(entityList);
                        }
                        if (!entityList.isEmpty()) {
                            offsetTime = entityList.get(entityList.size() - 1).getUpdateTime();
                        }
                    }
                }

                @Override
                public void onError(ApiException exception) {
                    onRequestError(exception.getCode(), exception.getMessage());
                    if (offsetTime == 0) {
                        offsetTime = offsetBeforeRefresh;
                    }
                    if (emptyLayout.isLoadingState()) {
                        emptyLayout.setShowType(EmptyLayout.TYPE_NETWORK_ERROR);
                    } else {
                        emptyLayout.hide();
                    }
                    listHelper.loadMoreFail();
                }
            });
        }

        /**
         * Only copies images and description into the opened mission when the mission ids match,
         * but redraws the list whenever any mission has been opened, match or not.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(TaskUpdate updateReq) {
            if (null != selectedMission) {
                UpdateTaskReq request = updateReq.getRequest();
                if (null != request
                        && request.getMissionId().equals(selectedMission.getMissionId())) {
                    MissionEntity.MissionContent content = selectedMission.getMissionContent();
                    content.setImages(request.getImages());
                    content.setDescription(request.getDescription());
                }

                if (null != listHelper) {
                    listHelper.notifyDataChanged();
                }
            }
        }

        /**
         * The event's text is compared as a mission id; a match refetches the opened mission from
         * the server.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(Subtitle subtitle) {
            if (null != selectedMission
                    && selectedMission.getMissionId().equals(subtitle.getText())) {
                refreshMission(selectedMission.getMissionId());
            }
        }

        /**
         * Errors are ignored, so the row keeps its old data when the fetch fails.
         */
        private void refreshMission(String missionId) {
            detailRequest.fetchMission(missionId, new ApiCallback<Result<MissionEntity>>() {
                @Override
                public void onSuccess(Result<MissionEntity> result) {
                    if (result.getData() != null) {
                        if (selectedPosition != -1) {
                            // Finds the old entity by equality and swaps the fetched one into its
                            // row, so only that row changes.
                            int index = listHelper.getItems().indexOf(selectedMission);
                            if (index != -1) {
                                listHelper.getItems().set(index, result.getData());
                                // Later events and refreshes now match the fetched entity instead
                                // of the object it replaced.
                                selectedMission = result.getData();
                                selectedPosition = index;
                                listHelper.notifyDataChanged();
                            }
                        }
                    }
                }

                @Override
                public void onError(ApiException exception) {
                }
            });
        }
    }


    /**
     * Fixed two-page adapter; titles and fragments are parallel, so index 0 is the TYPE_MY_TASK
     * page and index 1 the TYPE_MY_TRAVEL page.
     */
    private class TaskPagerAdapter extends FragmentPagerAdapter {
        String[] titles = new String[]{"我的求购", "我的带购"};
        List<Fragment> fragments = new ArrayList<>();

        public TaskPagerAdapter(FragmentManager fm) {
            super(fm);
            // Both pages are made up front, and getItem returns these instances rather than
            // building new ones.
            fragments.add(AllTaskFragment.newInstance(AllTaskFragment.TYPE_MY_TASK));
            fragments.add(AllTaskFragment.newInstance(AllTaskFragment.TYPE_MY_TRAVEL));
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
            return titles[position];
        }
    }

    private void initViewPager() {
        // The child fragment manager makes the pages children of this fragment.
        pagerAdapter = new TaskPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Runs before setTabMargins, which adjusts the tab views present inside the strip at that
        // moment.
        titleTabPs.setViewPager(viewPager);
        setTabMargins();
    }

    private void setTabMargins() {
        // The strip's first child is expected to be the LinearLayout holding the tabs; anything
        // else makes this method return without changes.
        View tabView = titleTabPs.getChildAt(0);
        if (null == tabView || !(tabView instanceof LinearLayout)) {
            return;
        }

        ((LinearLayout) tabView).setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        int count = ((LinearLayout) tabView).getChildCount();
        for (int i = 0; i < count; ++i) {
            View strip = ((LinearLayout) tabView).getChildAt(i);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) strip.getLayoutParams();
            // 15dp on each side of every tab, so two neighbouring tabs end up 30dp apart.
            int margin = ScreenUtils.dipToPx(getActivity(), 15.0F);
            params.leftMargin = margin;
            params.rightMargin = margin;
            strip.setLayoutParams(params);
        }
    }

    @Override
    public void onVisible() {
    }

    @Override
    public void onInvisible() {
    }
}
