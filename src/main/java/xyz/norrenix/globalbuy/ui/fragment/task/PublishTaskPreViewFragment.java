/*
 * Shows a read-only preview of a task about to be published, then submits it. The task request
 * arrives serialized in the arguments under TASK_INFO_EXTRA. initData reads it, initView fills the
 * image, description, country and address from it, and loadData fetches the service-fee rate whose
 * success callback fills the price rows. Confirm sends the task only when the agreement checkbox
 * is ticked. On success the hosting activity finishes with RESULT_OK and an event is posted; then
 * either a follow-up event carries the trip id, or the success screen opens with the mission id,
 * description and cover.
 */
package xyz.norrenix.globalbuy.ui.fragment.task;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import xyz.norrenix.globalbuy.AppApplication;
import xyz.norrenix.globalbuy.GlideUtils;
import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.commom.AnalyticsEvents;
import xyz.norrenix.globalbuy.config.AppConfig;
import xyz.norrenix.globalbuy.data.Result;
import xyz.norrenix.globalbuy.data.entity.MissionEntity;
import xyz.norrenix.globalbuy.data.request.PublishTaskReq;
import xyz.norrenix.globalbuy.data.response.ServiceFeeResp;
import xyz.norrenix.globalbuy.http.ApiCallback;
import xyz.norrenix.globalbuy.http.api.MissionApi;
import xyz.norrenix.globalbuy.http.api.UserHttpClient;
import xyz.norrenix.globalbuy.http.exception.ApiException;
import xyz.norrenix.globalbuy.model.Label;
import xyz.norrenix.globalbuy.model.MissionPublishedEvent;
import xyz.norrenix.globalbuy.ui.base.BaseMvpFragment;
import xyz.norrenix.globalbuy.util.DecimalUtils;
import xyz.norrenix.globalbuy.util.StringUtils;

/**
 * 功能描述:商品预览
 */
public class PublishTaskPreViewFragment extends BaseMvpFragment {

    /**
     * Argument key under which callers must put a serializable PublishTaskReq; without it
     * publishTask stays null and the screen shows no task data and sends nothing.
     */
    public static final String TASK_INFO_EXTRA = "PUBLISH_TASK_INFO";

    @BindView(R.id.leftItemIv)
    ImageView leftItemIv;

    @BindView(R.id.centerItemTv)
    TextView centerItemTv;

    @BindView(R.id.productIv)
    ImageView productIv;

    @BindView(R.id.contentTv)
    TextView contentTv;

    @BindView(R.id.countryTv)
    TextView countryTv;

    @BindView(R.id.takeGoodsCityTv)
    TextView takeGoodsCityTv;

    @BindView(R.id.rewardTv)
    TextView rewardTv;

    @BindView(R.id.maxPriceLabelTv)
    TextView maxPriceLabelTv;

    @BindView(R.id.maxPriceTv)
    TextView maxPriceTv;

    @BindView(R.id.serviceChargeTv)
    TextView serviceChargeTv;

    @BindView(R.id.totalTv)
    TextView totalTv;

    @BindView(R.id.confirmBtnTv)
    TextView confirmBtnTv;

    @BindView(R.id.checkbox)
    AppCompatCheckBox checkbox;

    private MissionApi missionApi;
    private UserHttpClient feeApi;
    private PublishTaskReq publishTask;

    /**
     * Fee rate from the server; it is 0 until the fee call succeeds, but updatePriceView is only
     * reached from that success callback, so prices are never computed with this default.
     */
    private double serviceFeeRate = 0.00;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_publish_task_preview;
    }

    @Override
    protected void initData() {
        missionApi = new MissionApi();
        feeApi = new UserHttpClient();
        // Arguments may be absent; publishTask then remains null, and initView, updatePriceView
        // and publishTask all check for that before using it.
        if (getArguments() != null) {
            publishTask = (PublishTaskReq) getArguments().getSerializable(TASK_INFO_EXTRA);

        }
    }

    @Override
    protected void initView(View contentView) {
        centerItemTv.setText("预览信息");

        if (publishTask != null) {
            // Only the first image is previewed; with no images the image view is removed from the
            // layout rather than left blank.
            if (publishTask.getImages() != null && !publishTask.getImages().isEmpty()) {
                productIv.setVisibility(View.VISIBLE);
                GlideUtils.getRequestManager(this)
                        .load(publishTask.getImages().get(0))
                        .into(productIv);
            } else {
                productIv.setVisibility(View.GONE);
            }

            contentTv.setText(publishTask.getDescription());

            // The label embeds the country, and highlightText then colours just the country part
            // of it in the accent colour.
            String countryHighLightLabel = String.format("采购地区：%s", publishTask.getDestinationCountry());
            countryTv.setText(StringUtils.highlightText(getActivity(), R.color.colorAccent_ff8e51,
                    countryHighLightLabel, publishTask.getDestinationCountry()));

            // Two strings are built: the full labelled address to display, and the bare "province
            // city" part that highlightText colours inside it.
            StringBuilder builder = new StringBuilder();
            builder.append("收货地址：").append(publishTask.getReceiveProvince()).append(" ").append(publishTask.getReceiveCity());
            StringBuilder builder2 = new StringBuilder();
            builder2.append(publishTask.getReceiveProvince()).append(" ").append(publishTask.getReceiveCity());
            takeGoodsCityTv.setText(StringUtils.highlightText(getActivity(), R.color.colorAccent_ff8e51,
                    builder.toString(), builder2.toString()));
        }
    }


    @Override
    protected void loadData() {
        // Prices are not filled in initView because they need the server fee rate; they appear
        // only when this call succeeds.
        loadServiceFee();
    }

    @OnClick({R.id.leftItemIv, R.id.confirmBtnTv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.leftItemIv:
                finishActivity();
                break;
            case R.id.confirmBtnTv:
                // The user must tick the agreement checkbox; otherwise a toast asks them to agree
                // and nothing is sent.
                if (checkbox.isChecked()) {
                    publishTask();
                } else {
                    showToast("请同意全球带协议");
                }
                break;
        }
    }

    private void loadServiceFee() {
        // The loading indicator stays up until one of the two callbacks dismisses it.
        showDefaultLoading();
        feeApi.getServiceFee(new ApiCallback<Result<ServiceFeeResp>>() {
            @Override
            public void onSuccess(Result<ServiceFeeResp> result) {
                dismissLoading();
                serviceFeeRate = result.getData().getServiceFeeRate();
                updatePriceView();
            }

            @Override
            public void onError(ApiException exception) {
                dismissLoading();
                showToast("获取服务费费率失败，请重试!");
                // Without a fee rate no total can be computed, so a failure closes the screen
                // instead of showing prices.
                finishActivity();
            }
        });
    }

    private void updatePriceView() {
        if (publishTask != null) {
            // Price and reward rate are held as strings in the request and must parse as numbers;
            // Double.parseDouble throws on null or non-numeric text.
            double productPrice = Double.parseDouble(publishTask.getProductPrice());
            double rewardRate = Double.parseDouble(publishTask.getRewardRate());

            // Reward is price times reward rate, the maximum price is price minus reward, and the
            // fee is price times fee rate; for example, a price of 100 with a reward rate of 0.1
            // and a fee rate of 0.05 gives a reward of 10, a maximum of 90 and a fee of 5.
            double rewardPrice = DecimalUtils.multiply(productPrice, rewardRate);
            double maxPrice = DecimalUtils.subtractAndRound(productPrice, rewardPrice, 2);
            double serviceFee = DecimalUtils.multiplyAndRound(productPrice, serviceFeeRate, 2);

            rewardTv.setText(String.format("%s", "¥" + DecimalUtils.round(rewardPrice, 2)));
            maxPriceTv.setText(String.format("%s", "¥" + maxPrice));
            serviceChargeTv.setText(String.format("%s", "¥" + serviceFee));

            // The total is product price plus service fee, rounded to two places; the reward is
            // not added, so the example above totals 105.
            String totalPrice = "¥" + String.valueOf(DecimalUtils.addAndRound(productPrice, serviceFee, 2));
            String totalLabel = String.format("总价：%s", totalPrice);
            // Only the amount inside the "总价" label is coloured.
            totalTv.setText(StringUtils.highlightText(getActivity(), R.color.colorAccent,
                    totalLabel, totalPrice));

        }
    }

    public void publishTask() {
        if (publishTask != null) {
            showDefaultLoading();

            // A task with no trip id is counted as a standalone publish; one with a trip id
            // follows an existing trip and is recorded under a separate analytics event.
            if (TextUtils.isEmpty(publishTask.getTripId())) {
                AnalyticsEvents.recordEvent("publishMission", "全球带任务发布数");
            } else {
                AnalyticsEvents.recordEvent("goAfterMission", "跟随任务发布数");
            }

            missionApi.publishTask(publishTask, new ApiCallback<Result<MissionEntity>>() {

                @Override
                public void onSuccess(Result<MissionEntity> result) {
                    dismissLoading();
                    showToast("发布成功!");

                    // RESULT_OK tells whoever started the hosting activity that a task was
                    // published, before that activity closes.
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();

                    // Listeners on the app event bus are told a mission was published, whatever
                    // its kind.
                    AppApplication.getInstance().getEventBus().post(new MissionPublishedEvent());

                    // A follow-up task only posts its trip id for listeners on that trip. A new
                    // task instead opens the success screen, using the first task image as share
                    // cover or, with no images, the first default diagram URL.
                    if (!TextUtils.isEmpty(publishTask.getTripId())) {
                        // 跟随任务
                        AppApplication.getInstance().getEventBus().post(new Label(publishTask.getTripId()));
                    } else {
                        // 发布任务
                        navigateToSuccess(result.getData().getMissionId(),
                                publishTask.getDescription(),
                                publishTask.getImages() != null && !publishTask.getImages().isEmpty()
                                        ? publishTask.getImages().get(0)
                                        : AppConfig.DEFAULT_DIAGRAM_URLS[0]);
                    }
                }

                @Override
                public void onError(ApiException exception) {
                    // Error display is left to the base handler, which gets the server's code and
                    // message.
                    onRequestError(exception.getCode(), exception.getMessage());
                }

            });
        }
    }

    /**
     * These keys are the ones PublishTaskSuccessFragment reads in its initData, so both sides must
     * change together.
     */
    private void navigateToSuccess(String missionId, String shareTitle, String shareCover) {
        Bundle bundle = new Bundle();
        bundle.putString(PublishTaskSuccessFragment.EXTRA_MISSION_ID_KEY, missionId);
        bundle.putString(PublishTaskSuccessFragment.EXTRA_SHARE_TITLE_KEY, shareTitle);
        bundle.putString(PublishTaskSuccessFragment.EXTRA_SHARE_COVER_KEY, shareCover);

        startFragment(PublishTaskSuccessFragment.class, bundle);
    }

}
