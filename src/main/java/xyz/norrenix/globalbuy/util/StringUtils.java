package xyz.norrenix.globalbuy.util;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * Number texts, highlighted texts and input filters.
 */
public class StringUtils {

    /**
     * At most two decimals and no trailing zeros: 12.0 gives "12", 12.5 "12.5", 12.345 "12.35".
     */
    public static String formatNumber(double value) {
        DecimalFormat format = new DecimalFormat("0.##");
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(value);
    }

    /**
     * Always two decimals: 12 gives "12.00".
     */
    public static String formatDecimal(double value) {
        DecimalFormat format = new DecimalFormat("0.00");
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(value);
    }

    /**
     * A rate as a percentage: 0.12 gives "12%".
     */
    public static String formatPercent(double rate) {
        return formatNumber(BigDecimal.valueOf(rate).movePointRight(2).doubleValue()) + "%";
    }

    /**
     * A percentage typed by the user back into a rate: "12" gives "0.12".
     */
    public static String parsePercent(String percent) {
        return new BigDecimal(percent.trim()).movePointLeft(2).stripTrailingZeros().toPlainString();
    }

    /**
     * The text with the first occurrence of highlight drawn in the given color resource.
     */
    public static SpannableString highlightText(Context context, int colorRes, String text, String highlight) {
        SpannableString span = new SpannableString(text);
        int start = highlight == null || highlight.isEmpty() ? -1 : text.indexOf(highlight);
        if (start >= 0) {
            span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, colorRes)), start,
                    start + highlight.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    public static InputFilter lengthFilter(int maxLength) {
        return new InputFilter.LengthFilter(maxLength);
    }

    /**
     * Drops every character outside printable ASCII; a maxLength above 0 also caps the length.
     */
    public static InputFilter createAsciiOnlyFilter(final int maxLength) {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder kept = new StringBuilder();
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    if (c >= 0x21 && c <= 0x7e) {
                        kept.append(c);
                    }
                }
                if (maxLength > 0) {
                    int room = maxLength - (dest.length() - (dend - dstart));
                    if (kept.length() > room) {
                        kept.setLength(Math.max(room, 0));
                    }
                }
                return kept.length() == end - start ? null : kept.toString();
            }
        };
    }

    /**
     * Refuses input that would leave more than two digits after the decimal point.
     */
    public static InputFilter createDecimalInputFilter() {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                        + dest.subSequence(dend, dest.length());
                int dot = result.indexOf('.');
                if (dot >= 0 && (result.length() - dot - 1 > 2 || result.indexOf('.', dot + 1) >= 0)) {
                    return "";
                }
                return null;
            }
        };
    }
}
