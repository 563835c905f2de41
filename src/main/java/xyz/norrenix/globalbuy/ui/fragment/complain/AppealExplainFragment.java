/*
 * Static explanation screen with two actions. Both mark the deduction explanation as read in
 * AppCache. Close finishes the host activity; submit opens DeductionListFragment and then
 * finishes. The lifecycle hooks are empty because the layout needs no data.
 */
package xyz.norrenix.globalbuy.ui.fragment.complain;

import android.view.View;

import butterknife.OnClick;

import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.commom.user.AppCache;
import xyz.norrenix.globalbuy.ui.base.BaseMvpFragment;

/**
 * desc: 申请免除说明
 */

public class AppealExplainFragment extends BaseMvpFragment {

    @Override
    protected void loadData() {

    }

    @Override
    protected void initView(View rootView) {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_appeal_explain;
    }

    @OnClick({R.id.closeIv, R.id.submitBtnTv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.closeIv:
                AppCache.getInstance().setLookDeductionExplain(true);
                finishActivity();
                break;
            case R.id.submitBtnTv:
                // The flag is set before navigating, so it is recorded even though the activity
                // finishes immediately after.
                AppCache.getInstance().setLookDeductionExplain(true);
                startFragment(DeductionListFragment.class);
                finishActivity();
                break;
        }
    }

}
