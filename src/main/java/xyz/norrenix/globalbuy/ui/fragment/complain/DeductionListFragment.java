/*
 * Shows a two-tab pager. The first tab lists this week's deductions and lets the user apply for an
 * exemption; the second lists past exemption applications with their outcome. The outer fragment
 * only sets the title, gives a DeductionPagerAdapter the child fragment manager and widens the tab
 * spacing. Each inner page loads from ComplaintApi into a ListHelper one page at a time, with a
 * page counter that refresh resets to 0 and each non-empty result advances, while an EmptyLayout
 * covers the list during the first load or after it fails. On the deductions tab, the remaining
 * application count is fetched before the first page, and a successful application lowers it and
 * removes the item locally.
 */
package xyz.norrenix.globalbuy.ui.fragment.complain;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import xyz.norrenix.commomsdk.viewpagerindicator.ViewPagerSlidingTabStrip;
import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.commom.ListHelper;
import xyz.norrenix.globalbuy.data.Result;
import xyz.norrenix.globalbuy.data.entity.AppealEntity;
import xyz.norrenix.globalbuy.data.entity.DeductionEntity;
import xyz.norrenix.globalbuy.data.options.Option2;
import xyz.norrenix.globalbuy.http.ApiCallback;
import xyz.norrenix.globalbuy.http.api.ComplaintApi;
import xyz.norrenix.globalbuy.http.exception.ApiException;
import xyz.norrenix.globalbuy.ui.base.BaseAdapter;
import xyz.norrenix.globalbuy.ui.base.BaseMvpFragment;
import xyz.norrenix.globalbuy.ui.widget.EmptyLayout;
import xyz.norrenix.globalbuy.util.DateUtils;
import xyz.norrenix.globalbuy.util.ScreenUtils;
import xyz.norrenix.globalbuy.util.StringUtils;

/**
 * 减分项申请列表Fragment
 */

public class DeductionListFragment extends BaseMvpFragment {
    /**
     * Both pages are created once in the constructor and handed out by index, so position 0 is the
     * deductions page and 1 the application records, matching getPageTitle.
     */
    private class DeductionPagerAdapter extends FragmentPagerAdapter {
        List<Fragment> fragments = new ArrayList<>();

        public DeductionPagerAdapter(FragmentManager fm) {
            super(fm);
            fragments.add(DeductionListInterFragment.newInstance());
            fragments.add(AppealListFragment.newInstance());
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
            // getCount is 2, so only position 1 reaches the second title.
            return position == 0 ? "本周扣分项" : "申请记录";
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_deduction_list;
    }


    /**
     * Nothing to prepare here; each child page creates its own ComplaintApi.
     */
    @Override
    protected void initData() {

    }

    @BindView(R.id.centerItemTv)
    TextView centerItemTv;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.titleTabPs)
    ViewPagerSlidingTabStrip titleTabPs;

    @Override
    protected void initView(View view) {
        centerItemTv.setText("申请免除");
        setupViewPager();
    }

    /**
     * The outer fragment fetches nothing; each child page loads its own list.
     */
    @Override
    protected void loadData() {

    }

    @OnClick(R.id.leftItemIv)
    public void onViewClicked() {
        finishActivity();
    }

    /**
     * The adapter is set before the strip is given the pager, and setupTabMargins runs last
     * because it walks the strip's tab views.
     */
    private void setupViewPager() {
        DeductionPagerAdapter pagerAdapter = new DeductionPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        titleTabPs.setViewPager(viewPager);
        setupTabMargins();
    }

    /**
     * 设置ViewPager标题栏间距
     */
    private void setupTabMargins() {
        // The strip's first child is taken as the row of tabs; if it is missing or not a
        // LinearLayout, spacing is left unchanged.
        View firstChildView = titleTabPs.getChildAt(0);
        if (firstChildView != null && firstChildView instanceof LinearLayout) {
            ((LinearLayout) firstChildView).setGravity(Gravity.CENTER);
            int childCount = ((LinearLayout) firstChildView).getChildCount();
            for (int index = 0; index < childCount; index++) {
                View tabView = ((LinearLayout) firstChildView).getChildAt(index);
                // The cast requires each tab to have been added with LinearLayout.LayoutParams.
                LinearLayout.LayoutParams layoutParams =
                        (LinearLayout.LayoutParams) tabView.getLayoutParams();
                layoutParams.rightMargin = layoutParams.leftMargin = ScreenUtils.dipToPx(getActivity(), 15f);
                // The params are set back so the new margins take effect in the next layout.
                tabView.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * The deductions page. It first fetches how many exemption applications remain this week, then
     * pages through deductions. A tap on an item's apply button opens AppealFragment for a result.
     */
    public static class DeductionListInterFragment extends BaseMvpFragment {
        /**
         * Passed to startFragmentForResult and matched again in onActivityResult.
         */
        private static final int REQUEST_CODE_APPEAL = 1001;

        @BindView(R.id.hint1Tv)
        TextView hint1Tv;
        @BindView(R.id.recyclerView)
        RecyclerView recyclerView;
        @BindView(R.id.swipeRefreshLayout)
        SwipeRefreshLayout swipeRefreshLayout;
        @BindView(R.id.hint2TV)
        TextView hint2TV;
        @BindView(R.id.emptyLayout)
        EmptyLayout emptyLayout;

        private ListHelper<DeductionEntity> refreshHelper;
        private ComplaintApi repository;
        /**
         * Next page index to request; while it is 0 the next result replaces the list instead of
         * appending.
         */
        private int page;
        /**
         * Applications left this week, set from the server and lowered locally after each
         * successful application, never below 0.
         */
        private int remainingCount;
        /**
         * Adapter position of the item whose apply button was last tapped, or -1 before any tap;
         * used to drop that row after the application succeeds.
         */
        private int clickedPosition = -1;
        private DeductionListInterAdapter adapter;

        public static DeductionListInterFragment newInstance() {
            DeductionListInterFragment fragment = new DeductionListInterFragment();
            Bundle args = new Bundle();
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        protected int getLayoutId() {
            return R.layout.fragment_deduction_list_inter;
        }

        @Override
        protected void initData() {
            // Shared by loadRemainingCount and loadPage.
            repository = new ComplaintApi();
        }

        @Override
        protected void initView(View view) {
            // Shows 0 until the real count arrives from loadRemainingCount.
            setupHint1(0);
            setupHint2();
            setupRecyclerView();
            emptyLayout.setOnReloadButtonClickListener(new EmptyLayout.ReloadListener() {
                @Override
                public void onClick() {
                    // Reload reruns the whole sequence, so the count is fetched again before the
                    // list.
                    loadData();
                }
            });
        }

        @Override
        protected void loadData() {
            // 初始状态为加载中
            emptyLayout.setShowType(EmptyLayout.TYPE_LOADING);
            // The list is loaded only from the count's success callback, so no rows are bound
            // before the adapter knows the count.
            loadRemainingCount();
        }

        /**
         * 设置标题1，显示申请次数
         *
         * @param remainingCount 剩余申请次数
         */
        private void setupHint1(int remainingCount) {
            // %s with an int prints its decimal text, e.g. 3 gives "... 申请 3 次". The highlight
            // target " 3 " includes the spaces around the number in the format, so only that
            // number is coloured.
            String hintText = String.format("1.每周只有一次申请免除的机会，本周还可以申请 %s 次",
                    remainingCount);
            hint1Tv.setText(StringUtils.highlightText(getActivity(), R.color.colorAccent_ff8e51, hintText,
                    " " + remainingCount + " "));
        }

        /**
         * 设置标题2，显示投诉用户
         */
        private void setupHint2() {
            String complainUser = "投诉您的用户";
            String hintText = String.format("2.%s将收到申请并决定是否为您免除", complainUser);
            // Only the complainUser phrase inside the sentence is coloured.
            hint2TV.setText(StringUtils.highlightText(getActivity(), R.color.colorAccent_ff8e51, hintText,
                    complainUser));
        }

        /**
         * 设置列表
         */
        private void setupRecyclerView() {
            // Kept in a field so onSuccess and onActivityResult can push the remaining count into
            // it.
            adapter = new DeductionListInterAdapter(getActivity());
            refreshHelper = new ListHelper.Builder<DeductionEntity>(getActivity())
                    .setRefreshLayout(swipeRefreshLayout)
                    .setRecyclerView(recyclerView)
                    .setLoadMoreEnabled(true)
                    .setAdapter(adapter)
                    // 空视图
                    .setEmptyView(createEmptyView())
                    // 刷新监听器
                    .setRefreshListener(new ListHelper.RefreshListener() {
                        @Override
                        public void onRefresh() {
                            // Resetting to 0 makes the result replace the list rather than append
                            // to it.
                            page = 0;
                            loadPage();
                        }
                    })
                    // 加载更多监听器
                    .setLoadMoreListener(new ListHelper.LoadMoreListener() {
                        @Override
                        public void onLoadMore() {
                            // While page is 0, no non-empty page has arrived since the last reset,
                            // so load-more is ignored and page 0 is left to loadData or refresh.
                            if (page != 0) loadPage();
                        }
                    })
                    // 子控件点击监听器
                    .setItemChildClickListener(new ListHelper.ItemChildClickListener<DeductionEntity>() {
                        @Override
                        public void onItemChildClick(View view, DeductionEntity deduction, int position) {
                            // Recorded for any child click, before the id check, so
                            // onActivityResult knows which row to remove.
                            clickedPosition = position;
                            switch (view.getId()) {
                                // 申请申诉
                                case R.id.applyTv:
                                    Bundle args = new Bundle();
                                    // AppealFragment receives the deduction id and its complaint
                                    // type under these keys.
                                    args.putString("DEDUCTION_ID", deduction.getId());
                                    args.putString("DEDUCTION_REASON", deduction.getComplainType());
                                    startFragmentForResult(AppealFragment.class, REQUEST_CODE_APPEAL, args);
                                    break;
                            }
                        }
                    })
                    .build();
        }

        /**
         * 载入剩余申请次数
         */
        private void loadRemainingCount() {
            repository.getAppealApplyCount(new ApiCallback<Result<Integer>>() {
                @Override
                public void onSuccess(Result<Integer> result) {
                    // The count goes to the adapter before loadPage, so the first rows already
                    // bind with the right apply-button visibility.
                    adapter.setRemainingCount(result.getData());
                    remainingCount = result.getData();
                    setupHint1(remainingCount);
                    loadPage();
                }

                @Override
                public void onError(ApiException e) {
                    // On failure the list is never requested; the network-error state's reload
                    // button restarts from this call.
                    onRequestError(e.getCode(), e.getMessage());
                    // 加载剩余次数失败显示重新加载
                    emptyLayout.setShowType(EmptyLayout.TYPE_NETWORK_ERROR);
                }
            });
        }

        /**
         * 载入扣分项
         */
        private void loadPage() {
            Option2 option = new Option2();
            // Ten items per page, and page is a page index rather than an offset: after two
            // non-empty pages, page is 2 and load-more asks for page 2.
            option.setLimit(10);
            option.setPage(page);
            repository.getDeductions(option, new ApiCallback<Result<List<DeductionEntity>>>() {
                @Override
                public void onSuccess(Result<List<DeductionEntity>> result) {
                    List<DeductionEntity> itemList = result.getData();
                    // 加载成功隐藏EmptyLayout
                    emptyLayout.hide();
                    // A null list changes neither the items nor page. An empty list leaves page
                    // unchanged, so the next load-more asks for the same page again.
                    if (itemList != null) {
                        // 第一页时对列表进行重置
                        if (page == 0) {
                            refreshHelper.setData(itemList);
                        } else {
                            refreshHelper.addItems(itemList);
                        }
                        // 非空，页码递增1
                        if (!itemList.isEmpty()) page++;
                    }
                    // 根据结果判断控制是否显示提示语
                    boolean isVisible = !refreshHelper.getItems().isEmpty();
                    dispatchVisibility(isVisible);
                }

                @Override
                public void onError(ApiException e) {
                    onRequestError(e.getCode(), e.getMessage());
                    // 如果EmptyLayout显示的是加载中，就显示重新加载，否则隐藏
                    if (emptyLayout.isLoadingState()) {
                        emptyLayout.setShowType(EmptyLayout.TYPE_NETWORK_ERROR);
                    } else {
                        emptyLayout.hide();
                    }
                    // loadMoreFail is called on every failure, including a first load or a
                    // refresh.
                    refreshHelper.loadMoreFail();
                }
            });
        }

        /**
         * 空布局
         */
        private View createEmptyView() {
            // Inflated with no parent and handed to ListHelper as the view shown when the list has
            // no items.
            View emptyView = LayoutInflater.from(getActivity()).inflate(
                    R.layout.layout_list_empty_page, null);
            ImageView emptyIv = (ImageView) emptyView.findViewById(R.id.emptyIv);
            TextView emptyTv = (TextView) emptyView.findViewById(R.id.emptyTv);
            emptyIv.setImageResource(R.drawable.empty_page);
            emptyTv.setText("本周没有减分行为\n请继续保持");
            return emptyView;
        }

        /**
         * 根据结果判断是否显示提示语文本框
         */
        private void dispatchVisibility(boolean isVisible) {
            // GONE rather than INVISIBLE, so hidden hints free their space for the list.
            hint1Tv.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            hint2TV.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onVisible() {

        }

        @Override
        public void onInvisible() {

        }

        /**
         * Only RESULT_OK for REQUEST_CODE_APPEAL changes state, and the list is updated locally
         * without a reload. Example: remainingCount 1 and clickedPosition 2 give a count of 0, a
         * hint showing 0, row 2 removed and every apply button hidden on rebind.
         */
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (resultCode == Activity.RESULT_OK) {
                switch (requestCode) {
                    case REQUEST_CODE_APPEAL:
                        // 更新剩余可申诉次数
                        if (remainingCount > 0) {
                            remainingCount--;
                        }
                        setupHint1(remainingCount);
                        // 移除已申请的扣分项
                        if (clickedPosition != -1) {
                            // clickedPosition is an int, so this removes by index, not by object.
                            refreshHelper.getItems().remove(clickedPosition);
                        }
                        // 通知适配器剩余申诉次数更新
                        adapter.setRemainingCount(remainingCount);
                        // 剩余扣分项为0就不显示1和2
                        dispatchVisibility(refreshHelper.getItems().size() != 0);
                        // 刷新列表
                        refreshHelper.notifyDataChanged();
                        break;
                }
            }
        }
    }

    /**
     * Adapter for deduction rows. Its remainingCount starts at 0, so every apply button stays
     * hidden until setRemainingCount is given a non-zero value.
     */
    public static class DeductionListInterAdapter extends BaseAdapter<DeductionEntity> {
        private int remainingCount;

        public DeductionListInterAdapter(@NonNull Context context) {
            super(context);
        }

        @Override
        protected int getLayoutId(@NonNull DeductionEntity item) {
            return R.layout.recyclerview_item_deduction_list_inter;
        }

        @Override
        protected void bindItem(BaseViewHolder holder, DeductionEntity item, int position) {
            // 变更项
            holder.setText(R.id.typeNameTv, item.getChangeCodeName())
                    // 理由
                    .setText(R.id.reasonTv, item.getComplainType())
                    // 状态文本，如果不支持申请就显示对应文本
                    .setText(R.id.hintTv, item.isApplyExempt() ? "若对减分项有异议，可向对方申请免除" : "该行为不支持申请免除")
                    // 不支持免除或申请次数已用完时不显示申请按钮
                    .setVisible(R.id.applyTv, item.isApplyExempt() && remainingCount != 0)
                    // 注册申请赦免点击
                    .addOnClickListener(R.id.applyTv);
        }

        /**
         * Only stores the value; rows change on their next bind, so callers must refresh the list
         * afterwards, as onActivityResult does.
         */
        public void setRemainingCount(int remainingCount) {
            this.remainingCount = remainingCount;
        }
    }

    /**
     * The application records page. It pages through past exemption applications the same way the
     * deductions page does, but with no remaining count, no item clicks and no hint texts.
     */
    public static class AppealListFragment extends BaseMvpFragment {
        @BindView(R.id.recyclerView)
        RecyclerView recyclerView;
        @BindView(R.id.swipeRefreshLayout)
        SwipeRefreshLayout swipeRefreshLayout;
        @BindView(R.id.emptyLayout)
        EmptyLayout emptyLayout;

        /**
         * Set in initData and used by every loadPage call.
         */
        private ComplaintApi repository;
        private ListHelper<AppealEntity> refreshHelper;
        /**
         * Next page index; 0 means the next result replaces the list.
         */
        private int page;

        public static AppealListFragment newInstance() {
            AppealListFragment fragment = new AppealListFragment();
            Bundle args = new Bundle();
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        protected int getLayoutId() {
            return R.layout.fragment_appeal_list;
        }

        @Override
        protected void initData() {
            repository = new ComplaintApi();
        }

        @Override
        protected void initView(View view) {
            setupRecyclerView();
            emptyLayout.setOnReloadButtonClickListener(new EmptyLayout.ReloadListener() {
                @Override
                public void onClick() {
                    // Reload shows the loading state again and requests page again.
                    loadData();
                }
            });
        }

        @Override
        protected void loadData() {
            // 初始化为加载中
            emptyLayout.setShowType(EmptyLayout.TYPE_LOADING);
            // The loading state set above lets onError tell a first-load failure from a later one.
            loadPage();
        }

        /**
         * 设置RecyclerView
         */
        private void setupRecyclerView() {
            AppealAdapter adapter = new AppealAdapter(getActivity());
            refreshHelper = new ListHelper.Builder<AppealEntity>(getActivity())
                    .setRefreshLayout(swipeRefreshLayout)
                    .setRecyclerView(recyclerView)
                    .setLoadMoreEnabled(true)
                    .setEmptyView(createEmptyView())
                    .setAdapter(adapter)
                    .setRefreshListener(new ListHelper.RefreshListener() {
                        @Override
                        public void onRefresh() {
                            // Resetting to 0 makes the reply replace the current records.
                            page = 0;
                            loadPage();
                        }
                    }).setLoadMoreListener(new ListHelper.LoadMoreListener() {
                        @Override
                        public void onLoadMore() {
                            // Ignored until a non-empty page has arrived since the last reset.
                            if (page != 0) loadPage();
                        }
                    }).build();
        }

        /**
         * 载入申请记录
         */
        private void loadPage() {
            Option2 option = new Option2();
            // No limit is set here, so page size is whatever Option2 or the server uses by
            // default.
            option.setPage(page);
            repository.getAppeals(option, new ApiCallback<Result<List<AppealEntity>>>() {
                @Override
                public void onSuccess(Result<List<AppealEntity>> result) {
                    // 加载成功隐藏
                    emptyLayout.hide();
                    List<AppealEntity> itemList = result.getData();
                    // A null list changes nothing; an empty list leaves page as is, so load-more
                    // asks for the same page again.
                    if (itemList != null) {
                        if (page == 0) {
                            refreshHelper.setData(itemList);
                        } else {
                            refreshHelper.addItems(itemList);
                        }
                        if (!itemList.isEmpty()) page++;
                    }
                }

                @Override
                public void onError(ApiException e) {
                    onRequestError(e.getCode(), e.getMessage());
                    // 如果EmptyLayout显示的是加载中，就显示重新加载，否则隐藏
                    if (emptyLayout.isLoadingState()) {
                        emptyLayout.setShowType(EmptyLayout.TYPE_NETWORK_ERROR);
                    } else {
                        emptyLayout.hide();
                    }
                    // Called on every failure, including the first load and refreshes.
                    refreshHelper.loadMoreFail();
                }
            });
        }

        /**
         * 空布局
         */
        private View createEmptyView() {
            // Given to ListHelper as the view shown when there are no records.
            View emptyView = LayoutInflater.from(getActivity()).inflate(
                    R.layout.layout_list_empty_page, null);
            ImageView emptyIv = (ImageView) emptyView.findViewById(R.id.emptyIv);
            TextView emptyTv = (TextView) emptyView.findViewById(R.id.emptyTv);
            emptyIv.setImageResource(R.drawable.empty_page);
            emptyTv.setText("暂无申请记录");
            return emptyView;
        }

        @Override
        public void onVisible() {

        }

        @Override
        public void onInvisible() {

        }
    }

    /**
     * Adapter for application records. Each row shows the application date, the deduction type and
     * the reason, plus a seal image and hint chosen by the application status.
     */
    public static class AppealAdapter extends BaseAdapter<AppealEntity> {

        public AppealAdapter(@NonNull Context context) {
            super(context);
        }

        @Override
        protected int getLayoutId(@NonNull AppealEntity item) {
            return R.layout.recyclerview_item_appeal;
        }

        @Override
        protected void bindItem(BaseViewHolder holder, AppealEntity item, int position) {
            // getMarkApply is read for both the date and the status, so every AppealEntity bound
            // here needs a non-null markApply.
            holder
                    // 申请时间
                    .setText(R.id.dateTv, DateUtils.formatDateWithPattern(item.getMarkApply().getCreateTime(), "yyyy-MM-dd"))
                    // 变更项
                    .setText(R.id.typeNameTv, item.getChangeCodeName())
                    // 原因
                    .setText(R.id.reasonTv, item.getComplainType());
            // 通过状态
            // 1已同意，2已拒绝，其余为申请中
            if (item.getMarkApply().getApplyStatus() == 1) {
                // Example: status 1 shows the approved seal and restored-trust text, 2 the
                // rejected seal, and 0 or any other value the pending seal with the seven-day
                // notice.
                holder.setImageResource(R.id.labelIv, R.drawable.seal_yitongyi)
                        .setText(R.id.hintTv, "对方已同意免除减分项，对应的信任值已恢复");
            } else if (item.getMarkApply().getApplyStatus() == 2) {
                holder.setImageResource(R.id.labelIv, R.drawable.seal_yijujue)
                        .setText(R.id.hintTv, "对方已拒绝免除减分项，对应的信任值不变");
            } else {
                holder.setImageResource(R.id.labelIv, R.drawable.seal_shengqingzhong)
                        .setText(R.id.hintTv, "申请已提交，对方将在7天内决定是否免除");
            }
        }
    }
}
