/*
 * Shows a list of countries and dialling codes fetched from GeneralApi, grouped under sticky
 * letter headers with a side index bar, and returns the tapped entry's area code to the caller.
 * Setup builds the adapter and ListHelper first; the fetch then adds the header decoration, builds
 * the index from the loaded list and hands the list to ListHelper. The headers, index keys and
 * index map all derive a group key the same way: the upper-cased first code, or "#" when it is
 * null or empty, so the three stay in step. indexPositions is shared between setupIndexBar and the
 * index-bar listener.
 */
package xyz.norrenix.globalbuy.ui.activity.login;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import qdx.indexbarlayout.IndexBar;
import qdx.indexbarlayout.IndexLayout;

import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.commom.ListHelper;
import xyz.norrenix.globalbuy.util.ScreenUtils;
import xyz.norrenix.globalbuy.data.entity.AreaCodeEntity;
import xyz.norrenix.globalbuy.data.response.AreaCodeResp;
import xyz.norrenix.globalbuy.http.ApiCallback;
import xyz.norrenix.globalbuy.http.api.GeneralApi;
import xyz.norrenix.globalbuy.http.exception.ApiException;
import xyz.norrenix.globalbuy.ui.base.BaseActivity;
import xyz.norrenix.globalbuy.ui.base.BaseAdapter;

public class AreaCodeActivity extends BaseActivity {
    /**
     * Extra key under which the chosen area code is placed in the result Intent; callers read it
     * back with the same constant.
     */
    public static final String RESULT_AREA_CODE_KEY = "RESULT_AREA_CODE";
    @BindView(R.id.centerItemTv)
    TextView centerItemTv;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.indexLayout)
    IndexLayout indexLayout;
    private GeneralApi areaCodeApi;
    private AreaCodeAdapter adapter;
    private ListHelper<AreaCodeEntity> recyclerHelper;
    /**
     * Maps each group key to the adapter position of its first entry; it is cleared and rebuilt on
     * each load and read when the index bar changes.
     */
    private Map<String, Integer> indexPositions = new HashMap<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_area_code;
    }

    @Override
    protected void initViews() {
        areaCodeApi = new GeneralApi();
    }

    @Override
    protected void initData() {
        centerItemTv.setText("国家地区");
        // Builds adapter and recyclerHelper here; loadAreaCodes needs both, since its success path
        // passes the adapter to the header decoration and calls setData on recyclerHelper.
        initAreaList();
    }

    @Override
    protected void initListeners() {
        loadAreaCodes();
    }

    private void initAreaList() {
        adapter = new AreaCodeAdapter(this);
        recyclerHelper = new ListHelper.Builder<AreaCodeEntity>(this)
                .setAdapter(adapter)
                .setRecyclerView(recyclerView)
                .setItemClickListener(new ListHelper.ItemClickListener<AreaCodeEntity>() {
                    @Override
                    public void onItemClick(AreaCodeEntity model, int position) {
                        // Tapping a row returns RESULT_OK with that row's area code and closes the
                        // screen, so the caller's onActivityResult receives it.
                        Intent intent = new Intent();
                        intent.putExtra(RESULT_AREA_CODE_KEY, model.getAreaCode());
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                })
                .build();
    }

    private void loadAreaCodes() {
        showDefaultLoading();
        areaCodeApi.fetchAreaCodes(new ApiCallback<AreaCodeResp>() {
            @Override
            public void onSuccess(AreaCodeResp areaCodeResp) {
                dismissLoading();
                // A null response or a null country list leaves the list empty, with no headers
                // and no index bar keys.
                if (areaCodeResp != null && areaCodeResp.getCountryCodes() != null) {
                    // Decoration and index are set up before setData, so both are in place when
                    // rows first bind.
                    addHeaderDecoration();
                    setupIndexBar(areaCodeResp.getCountryCodes());
                    recyclerHelper.setData(areaCodeResp.getCountryCodes());
                }
            }

            @Override
            public void onError(ApiException e) {
                // Errors go to the shared base handler and the list stays empty.
                onRequestError(e.getCode(), e.getMessage());
            }
        });
    }

    @OnClick(R.id.leftItemIv)
    public void onViewClicked() {
        finish();
    }

    private static class AreaCodeAdapter extends BaseAdapter<AreaCodeEntity> implements StickyRecyclerHeadersAdapter {

        public AreaCodeAdapter(@NonNull Context context) {
            super(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup recyclerView) {
            return createHeaderViewHolder(recyclerView);
        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            bindHeader((HeaderViewHolder) viewHolder, i);
        }

        /**
         * Sticky headers group rows by this id, and a new header appears where the id changes
         * between neighbouring rows. For example, first codes "a" and "A" both map to "A" and
         * share one header, while a row with an empty first code maps to "#". Grouping therefore
         * depends on the order the server returns.
         */
        @Override
        public long getHeaderId(int i) {
            AreaCodeEntity model = getItem(i);
            String initial = "#";
            if (model != null && !TextUtils.isEmpty(model.getFirstCode())) {
                initial = model.getFirstCode().toUpperCase();
            }
            return initial.hashCode();
        }

        public HeaderViewHolder createHeaderViewHolder(ViewGroup parent) {
            View view = LayoutInflater.from(context).inflate(R.layout.recyclerview_item_area_code_header, parent, false);
            return new HeaderViewHolder(view);
        }

        /**
         * Uses the same key rule as getHeaderId so the header text matches the grouping; the "#"
         * group gets a fixed title instead of the symbol.
         */
        public void bindHeader(HeaderViewHolder holder, int position) {
            AreaCodeEntity model = getItem(position);
            String initial = "#";
            if (model != null && !TextUtils.isEmpty(model.getFirstCode())) {
                initial = model.getFirstCode().toUpperCase();
            }
            String title = "#".equals(initial) ? "热门国家和地区" : initial;
            holder.headerText.setText(title);
        }

        @Override
        protected void bindItem(BaseViewHolder helper, AreaCodeEntity model, int position) {
            // The area code is shown with a leading "+", so 44 becomes "+44".
            helper.setText(R.id.countryNameTv, model.getCountryName())
                    .setText(R.id.areaCodeTv, "+" + String.valueOf(model.getAreaCode()));
        }

        @Override
        protected int getLayoutId(AreaCodeEntity model) {
            return R.layout.recyclerview_item_area_code;
        }
    }

    private static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView headerText;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            headerText = itemView.findViewById(R.id.headerTv);
        }
    }

    /**
     * Attaches sticky headers that are drawn from the adapter's getHeaderId and header view holder
     * methods. Each call adds another decoration to the RecyclerView.
     */
    private void addHeaderDecoration() {
        StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(adapter);
        recyclerView.addItemDecoration(headersDecor);
    }

    /**
     * Walks the list once, recording the first position of each new key in indexPositions and
     * collecting keys in order of first appearance. For example, first codes ["", "A", "a", "B"]
     * give keys ["#", "A", "B"] and positions {#:0, A:1, B:3}. The index bar then shows these keys
     * and scrolls to the stored position when one is picked.
     */
    private void setupIndexBar(List<AreaCodeEntity> areaCodeList) {
        indexPositions.clear();
        List<String> keys = new ArrayList<>();
        for (int i = 0; i < areaCodeList.size(); i++) {
            AreaCodeEntity model = areaCodeList.get(i);
            String key = "#";
            if (model != null && !TextUtils.isEmpty(model.getFirstCode())) {
                key = model.getFirstCode().toUpperCase();
            }
            // Only the first occurrence is stored, so a key always points at the top of its group;
            // later duplicates are skipped.
            if (!indexPositions.containsKey(key)) {
                indexPositions.put(key, i);
                keys.add(key);
            }
        }
        indexLayout.setIndexBarHeightRatio(0.6F);
        indexLayout.setCircleDuration(300);
        indexLayout.setIndexBarWidth(ScreenUtils.dipToPx(this, 25.0F));
        indexLayout.getIndexBar().setIndexTextSize(ScreenUtils.dipToPx(this, 11.0F));
        indexLayout.getIndexBar().setNorTextColor(getResources().getColor(R.color.text_666666));
        indexLayout.getIndexBar().setSelTextColor(getResources().getColor(R.color.text_666666));
        indexLayout.getIndexBar().setIndexsList(keys);
        indexLayout.getIndexBar().setIndexChangeListener(new IndexBar.IndexChangeListener() {
            @Override
            public void indexChanged(String index) {
                // Keys that are not in the map are ignored.
                if (indexPositions.containsKey(index)) {
                    int position = indexPositions.get(index);
                    scrollToSection(position);
                }
            }
        });
    }

    /**
     * Scrolls so the section's first row sits at the top of the list; scrollToPosition alone would
     * only make it visible. The cast requires the RecyclerView's layout manager to be a
     * LinearLayoutManager.
     */
    private void scrollToSection(int position) {
        if (position != -1) {
            recyclerView.scrollToPosition(position);
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            layoutManager.scrollToPositionWithOffset(position, 0);
        }
    }
}
