/*
 * Shows the user's complaints in two swipeable tabs, one per complaint status, each backed by its
 * own paged list. ComplainListFragment gives the pager an adapter holding two
 * ComplainHandleFragment instances, created with status 1 and status 2, then hooks the pager to
 * the tab strip and spaces the tabs. Each ComplainHandleFragment hands its recycler view and
 * refresh layout to a ListHelper and fetches pages of ten from ComplaintApi, using the last item's
 * create time as the cursor for the next page. ComplainHandleAdapter renders each complaint from
 * the viewing user's side of the mission.
 */
package xyz.norrenix.globalbuy.ui.fragment.complain;

import android.content.Context;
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
import xyz.norrenix.globalbuy.GlideUtils;
import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.commom.ListHelper;
import xyz.norrenix.globalbuy.commom.user.AppCache;
import xyz.norrenix.globalbuy.data.Result;
import xyz.norrenix.globalbuy.data.entity.ComplainEntity;
import xyz.norrenix.globalbuy.data.options.ComplainOption;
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
 * 投诉列表
 */

public class ComplainListFragment extends BaseMvpFragment {

    @BindView(R.id.centerItemTv)
    TextView centerItemTv;
    @BindView(R.id.titleTabPs)
    ViewPagerSlidingTabStrip titleTabPs;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_complain_list;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView(View view) {
        centerItemTv.setText("我的投诉");
        initViewPager();
    }

    @Override
    protected void loadData() {
    }

    /**
     * The adapter uses the child fragment manager, so the two list pages belong to this fragment.
     * setTabStripMargins runs after setViewPager because it walks whatever tab views the strip
     * holds at that point.
     */
    private void initViewPager() {
        ComplainPagerAdapter pagerAdapter = new ComplainPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        titleTabPs.setViewPager(viewPager);
        setTabStripMargins();
    }

    /**
     * Treats the strip's first child as the row of tabs. If that child is a LinearLayout, the row
     * is centered and each tab gets 15 dp on both sides, converted to pixels for the current
     * screen. Any other first child, or none, leaves the tabs unchanged.
     */
    private void setTabStripMargins() {
        View tabStrip = titleTabPs.getChildAt(0);
        if (tabStrip != null && tabStrip instanceof LinearLayout) {
            ((LinearLayout) tabStrip).setGravity(Gravity.CENTER);
            int tabCount = ((LinearLayout) tabStrip).getChildCount();
            for (int i = 0; i < tabCount; i++) {
                View child = ((LinearLayout) tabStrip).getChildAt(i);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) child.getLayoutParams();
                layoutParams.rightMargin = layoutParams.leftMargin = ScreenUtils.dipToPx(getActivity(), 15.0F);
                child.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * The back icon in the title bar closes the hosting activity.
     */
    @OnClick(R.id.leftItemIv)
    public void onViewClicked() {
       finishActivity();
    }

    /**
     * 投诉列表适配器
     *
     */
    private class ComplainPagerAdapter extends FragmentPagerAdapter {

        /**
         * Both pages are created up front: position 0 gets status 1 and position 1 gets status 2,
         * so getCount is always two.
         */
        List<Fragment> fragments = new ArrayList<>();

        public ComplainPagerAdapter(FragmentManager fm) {
            super(fm);
            fragments.add(ComplainHandleFragment.newInstance(1));
            fragments.add(ComplainHandleFragment.newInstance(2));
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
            // Only position 0 gets the in-progress title; every other position, which here means
            // only position 1, gets the handled title, matching the status order in the list.
            if (position == 0) {
                return "处理中";
            } else {
                return "已处理";
            }
        }
    }


    /**
     * One tab's list. newInstance stores the status in the arguments, and initData reads it back
     * and creates the API client. initView wires ListHelper and the reload button, and loadData
     * shows the loading state and fetches a page.
     */
    public static class ComplainHandleFragment extends BaseMvpFragment {

        private static final String STATUS_KEY = "EXTRA_STATUS";

        @BindView(R.id.recyclerView)
        RecyclerView recyclerView;
        @BindView(R.id.swipeRefreshLayout)
        SwipeRefreshLayout swipeRefreshLayout;
        @BindView(R.id.emptyLayout)
        EmptyLayout emptyLayout;

        private int status;    // 投诉状态
        /**
         * Paging cursor: the create time of the last complaint received, or 0 when the next
         * request must fetch the first page. loadPage sends it, a refresh resets it, and load-more
         * runs only while it is non-zero.
         */
        private long offsetTime = 0;
        /**
         * Cursor in effect before the last refresh reset it; restored if that refresh fails.
         */
        private long offsetBeforeRefresh = 0;
        ListHelper<ComplainEntity> pageLoader;
        private ComplaintApi complainApi;


        /**
         * The status travels in the arguments and is read back in initData.
         */
        public static ComplainHandleFragment newInstance(int status) {
            ComplainHandleFragment fragment = new ComplainHandleFragment();
            Bundle bundle = new Bundle();
            bundle.putInt(STATUS_KEY, status);
            fragment.setArguments(bundle);
            return  fragment;
        }

        @Override
        protected int getLayoutId() {
            return R.layout.fragment_complain_handle;
        }

        @Override
        protected void initData() {
            // If the key is missing, the status falls back to 1, the in-progress list.
            status = getArguments().getInt(STATUS_KEY, 1);
            complainApi  = new ComplaintApi();
        }

        @Override
        protected void initView(View view) {
            initPageLoader();
            // The reload button calls loadData, which shows the loading state again and requests
            // the page at the current cursor.
            emptyLayout.setOnReloadButtonClickListener(new EmptyLayout.ReloadListener() {
                @Override
                public void onClick() {
                    loadData();
                }
            });
        }

        @Override
        protected void loadData() {
            // Setting the loading type first lets onError tell an initial or reload request (still
            // loading) apart from a refresh or load-more.
            emptyLayout.setShowType(EmptyLayout.TYPE_LOADING);
            loadPage();
        }

        /**
         * The page size given to ListHelper and the limit sent in loadPage are both 10 and must
         * change together. The empty view's text depends on status, so status must already be read
         * when this runs.
         */
        private void initPageLoader() {
            ComplainHandleAdapter adapter = new ComplainHandleAdapter(getActivity());
            pageLoader = new ListHelper.Builder<ComplainEntity>(getActivity())
                    .setLoadMoreEnabled(true)
                    .setPageSize(10)
                    .setRecyclerView(recyclerView)
                    .setRefreshLayout(swipeRefreshLayout)
                    .setAdapter(adapter)
                    .setEmptyView(createEmptyView())
                    .setRefreshListener(new ListHelper.RefreshListener() {
                        @Override
                        public void onRefresh() {
                            // Saves the cursor before zeroing it so onError can put it back. For
                            // example, with the cursor at 1500, a failed refresh returns it to
                            // 1500, and load-more continues from there instead of fetching page
                            // one again.
                            offsetBeforeRefresh = offsetTime;
                            offsetTime = 0;     // 偏移重置
                            loadPage();
                        }
                    })
                    .setLoadMoreListener(new ListHelper.LoadMoreListener() {
                        @Override
                        public void onLoadMore() {
                            // A cursor of 0 means no page has arrived yet or a refresh is pending,
                            // so a load-more now would request the first page a second time; the
                            // callback is skipped.
                            if (offsetTime != 0) {
                                loadPage();
                            }
                        }
                    })
                    .setItemClickListener(new ListHelper.ItemClickListener<ComplainEntity>() {
                        @Override
                        public void onItemClick(ComplainEntity complain, int position) {
                            Bundle bundle = new Bundle();
                            bundle.putString("COMPLAIN_ID", complain.getId());
                            startFragment(ComplainDetailFragment.class, bundle);
                        }
                    })
                    .build();
        }

        /**
         * Requests up to 10 complaints of this tab's status at the current cursor. The cursor is
         * copied into requestOffsetTime so both callbacks can compare it with the field when the
         * answer arrives; a load-more at 1500 that returns after a refresh reset the cursor to 0
         * is dropped.
         */
        private void loadPage() {
            ComplainOption option = new ComplainOption();
            option.setLimit(10);
            option.setState(status);
            option.setOffsetTime(offsetTime);
            final long requestOffsetTime = offsetTime;

            complainApi.getComplaints(option, new ApiCallback<Result<List<ComplainEntity>>>() {
                @Override
                public void onSuccess(Result<List<ComplainEntity>> result) {
                    emptyLayout.hide();
                    // A response for a cursor that has since moved or been reset is stale.
                    if (requestOffsetTime != offsetTime) {
                        return;
                    }
                    // With the cursor at 0 the page replaces the list; otherwise it is appended.
                    // For example, a page whose last item has create time 300 sets the cursor to
                    // 300 for the next load-more. An empty page leaves the cursor unchanged, and a
                    // null list changes nothing.
                    List<ComplainEntity> complains = result.getData();
                    if (complains != null) {
                        if (offsetTime == 0)
                            pageLoader.setData(complains);
                        else
                            pageLoader.addItems(complains);
                        if (!complains.isEmpty()) {
                            offsetTime = complains.get(complains.size() - 1).getCreateTime();
                        }
                    }
                }

                @Override
                public void onError(ApiException e) {
                    onRequestError(e.getCode(), e.getMessage());
                    // The saved pre-refresh cursor is restored only when a request sent at 0 fails
                    // while the cursor is still 0. A failed load-more keeps its cursor, so the
                    // next load-more retries the same page. On the very first load the saved value
                    // is still 0.
                    if (requestOffsetTime == 0 && offsetTime == 0) {
                        offsetTime = offsetBeforeRefresh;
                    }
                    // A page still in the loading state came from the initial or reload request,
                    // so it gets the full-page network error with its reload button. Otherwise the
                    // list already shown stays visible.
                    if (emptyLayout.isLoadingState()) {
                        emptyLayout.setShowType(EmptyLayout.TYPE_NETWORK_ERROR);
                    } else {
                        emptyLayout.hide();
                    }
                    pageLoader.loadMoreFail();
                }
            });
        }

        @Override
        public void onVisible() {

        }

        @Override
        public void onInvisible() {

        }


        /**
         * Built once per list. Status values other than 1 or 2 keep the text the layout already
         * has.
         */
        private View createEmptyView() {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_list_empty_page, null);
            ImageView emptyIv = (ImageView) view.findViewById(R.id.emptyIv);
            TextView emptyTv = (TextView) view.findViewById(R.id.emptyTv);
            emptyIv.setImageResource(R.drawable.empty_page);
            if (status == 1) {
                emptyTv.setText("还没有处理中的投诉");
            } else if (status == 2){
                emptyTv.setText("还没有已处理的投诉");
            }
            return view;
        }
    }


    /**
     * 投诉处理列表适配器
     *
     */
    public static class  ComplainHandleAdapter extends BaseAdapter<ComplainEntity> {

        private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm";
        /**
         * Read once from AppCache when the adapter is built, so it reflects the user who was
         * logged in at that moment.
         */
        private String currentUserId;

        public ComplainHandleAdapter(@NonNull Context context) {
            super(context);
            currentUserId = AppCache.getInstance().getUserInfo().getId();
        }

        @Override
        protected void bindItem(BaseViewHolder helper, final ComplainEntity item, final int position) {
            // True when the viewing user is the mission's consumer. Avatar and name then show the
            // traveller, and otherwise the consumer, so each row names the other party.
            final boolean isConsumer = currentUserId.equals(item.getMission().getConsumer().getUserUuid());
            // 头像
            GlideUtils.getRequestManager(context)
                    .load(isConsumer ? item.getMission().getTraveller().getImage() : item.getMission().getConsumer().getImage())
                    .circleCrop()
                    .placeholder(R.drawable.default_headshot)
                    .into((ImageView) helper.getView(R.id.headerIv));

            // 图片
            List<String> images = item.getMission().getMissionContent().getImages();
            // A row with no images cancels any pending Glide load on the recycled image view
            // before setting the default drawable. Without this, an image requested for an earlier
            // item could arrive later and overwrite it.
            if (images != null && !images.isEmpty()) {
                GlideUtils.getRequestManager(context)
                        .load(images.get(0))
                        .placeholder(R.drawable.globalbuy_image_default)
                        .into((ImageView) helper.getView(R.id.imageIv));
            } else {
                GlideUtils.getRequestManager(context).clear((ImageView) helper.getView(R.id.imageIv));
                helper.setImageResource(R.id.imageIv, R.drawable.globalbuy_image_default);
            }

            // 昵称
            helper.setText(R.id.nameTv, isConsumer ? item.getMission().getTraveller().getName() : item.getMission().getConsumer().getName())
                    // 创建时间
                    .setText(R.id.dateTv, DateUtils.formatDateWithPattern(item.getMission().getCreateTime(), DATE_FORMAT))
                    // 商品详情
                    .setText(R.id.missionContentTv, item.getMission().getMissionContent().getDescription())
                    // 价格
                    .setText(R.id.priceTv, String.format("价格：%s%s", "¥", item.getMission().getMissionContent().getProductPrice()))
                    // 赏金
                    .setText(R.id.rewardTv, String.format("%s%s", "¥", item.getMission().getMissionContent().getReward()));

            String complainType = item.getType();
            String complainTypeStr = String.format("投诉类型：%s", complainType);
            helper.setText(R.id.complainTypeTv, StringUtils.highlightText(context, R.color.colorAccent_ff8e51, complainTypeStr, complainType));

            // Process states 1 and 2 each show their own stamp image. Any other state hides the
            // stamp, which also clears one left behind on a recycled row.
            if (item.getProcessState() == 1) {
                helper.setVisible(R.id.resultIv, true)
                        .setImageResource(R.id.resultIv, R.drawable.seal_yitongguo);
            } else if (item.getProcessState() == 2) {
                helper.setVisible(R.id.resultIv, true)
                        .setImageResource(R.id.resultIv, R.drawable.seal_yibohui);
            } else {
                helper.setVisible(R.id.resultIv, false);
            }
        }

        @Override
        protected int getLayoutId(ComplainEntity item) {
            return R.layout.recyclerview_item_personal_complain;
        }
    }

}
