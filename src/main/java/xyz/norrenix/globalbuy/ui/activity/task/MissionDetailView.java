/*
 * Fills a mission detail screen from a MissionEntity. The constructor looks up the views once from
 * the host activity, and bindMission writes the reward, price, destination country, description,
 * images, face-to-face trade location and creation time into them. Any view reference may be null
 * when the layout lacks that id, so every write is guarded. Images become square, center-cropped
 * thumbnails. Tapping a thumbnail builds the shared preview transition on first use and opens it
 * for that one image, and the manager and config are then reused for every thumbnail.
 */
package xyz.norrenix.globalbuy.ui.activity.task;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import xyz.norrenix.commomsdk.imagetranstion.core.ImageTransitionBuilder;
import xyz.norrenix.commomsdk.imagetranstion.core.ImageTransitionManager;
import xyz.norrenix.commomsdk.imagetranstion.indicator.index.IndexIndicator;
import xyz.norrenix.commomsdk.imagetranstion.indicator.progress.ProgressIndicator;
import xyz.norrenix.globalbuy.GlideUtils;
import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.data.entity.MissionEntity;
import xyz.norrenix.globalbuy.util.DateUtils;
import xyz.norrenix.globalbuy.util.ScreenUtils;
import xyz.norrenix.globalbuy.util.StringUtils;

public class MissionDetailView {

    /**
     * Used for view lookup, as the Context for new ImageViews and Glide requests, and for
     * resolving the highlight color.
     */
    Activity hostActivity;

    private TextView rewardTv;
    private TextView priceTv;
    private TextView purchaseCountryTv, contentTv, fromCityTv, dateTv;
    private LinearLayout imagesLl;

    /**
     * Both stay null until the first thumbnail click; showImagePreview does nothing unless both
     * are set.
     */
    private ImageTransitionManager imageTransition;
    private ImageTransitionBuilder transitionConfig;

    /**
     * A missing id gives a null field, which bindMission handles by skipping that view.
     */
    public MissionDetailView(@NonNull Activity activity) {
        this.hostActivity = activity;
        rewardTv = (TextView) activity.findViewById(R.id.rewardTv);
        priceTv = (TextView) activity.findViewById(R.id.priceTv);
        purchaseCountryTv = (TextView) activity.findViewById(R.id.purchaseCountryTv);
        contentTv = (TextView) activity.findViewById(R.id.contentTv);
        imagesLl = (LinearLayout) activity.findViewById(R.id.imagesLl);
        fromCityTv = (TextView) activity.findViewById(R.id.fromCityTv);
        dateTv = (TextView) activity.findViewById(R.id.dateTv);
    }

    /**
     * Returns without touching any view if the mission or its content is null, so values from an
     * earlier bind stay on screen. It can be called again, because the image strip is cleared
     * before it is refilled.
     */
    public void bindMission(MissionEntity mission) {
        if (mission == null) {
            return;
        }
        MissionEntity.MissionContent content = mission.getMissionContent();
        if (content == null) {
            return;
        }
        if (rewardTv != null) {
            // The reward goes through StringUtils.formatNumber and gets the yuan sign before it is
            // put into the label.
            rewardTv.setText(String.format("赚：%s", "¥" + StringUtils.formatNumber(content.getReward())));
        }
        if (priceTv != null) {
            // The label holds two values in order: the commission rate through formatPercent, then
            // the product price with the yuan sign.
            priceTv.setText(String.format("最高价格 (佣金比例%s) ：%s",
                    StringUtils.formatPercent(content.getRewardRate()),
                    "¥" + StringUtils.formatNumber(content.getProductPrice())));
        }
        MissionEntity.MissionDestination destination = content.getDestination();
        if (destination != null) {
            if (purchaseCountryTv != null) {
                purchaseCountryTv.setText(String.format("%s", destination.getCountry()));
            }
        }
        if (contentTv != null) {
            contentTv.setText(content.getDescription());
        }
        if (imagesLl != null) {
            List<String> images = content.getImages();
            // A null or empty list hides the strip rather than leaving old thumbnails visible.
            if (images == null || images.isEmpty()) {
                imagesLl.setVisibility(View.GONE);
            } else {
                // Clearing first stops a second bind from appending duplicate thumbnails.
                imagesLl.removeAllViews();
                imagesLl.setVisibility(View.VISIBLE);
                // The strip's current width becomes each image's height, so a strip 1080 px wide
                // gives 1080×1080 px thumbnails.
                int width = imagesLl.getWidth();
                for (String image : images) {
                    imagesLl.addView(createImageView(image, width));
                }
            }
        }
        MissionEntity.MissionReceiveInfo receiveInfo = content.getReceive();
        if (receiveInfo != null) {
            if (fromCityTv != null) {
                // Province and city are joined with a space, and the same string is highlighted in
                // colorPrimary inside the full label.
                String city = receiveInfo.getProvince() + " " + receiveInfo.getCity();
                String fromCity = String.format("当面交易：%s", city);
                fromCityTv.setText(StringUtils.highlightText(hostActivity, R.color.colorPrimary, fromCity, city));
            }
        }
        if (dateTv != null) {
            dateTv.setText(DateUtils.formatDateTime(mission.getCreateTime()));
        }
    }

    /**
     * Each thumbnail fills the width, takes the given height and a 10 dp bottom margin converted
     * to pixels, and is loaded center-cropped through Glide. The click listener captures this url
     * and view, so the preview opens exactly the tapped image.
     */
    private ImageView createImageView(final String url, int width) {
        final ImageView imageView = new ImageView(hostActivity);
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, width);
        params.bottomMargin = ScreenUtils.dipToPx(hostActivity, 10.0F);
        imageView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        GlideUtils.getRequestManager(hostActivity)
                .load(url)
                .centerCrop()
                .into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the preview is set up lazily on the first click
                if (imageTransition == null) {
                    initTransition(hostActivity);
                }
                showImagePreview(imageView, url);
            }
        });
        return imageView;
    }

    /**
     * Binds the manager to the given context and builds a config with progress and index
     * indicators and the option flag set to false.
     */
    private void initTransition(Context context) {
        imageTransition = ImageTransitionManager.from(context);
        transitionConfig = ImageTransitionBuilder.newBuilder()
                .setProgressIndicator(new ProgressIndicator())
                .setIndexIndicator(new IndexIndicator())
                .setOption(false)
                .build();
    }

    /**
     * Each call replaces the config's view and URL lists with one-element lists before applying
     * it, so the preview shows only the tapped image.
     */
    private void showImagePreview(ImageView view, String imgUrl) {
        if (imageTransition != null && transitionConfig != null) {
            List<ImageView> imageViewList = new ArrayList<>();
            imageViewList.add(view);
            transitionConfig.setImageViews(imageViewList);
            List<String> urlList = new ArrayList<>();
            urlList.add(imgUrl);
            transitionConfig.setImageUrls(urlList);
            imageTransition.apply(transitionConfig).show();
        }
    }

}
