/*
 * Lets the user file a complaint about the other party of a mission. The screen shows the mission
 * summary and a single-choice list of reasons, which depends on whether the user is the consumer,
 * and submits the chosen reason through ComplaintApi. The arguments supply the mission id, the
 * serialized mission and the role. A warning dialog appears shortly after the view is built. A
 * successful submit sets an OK result carrying the new complaint id, and a thanks dialog then
 * closes the screen.
 */
package xyz.norrenix.globalbuy.ui.fragment.complain;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import xyz.norrenix.globalbuy.GlideUtils;
import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.commom.DialogUtils;
import xyz.norrenix.globalbuy.data.Result;
import xyz.norrenix.globalbuy.data.entity.ComplainEntity;
import xyz.norrenix.globalbuy.data.entity.MissionEntity;
import xyz.norrenix.globalbuy.data.request.ComplainUserReq;
import xyz.norrenix.globalbuy.http.ApiCallback;
import xyz.norrenix.globalbuy.http.api.ComplaintApi;
import xyz.norrenix.globalbuy.http.exception.ApiException;
import xyz.norrenix.globalbuy.ui.base.BaseMvpFragment;
import xyz.norrenix.globalbuy.util.DateUtils;

/**
 * 投诉
 *
 */
public class ComplainUserFragment extends BaseMvpFragment {


    /**
     * Argument and result keys shared with the screens that open this one. RESULT_COMPLAIN_ID
     * carries the created complaint's id back in the activity result.
     */
    public final static String MISSION_ID = "MISSION_ID";
    public final static String MISSION_DATA = "MISSION_DATA";
    public final static String IS_CONSUMER = "IS_CONSUMER";
    public final static String RESULT_COMPLAIN_ID = "RESULT_COMPLAIN_ID";

    /**
     * Last entry of both reason lists. Picking it reveals reasonEt and makes a written cause
     * required.
     */
    private static final String OTHER_REASON = "其他";
    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm";


    @BindView(R.id.centerItemTv)
    TextView centerItemTv;
    @BindView(R.id.headerIv)
    ImageView headerIv;
    @BindView(R.id.nameTv)
    TextView nameTv;
    @BindView(R.id.imageIv)
    ImageView imageIv;
    @BindView(R.id.missionContentTv)
    TextView missionContentTv;
    @BindView(R.id.priceTv)
    TextView priceTv;
    @BindView(R.id.rewardTv)
    TextView rewardTv;
    @BindView(R.id.dateTv)
    TextView dateTv;
    @BindView(R.id.complainReasonLl)
    LinearLayout complainReasonLl;
    @BindView(R.id.reasonEt)
    EditText reasonEt;
    @BindView(R.id.submitBtnTv)
    TextView submitBtnTv;

    private boolean isConsumer;   // 是否是消费者发起的投诉
    private String missionId;
    private MissionEntity mission;
    private ComplaintApi complainApi;
    /**
     * selectedIndex and selectedCheckBox track the marked row so a new choice can clear the old
     * one. selectedReason holds the text that is sent as the complaint type.
     */
    private int selectedIndex = 0;      // 当前选中投诉项
    private ImageView selectedCheckBox;
    private String selectedReason;
    private String[] reasons;

    private final static String[] consumerReasons = {
            "临时加价", "货不对版", "态度恶劣", "包装损坏", "言语骚扰", OTHER_REASON
    };

    private final static String[] travellerReasons = {
            "态度恶劣", "临时拒绝收货", "恶意差评", "言语骚扰", OTHER_REASON
    };


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_complain_user;
    }

    @Override
    protected void initData() {
        complainApi = new ComplaintApi();
        // Without arguments, the mission id and mission stay null and the role defaults to
        // non-consumer, which selects the traveller reasons.
        if (getArguments() != null) {
            missionId = getArguments().getString(MISSION_ID);
            mission = (MissionEntity) getArguments().getSerializable(MISSION_DATA);
            isConsumer = getArguments().getBoolean(IS_CONSUMER, false);
        }
    }

    @Override
    protected void initView(View view) {
        centerItemTv.setText("投诉");

        reasons = isConsumer ? consumerReasons : travellerReasons;

        // The summary card is filled only when a mission object was passed. A consumer sees the
        // traveller taken from the mission's order; anyone else sees the consumer.
        if (mission != null) {
            // 头像
            GlideUtils.getRequestManager(getActivity())
                    .load(isConsumer ? mission.getOrder().getTraveller().getImage() : mission.getConsumer().getImage())
                    .circleCrop()
                    .placeholder(R.drawable.default_headshot)
                    .into(headerIv);

            // 昵称
            nameTv.setText(isConsumer ? mission.getOrder().getTraveller().getName() : mission.getConsumer().getName());
            // 图片
            if (!mission.getMissionContent().getImages().isEmpty()) {
                GlideUtils.getRequestManager(getActivity())
                        .load(mission.getMissionContent().getImages().get(0))
                        .placeholder(R.drawable.globalbuy_image_default)
                        .into(imageIv);
            }

            // 商品内容
            missionContentTv.setText(mission.getMissionContent().getDescription());
            // 价格
            priceTv.setText(String.format("价格：%s%s", "¥", mission.getMissionContent().getProductPrice()));
            // 赏金
            rewardTv.setText(String.format("%s%s","¥", mission.getMissionContent().getReward()));
            // 订单时间
            dateTv.setText(DateUtils.formatDateWithPattern(mission.getCreateTime(), DATE_FORMAT));
        }

        // 投诉原因理由
        selectedIndex = 0;
        // The first reason is preselected. selectedIndex must be set before the rows are built,
        // because createReasonView marks and records the checkbox of the row at that index.
        selectedReason = reasons[selectedIndex];
        for (int i = 0; i < reasons.length; i++) {
            complainReasonLl.addView(createReasonView(reasons[i], i));
        }

        // 默认提示
        submitBtnTv.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Posted with a 500 ms delay through the submit button's view, so the warning
                // dialog appears after initView has returned.
                showTipDialog();
            }
        }, 500);
    }

    @Override
    protected void loadData() {

    }

    @OnClick({R.id.leftItemIv, R.id.submitBtnTv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.leftItemIv:
                finishActivity();
                break;
            case R.id.submitBtnTv:
                // A cause is required only for the last, free-text reason; any other reason
                // submits at once, whatever is typed.
                if (OTHER_REASON.equals(selectedReason) && reasonEt.getText().length() == 0) {
                    showToast("请描述投诉理由!");
                    return;
                } else
                    submitComplain();
                break;
        }
    }


    /**
     * 创建投诉理由的布局
     */
    private View createReasonView(String reason, int index) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_item_reason, null);
        final TextView reasonTv = (TextView) view.findViewById(R.id.reasonTv);
        final ImageView checkBox = (ImageView) view.findViewById(R.id.checkBox);
        View lineV = view.findViewById(R.id.lineV);

        reasonTv.setText(reason);
        if (index == selectedIndex) {
            selectedCheckBox = checkBox;
            checkBox.setBackgroundResource(R.drawable.btn_selected);
        } else {
            checkBox.setBackgroundResource(R.drawable.btn_normal);
        }
        if (index == reasons.length - 1) {
            lineV.setVisibility(View.GONE);
        }

        // Each row stores its index as its tag, and the click handler reads it back to tell which
        // row was tapped. The divider is hidden on the last row only.
        view.setTag(index);
        final View.OnClickListener onItemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = (Integer) v.getTag();
                ImageView imageView = (ImageView) v.findViewById(R.id.checkBox);
                TextView tv = (TextView) v.findViewById(R.id.reasonTv);
                // Tapping the already selected row changes no drawables, but it still reapplies
                // the text box visibility and the reason.
                if (selectedIndex != index) {
                    selectedCheckBox.setBackgroundResource(R.drawable.btn_normal);
                    imageView.setBackgroundResource(R.drawable.btn_selected);
                    selectedCheckBox = imageView;
                    selectedIndex = index;
                }

                // The comparison uses the row's displayed text, so the text box follows the reason
                // label rather than its index.
                if (tv.getText().toString().equals(OTHER_REASON)) {
                    reasonEt.setVisibility(View.VISIBLE);
                } else {
                    reasonEt.setVisibility(View.GONE);
                }


                selectedReason = tv.getText().toString();
            }
        };


        view.setOnClickListener(onItemClickListener);
        return view;
    }


    /**
     * The cause field is filled only for the free-text reason. For every other reason, the request
     * carries just the mission id and the reason text as the type.
     */
    private void submitComplain() {
        showDefaultLoading();
        ComplainUserReq req = new ComplainUserReq();
        req.setMissionId(missionId);
        req.setType(selectedReason);
        if (OTHER_REASON.equals(selectedReason)) {
            req.setCause(reasonEt.getText().toString());
        }

        complainApi.submitComplaint(req, new ApiCallback<Result<ComplainEntity>>() {
            @Override
            public void onSuccess(Result<ComplainEntity> result) {
                dismissLoading();
                Intent intent = new Intent();
                // The result is set before the thanks dialog opens, so the caller gets RESULT_OK
                // with the complaint id when that dialog's button finishes the activity.
                intent.putExtra(RESULT_COMPLAIN_ID, result.getData().getId());
                getActivity().setResult(Activity.RESULT_OK, intent);
                showThanksDialog();
            }

            @Override
            public void onError(ApiException e) {
                onRequestError(e.getCode(), e.getMessage());
            }
        });
    }


    /**
     * 投诉提示
     *
     */
    private void showTipDialog() {
        // Only the negative button is handled, and it leaves the screen without complaining; the
        // positive button has no extra action.
        DialogUtils.createTwoButtonDialog(getActivity(), "提示",
                "请根据您的实际情况进行投诉，恶意投诉将会受到平台的追责和处罚",
                "同意", "放弃", new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        switch (which) {
                            case NEGATIVE:
                                finishActivity();
                                break;
                        }
                    }
                }).show();
    }


    /**
     * 投诉成功提示
     *
     */
    private void showThanksDialog() {
        // The dialog's only button finishes the activity.
        DialogUtils.createPositiveButtonDialog(getActivity(), "提示",
                "感谢您的反馈，我们会尽快核实情况，严肃处理违规行为",
                "我知道了", new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        finishActivity();
                    }
                }).show();
    }
}
