package cn.jiguang.imui.chatinput.utils;

import android.content.Context;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

import cn.jiguang.imui.chatinput.emoji.Constants;
import cn.jiguang.imui.chatinput.emoji.EmojiBean;
import cn.jiguang.imui.chatinput.emoji.adapter.PageSetAdapter;
import cn.jiguang.imui.chatinput.emoji.data.EmoticonPageEntity;
import cn.jiguang.imui.chatinput.emoji.data.EmoticonPageSetEntity;
import cn.jiguang.imui.chatinput.emoji.data.PageEntity;
import cn.jiguang.imui.chatinput.emoji.listener.EmoticonClickListener;
import cn.jiguang.imui.chatinput.emoji.listener.PageViewInstantiateListener;

/**
 * Small replacement for Aurora IMUI's SimpleCommonUtils (the library is not served here): the
 * emoticon adapter with the built-in emoji page (20 emoji and a delete key in a 3 x 7 grid), and
 * the delete key's action on the input field.
 */
public final class SimpleCommonUtils {

    private static final String[] EMOJI = {
            "\uD83D\uDE00", "\uD83D\uDE02", "\uD83D\uDE0A", "\uD83D\uDE0D", "\uD83D\uDE18",
            "\uD83D\uDE1C", "\uD83D\uDE0E", "\uD83D\uDE22", "\uD83D\uDE2D", "\uD83D\uDE21",
            "\uD83D\uDE31", "\uD83D\uDE34", "\uD83D\uDE44", "\uD83E\uDD14", "\uD83D\uDC4D",
            "\uD83D\uDC4E", "\uD83D\uDC4F", "\uD83D\uDE4F", "\u2764\uFE0F", "\uD83C\uDF89"};
    private static final String DELETE = "\u232B";

    private SimpleCommonUtils() {
    }

    /**
     * An adapter holding the built-in emoji set, whose clicks go to the listener.
     */
    public static PageSetAdapter getCommonAdapter(Context context, final EmoticonClickListener listener) {
        ArrayList<EmojiBean> emojis = new ArrayList<>();
        for (String emoji : EMOJI) {
            emojis.add(new EmojiBean(emoji));
        }
        PageSetAdapter adapter = new PageSetAdapter();
        adapter.add(new EmoticonPageSetEntity.Builder<EmojiBean>()
                .setLine(3)
                .setRow(7)
                .setEmoticonList(emojis)
                .setIPageViewInstantiateItem(new PageViewInstantiateListener() {
                    @Override
                    public View instantiateItem(ViewGroup container, int position, PageEntity pageEntity) {
                        if (pageEntity.getRootView() == null) {
                            pageEntity.setRootView(createEmojiGrid(container.getContext(),
                                    (EmoticonPageEntity<EmojiBean>) pageEntity, listener));
                        }
                        return pageEntity.getRootView();
                    }
                })
                .build());
        return adapter;
    }

    private static GridView createEmojiGrid(Context context, EmoticonPageEntity<EmojiBean> page,
            final EmoticonClickListener listener) {
        final List<EmojiBean> emojis = page.getEmoticonList();
        List<String> cells = new ArrayList<>();
        for (EmojiBean emoji : emojis) {
            cells.add(emoji.emoji);
        }
        cells.add(DELETE);
        GridView grid = new GridView(context);
        grid.setNumColumns(page.getRow());
        grid.setGravity(Gravity.CENTER);
        grid.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, cells));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener == null) {
                    return;
                }
                if (position < emojis.size()) {
                    listener.onEmoticonClick(emojis.get(position), Constants.EMOTICON_CLICK_TEXT, false);
                } else {
                    listener.onEmoticonClick(null, Constants.EMOTICON_CLICK_TEXT, true);
                }
            }
        });
        return grid;
    }

    /**
     * Deletes the selection, or else the character (a whole surrogate pair) before the cursor.
     */
    public static void delClick(EditText editText) {
        // This stub edits the Editable directly. The library's delClick instead sends a delete
        // key-down event to the field, so key listeners on the field are not told of deletes made
        // here.
        Editable text = editText.getText();
        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();
        if (start < 0) {
            return;
        }
        if (start != end) {
            text.delete(Math.min(start, end), Math.max(start, end));
        } else if (start > 0) {
            text.delete(text.toString().offsetByCodePoints(start, -1), start);
        }
    }
}
