package cn.jiguang.imui.chatinput.emoji;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Small replacement for Aurora IMUI's EmoticonsKeyboardUtils (the library is not served here):
 * opens and closes the soft keyboard and remembers its last height (300dp until one is saved), so
 * the emoji panel can take its place at the same size.
 */
public final class EmoticonsKeyboardUtils {

    private static final String PREFS = "EmoticonsKeyboardUtils";
    private static final String KEY_HEIGHT = "keyboard_height";

    private EmoticonsKeyboardUtils() {
    }

    public static int getDefKeyboardHeight(Context context) {
        int fallback = (int) (300 * context.getResources().getDisplayMetrics().density);
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(KEY_HEIGHT, fallback);
    }

    /**
     * Heights of 0 or less are ignored.
     */
    public static void setDefKeyboardHeight(Context context, int height) {
        if (height > 0) {
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(KEY_HEIGHT, height).apply();
        }
    }

    public static void openSoftKeyboard(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    public static void closeSoftKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
