/*
 * Cancels a task either as the consumer or as the traveller, chosen by fragment arguments.
 * initData reads the role, mission id and status, and initView picks the reason list, illustration
 * and hint from them, building the single-choice reason list only when its container is shown.
 * Confirming asks for a yes in a dialog, then calls one of three OrderApi endpoints depending on
 * role and pending status. On success it posts an Option3 event holding the mission id and a
 * status code, then closes the activity.
 */
package xyz.norrenix.globalbuy.ui.fragment.task;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

import xyz.norrenix.globalbuy.AppApplication;
import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.commom.DialogUtils;
import xyz.norrenix.globalbuy.commom.SingleChoiceHelper;
import xyz.norrenix.globalbuy.data.Result;
import xyz.norrenix.globalbuy.data.request.MissionIdReq;
import xyz.norrenix.globalbuy.data.request.TravellerCancelOrderReq;
import xyz.norrenix.globalbuy.http.ApiCallback;
import xyz.norrenix.globalbuy.http.api.OrderApi;
import xyz.norrenix.globalbuy.http.exception.ApiException;
import xyz.norrenix.globalbuy.model.Option3;
import xyz.norrenix.globalbuy.ui.base.BaseMvpFragment;

/**
 * 取消任务
 */
public class CancelTaskFragment extends BaseMvpFragment {


    /**
     * The first entry of whichever array is chosen becomes the preselected cancel reason in
     * setupReasonList.
     */
    private static final String[] consumerReasons = {"不想要了", "没货了", "其他",};
    private static final String[] travelerReasons = {"对方不想要了", "没货了", "旅行发生了变化", "其他"};

    /**
     * Argument keys read in initData.
     */
    public static final String EXTRA_IS_CONSUMER_CANCEL = "EXTRA_IS_CONSUMER_CANCEL";    //是否是消费者主动取消任务
    /**
     * A null mission id makes confirmCancel return without showing the dialog.
     */
    public static final String EXTRA_MISSION_ID = "EXTRA_MISSION_ID";         //任务id
    public static final String EXTRA_STATUS = "EXTRA_STATUS";         //订单状态码


    @BindView(R.id.leftItemIv)
    ImageView leftItemIv;
    @BindView(R.id.centerItemTv)
    TextView centerItemTv;
    @BindView(R.id.rightItemTv)
    TextView rightItemTv;


    @BindView(R.id.reasonRecyclerView)
    RecyclerView reasonRecyclerView;

    @BindView(R.id.cancelTv)
    TextView cancelTv;
    @BindView(R.id.confirmTv)
    TextView confirmTv;
    @BindView(R.id.reasonRl)
    RelativeLayout reasonRl;
    @BindView(R.id.hintTv)
    TextView hintTv;
    @BindView(R.id.iconIv)
    ImageView iconIv;

    private String cancelReason;


    private boolean isConsumerCancel;
    private String missionId;
    /**
     * True only for a status of 0 or 1, as read from the arguments.
     */
    private boolean isPendingStatus;

    private OrderApi orderApi;
    private String[] reasons;
    private SingleChoiceHelper reasonAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cancel_task;
    }

    @Override
    protected void initData() {

        orderApi = new OrderApi();
        isConsumerCancel = getArguments().getBoolean(EXTRA_IS_CONSUMER_CANCEL, false);
        missionId = getArguments().getString(EXTRA_MISSION_ID);

        //任务状态码
        int status = getArguments().getInt(EXTRA_STATUS, -1);
        // A missing status argument defaults to -1 and so counts as not pending.
        isPendingStatus = status==0 || status==1;

    }

    @Override
    protected void initView(View view) {
        centerItemTv.setText("取消任务");
        rightItemTv.setText("取消规则");

        // A pending consumer gets no reason list. A non-pending consumer and every traveller see
        // it.
        if (isConsumerCancel) {//消费者
            reasons = consumerReasons;
            if (isPendingStatus) {
                reasonRl.setVisibility(View.GONE);
                iconIv.setImageResource(R.drawable.illustrations_consumers);
                hintTv.setText("当前取消不影响信任值");
            } else {
                reasonRl.setVisibility(View.VISIBLE);
                iconIv.setImageResource(R.drawable.illustrations_consumers);
                hintTv.setText("当前取消需要旅者同意后才能退款，此次取消将可能影响您的信任值");
            }
        } else {//旅者
            reasons = travelerReasons;
            iconIv.setImageResource(R.drawable.illustrations_traveler);
            reasonRl.setVisibility(View.VISIBLE);
            hintTv.setText("此次取消将可能影响您的信任值");
        }

        // setupReasonList runs only when the list is shown, so reasonAdapter and cancelReason stay
        // null for a pending consumer.
        if (reasonRl.getVisibility() == View.VISIBLE) {
            setupReasonList();
        }

    }

    @Override
    protected void loadData() {

    }

    @OnClick({R.id.leftItemIv, R.id.cancelTv, R.id.confirmTv, R.id.rightItemTv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.leftItemIv:
                finishActivity();
                break;
            // The cancel button just leaves the page without any request.
            case R.id.cancelTv:
                finishActivity();

                break;
            case R.id.confirmTv:
                confirmCancel(missionId);

                break;

        }
    }

    private void confirmCancel(final String taskId) {

        // Without a mission id there is nothing to cancel, so the click is ignored silently.
        if (taskId == null) {
            return;
        }

        DialogUtils.createConfirmDialogWithCallback(getActivity(), "", "您确定取消该任务？", new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                switch (which) {
                    case POSITIVE:
                        dialog.dismiss();
                        // This routing must match the hint chosen in initView. Pending consumer
                        // goes to closeOrder, non-pending consumer to markOrderRefunding, traveller
                        // to cancelTravellerOrder.
                        if (isConsumerCancel) {
                            if (isPendingStatus) {
                                cancelConsumerMission(taskId);
                            } else {
                                cancelPendingMission(taskId);
                            }
                        } else {
                            cancelTravellerMission(taskId);
                        }
                        break;
                    // Any button other than positive only closes the dialog.
                    default:
                        dialog.dismiss();
                        break;

                }
            }

        }).show();
    }

    private void setupReasonList() {


        List<SingleChoiceHelper.ChoiceOption> datas = new ArrayList<>();

        for (String reason : reasons) {
            SingleChoiceHelper.ChoiceOption option = new SingleChoiceHelper.ChoiceOption();
            option.title = reason;
            datas.add(option);
        }

        // Preselects the first reason so a traveller who never taps an option still sends a
        // non-null reason.
        cancelReason = reasons[0];

        reasonAdapter = new SingleChoiceHelper(reasonRecyclerView, datas);

        reasonAdapter.setSelectListener(new SingleChoiceHelper.ChoiceSelectListener() {
            @Override
            public void onOptionSelected(SingleChoiceHelper.ChoiceOption option, int position, boolean selected) {
                // Stores the tapped option's title whenever the callback fires; the selected flag
                // is not checked.
                cancelReason=option.title;
            }
        });
    }

    /**
     * 消费者取消，不影响信任值
     */
    private void cancelConsumerMission(final String taskId) {
        // Shows the loading indicator; only the success path dismisses it here before leaving the
        // page.
        showDefaultLoading();
        MissionIdReq req = new MissionIdReq();
        req.setMissionId(taskId);

        orderApi.closeOrder(req, new ApiCallback<Result<Object>>() {
            @Override
            public void onSuccess(Result<Object> result) {
                dismissLoading();
                // Posts status code 7 with the mission id before finishing, so subscribers hear of
                // the cancel even though this page closes.
                postCancelEvent(taskId,7);
                finishActivity();
            }

            @Override
            public void onError(ApiException exception) {
                onRequestError(exception.getCode(), exception.getMessage());
            }
        });
    }

    /**
     * 消费者取消，需旅者同意后才能退款
     */
    private void cancelPendingMission(final String taskId) {
        showDefaultLoading();
        MissionIdReq req = new MissionIdReq();
        req.setMissionId(taskId);

        orderApi.markOrderRefunding(req, new ApiCallback<Result<Object>>() {
            @Override
            public void onSuccess(Result<Object> result) {
                dismissLoading();
                // This path posts status code 3 instead of 7.
                postCancelEvent(taskId,3);
                finishActivity();
            }

            @Override
            public void onError(ApiException exception) {
                onRequestError(exception.getCode(), exception.getMessage());
            }
        });
    }

    /**
     * 旅者取消任务
     */
    private void cancelTravellerMission(final String taskId) {
        showDefaultLoading();
        TravellerCancelOrderReq req = new TravellerCancelOrderReq();

        req.setMissionId(taskId);
        // cancelReason comes from the reason list, defaulting to the first traveller reason.
        req.setCancelReason(cancelReason);
        req.setMissionId(taskId);

        orderApi.cancelTravellerOrder(req, new ApiCallback<Result<Object>>() {
            @Override
            public void onSuccess(Result<Object> result) {
                dismissLoading();
                // The traveller path posts status code 6.
                postCancelEvent(taskId,6);
                finishActivity();
            }

            @Override
            public void onError(ApiException exception) {
                onRequestError(exception.getCode(), exception.getMessage());
            }
        });
    }

    /**
     * Packs the mission id into label and the status code into count, then posts the Option3 on
     * the application's event bus for any subscriber.
     */
    private void postCancelEvent(String taskId, int status) {
        Option3 option3=new Option3();
        option3.setLabel(taskId);
        option3.setCount(status);
        AppApplication.getInstance().getEventBus().post(option3);

    }


}
