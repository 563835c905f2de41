/*
 * Fills a travel plan card from a TravelPlanEntity: destination, time range, description, origin
 * city, follow button state, up to three images and creation date. bind is called for each card
 * shown and looks the views up again on the given root, so a binder can follow a recycled view.
 * The image transition helper is built only once. Images reuse the layout's existing ImageViews,
 * hide extras and add missing ones at sizes derived from the screen width. Each ImageView keeps
 * one click listener, updated on every bind, that opens the transition viewer at the tapped image.
 */
package xyz.norrenix.globalbuy.commom;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import xyz.norrenix.commomsdk.imagetranstion.core.ImageTransitionBuilder;
import xyz.norrenix.commomsdk.imagetranstion.core.ImageTransitionManager;
import xyz.norrenix.commomsdk.imagetranstion.loader.impl.ImageLoaderImpl;
import xyz.norrenix.commomsdk.imagetranstion.loader.provider.ImageUrlProvider;
import xyz.norrenix.globalbuy.GlideUtils;
import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.data.entity.TravelPlanEntity;
import xyz.norrenix.globalbuy.util.DateUtils;
import xyz.norrenix.globalbuy.util.ScreenUtils;
import xyz.norrenix.globalbuy.util.StringUtils;

public class TravelPlanItemBinder {

    private View rootView;
    private TravelPlanEntity plan;
    private Context context;
    private TextView destinationView;
    private TextView timeView;
    private TextView contentView;
    private LinearLayout imagesLayout;
    private TextView fromCityView;
    private TextView followButton;
    private TextView dateView;
    private ImageTransitionManager transitionManager;
    private ImageTransitionBuilder transitionBuilder;
    /**
     * One listener per ImageView; rebinding updates that listener instead of attaching a new one.
     */
    private ArrayMap<ImageView, ImageClickListener> imageClickListeners = new ArrayMap<>();

    /**
     * The context comes from each bound view, while the transition manager keeps the context of
     * the first bind.
     */
    public void bind(@NonNull View rootView, @NonNull TravelPlanEntity plan) {
        this.plan = plan;
        this.rootView = rootView;
        context = rootView.getContext();
        if (transitionManager == null) {
            initImageTransition(context);
        }
        findViews(rootView);
        render();
    }

    private void initImageTransition(Context context) {
        transitionManager = ImageTransitionManager.from(context);
        transitionBuilder = ImageTransitionBuilder.newBuilder().setImageLoader(new ImageLoaderImpl())
                .setUrlProvider(new ImageUrlProvider()).setOption(true).build();
    }

    private void findViews(View rootView) {
        destinationView = (TextView) rootView.findViewById(R.id.destinationTv);
        timeView = (TextView) rootView.findViewById(R.id.timeTv);
        contentView = (TextView) rootView.findViewById(R.id.contentTv);
        imagesLayout = (LinearLayout) rootView.findViewById(R.id.imagesLl);
        fromCityView = (TextView) rootView.findViewById(R.id.fromCityTv);
        dateView = (TextView) rootView.findViewById(R.id.dateTv);
        followButton = (TextView) rootView.findViewById(R.id.followTv);
    }

    private void render() {
        // The destination, time, content and follow views are used without null checks, so every
        // layout bound here must contain destinationTv, timeTv, contentTv and followTv.
        if (plan != null) {
            TravelPlanEntity.TravelDestination destination = plan.getDestination();
            // With no destination, the text is cleared.
            if (destination != null) {
                destinationView.setText(destination.getDestinationFullName());
            } else {
                destinationView.setText(null);
            }
            timeView.setText(plan.getTimeInterval());
            contentView.setText(plan.getDescription());

            if (fromCityView != null) {
                // The origin line needs location info with a non-empty city. Otherwise the view is
                // made INVISIBLE, which still keeps its space in the layout.
                if (plan.getLocationInfo() != null &&
                        !TextUtils.isEmpty(plan.getLocationInfo().getCity())) {
                    fromCityView.setVisibility(View.VISIBLE);
                    String fromCity = plan.getLocationInfo().getCity();
                    // Only the city part of "来自 <city>" is highlighted in the primary color.
                    String wholeText = String.format("来自 %s", fromCity);
                    fromCityView.setText(StringUtils.highlightText(context, R.color.colorPrimary,
                            wholeText, fromCity));
                } else {
                    fromCityView.setVisibility(View.INVISIBLE);
                }
            }

            // Both branches set background, text, color, enabled and clickable, so a recycled card
            // never keeps the other state; a followed plan gets a disabled gray "已跟随" button.
            if (plan.isFollowed()) {
                followButton.setBackgroundResource(R.drawable.followed_bg);
                followButton.setText("已跟随");
                followButton.setTextColor(context.getResources().getColor(R.color.text_cccccc));
                followButton.setEnabled(false);
                followButton.setClickable(false);
            } else {
                followButton.setBackgroundResource(R.drawable.frame_00cbcb_bg);
                followButton.setText("跟随");
                followButton.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                followButton.setEnabled(true);
                followButton.setClickable(true);
            }

            if (imagesLayout != null) {
                List<String> images = plan.getImages();
                if (images != null && !images.isEmpty()) {
                    imagesLayout.setVisibility(View.VISIBLE);
                    // 图片的宽高
                    int[] imageSizes = new int[2];
                    // 图片容器的左右边距
                    int cardViewMarginLR = ((ViewGroup.MarginLayoutParams) imagesLayout.getLayoutParams()).leftMargin;
                    // 图片与图片间的间隙为5dp
                    int imageMargin = ScreenUtils.dipToPx(context, 5);
                    // At most three images are shown.
                    int imageViewCount = Math.min(images.size(), 3);
                    // 计算图片的大小
                    computeImageSizes(context, cardViewMarginLR, imageViewCount, imageMargin, imageSizes);
                    // The first imageViewCount existing children get the new URLs and the rest are
                    // hidden, so going from three images to one hides two views.
                    int childCount = imagesLayout.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        ImageView futureImageView = (ImageView) imagesLayout.getChildAt(i);
                        if (i < imageViewCount) {
                            String imageUrl = images.get(i);
                            loadImage(futureImageView, imageUrl, imageSizes, imageMargin);
                        } else {
                            futureImageView.setVisibility(View.GONE);
                        }
                    }
                    // New ImageViews are appended only when the layout has too few, leaving at
                    // least imageViewCount children for bindImageClicks to read by index.
                    if ((imageViewCount - childCount) > 0) {
                        for (int i = childCount; i < imageViewCount; i++) {
                            ImageView futureImageView = createImageView(images.get(i), imageSizes, imageMargin);
                            imagesLayout.addView(futureImageView);
                        }
                    }
                    bindImageClicks(plan);
                } else {
                    imagesLayout.setVisibility(View.GONE);
                }
            }

            if (dateView != null) {
                dateView.setText(DateUtils.formatDateTime(plan.getCreateTime()));
            }
        }
    }

    /**
     * 计算图片的尺寸
     * @param context 上下文
     * @param cardViewMarginLR 图片容器左右边距
     * @param imageViewCount 显示在卡片中的图片张数
     * @param imageMargin 图片与图片间的间隙尺寸
     * @param imageSizes 最终计算出来的尺寸
     */
    private void computeImageSizes(Context context, int cardViewMarginLR,
                                   int imageViewCount, int imageMargin, int[] imageSizes) {
        // The left margin is counted on both sides. Example: a 1080 px screen, a 30 px margin, a
        // 15 px gap and two images give 1080 - 60 - 15 = 1005, so each image is 502 by 502 after
        // integer division. One image would be 1020 by 510.
        int screenWidth = ScreenUtils.getScreenWidth(context);
        int imageWidth = screenWidth - cardViewMarginLR * 2
                - (imageViewCount - 1) * imageMargin;
        if (imageViewCount == 1) {
            imageSizes[0] = imageWidth;
            imageSizes[1] = imageWidth / 2;
        } else {
            imageSizes[0] = imageWidth / imageViewCount;
            imageSizes[1] = imageWidth / imageViewCount;
        }
    }

    /**
     * New views share the sizing and loading path with reused ones.
     */
    private ImageView createImageView(String imageUrl, int[] imageSizes, int imageMargin) {
        ImageView futureImageView = new ImageView(context);
        loadImage(futureImageView, imageUrl, imageSizes, imageMargin);
        return futureImageView;
    }

    private void loadImage(ImageView futureImageView, String imageUrl,
                           int[] imageSizes, int imageMargin) {
        // A reused view may have been hidden by an earlier bind, so it is made visible again;
        // cropping is left to the CenterCrop transform below.
        futureImageView.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(imageSizes[0], imageSizes[1]);
        // Each image has the gap on its right, the last one included.
        layoutParams.setMargins(0, 0, imageMargin, 0);
        futureImageView.setLayoutParams(layoutParams);

        int radius = ScreenUtils.dipToPx(context, 4);
        // The image is cropped before the 4dp rounded corners are applied.
        GlideUtils.getRequestManager(rootView).load(imageUrl).transform(new CenterCrop(), new RoundedCorners(radius)).into(futureImageView);
    }

    /**
     * Rebuilds the views and URLs of the shown images. All listeners from one bind share these two
     * lists, which are complete by the time a tap can arrive.
     */
    private void bindImageClicks(TravelPlanEntity plan) {
        if (plan.getImages() != null && !plan.getImages().isEmpty()) {
            List<ImageView> imageViews = new ArrayList<>();
            List<String> imageUrls = new ArrayList<>();
            int imageCount = Math.min(3, plan.getImages().size());
            for (int i = 0; i < imageCount; i++) {
                ImageView imageView = (ImageView) imagesLayout.getChildAt(i);
                imageViews.add(imageView);
                imageUrls.add(plan.getImages().get(i));
                if (!imageClickListeners.containsKey(imageView)) {
                    ImageClickListener imageClickListener = new ImageClickListener(i, imageViews, imageUrls);
                    imageView.setOnClickListener(imageClickListener);
                    imageClickListeners.put(imageView, imageClickListener);
                } else {
                    ImageClickListener imageClickListener = imageClickListeners.get(imageView);
                    // A reused listener takes the new index and lists, so a tap always opens this
                    // plan's images.
                    imageClickListener.index = i;
                    imageClickListener.imageViews = imageViews;
                    imageClickListener.imageUrls = imageUrls;
                }
            }
        }
    }

    /**
     * The single builder is refilled with this card's data on every tap before the viewer is
     * shown; nothing happens without the transition objects.
     */
    private void onImageClick(int index, List<ImageView> imageViews, List<String> imageUrls) {
        if (transitionManager != null && transitionBuilder != null) {
            transitionBuilder.setImageViews(imageViews);
            transitionBuilder.setImageUrls(imageUrls);
            transitionBuilder.setIndex(index);
            transitionManager.apply(transitionBuilder).show();
        }
    }

    /**
     * Carries the index and lists for one ImageView; its fields are overwritten on rebinds.
     */
    private class ImageClickListener implements View.OnClickListener {
        private int index;
        private List<ImageView> imageViews;
        private List<String> imageUrls;

        public ImageClickListener(int index, List<ImageView> imageViews,
                                  List<String> imageUrls) {
            this.index = index;
            this.imageViews = imageViews;
            this.imageUrls = imageUrls;
        }

        @Override
        public void onClick(View view) {
            onImageClick(index, imageViews, imageUrls);
        }
    }
}
