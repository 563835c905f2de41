package qdx.indexbarlayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Small replacement for IndexBarLayout's IndexLayout (the library is not served here): a frame
 * holding an IndexBar at its right edge, centred vertically and as tall as the set ratio of the
 * layout's height, and a round bubble in the middle that shows the selected letter for the set
 * duration after each change.
 */
public class IndexLayout extends FrameLayout {

    private final IndexBar indexBar;
    private final TextView circle;
    private float heightRatio = 1f;
    private int circleDuration = 500;
    private final Runnable hideCircle = new Runnable() {
        @Override
        public void run() {
            circle.setVisibility(GONE);
        }
    };

    public IndexLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        indexBar = new IndexBar(context);
        addView(indexBar, new LayoutParams((int) (25 * density), LayoutParams.MATCH_PARENT,
                Gravity.END | Gravity.CENTER_VERTICAL));

        circle = new TextView(context);
        circle.setGravity(Gravity.CENTER);
        circle.setTextColor(Color.WHITE);
        circle.setTextSize(24);
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(0x99000000);
        circle.setBackground(background);
        circle.setVisibility(GONE);
        int size = (int) (64 * density);
        addView(circle, new LayoutParams(size, size, Gravity.CENTER));
    }

    public IndexBar getIndexBar() {
        return indexBar;
    }

    public void setIndexBarHeightRatio(float ratio) {
        heightRatio = ratio;
        requestLayout();
    }

    public void setIndexBarWidth(int widthPx) {
        indexBar.getLayoutParams().width = widthPx;
        indexBar.requestLayout();
    }

    public void setCircleDuration(int durationMs) {
        circleDuration = durationMs;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (height > 0) {
            indexBar.getLayoutParams().height = (int) (height * heightRatio);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onViewAdded(android.view.View child) {
        super.onViewAdded(child);
        // Children from the layout file go below the bar and the bubble.
        if (child != indexBar && child != circle && indexBar != null) {
            indexBar.bringToFront();
            circle.bringToFront();
        }
    }

    /**
     * Shows the letter in the bubble; IndexBar calls it before its listener.
     */
    void showCircle(String index) {
        circle.setText(index);
        circle.setVisibility(VISIBLE);
        removeCallbacks(hideCircle);
        postDelayed(hideCircle, circleDuration);
    }
}
