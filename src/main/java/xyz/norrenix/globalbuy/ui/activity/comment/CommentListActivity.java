/*
 * Shows a paged, pull-to-refresh list of comments: the general list, or one user's when a user
 * uuid extra is given. Paging is keyed on lastCreateTime. A value of 0 requests the first page and
 * replaces the list, and after each non-empty page it becomes the last item's createTime for the
 * next load-more. Refresh and the empty layout's reload button reset it to 0, and load-more runs
 * only once a page has set it. A failure during the first load turns the spinner into a
 * network-error view; other failures just hide the empty layout.
 */
package xyz.norrenix.globalbuy.ui.activity.comment;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.List;

import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.commom.ListHelper;
import xyz.norrenix.globalbuy.data.Result;
import xyz.norrenix.globalbuy.data.entity.CommentEntity;
import xyz.norrenix.globalbuy.data.options.Option;
import xyz.norrenix.globalbuy.http.ApiCallback;
import xyz.norrenix.globalbuy.http.api.CommentApi;
import xyz.norrenix.globalbuy.http.api.GeneralApi;
import xyz.norrenix.globalbuy.http.exception.ApiException;
import xyz.norrenix.globalbuy.ui.adapter.CommentAdapter;
import xyz.norrenix.globalbuy.ui.base.BaseActivity;
import xyz.norrenix.globalbuy.ui.widget.EmptyLayout;
import xyz.norrenix.globalbuy.util.ScreenUtils;

/** 全部评论页面 */
public class CommentListActivity extends BaseActivity {

    /**
     * Optional. When it is empty or absent, the general comment list from CommentApi is loaded;
     * otherwise that user's comments are loaded through GeneralApi.
     */
    public static final String EXTRA_USER_UUID = "EXTRA_USER_UUID";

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

    private String userUuid;
    private CommentApi commentApi;
    private GeneralApi userCommentApi;
    private ListHelper<CommentEntity> commentPager;
    /**
     * Offset sent with each request; 0 means the first page.
     */
    private long lastCreateTime;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_comment_list;
    }

    @Override
    protected void initViews() {
        commentApi = new CommentApi();
        userCommentApi = new GeneralApi();
        userUuid = getIntent().getStringExtra(EXTRA_USER_UUID);
    }

    @Override
    protected void initData() {
        centerItemTv.setText("全部评论");
        setupList();

        emptyLayout.setOnReloadButtonClickListener(new EmptyLayout.ReloadListener() {
            @Override
            public void onClick() {
                // The reload button reuses initListeners, which shows the loading view and
                // restarts from the first page.
                initListeners();
            }
        });
    }

    @Override
    protected void initListeners() {
        emptyLayout.setShowType(EmptyLayout.TYPE_LOADING);
        lastCreateTime = 0;
        loadComments();
    }

    @OnClick({R.id.leftItemIv})
    public void onViewClicked() {
        finish();
    }

    private void setupList() {
        CommentAdapter commentAdapter = new CommentAdapter(this);
        // Adds a 10dp spacer above the first comment.
        commentAdapter.addHeaderView(createHeaderView(this));

        commentPager = new ListHelper.Builder<CommentEntity>(this)
                .setRefreshLayout(swipeRefreshLayout)
                .setRecyclerView(recyclerView)
                .setAdapter(commentAdapter)
                .setLoadMoreEnabled(true)
                .setRefreshListener(new ListHelper.RefreshListener() {
                    @Override
                    public void onRefresh() {
                        lastCreateTime = 0;
                        loadComments();
                    }
                })
                .setLoadMoreListener(new ListHelper.LoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        // While the offset is still 0, a load-more would only refetch the first
                        // page, so it is skipped.
                        if (lastCreateTime != 0) {
                            loadComments();
                        }
                    }
                })
                .setItemClickListener(new ListHelper.ItemClickListener<CommentEntity>() {
                    @Override
                    public void onItemClick(CommentEntity data, int position) {

                    }
                })
                .build();
    }

    private void loadComments() {
        Option option = new Option();
        option.setOffsetTime(lastCreateTime);

        ApiCallback<Result<List<CommentEntity>>> callback =
                new ApiCallback<Result<List<CommentEntity>>>() {
                    @Override
                    public void onSuccess(Result<List<CommentEntity>> result) {
                        emptyLayout.hide();
                        List<CommentEntity> list = result.getData();
                        // A null data list leaves both the adapter and the offset unchanged.
                        if (list != null) {
                            // An offset of 0 means this answers a first-page or refresh request,
                            // so the list is replaced; otherwise the page is appended.
                            if (lastCreateTime == 0) {
                                commentPager.setData(list);
                            } else {
                                commentPager.addItems(list);
                            }

                            // For example, a page whose last item has createTime 1000 makes the
                            // next load-more send 1000. An empty page leaves the offset as it was,
                            // so the next load-more repeats the same request.
                            if (!list.isEmpty()) {
                                lastCreateTime = list.get(list.size() - 1).getCreateTime();
                            }
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        onRequestError(e.getCode(), e.getMessage());
                        // Only a failure while the initial loading view is up shows the
                        // network-error screen with its reload button; on refresh or load-more the
                        // existing rows stay visible.
                        if (emptyLayout.isLoadingState()) {
                            emptyLayout.setShowType(EmptyLayout.TYPE_NETWORK_ERROR);
                        } else {
                            emptyLayout.hide();
                        }
                        commentPager.loadMoreFail();
                    }
                };

        // TextUtils.isEmpty covers both a missing and an empty extra.
        if (TextUtils.isEmpty(userUuid)) {
            commentApi.getComments(option, callback);
        } else {
            userCommentApi.fetchComments(userUuid, option, callback);
        }
    }

    private View createHeaderView(Context context) {
        View view = new View(context);
        // Converts 10dp to pixels for the screen's density.
        int height = ScreenUtils.dipToPx(context, 10);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        view.setBackgroundColor(context.getResources().getColor(R.color.commonBg));
        return view;
    }
}
