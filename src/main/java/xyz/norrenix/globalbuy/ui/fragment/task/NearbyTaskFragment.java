/*
 * Pages nearby missions for the inherited task list. Each fetch sends the request taken from the
 * arguments, with the current page index and a limit of 10. The index grows by one on each
 * updateOffset call and returns to 0 on resetOffset.
 */
package xyz.norrenix.globalbuy.ui.fragment.task;

import xyz.norrenix.globalbuy.data.entity.MissionEntity;
import xyz.norrenix.globalbuy.data.request.NearbyTaskReq;

/**
 * 功能描述： 附近任务界面
 */

public class NearbyTaskFragment extends TaskListFragment {

    public static final String NEARBY_TASK_REQ_KEY = "EXTRA_NEARBY_TASK_REQ";

    private NearbyTaskReq nearbyTaskReq;
    /**
     * Zero-based page index; isFirstPage is true only while it is 0.
     */
    private int page = 0;

    @Override
    protected void initData() {
        super.initData();
        // The request is read once here; if the arguments lack it, it stays null.
        if (getArguments() != null)
            nearbyTaskReq = (NearbyTaskReq) getArguments().getSerializable(NEARBY_TASK_REQ_KEY);
    }

    @Override
    protected void loadMissions() {
        // With no request in the arguments, loadMissions sends nothing and the list gets no
        // callback.
        if (nearbyTaskReq != null) {
            nearbyTaskReq.setPage(page);
            nearbyTaskReq.setLimit(10);
            missionApi.fetchNearbyMissions(nearbyTaskReq, createMissionCallback());
        }
    }

    @Override
    protected boolean isFirstPage() {
        return page == 0;
    }

    @Override
    protected void resetOffset() {
        page = 0;
    }

    @Override
    protected void updateOffset(MissionEntity mission) {
        page++;
    }
}
