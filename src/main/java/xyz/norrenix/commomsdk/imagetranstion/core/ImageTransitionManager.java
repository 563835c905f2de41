package xyz.norrenix.commomsdk.imagetranstion.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import xyz.norrenix.globalbuy.ui.widget.ImgBrowserViewPager;
import xyz.norrenix.globalbuy.ui.widget.PhotoView;

/**
 * The big-image viewer: a full-screen black dialog that pages through zoomable pictures, opened at
 * the tapped one. A tap on a picture closes it.
 */
public class ImageTransitionManager {

    private final Context context;
    private ImageTransitionBuilder config;

    private ImageTransitionManager(Context context) {
        this.context = context;
    }

    public static ImageTransitionManager from(Context context) {
        return new ImageTransitionManager(context);
    }

    public ImageTransitionManager apply(ImageTransitionBuilder config) {
        this.config = config;
        return this;
    }

    public void show() {
        final ImageTransitionBuilder c = config;
        final int count = c.imageUrls.size();
        if (count == 0) {
            return;
        }
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        final FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.BLACK);
        final ImgBrowserViewPager pager = new ImgBrowserViewPager(context);
        root.addView(pager);
        if (c.indexIndicator != null) {
            c.indexIndicator.attach(root);
        }
        if (c.progressIndicator != null) {
            c.progressIndicator.attach(root);
        }
        final SparseArray<PhotoView> pages = new SparseArray<>();
        final SparseBooleanArray requested = new SparseBooleanArray();
        final SparseBooleanArray loaded = new SparseBooleanArray();
        final View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        };
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return count;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                PhotoView photoView = new PhotoView(context);
                photoView.setOnClickListener(close);
                container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                pages.put(position, photoView);
                requested.delete(position);
                if (c.preload) {
                    load(position);
                }
                return photoView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
                pages.remove(position);
            }

            private void load(final int position) {
                requested.put(position, true);
                Drawable placeholder = position < c.imageViews.size() && c.imageViews.get(position) != null
                        ? c.imageViews.get(position).getDrawable() : null;
                c.imageLoader.load(pages.get(position), c.urlProvider.getUrl(c.imageUrls.get(position)),
                        placeholder, new Runnable() {
                            @Override
                            public void run() {
                                loaded.put(position, true);
                                if (c.progressIndicator != null && pager.getCurrentItem() == position) {
                                    c.progressIndicator.setLoading(false);
                                }
                            }
                        });
            }

            /**
             * The shown page loads here unless it already did.
             */
            @Override
            public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                if (!requested.get(position)) {
                    load(position);
                }
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (c.indexIndicator != null) {
                    c.indexIndicator.onPageSelected(position, count);
                }
                if (c.progressIndicator != null) {
                    c.progressIndicator.setLoading(!loaded.get(position));
                }
            }
        });
        int start = Math.max(0, Math.min(c.index, count - 1));
        pager.setCurrentItem(start, false);
        if (c.indexIndicator != null) {
            c.indexIndicator.onPageSelected(start, count);
        }
        if (c.progressIndicator != null) {
            c.progressIndicator.setLoading(true);
        }
        dialog.setContentView(root);
        dialog.show();
    }
}
