/*
 * A bottom dialog listing missions with single selection, paged loading and a send button. The
 * first page comes from the constructor. More pages are fetched with MissionApi, using the
 * updateTime of the last loaded mission as the cursor. Tapping a row toggles selectedPosition and
 * rebinds the old and new rows, and the send button is enabled only while a row is selected. Send
 * passes the selected mission to the listener if a targetId was given, then closes the dialog.
 */
package xyz.norrenix.globalbuy.ui.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import xyz.norrenix.globalbuy.GlideUtils;
import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.commom.ListHelper;
import xyz.norrenix.globalbuy.data.Result;
import xyz.norrenix.globalbuy.data.entity.MissionEntity;
import xyz.norrenix.globalbuy.data.options.Option;
import xyz.norrenix.globalbuy.http.ApiCallback;
import xyz.norrenix.globalbuy.http.api.MissionApi;
import xyz.norrenix.globalbuy.http.exception.ApiException;
import xyz.norrenix.globalbuy.ui.base.BaseAdapter;

public class MissionDialog extends BaseDialog implements View.OnClickListener {

    private static final int NO_POSITION = -1;
    private RecyclerView recyclerView;
    private TextView sendBtn;
    private ListHelper<MissionEntity> adapter;
    /**
     * Index into the adapter's items, or NO_POSITION when nothing is selected; rows compare
     * against it when binding.
     */
    private int selectedPosition = NO_POSITION;

    private List<MissionEntity> missions;
    private OnMissionSelectListener listener;
    /**
     * Paging cursor: updateTime of the last mission loaded, 0 until a non-empty page has been set.
     */
    private long lastUpdateTime;
    /**
     * Only checked for emptiness; an empty targetId stops send from notifying the listener.
     */
    private String targetId;
    private MissionApi requester;

    public void setOnMissionSelectListener(OnMissionSelectListener listener) {
        this.listener = listener;
    }

    /**
     * missions must be non-null because setupAdapter calls isEmpty on it.
     */
    public MissionDialog(@NonNull Context context, List<MissionEntity> missions, String targetId) {
        super(context);
        this.missions = missions;
        this.targetId = targetId;
        // Runs after super(), so recyclerView is already bound by initViews.
        init();
        requester = new MissionApi();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_im_mission;
    }

    @Override
    protected void initViews(View dialogView) {
        ImageView closeView = dialogView.findViewById(R.id.closeIv);
        sendBtn = dialogView.findViewById(R.id.sendBtnTv);
        recyclerView = dialogView.findViewById(R.id.recyclerView);

        closeView.setOnClickListener(this);
        sendBtn.setOnClickListener(this);

        // Send starts disabled until a row is chosen.
        setSendEnabled(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.closeIv:
                dismiss();
                break;

            case R.id.sendBtnTv:
                // Selection is delivered before dismissing; the dialog closes even when no
                // listener is notified.
                confirmSelection();
                dismiss();
                break;
        }
    }

    private void init() {
        setupAdapter();
    }

    private void setupAdapter() {
        final MissionAdapter adapter = new MissionAdapter(context);
        this.adapter = new ListHelper.Builder<MissionEntity>(context)
                .setRecyclerView(recyclerView)
                .setAdapter(adapter)
                .setEmptyResId(R.layout.layout_mission_empty)
                .setLoadMoreEnabled(true)
                .setItemClickListener(new ListHelper.ItemClickListener<MissionEntity>() {
                    @Override
                    public void onItemClick(MissionEntity mission, int position) {
                        // Clicking the selected item again clears the selection
                        int lastSelectPosition = selectedPosition;
                        if (selectedPosition != position) {
                            selectedPosition = position;
                        }else{
                            selectedPosition = NO_POSITION;
                        }

                        if (lastSelectPosition != NO_POSITION){
                            // The payload 1 asks for a partial rebind, so only the checkbox state
                            // of the old and new rows is redrawn.
                            MissionDialog.this.adapter.getAdapter().notifyItemChanged(lastSelectPosition, 1);
                        }
                        MissionDialog.this.adapter.getAdapter().notifyItemChanged(position, 1);

                        boolean enabled = selectedPosition != NO_POSITION;
                        setSendEnabled(enabled);
                    }
                })
                .setLoadMoreListener(new ListHelper.LoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        // A cursor of 0 means the first page was empty, and no further pages are
                        // requested.
                        if (lastUpdateTime != 0) {
                            loadMore();
                        }
                    }
                }).build();

        this.adapter.setData(missions);
        if (!missions.isEmpty()) {
            // Takes the last mission's time, assuming lists arrive ordered so the next page starts
            // after it.
            lastUpdateTime = missions.get(missions.size() - 1).getUpdateTime();
        }
    }

    private void confirmSelection() {
        if (selectedPosition != NO_POSITION && !TextUtils.isEmpty(targetId)) {
            List<MissionEntity> missions = adapter.getItems();
            // selectedPosition indexes the adapter's current items.
            MissionEntity mission = missions.get(selectedPosition);
            if (mission != null && listener != null) {
                listener.onMissionSelected(mission);
            }
        }
    }

    private void loadMore() {
        Option option = new Option();
        // The server returns missions after this offset time.
        option.setOffsetTime(lastUpdateTime);
        requester.getConsumerWaitingMissions(option, new ApiCallback<Result<List<MissionEntity>>>() {
            @Override
            public void onSuccess(Result<List<MissionEntity>> result) {
                List<MissionEntity> list = result.getData();
                if (list != null) {
                    if (lastUpdateTime == 0) {
                        adapter.setData(list);
                    }else {
                        adapter.addItems(list);
                    }

                    // An empty page leaves the cursor unchanged.
                    if (!list.isEmpty()) {
                        lastUpdateTime = list.get(list.size() - 1).getUpdateTime();
                    }
                }
            }

            @Override
            public void onError(ApiException apiException) {
                // Lets ListHelper show its load-more failure state so the user can retry.
                adapter.loadMoreFail();
            }
        });
    }


    /**
     * Shows the first image, or clears any pending Glide load and shows the default, so a recycled
     * row never shows another mission's picture.
     */
    private void loadImage(ImageView imageView, MissionEntity.MissionContent mission) {
        if (mission.getImages() != null && !mission.getImages().isEmpty()) {
            GlideUtils.getRequestManager(context)
                    .load(mission.getImages().get(0))
                    .placeholder(R.drawable.globalbuy_image_default)
                    .into(imageView);
        }else {
            GlideUtils.getRequestManager(context).clear(imageView);
            imageView.setImageResource(R.drawable.globalbuy_image_default);
        }
    }

    private void setSendEnabled(boolean enabled) {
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


    private class MissionAdapter extends BaseAdapter<MissionEntity> {

        public MissionAdapter(@NonNull Context context) {
            super(context);
        }

        @Override
        protected void bindItem(BaseViewHolder helper, MissionEntity item, int position) {
            // Takes away header rows so pos uses the same indices as selectedPosition.
            final int pos = helper.getLayoutPosition() - getHeaderLayoutCount();
            MissionEntity.MissionContent content = item.getMissionContent();
            loadImage((ImageView) helper.getView(R.id.imageIv), content);

            helper.setText(R.id.missionContentTv, content.getDescription())
                    .setText(R.id.priceTv, String.format("价格：%s", "¥" + content.getProductPrice()))
                    .setText(R.id.rewardTv, "¥" + content.getReward());

            AppCompatCheckBox checkBox = helper.getView(R.id.checkBox);
            // The checkbox only shows state; taps go to the row click listener, which owns the
            // selection.
            checkBox.setEnabled(false);
            checkBox.setClickable(false);


            // Driven only by selectedPosition, so rebinding a row after a selection change updates
            // its tick.
            helper.setChecked(R.id.checkBox, pos == selectedPosition);
        }

        @Override
        protected int getLayoutId(MissionEntity item) {
            return R.layout.recyclerview_item_im_mission_dialog;
        }
    }


    /**
     * Gets the mission the user chose to send.
     */
    public interface OnMissionSelectListener {

        void onMissionSelected(MissionEntity mission);
    }
}
