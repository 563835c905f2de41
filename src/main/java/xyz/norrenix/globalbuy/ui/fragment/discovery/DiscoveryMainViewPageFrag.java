/*
 * Shows the discovery feed as a two-column staggered list of travel plans, fetched in pages of ten
 * through GeneralApi. A createTime cursor drives paging: a full load or a pull-to-refresh resets
 * it to zero and replaces the list, while load-more appends after the last item. Tapping an item
 * records it and opens its detail screen. EventBus messages about an edited, deleted or favoured
 * trip then patch only that recorded item, and only when the trip id matches. The header offers
 * search and, for users with cached info, recommendations.
 */
package xyz.norrenix.globalbuy.ui.fragment.discovery;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xyz.norrenix.globalbuy.AppApplication;
import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.commom.ListHelper;
import xyz.norrenix.globalbuy.commom.user.AppCache;
import xyz.norrenix.globalbuy.data.Result;
import xyz.norrenix.globalbuy.data.entity.TravelPlanEntity;
import xyz.norrenix.globalbuy.data.options.Option;
import xyz.norrenix.globalbuy.data.request.UpdateTravelPlanReq;
import xyz.norrenix.globalbuy.http.ApiCallback;
import xyz.norrenix.globalbuy.http.api.GeneralApi;
import xyz.norrenix.globalbuy.http.exception.ApiException;
import xyz.norrenix.globalbuy.model.Description;
import xyz.norrenix.globalbuy.model.PlanUpdate;
import xyz.norrenix.globalbuy.model.Selection;
import xyz.norrenix.globalbuy.ui.activity.login.LoginAndRegisterActivity;
import xyz.norrenix.globalbuy.ui.activity.travel.TravelPlanVideoDetailActivity;
import xyz.norrenix.globalbuy.ui.adapter.DiscoveryMainAdapter;
import xyz.norrenix.globalbuy.ui.base.BaseMvpFragment;
import xyz.norrenix.globalbuy.ui.fragment.travel.v2.TravelPlanDetailFragment;
import xyz.norrenix.globalbuy.ui.widget.EmptyLayout;

public class DiscoveryMainViewPageFrag extends BaseMvpFragment {

    private static final int PAGE_SIZE= 10;

    @BindView(R.id.swipe_target)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeToLoadLayout swipeRefreshLayout;
    @BindView(R.id.emptyLayout)
    EmptyLayout emptyLayout;
    @BindView(R.id.searchTv)
    TextView searchTv;
    @BindView(R.id.recommendBtnTv)
    TextView recommendBtnTv;

    protected ListHelper<TravelPlanEntity> adapter;
    /**
     * Paging cursor. Zero means the next response replaces the list; after each non-empty page it
     * holds the createTime of that page's last item. For example, if a page ends with createTime
     * 1500, the next load-more asks for plans with offsetTime 1500.
     */
    private long offsetTime = 0;

    private GeneralApi requestApi;
    /**
     * Set together on each item click; -1 and null mean nothing has been clicked yet, and then
     * every event handler below does nothing.
     */
    private int selectedPosition = -1;
    private TravelPlanEntity selectedPlan = null;

    public static DiscoveryMainViewPageFrag newInstance() {
        DiscoveryMainViewPageFrag fragment = new DiscoveryMainViewPageFrag();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_discovery_main;
    }

    @Override
    protected void initData() {
        // loadTravelPlans calls requestApi, so this must run before any load. The bus registration
        // here is undone in onDestroyView.
        requestApi = new GeneralApi();
        AppApplication.getInstance().getEventBus().register(this);
    }

    @Override
    protected void initView(View view) {
        setupRecyclerView();
        setupRefresh();
        emptyLayout.setOnReloadButtonClickListener(new EmptyLayout.ReloadListener() {
            @Override
            public void onClick() {
                // The reload button on the error view reruns a full first-page load.
                loadData();
            }
        });
    }

    @Override
    protected void loadData() {
        // The cursor reset makes the coming response replace the list rather than append to it.
        emptyLayout.setShowType(EmptyLayout.TYPE_LOADING);
        offsetTime = 0;
        loadTravelPlans();
    }

    @Override
    public void onVisible() {

    }

    @Override
    public void onInvisible() {

    }

    @OnClick({R.id.searchTv,R.id.recommendBtnTv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.searchTv:{
                startFragment(DiscoverySearchFragment.class);
                break;
            }
            case R.id.recommendBtnTv:{

                // When no user info is cached, the login/register screen opens instead of the
                // recommendations.
                if (AppCache.getInstance().getUserInfo() == null){
                    startActivity(LoginAndRegisterActivity.class);
                }else{
                    startFragment(RecommendsFragment.class);
                }

                break;
            }
            default:
                break;
        }
    }

    private void setupRefresh() {
        swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh also resets the cursor, so fresh data replaces what is shown.
                offsetTime = 0;
                loadTravelPlans();
            }
        });
    }

    private void setupRecyclerView() {

        DiscoveryMainAdapter mainAdapter = new DiscoveryMainAdapter(getActivity());
        mainAdapter.setPreLoadNumber(5);
        // Two columns scrolling vertically.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        adapter = new ListHelper.Builder<TravelPlanEntity>(getActivity())
                .setLayoutManager(layoutManager)
                .setRecyclerView(recyclerView)
                .setAdapter(mainAdapter)
                .setLoadMoreEnabled(true)
                .setEmptyResId(R.layout.layout_list_empty_page)
                .setLoadMoreListener(new ListHelper.LoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        // While the cursor is still zero (no page loaded, or the first page was
                        // empty or failed), load-more sends nothing, so it cannot repeat the
                        // first-page request.
                        if (offsetTime != 0){
                            loadTravelPlans();
                        }
                    }
                })
                .setItemClickListener(new ListHelper.ItemClickListener<TravelPlanEntity>() {
                    @Override
                    public void onItemClick(TravelPlanEntity item, int position) {
                        selectedPosition = position;
                        selectedPlan = item;

                        Bundle bundle = new Bundle();
                        // Type 2 plans open the video detail activity; all other types open the
                        // detail fragment. Both receive the trip id under TRIP_ID.
                        if (item.getType() == 2) {
                            bundle.putString("TRIP_ID", item.getTripId());
                            startActivity(TravelPlanVideoDetailActivity.class,bundle);
                        }else{
                            bundle.putString("TRIP_ID",item.getTripId());
                            startFragment(TravelPlanDetailFragment.class, bundle);
                        }
                    }
                })
                .build();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in initData, so events stop reaching a fragment whose
        // views are gone.
        AppApplication.getInstance().getEventBus().unregister(this);
    }


    /**
     * Requests up to PAGE_SIZE plans after offsetTime. The same callback serves a first load, a
     * refresh and load-more, told apart only by whether offsetTime is zero.
     */
    protected void loadTravelPlans() {
        Option option = new Option();
        option.setOffsetTime(offsetTime);
        option.setLimit(PAGE_SIZE);
        requestApi.fetchTravelPlans(option, new ApiCallback<Result<List<TravelPlanEntity>>>() {
            @Override
            public void onSuccess(Result<List<TravelPlanEntity>> result) {
                List<TravelPlanEntity> list = result.getData();
                if (list != null) {
                    // Checked before the cursor moves below, so the first page replaces and later
                    // pages append.
                    if(offsetTime == 0){
                        adapter.setData(list);
                    }else {
                        adapter.addItems(list);
                    }
                    // An empty page leaves the cursor where it was. A null list leaves the items
                    // untouched but still ends the refresh and hides the empty layout.
                    if(!list.isEmpty()){
                        offsetTime = list.get(list.size() - 1).getCreateTime();
                    }
                }
                swipeRefreshLayout.setRefreshing(false);
                emptyLayout.hide();
            }

            @Override
            public void onError(ApiException e) {
                // loadMoreFail is called on every error, and the full-screen network error view
                // appears only when no page has loaded. A failed load-more keeps the current list
                // visible.
                adapter.loadMoreFail();
                swipeRefreshLayout.setRefreshing(false);
                if (offsetTime == 0) {
                    emptyLayout.setShowType(EmptyLayout.TYPE_NETWORK_ERROR);
                }else {
                    emptyLayout.hide();
                }
                onRequestError(e.getCode(), e.getMessage());
            }
        });
    }

    /**
     * 修改行程后，通知列表更新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PlanUpdate event) {

        // Applies an edit to the recorded plan in place, copying its images, cover and description
        // from the request. It requires the request's trip id to be non-null.
        if (selectedPlan != null){
            //修改当前选中的行程信息
            UpdateTravelPlanReq req = event.getRequest();
            if (selectedPosition != -1 && req.getTripId().equals(selectedPlan.getTripId())) {
                if (adapter != null){
                    selectedPlan.setImages(req.getImages());
                    selectedPlan.setCoverInfo(req.getCoverInfo());
                    selectedPlan.setDescription(req.getDescription());
                    adapter.notifyDataChanged();
                }
            }
        }
    }


    /**
     * 删除行程后，通知列表更新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Description description) {
        if (selectedPlan != null){
            if (selectedPosition!= -1 && description.getText().equals(selectedPlan.getTripId())){
                //删除当前选中的行程
                if (adapter != null){
                    // Removes the entry at the index recorded when the item was clicked, not one
                    // found by searching for the trip id.
                    adapter.getItems().remove(selectedPosition);
                    adapter.notifyDataChanged();
                }
            }
        }
    }


    /**
     * 支持后，通知列表更新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Selection selection) {
        if (selectedPlan != null){
            //修改当前选中的行程信息
            if (selectedPosition != -1 && selection.getLabel().equals(selectedPlan.getTripId())) {
                if (adapter != null) {
                    // Selecting adds one to the favour count, and deselecting takes one away but
                    // never goes below zero. For example, 3 selected becomes 4, and 0 deselected
                    // stays 0.
                    int favorCount = selectedPlan.getFavourCount();
                    if (selection.isSelected()) {
                        favorCount++;
                    } else {
                        if (favorCount > 0)
                            favorCount--;
                    }
                    selectedPlan.setFavourCount(favorCount);
                    selectedPlan.setFavour(selection.isSelected());
                    adapter.notifyDataChanged();
                }
            }
        }
    }
}
