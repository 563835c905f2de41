/*
 * Paged list of notifications for one category read from the arguments; only categories 1, 2 and 3
 * have a title, and any other value closes the screen. loadNotifications fetches ten items per
 * page. The page field is shared by the initial-load, refresh and load-more paths, advances only
 * after a page arrives, and replies for a page that is no longer current are dropped. A tapped
 * item opens a screen chosen by category and action id; for categories 1 and 3 the unread counter
 * is also cleared and the row is marked read in place through selectedPosition.
 */
package xyz.norrenix.globalbuy.ui.fragment.message;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.List;

import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.commom.ListHelper;
import xyz.norrenix.globalbuy.commom.UnreadCounter;
import xyz.norrenix.globalbuy.data.Result;
import xyz.norrenix.globalbuy.data.entity.NotifyEntity;
import xyz.norrenix.globalbuy.data.request.NotifyListReq;
import xyz.norrenix.globalbuy.http.ApiCallback;
import xyz.norrenix.globalbuy.http.api.NotifyApi;
import xyz.norrenix.globalbuy.http.exception.ApiException;
import xyz.norrenix.globalbuy.ui.activity.OtherPersonalActivity;
import xyz.norrenix.globalbuy.ui.activity.task.ConsumerTaskDetailActivity;
import xyz.norrenix.globalbuy.ui.activity.task.TravelerTaskDetailActivity;
import xyz.norrenix.globalbuy.ui.activity.travel.TravelPlanVideoDetailActivity;
import xyz.norrenix.globalbuy.ui.adapter.NotifyAdapter;
import xyz.norrenix.globalbuy.ui.base.BaseMvpFragment;
import xyz.norrenix.globalbuy.ui.fragment.complain.AppealDetailFragment;
import xyz.norrenix.globalbuy.ui.fragment.travel.v2.TravelPlanDetailFragment;
import xyz.norrenix.globalbuy.ui.widget.EmptyLayout;

public class NotifyListFragment extends BaseMvpFragment {

  /**
   * Value of selectedPosition before any item is tapped; refreshSelectedItem does nothing while it
   * holds.
   */
  private static final int NO_POSITION = -1;
  public static final String KEY_CATEGORY = "NOTIFY_CATEGORY";
  @BindView(R.id.leftItemIv) ImageView leftItemIv;
  @BindView(R.id.centerItemTv) TextView centerItemTv;
  @BindView(R.id.recyclerView) RecyclerView recyclerView;
  @BindView(R.id.swipeRefreshLayout) SwipeRefreshLayout swipeRefreshLayout;
  @BindView(R.id.emptyLayout) EmptyLayout emptyLayout;

  private NotifyApi notifyModel;
  /**
   * Stays 0 when there are no arguments or the key is absent, and loadData treats 0 as nothing to
   * load.
   */
  private int category;
  /**
   * Index of the next page to fetch; page 0 replaces the list instead of appending to it.
   */
  private int page = 0;
  private ListHelper<NotifyEntity> listHelper;
  private int selectedPosition = NO_POSITION;

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_notify_list;
  }

  @Override
  protected void initData() {
    notifyModel = new NotifyApi();
    if (getArguments() != null) {
      category = getArguments().getInt(KEY_CATEGORY, 0);
    }
  }

  @Override
  protected void initView(View view) {
    String titleStr = getCategoryTitle();
    // Any category other than 1 to 3 closes the activity and returns before the list is set up, so
    // listHelper stays unset.
    if (TextUtils.isEmpty(titleStr)) {
      showToast("系统错误请重试!");
      finishActivity();
      return;
    }
    centerItemTv.setText(titleStr);

    emptyLayout.setOnReloadButtonClickListener(new EmptyLayout.ReloadListener() {
      @Override
      public void onClick() {
        loadData();
      }
    });
    initList();
  }

  @Override
  protected void loadData() {
    if (category == 0) {
      return;
    }
    // The loading state lets onError tell a first-load failure, which shows the network error
    // view, apart from a failed refresh or load more.
    emptyLayout.setShowType(EmptyLayout.TYPE_LOADING);
    // Resetting to 0 makes the reply replace the list, and any reply still pending for a later
    // page is then dropped.
    page=0;
    loadNotifications();
  }

  @OnClick(R.id.leftItemIv) public void onViewClicked() {
    finishActivity();
  }

  /**
   * The page size of 10 set on listHelper matches the limit sent in loadNotifications.
   */
  private void initList() {
    //准备数据适配器
    NotifyAdapter adapter = new NotifyAdapter(getActivity());
    // 准备列表数据辅助类
    listHelper = new ListHelper.Builder<NotifyEntity>(getActivity()).setAdapter(adapter)
        .setRecyclerView(recyclerView)
        .setRefreshLayout(swipeRefreshLayout)
        .setPageSize(10)
        .setLoadMoreEnabled(true)
        //数据为空时显示
        .setEmptyView(createEmptyView())
        //点击条目事件监听
        .setItemClickListener(new ListHelper.ItemClickListener<NotifyEntity>() {
          @Override public void onItemClick(NotifyEntity item, int position) {
            // Stored before dispatch so refreshSelectedItem can find the tapped row.
            selectedPosition = position;
            onNotifyClick(item,position);
          }

        })
        // 条目子控件被点击事件监听
        .setItemChildClickListener(new ListHelper.ItemChildClickListener<NotifyEntity>() {
          @Override public void onItemChildClick(View childView, NotifyEntity item,
              int position) {
          }
        })
        //下拉刷新
        .setRefreshListener(new ListHelper.RefreshListener() {
          @Override public void onRefresh() {
            // Pull-to-refresh starts again from the first page.
            page = 0;
            loadNotifications();
          }
        })
        //加载更多
        .setLoadMoreListener(new ListHelper.LoadMoreListener() {
          @Override public void onLoadMore() {
            //当page值为0时不处理(加载第一页时 page置为0,加载第二页时 page置为1)
            if (page != 0) {
              loadNotifications();
            }
          }
        })
        .build();
  }

  /**
   * 数据为空时, 创建的布局文件视图
   */
  private View createEmptyView() {
    View emptyView = LayoutInflater.from(getActivity())
        .inflate(R.layout.layout_list_empty_page, null);
    ImageView emptyIv = emptyView.findViewById(R.id.emptyIv);
    TextView emptyTv = emptyView.findViewById(R.id.emptyTv);
    emptyIv.setImageResource(R.drawable.empty_page_no_notify);
    emptyTv.setText("暂无消息");
    return emptyView;
  }

  private String getCategoryTitle() {
    String title;
    switch (category) {
      case 1:
        title = "任务";
        break;
      case 2:
        title = "动态";
        break;
      case 3:
        title = "系统通知";
        break;
      default:
        title = null;
    }
    return title;
  }

  private void loadNotifications() {
    NotifyListReq req = new NotifyListReq();
    req.setCategory(category);
    req.setLimit(10);
    req.setPage(page);
    // Captured so the callback can compare it with page when the reply arrives.
    final int requestedPage = page;

    notifyModel.getNotifications(req, new ApiCallback<Result<List<NotifyEntity>>>() {
      @Override public void onSuccess(Result<List<NotifyEntity>> result) {
        // A reply for a page other than the current one is outdated and is ignored.
        if (requestedPage != page) {
          return;
        }
        emptyLayout.hide();
        List<NotifyEntity> notifies = result.getData();
        // Null data leaves both the list and page untouched, so the same page is requested next
        // time.
        if (notifies != null) {
          // Page 0 replaces the list and any later page appends; page then points at the next
          // page. Example: after a refresh, page 0 arrives, the list is set and page becomes 1, so
          // the next load more asks for page 1.
          if (page == 0) {
            listHelper.setData(notifies);
          } else {
            listHelper.addItems(notifies);
          }
          page++;
        }
      }

      @Override public void onError(ApiException e) {
        onRequestError(e.getCode(), e.getMessage());
        // Only loadData sets the loading state, so a failure there shows the error view with its
        // reload button, while a failure during refresh or load more just hides the overlay.
        if (emptyLayout.isLoadingState()) {
          emptyLayout.setShowType(EmptyLayout.TYPE_NETWORK_ERROR);
        } else {
          emptyLayout.hide();
        }
        // Called on every error, including first-load and refresh failures.
        listHelper.loadMoreFail();
      }
    });
  }

  /**
   * 通知点击处理方式:
   * - 若为任务通知，则跳转至任务详情页面并标记已读.
   * - 若为动态通知，则根据动作打开个人主页、行程详情或任务详情.
   * - 若为系统通知，则打开申诉详情并标记已读.
   * */
  private void onNotifyClick(NotifyEntity entity,int position) {
      switch (category) {
        case 1:
          // args1 carries the mission id; the notice is marked read even when it is empty and
          // nothing opens.
          String id = entity.getParams().getArgs1();
          int actionId = entity.getAction().getId();
          if (!TextUtils.isEmpty(id)) {
            openMissionDetail(id, actionId);
          }
          markMissionNoticeRead(entity.getId());
          break;
        case 2:
          // When args1 is empty nothing opens and nothing is marked read.
          if(!TextUtils.isEmpty(entity.getParams().getArgs1())){
            openDetailByAction(entity.getParams().getArgs1(), entity.getParams().getArgs2(),
                entity.getAction().getId());
          }
          break;
        case 3:
          openAppealDetail(entity.getParams(), entity.getAction().getId());
          // Marked read whatever the action id, even when no appeal screen opens.
          markTripNoticeRead(entity.getId());
          break;
      }
  }

  private void openMissionDetail(String id, int actionId) {
    // Three outcomes: true opens the consumer view, false opens the traveler view, and null leaves
    // the tap without navigation.
    Boolean isConsumer = NotifyEntity.toMissionDetailByActionId(actionId);
    if (isConsumer != null) {
      Bundle args = new Bundle();
      if (isConsumer) {
        args.putString("MISSION_ID", id);
        startActivity(ConsumerTaskDetailActivity.class, args);
      } else {
        args.putString("MISSION_ID", id);
        startActivity(TravelerTaskDetailActivity.class, args);
      }
    }
  }

  private void openDetailByAction(String id, String complexType, int actionId) {
    Bundle args = new Bundle();
    boolean isComplex;
    // Action ids not listed here do nothing.
    switch (actionId) {
      case 201:
        args.putString("UUID", id);
        startActivity(OtherPersonalActivity.class, args);
        break;
      case 202:
      case 204:
        try {
          // complexType selects the trip view: empty or "1" opens TravelPlanDetailFragment,
          // another number such as "2" opens the video activity, and text that is not a number
          // falls back to the fragment.
          isComplex = TextUtils.isEmpty(complexType) || Integer.parseInt(complexType) == 1;
        } catch (Exception ex) {
          ex.printStackTrace();
          isComplex = true;
        }
        if (isComplex) {
          args.putString("TRIP_ID", id);
          startFragment(TravelPlanDetailFragment.class, args);
        } else {
          args.putString("TRIP_ID", id);
          startActivity(TravelPlanVideoDetailActivity.class, args);
        }
        break;
      case 203:
        args.putString("MISSION_ID", id);
        startActivity(TravelerTaskDetailActivity.class, args);
        break;
    }
  }

  private void openAppealDetail(NotifyEntity.NotifyParams param, int actionId) {
    switch (actionId) {
      case 301:
        // args1 is the appeal id and args2 the mission id; both must be non-empty to open the
        // appeal.
        if (!TextUtils.isEmpty(param.getArgs1()) && !TextUtils.isEmpty(param.getArgs2())) {
          Bundle args = new Bundle();
          args.putString("EXTRA_MISSION_ID", param.getArgs2());
          args.putString("EXTRA_APPEAL_ID", param.getArgs1());
          startFragment(AppealDetailFragment.class, args);
        }
        break;
    }
  }

  /**
   * Clears the unread entry stored under the notice id, then updates the tapped row.
   */
  private void markMissionNoticeRead(String taskId) {
    UnreadCounter.removeTaskCount(taskId);
    refreshSelectedItem();
  }

  private void markTripNoticeRead(String recordId) {
    UnreadCounter.removeSysCount(recordId);
    refreshSelectedItem();
  }

  private void refreshSelectedItem() {
    if (selectedPosition != NO_POSITION) {
      // Sets notice status 1 on the tapped item in place and redraws the list; selectedPosition
      // must still index that item.
      listHelper.getItems().get(selectedPosition).setNoticeStatus(1);
      listHelper.notifyDataChanged();
    }
  }
}
