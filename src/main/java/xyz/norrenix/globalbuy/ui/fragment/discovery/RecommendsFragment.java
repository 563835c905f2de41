/*
 * Shows a paged list of recommended travellers with pull-to-refresh and load-more, and lets the
 * user follow or unfollow each one. page counts the pages loaded so far: loadData and refresh
 * reset it to 0, page 0 results replace the list, later pages are appended, and each successful
 * non-null fetch increments it. Tapping a row or its follow button records selectedPosition. A
 * successful follow or unfollow posts a Toggle on the app event bus, which this fragment receives
 * on the main thread and applies to the item at that position. The fragment registers on the bus
 * in initData and unregisters in onDestroyView.
 */
package xyz.norrenix.globalbuy.ui.fragment.discovery;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xyz.norrenix.globalbuy.AppApplication;
import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.commom.AnalyticsEvents;
import xyz.norrenix.globalbuy.commom.ListHelper;
import xyz.norrenix.globalbuy.commom.user.AppCache;
import xyz.norrenix.globalbuy.data.Result;
import xyz.norrenix.globalbuy.data.entity.RecommendEntity;
import xyz.norrenix.globalbuy.data.entity.TravellerEntity;
import xyz.norrenix.globalbuy.data.options.Option2;
import xyz.norrenix.globalbuy.data.request.FollowReq;
import xyz.norrenix.globalbuy.extension.jpush.JPushInternalReceiver;
import xyz.norrenix.globalbuy.http.ApiCallback;
import xyz.norrenix.globalbuy.http.api.FollowApi;
import xyz.norrenix.globalbuy.http.api.RecommendApi;
import xyz.norrenix.globalbuy.http.exception.ApiException;
import xyz.norrenix.globalbuy.model.Toggle;
import xyz.norrenix.globalbuy.ui.activity.OtherPersonalActivity;
import xyz.norrenix.globalbuy.ui.adapter.RecommendsAdapter;
import xyz.norrenix.globalbuy.ui.base.BaseMvpFragment;
import xyz.norrenix.globalbuy.ui.widget.EmptyLayout;

public class RecommendsFragment extends BaseMvpFragment {

  @BindView(R.id.leftItemIv) ImageView leftItemIv;
  @BindView(R.id.centerItemTv) TextView centerItemTv;

  @BindView(R.id.recyclerView) RecyclerView recyclerView;
  @BindView(R.id.swipeRefreshLayout) SwipeRefreshLayout swipeRefreshLayout;
  @BindView(R.id.emptyLayout) EmptyLayout emptyLayout;

  /**
   * Sentinel for selectedPosition meaning no row has been tapped yet.
   */
  private static final int NO_POSITION = -1;

  private RecommendApi recommendRepository;
  private ListHelper<RecommendEntity> refreshListHelper;
  private FollowApi followRepository;
  /**
   * Set while a follow or unfollow request is pending and cleared in both callbacks, so a second
   * tap is ignored until the first finishes.
   */
  private boolean followInFlight;

  private String userUuid;
  /**
   * Number of pages already loaded, which is also the index of the next page to request.
   */
  private int page;
  private int selectedPosition = NO_POSITION;

  @Override protected int getLayoutId() {
    return R.layout.fragment_recommends;
  }

  @Override protected void initData() {
    recommendRepository = new RecommendApi();
    followRepository = new FollowApi();
    // The signed-in user's id, used to avoid opening the user's own profile from the list.
    userUuid = AppCache.getInstance().getUserInfo().getId();

    AppApplication.getInstance().getEventBus().register(this);
  }

  @Override protected void initView(View rootView) {
    centerItemTv.setText("推荐达人");
    setupList();

    emptyLayout.setOnReloadButtonClickListener(new EmptyLayout.ReloadListener() {
      @Override public void onClick() {
        loadData();
      }
    });
  }

  @Override protected void loadData() {
    // A full load shows the loading state and restarts from the first page.
    emptyLayout.setShowType(EmptyLayout.TYPE_LOADING);
    page = 0;
    loadPage();
  }

  @OnClick(R.id.leftItemIv) public void onViewClicked() {
    finishActivity();
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    AppApplication.getInstance().getEventBus().unregister(this);
  }

  private void setupList() {
    RecommendsAdapter adapter = new RecommendsAdapter(getActivity());
    refreshListHelper = new ListHelper.Builder<RecommendEntity>(getActivity()).setRefreshLayout(
        swipeRefreshLayout)
        .setRecyclerView(recyclerView)
        .setAdapter(adapter)
        .setLoadMoreEnabled(true)
        .setRefreshListener(new ListHelper.RefreshListener() {
          @Override public void onRefresh() {
            page = 0;
            loadPage();
          }
        })
        .setLoadMoreListener(new ListHelper.LoadMoreListener() {
          @Override public void onLoadMore() {
            // Load-more is ignored while page is still 0, because the first page is fetched only
            // by loadData or refresh.
            if (page != 0) {
              loadPage();
            }
          }
        })
        .setItemClickListener(new ListHelper.ItemClickListener<RecommendEntity>() {
          @Override public void onItemClick(RecommendEntity item, int position) {
            // The position is recorded before the traveller check, so even rows that do not
            // navigate update selectedPosition.
            selectedPosition = position;

            TravellerEntity traveller = item.getTraveller();
            // Rows with no traveller, and the user's own entry, do not open a profile.
            if (traveller == null || traveller.getUserUuid().equals(userUuid)) {
              return;
            }

            Bundle args = new Bundle();
            args.putString("UUID", traveller.getUserUuid());
            startActivity(OtherPersonalActivity.class, args);
          }
        })
        .setItemChildClickListener(new ListHelper.ItemChildClickListener<RecommendEntity>() {
          @Override public void onItemChildClick(View call, RecommendEntity item, int position) {
            selectedPosition = position;

            switch (call.getId()) {
              case R.id.followBtnTv:
                TravellerEntity traveller = item.getTraveller();
                if (traveller != null) {
                  // isFollowed equal to 1 means the traveller is already followed, so the tap
                  // becomes an unfollow.
                  follow(traveller.getUserUuid(), traveller.getIsFollowed() == 1);
                }
                break;

              default:
                break;
            }
          }
        })
        .build();
  }

  private void loadPage() {
    final Option2 option = new Option2();
    option.setPage(page);
    option.setLimit(10);

    recommendRepository.fetchRecommendedMissions(option,
        new ApiCallback<Result<List<RecommendEntity>>>() {
          @Override public void onSuccess(Result<List<RecommendEntity>> data) {
            List<RecommendEntity> items = data.getData();
            if (items != null) {
              // Page 0 replaces the list and later pages append; after two successful loads page
              // is 2, and the next load-more appends a third page.
              if (page == 0) {
                refreshListHelper.setData(items);
              } else {
                refreshListHelper.addItems(items);
              }

              // page advances only when data arrived, so a null list leaves it unchanged and the
              // next load asks for the same page again.
              page++;
            }

            emptyLayout.hide();
            refreshListHelper.notifyDataChanged();
          }

          @Override public void onError(ApiException e) {
            // On failure, a first-page error shows the network-error view with its reload button,
            // while a later-page error keeps the current list visible.
            refreshListHelper.loadMoreFail();

            if (page == 0) {
              emptyLayout.setShowType(EmptyLayout.TYPE_NETWORK_ERROR);
            } else {
              emptyLayout.hide();
            }

            onRequestError(e.getCode(), e.getMessage());
          }
        });
  }

  private void follow(String userUuid, final boolean isCancel) {
    // 避免重复点击
    if (followInFlight || TextUtils.isEmpty(userUuid)) return;

    followInFlight = true;
    showDefaultLoading();

    FollowReq req = new FollowReq();
    req.setUuid(userUuid);

    ApiCallback<Result<Object>> apiCallback = new ApiCallback<Result<Object>>() {
      @Override public void onSuccess(Result<Object> data) {
        dismissLoading();
        followInFlight = false;

        // The Toggle carries the new followed state: true after a follow, false after an unfollow.
        AppApplication.getInstance().getEventBus().post(new Toggle(!isCancel));
      }

      @Override public void onError(ApiException e) {
        onRequestError(e.getCode(), e.getMessage());
        followInFlight = false;
      }
    };

    if (isCancel) {
      followRepository.unfollow(req, apiCallback);
    } else {
      followRepository.follow(req, apiCallback);
      // The analytics event is recorded only for follows, right after the request is issued rather
      // than on success.
      AnalyticsEvents.recordEvent("follow", "“关注”按钮点击量");
    }
  }

  private void applyFollowState(boolean followed) {
    // Nothing is updated when no row has been tapped or the list has not been built yet.
    if (selectedPosition == NO_POSITION || refreshListHelper == null) return;

    // The tapped item is changed in place and the whole list is redrawn to show the new follow
    // state.
    RecommendEntity item = refreshListHelper.getItems().get(selectedPosition);
    if (item.getTraveller() != null) item.getTraveller().setIsFollowed(followed ? 1 : 0);
    refreshListHelper.notifyDataChanged();
  }

  /**
   * Any Toggle posted on the app bus triggers this handler, delivered on the main thread so the
   * list can be updated directly.
   */
  @Subscribe(threadMode = ThreadMode.MAIN) public void onEventMainThread(Toggle event) {
    applyFollowState(event.isEnabled());
  }

  private void updateTags(String userUuid, boolean isAdd) {
    Set<String> tags = new HashSet<>();
    String tag = JPushInternalReceiver.buildFollowTag(userUuid);
    tags.add(tag);

    if (isAdd) {
      JPushInterface.addTags(AppApplication.getInstance(), 1004, tags);
    } else {
      JPushInterface.deleteTags(AppApplication.getInstance(), 1005, tags);
    }
  }
}
