/*
 * Shows a paged list of the user's income records, loaded from UserHttpClient with a time-based
 * cursor. initData creates the client, initView sets the title, builds the ListHelper and wires
 * the reload button, and loadData shows the loading overlay before the first request. Refresh,
 * load-more and reload all go through loadIncomes, which shares offsetTime with both listeners. A
 * request sent with cursor 0 replaces the list, any other cursor appends to it, and a failed
 * refresh puts the previous cursor back.
 */
package xyz.norrenix.globalbuy.ui.fragment.personal.income;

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
import xyz.norrenix.globalbuy.data.entity.IncomeEntity;
import xyz.norrenix.globalbuy.data.options.Option;
import xyz.norrenix.globalbuy.http.ApiCallback;
import xyz.norrenix.globalbuy.http.api.UserHttpClient;
import xyz.norrenix.globalbuy.http.exception.ApiException;
import xyz.norrenix.globalbuy.ui.adapter.IncomeAdapter;
import xyz.norrenix.globalbuy.ui.base.BaseMvpFragment;
import xyz.norrenix.globalbuy.ui.widget.EmptyLayout;

/**
 * 收入明细
 */
public class IncomeListFragment extends BaseMvpFragment {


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

    private UserHttpClient incomeApi;


    /**
     * Paging cursor, where 0 means "first page". After a non-empty response it holds the
     * createTime of the last item received. An empty page leaves it unchanged, so the next
     * load-more sends the same cursor again.
     */
    private long offsetTime = 0L;
    /**
     * Cursor in effect before the last refresh reset it; restored if that refresh fails.
     */
    private long offsetBeforeRefresh = 0L;
    private ListHelper<IncomeEntity> pagingHelper;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_income_list;
    }

    @Override
    protected void initData() {

        incomeApi=new UserHttpClient();
    }

    @Override
    protected void initView(View view) {
        centerItemTv.setText("收入明细");
        setupRecycler();

        emptyLayout.setOnReloadButtonClickListener(new EmptyLayout.ReloadListener() {
            @Override
            public void onClick() {
                loadData();
            }
        });
    }

    @Override
    protected void loadData() {
        // The loading state set here is what onError later checks to choose between the
        // network-error page and simply hiding the overlay.
        emptyLayout.setShowType(EmptyLayout.TYPE_LOADING);

        // Sends the current cursor without resetting it, so reload after a failed first load still
        // asks for the first page only because nothing moved the cursor.
        loadIncomes();
    }

    @OnClick({R.id.leftItemIv,})
    public void onViewClicked() {
        finishActivity();
    }


    private void setupRecycler() {
        IncomeAdapter adapter = new IncomeAdapter(getActivity());
        pagingHelper = new ListHelper.Builder<IncomeEntity>(getActivity())
                .setRefreshLayout(swipeRefreshLayout)
                .setRecyclerView(recyclerView)
                .setEmptyView(createEmptyView())
                .setAdapter(adapter)
                .setLoadMoreEnabled(true)
                .setRefreshListener(new ListHelper.RefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Saves the cursor before zeroing it, so onError can restore it if the
                        // refresh request fails.
                        offsetBeforeRefresh = offsetTime;
                        offsetTime = 0;
                        loadIncomes();
                    }
                })
                .setLoadMoreListener(new ListHelper.LoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        // A cursor of 0 means no page has loaded yet. Loading more then would send
                        // a first-page request and replace the list instead of extending it.
                        if (offsetTime != 0) {
                            loadIncomes();
                        }
                    }
                })
                .build();
    }

    private View createEmptyView() {
        // Inflated without a parent because ListHelper takes the view as a standalone empty page.
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_list_empty_page, null);
        ImageView emptyIv = (ImageView) emptyView.findViewById(R.id.emptyIv);
        TextView emptyTv = (TextView) emptyView.findViewById(R.id.emptyTv);
        emptyIv.setImageResource(R.drawable.empty_page_no_mission);
        emptyTv.setText("暂无收入");
        return emptyView;
    }

    private void loadIncomes() {
        Option option = new Option();
        // Captured as a final value so the callback judges replace-or-append by the cursor
        // actually sent, even if a refresh changes offsetTime while this request is in flight.
        final long requestOffset = offsetTime;
        option.setOffsetTime(requestOffset);
        incomeApi.getIncome(option, new ApiCallback<Result<List<IncomeEntity>>>() {
            @Override
            public void onSuccess(Result<List<IncomeEntity>> result) {
                emptyLayout.hide();
                List<IncomeEntity> data = result.getData();
                if (data != null) {
                    // The cursor sent with the request decides whether the response replaces or
                    // extends the list.
                    if (requestOffset == 0) {
                        pagingHelper.setData(data);
                    } else {
                        pagingHelper.addItems(data);
                    }

                    if (!data.isEmpty()) {
                        // Moves the cursor to the last item's createTime. If that item was created
                        // at 1500000000000, the next load-more sends 1500000000000.
                        offsetTime = data.get(data.size() - 1).getCreateTime();
                    }
                }
            }

            @Override
            public void onError(ApiException exception) {
                onRequestError(exception.getCode(),exception.getMessage());
                // Restores the cursor only when the failed request was a first-page request and no
                // later success has moved the cursor since.
                if (requestOffset == 0 && offsetTime == 0) {
                    offsetTime = offsetBeforeRefresh;
                }
                // When the full-screen loading state is up (first load or reload), the error page
                // with its reload button replaces it. Otherwise the overlay is hidden and the list
                // stays visible.
                if (emptyLayout.isLoadingState()) {
                    emptyLayout.setShowType(EmptyLayout.TYPE_NETWORK_ERROR);
                } else {
                    emptyLayout.hide();
                }
                // Called on every error, including failed refreshes, so the helper leaves its
                // load-more state.
                pagingHelper.loadMoreFail();
            }
        });
    }


}
