/*
 * Shows a fixed explanation page from its layout with nothing to load; the only wired view is the
 * back icon, which finishes the host activity instead of popping the fragment.
 */
package xyz.norrenix.globalbuy.ui.fragment.personal;

import android.view.View;

import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.ui.base.BaseMvpFragment;

/**
 * 信任值规则: a static page opened from the trust score screen. No request; back closes it.
 */
public class PersonalPrivilegeExplainFragment extends BaseMvpFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_personal_privilege_explain;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView(View view) {
        view.findViewById(R.id.leftItemIv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
    }

    @Override
    protected void loadData() {
    }
}
