/*
 * Shows the screen that follows publishing a travel plan. initData reads the trip ID, destination,
 * share title and share cover from the arguments. loadData then requests up to six recommended
 * missions for that destination and shows them in a two-column staggered grid. The share link is
 * built from the current user's ID, the trip ID and the platform. initData must run before
 * loadData, because the request depends on the destination read there.
 */
package xyz.norrenix.globalbuy.ui.fragment.travel.v2;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.util.List;

import xyz.norrenix.globalbuy.GlideUtils;
import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.commom.ListHelper;
import xyz.norrenix.globalbuy.commom.user.AppCache;
import xyz.norrenix.globalbuy.util.ScreenUtils;
import xyz.norrenix.globalbuy.data.Result;
import xyz.norrenix.globalbuy.data.entity.CoverInfoEntity;
import xyz.norrenix.globalbuy.data.entity.MissionEntity;
import xyz.norrenix.globalbuy.data.request.RecommendMissionReq;
import xyz.norrenix.globalbuy.http.ApiCallback;
import xyz.norrenix.globalbuy.http.api.MissionApi;
import xyz.norrenix.globalbuy.http.exception.ApiException;
import xyz.norrenix.globalbuy.ui.activity.task.TravelerTaskDetailActivity;
import xyz.norrenix.globalbuy.ui.base.BaseStaggeredAdapter;
import xyz.norrenix.globalbuy.ui.fragment.task.PublishTaskSuccessFragment;

/**
 * 发布行程成功
 */
public class PublishTravelPlanSuccessFragment extends PublishTaskSuccessFragment {
  /**
   * Argument keys the caller fills. Each one is read once in initData.
   */
  public static final String EXTRA_TRIP_ID = "EXTRA_TRIP_ID"; // 行程ID
  public static final String EXTRA_COUNTRY = "EXTRA_COUNTRY"; // 目的地
  public static final String EXTRA_SHARE_TITLE = "EXTRA_SHARE_TITLE"; // 分享标题
  public static final String EXTRA_SHARE_COVER = "EXTRA_SHARE_COVER"; // 分享封面

  private String tripId;
  private String country;
  private MissionApi missionApi;
  private ListHelper<MissionEntity> recommendList;

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_publish_travel_plan_success;
  }

  @Override
  protected void initData() {
    // Created here so it exists before loadData issues the recommendation request.
    missionApi = new MissionApi();

    if (getArguments() != null) {
      // 行程ID
      tripId = getArguments().getString(EXTRA_TRIP_ID);
      // 目的地
      country = getArguments().getString(EXTRA_COUNTRY);

      // 设置分享封面与标题
      shareTitle = getArguments().getString(EXTRA_SHARE_TITLE);
      // shareTitle and shareCover are inherited fields. Both stay as they were when no arguments
      // were passed.
      shareCover = getArguments().getString(EXTRA_SHARE_COVER);
    }
  }

  @Override
  protected void loadData() {
    // Only starts the recommendation request for the destination. The call opens no dialog.
    initShareDialog();
  }

  @Override
  protected void initRecyclerView() {
    RecommendMissionAdapter adapter = new RecommendMissionAdapter(getActivity());
    adapter.setPreLoadNumber(5);

    // Two columns laid out vertically, so item heights can differ from column to column.
    StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2,
        StaggeredGridLayoutManager.VERTICAL);
    recommendList = new ListHelper.Builder<MissionEntity>(getActivity())
        .setRecyclerView(recyclerView)
        .setAdapter(adapter)
        .setLayoutManager(layoutManager)
        .setItemClickListener(new ListHelper.ItemClickListener<MissionEntity>() {
          @Override
          public void onItemClick(MissionEntity entity, int position) {
            Bundle bundle = new Bundle();
            // The detail activity gets only the mission ID, under the key MISSION_ID.
            bundle.putString("MISSION_ID",
                entity.getMissionId());
            startActivity(TravelerTaskDetailActivity.class, bundle);
          }
        })
        .build();
  }

  @Override
  protected String buildShareUrl(String platform) {
    // 行程详情分享链接
    return String.format("https://www.travel-share.example/p/trip?uuid=%s&trip_id=%s&platform=%s",
        AppCache.getInstance().getUserInfo().getId(), tripId, platform);
  }

  @Override
  protected String getShareContent() {
    // 旅行带货, 非诚勿扰
    return "旅行带货, 非诚勿扰";
  }

  /**
   * 加载目的地的推荐需求信息
   */
  private void initShareDialog() {
    // Without a destination no request is made, and the label and grid are left as they are.
    if (TextUtils.isEmpty(country)) return;

    // 获取推荐的需求信息
    RecommendMissionReq req = new RecommendMissionReq();
    req.setBuyCountry(country);
    // Caps the recommendation at six missions.
    req.setLimit(6);
    missionApi.recommendMissions(req, new ApiCallback<Result<List<MissionEntity>>>() {
      @Override
      public void onSuccess(Result<List<MissionEntity>> result) {
        // A null or empty result leaves the label and grid untouched. They become visible only
        // when missions actually arrive.
        if (result.getData() == null || result.getData().isEmpty()) return;

        labelLl.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
        recommendList.setData(result.getData());
      }

      @Override
      public void onError(ApiException e) {
        // Errors are handed to the parent's shared request-error handling.
        onRequestError(e.getCode(), e.getMessage());
      }
    });
  }

  /**
   * 推荐的需求信息
   */
  private class RecommendMissionAdapter extends BaseStaggeredAdapter<MissionEntity> {
    /**
     * A single cover info with width and height both 1, passed to adjustCoverSize for every item.
     */
    CoverInfoEntity coverInfo = new CoverInfoEntity();

    public RecommendMissionAdapter(@NonNull Context context) {
      super(context);

      coverInfo.setHeight(1);
      coverInfo.setWidth(1);
    }

    @Override
    protected void bindStaggeredItem(BaseViewHolder holder, MissionEntity entity,int position, boolean isScrolling) {
      // The price gets a ¥ prefix. A price of 12.5 is shown as "¥12.5".
      holder.setText(R.id.priceTv, String.format("%s%s", "¥",
          entity.getMissionContent().getProductPrice()));

      final ImageView pictureIv = holder.getView(R.id.pictureIv);
      // Item layouts without this image view skip the image work entirely.
      if (pictureIv == null) return;

      adjustCoverSize(pictureIv, entity.getMissionId(), coverInfo);
      // While the list scrolls, any pending load for this view is cleared and a placeholder is
      // shown. The real image loads on a later bind that is not scrolling.
      if (isScrolling) {
        GlideUtils.getRequestManager(context).clear(pictureIv);
        pictureIv.setImageResource(R.drawable.banner_default_diagram);
        return;
      }

      String url = null;
      // Only the first image is used as the cover. A null or empty list leaves url null, so
      // loadCover shows the default picture.
      if (entity.getMissionContent().getImages() != null && !entity.getMissionContent().getImages().isEmpty()) {
        url = entity.getMissionContent().getImages().get(0);
      }

      loadCover(pictureIv, url);
    }

    @Override
    protected int getLayoutId(MissionEntity entity) {
      return R.layout.recyclerview_item_recommend_mission;
    }

    private void loadCover(ImageView pictureIv, String cover) {
      // The default is set first so a recycled view never keeps the previous item's picture.
      pictureIv.setImageResource(R.drawable.found_default_diagram);
      if (!TextUtils.isEmpty(cover)) {
        // Converts the 4dp corner radius to pixels before the rounded-corner transform.
        int cornerDp = ScreenUtils.dipToPx(context, 4);
        GlideUtils.getRequestManager(context)
            .load(cover)
            .transform(new CenterCrop(), new RoundedCorners(cornerDp))
            .placeholder(R.drawable.banner_default_diagram)
            .into(pictureIv);
      } else {
        // Clearing cancels an earlier request for this recycled view, so an old image cannot
        // arrive after the default is shown.
        GlideUtils.getRequestManager(context).clear(pictureIv);
        pictureIv.setImageResource(R.drawable.found_default_diagram);
      }
    }
  }
}
