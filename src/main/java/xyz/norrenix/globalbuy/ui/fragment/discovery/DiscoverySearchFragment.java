/*
 * Runs a search screen that switches between a keyword history panel and a paged, two-column list
 * of travel plans. A keyboard search, a tap on a history chip and the reload button all go through
 * performSearch, which resets the time cursor and calls loadTrips. Pull-to-refresh and load-more
 * from ListHelper also call loadTrips. offsetTime is the cursor these paths share: zero asks for
 * the first page, whose results replace the list, and any other value appends. History is read
 * from AppCache in initData, changed in place, and written back in onPause, so initView needs
 * initData to have run first.
 */
package xyz.norrenix.globalbuy.ui.fragment.discovery;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.flexbox.FlexboxLayout;

import java.util.LinkedList;
import java.util.List;

import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.commom.ListHelper;
import xyz.norrenix.globalbuy.commom.user.AppCache;
import xyz.norrenix.globalbuy.data.Result;
import xyz.norrenix.globalbuy.data.entity.TravelPlanEntity;
import xyz.norrenix.globalbuy.data.options.SearchTripOption;
import xyz.norrenix.globalbuy.http.ApiCallback;
import xyz.norrenix.globalbuy.http.api.GeneralApi;
import xyz.norrenix.globalbuy.http.exception.ApiException;
import xyz.norrenix.globalbuy.ui.activity.travel.TravelPlanVideoDetailActivity;
import xyz.norrenix.globalbuy.ui.adapter.DiscoveryMainAdapter;
import xyz.norrenix.globalbuy.ui.base.BaseMvpFragment;
import xyz.norrenix.globalbuy.ui.fragment.travel.v2.TravelPlanDetailFragment;
import xyz.norrenix.globalbuy.ui.widget.EditTextLayout;
import xyz.norrenix.globalbuy.ui.widget.EmptyLayout;

public class DiscoverySearchFragment extends BaseMvpFragment {

    @BindView(R.id.searchEt)
    EditTextLayout searchEt;
    @BindView(R.id.cancelTv)
    TextView cancelTv;
    @BindView(R.id.hisFbL)
    FlexboxLayout hisFbL;
    @BindView(R.id.hisDelIv)
    ImageView hisDelIv;
    @BindView(R.id.hisRl)
    RelativeLayout hisRl;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.emptyLayout)
    EmptyLayout emptyLayout;
    @BindView(R.id.searchRl)
    RelativeLayout searchRl;

    /**
     * Sent as the limit of every request.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Holds the createTime of the last item loaded, used as the next page's offset; 0 means the
     * next load fetches the first page and replaces the list.
     */
    private long offsetTime = 0; // 翻页
    /**
     * Cursor in effect before the last refresh reset it; restored if that refresh fails.
     */
    private long offsetBeforeRefresh = 0;
    /**
     * Keyword of the latest search, reused by refresh, load-more and reload so they stay on the
     * same query.
     */
    private String searchContent = ""; // 搜索内容

    private GeneralApi tripApi;
    ListHelper<TravelPlanEntity> pager;
    /**
     * saveHistory keeps this newest-first and stops new keywords from pushing it past six entries.
     */
    private List<String> searchHistory;

    public static DiscoverySearchFragment newInstance() {
        DiscoverySearchFragment fragment = new DiscoverySearchFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    public DiscoverySearchFragment() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_discovery_search;
    }

    @Override
    protected void initData() {
        tripApi = new GeneralApi();
        // An empty LinkedList replaces a null cache value so later clear, add and remove calls
        // always have a list.
        searchHistory = AppCache.getInstance().getSearchHistory();
        if (searchHistory == null) {
            searchHistory = new LinkedList<>();
        }
        setupRecycler();
    }

    @Override
    protected void initView(View rootView) {
        showHistory(searchHistory);

        setupSearchInput();
        // Reload repeats the last search with the stored keyword instead of reading the input
        // again.
        emptyLayout.setOnReloadButtonClickListener(new EmptyLayout.ReloadListener() {
            @Override
            public void onClick() {
                performSearch(searchContent);
            }
        });
    }

    @Override
    protected void loadData() {

    }

    @OnClick({R.id.cancelTv, R.id.hisDelIv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancelTv:
                finishActivity();
                break;
            case R.id.hisDelIv:
                // Clears the list in place; the cache is only updated in onPause.
                searchHistory.clear();
                showHistory(searchHistory);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saving on every pause writes back any edits made while the screen was shown.
        AppCache.getInstance().saveSearchHistory(searchHistory);
    }

    /////////////////////
    /// help functions

    private void setupSearchInput() {
        EditText editText = searchEt.getEditText();
        editText.setSingleLine();
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only clearing the text switches back to the history panel; typing alone never
                // starts a search.
                if (TextUtils.isEmpty(s.toString())) {
                    searchRl.setVisibility(View.GONE);
                    hisRl.setVisibility(View.VISIBLE);
                }
            }
        });
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // 隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hides the keyboard through the window token of the view that currently has
                    // focus.
                    imm.hideSoftInputFromWindow((getActivity().getCurrentFocus()).getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                    // 进行搜索
                    performSearch(searchEt.getText().toString());

                    // Returning true consumes the search action so the IME does not handle it
                    // further.
                    return true;
                }
                return false;
            }
        });
    }

    private void setupRecycler() {
        DiscoveryMainAdapter adapter = new DiscoveryMainAdapter(getActivity());
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);

        pager = new ListHelper.Builder<TravelPlanEntity>(getActivity())
                .setLayoutManager(layoutManager)
                .setRefreshLayout(swipeRefreshLayout)
                .setRecyclerView(recyclerView)
                .setAdapter(adapter)
                .setLoadMoreEnabled(true)
                .setEmptyResId(R.layout.layout_search_empty_page)
                .setRefreshListener(new ListHelper.RefreshListener() {
                    @Override
                    public void onRefresh() {
                        // The old cursor is kept so that onError can restore it if this refresh
                        // fails; zeroing the cursor makes the response replace the list.
                        offsetBeforeRefresh = offsetTime;
                        offsetTime = 0;
                        loadTrips();
                    }
                })
                .setLoadMoreListener(new ListHelper.LoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        // Load-more does nothing while the cursor is 0, e.g. before any results
                        // exist or when the first page came back empty.
                        if (offsetTime != 0) {
                            loadTrips();
                        }
                    }
                })
                .setItemClickListener(new ListHelper.ItemClickListener<TravelPlanEntity>() {
                    @Override
                    public void onItemClick(TravelPlanEntity data, int position) {
                        Bundle bundle = new Bundle();
                        // Type 2 opens the video detail activity and every other type opens the
                        // detail fragment; both get the trip id under "TRIP_ID".
                        if (data.getType() == 2) {
                            bundle.putString("TRIP_ID", data.getTripId());
                            startActivity(TravelPlanVideoDetailActivity.class, bundle);
                        } else {
                            bundle.putString("TRIP_ID", data.getTripId());
                            startFragment(TravelPlanDetailFragment.class, bundle);
                        }
                    }
                }).build();
    }

    private void loadTrips() {
        SearchTripOption option = new SearchTripOption();
        option.setOffsetTime(offsetTime);
        option.setLimit(PAGE_SIZE);
        option.setSearchContent(searchContent);

        tripApi.fetchTravelPlans(option, new ApiCallback<Result<List<TravelPlanEntity>>>() {
            @Override
            public void onSuccess(Result<List<TravelPlanEntity>> response) {
                List<TravelPlanEntity> items = response.getData();
                if (items != null) {
                    // A zero cursor means this response is a first page, so it replaces the list;
                    // otherwise it is appended.
                    if (offsetTime == 0) {
                        pager.setData(items);
                    } else {
                        pager.addItems(items);
                    }

                    // An empty page leaves the cursor as it was, so the next load-more sends the
                    // same offset again.
                    if (!items.isEmpty()) {
                        // 重置时间
                        TravelPlanEntity item = items.get(items.size() - 1);
                        // Example: if a page ends with an item whose createTime is 410, the next
                        // request sends offsetTime 410.
                        offsetTime = item.getCreateTime();
                    }

                    pager.notifyDataChanged();
                }

                // The empty layout is hidden even when the data is null.
                emptyLayout.hide();
            }

            @Override
            public void onError(ApiException e) {
                // A failed first-page load after refresh restores the earlier cursor; after
                // performSearch offsetBeforeRefresh is 0, so the cursor stays 0.
                if (offsetTime == 0) {
                    offsetTime = offsetBeforeRefresh;
                }
                pager.loadMoreFail();

                // The network-error page is shown only when no page is loaded; otherwise the
                // existing list stays visible.
                if (offsetTime == 0) {
                    emptyLayout.setShowType(EmptyLayout.TYPE_NETWORK_ERROR);
                } else {
                    emptyLayout.hide();
                }

                onRequestError(e.getCode(), e.getMessage());
            }
        });
    }

    /**
     * A tapped history chip fills the input and searches, which also moves that keyword to the
     * front of the history.
     */
    private View.OnClickListener historyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TextView tv = (TextView) v;
            String keyword = tv.getText().toString();
            searchEt.setText(keyword);

            performSearch(keyword);
        }
    };

    private void showHistory(List<String> data) {
        // A null or empty history hides both the chip container and the delete icon.
        if (data == null || data.isEmpty()) {
            hisFbL.removeAllViews();
            hisFbL.setVisibility(View.GONE);
            hisDelIv.setVisibility(View.GONE);
            return;
        }

        hisFbL.removeAllViews();
        hisFbL.setVisibility(View.VISIBLE);
        hisDelIv.setVisibility(View.VISIBLE);
        for (String his : data) {
            hisFbL.addView(createHistoryView(his));
        }
    }

    private View createHistoryView(String keyword) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Inflating with a null parent means the root attributes of the item layout are not
        // applied as layout params.
        View v = inflater.inflate(R.layout.layout_item_discovery_his, null);
        TextView tv = v.findViewById(R.id.hisTv);
        tv.setText(keyword);
        tv.setOnClickListener(historyClickListener);

        return v;
    }

    /**
     * Shows the result panel in a loading state and resets both cursors before fetching. An empty
     * keyword is still searched but not saved to history.
     */
    private void performSearch(String keyword) {
        this.searchContent = keyword;

        searchRl.setVisibility(View.VISIBLE);
        emptyLayout.setShowType(EmptyLayout.TYPE_LOADING);
        hisRl.setVisibility(View.GONE);

        offsetTime = 0;
        offsetBeforeRefresh = 0;
        loadTrips();

        // 保存搜索历史
        if (!TextUtils.isEmpty(keyword)) {
            saveHistory(keyword);
        }
    }

    /**
     * 保存搜索历史，最多6条
     */
    private void saveHistory(String keyword) {
        if (!searchHistory.isEmpty()) {
            // 处理重复
            int pos = -1;
            for (int i = 0; i < searchHistory.size(); i++) {
                String v = searchHistory.get(i);
                if (v.equals(keyword)) {
                    pos = i;
                    break;
                }
            }

            if (pos != -1) {
                searchHistory.remove(pos);
                searchHistory.add(0, keyword);
            } else {
                if (searchHistory.size() >= 6) {
                    searchHistory.remove(searchHistory.size() - 1);
                }
                searchHistory.add(0, keyword);
            }
        } else {
            searchHistory.add(keyword);
        }

        showHistory(searchHistory);
    }
}
