package xyz.norrenix.globalbuy.ui.widget.alphatab;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The bottom tab bar over a ViewPager. Its n-th child stands for page n: each AlphaTabView child
 * opens its page when tapped and is selected while that page is shown. Other children (e.g. the
 * publish button between the tabs) only hold their page's place.
 */
public class AlphaTabsIndicator extends LinearLayout {

    private ViewPager viewPager;

    public AlphaTabsIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof AlphaTabView) {
                getChildAt(i).setOnClickListener(new TabClickListener(this, i));
            }
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTabs(position);
            }
        });
        updateTabs(viewPager.getCurrentItem());
    }

    private void updateTabs(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof AlphaTabView) {
                getChildAt(i).setSelected(i == position);
            }
        }
    }

    /**
     * Opens the page of the given index, without the swipe animation.
     */
    public static class TabClickListener implements View.OnClickListener {

        private final AlphaTabsIndicator indicator;
        private final int index;

        public TabClickListener(AlphaTabsIndicator indicator, int index) {
            this.indicator = indicator;
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            if (indicator.viewPager != null) {
                indicator.viewPager.setCurrentItem(index, false);
            }
        }
    }
}
