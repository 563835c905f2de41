/*
 * Fragment that returns layout id 0 and leaves its data setup, view setup and loading hooks empty,
 * so it shows and loads nothing of its own.
 */
package xyz.norrenix.globalbuy.ui.fragment.task;

import android.view.View;

import xyz.norrenix.globalbuy.ui.base.BaseMvpFragment;

public class BlankTaskFragment extends BaseMvpFragment {

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(View view) {

    }

    @Override
    protected void loadData() {

    }

}
