package qdx.indexbarlayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Small replacement for IndexBarLayout's IndexBar (the library is not served here): a vertical
 * strip of index letters. Touching or dragging over it selects the letter under the finger, draws
 * it in the selected colour and tells the IndexChangeListener each time the letter changes.
 */
public class IndexBar extends View {

    private List<String> indexs = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int norTextColor = 0xFF666666;
    private int selTextColor = 0xFF666666;
    private int selected = -1;
    private IndexChangeListener listener;

    public interface IndexChangeListener {
        void indexChanged(String indexName);
    }

    public IndexBar(Context context) {
        super(context);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(11 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setIndexsList(List<String> indexs) {
        this.indexs = indexs != null ? indexs : new ArrayList<String>();
        selected = -1;
        invalidate();
    }

    public void setIndexTextSize(int textSizePx) {
        paint.setTextSize(textSizePx);
        invalidate();
    }

    public void setNorTextColor(int color) {
        norTextColor = color;
        invalidate();
    }

    public void setSelTextColor(int color) {
        selTextColor = color;
        invalidate();
    }

    public void setIndexChangeListener(IndexChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (indexs.isEmpty() || getHeight() == 0) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            selected = -1;
            invalidate();
            return true;
        }
        int index = (int) (event.getY() / getHeight() * indexs.size());
        index = Math.max(0, Math.min(indexs.size() - 1, index));
        if (index != selected) {
            selected = index;
            invalidate();
            if (getParent() instanceof IndexLayout) {
                ((IndexLayout) getParent()).showCircle(indexs.get(index));
            }
            if (listener != null) {
                listener.indexChanged(indexs.get(index));
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (indexs.isEmpty()) {
            return;
        }
        float cellHeight = getHeight() / (float) indexs.size();
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float baseline = cellHeight / 2 - (metrics.ascent + metrics.descent) / 2;
        for (int i = 0; i < indexs.size(); i++) {
            paint.setColor(i == selected ? selTextColor : norTextColor);
            canvas.drawText(indexs.get(i), getWidth() / 2f, i * cellHeight + baseline, paint);
        }
    }
}
