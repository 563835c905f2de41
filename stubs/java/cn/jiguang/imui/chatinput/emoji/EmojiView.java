package cn.jiguang.imui.chatinput.emoji;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import cn.jiguang.imui.chatinput.emoji.adapter.PageSetAdapter;
import cn.jiguang.imui.chatinput.emoji.data.PageSetEntity;
import cn.jiguang.imui.chatinput.emoji.widget.EmoticonsToolBarView;
import xyz.norrenix.globalbuy.R;

/**
 * Small replacement for Aurora IMUI's EmojiView (the library is not served here): the emoji panel.
 * Its first child is a RelativeLayout holding a pager of the adapter's emoticon pages above the
 * toolbar (id view_etv), whose buttons jump to each set's first page.
 */
public class EmojiView extends FrameLayout {

    private final ViewPager pager;
    private final EmoticonsToolBarView toolBar;

    public EmojiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        RelativeLayout panel = new RelativeLayout(context);
        toolBar = new EmoticonsToolBarView(context);
        toolBar.setId(R.id.view_etv);
        RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        barParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        panel.addView(toolBar, barParams);

        pager = new ViewPager(context);
        pager.setId(generateViewId());
        RelativeLayout.LayoutParams pagerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        pagerParams.addRule(RelativeLayout.ABOVE, R.id.view_etv);
        panel.addView(pager, pagerParams);
        addView(panel, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(final PageSetAdapter adapter) {
        pager.setAdapter(adapter);
        toolBar.setPageSets(adapter.getPageSetEntityList(), new EmoticonsToolBarView.OnToolBarItemClickListener() {
            @Override
            public void onToolBarItemClick(PageSetEntity pageSetEntity) {
                pager.setCurrentItem(adapter.getPageSetStartPosition(pageSetEntity));
            }
        });
    }
}
