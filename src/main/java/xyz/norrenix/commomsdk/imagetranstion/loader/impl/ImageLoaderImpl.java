package xyz.norrenix.commomsdk.imagetranstion.loader.impl;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Loads a picture of the big-image viewer with Glide, showing the placeholder meanwhile.
 */
public class ImageLoaderImpl {

    /**
     * onDone runs once the load has finished, whether or not it succeeded.
     */
    public void load(ImageView target, String url, Drawable placeholder, final Runnable onDone) {
        Glide.with(target).load(url).placeholder(placeholder).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target,
                                        boolean isFirstResource) {
                onDone.run();
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                           DataSource dataSource, boolean isFirstResource) {
                onDone.run();
                return false;
            }
        }).into(target);
    }
}
