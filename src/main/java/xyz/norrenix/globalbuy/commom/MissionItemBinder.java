/*
 * Fills a mission card view from a MissionEntity: description, price, reward, up to three images,
 * delivery city, creation date and distance. bind is called each time a card is shown and looks
 * the child views up again, so one binder can follow recycled views. The image transition helper
 * is created only on first use. The image row reuses the ImageViews already in the layout, hides
 * spare ones and adds missing ones, sizing them from the screen width. Each ImageView keeps a
 * single click listener in imageClickListeners, updated on every bind, and a tap opens the
 * transition viewer at that image.
 */
package xyz.norrenix.globalbuy.commom;

import android.content.Context;
import android.support.annotation.NonNull;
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
import xyz.norrenix.globalbuy.data.entity.MissionEntity;
import xyz.norrenix.globalbuy.util.DateUtils;
import xyz.norrenix.globalbuy.util.ScreenUtils;
import xyz.norrenix.globalbuy.util.StringUtils;

public class MissionItemBinder {
    private static final String DATE_PATTERN = "yyyy-MM-dd";
    private View rootView;
    private MissionEntity mission;
    private Context context;
    private TextView contentView;
    private TextView priceView;
    private TextView rewardView;
    private LinearLayout imagesLayout;
    private TextView fromCityView;
    private TextView dateView;
    private TextView distanceView;
    private ImageTransitionManager imageTransitionManager;
    private ImageTransitionBuilder imageTransitionBuilder;
    /**
     * Maps each ImageView to the one listener set on it, so rebinding a reused view updates that
     * listener's fields instead of attaching another.
     */
    private ArrayMap<ImageView, ImageClickListener> imageClickListeners = new ArrayMap<>();

    /**
     * The context is taken from each bound view, but the transition manager keeps the context of
     * the first bind.
     */
    public void bind(@NonNull View rootView, @NonNull MissionEntity mission) {
        this.rootView = rootView;
        context = rootView.getContext();
        if (imageTransitionManager == null) {
            initImageTransition(context);
        }
        this.mission = mission;
        findViews(rootView);
        render();
    }

    private void initImageTransition(Context context) {
        imageTransitionManager = ImageTransitionManager.from(context);
        imageTransitionBuilder = ImageTransitionBuilder.newBuilder().setImageLoader(new ImageLoaderImpl())
                .setUrlProvider(new ImageUrlProvider()).setOption(true).build();
    }

    private void findViews(View rootView) {
        contentView = (TextView) rootView.findViewById(R.id.contentTv);
        priceView = (TextView) rootView.findViewById(R.id.priceTv);
        rewardView = (TextView) rootView.findViewById(R.id.rewardTv);
        imagesLayout = (LinearLayout) rootView.findViewById(R.id.imagesLl);
        fromCityView = (TextView) rootView.findViewById(R.id.fromCityTv);
        dateView = (TextView) rootView.findViewById(R.id.dataTv);
        distanceView = (TextView) rootView.findViewById(R.id.distanceTv);
    }

    private void render() {
        // A view lookup returns null when the layout lacks that id, so each view is checked before
        // use and missing ones are skipped.
        if (mission != null) {
            MissionEntity.MissionContent missionContent = mission.getMissionContent();
            if (missionContent != null) {
                if (contentView != null) {
                    contentView.setText(missionContent.getDescription());
                }
                if (priceView != null) {
                    priceView.setText("¥" + StringUtils.formatNumber(missionContent.getProductPrice()));
                }
                if (rewardView != null) {
                    // The reward is price times rate; for example, price 200 and rate 0.05 give
                    // 10, shown as "赚：¥" followed by the formatted number.
                    double reward = missionContent.getProductPrice() * missionContent.getRewardRate();
                    rewardView.setText(String.format("赚：%s", "¥" + StringUtils.formatNumber(reward)));
                }

                List<String> images = missionContent.getImages();
                if (imagesLayout != null) {
                    if (images != null && !images.isEmpty()) {
                        imagesLayout.setVisibility(View.VISIBLE);
                        // 图片的宽高
                        int[] imageSizes = new int[2];
                        // 图片容器的左右边距
                        int cardViewMarginLR = ((ViewGroup.MarginLayoutParams) imagesLayout.getLayoutParams()).leftMargin;
                        // 图片与图片间的间隙为5dp
                        int imageMargin = ScreenUtils.dipToPx(context, 5);
                        // At most three images are shown, however many the mission has.
                        int imageViewCount = Math.min(images.size(), 3);
                        // 计算图片的大小
                        computeImageSizes(context, cardViewMarginLR, imageViewCount, imageMargin, imageSizes);
                        // Existing children are reused first: the first imageViewCount get the new
                        // URLs and the rest are hidden, so a card that showed three images and now
                        // has one hides two.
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
                        // New ImageViews are appended only when the layout has fewer children than
                        // needed, so afterwards it holds at least imageViewCount children, which
                        // bindImageClicks reads by index.
                        if ((imageViewCount - childCount) > 0) {
                            for (int i = childCount; i < imageViewCount; i++) {
                                ImageView futureImageView = createImageView(images.get(i), imageSizes, imageMargin);
                                imagesLayout.addView(futureImageView);
                            }
                        }
                        bindImageClicks(missionContent);
                    } else {
                        imagesLayout.setVisibility(View.GONE);
                    }
                }

                MissionEntity.MissionReceiveInfo receive = missionContent.getReceive();
                if (receive != null) {
                    if (fromCityView != null) {
                        // The province and the city, joined by a space, are highlighted in the
                        // primary color inside the "交货：" label.
                        String fromCity = receive.getProvince() + " " + receive.getCity();
                        fromCityView.setText(StringUtils.highlightText(context, R.color.colorPrimary,
                                String.format("交货：%s", fromCity), fromCity));
                    }
                }
                if (dateView != null) {
                    dateView.setText(DateUtils.splitDateTimeWithPattern(mission.getCreateTime(), DATE_PATTERN));
                }
                if (distanceView != null) {
                    // A distance of exactly 0.0 hides the view; any other value is shown.
                    if (mission.getDistance() != 0.0) {
                        distanceView.setVisibility(View.VISIBLE);
                        distanceView.setText(formatDistance(mission.getDistance()));
                    } else {
                        distanceView.setVisibility(View.GONE);
                    }
                }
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
        // 15 px gap and three images give 1080 - 60 - 30 = 990, so each image is 330 by 330.
        int screenWidth = ScreenUtils.getScreenWidth(context);
        int imageWidth = screenWidth - cardViewMarginLR * 2
                - (imageViewCount - 1) * imageMargin;
        // A single image takes the full width at half its height, so 1020 wide gives 1020 by 510.
        // Two or three images share the width as squares, and integer division drops any
        // remainder.
        if (imageViewCount == 1) {
            imageSizes[0] = imageWidth;
            imageSizes[1] = imageWidth / 2;
        } else {
            imageSizes[0] = imageWidth / imageViewCount;
            imageSizes[1] = imageWidth / imageViewCount;
        }
    }

    /**
     * New views go through the same sizing, margin and loading as reused ones.
     */
    private ImageView createImageView(String imageUrl, int[] imageSizes, int imageMargin) {
        ImageView futureImageView = new ImageView(context);
        loadImage(futureImageView, imageUrl, imageSizes, imageMargin);
        return futureImageView;
    }

    private void loadImage(ImageView futureImageView, String imageUrl,
                           int[] imageSizes, int imageMargin) {
        // Visibility is reset because a reused view may have been hidden by an earlier bind.
        futureImageView.setVisibility(View.VISIBLE);
        futureImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(imageSizes[0], imageSizes[1]);
        // The gap sits on the right of each image, the last one included.
        layoutParams.setMargins(0, 0, imageMargin, 0);
        futureImageView.setLayoutParams(layoutParams);

        int radius = ScreenUtils.dipToPx(context, 4);
        // CenterCrop runs before RoundedCorners, so the 4dp corners are cut from the cropped
        // image.
        GlideUtils.getRequestManager(rootView).load(imageUrl).transform(new CenterCrop(), new RoundedCorners(radius)).into(futureImageView);
    }

    /**
     * Values above 1000 are shown in whole kilometres, truncated rather than rounded, so 2500
     * gives "距离2公里". Values of 1000 or less are shown in whole metres, so 850.7 gives "距离850米".
     */
    private String formatDistance(double distance) {
        String distanceText;
        if (distance > 1000) {
            distanceText = String.format("距离%s公里", (int) (distance / 1000));
        } else {
            distanceText = String.format("距离%s米", (int) distance);
        }
        return distanceText;
    }

    /**
     * The one shared builder is refilled with this card's views, URLs and start index on each tap
     * before the viewer is shown; nothing happens if the transition objects were never built.
     */
    private void onImageClick(int index, List<ImageView> imageViews, List<String> imageUrls) {
        if (imageTransitionManager != null && imageTransitionBuilder != null) {
            imageTransitionBuilder.setImageViews(imageViews);
            imageTransitionBuilder.setImageUrls(imageUrls);
            imageTransitionBuilder.setIndex(index);
            imageTransitionManager.apply(imageTransitionBuilder).show();
        }
    }

    /**
     * All listeners from one bind share the same two lists. The lists are still being filled
     * during the loop but hold every shown image by the time a tap can arrive.
     */
    private void bindImageClicks(MissionEntity.MissionContent missionContent) {
        if (missionContent.getImages() != null && !missionContent.getImages().isEmpty()) {
            List<ImageView> imageViews = new ArrayList<>();
            List<String> imageUrls = new ArrayList<>();
            int imageCount = Math.min(3, missionContent.getImages().size());
            for (int i = 0; i < imageCount; i++) {
                ImageView imageView = (ImageView) imagesLayout.getChildAt(i);
                imageViews.add(imageView);
                imageUrls.add(missionContent.getImages().get(i));
                if (!imageClickListeners.containsKey(imageView)) {
                    ImageClickListener imageClickListener = new ImageClickListener(i, imageViews, imageUrls);
                    imageView.setOnClickListener(imageClickListener);
                    imageClickListeners.put(imageView, imageClickListener);
                } else {
                    ImageClickListener imageClickListener = imageClickListeners.get(imageView);
                    // A reused listener takes the new index and lists, so a tap never opens the
                    // images of a mission bound earlier.
                    imageClickListener.index = i;
                    imageClickListener.imageViews = imageViews;
                    imageClickListener.imageUrls = imageUrls;
                }
            }
        }
    }

    /**
     * Holds what onImageClick needs for one ImageView; its fields are overwritten on rebinds
     * rather than replaced.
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
