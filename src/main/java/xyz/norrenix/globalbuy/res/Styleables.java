package xyz.norrenix.globalbuy.res;

import xyz.norrenix.globalbuy.R;

/**
 * Attribute sets of the app's custom views, passed to obtainStyledAttributes. The views read each
 * value by its position in these arrays, so the order of the entries is fixed by those reads.
 */
public final class Styleables {

    /**
     * EditTextLayout: 0 clear icon, 1 hint, 2 hint colour, 3 input mode (0 normal, 1 password),
     * 4 hide-password icon, 5 show-password icon, 6 text, 7 text colour, 8 text size.
     */
    public static final int[] EditTextLayout = {
            R.attr.etl_clearIcon,
            R.attr.etl_hint,
            R.attr.etl_hintColor,
            R.attr.etl_inputMode,
            R.attr.etl_hidePasswordIcon,
            R.attr.etl_showPasswordIcon,
            R.attr.etl_text,
            R.attr.etl_textColor,
            R.attr.etl_textSize
    };

    /**
     * EditTextWithNumView: 0 text colour, 1 text size, 2 hint, 3 hint colour, 4 max length,
     * 5 counter text colour, 6 counter text size.
     */
    public static final int[] EditTextWithNumView = {
            R.attr.etn_textColor,
            R.attr.etn_textSize,
            R.attr.etn_hint,
            R.attr.etn_hintColor,
            R.attr.etn_maxLength,
            R.attr.etn_numTextColor,
            R.attr.etn_numTextSize
    };

    private Styleables() {
    }
}
