/*
 * Lets the user choose one of two appeal reasons for a deduction and submit it through
 * ComplaintApi. initData reads the deduction id from the arguments and creates the API client, and
 * initView fills the fixed texts and disables submit. Taps on the two reason rows go through
 * onViewClicked to selectReason, which records the choice, swaps the check icons and enables
 * submit. Submitting sends an AddAppealReq with the id and a reason code of 1 or 2. On success it
 * sets RESULT_OK on the host activity and closes it.
 */
package xyz.norrenix.globalbuy.ui.fragment.complain;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.data.Result;
import xyz.norrenix.globalbuy.data.request.AddAppealReq;
import xyz.norrenix.globalbuy.http.ApiCallback;
import xyz.norrenix.globalbuy.http.api.ComplaintApi;
import xyz.norrenix.globalbuy.http.exception.ApiException;
import xyz.norrenix.globalbuy.ui.base.BaseMvpFragment;
import xyz.norrenix.globalbuy.util.StringUtils;

/**
 * 申诉页
 */

public class AppealFragment extends BaseMvpFragment {

    /**
     * Argument keys the caller must put in the fragment's arguments bundle. initData and initView
     * read it through getArguments(), so the bundle must be set before those run.
     */
    public static final String ARG_DEDUCTION_ID = "DEDUCTION_ID";
    public static final String ARG_DEDUCTION_REASON = "DEDUCTION_REASON";

    @BindView(R.id.leftItemIv)
    ImageView leftItemIv;
    @BindView(R.id.centerItemTv)
    TextView centerItemTv;
    @BindView(R.id.reason1Tv)
    TextView reason1Tv;
    @BindView(R.id.reason1Ll)
    LinearLayout reason1Ll;
    @BindView(R.id.reason2Tv)
    TextView reason2Tv;
    @BindView(R.id.reason2Ll)
    LinearLayout reason2Ll;
    @BindView(R.id.deductionReasonTv)
    TextView deductionReasonTv;
    @BindView(R.id.hintTv)
    TextView hintTv;
    @BindView(R.id.submitBtnTv)
    TextView submitBtnTv;

    private ComplaintApi apiService;

    /**
     * Deduction id taken from the arguments in initData and sent as the request id when
     * submitting.
     */
    private String deductionId;
    /**
     * true: first reason selected (apply reason 1), false: second reason selected (apply reason 2)
     */
    private boolean reason1Selected;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_appeal;
    }

    @Override
    protected void initData() {
        apiService = new ComplaintApi();
        deductionId = getArguments().getString(ARG_DEDUCTION_ID);
    }

    @Override
    protected void initView(View view) {
        centerItemTv.setText("\u4fe1\u4efb\u503c\u7533\u8bc9");
        // The deduction reason from the arguments fills the %s of the format. If that argument is
        // missing, String.format writes the text "null" in its place.
        deductionReasonTv.setText(String.format("\u7533\u8bf7\u514d\u9664\uff1a%s", getArguments().getString(ARG_DEDUCTION_REASON)));

        String content = "\u8bf7\u6839\u636e\u771f\u5b9e\u60c5\u51b5\u505a\u51fa\u9009\u62e9\uff0c\u6295\u8bc9\u60a8\u7684\u7528\u6237\u5c06\u6536\u5230\u7533\u8bf7";
        String coloredHint = "\u6295\u8bc9\u60a8\u7684\u7528\u6237";
        // Passes the full hint, the part to set apart and the colorAccent_ff8e51 color resource to
        // StringUtils.highlightText, and shows what it returns.
        hintTv.setText(StringUtils.highlightText(getActivity(), R.color.colorAccent_ff8e51, content, coloredHint));

        // Submit starts disabled so no request goes out before a reason is tapped. Without this,
        // the default false of reason1Selected would send reason code 2.
        setSubmitEnabled(false);
    }

    @Override
    protected void loadData() {
    }

    /**
     * All four clickable views share this handler, and the view id picks the action.
     */
    @OnClick({R.id.leftItemIv, R.id.reason1Ll, R.id.reason2Ll, R.id.submitBtnTv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.leftItemIv:
                finishActivity();
                break;
            case R.id.reason1Ll:
                selectReason(true);
                break;
            case R.id.reason2Ll:
                selectReason(false);
                break;
            case R.id.submitBtnTv:
                submitAppeal(deductionId);
                break;
        }
    }

    /**
     * true means the first reason. Both text views are redrawn on every call, so exactly one
     * carries btn_selected. Submit is enabled here and no later call disables it again.
     */
    private void selectReason(boolean selected) {
        reason1Selected = selected;
        setSubmitEnabled(true);
        reason1Tv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, selected ? R.drawable.btn_selected : R.drawable.btn_normal, 0);
        reason2Tv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, !selected ? R.drawable.btn_selected : R.drawable.btn_normal, 0);
    }

    /**
     * Background, enabled and clickable change together, so the button's look always matches
     * whether taps reach onViewClicked.
     */
    private void setSubmitEnabled(boolean enabled) {
        if (enabled) {
            submitBtnTv.setBackgroundResource(R.drawable.btn_00c5cd_bg);
            submitBtnTv.setEnabled(true);
            submitBtnTv.setClickable(true);
        } else {
            submitBtnTv.setBackgroundResource(R.drawable.btn_dadada_bg);
            submitBtnTv.setEnabled(false);
            submitBtnTv.setClickable(false);
        }
    }

    /**
     * Shows the loading state, builds the request from the stored id and choice, and handles the
     * reply in the callback.
     */
    private void submitAppeal(String deductionId) {
        showDefaultLoading();
        AddAppealReq req = new AddAppealReq();
        req.setId(deductionId);
        // Maps the choice to the API's reason code: reason1Selected true sends 1, false sends 2.
        req.setApplyReason(reason1Selected ? 1 : 2);
        apiService.addAppeal(req, new ApiCallback<Result<Object>>() {
            @Override
            public void onSuccess(Result<Object> result) {
                dismissLoading();
                showToast("\u63d0\u4ea4\u6210\u529f!");
                // RESULT_OK is set before finishing so the launching screen can tell the appeal
                // was submitted.
                getActivity().setResult(Activity.RESULT_OK);
                finishActivity();
            }

            @Override
            public void onError(ApiException exception) {
                // Passes the error code and message to the base class's onRequestError.
                onRequestError(exception.getCode(), exception.getMessage());
            }
        });
    }
}
