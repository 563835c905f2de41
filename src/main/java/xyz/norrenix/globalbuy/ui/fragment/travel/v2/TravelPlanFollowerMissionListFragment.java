/*
 * Shows the missions of a trip's followers in a refreshable, paged list, titled with the follower
 * count. Paging uses a time offset: lastCreateTime is 0 for the first page, and after each
 * non-empty page it takes the last item's creation time. A refresh saves the old offset and resets
 * it to 0. A reply is applied only if the offset it was requested with still matches, and a failed
 * refresh restores the saved offset. Tapping an item's help button opens that mission's detail.
 */
package xyz.norrenix.globalbuy.ui.fragment.travel.v2;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.List;

import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.commom.AnalyticsEvents;
import xyz.norrenix.globalbuy.commom.ListHelper;
import xyz.norrenix.globalbuy.data.Result;
import xyz.norrenix.globalbuy.data.entity.FollowMissionEntity;
import xyz.norrenix.globalbuy.data.entity.MissionEntity;
import xyz.norrenix.globalbuy.data.options.Option;
import xyz.norrenix.globalbuy.http.ApiCallback;
import xyz.norrenix.globalbuy.http.api.TravelPlanApi2;
import xyz.norrenix.globalbuy.http.exception.ApiException;
import xyz.norrenix.globalbuy.ui.activity.task.TravelerTaskDetailActivity;
import xyz.norrenix.globalbuy.ui.adapter.TravelPlanFollowerAdapter;
import xyz.norrenix.globalbuy.ui.base.BaseMvpFragment;
import xyz.norrenix.globalbuy.ui.widget.EmptyLayout;

/**
 * 行程跟随者的需求列表
 */
public class TravelPlanFollowerMissionListFragment extends BaseMvpFragment {
  /**
   * Argument keys. A missing follower count defaults to 0.
   */
  public static final String ARG_TRIP_ID = "TRIP_ID";
  public static final String ARG_FOLLOWER_COUNT = "FOLLOWER_COUNT";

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

  private String tripId;
  private int followerCount;

  private ListHelper<FollowMissionEntity> missionList;

  private TravelPlanApi2 missionApi;

  // 分页偏移: 最后一条的创建时间, 0 表示从头加载
  private long lastCreateTime = 0;
  // Offset in effect before the last refresh reset it; restored if that refresh fails.
  private long offsetBeforeRefresh = 0;

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_travel_plan_follower_mission_list;
  }

  @Override
  protected void initData() {
    missionApi = new TravelPlanApi2();

    if (getArguments() != null) {
      tripId = getArguments().getString(ARG_TRIP_ID);
      followerCount = getArguments().getInt(ARG_FOLLOWER_COUNT, 0);
    }
  }

  @Override
  protected void initView(View view) {
    // With a follower count of 3 the title reads "跟随者(3)".
    centerItemTv.setText(String.format("跟随者(%s)", followerCount));

    setupList();

    emptyLayout.setOnReloadButtonClickListener(new EmptyLayout.ReloadListener() {
      @Override
      public void onClick() {
        // The reload button is shown only when the offset is 0 (see onError), so this request
        // fetches the first page.
        loadData();
      }
    });
  }

  @Override
  protected void loadData() {
    emptyLayout.setShowType(EmptyLayout.TYPE_LOADING);
    loadFollowers(tripId);
  }

  private void setupList() {
    TravelPlanFollowerAdapter adapter = new TravelPlanFollowerAdapter(getActivity());
    missionList = new ListHelper.Builder<FollowMissionEntity>(getActivity())
        .setRefreshLayout(swipeRefreshLayout)
        .setRecyclerView(recyclerView)
        .setEmptyResId(R.layout.layout_list_empty_page)
        .setAdapter(adapter)
        .setLoadMoreEnabled(true)
        .setLoadMoreListener(new ListHelper.LoadMoreListener() {
          @Override
          public void onLoadMore() {
            // An offset of 0 means no page has been loaded yet, so load-more waits rather than
            // requesting the first page a second time.
            if (lastCreateTime == 0) return;

            loadFollowers(tripId);
          }
        })
        .setRefreshListener(new ListHelper.RefreshListener() {
          @Override
          public void onRefresh() {
            // The current offset is saved so onError can put it back if this refresh fails.
            offsetBeforeRefresh = lastCreateTime;
            lastCreateTime = 0;
            loadFollowers(tripId);
          }
        })
        .setItemChildClickListener(new ListHelper.ItemChildClickListener<FollowMissionEntity>() {
          @Override
          public void onItemChildClick(View view, FollowMissionEntity entity, int position) {
            switch (view.getId()) {
              // Only the help button is handled. Other child clicks do nothing.
              case R.id.helpTv:
                MissionEntity missionEntity = entity.getMission();
                if (missionEntity != null) {
                  // 统计事件: "帮他"按钮点击量
                  AnalyticsEvents.recordEvent("helpHim", "\u201c帮他\u201d按钮点击量");

                  Bundle bundle = new Bundle();
                  bundle.putString("MISSION_ID",
                      missionEntity.getMissionId());
                  // The price goes into the bundle only when the mission has an order.
                  if (missionEntity.getOrder() != null) {
                    // 设置商品价格
                    bundle.putDouble("COMPETE_PRICE",
                        missionEntity.getOrder().getTotalProductPrice());
                  }
                  startActivity(TravelerTaskDetailActivity.class, bundle);
                }
                break;
            }
          }
        })
        .build();
  }

  @OnClick(R.id.leftItemIv)
  public void onViewClicked() {
    finishActivity();
  }

  private void loadFollowers(String tripId) {
    // Without a trip ID no request is sent.
    if (TextUtils.isEmpty(tripId)) return;

    Option option = new Option();
    option.setOffsetTime(lastCreateTime);
    // Captures the offset this request used, so the reply can be checked against the current
    // offset.
    final long requestOffset = lastCreateTime;

    missionApi.fetchFollowMissions(tripId, option, new ApiCallback<Result<List<FollowMissionEntity>>>() {
      @Override
      public void onSuccess(Result<List<FollowMissionEntity>> result) {
        dismissLoading();
        emptyLayout.hide();

        List<FollowMissionEntity> data = result.getData();
        // A null payload leaves both the list and the offset unchanged.
        if (data == null) return;
        // A reply whose offset no longer matches the current one is outdated and is dropped.
        if (requestOffset != lastCreateTime) return;

        // An offset of 0 replaces the whole list. Any other offset appends the page.
        if (lastCreateTime == 0) {
          missionList.setData(data);
        } else {
          missionList.addItems(data);
        }

        // An empty page keeps the offset as it was.
        if (!data.isEmpty()) {
          FollowMissionEntity entity = data.get(data.size() - 1);
          lastCreateTime = entity.getCreateTime();
        }
      }

      @Override
      public void onError(ApiException e) {
        onRequestError(e.getCode(), e.getMessage());
        // A failed first-page request while the offset is still 0 restores the offset saved at
        // refresh. On the very first load that saved value is also 0.
        if (requestOffset == 0 && lastCreateTime == 0) {
          lastCreateTime = offsetBeforeRefresh;
        }
        // With no loaded position, the full-screen network error is shown. Otherwise it is hidden
        // so the existing items stay visible.
        if (lastCreateTime == 0) {
          emptyLayout.setShowType(EmptyLayout.TYPE_NETWORK_ERROR);
        } else {
          emptyLayout.hide();
        }
        // Load-more is marked failed on every error path, including a failed refresh.
        missionList.loadMoreFail();
      }
    });
  }
}
