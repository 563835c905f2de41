package xyz.norrenix.globalbuy;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * Hands out Glide's RequestManager for the place a picture is loaded from, so the load follows the
 * lifecycle of that screen.
 */
public class GlideUtils {

    public static RequestManager getRequestManager(Context context) {
        return Glide.with(context);
    }

    public static RequestManager getRequestManager(View view) {
        return Glide.with(view);
    }

    public static RequestManager getRequestManager(Fragment fragment) {
        return Glide.with(fragment);
    }
}
