/*
 * Dialog in which the user either binds one of their waiting missions to a trip or leaves to
 * publish a new mission. The constructor puts a blank MissionEntity at the front of the list. The
 * adapter draws that entry as the publish row, and a tap on it opens PublishTaskFragment; the real
 * missions follow it. A tap on a mission toggles a single selection held in selectedPosition and
 * selectedMissionId, and that selection also enables the send button. Send posts a bind request
 * with tripId and the selected id. Paging uses the last loaded mission's update time as its
 * offset.
 */
package xyz.norrenix.globalbuy.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import xyz.norrenix.globalbuy.AppApplication;
import xyz.norrenix.globalbuy.GlideUtils;
import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.commom.ListHelper;
import xyz.norrenix.globalbuy.data.Result;
import xyz.norrenix.globalbuy.data.entity.MissionEntity;
import xyz.norrenix.globalbuy.data.options.Option;
import xyz.norrenix.globalbuy.data.request.BindMissionWithTravelPathReq;
import xyz.norrenix.globalbuy.http.ApiCallback;
import xyz.norrenix.globalbuy.http.api.MissionApi;
import xyz.norrenix.globalbuy.http.exception.ApiException;
import xyz.norrenix.globalbuy.model.Label;
import xyz.norrenix.globalbuy.ui.base.BaseAdapter;
import xyz.norrenix.globalbuy.ui.base.UiController;
import xyz.norrenix.globalbuy.ui.base.UiControllerImpl;
import xyz.norrenix.globalbuy.ui.fragment.task.PublishTaskFragment;

public class FollowMissionDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Request code passed to startFragmentForResult when publishing; onActivityResult only reacts
     * to results that carry this code.
     */
    private static final int REQUEST_CODE_PUBLISH = 2001;

    /**
     * Sentinel meaning no mission is selected. The send button stays disabled while
     * selectedPosition holds it.
     */
    private static final int NO_VALUE = -1;

    private RecyclerView missionList;
    /**
     * Owns the adapter, the data list, the empty view and load-more for missionList; built in
     * initMissionList.
     */
    private ListHelper<MissionEntity> missionPager;
    private MissionApi missionService = new MissionApi();
    private TextView sendBtn;
    //当前选择的位置
    private int selectedPosition = NO_VALUE;
    private String selectedMissionId;

    private String followCountry;

    /**
     * Built by casting the constructor context to Activity, so the dialog must be created from an
     * Activity or construction throws ClassCastException.
     */
    private UiController activityDelegate;

    private OnMissionBoundListener bindListener;

    private String tripId;

    /**
     * Update time of the last mission loaded, used as the offset for the next page. It stays 0
     * when the constructor gets no missions, and 0 turns load-more into a no-op.
     */
    private long lastUpdateTime;

    public FollowMissionDialog(@NonNull Context context, List<MissionEntity> data, String tripId,
            String followCountry) {
        super(context);
        activityDelegate = new UiControllerImpl((Activity) context);
        this.tripId = tripId;
        this.followCountry = followCountry;
        initMissionList();
        //默认添加一个空的对象，显示填写任务页面。
        List<MissionEntity> missions = new ArrayList<>();
        // The blank entry has no mission id. getLayoutId and onItemClick both treat an empty id as
        // the publish row, so real missions start at position 1.
        missions.add(new MissionEntity());
        if (data != null && !data.isEmpty()) {
            missions.addAll(data);
            // The last element's update time becomes the paging offset. For three missions, the
            // third mission's time is sent on the next load.
            lastUpdateTime = data.get(data.size() - 1).getUpdateTime();
        }
        missionPager.setData(missions);
    }

    public void setOnBindListener(OnMissionBoundListener listener) {
        this.bindListener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_publish_follow_mission;
    }

    @Override
    protected void initViews(View parent) {
        ImageView closeView = parent.findViewById(R.id.closeIv);
        sendBtn = parent.findViewById(R.id.sendBtnTv);
        missionList = parent.findViewById(R.id.recyclerView);

        closeView.setOnClickListener(this);
        sendBtn.setOnClickListener(this);

        setConfirmEnabled(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.closeIv:
                dismiss();
                break;
            case R.id.sendBtnTv:
                bindMission();
                break;
            default:
                break;
        }
    }

    /**
     * 提交任务结果处理
     *
     * @param data 创建结果
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards only a successful publish result. The host has to pass its own onActivityResult
        // here, because the dialog dismisses itself when publishing starts.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_PUBLISH
                && bindListener != null) {
            bindListener.onBound();
        }
    }

    /**
     * Replaces the trip used both by the bind request and by the publish screen's TRIP_ID
     * argument.
     */
    public void setTripId(String tripId) {
        this.tripId = tripId;
    }

    private class MissionAdapter extends BaseAdapter<MissionEntity> {

        public MissionAdapter(@NonNull Context context) {
            super(context);
        }

        @Override
        protected int getLayoutId(MissionEntity mission) {
            // An empty mission id selects the publish-row layout; any other id selects the
            // selectable mission row.
            return TextUtils.isEmpty(mission.getMissionId())
                    ? R.layout.recyclerview_item_dialog_follow_publish_mission
                    : R.layout.recyclerview_item_dialog_follow_mission;
        }

        @Override
        protected void bindItem(final BaseViewHolder holder, MissionEntity missionEntity,
                int layoutId) {
            if (layoutId == R.layout.recyclerview_item_dialog_follow_mission) {
                // Subtracts header rows so the holder position can be compared with
                // selectedPosition.
                int position = holder.getLayoutPosition() - getHeaderLayoutCount();
                MissionEntity.MissionContent content = missionEntity.getMissionContent();
                loadMissionImage((ImageView) holder.getView(R.id.imageIv), content);

                // Price renders as "价格：¥" followed by the price, and reward as "¥" followed by the
                // reward.
                holder.setText(R.id.missionContentTv, content.getDescription())
                        .setText(R.id.priceTv, String.format("价格：%s", "¥" + content.getProductPrice()))
                        .setText(R.id.rewardTv, "¥" + content.getReward());

                AppCompatCheckBox checkBox = holder.getView(R.id.checkBox);
                // The checkbox is display-only, so taps fall through to the row click handler that
                // owns the selection. Its checked state comes solely from selectedPosition.
                checkBox.setEnabled(false);
                checkBox.setClickable(false);

                holder.setChecked(R.id.checkBox, position == selectedPosition);
            }
        }
    }

    private void initMissionList() {
        MissionAdapter adapter = new MissionAdapter(context);
        missionPager = new ListHelper.Builder<MissionEntity>(context)
                .setRecyclerView(missionList)
                .setAdapter(adapter)
                .setEmptyResId(R.layout.layout_mission_empty)
                .setLoadMoreEnabled(true)
                .setItemClickListener(new ListHelper.ItemClickListener<MissionEntity>() {
                    @Override
                    public void onItemClick(MissionEntity data, int position) {
                        // The publish row opens the publish screen with this trip and follow
                        // country, then closes the dialog. The result comes back through
                        // onActivityResult.
                        if (TextUtils.isEmpty(data.getMissionId())) {
                            Bundle params = new Bundle();
                            params.putString("TRIP_ID", tripId);
                            params.putString("FOLLOW_COUNTRY", followCountry);
                            activityDelegate.startFragmentForResult(PublishTaskFragment.class,
                                    REQUEST_CODE_PUBLISH, params);
                            dismiss();
                        } else {
                            // Toggles a single selection. Example: with 2 selected, tapping 3
                            // selects 3 and refreshes rows 2 and 3; tapping 3 again clears the
                            // selection, and row 3 is notified twice. The payload 1 requests a
                            // partial rebind.
                            int previousPosition = selectedPosition;
                            if (selectedPosition != position) {
                                selectedPosition = position;
                                selectedMissionId = data.getMissionId();
                            } else {
                                selectedPosition = NO_VALUE;
                                selectedMissionId = null;
                            }
                            if (previousPosition != NO_VALUE) {
                                missionPager.getAdapter().notifyItemChanged(previousPosition, 1);
                            }
                            missionPager.getAdapter().notifyItemChanged(position, 1);
                            // Send is enabled only while some mission is selected.
                            setConfirmEnabled(selectedPosition != NO_VALUE);
                        }
                    }
                })
                .setLoadMoreListener(new ListHelper.LoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        // Loads another page only after an earlier page has supplied an offset.
                        if (lastUpdateTime != 0) {
                            loadMissions();
                        }
                    }
                })
                .build();
    }

    /**
     * Fetches the consumer's waiting missions after lastUpdateTime. With offset 0 it replaces the
     * list, otherwise it appends. A null page changes nothing, and an empty page appends nothing
     * and keeps the old offset.
     */
    private void loadMissions() {
        Option option = new Option();
        option.setOffsetTime(lastUpdateTime);
        missionService.getConsumerWaitingMissions(option, new ApiCallback<Result<List<MissionEntity>>>() {
            @Override
            public void onSuccess(Result<List<MissionEntity>> result) {
                List<MissionEntity> data = result.getData();
                if (data != null) {
                    if (lastUpdateTime == 0) {
                        missionPager.setData(data);
                    } else {
                        missionPager.addItems(data);
                    }
                    if (!data.isEmpty()) {
                        lastUpdateTime = data.get(data.size() - 1).getUpdateTime();
                    }
                }
            }

            @Override
            public void onError(ApiException e) {
                // The offset is left unchanged, so a retry asks for the same page.
                missionPager.loadMoreFail();
            }
        });
    }

    private void bindMission() {
        // Binding needs both a trip and a selected mission; without them the click does nothing
        // and no loading indicator appears.
        if (TextUtils.isEmpty(tripId) || TextUtils.isEmpty(selectedMissionId)) {
            return;
        }
        activityDelegate.showDefaultLoading();
        BindMissionWithTravelPathReq request = new BindMissionWithTravelPathReq();
        request.setMissionId(selectedMissionId);
        request.setTripId(tripId);
        missionService.bindMissionToTravelPath(request, new ApiCallback<Result<Object>>() {
            @Override
            public void onSuccess(Result<Object> result) {
                activityDelegate.dismissLoading();
                dismiss();
                // Announces the trip id on the app event bus so its subscribers can react to the
                // new binding, then notifies the listener.
                AppApplication.getInstance().getEventBus().post(new Label(tripId));
                if (bindListener != null) {
                    bindListener.onBound();
                }
            }

            @Override
            public void onError(ApiException ex) {
                // On failure the dialog stays open and keeps its selection, so the user can send
                // again.
                activityDelegate.onRequestError(ex.getCode(), ex.getMessage());
            }
        });
    }

    /**
     * Shows the first image with a placeholder. With no images it clears any pending Glide request
     * first, so a recycled row cannot later receive another mission's image, then shows the
     * default.
     */
    private void loadMissionImage(ImageView imageView, MissionEntity.MissionContent content) {
        if (content.getImages() != null && !content.getImages().isEmpty()) {
            GlideUtils.getRequestManager(context).load(content.getImages().get(0))
                    .placeholder(R.drawable.globalbuy_image_default)
                    .into(imageView);
        } else {
            GlideUtils.getRequestManager(context).clear(imageView);
            imageView.setImageResource(R.drawable.globalbuy_image_default);
        }
    }

    /**
     * Background, enabled and clickable states change together, so the grey button also ignores
     * taps.
     */
    private void setConfirmEnabled(boolean enabled) {
        if (enabled) {
            sendBtn.setBackgroundResource(R.drawable.btn_00c5cd_bg);
            sendBtn.setEnabled(true);
            sendBtn.setClickable(true);
        } else {
            sendBtn.setBackgroundResource(R.drawable.btn_dadada_bg);
            sendBtn.setEnabled(false);
            sendBtn.setClickable(false);
        }
    }

    /**
     * Called after a successful bind, and after a successful publish result reaches
     * onActivityResult.
     */
    public interface OnMissionBoundListener {
        void onBound();
    }
}
