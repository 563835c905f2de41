package eightbitlab.com.blurview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Plain stand-in for BlurView (the library is not served here; blurring what lies behind a view
 * is rendering work). It is a frame that paints its overlay colour, app:blurOverlayColor (read by
 * name when the app declares that attribute; transparent otherwise), under its children. The
 * setup chain is accepted and blurs nothing.
 */
public class BlurView extends FrameLayout {

    private int overlayColor;

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int attr = context.getResources().getIdentifier("blurOverlayColor", "attr", context.getPackageName());
        if (attrs != null && attr != 0) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{attr});
            overlayColor = a.getColor(0, 0);
            a.recycle();
        }
    }

    /**
     * The view whose content would be blurred; the stand-in keeps nothing of it.
     */
    public BlurView setupWith(ViewGroup rootView) {
        return this;
    }

    public BlurView setBlurAlgorithm(RenderScriptBlur algorithm) {
        return this;
    }

    public BlurView setBlurRadius(float radius) {
        return this;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.drawColor(overlayColor);
        super.dispatchDraw(canvas);
    }
}
