/*
 * Shows the user's blacklist as a paged list with pull-to-refresh, load-more and a delete control
 * on each row. Every fetch goes through fetchBlackUsers. It sends the cursor offsetTime and, on
 * success, passes the rows to pager and moves the cursor to the last row's createTime. A cursor of
 * 0 marks the next reply as a first page. Refresh saves the cursor in offsetBeforeRefresh before
 * zeroing it, so a failed refresh can put it back. A delete tap records the row in
 * clickedPosition, and the removal reply uses that position to drop the row.
 */
package xyz.norrenix.globalbuy.ui.fragment.personal;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import xyz.norrenix.globalbuy.GlideUtils;
import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.commom.ListHelper;
import xyz.norrenix.globalbuy.data.Result;
import xyz.norrenix.globalbuy.data.entity.BlackUserEntity;
import xyz.norrenix.globalbuy.data.options.Option;
import xyz.norrenix.globalbuy.http.ApiCallback;
import xyz.norrenix.globalbuy.http.api.BlackUserApi;
import xyz.norrenix.globalbuy.http.exception.ApiException;
import xyz.norrenix.globalbuy.ui.base.BaseAdapter;
import xyz.norrenix.globalbuy.ui.base.BaseMvpFragment;
import xyz.norrenix.globalbuy.ui.widget.EmptyLayout;

/**
 * Des: 个人中心黑名单列表
 */
public class PersonalBlackUserListFragment extends BaseMvpFragment {

    @BindView(R.id.centerItemTv)
    TextView centerItemTv;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.emptyLayout)
    EmptyLayout emptyLayout;

    /**
     * Paging cursor sent with each request: 0 asks for the first page; otherwise it holds the
     * createTime of the last row received so far.
     */
    private long offsetTime = 0;
    /**
     * Cursor in effect before the last refresh reset it; restored if that refresh fails.
     */
    private long offsetBeforeRefresh = 0;

    private ListHelper<BlackUserEntity> pager;
    private BlackUserApi repository;

    /**
     * Position of the row whose delete control was tapped last; -1 until the first tap, and read
     * back when the removal succeeds.
     */
    private int clickedPosition = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_black_user_list;
    }

    @Override
    protected void initData() {
        repository = new BlackUserApi();
    }

    @Override
    protected void initView(View view) {
        centerItemTv.setText("黑名单管理");
        // The empty layout's reload button reruns loadData, so it shows the loading state again
        // before fetching.
        emptyLayout.setOnReloadButtonClickListener(new EmptyLayout.ReloadListener() {
            @Override
            public void onClick() {
                loadData();
            }
        });
        initPager();
    }

    @Override
    protected void loadData() {
        // The loading state set here is what onError checks to choose the full-screen network
        // error over simply hiding the layout.
        emptyLayout.setShowType(EmptyLayout.TYPE_LOADING);
        fetchBlackUsers();
    }

    @OnClick({
            R.id.leftItemIv
    })
    public void onViewClicked() {
        finishActivity();
    }

    private void initPager() {
        BlackUserAdapter adapter = new BlackUserAdapter(getActivity());
        // Page size 10 is kept equal to the limit sent in fetchBlackUsers.
        pager = new ListHelper.Builder<BlackUserEntity>(getActivity())
                .setPageSize(10)
                .setRecyclerView(recyclerView)
                .setRefreshLayout(swipeRefreshLayout)
                .setLoadMoreEnabled(true)
                .setEmptyView(createEmptyView())
                .setAdapter(adapter)
                .setRefreshListener(new ListHelper.RefreshListener() {
                    @Override
                    public void onRefresh() {
                        offsetBeforeRefresh = offsetTime;
                        offsetTime = 0;
                        fetchBlackUsers();
                    }
                })
                .setLoadMoreListener(new ListHelper.LoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        // A zero cursor means no non-empty page has arrived yet, so load-more
                        // sends nothing; otherwise onSuccess would route its reply through setData
                        // as a first page.
                        if (offsetTime != 0) {
                            fetchBlackUsers();
                        }
                    }
                })
                .setItemChildClickListener(new ListHelper.ItemChildClickListener<BlackUserEntity>() {
                    @Override
                    public void onItemChildClick(View view, BlackUserEntity data, int position) {
                        // Recorded before dispatching on the view id, so deleteBlackUser's success
                        // callback knows which row to remove.
                        clickedPosition = position;
                        switch (view.getId()) {
                            case R.id.delTv:
                                deleteBlackUser(data.getUuid());
                                break;

                            default:
                                break;
                        }
                    }
                })
                .build();
    }

    private View createEmptyView() {
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_list_empty_page, null);
        ImageView emptyIv = emptyView.findViewById(R.id.emptyIv);
        TextView emptyTv = emptyView.findViewById(R.id.emptyTv);
        emptyIv.setImageResource(R.drawable.empty_page_no_black);
        emptyTv.setText("您还没有将任何人加入黑名单");
        return emptyView;
    }

    private void fetchBlackUsers() {
        // Each call sends limit 10 and the current offsetTime; whether the reply counts as a first
        // or next page is decided by the cursor when the reply arrives, not when it was sent.
        Option option = new Option();
        option.setLimit(10);
        option.setOffsetTime(offsetTime);
        repository.getBlacklist(option, new ApiCallback<Result<List<BlackUserEntity>>>() {
            @Override
            public void onSuccess(Result<List<BlackUserEntity>> result) {
                // Hidden on every success, even when the data list is null.
                emptyLayout.hide();
                if(result.getData() != null) {
                    // A zero cursor marks this reply as a first page (initial load or refresh), so
                    // it goes to setData; any other cursor appends through addItems.
                    if (offsetTime == 0) {
                        pager.setData(result.getData());
                    } else {
                        pager.addItems(result.getData());
                    }

                    // An empty page leaves the cursor unchanged, so a later load-more sends the
                    // same cursor again. Example: if the page's last row has createTime 500, the
                    // next request carries offsetTime 500.
                    if(!result.getData().isEmpty()) {
                        offsetTime = result.getData().get(result.getData().size() - 1).getCreateTime();
                    }
                }
            }

            @Override
            public void onError(ApiException exception) {
                onRequestError(exception.getCode(), exception.getMessage());
                // Zero here means the cursor was reset for a first page; restoring
                // offsetBeforeRefresh lets load-more continue from the rows still on screen.
                // Example: cursor 500, refresh sets 0, refresh fails, cursor returns to 500. After
                // a failed initial load it stays 0.
                if (offsetTime == 0) {
                    offsetTime = offsetBeforeRefresh;
                }
                // Only the first load, which set the loading state in loadData, gets the
                // full-screen error and its reload button; a failed refresh or load-more keeps the
                // rows visible.
                if (emptyLayout.isLoadingState()) {
                    emptyLayout.setShowType(EmptyLayout.TYPE_NETWORK_ERROR);
                } else {
                    emptyLayout.hide();
                }
                // Called on every failure, whether the request was a refresh or a load-more.
                pager.loadMoreFail();
            }
        });
    }

    private void deleteBlackUser(String uuid) {
        showDefaultLoading();
        repository.removeFromBlacklist(uuid, new ApiCallback<Result<Object>>() {
            @Override
            public void onSuccess(Result<Object> result) {
                dismissLoading();
                // Removes by the stored position rather than by uuid, so the rows must not have
                // shifted between the tap and this reply.
                pager.getItems().remove(clickedPosition);
                pager.notifyDataChanged();
            }

            @Override
            public void onError(ApiException exception) {
                onRequestError(exception.getCode(), exception.getMessage());
            }
        });
    }

    /**
     * Binds each blacklisted user's avatar and name and exposes the delete control to the list's
     * child-click listener.
     */
    private class BlackUserAdapter extends BaseAdapter<BlackUserEntity> {

        public BlackUserAdapter(@NonNull Context context) {
            super(context);
        }

        @Override
        protected void bindItem(final BaseViewHolder helper, final BlackUserEntity item, final int position) {
            GlideUtils.getRequestManager(context)
                    .load(item.getHeaderUrl())
                    .circleCrop()
                    .placeholder(R.drawable.default_headshot)
                    .into((ImageView) helper.getView(R.id.headerIv));
            // lineV is hidden on the last data row: layout position minus header count is compared
            // with the last data index. Example: with no header and 3 rows, layout position 2
            // gives 2 == 2 and that row loses its divider. addOnClickListener(R.id.delTv) is what
            // routes delete taps to onItemChildClick.
            helper.setText(R.id.nameTv, item.getUserName())
                    .setVisible(R.id.lineV, helper.getLayoutPosition() - getHeaderLayoutCount() != getData().size() - 1)
                    .addOnClickListener(R.id.delTv);
        }

        @Override
        protected int getLayoutId(BlackUserEntity item) {
            return R.layout.recyclerview_item_black_user;
        }
    }
}
