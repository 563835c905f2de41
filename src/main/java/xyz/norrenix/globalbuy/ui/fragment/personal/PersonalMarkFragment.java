/*
 * Shows the user's trust score screen from a PersonalPrivilegeResp passed in the arguments: an
 * animated ring for the score ratio, the score and level name, the update date and one row per
 * privilege. Data goes from initData to initView to bindData, which splits into bindMarkInfo,
 * showUpdateTime and showPrivileges. Nothing is fetched, so loadData is empty. Clicks go back,
 * open the rules page, or enter the appeal flow, where AppCache decides whether the explanation
 * page comes first.
 */
package xyz.norrenix.globalbuy.ui.fragment.personal;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.moos.library.CircleProgressView;

import java.util.List;

import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.GlideUtils;
import xyz.norrenix.globalbuy.commom.user.AppCache;
import xyz.norrenix.globalbuy.util.DateUtils;
import xyz.norrenix.globalbuy.data.entity.PrivilegeEntity;
import xyz.norrenix.globalbuy.data.response.PersonalPrivilegeResp;
import xyz.norrenix.globalbuy.ui.base.BaseMvpFragment;
import xyz.norrenix.globalbuy.ui.fragment.complain.AppealExplainFragment;
import xyz.norrenix.globalbuy.ui.fragment.complain.DeductionListFragment;

/**
 * @desc ：我的信任值
 */

public class PersonalMarkFragment extends BaseMvpFragment {

    /**
     * Argument key under which callers put a Serializable PersonalPrivilegeResp; without it the
     * screen shows only its title.
     */
    public static final String PRIVILEGE_INFO_KEY = "PRIVILEGE_INFO";

    @BindView(R.id.leftItemIv)
    ImageView leftItemIv;
    @BindView(R.id.centerItemTv)
    TextView centerItemTv;
    @BindView(R.id.ruleTv)
    TextView ruleTv;
    @BindView(R.id.progressViewCircle)
    CircleProgressView progressViewCircle;
    @BindView(R.id.markTv)
    TextView markTv;
    @BindView(R.id.markLevelTv)
    TextView markLevelTv;
    @BindView(R.id.progressViewRl)
    RelativeLayout progressViewRl;
    @BindView(R.id.privilegeContentLl)
    LinearLayout privilegeContentLl;
    @BindView(R.id.privilegeLl)
    LinearLayout privilegeLl;
    @BindView(R.id.updateTimeTv)
    TextView updateTimeTv;

    /**
     * Four-digit year, two-digit month and day joined by dots.
     */
    private static final String DATE_FORMAT = "yyyy.MM.dd";
    private PersonalPrivilegeResp privilegeResp;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_personal_mark;
    }

    @Override
    protected void initData() {
        // Arguments may be absent; privilegeResp then stays null and initView skips binding.
        if (null != getArguments()) {
            privilegeResp = (PersonalPrivilegeResp) getArguments().getSerializable(PRIVILEGE_INFO_KEY);
        }
    }

    @Override
    protected void initView(View parentView) {
        centerItemTv.setText("我的信任值");
        if (null != privilegeResp) {
            bindData(privilegeResp);
        }
    }

    @Override
    protected void loadData() {

    }

    @OnClick({R.id.leftItemIv, R.id.ruleTv, R.id.applyTv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.leftItemIv:
                finishActivity();
                break;
            case R.id.ruleTv:
                startFragment(PersonalPrivilegeExplainFragment.class);
                break;
            case R.id.applyTv:
                //判断是否查看过了还原说明
                if(!AppCache.getInstance().isLookDeductionExplain()){
                    startFragment(AppealExplainFragment.class);
                }else{
                    startFragment(DeductionListFragment.class);
                }
                break;
        }
    }

    private void bindData(
            PersonalPrivilegeResp privilegeResp  //用户等级特权数据载体
    ) {
        //user mark info update
        bindMarkInfo(privilegeResp);
        //update time
        showUpdateTime(privilegeResp.getUpateTime());
        //user privilege info show
        showPrivileges(privilegeResp.getPrivileges());
    }

    private void bindMarkInfo(
            PersonalPrivilegeResp privilegeResp
    ) {
        setProgress(privilegeResp.getMarkScale());
        showMark(privilegeResp.getMark());
        showLevelName(privilegeResp.getLevelName());
    }

    /**
     * Animates from 0 to markScale; the ratio is only cast to float, not rescaled, so it must
     * already be in the range the ring uses.
     */
    private void setProgress(double markScale) {
        progressViewCircle.setStartProgress(0F);
        progressViewCircle.setEndProgress((float) markScale);
        progressViewCircle.startProgressAnimation();
    }

    private void showMark(double mark) {
        // String.valueOf on a double always keeps a decimal part, so a score of 85 shows as 85.0.
        markTv.setText(String.valueOf(mark));
    }

    private void showLevelName(String levelName) {
        // The level name is shown after a fixed label prefix.
        markLevelTv.setText("信用" + levelName);
    }

    private void showUpdateTime(long updateTime) {
        String format = "更新时间：%s";
        // The long is formatted by DateUtils.formatMillisWithPattern with DATE_FORMAT, and the
        // result fills the %s slot of the label.
        updateTimeTv.setText(String.format(format, DateUtils.formatMillisWithPattern(updateTime, DATE_FORMAT)));
    }

    private void showPrivileges(List<PrivilegeEntity.Privilege> privileges) {
        // Returns before privilegeLl is made visible, so with no privileges the section keeps the
        // visibility set in the layout.
        if(null == privileges || privileges.isEmpty())
            return;
        privilegeLl.setVisibility(View.VISIBLE);
        // Rows are appended to privilegeContentLl in list order, without clearing it first.
        for (PrivilegeEntity.Privilege privilege : privileges) {
            View itemView = createPrivilegeView(privilege);
            privilegeContentLl.addView(itemView);
        }
    }

    private View createPrivilegeView(PrivilegeEntity.Privilege privilege) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Inflated with a null parent, so the item root's XML layout params are dropped and
        // addView gives it the container's defaults.
        View itemView = inflater.inflate(R.layout.layout_personal_privilege_item, null);
        ImageView iconIv = (ImageView) itemView.findViewById(R.id.iconIv);
        TextView nameTv = (TextView) itemView.findViewById(R.id.privilegeNameTv);
        // The icon loads only for a non-empty URL; otherwise the image view keeps its layout
        // default.
        if (!TextUtils.isEmpty(privilege.getIcon())) {
            GlideUtils.getRequestManager(this).load(privilege.getIcon()).into(iconIv);
        }
        nameTv.setText(privilege.getName());
        return itemView;
    }
}
