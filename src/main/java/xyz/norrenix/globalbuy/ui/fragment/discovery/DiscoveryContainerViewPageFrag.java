/*
 * Hosts the discovery section as a tabbed pager of two child fragments. When initView runs, it
 * builds the adapter, attaches it to the pager, links the tab strip to the pager, and then centres
 * and spaces the tabs. The data and visibility hooks are left empty, so each child page loads its
 * own content.
 */
package xyz.norrenix.globalbuy.ui.fragment.discovery;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;

import xyz.norrenix.commomsdk.viewpagerindicator.ViewPagerSlidingTabStrip;
import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.ui.base.BaseMvpFragment;
import xyz.norrenix.globalbuy.util.ScreenUtils;

public class DiscoveryContainerViewPageFrag extends BaseMvpFragment {

    @BindView(R.id.titleTabPs)
    ViewPagerSlidingTabStrip titleTabPs;
    @BindView(R.id.viewPager)
    ViewPager viewPager;


    private DiscoveryPagerAdapter pagerAdapter;


    /**
     * The arguments Bundle is empty, so every instance starts the same way.
     */
    public static DiscoveryContainerViewPageFrag newInstance() {
        DiscoveryContainerViewPageFrag fragment = new DiscoveryContainerViewPageFrag();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_discovery_container;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(View view) {
        setupViewPager();
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onVisible() {

    }

    @Override
    public void onInvisible() {

    }


    private void setupViewPager() {
        // The child fragment manager scopes the page fragments to this fragment rather than to the
        // activity.
        pagerAdapter = new DiscoveryPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        titleTabPs.setViewPager(viewPager);

        // Runs last because it inspects and edits the strip's child views as they are at this
        // point.
        centerTabItems();
    }


    /**
     * Expects the strip's first child to be a LinearLayout that holds one view per tab. If that
     * child is missing or is another type, nothing changes. Otherwise the row is centred and each
     * tab gets equal left and right margins, so the tabs sit bunched in the middle instead of
     * spread out.
     */
    private void centerTabItems(){
        View tabs = titleTabPs.getChildAt(0);
        if (tabs != null){
            if (tabs instanceof LinearLayout){
                ((LinearLayout)tabs).setGravity(Gravity.CENTER);

                int childCount = ((LinearLayout)tabs).getChildCount();

                for (int i = 0; i < childCount; i++) {
                    View childTabs = ((LinearLayout)tabs).getChildAt(i);
                    // The cast relies on each tab living directly inside the LinearLayout, whose
                    // children carry LinearLayout.LayoutParams.
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)childTabs.getLayoutParams();
                    // 15dp is converted to pixels for the current screen; the value is the same on
                    // every pass.
                    int MARGIN = ScreenUtils.dipToPx(getActivity(),15f);
                    layoutParams.leftMargin = MARGIN;
                    layoutParams.rightMargin = MARGIN;
                    childTabs.setLayoutParams(layoutParams);
                }
            }
        }
    }


    /**
     * Serves two fixed pages, created eagerly in the constructor. The titles array and the
     * fragments list are paired by index: the first title labels DiscoveryMainViewPageFrag and the
     * second labels DiscoveryViewPageFrag.
     */
    private class DiscoveryPagerAdapter extends FragmentPagerAdapter {

        String[] titles = {"发现","关注"};
        List<Fragment> fragments;

        public DiscoveryPagerAdapter(FragmentManager fm) {
            super(fm);

            fragments = new ArrayList<>();

            fragments.add(DiscoveryMainViewPageFrag.newInstance());
            fragments.add(DiscoveryViewPageFrag.newInstance());
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            // The page count comes from the fragment list, so titles needs at least that many
            // entries, or getPageTitle will index past its end.
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
