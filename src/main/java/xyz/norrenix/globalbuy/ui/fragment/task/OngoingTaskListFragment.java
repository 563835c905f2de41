/*
 * Lists the current user's ongoing missions in one of two modes, purchase requests or travel
 * offers, chosen by an int argument. The mode picks the title, the adapter, the MissionApi
 * endpoint and the detail screen a tap opens. Paging uses a time cursor shared by refresh,
 * load-more and both load methods, and a failed refresh puts back the cursor it had cleared. The
 * fragment listens on the app event bus for TaskUpdate events from initData until onDestroyView,
 * and applies edits to the mission last tapped.
 */
package xyz.norrenix.globalbuy.ui.fragment.task;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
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
import xyz.norrenix.globalbuy.data.entity.MissionEntity;
import xyz.norrenix.globalbuy.data.options.Option;
import xyz.norrenix.globalbuy.data.request.UpdateTaskReq;
import xyz.norrenix.globalbuy.http.ApiCallback;
import xyz.norrenix.globalbuy.http.api.MissionApi;
import xyz.norrenix.globalbuy.http.exception.ApiException;
import xyz.norrenix.globalbuy.model.TaskUpdate;
import xyz.norrenix.globalbuy.ui.activity.task.ConsumerTaskDetailActivity;
import xyz.norrenix.globalbuy.ui.activity.task.TravelerTaskDetailActivity;
import xyz.norrenix.globalbuy.ui.adapter.MyTaskAdapter;
import xyz.norrenix.globalbuy.ui.adapter.MyTravelAdapter;
import xyz.norrenix.globalbuy.ui.base.BaseAdapter;
import xyz.norrenix.globalbuy.ui.base.BaseMvpFragment;
import xyz.norrenix.globalbuy.ui.widget.EmptyLayout;

public class OngoingTaskListFragment extends BaseMvpFragment {

    /**
     * Argument key for the mode. TYPE_REQUEST is used when the key is missing, and any value other
     * than TYPE_REQUEST is treated as travel by every check in this class.
     */
    public static final String EXTRA_TYPE_KEY = "EXTRA_TYPE";
    public static final int TYPE_REQUEST = 1;
    public static final int TYPE_TRAVEL = 2;

    @BindView(R.id.leftItemIv)
    ImageView leftItemIv;
    @BindView(R.id.centerItemTv)
    TextView centerItemTv;
    @BindView(R.id.emptyLayout)
    EmptyLayout emptyLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    private int type = TYPE_REQUEST; // 当前页面类型

    private ListHelper<MissionEntity> pager;

    private long offsetTime = 0;
    /**
     * Cursor in effect before the last refresh reset it; restored if that refresh fails.
     */
    private long offsetBeforeRefresh = 0;
    private MissionApi missionService;
    /**
     * The entity last opened from the list; the TaskUpdate handler edits this same object in
     * place, so the change shows in the adapter without a reload.
     */
    private MissionEntity selectedMission;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ongoing_task_list;
    }

    @Override
    protected void initData() {
        Bundle arguments = getArguments();
        // getArguments is read without a null check, so the fragment expects to be created with an
        // arguments Bundle.
        type = arguments.getInt(EXTRA_TYPE_KEY, TYPE_REQUEST);

        missionService = new MissionApi();
        // Registration here pairs with the unregister in onDestroyView; onEventMainThread gets
        // events only between the two.
        AppApplication.getInstance().getEventBus().register(this);
    }

    @Override
    protected void initView(View view) {
        if (type == TYPE_REQUEST) {
            centerItemTv.setText("求购中");
        } else {
            centerItemTv.setText("带购中");
        }
        setupRecyclerView();
        emptyLayout.setOnReloadButtonClickListener(new EmptyLayout.ReloadListener() {
            @Override
            public void onClick() {
                loadData();
            }
        });
    }

    @Override
    protected void loadData() {
        // Unlike refresh, this does not clear offsetTime, so the request uses whatever cursor is
        // current.
        emptyLayout.setShowType(EmptyLayout.TYPE_LOADING);
        loadList();
    }

    @OnClick(R.id.leftItemIv)
    public void onViewClicked() {
        getActivity().finish();
    }

    private void loadList() {
        // Every check tests only for TYPE_REQUEST, so the travel branch also covers unexpected
        // type values.
        if (type == TYPE_REQUEST) {
            loadRequestList();
        } else {
            loadTravelList();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppApplication.getInstance().getEventBus().unregister(this);
    }

    private void setupRecyclerView() {
        // The adapter must match the mode, because each adapter lays out MissionEntity rows for
        // its own mode.
        BaseAdapter adapter = type == TYPE_REQUEST ? new MyTaskAdapter(getActivity())
                : new MyTravelAdapter(getActivity());

        pager = new ListHelper.Builder<MissionEntity>(getActivity())
                .setLoadMoreEnabled(true)
                .setAdapter(adapter)
                .setRefreshLayout(swipeRefreshLayout)
                .setRecyclerView(recyclerView)
                .setRefreshListener(new ListHelper.RefreshListener() {
                    @Override
                    public void onRefresh() {
                        // The old cursor is saved first so onError can put it back. For example, a
                        // list at 1500 is refreshed, the cursor is set to 0, the request fails,
                        // and the cursor returns to 1500, so load-more carries on from the rows
                        // still shown.
                        offsetBeforeRefresh = offsetTime;
                        offsetTime = 0L;
                        loadList();
                    }
                })
                .setLoadMoreListener(new ListHelper.LoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        // A zero cursor means no non-empty page has loaded yet, or a refresh is in
                        // flight, so loading now would fetch page one again.
                        if (offsetTime != 0L) {
                            loadList();
                        }
                    }
                })
                .setItemClickListener(new ListHelper.ItemClickListener<MissionEntity>() {
                    @Override
                    public void onItemClick(MissionEntity item, int position) {
                        // Remembered before leaving so that an edit made on the detail screen and
                        // posted as a TaskUpdate can be matched back to this row.
                        selectedMission = item;
                        if (type == TYPE_REQUEST) {
                            Bundle arguments = new Bundle();
                            arguments.putString("MISSION_ID",
                                    item.getMissionId());
                            startActivity(ConsumerTaskDetailActivity.class, arguments);
                        } else { // 查看详情(包含竞争价格)
                            Bundle arguments = new Bundle();
                            arguments.putString("MISSION_ID",
                                    item.getMissionId());
                            // The compete price is added only when the mission has an order;
                            // otherwise the detail screen gets just the mission id.
                            if (null != item.getOrder()) {
                                arguments.putDouble("COMPETE_PRICE",
                                        item.getOrder()
                                                .getTotalProductPrice());
                            }
                            startActivity(TravelerTaskDetailActivity.class, arguments);
                        }
                    }
                })
                .build();
    }

    /**
     * Fetches one page of request-mode missions; the cursor decides whether the result replaces
     * the list or extends it.
     */
    private void loadRequestList() {
        Option option = new Option();
        option.setOffsetTime(offsetTime);
        missionService.getConsumerHomepageMissions(option, new ApiCallback<Result<List<MissionEntity>>>() {
            @Override
            public void onSuccess(Result<List<MissionEntity>> result) {
                emptyLayout.hide();
                List<MissionEntity> data = result.getData();
                if (data != null) {
                    // Cursor 0 marks a first load or a refresh, so the list is replaced; any other
                    // value means load-more, so the rows are appended.
                    if (offsetTime == 0L) {
                        pager.setData(data);
                    } else {
                        pager.addItems(data);
                    }

                    // The last row's update time becomes the next offset; an empty page leaves the
                    // cursor unchanged, so the next load-more sends the same offset again.
                    if (!data.isEmpty()) {
                        offsetTime = data.get(data.size() - 1)
                                .getUpdateTime();
                    }
                }
            }

            @Override
            public void onError(ApiException e) {
                onRequestError(e.getCode(), e.getMessage());
                // Only a failed first-page request has a zero cursor here; the saved value is put
                // back, and on a first load that saved value is still 0, so nothing changes.
                if (offsetTime == 0L) {
                    offsetTime = offsetBeforeRefresh;
                }
                // Still showing loading means nothing has been displayed yet, so the error page
                // with the reload button appears; otherwise the current rows stay visible.
                if (emptyLayout.isLoadingState()) {
                    emptyLayout.setShowType(EmptyLayout.TYPE_NETWORK_ERROR);
                } else {
                    emptyLayout.hide();
                }
                pager.loadMoreFail();
            }
        });
    }

    /**
     * Same flow as loadRequestList, but calls the traveller endpoint; both write the same cursor
     * and pager.
     */
    private void loadTravelList() {
        Option option = new Option();
        option.setOffsetTime(offsetTime);
        missionService.getTravellerHomepageMissions(option, new ApiCallback<Result<List<MissionEntity>>>() {
            @Override
            public void onSuccess(Result<List<MissionEntity>> result) {
                emptyLayout.hide();
                List<MissionEntity> data = result.getData();
                if (data != null) {
                    if (offsetTime == 0L) {
                        pager.setData(data);
                    } else {
                        pager.addItems(data);
                    }

                    if (!data.isEmpty()) {
                        offsetTime = data.get(data.size() - 1)
                                .getUpdateTime();
                    }
                }
            }

            @Override
            public void onError(ApiException e) {
                onRequestError(e.getCode(), e.getMessage());
                // Undoes the reset made by onRefresh so that the list on screen and the cursor
                // agree again.
                if (offsetTime == 0L) {
                    offsetTime = offsetBeforeRefresh;
                }
                if (emptyLayout.isLoadingState()) {
                    emptyLayout.setShowType(EmptyLayout.TYPE_NETWORK_ERROR);
                } else {
                    emptyLayout.hide();
                }
                pager.loadMoreFail();
            }
        });
    }

    /**
     * Delivered on the main thread, so it can change the entity and ask the adapter to redraw
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TaskUpdate update) {
        if (selectedMission != null) {
            UpdateTaskReq request = update.getRequest();
            // Only the images and description of the matching mission are copied; an update for
            // another mission changes no data.
            if (request != null && request.getMissionId()
                    .equals(selectedMission.getMissionId())) {
                MissionEntity.MissionContent missionContent = selectedMission.getMissionContent();
                missionContent.setImages(request.getImages());
                missionContent.setDescription(request.getDescription());
            }
            // The redraw runs whenever a mission has been selected, even if the ids did not match.
            if (pager != null) {
                pager.notifyDataChanged();
            }
        }
    }
}
