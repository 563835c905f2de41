/*
 * Loads one complaint by id and shows it: the other party of the mission, the mission details, and
 * the complaint's type, cause and processing state. initData reads the complaint id from the
 * arguments and the logged-in user's id from AppCache. loadData then calls getComplaintById, and
 * on success bindComplain fills the views. The avatar and name shown belong to whichever party the
 * current user is not, decided by comparing the user id with the mission consumer's uuid.
 */
package xyz.norrenix.globalbuy.ui.fragment.complain;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.List;

import xyz.norrenix.globalbuy.GlideUtils;
import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.commom.user.AppCache;
import xyz.norrenix.globalbuy.data.Result;
import xyz.norrenix.globalbuy.data.entity.ComplainEntity;
import xyz.norrenix.globalbuy.http.ApiCallback;
import xyz.norrenix.globalbuy.http.api.ComplaintApi;
import xyz.norrenix.globalbuy.http.exception.ApiException;
import xyz.norrenix.globalbuy.ui.base.BaseMvpFragment;
import xyz.norrenix.globalbuy.util.DateUtils;

/**
 * 投诉详情页
 */

public class ComplainDetailFragment extends BaseMvpFragment {
    /**
     * Argument key under which the caller must supply the complaint id.
     */
    public static final String ARG_COMPLAIN_ID = "COMPLAIN_ID";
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
    @BindView(R.id.reasonTv)
    TextView reasonTv;
    @BindView(R.id.resultTv)
    TextView resultTv;
    @BindView(R.id.resultHintTv)
    TextView resultHintTv;

    private ComplaintApi apiService;

    private String complainId;
    /**
     * Logged-in user's id, compared with the consumer's uuid in bindComplain.
     */
    private String currentUserUuid;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_complain_detail;
    }

    @Override
    protected void initData() {
        complainId = getArguments().getString(ARG_COMPLAIN_ID);
        // Requires AppCache to hold user info when the fragment initialises. The id is read once
        // here and not refreshed.
        currentUserUuid = AppCache.getInstance().getUserInfo().getId();
        apiService = new ComplaintApi();
    }

    @Override
    protected void initView(View view) {
        centerItemTv.setText("\u6295\u8bc9\u8be6\u60c5");
    }

    @Override
    protected void loadData() {
        loadComplain(complainId);
    }

    @OnClick({R.id.leftItemIv, R.id.headerIv})
    public void onViewClicked(View view) {
        // Only leftItemIv has a case. A click on headerIv reaches this method but matches no case,
        // so nothing happens.
        switch (view.getId()) {
            case R.id.leftItemIv:
                finishActivity();
                break;
        }
    }

    /**
     * Shows the loading state, fetches the complaint, then dismisses loading and binds the data on
     * success. Errors go to the base class's onRequestError.
     */
    private void loadComplain(String id) {
        showDefaultLoading();
        apiService.getComplaintById(id, new ApiCallback<Result<ComplainEntity>>() {
            @Override
            public void onSuccess(Result<ComplainEntity> result) {
                dismissLoading();
                bindComplain(result.getData());
            }

            @Override
            public void onError(ApiException exception) {
                onRequestError(exception.getCode(), exception.getMessage());
            }
        });
    }

    /**
     * A null entity leaves every view as it was. Example: if the current user id equals the
     * consumer's uuid, isConsumer is true and the traveller's image and name are shown; otherwise
     * the consumer's are shown.
     */
    private void bindComplain(ComplainEntity entity) {
        if (entity != null) {
            boolean isConsumer = currentUserUuid.equals(entity.getMission().getConsumer().getUserUuid());
            // show the other party of the mission
            GlideUtils.getRequestManager(getActivity()).load(isConsumer ? entity.getMission().getTraveller().getImage() : entity.getMission().getConsumer().getImage()).circleCrop().placeholder(R.drawable.default_headshot).into(headerIv);
            nameTv.setText(isConsumer ? entity.getMission().getTraveller().getName() : entity.getMission().getConsumer().getName());
            // Mission creation time shown with a four-digit year, month, day and a 24-hour hour
            // and minute.
            dateTv.setText(DateUtils.formatDateWithPattern(entity.getMission().getCreateTime(), "yyyy-MM-dd HH:mm"));
            List<String> images = entity.getMission().getMissionContent().getImages();
            // Only the first mission image is shown. When the list is null or empty, nothing is
            // loaded into imageIv.
            if (images != null && !images.isEmpty()) {
                GlideUtils.getRequestManager(getActivity()).load(images.get(0)).placeholder(R.drawable.globalbuy_image_default).into(imageIv);
            }
            missionContentTv.setText(entity.getMission().getMissionContent().getDescription());
            // A fixed symbol string is placed before the product price, and likewise before the
            // reward on the next line.
            priceTv.setText(String.format("\u4ef7\u683c\uff1a%s%s", "\u00a5", entity.getMission().getMissionContent().getProductPrice()));
            rewardTv.setText(String.format("%s%s", "\u00a5", entity.getMission().getMissionContent().getReward()));
            typeNameTv.setText(entity.getType());
            // TextUtils.isEmpty treats null and "" alike, so reasonTv is hidden in both cases.
            if (!TextUtils.isEmpty(entity.getCause())) {
                reasonTv.setVisibility(View.VISIBLE);
                reasonTv.setText(entity.getCause());
            } else {
                reasonTv.setVisibility(View.GONE);
            }
            // Process states 0, 1 and 2 each set their own result and hint text. Any other value
            // leaves both views unchanged.
            if (entity.getProcessState() == 0) {
                resultTv.setText("\u5904\u7406\u4e2d");
                resultHintTv.setText("\u9884\u8ba1\u4f1a\u572848\u5c0f\u65f6\u5185\u5904\u7406\u5b8c\u6210");
            } else if (entity.getProcessState() == 1) {
                resultTv.setText("\u5df2\u901a\u8fc7");
                resultHintTv.setText("\u611f\u8c22\u60a8\u63d0\u4f9b\u7684\u4fe1\u606f\u3002\u4f5c\u4e3a\u5904\u7f5a\uff0c\u5e73\u53f0\u5c06\u6263\u9664\u5bf9\u65b9\u7684\u4fe1\u4efb\u503c");
            } else if (entity.getProcessState() == 2) {
                resultTv.setText("\u5df2\u9a73\u56de");
                resultHintTv.setText("\u62b1\u6b49\uff01\u6839\u636e\u60a8\u63d0\u4f9b\u7684\u4fe1\u606f\uff0c\u5e73\u53f0\u65e0\u6cd5\u5224\u5b9a\u5bf9\u65b9\u6709\u8fdd\u89c4\u884c\u4e3a\u5e76\u4e0d\u4f1a\u5bf9\u5bf9\u65b9\u8fdb\u884c\u5904\u7f5a");
            }
        }
    }
}
