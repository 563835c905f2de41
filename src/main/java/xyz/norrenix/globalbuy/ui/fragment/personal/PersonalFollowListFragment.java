/*
 * Shows the accounts the user follows as a paged list with pull-to-refresh and load-more, topped
 * by a coloured spacer row. fetchFollowers sends the cursor offsetTime and, on success, passes
 * rows to pager and moves the cursor to the last row's updateTime. Replies whose request cursor no
 * longer matches are dropped. Tapping a row opens OtherPersonalActivity for that account, and an
 * OK result removes the tapped row using clickedPosition. Refresh saves the cursor in
 * offsetBeforeRefresh so a failed refresh can restore it.
 */
package xyz.norrenix.globalbuy.ui.fragment.personal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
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
import xyz.norrenix.globalbuy.util.ScreenUtils;
import xyz.norrenix.globalbuy.data.Result;
import xyz.norrenix.globalbuy.data.entity.FollowerEntity;
import xyz.norrenix.globalbuy.data.options.Option;
import xyz.norrenix.globalbuy.http.ApiCallback;
import xyz.norrenix.globalbuy.http.api.FollowApi;
import xyz.norrenix.globalbuy.http.exception.ApiException;
import xyz.norrenix.globalbuy.ui.activity.OtherPersonalActivity;
import xyz.norrenix.globalbuy.ui.adapter.FollowAdapter;
import xyz.norrenix.globalbuy.ui.base.BaseMvpFragment;
import xyz.norrenix.globalbuy.ui.widget.EmptyLayout;

/**
 * Des: 个人中心我的关注列表
 */
public class PersonalFollowListFragment extends BaseMvpFragment {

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
     * 0 asks for the first page; otherwise it holds the updateTime of the last row received.
     */
    private long offsetTime = 0; // 用于查询分页，标识查询各界限
    /**
     * Cursor in effect before the last refresh reset it; restored if that refresh fails.
     */
    private long offsetBeforeRefresh = 0;

    private ListHelper<FollowerEntity> pager;
    private FollowApi repository;

    private static final int REQUEST_OTHER_PROFILE = 1001;
    private static final int NO_POSITION = -1;
    /**
     * NO_POSITION when no opened profile is awaiting a result; reset after each removal.
     */
    private int clickedPosition = NO_POSITION;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_personal_follow_list;
    }

    @Override
    protected void initData() {
        repository = new FollowApi();
    }

    @Override
    protected void initView(View view) {
        centerItemTv.setText("我的关注");
        initPager();
        emptyLayout.setOnReloadButtonClickListener(new EmptyLayout.ReloadListener() {
            @Override
            public void onClick() {
                loadData();
            }
        });
    }

    @Override
    protected void loadData() {
        emptyLayout.setShowType(EmptyLayout.TYPE_LOADING);
        fetchFollowers();
    }

    @OnClick({
            R.id.leftItemIv
    })
    public void onViewClicked() {
        getActivity().finish();
    }

    private void initPager() {
        FollowAdapter adapter = new FollowAdapter(getActivity());
        // The header is attached before pager is built and sits above the data rows.
        adapter.addHeaderView(createHeaderView(getActivity()));
        pager = new ListHelper.Builder<FollowerEntity>(getActivity())
                .setRefreshLayout(swipeRefreshLayout)
                .setRecyclerView(recyclerView)
                .setEmptyView(createEmptyView())
                .setAdapter(adapter)
                .setLoadMoreEnabled(true)
                .setRefreshListener(new ListHelper.RefreshListener() {
                    @Override
                    public void onRefresh() {
                        offsetBeforeRefresh = offsetTime;
                        offsetTime = 0;
                        fetchFollowers();
                    }
                })
                .setLoadMoreListener(new ListHelper.LoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        // A zero cursor means no non-empty page has arrived yet, so load-more
                        // sends nothing; otherwise fetchFollowers would treat its reply as a first
                        // page.
                        if (offsetTime != 0) {
                            fetchFollowers();
                        }
                    }
                })
                .setItemClickListener(new ListHelper.ItemClickListener<FollowerEntity>() {
                    @Override
                    public void onItemClick(FollowerEntity data, int position) {
                        // Stored so onActivityResult can remove this row if the opened profile
                        // returns RESULT_OK.
                        clickedPosition = position;
                        Bundle bundle = new Bundle();
                        // The uuid passed under "UUID" comes from getFollowerInfo, not from the
                        // entity itself.
                        bundle.putString("UUID", data.getFollowerInfo().getUuid());
                        startActivityForResult(OtherPersonalActivity.class, REQUEST_OTHER_PROFILE, bundle);
                    }
                })
                .build();
    }

    private View createEmptyView() {
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_list_empty_page, null);
        ImageView emptyIv = emptyView.findViewById(R.id.emptyIv);
        TextView emptyTv = emptyView.findViewById(R.id.emptyTv);
        emptyIv.setImageResource(R.drawable.empty_page_no_follower);
        emptyTv.setText("暂无关注，赶紧邀请好友来支持吧");
        return emptyView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code leaves the list and clickedPosition untouched.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_OTHER_PROFILE:
                    if (clickedPosition != NO_POSITION) {
                        // Example: with 2 stored, item 2 is removed and clickedPosition returns to
                        // -1, so a repeated result removes nothing.
                        pager.getItems().remove(clickedPosition);
                        pager.notifyDataChanged();
                        clickedPosition = NO_POSITION;
                    }
                    break;

                default:
                    break;
            }
        }
    }

    private void fetchFollowers() {
        Option option = new Option();
        option.setOffsetTime(offsetTime);
        // Snapshot of the cursor this request was sent with, compared in both callbacks. Example:
        // a load-more sent with 500 is followed by a refresh that sets 0; when the load-more reply
        // arrives, 500 != 0 and it is dropped instead of being appended to the refreshed list.
        final long requestOffset = offsetTime;
        repository.getFollowers(option, new ApiCallback<Result<List<FollowerEntity>>>() {
            @Override
            public void onSuccess(Result<List<FollowerEntity>> result) {
                if (requestOffset != offsetTime) {
                    // The cursor moved since this request was sent (e.g. a refresh), so its reply
                    // is outdated.
                    return;
                }
                emptyLayout.hide();
                List<FollowerEntity> data = result.getData();
                if(data != null) {
                    // Past the guard, offsetTime equals requestOffset, so 0 here means a
                    // first-page reply that goes to setData; others append through addItems.
                    if (offsetTime == 0) {
                        pager.setData(data);
                    } else {
                        pager.addItems(data);
                    }

                    if(!data.isEmpty()) {
                        // Example: a last row with updateTime 500 makes 500 the offsetTime of the
                        // next load-more; an empty page leaves the cursor unchanged.
                        offsetTime = data.get(data.size() - 1).getUpdateTime();
                    }
                }
            }

            @Override
            public void onError(ApiException exception) {
                onRequestError(exception.getCode(), exception.getMessage());
                // Restores only when a first-page request failed and the cursor is still zero; a
                // failed load-more (nonzero requestOffset) keeps the cursor. Example: refresh from
                // 500 fails, cursor returns to 500.
                if (requestOffset == 0 && offsetTime == 0) {
                    offsetTime = offsetBeforeRefresh;
                }
                // Full-screen error with reload button only while loadData's loading state is
                // showing; otherwise existing rows stay visible.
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
     * Header row: a full-width view whose height comes from ScreenUtils.dipToPx(context, 10.0F),
     * filled with the commonBg colour.
     */
    private View createHeaderView(Context context) {
        View view = new View(context);
        int height = ScreenUtils.dipToPx(context, 10.0F);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        view.setBackgroundColor(context.getResources().getColor(R.color.commonBg));
        return view;
    }
}
