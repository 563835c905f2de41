/*
 * Draws the tab as a plain TextView, then paints the badge on top of it; each badge setter only
 * stores its value and invalidates, so onDraw reads the current state.
 */
package xyz.norrenix.globalbuy.ui.widget.alphatab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * One bottom tab: its icon (android:drawableTop) and label (android:text), both drawn in their
 * selected state (state_selected selectors) while its page is shown, with an optional red badge
 * holding a count at the icon's top right.
 */
public class AlphaTabView extends TextView {

    private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint badgeTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean badgeShown;
    private int badgeCount;

    public AlphaTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        badgePaint.setColor(Color.RED);
        badgeTextPaint.setColor(Color.WHITE);
        badgeTextPaint.setTextSize(10 * density);
        badgeTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void showBadge() {
        badgeShown = true;
        invalidate();
    }

    public void hideBadge() {
        badgeShown = false;
        invalidate();
    }

    /**
     * Above 99 shows "99+".
     */
    public void setBadgeCount(int count) {
        badgeCount = count;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The badge needs both showBadge and a count above zero; a count of 0 hides it even while
        // shown.
        if (!badgeShown || badgeCount <= 0) {
            return;
        }
        // Index 1 is the top drawable.
        Drawable icon = getCompoundDrawables()[1];
        int iconWidth = icon != null ? icon.getBounds().width() : 0;
        String text = badgeCount > 99 ? "99+" : String.valueOf(badgeCount);
        float radius = badgeTextPaint.getTextSize() * 0.8f;
        // The radius is 0.8 of the text size (16 px at density 2); the half width never drops
        // below it, so one digit gives a circle and "99+" a wider pill.
        float halfWidth = Math.max(radius, badgeTextPaint.measureText(text) / 2 + radius / 3);
        // The centre sits at the icon's right edge when the icon is centred across the view, with
        // the badge's top at the top padding.
        float cx = getWidth() / 2f + iconWidth / 2f;
        float cy = getPaddingTop() + radius;
        canvas.drawRoundRect(new RectF(cx - halfWidth, cy - radius, cx + halfWidth, cy + radius), radius, radius, badgePaint);
        // Ascent is negative, so subtracting half of descent plus ascent centres the glyphs
        // vertically on cy.
        canvas.drawText(text, cx, cy - (badgeTextPaint.descent() + badgeTextPaint.ascent()) / 2, badgeTextPaint);
    }
}
