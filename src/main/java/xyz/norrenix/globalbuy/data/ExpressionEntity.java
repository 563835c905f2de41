/*
 * Builds the fixed list of sixteen emoji picker entries and maps an emoji's resource name to its
 * drawable id. getExpression pairs each display label in EMOJI_NAMES with the resource name at the
 * same index in EMOJI_RES_NAMES. A caller that later holds only a resource name passes it to
 * getEmojiIconRes to get the icon. The per-emoji constants and EMOJI_RES_NAMES hold the same
 * strings, so adding an emoji means extending both arrays at the same position and adding a
 * matching branch to getEmojiIconRes.
 */
package xyz.norrenix.globalbuy.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import xyz.norrenix.globalbuy.R;

public class ExpressionEntity implements Serializable {

    /**
     * Keys compared in getEmojiIconRes; each value is repeated in EMOJI_RES_NAMES, so a rename has
     * to change both places or the icon lookup falls back to the default.
     */
    private static final String EMOJI_RES_NAME_OK = "emjio_ok";
    private static final String EMOJI_RES_NAME_LIKE = "emjio_like";
    private static final String EMOJI_RES_NAME_HENG = "emjio_heng";
    private static final String EMOJI_RES_NAME_SPEECHLESS = "emjio_speechless";
    private static final String EMOJI_RES_NAME_SAD = "emjio_sad";
    private static final String EMOJI_RES_NAME_FRIGHTENED = "emjio_frightened";
    private static final String EMOJI_RES_NAME_INDIFFERENCE = "emjio_indifference";
    private static final String EMOJI_RES_NAME_Z = "emjio_z";
    private static final String EMOJI_RES_NAME_WHAT = "emjio_what";
    private static final String EMOJI_RES_NAME_ROLL_YOUR_EYES = "emjio_roll_your_eyes";
    private static final String EMOJI_RES_NAME_HI = "emjio_hi";
    private static final String EMOJI_RES_NAME_SHY = "emjio_shy";
    private static final String EMOJI_RES_NAME_DIZZY = "emjio_dizzy";
    private static final String EMOJI_RES_NAME_HAHA = "emjio_haha";
    private static final String EMOJI_RES_NAME_LALA = "emjio_lala";
    private static final String EMOJI_RES_NAME_WA = "emjio_wa";

    /**
     * Display labels; entry i belongs to entry i of EMOJI_RES_NAMES, so index 0 pairs "ok" with
     * "emjio_ok" and index 10 pairs "Hi" with "emjio_hi".
     */
    private static final String[] EMOJI_NAMES = {
            "ok",
            "喜欢",
            "哼",
            "无语",
            "伤心",
            "惊吓",
            "冷漠",
            "睡着了",
            "什么",
            "翻白眼",
            "Hi",
            "害羞",
            "晕",
            "哈哈哈",
            "啦啦啦",
            "哇~"
    };

    /**
     * Read with the same counter that walks EMOJI_NAMES, so it must be at least as long; if it
     * were shorter, getExpression would throw ArrayIndexOutOfBoundsException, and extra entries
     * here are never used.
     */
    private static final String[] EMOJI_RES_NAMES = {
            "emjio_ok",
            "emjio_like",
            "emjio_heng",
            "emjio_speechless",
            "emjio_sad",
            "emjio_frightened",
            "emjio_indifference",
            "emjio_z",
            "emjio_what",
            "emjio_roll_your_eyes",
            "emjio_hi",
            "emjio_shy",
            "emjio_dizzy",
            "emjio_haha",
            "emjio_lala",
            "emjio_wa"
    };

    /**
     * name is the label shown to the user; resName is the key later passed to getEmojiIconRes.
     */
    private String name;
    private String resName;

    public ExpressionEntity(String name, String resName) {
        this.name = name;
        this.resName = resName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getResName() {
        return resName;
    }

    public void setResName(String resName) {
        this.resName = resName;
    }

    /**
     * Returns a new ArrayList on each call, in array order, so a caller can modify its copy
     * without changing what the next caller receives.
     */
    public static List<ExpressionEntity> getExpression() {
        List<ExpressionEntity> expressionEntities = new ArrayList<>();
        for (int i = 0; i < EMOJI_NAMES.length; i++) {
            expressionEntities.add(new ExpressionEntity(EMOJI_NAMES[i], EMOJI_RES_NAMES[i]));
        }
        return expressionEntities;
    }

    /**
     * Compares each constant against resName in turn and returns the first matching drawable.
     * Because equals is called on the constant, a null resName does not throw. Null, like any
     * unlisted name, falls through to R.drawable.emjio_btn.
     */
    public static final int getEmojiIconRes(String resName) {
        if (EMOJI_RES_NAME_DIZZY.equals(resName)) {
            return R.drawable.emjio_dizzy;
        } else if (EMOJI_RES_NAME_FRIGHTENED.equals(resName)) {
            return R.drawable.emjio_frightened;
        } else if (EMOJI_RES_NAME_HAHA.equals(resName)) {
            return R.drawable.emjio_haha;
        } else if (EMOJI_RES_NAME_HENG.equals(resName)) {
            return R.drawable.emjio_heng;
        } else if (EMOJI_RES_NAME_HI.equals(resName)) {
            return R.drawable.emjio_hi;
        } else if (EMOJI_RES_NAME_INDIFFERENCE.equals(resName)) {
            return R.drawable.emjio_indifference;
        } else if (EMOJI_RES_NAME_LALA.equals(resName)) {
            return R.drawable.emjio_lala;
        } else if (EMOJI_RES_NAME_LIKE.equals(resName)) {
            return R.drawable.emjio_like;
        } else if (EMOJI_RES_NAME_OK.equals(resName)) {
            return R.drawable.emjio_ok;
        } else if (EMOJI_RES_NAME_ROLL_YOUR_EYES.equals(resName)) {
            return R.drawable.emjio_roll_your_eyes;
        } else if (EMOJI_RES_NAME_SAD.equals(resName)) {
            return R.drawable.emjio_sad;
        } else if (EMOJI_RES_NAME_SHY.equals(resName)) {
            return R.drawable.emjio_shy;
        } else if (EMOJI_RES_NAME_SPEECHLESS.equals(resName)) {
            return R.drawable.emjio_speechless;
        } else if (EMOJI_RES_NAME_WA.equals(resName)) {
            return R.drawable.emjio_wa;
        } else if (EMOJI_RES_NAME_WHAT.equals(resName)) {
            return R.drawable.emjio_what;
        } else if (EMOJI_RES_NAME_Z.equals(resName)) {
            return R.drawable.emjio_z;
        } else {
            return R.drawable.emjio_btn;
        }
    }
}
