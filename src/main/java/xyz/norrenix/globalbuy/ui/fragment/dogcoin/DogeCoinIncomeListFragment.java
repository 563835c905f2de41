/*
 * Shows the account's transactions in a pull-to-refresh RecyclerView managed by ListHelper.
 * loadData puts EmptyLayout into its loading state and fetches the transactions. A pull-to-refresh
 * and the EmptyLayout reload button both lead to the same getTransactions request. On success the
 * overlay is hidden and the list is replaced with the returned items. On failure the full-screen
 * network-error state is used only when no items are listed yet; otherwise onRequestError reports
 * it and the existing rows stay visible.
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
import xyz.norrenix.globalbuy.data.entity.DogeCoinTransactionEntity;
import xyz.norrenix.globalbuy.http.ApiCallback;
import xyz.norrenix.globalbuy.http.api.DogeCoinApi;
import xyz.norrenix.globalbuy.http.exception.ApiException;
import xyz.norrenix.globalbuy.ui.adapter.DogeCoinIncomeAdapter;
import xyz.norrenix.globalbuy.ui.base.BaseMvpFragment;
import xyz.norrenix.globalbuy.ui.widget.EmptyLayout;

public class DogeCoinIncomeListFragment extends BaseMvpFragment {

    @BindView(R.id.centerItemTv)
    TextView centerItemTv;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.emptyLayout)
    EmptyLayout emptyLayout;
    /**
     * Built in initList. It is given the adapter, refresh layout and empty view, and holds the
     * current items.
     */
    private ListHelper<DogeCoinTransactionEntity> pager;
    private DogeCoinApi service;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_doge_coin_income_list;
    }

    @Override
    protected void initData() {
        service = new DogeCoinApi();
    }

    @Override
    protected void initView(View rootView) {
        centerItemTv.setText("狗币交易细节");
        initList();
        emptyLayout.setOnReloadButtonClickListener(new EmptyLayout.ReloadListener() {
            @Override
            public void onClick() {
                // Reload goes through loadData rather than loadTransactions, so the loading state
                // is shown again first.
                loadData();
            }
        });
    }

    @Override
    protected void loadData() {
        emptyLayout.setShowType(EmptyLayout.TYPE_LOADING);
        loadTransactions();
    }

    private void initList() {
        DogeCoinIncomeAdapter adapter = new DogeCoinIncomeAdapter(getActivity());
        // The empty view passed here is ListHelper's placeholder for an empty list. It is a
        // different view from emptyLayout, which this class switches between loading,
        // network-error and hidden.
        pager = new ListHelper.Builder<DogeCoinTransactionEntity>(getActivity())
            .setEmptyView(createEmptyView())
            .setRecyclerView(recyclerView)
            .setRefreshLayout(swipeRefreshLayout)
            .setAdapter(adapter)
            .setRefreshListener(new ListHelper.RefreshListener() {
                @Override
                public void onRefresh() {
                    // A pull-to-refresh skips the loading overlay and refetches directly.
                    loadTransactions();
                }
            })
            .build();
    }

    private View createEmptyView() {
        View emptyView = LayoutInflater.from(getActivity())
            .inflate(R.layout.layout_list_empty_page, null);
        ImageView emptyIconView = emptyView.findViewById(R.id.emptyIv);
        TextView emptyTextView = emptyView.findViewById(R.id.emptyTv);
        emptyIconView.setImageResource(R.drawable.empty_page_no_mission);
        emptyTextView.setText("暂无交易细节");
        return emptyView;
    }

    private void loadTransactions(){
        service.getTransactions(new ApiCallback<Result<List<DogeCoinTransactionEntity>>>() {
            @Override
            public void onSuccess(Result<List<DogeCoinTransactionEntity>> data) {
                emptyLayout.hide();
                // The returned list goes to ListHelper as is, with no null check here.
                pager.setData(data.getData());
            }

            @Override
            public void onError(ApiException exception) {
                // Example: on a first load with 0 items, the network-error page with its reload
                // button is shown. If 20 rows are already listed, a failed refresh keeps them and
                // reports through onRequestError.
                if (pager.getItems().size() == 0) {
                    emptyLayout.setShowType(EmptyLayout.TYPE_NETWORK_ERROR);
                }else{
                    onRequestError(exception.getCode(), exception.getMessage());
                }
            }
        });
    }

    @OnClick(R.id.leftItemIv)
    public void onViewClicked() {
        finishActivity();
    }
}
