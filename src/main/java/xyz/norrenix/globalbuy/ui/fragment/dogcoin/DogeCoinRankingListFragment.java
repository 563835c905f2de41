/*
 * Shows a paged ranking of reward entries in a list with pull-to-refresh and load-more, wired
 * through a ListHelper. currentPage is both the page to request next and the number of pages
 * loaded: loadData and refresh reset it to 0, and each successful response increments it. Page 0
 * replaces the list contents and later pages are appended. An EmptyLayout covers the first load:
 * it shows loading, hides on success, or shows a network error with a reload button that calls
 * loadData again.
 */
package xyz.norrenix.globalbuy.ui.fragment.dogcoin;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.List;

import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.commom.ListHelper;
import xyz.norrenix.globalbuy.data.Result;
import xyz.norrenix.globalbuy.data.entity.DogeCoinRankEntity;
import xyz.norrenix.globalbuy.data.options.Option2;
import xyz.norrenix.globalbuy.http.ApiCallback;
import xyz.norrenix.globalbuy.http.api.DogeCoinApi;
import xyz.norrenix.globalbuy.http.exception.ApiException;
import xyz.norrenix.globalbuy.ui.adapter.DogeCoinRewardRankAdapter;
import xyz.norrenix.globalbuy.ui.base.BaseMvpFragment;
import xyz.norrenix.globalbuy.ui.widget.EmptyLayout;

public class DogeCoinRankingListFragment extends BaseMvpFragment {
    @BindView(R.id.centerItemTv)
    TextView centerItemTv;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.emptyLayout)
    EmptyLayout emptyLayout;

    /**
     * Owns the adapter, recycler and refresh wiring; built once in setupList.
     */
    private ListHelper<DogeCoinRankEntity> listHelper;

    private DogeCoinApi api;
    /**
     * Zero-based page for the next request; 0 also means nothing has loaded yet.
     */
    private int currentPage;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_doge_coin_ranking_list;
    }

    @Override
    protected void initData() {
        api = new DogeCoinApi();
    }

    @Override
    protected void initView(View view) {
        centerItemTv.setText("赞赏榜单");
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
        // Reset to 0 so the next response replaces the list instead of appending to it.
        currentPage = 0;
        // 2: loading state of the empty layout
        emptyLayout.setShowType(EmptyLayout.TYPE_LOADING);
        loadPage();
    }

    @OnClick(R.id.leftItemIv)
    public void onViewClicked() {
        finishActivity();
    }

    private void setupList() {
        DogeCoinRewardRankAdapter adapter = new DogeCoinRewardRankAdapter(getActivity());
        listHelper = new ListHelper.Builder<DogeCoinRankEntity>(getActivity())
                .setEmptyView(createEmptyView())
                .setRecyclerView(recyclerView)
                .setRefreshLayout(swipeRefreshLayout)
                .setAdapter(adapter)
                .setLoadMoreEnabled(true)
                .setPageSize(10)
                .setLoadMoreListener(new ListHelper.LoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        // Load-more is ignored until the first page has arrived, so scrolling
                        // during the initial load cannot request page 0 a second time.
                        if (0 != currentPage) {
                            loadPage();
                        }
                    }
                })
                .setRefreshListener(new ListHelper.RefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Refresh restarts at page 0, so the next successful response calls
                        // setData.
                        currentPage = 0;
                        loadPage();
                    }
                })
                .build();
    }

    private View createEmptyView() {
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_list_empty_page, null);
        ImageView emptyIv = (ImageView) emptyView.findViewById(R.id.emptyIv);
        TextView emptyTv = (TextView) emptyView.findViewById(R.id.emptyTv);
        emptyIv.setImageResource(R.drawable.empty_page_no_mission);
        emptyTv.setText("暂无赞赏");
        return emptyView;
    }

    private void loadPage() {
        Option2 option = new Option2();
        option.setLimit(10);
        // Captured so the callback can tell whether currentPage moved on while this request was in
        // flight, for example because a refresh reset it to 0.
        final int requestedPage = currentPage;
        option.setPage(requestedPage);
        api.getRank(option, new ApiCallback<Result<List<DogeCoinRankEntity>>>() {
            @Override
            public void onSuccess(Result<List<DogeCoinRankEntity>> result) {
                // Stale answers are dropped. If page 1 was requested and a refresh then set
                // currentPage to 0, the page-1 response returns here without touching the list.
                if (requestedPage != currentPage) {
                    return;
                }
                emptyLayout.hide();
                List<DogeCoinRankEntity> incomes = result.getData();
                // A null data list leaves currentPage unchanged, so the same page is requested
                // again on the next load-more.
                if (incomes != null) {
                    if (0 == currentPage) {
                        listHelper.setData(incomes);
                    } else {
                        listHelper.addItems(incomes);
                    }
                    // Advanced only on a successful, non-null page; after pages 0 and 1 load,
                    // currentPage is 2.
                    currentPage++;
                }
            }

            @Override
            public void onError(ApiException exception) {
                onRequestError(exception.getCode(), exception.getMessage());
                // The error state is shown only while the layout is still loading, meaning the
                // first load failed. Later failures just hide the layout and keep the list.
                if (emptyLayout.isLoadingState()) {
                    // 1: error state of the empty layout
                    emptyLayout.setShowType(EmptyLayout.TYPE_NETWORK_ERROR);
                } else {
                    emptyLayout.hide();
                }
                // Called on every error, including a failed first load.
                listHelper.loadMoreFail();
            }
        });
    }
}
