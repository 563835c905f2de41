/*
 * Shows one complaint's mission and appeal details and lets the user agree to or reject the
 * appeal. initData reads both ids from the arguments and caches the current user. On first
 * visibility, loadData starts two independent requests, each guarded by its own in-flight flag.
 * The shared loading indicator closes only after both requests finish. Agree and reject each send
 * one dispose request, and on success the host activity is finished.
 */
package xyz.norrenix.globalbuy.ui.fragment.complain;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import xyz.norrenix.globalbuy.GlideUtils;
import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.commom.user.AppCache;
import xyz.norrenix.globalbuy.data.Result;
import xyz.norrenix.globalbuy.data.entity.AppealEntity;
import xyz.norrenix.globalbuy.data.entity.MissionEntity;
import xyz.norrenix.globalbuy.data.request.DisposeAppealReq;
import xyz.norrenix.globalbuy.http.ApiCallback;
import xyz.norrenix.globalbuy.http.api.ComplaintApi;
import xyz.norrenix.globalbuy.http.api.GeneralApi;
import xyz.norrenix.globalbuy.http.exception.ApiException;
import xyz.norrenix.globalbuy.ui.base.BaseMvpFragment;
import xyz.norrenix.globalbuy.util.DateUtils;
import xyz.norrenix.globalbuy.util.StringUtils;

/**
 * desc: 申请免除-投诉详情
 */

public class AppealDetailFragment extends BaseMvpFragment {

    /**
     * Argument keys read in initData. The fragment must be created with an arguments bundle,
     * because getArguments is dereferenced without a null check.
     */
    public static final String EXTRA_MISSION_ID = "EXTRA_MISSION_ID";
    public static final String EXTRA_APPEAL_ID = "EXTRA_APPEAL_ID";

    @BindView(R.id.centerItemTv)
    TextView centerItemTv;
    @BindView(R.id.headerIv)
    ImageView headerIv;
    @BindView(R.id.nameTv)
    TextView nameTv;
    @BindView(R.id.dateTv)
    TextView dateTv;
    @BindView(R.id.imageIv)
    ImageView imageIv;
    @BindView(R.id.missionContentTv)
    TextView missionContentTv;
    @BindView(R.id.priceTv)
    TextView priceTv;
    @BindView(R.id.rewardTv)
    TextView rewardTv;
    @BindView(R.id.typeNameTv)
    TextView typeNameTv;
    @BindView(R.id.applyReasonTv)
    TextView applyReasonTv;
    @BindView(R.id.resultLl)
    LinearLayout resultLl;
    @BindView(R.id.resultTv)
    TextView resultTv;
    @BindView(R.id.resultHintTv)
    TextView resultHintTv;
    @BindView(R.id.hintTv)
    TextView hintTv;
    @BindView(R.id.btnLl)
    LinearLayout btnLl;

    /**
     * Compared with the mission consumer's uuid in showMission to decide whose profile is shown.
     */
    private String currentUserUuid;

    private String missionId;
    private String appealId;

    private ComplaintApi appealApi;
    private GeneralApi missionApi;
    /**
     * In-flight flags that prevent duplicate requests and tell hideLoadingIfDone when both
     * requests have finished.
     */
    private boolean missionLoading;
    private boolean appealLoading;

    @Override
    protected void loadData() {
        // One indicator covers both requests. Example: if the mission returns first,
        // missionLoading becomes false but appealLoading is still true, so the indicator stays.
        // When the appeal returns, both flags are false and it is dismissed.
        showDefaultLoading();

        loadMission(missionId);
        loadAppeal(appealId);
    }

    @Override
    protected void initView(View rootView) {
        centerItemTv.setText("申请免除");
        // Colours only the given substring of the hint with colorAccent_ff8e51; the rest of the
        // text keeps its default style.
        hintTv.setText(StringUtils.highlightText(getActivity(),
                R.color.colorAccent_ff8e51,
                "投诉和免除决定都是匿名的，不会对您造成任何影响",
                "匿名"));
    }

    @Override
    protected void initData() {
        // Runs in onViewCreated, before onFirstVisible triggers loadData, so both ids are set by
        // the time loadMission and loadAppeal use them.
        appealId = getArguments().getString(EXTRA_APPEAL_ID);
        missionId = getArguments().getString(EXTRA_MISSION_ID);
        // Assumes AppCache already holds user info; getUserInfo is dereferenced directly.
        currentUserUuid = AppCache.getInstance().getUserInfo().getId();

        appealApi = new ComplaintApi();
        missionApi = new GeneralApi();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_appeal_detail;
    }

    /**
     * The left icon closes the host activity. Reject and agree both go to disposeAppeal and differ
     * only in the boolean.
     */
    @OnClick({R.id.leftItemIv, R.id.rejectBtnTv, R.id.agreeBtnTv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.leftItemIv:
                finishActivity();
                break;
            case R.id.rejectBtnTv:
                disposeAppeal(appealId, false);
                break;
            case R.id.agreeBtnTv:
                disposeAppeal(appealId, true);
                break;
        }
    }

    private void loadMission(String missionId) {
        // A second call while a request is still pending is skipped, so the flag and the indicator
        // stay consistent.
        if (!missionLoading) {
            missionLoading = true;
            missionApi.fetchMission(missionId, new ApiCallback<Result<MissionEntity>>() {
                @Override
                public void onSuccess(Result<MissionEntity> data) {
                    // The flag is cleared before hideLoadingIfDone so that this request counts as
                    // finished.
                    missionLoading = false;
                    hideLoadingIfDone();
                    showMission(data.getData());
                }

                @Override
                public void onError(ApiException error) {
                    missionLoading = false;
                    // Failures still clear the flag, so the indicator can close once the other
                    // request completes.
                    showToast(error.getMessage());
                    hideLoadingIfDone();
                }
            });
        }
    }

    private void loadAppeal(String appealId) {
        if (!appealLoading) {
            appealLoading = true;
            appealApi.getAppealById(appealId, new ApiCallback<Result<AppealEntity>>() {
                @Override
                public void onSuccess(Result<AppealEntity> data) {
                    appealLoading = false;
                    hideLoadingIfDone();
                    showAppeal(data.getData());
                }

                @Override
                public void onError(ApiException error) {
                    appealLoading = false;
                    showToast(error.getMessage());
                    hideLoadingIfDone();
                }
            });
        }
    }

    private void showMission(MissionEntity entity) {
        if (entity != null) {
            // When the current user is the consumer, the other party is the order's traveller;
            // otherwise it is the consumer. The avatar and name below both come from that other
            // party.
            boolean isAsConsumer = currentUserUuid.equals(entity.getConsumer().getUserUuid());
            GlideUtils.getRequestManager(getActivity())
                    .load(isAsConsumer ? entity.getOrder().getTraveller().getImage() :
                            entity.getConsumer().getImage())
                    .circleCrop().placeholder(R.drawable.default_headshot)
                    .into(headerIv);
            nameTv.setText(isAsConsumer ? entity.getOrder().getTraveller().getName() :
                    entity.getConsumer().getName());
            dateTv.setText(DateUtils.formatDateWithPattern(entity.getCreateTime(),
                    "yyyy-MM-dd HH:mm"));
            // Only the first image is shown. If the list is null or empty, imageIv keeps whatever
            // the layout gives it.
            if (entity.getMissionContent().getImages() != null && !entity.getMissionContent().getImages().isEmpty()) {
                GlideUtils.getRequestManager(getActivity())
                        .load(entity.getMissionContent().getImages().get(0))
                        .placeholder(R.drawable.globalbuy_image_default)
                        .into(imageIv);
            }
            missionContentTv.setText(entity.getMissionContent().getDescription());
            // The currency sign is prepended to the raw value. For example, a productPrice of 12.5
            // produces the label text followed by ¥12.5, and a reward of 3 produces ¥3.
            priceTv.setText(String.format("价格：%s%s", "¥", entity.getMissionContent().getProductPrice()));
            rewardTv.setText(String.format("%s%s", "¥", entity.getMissionContent().getReward()));
        }
    }

    private void showAppeal(AppealEntity entity) {
        if (entity != null) {
            typeNameTv.setText(entity.getComplainType());
            // An applyReason of 1 selects the first text; any other value selects the second.
            applyReasonTv.setText(entity.getMarkApply().getApplyReason() == 1 ?
                    "任务过程中态度友好，遵守平台的规范，希望核实是否误操作投诉。" :
                    "我在任务过程中的确有过不当行为，对此致以诚挚的歉意。保证以后的任务中态度友好，遵守平台的规范，希望得到原谅。");
            // Status 0 shows the hint and the action buttons and hides the result block. Statuses
            // 1 and 2 hide the buttons and show the result block with fixed texts. Any other value
            // leaves visibility as the layout defines it.
            switch (entity.getMarkApply().getApplyStatus()) {
                case 0:// 申请中
                    hintTv.setVisibility(View.VISIBLE);
                    btnLl.setVisibility(View.VISIBLE);
                    resultLl.setVisibility(View.GONE);
                    resultTv.setVisibility(View.GONE);
                    resultHintTv.setVisibility(View.GONE);
                    break;
                case 1:// 已同意
                    hintTv.setVisibility(View.GONE);
                    btnLl.setVisibility(View.GONE);
                    resultLl.setVisibility(View.VISIBLE);
                    resultTv.setVisibility(View.VISIBLE);
                    resultHintTv.setVisibility(View.VISIBLE);
                    resultTv.setText("已同意");
                    resultHintTv.setText("平台已恢复对方扣减的信任值");
                    break;
                case 2:// 已拒绝
                    hintTv.setVisibility(View.GONE);
                    btnLl.setVisibility(View.GONE);
                    resultLl.setVisibility(View.VISIBLE);
                    resultTv.setVisibility(View.VISIBLE);
                    resultHintTv.setVisibility(View.VISIBLE);
                    resultTv.setText("已拒绝");
                    resultHintTv.setText("抱歉本次任务给您造成了不便，您的投诉维持有效");
                    break;
            }
        }
    }

    /**
     * Called from all four load callbacks; it dismisses only when neither flag is set.
     */
    private void hideLoadingIfDone() {
        if (!missionLoading && !appealLoading) {
            dismissLoading();
        }
    }

    private void disposeAppeal(String appealId, boolean result) {
        showDefaultLoading();
        DisposeAppealReq req = new DisposeAppealReq();
        req.setAppealId(appealId);
        // Agree is sent as 1 and reject as 2.
        req.setDisposeResult(result ? 1 : 2);
        appealApi.disposeAppeal(req, new ApiCallback<Result<Object>>() {
            @Override
            public void onSuccess(Result<Object> data) {
                // On success the indicator is closed, a toast is shown, and the host activity is
                // finished.
                dismissLoading();
                showToast("操作成功");
                finishActivity();
            }

            @Override
            public void onError(ApiException error) {
                // The error code and message go to onRequestError, which forwards to uiController
                // only while the view exists.
                onRequestError(error.getCode(), error.getMessage());
            }
        });
    }

}
