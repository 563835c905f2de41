package cn.jiguang.imui.chatinput.emoji.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

import cn.jiguang.imui.chatinput.emoji.data.PageSetEntity;
import cn.jiguang.imui.chatinput.emoji.listener.ImageBase;
import xyz.norrenix.globalbuy.R;

/**
 * Small replacement for Aurora IMUI's EmoticonsToolBarView (the library is not served here): a row
 * (id ly_tool) with one button per emoticon set. Each button is a LinearLayout holding the set's
 * icon and, second, an indicator bar shown under the selected set.
 */
public class EmoticonsToolBarView extends HorizontalScrollView {

    private final LinearLayout toolLayout;

    public interface OnToolBarItemClickListener {
        void onToolBarItemClick(PageSetEntity pageSetEntity);
    }

    public EmoticonsToolBarView(Context context) {
        super(context);
        toolLayout = new LinearLayout(context);
        toolLayout.setId(R.id.ly_tool);
        addView(toolLayout);
    }

    public void setPageSets(List<PageSetEntity> pageSets, final OnToolBarItemClickListener listener) {
        toolLayout.removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        for (final PageSetEntity set : pageSets) {
            LinearLayout button = new LinearLayout(getContext());
            button.setOrientation(LinearLayout.VERTICAL);
            button.setGravity(Gravity.CENTER_HORIZONTAL);
            ImageView icon = new ImageView(getContext());
            String name = ImageBase.Scheme.DRAWABLE.crop(set.getIconUri());
            int resId = name == null ? 0 : getResources().getIdentifier(name, "drawable", getContext().getPackageName());
            if (resId != 0) {
                icon.setImageResource(resId);
            }
            button.addView(icon, new LinearLayout.LayoutParams((int) (48 * density), (int) (40 * density)));
            View indicator = new View(getContext());
            indicator.setBackgroundColor(0xFFCCCCCC);
            button.addView(indicator, new LinearLayout.LayoutParams((int) (48 * density), (int) (2 * density)));
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(v);
                    listener.onToolBarItemClick(set);
                }
            });
            toolLayout.addView(button);
        }
        if (toolLayout.getChildCount() > 0) {
            select(toolLayout.getChildAt(0));
        }
    }

    private void select(View button) {
        for (int i = 0; i < toolLayout.getChildCount(); i++) {
            View indicator = ((LinearLayout) toolLayout.getChildAt(i)).getChildAt(1);
            indicator.setVisibility(toolLayout.getChildAt(i) == button ? VISIBLE : INVISIBLE);
        }
    }
}
