package cn.jiguang.imui.chatinput.emoji.adapter;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import cn.jiguang.imui.chatinput.emoji.data.PageEntity;
import cn.jiguang.imui.chatinput.emoji.data.PageSetEntity;

/**
 * Small replacement for Aurora IMUI's PageSetAdapter (the library is not served here): a pager
 * adapter over the pages of all added emoticon sets, set after set.
 */
public class PageSetAdapter extends PagerAdapter {

    private final List<PageSetEntity> pageSets = new ArrayList<>();

    public void add(PageSetEntity pageSetEntity) {
        pageSets.add(pageSetEntity);
        notifyDataSetChanged();
    }

    public List<PageSetEntity> getPageSetEntityList() {
        return pageSets;
    }

    /**
     * The pager position of this set's first page.
     */
    public int getPageSetStartPosition(PageSetEntity pageSetEntity) {
        // Matches sets by identity, so a set that was never added, or null, gives the total page
        // count (sets of 2 and 3 pages give 5), while the library matches sets by uuid and gives 0
        // for an unknown or null set.
        int position = 0;
        for (PageSetEntity set : pageSets) {
            if (set == pageSetEntity) {
                break;
            }
            position += set.getPageEntityList().size();
        }
        return position;
    }

    private PageEntity getPage(int position) {
        for (PageSetEntity set : pageSets) {
            if (position < set.getPageEntityList().size()) {
                return set.getPageEntityList().get(position);
            }
            position -= set.getPageEntityList().size();
        }
        throw new IndexOutOfBoundsException();
    }

    @Override
    public int getCount() {
        int count = 0;
        for (PageSetEntity set : pageSets) {
            count += set.getPageEntityList().size();
        }
        return count;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        PageEntity page = getPage(position);
        View view = page.instantiateItem(container, position, page);
        if (view.getParent() == null) {
            container.addView(view);
        }
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
