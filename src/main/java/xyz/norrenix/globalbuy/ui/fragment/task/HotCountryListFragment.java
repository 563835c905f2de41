/*
 * Shows a two-column grid of hot countries that pages through the server with a time cursor, and
 * opens the task list for whichever country is tapped. loadData and pull-to-refresh both reset
 * offsetTime to 0 and call loadHotCountries, while load-more calls it only once a cursor exists.
 * Each successful response replaces the list when the cursor is 0 and appends to it otherwise,
 * then moves the cursor to the last item's update time. ListHelper owns the adapter, the refresh
 * layout and the paging callbacks, and all three load paths share the single offsetTime field.
 */
package xyz.norrenix.globalbuy.ui.fragment.task;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.List;

import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.commom.ListHelper;
import xyz.norrenix.globalbuy.data.Result;
import xyz.norrenix.globalbuy.data.entity.HotCountryEntity;
import xyz.norrenix.globalbuy.data.options.Option;
import xyz.norrenix.globalbuy.http.ApiCallback;
import xyz.norrenix.globalbuy.http.api.GeneralApi;
import xyz.norrenix.globalbuy.http.exception.ApiException;
import xyz.norrenix.globalbuy.ui.adapter.HotCountryAdapter;
import xyz.norrenix.globalbuy.ui.base.BaseMvpFragment;
import xyz.norrenix.globalbuy.ui.widget.EmptyLayout;

public class HotCountryListFragment extends BaseMvpFragment {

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

    /**
     * Created in initData; every page request for this screen goes through it.
     */
    private GeneralApi hotCountryService;
    private ListHelper<HotCountryEntity> pager;

    /**
     * Paging cursor: 0 means "fetch the first page", otherwise it is the update time of the last
     * item received and is sent as the offset of the next request.
     */
    private long offsetTime = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hot_country_list;
    }

    @Override
    protected void initData() {
        hotCountryService = new GeneralApi();
    }

    @Override
    protected void initView(View view) {
        centerItemTv.setText("热门地区");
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
        // Resetting the cursor makes the response replace the list instead of appending to it,
        // which the reload button also relies on.
        offsetTime = 0L;
        emptyLayout.setShowType(EmptyLayout.TYPE_LOADING);
        loadHotCountries();
    }

    @OnClick(R.id.leftItemIv)
    public void onViewClicked() {
        finishActivity();
    }

    private void setupRecyclerView() {
        HotCountryAdapter adapter = new HotCountryAdapter(getActivity());
        // Two items per row; the grid is handed to ListHelper along with the adapter so it can
        // drive refresh and load-more.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        pager = new ListHelper.Builder<HotCountryEntity>(getActivity())
                .setRecyclerView(recyclerView)
                .setLayoutManager(layoutManager)
                .setRefreshLayout(swipeRefreshLayout)
                .setAdapter(adapter)
                .setRefreshListener(new ListHelper.RefreshListener() {
                    @Override
                    public void onRefresh() {
                        offsetTime = 0L;
                        loadHotCountries();
                    }
                })
                .setLoadMoreListener(new ListHelper.LoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        // No cursor means no first page has arrived yet, or the last one was
                        // empty, so a load-more here would refetch page one and append duplicates.
                        if (offsetTime != 0L) {
                            loadHotCountries();
                        }
                    }
                })
                .setItemClickListener(new ListHelper.ItemClickListener<HotCountryEntity>() {
                    @Override
                    public void onItemClick(HotCountryEntity item, int position) {
                        // The country goes in as both the title and the country filter, and an
                        // empty city name means no city filter is passed on.
                        Bundle arguments = new Bundle();
                        arguments.putString("TITLE_NAME", item.getCountry());
                        arguments.putString("COUNTRY_NAME", item.getCountry());
                        arguments.putString("CITY_NAME", "");
                        startFragment(TaskListFragment.class, arguments);
                    }
                })
                .build();
    }

    /**
     * The same request serves the first page and later pages; only the cursor value in Option
     * differs.
     */
    private void loadHotCountries() {
        Option option = new Option();
        option.setOffsetTime(offsetTime);
        hotCountryService.fetchHotCountries(option, new ApiCallback<Result<List<HotCountryEntity>>>() {
            @Override
            public void onSuccess(Result<List<HotCountryEntity>> result) {
                emptyLayout.hide();
                List<HotCountryEntity> data = result.getData();
                if (data != null) {
                    // A cursor of 0 marks this as a first-page or refresh response. For example,
                    // after a refresh the old rows are dropped, but with a cursor of 1500 the new
                    // rows are added after the existing ones.
                    if (offsetTime == 0L) {
                        pager.setData(data);
                    } else {
                        pager.addItems(data);
                    }

                    // An empty page leaves the cursor as it was. After an empty first page it
                    // stays 0, so load-more stays idle until a refresh brings items.
                    if (!data.isEmpty()) {
                        offsetTime = data.get(data.size() - 1)
                                .getUpdateTime();
                    }
                }
            }

            @Override
            public void onError(ApiException e) {
                onRequestError(e.getCode(), e.getMessage());
                // The loading state is still showing only when no data has been shown yet, so the
                // error view with its reload button replaces it; otherwise the list already on
                // screen stays visible.
                if (emptyLayout.isLoadingState()) {
                    emptyLayout.setShowType(EmptyLayout.TYPE_NETWORK_ERROR);
                } else {
                    emptyLayout.hide();
                }
                // Called on every failure, so ListHelper can end any load-more in progress even
                // when the failed request was a refresh.
                pager.loadMoreFail();
            }
        });
    }
}
