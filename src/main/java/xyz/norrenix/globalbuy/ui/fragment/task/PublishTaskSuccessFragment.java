/*
 * Shows the screen reached after a task is published: it lets the user share the mission to social
 * platforms and lists recommended travel plans. initData reads the mission id, share title and
 * cover from the arguments, and initView builds a two-column staggered list. loadData requests
 * recommendations for that mission and reveals the list only when some come back. The share dialog
 * and share helper are created lazily on first use, and activity results are forwarded to the
 * helper once it exists. Tapping a plan opens a video detail activity for type 2 plans and a
 * detail fragment for every other type, both keyed by trip id.
 */
package xyz.norrenix.globalbuy.ui.fragment.task;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseViewHolder;
import com.gyf.barlibrary.ImmersionBar;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.util.ArrayList;
import java.util.List;

import xyz.norrenix.globalbuy.GlideUtils;
import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.commom.ListHelper;
import xyz.norrenix.globalbuy.commom.ShareMediaNames;
import xyz.norrenix.globalbuy.commom.share.ShareDialog;
import xyz.norrenix.globalbuy.commom.share.ShareHelper;
import xyz.norrenix.globalbuy.data.Result;
import xyz.norrenix.globalbuy.data.entity.TravelPlanEntity;
import xyz.norrenix.globalbuy.http.ApiCallback;
import xyz.norrenix.globalbuy.http.api.TravelPlanApi2;
import xyz.norrenix.globalbuy.http.exception.ApiException;
import xyz.norrenix.globalbuy.ui.activity.MainActivity;
import xyz.norrenix.globalbuy.ui.activity.travel.TravelPlanVideoDetailActivity;
import xyz.norrenix.globalbuy.ui.base.BaseMvpFragment;
import xyz.norrenix.globalbuy.ui.base.BaseStaggeredAdapter;
import xyz.norrenix.globalbuy.ui.fragment.travel.v2.TravelPlanDetailFragment;
import xyz.norrenix.globalbuy.util.ScreenUtils;

/**
 * 功能描述:任务发布成功
 */
public class PublishTaskSuccessFragment extends BaseMvpFragment {

    /**
     * Keys written by PublishTaskPreViewFragment.navigateToSuccess; if arguments are missing, all
     * three values stay null.
     */
    public static final String EXTRA_MISSION_ID_KEY = "EXTRA_MISSION_ID";
    public static final String EXTRA_SHARE_TITLE_KEY = "EXTRA_SHARE_TITLE";
    public static final String EXTRA_SHARE_COVER_KEY = "EXTRA_SHARE_COVER";

    @BindView(R.id.labelLl)
    protected LinearLayout labelLl;

    @BindView(R.id.recyclerView)
    protected RecyclerView recyclerView;

    TravelPlanApi2 travelPlanApi;

    private String missionId;
    /**
     * Used as the title and cover image of every share made from this screen.
     */
    protected String shareTitle;
    protected String shareCover;

    /**
     * Owns the recycler view, adapter and item clicks once initRecyclerView has built it;
     * loadRecommendPlans needs it to exist before data arrives.
     */
    private ListHelper<TravelPlanEntity> travelPlanList;

    /**
     * Both start null and are created on the first share; the helper is also what receives
     * forwarded activity results.
     */
    private ShareHelper shareHelper;
    private ShareDialog shareDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_publish_task_success;
    }

    @Override
    protected void initData() {
        travelPlanApi = new TravelPlanApi2();
        if (getArguments() != null) {
            missionId = getArguments().getString(EXTRA_MISSION_ID_KEY);
            shareTitle = getArguments().getString(EXTRA_SHARE_TITLE_KEY);
            shareCover = getArguments().getString(EXTRA_SHARE_COVER_KEY);
        }
    }

    @Override
    protected void initView(View contentView) {
        initRecyclerView();
    }

    @Override
    protected void loadData() {
        loadRecommendPlans();
    }

    @Override
    protected boolean isImmersionEnabled(ImmersionBar immersionBar) {
        immersionBar.fitsSystemWindows(true)
                .statusBarColor(R.color.colorPrimary);
        return true;
    }

    @OnClick({R.id.returnIv, R.id.returnMainTV, R.id.shareTv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.returnIv:
                finishActivity();
                break;
            case R.id.returnMainTV:
                Intent intent = new Intent(getActivity(), MainActivity.class);
                // SINGLE_TOP with CLEAR_TOP returns to an existing MainActivity and closes the
                // activities above it, rather than stacking a new one.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case R.id.shareTv:
                // The dialog is built on the first tap and reused afterwards.
                if (shareDialog == null) {
                    initShareDialog();
                }
                shareDialog.show();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from share platforms come back through onActivityResult; they are passed on only
        // after a share has created the helper.
        if (shareHelper != null) {
            shareHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    protected void initRecyclerView() {
        RecommendAdapter adapter = new RecommendAdapter(getActivity());
        adapter.setPreLoadNumber(5);

        // Two vertical columns whose items may differ in height.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);

        travelPlanList = new ListHelper.Builder<TravelPlanEntity>(getActivity())
                .setRecyclerView(recyclerView)
                .setAdapter(adapter)
                .setLayoutManager(layoutManager)
                .setItemClickListener(new ListHelper.ItemClickListener<TravelPlanEntity>() {
                    @Override
                    public void onItemClick(TravelPlanEntity item, int position) {
                        Bundle bundle = new Bundle();
                        // Type 2 plans open a separate activity, all others a detail fragment;
                        // both receive the trip id under "TRIP_ID".
                        if (item.getType() == 2) {
                            bundle.putString("TRIP_ID", item.getTripId());
                            startActivity(TravelPlanVideoDetailActivity.class, bundle);
                        } else {
                            bundle.putString("TRIP_ID", item.getTripId());
                            startFragment(TravelPlanDetailFragment.class, bundle);
                        }
                    }
                })
                .build();
    }

    private void initShareDialog() {
        shareDialog = new ShareDialog(getActivity(), 3);
        shareDialog.setItems(buildShareItems());
        shareDialog.setListener(new ShareDialog.ItemClickListener() {
            @Override
            public void onClick(ShareDialog dialog, ShareDialog.ShareItem item, int position) {
                dialog.dismiss();

                // The helper is created on the first chosen platform, not when the dialog opens.
                if (null == shareHelper) {
                    initShareHelper();
                }

                // The platform is picked by matching the visible label, so these strings must
                // equal those in buildShareItems; an unmatched label leaves mediaType null and
                // nothing is shared.
                SHARE_MEDIA mediaType = null;
                if ("微信".equals(item.getLabel())) {
                    mediaType = SHARE_MEDIA.WEIXIN;
                } else if ("朋友圈".equals(item.getLabel())) {
                    mediaType = SHARE_MEDIA.WEIXIN_CIRCLE;
                } else if ("QQ".equals(item.getLabel())) {
                    mediaType = SHARE_MEDIA.QQ;
                } else if ("QQ空间".equals(item.getLabel())) {
                    mediaType = SHARE_MEDIA.QZONE;
                } else if ("微博".equals(item.getLabel())) {
                    mediaType = SHARE_MEDIA.SINA;
                }

                String platformName = ShareMediaNames.toPlatformName(mediaType);
                String shareUrl = buildShareUrl(platformName);
                // This local holds getShareContent's fixed text, while
                // PublishTaskSuccessFragment.this.shareTitle below still refers to the field taken
                // from the arguments.
                String shareTitle = getShareContent();

                if (mediaType != null) {
                    shareHelper.share(mediaType, PublishTaskSuccessFragment.this.shareTitle, shareTitle,
                            PublishTaskSuccessFragment.this.shareCover, shareUrl);
                }
            }
        });
    }

    /**
     * The mission id and platform name go into the link's query string, so each shared link names
     * both; a null mission id is formatted as the text "null".
     */
    protected String buildShareUrl(String platform) {
        return String.format("https://www.app.example/p/mission?missionid=%s&platform=%s", missionId, platform);
    }

    /**
     * Fixed share body text; being protected, it can be overridden together with buildShareUrl.
     */
    protected String getShareContent() {
        return "旅行带货, 非诚勿扰";
    }

    /**
     * The labels here are also the keys matched in the dialog's click listener to choose the
     * platform.
     */
    private List<ShareDialog.ShareItem> buildShareItems() {
        List<ShareDialog.ShareItem> items = new ArrayList<>();

        items.add(new ShareDialog.ShareItem(R.drawable.share_weixin, "微信"));
        items.add(new ShareDialog.ShareItem(R.drawable.share_pengyouquan, "朋友圈"));

        items.add(new ShareDialog.ShareItem(R.drawable.share_qq, "QQ"));
        items.add(new ShareDialog.ShareItem(R.drawable.share_qqkongjian, "QQ空间"));

        items.add(new ShareDialog.ShareItem(R.drawable.share_weibo, "微博"));

        return items;
    }

    private void initShareHelper() {
        this.shareHelper = new ShareHelper(getActivity());
    }

    private void loadRecommendPlans() {
        travelPlanApi.fetchRecommendedTravelPlans(missionId, 6, new ApiCallback<Result<List<TravelPlanEntity>>>() {
            @Override
            public void onSuccess(Result<List<TravelPlanEntity>> result) {
                // A null or empty result leaves the label and list untouched, so the section only
                // changes when there is data.
                if (result.getData() != null && !result.getData().isEmpty()) {
                    labelLl.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.VISIBLE);
                    travelPlanList.setData(result.getData());
                }
            }

            @Override
            public void onError(ApiException exception) {
                // Failures go to the base error handler with the server's code and message.
                onRequestError(exception.getCode(), exception.getMessage());
            }
        });
    }

    /**
     * Binds each recommended plan to a cover image and a destination line in the staggered grid.
     */
    private class RecommendAdapter extends BaseStaggeredAdapter<TravelPlanEntity> {

        public RecommendAdapter(@NonNull Context context) {
            super(context);
        }

        @Override
        protected int getLayoutId(TravelPlanEntity item) {
            return R.layout.recyclerview_item_recommend_travel_plan;
        }

        @Override
        protected void bindStaggeredItem(BaseViewHolder holder, TravelPlanEntity plan, int position, boolean isEmpty) {
            // Skipped when the item view has no pictureIv.
            ImageView picIv = holder.getView(R.id.pictureIv);
            if (picIv != null) {
                adjustCoverSize(picIv, plan.getTripId(), plan.getCoverInfo());

                // 封面
                if (!isEmpty) {
                    // For a normal item the first image, if any, is loaded. For an empty item any
                    // pending load is cleared so a recycled view does not receive an earlier
                    // item's image, and a default drawable is shown.
                    loadCover(picIv, (plan.getImages() != null && !plan.getImages().isEmpty()) ? plan.getImages().get(0) : null);
                } else {
                    GlideUtils.getRequestManager(context).clear(picIv);
                    picIv.setImageResource(R.drawable.banner_default_diagram);
                }
            }

            // The plan's destination must be non-null here, since its country is read directly.
            holder.setText(R.id.destinationTv, String.format("目的地：%s", plan.getDestination().getCountry()));
        }

        private void loadCover(ImageView imageView, String imageUrl) {
            // A default is set first so the view does not keep a previous item's picture while the
            // new one loads.
            imageView.setImageResource(R.drawable.found_default_diagram);

            if (!TextUtils.isEmpty(imageUrl)) {
                // The 4 dp corner radius is converted to pixels for the screen density before the
                // rounded-corner transform uses it.
                int radius = ScreenUtils.dipToPx(context, 4.0F);
                GlideUtils.getRequestManager(context)
                        .load(imageUrl)
                        .transform(new CenterCrop(), new RoundedCorners(radius))
                        .placeholder(R.drawable.banner_default_diagram)
                        .into(imageView);
            } else {
                // Clearing cancels any load still in flight for this recycled view, which would
                // otherwise overwrite the default image.
                GlideUtils.getRequestManager(context).clear(imageView);
                imageView.setImageResource(R.drawable.found_default_diagram);
            }
        }

    }

}
