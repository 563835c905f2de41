/*
 * Shows a picture through two matrices: a base one that fits it centred in the view, rebuilt for a
 * new picture or size, and a zoom one that pinches and drags append to in view coordinates. After
 * each change applyMatrix combines them, pulls the picture back into place and stores that
 * correction in the zoom matrix as well. Every touch goes to both gesture detectors, and the zoom
 * read back from the zoom matrix decides whether the parent may still intercept.
 */
package xyz.norrenix.globalbuy.ui.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * An image view whose picture fits the view and can be pinched up to the maximum scale and dragged
 * while zoomed. A single tap is a click. While zoomed it keeps the touch from the pager around it.
 */
public class PhotoView extends ImageView {

    /**
     * The drawn matrix is always baseMatrix followed by zoomMatrix; rect is scratch space shared
     * by resetMatrix and applyMatrix.
     */
    private final Matrix baseMatrix = new Matrix();
    private final Matrix zoomMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final RectF rect = new RectF();
    private float maxScale = 3f;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float zoom = getZoom();
                // Clamps the step so the zoom stays between 1 and maxScale: at zoom 2.5 with
                // maxScale 3, a gesture factor of 1.5 becomes min(1.5, 1.2) = 1.2, landing on 3;
                // at zoom 1.2, a factor of 0.5 becomes max(0.83, 0.5), landing on 1.
                float factor = Math.max(1f / zoom, Math.min(detector.getScaleFactor(), maxScale / zoom));
                zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The detector's distances are the previous position minus the current one, so
                // they are negated to move the picture with the finger.
                zoomMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }
        });
        resetMatrix();
    }

    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        resetMatrix();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        resetMatrix();
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        int oldWidth = getWidth();
        int oldHeight = getHeight();
        boolean changed = super.setFrame(l, t, r, b);
        // The fit depends on the view size, so a new size refits and also drops any zoom.
        if (getWidth() != oldWidth || getHeight() != oldHeight) {
            resetMatrix();
        }
        return changed;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true below keeps the rest of the gesture coming to this view.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        ViewParent parent = getParent();
        if (parent != null) {
            // Above fit scale, with a small margin for float rounding, the pager may not steal the
            // drag; at fit scale it can still swipe pages.
            parent.requestDisallowInterceptTouchEvent(getZoom() > 1.01f);
        }
        return true;
    }

    private float getZoom() {
        float[] values = new float[9];
        zoomMatrix.getValues(values);
        // Only uniform scales and translations are ever applied, so the x scale is the zoom
        // factor.
        return values[Matrix.MSCALE_X];
    }

    /**
     * Back to the picture fitted and centred, unzoomed. Called from the super constructor before
     * the detectors exist too, hence the null check.
     */
    private void resetMatrix() {
        if (scaleDetector == null) {
            return;
        }
        zoomMatrix.reset();
        baseMatrix.reset();
        Drawable drawable = getDrawable();
        // A drawable without an intrinsic size, or a view not yet laid out, leaves the base matrix
        // as identity until the next reset.
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && getWidth() > 0) {
            rect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            baseMatrix.setRectToRect(rect, new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    /**
     * Keeps the picture centred along a side where it is smaller than the view and covering the
     * view where it is larger.
     */
    private void applyMatrix() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(zoomMatrix);
        Drawable drawable = getDrawable();
        if (drawable != null) {
            rect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawMatrix.mapRect(rect);
            float dx = offsetInside(rect.left, rect.right, getWidth());
            float dy = offsetInside(rect.top, rect.bottom, getHeight());
            // Kept in zoomMatrix too, so the next gesture starts from the corrected position.
            zoomMatrix.postTranslate(dx, dy);
            drawMatrix.postTranslate(dx, dy);
        }
        setImageMatrix(drawMatrix);
    }

    private static float offsetInside(float start, float end, float size) {
        // A smaller side is centred: 200 wide in a 300 view starting at 20 gives 30, moving it to
        // 50; a larger side closes any gap at an edge, so 600 wide from 10 moves by -10, and from
        // -400 to 200 moves by 100.
        if (end - start <= size) {
            return (size - (end - start)) / 2 - start;
        } else if (start > 0) {
            return -start;
        } else if (end < size) {
            return size - end;
        }
        return 0;
    }
}
