/*
 * Shows a screen where the traveller types a reason for refusing a refund and sends it for one
 * mission. initData reads the mission id from the arguments Bundle and creates the OrderApi. The
 * confirm click checks the reason and hands it to submitReject. On success, a mission event goes
 * out on the app event bus and the host activity finishes. Cancel and the back arrow finish the
 * activity without any request.
 */
package xyz.norrenix.globalbuy.ui.fragment.task;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import xyz.norrenix.globalbuy.AppApplication;
import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.model.Option3;
import xyz.norrenix.globalbuy.data.Result;
import xyz.norrenix.globalbuy.data.request.TravellerRejectOrderReq;
import xyz.norrenix.globalbuy.http.ApiCallback;
import xyz.norrenix.globalbuy.http.api.OrderApi;
import xyz.norrenix.globalbuy.http.exception.ApiException;
import xyz.norrenix.globalbuy.ui.base.BaseMvpFragment;
import xyz.norrenix.globalbuy.ui.widget.EditTextWithNumView;

/**
 * 拒绝退款
 */
public class RejectRefundFragment extends BaseMvpFragment {
    @BindView(R.id.leftItemIv)
    ImageView leftItemIv;
    @BindView(R.id.centerItemTv)
    TextView centerItemTv;
    @BindView(R.id.rightItemTv)
    TextView rightItemTv;
    @BindView(R.id.reasonEt)
    EditTextWithNumView reasonEt;
    @BindView(R.id.cancelTv)
    TextView cancelTv;
    @BindView(R.id.confirmTv)
    TextView confirmTv;

    /**
     * Key under which the caller's Bundle carries the mission id. initData reads it.
     */
    public static final String MISSION_ID_ARG = "MISSION_ID";

    private OrderApi rejectOrderApi;
    private String missionId;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_reject_refund;
    }

    @Override
    protected void initData() {
        // The caller must pass a Bundle, because getString is called on it directly. A Bundle
        // without MISSION_ID_ARG leaves missionId null, and then confirm sends nothing.
        Bundle params = getArguments();
        missionId = params.getString(MISSION_ID_ARG);
        rejectOrderApi = new OrderApi();
    }

    @Override
    protected void initView(View view) {
        centerItemTv.setText("拒绝退款");
        rightItemTv.setText("取消规则");
    }

    @Override
    protected void loadData() {

    }

    /**
     * rightItemTv is listed here but has no case in the switch, so clicking it does nothing.
     */
    @OnClick({R.id.cancelTv, R.id.confirmTv, R.id.leftItemIv, R.id.rightItemTv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancelTv:
            case R.id.leftItemIv:
                getActivity().finish();
                break;
            case R.id.confirmTv:
                // The text is trimmed first, so a reason of only spaces counts as empty and gets
                // the toast instead of a request.
                String reason = reasonEt.getText().toString().trim();
                if (!TextUtils.isEmpty(reason)) {
                    submitReject(missionId, reason);
                } else {
                    showToast("拒绝原因不能为空!");
                }
                break;
        }
    }

    /**
     * 提交拒绝退款
     */
    private void submitReject(final String missionId, String reason) {
        // With a null missionId the method returns quietly, with no loading dialog and no toast.
        if (missionId != null) {
            showDefaultLoading();

            TravellerRejectOrderReq req = new TravellerRejectOrderReq();
            req.setMissionId(missionId);
            req.setReason(reason);

            rejectOrderApi.rejectTravellerOrder(req, new ApiCallback<Result<Object>>() {
                @Override
                public void onSuccess(Result<Object> result) {
                    // Loading is dismissed before the event is posted and the activity closes, so
                    // no dialog is left on the screen being finished.
                    dismissLoading();
                    // The event carries the flag in its count field and the mission id in its
                    // label, which subscribers use to tell which mission changed.
                    postMissionEvent(missionId, 4);
                    finishActivity();
                }

                @Override
                public void onError(ApiException e) {
                    onRequestError(e.getCode(), e.getMessage());
                }
            });
        }
    }

    /**
     * Wraps the mission id and flag in an Option3 and posts it synchronously on the shared
     * application event bus.
     */
    private void postMissionEvent(String missionId, int flag) {
        Option3 option3 = new Option3();
        option3.setCount(flag);
        option3.setLabel(missionId);
        AppApplication.getInstance().getEventBus()
                .post(option3);
    }
}
