package cn.jiguang.imui.chatinput.emoji.data;

import java.util.ArrayList;
import java.util.List;

import cn.jiguang.imui.chatinput.emoji.listener.PageViewInstantiateListener;

/**
 * Small replacement for Aurora IMUI's EmoticonPageSetEntity (the library is not served here): an
 * emoticon set whose Builder cuts the emoticon list into pages of line x row.
 */
public class EmoticonPageSetEntity<T> extends PageSetEntity {

    private EmoticonPageSetEntity(List<EmoticonPageEntity<T>> pages, String iconUri) {
        super(pages, iconUri);
    }

    public static class Builder<T> {
        private int line = 1;
        private int row = 1;
        private String iconUri;
        private List<T> emoticonList = new ArrayList<>();
        private PageViewInstantiateListener instantiateListener;

        public Builder<T> setLine(int line) {
            this.line = line;
            return this;
        }

        /**
         * Emoticons per line.
         */
        public Builder<T> setRow(int row) {
            this.row = row;
            return this;
        }

        public Builder<T> setIconUri(String iconUri) {
            this.iconUri = iconUri;
            return this;
        }

        public Builder<T> setEmoticonList(ArrayList<T> emoticonList) {
            this.emoticonList = emoticonList;
            return this;
        }

        public Builder<T> setIPageViewInstantiateItem(PageViewInstantiateListener listener) {
            this.instantiateListener = listener;
            return this;
        }

        public EmoticonPageSetEntity<T> build() {
            List<EmoticonPageEntity<T>> pages = new ArrayList<>();
            // Every slot holds an emoticon here, since this stub's Builder has no delete-button
            // option. The library's Builder can reserve one slot per page for that button, so a 3
            // by 7 page there holds 20 emoticons, not 21.
            int pageSize = Math.max(1, line * row);
            for (int start = 0; start < emoticonList.size(); start += pageSize) {
                List<T> items = emoticonList.subList(start, Math.min(emoticonList.size(), start + pageSize));
                EmoticonPageEntity<T> page = new EmoticonPageEntity<>(items, row);
                page.setIPageViewInstantiateItem(instantiateListener);
                pages.add(page);
            }
            return new EmoticonPageSetEntity<>(pages, iconUri);
        }
    }
}
