/*
 * Lists the travel plans the user has liked, reusing the parent list fragment and supplying its
 * own layout, title, request and adapter. When a Selection event arrives whose label equals the
 * trip ID of the currently selected plan, that plan is removed from the list and the list is
 * redrawn.
 */
package xyz.norrenix.globalbuy.ui.fragment.travel.v2;

import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.model.Selection;
import xyz.norrenix.globalbuy.data.entity.TravelPlanEntity;
import xyz.norrenix.globalbuy.data.options.Option;
import xyz.norrenix.globalbuy.ui.adapter.PersonalLikeTravelPlanAdapter;
import xyz.norrenix.globalbuy.ui.base.BaseAdapter;

/**
 * 我的喜欢的行程列表
 */
public class PersonalLikeTravelPlanListFragment extends PersonalTravelPlanListFragment {
  @Override
  protected int getLayoutId() {
    return R.layout.fragment_personal_like_travel_plan_list;
  }

  @Override
  protected void requestTravelPlans(Option option) {
    travelPlanApi.fetchFavouredTravelPlans(option, createCallback());
  }

  @Override
  protected String getTitle() {
    return "我的喜欢";
  }

  @Override
  protected BaseAdapter<TravelPlanEntity> createAdapter() {
    PersonalLikeTravelPlanAdapter adapter = new PersonalLikeTravelPlanAdapter(getActivity());
    adapter.setPreLoadNumber(5);
    return adapter;
  }

  @Override
  public void onEventMainThread(Selection selection) {
    // Without a selected plan there is nothing to match the event against, so the event is
    // ignored.
    if (selectedEntity == null || selectedPosition == -1) return;

    // 事件对应当前所选的行程时, 将其从列表中删除
    if (!selection.getLabel().equals(selectedEntity.getTripId())) return;
    if (listHelper != null) {
      // Removal is by object rather than by selectedPosition, so the position serves only as the
      // guard above.
      listHelper.getItems().remove(selectedEntity);
      listHelper.notifyDataChanged();
    }
  }
}
