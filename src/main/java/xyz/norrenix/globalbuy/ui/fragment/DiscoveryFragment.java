package xyz.norrenix.globalbuy.ui.fragment;

import android.os.Bundle;
import android.view.View;

import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.ui.base.BaseMvpFragment;

/**
 * A simple {@link BaseMvpFragment} subclass.
 * Use the {@link DiscoveryFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class DiscoveryFragment extends BaseMvpFragment {

    /**
     * The fragment manager recreates fragments through this public no-argument constructor, so it
     * must stay.
     */
    public DiscoveryFragment() {
        // Required empty public constructor
    }


    /**
     * An empty bundle is still set, so getArguments() returns a bundle rather than null.
     */
    public static DiscoveryFragment newInstance() {
        DiscoveryFragment fragment = new DiscoveryFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.view_page_frag_discovery;
    }

    @Override
    protected void initView(View rootView) {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initData() {
    }

}
