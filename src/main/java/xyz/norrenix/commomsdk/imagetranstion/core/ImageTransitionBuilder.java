package xyz.norrenix.commomsdk.imagetranstion.core;

import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import xyz.norrenix.commomsdk.imagetranstion.indicator.index.IndexIndicator;
import xyz.norrenix.commomsdk.imagetranstion.indicator.progress.ProgressIndicator;
import xyz.norrenix.commomsdk.imagetranstion.loader.impl.ImageLoaderImpl;
import xyz.norrenix.commomsdk.imagetranstion.loader.provider.ImageUrlProvider;

/**
 * What the big-image viewer shows: the tapped image views (their pictures stand in while the big
 * ones load), the addresses of the big pictures, the one to open at, and how to load them. The
 * built object stays writable, so one can be reused for every tap.
 */
public class ImageTransitionBuilder {

    ImageLoaderImpl imageLoader = new ImageLoaderImpl();
    ImageUrlProvider urlProvider = new ImageUrlProvider();
    /**
     * True: the pictures beside the shown one load ahead too; false: each loads when shown.
     */
    boolean preload;
    IndexIndicator indexIndicator;
    ProgressIndicator progressIndicator;
    List<ImageView> imageViews = new ArrayList<>();
    List<String> imageUrls = new ArrayList<>();
    int index;

    public static ImageTransitionBuilder newBuilder() {
        return new ImageTransitionBuilder();
    }

    public ImageTransitionBuilder setImageLoader(ImageLoaderImpl imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public ImageTransitionBuilder setUrlProvider(ImageUrlProvider urlProvider) {
        this.urlProvider = urlProvider;
        return this;
    }

    public ImageTransitionBuilder setOption(boolean preload) {
        this.preload = preload;
        return this;
    }

    public ImageTransitionBuilder setIndexIndicator(IndexIndicator indexIndicator) {
        this.indexIndicator = indexIndicator;
        return this;
    }

    public ImageTransitionBuilder setProgressIndicator(ProgressIndicator progressIndicator) {
        this.progressIndicator = progressIndicator;
        return this;
    }

    public ImageTransitionBuilder build() {
        return this;
    }

    public void setImageViews(List<ImageView> imageViews) {
        this.imageViews = imageViews;
    }

    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
