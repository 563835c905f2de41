/*
 * Hosts a two-page swipeable pager with a tab strip above it. initView calls setupViewPager, which
 * builds the adapter on the child fragment manager, attaches it to the ViewPager, links the strip
 * to the pager, and then calls centerTabs last to restyle the tab views the strip holds at that
 * moment. The adapter creates both page fragments once, in its constructor, and returns them by
 * position along with titles from a parallel array.
 */
package xyz.norrenix.globalbuy.ui.fragment.home;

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
import xyz.norrenix.globalbuy.ui.fragment.discovery.DiscoveryContainerViewPageFrag;
import xyz.norrenix.globalbuy.util.ScreenUtils;

public class HomeContainerViewPageFrag extends BaseMvpFragment {

    @BindView(R.id.titleTabPs)
    ViewPagerSlidingTabStrip titleTabPs;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    private HomePagerAdapter adapter;

    /**
     * The attached argument bundle is empty, so callers pass nothing in.
     */
    public static HomeContainerViewPageFrag newInstance() {
        HomeContainerViewPageFrag fragment = new HomeContainerViewPageFrag();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_container;
    }

    @Override
    protected void initView(View view) {
        // Relies on titleTabPs and viewPager already being assigned by the view binding, since
        // setupViewPager dereferences both.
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
        // The child fragment manager makes the page fragments nested under this fragment rather
        // than the activity.
        adapter = new HomePagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        titleTabPs.setViewPager(viewPager);
        centerTabs();
    }

    // Centers the tab strip and gives each tab a horizontal margin
    private void centerTabs() {
        // Only acts when the strip's first child is a LinearLayout; otherwise the tabs keep their
        // default layout.
        View slidingTabStrip = titleTabPs.getChildAt(0);
        if (slidingTabStrip != null && slidingTabStrip instanceof LinearLayout) {
            ((LinearLayout) slidingTabStrip).setGravity(Gravity.CENTER);
            int childCount = ((LinearLayout) slidingTabStrip).getChildCount();
            for (int i = 0; i < childCount; i++) {
                View view = ((LinearLayout) slidingTabStrip).getChildAt(i);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                // Each tab gets 15dp on both sides, so adjacent tabs end up 30dp apart.
                layoutParams.leftMargin = layoutParams.rightMargin = ScreenUtils.dipToPx(getActivity(), 15.0F);
                view.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * getCount comes from the fragments list, so titles must have at least as many entries or
     * getPageTitle throws ArrayIndexOutOfBoundsException; both currently have two.
     */
    private class HomePagerAdapter extends FragmentPagerAdapter {
        String[] titles = {"全球带", "旅行"};
        List<Fragment> fragments = new ArrayList<>();

        public HomePagerAdapter(FragmentManager fm) {
            super(fm);
            // Insertion order fixes page positions: 0 is the home page, 1 the discovery container,
            // matching titles[0] and titles[1].
            fragments.add(HomeViewPageFrag.newInstance());
            fragments.add(DiscoveryContainerViewPageFrag.newInstance());
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

    }
}
