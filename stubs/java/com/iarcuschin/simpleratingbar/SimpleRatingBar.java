/*
 * Draws and rates with fixed settings: five stars, one colour, a 2 dp border and a 24 dp default
 * height. Of the library's layout attributes only srb_isIndicator is read, so a star count,
 * colours or step size set in a layout have no effect here.
 */
package com.iarcuschin.simpleratingbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Small replacement for SimpleRatingBar (the library is not served here): five stars, filled up
 * to the rating. A tap or drag sets the rating in whole stars and tells the
 * OnRatingBarChangeListener, unless the layout marks the bar with app:srb_isIndicator="true"
 * (read by name when the app declares that attribute).
 */
public class SimpleRatingBar extends View {

    private static final int NUMBER_OF_STARS = 5;

    private float rating;
    private boolean isIndicator;
    private OnRatingBarChangeListener listener;
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();

    public SimpleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        int attr = context.getResources().getIdentifier("srb_isIndicator", "attr", context.getPackageName());
        if (attrs != null && attr != 0) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{attr});
            isIndicator = a.getBoolean(0, false);
            a.recycle();
        }
        fillPaint.setColor(0xFFFF8E51);
        borderPaint.setColor(0xFFFF8E51);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    public interface OnRatingBarChangeListener {
        void onRatingChanged(SimpleRatingBar simpleRatingBar, float rating, boolean fromUser);
    }

    public void setOnRatingBarChangeListener(OnRatingBarChangeListener listener) {
        this.listener = listener;
    }

    public float getRating() {
        return rating;
    }

    /**
     * Clamped to 0..5.
     */
    public void setRating(float rating) {
        changeRating(rating, false);
    }

    private void changeRating(float newRating, boolean fromUser) {
        rating = Math.max(0, Math.min(NUMBER_OF_STARS, newRating));
        invalidate();
        if (listener != null) {
            listener.onRatingChanged(this, rating, fromUser);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int defaultStar = (int) (24 * getResources().getDisplayMetrics().density);
        int height = resolveSize(defaultStar, heightMeasureSpec);
        setMeasuredDimension(resolveSize(height * NUMBER_OF_STARS, widthMeasureSpec), height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isIndicator || !isEnabled() || getWidth() == 0) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            float starWidth = getWidth() / (float) NUMBER_OF_STARS;
            // This rounds up to whole stars, so a touch anywhere in the third star gives 3, while
            // the library rounds to its step size. An x past either edge is clamped by
            // changeRating.
            float touched = (float) Math.ceil(event.getX() / starWidth);
            if (touched != rating) {
                changeRating(touched, true);
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float starWidth = getWidth() / (float) NUMBER_OF_STARS;
        float size = Math.min(starWidth, getHeight()) * 0.9f;
        for (int i = 0; i < NUMBER_OF_STARS; i++) {
            buildStar(i * starWidth + starWidth / 2, getHeight() / 2f, size / 2);
            float filled = Math.max(0, Math.min(1, rating - i));
            if (filled > 0) {
                canvas.save();
                canvas.clipRect(i * starWidth, 0, i * starWidth + starWidth * filled, getHeight());
                canvas.drawPath(star, fillPaint);
                canvas.restore();
            }
            canvas.drawPath(star, borderPaint);
        }
    }

    private void buildStar(float cx, float cy, float radius) {
        star.reset();
        for (int point = 0; point < 10; point++) {
            double angle = Math.PI / 5 * point - Math.PI / 2;
            float r = point % 2 == 0 ? radius : radius * 0.45f;
            float x = cx + (float) (r * Math.cos(angle));
            float y = cy + (float) (r * Math.sin(angle));
            if (point == 0) {
                star.moveTo(x, y);
            } else {
                star.lineTo(x, y);
            }
        }
        star.close();
    }
}
