package eightbitlab.com.blurview;

import android.content.Context;

/**
 * Plain stand-in for BlurView's RenderScriptBlur algorithm (the library is not served here): the
 * BlurView stand-in blurs nothing, so this holds no state.
 */
public class RenderScriptBlur {

    public RenderScriptBlur(Context context) {
    }
}
