/*
 * Static help page that only sets its title and closes the activity when the back icon is tapped.
 * It has no data to load, so initData and loadData do nothing.
 */
package xyz.norrenix.globalbuy.ui.fragment.personal.income;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.ui.base.BaseMvpFragment;

/**
 * 常见问题
 */
public class IncomeProblemFragment extends BaseMvpFragment {


    @BindView(R.id.leftItemIv)
    ImageView leftItemIv;
    @BindView(R.id.centerItemTv)
    TextView centerItemTv;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_income_problem;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(View view) {
        centerItemTv.setText("常见问题");
    }

    @Override
    protected void loadData() {

    }

    /**
     * Bound by the generated binding; any click on the back icon ends the hosting activity.
     */
    @OnClick({R.id.leftItemIv, })
    public void onViewClicked() {
        finishActivity();
    }
}
