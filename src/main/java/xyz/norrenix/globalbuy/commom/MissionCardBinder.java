/*
 * Fills a mission card view from a MissionEntity. bind looks up the card's child views, then
 * render writes the cover image, purchase country, receiving province and city, reward and item
 * value. One binder can serve many views, because each bind looks the views up again; only the
 * corner radius carries over between calls.
 */
package xyz.norrenix.globalbuy.commom;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import xyz.norrenix.globalbuy.GlideUtils;
import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.data.entity.MissionEntity;
import xyz.norrenix.globalbuy.util.ScreenUtils;
import xyz.norrenix.globalbuy.util.StringUtils;

public class MissionCardBinder {

    private View      view;
    private Context   context;

    private ImageView coverImage;
    private TextView  destinationText;
    private TextView  receiveCityText;
    private TextView  rewardText;
    private TextView  productPriceText;

    /**
     * Corner radius in pixels, computed from 4dp on the first bind and reused after that; 0 means
     * not yet computed.
     */
    private int       imageCornerRadius;

    public void bind(@NonNull View view, @NonNull MissionEntity data) {
        context = view.getContext();
        this.view = view;

        if (imageCornerRadius == 0) {
            imageCornerRadius = ScreenUtils.dipToPx(context, 4.0F);
        }

        bindViews(view);

        render(data);
    }

    /**
     * An id missing from the layout leaves its field null, and render skips that part.
     */
    private void bindViews(View view) {
        coverImage = (ImageView) view.findViewById(R.id.coverIv);
        destinationText = (TextView) view.findViewById(R.id.destinationTv);
        receiveCityText = (TextView) view.findViewById(R.id.receiveCityTv);
        rewardText = (TextView) view.findViewById(R.id.rewardTv);
        productPriceText = (TextView) view.findViewById(R.id.productPriceTv);
    }

    private void render(MissionEntity data) {
        MissionEntity.MissionContent missionContent = data.getMissionContent();
        if (coverImage != null) {
            // With images, the first one is loaded with center crop and rounded corners. Without
            // images, any pending Glide request on the view is cleared before the default image is
            // set, so a late load from an earlier bind cannot replace it.
            if (missionContent.getImages() != null && !missionContent.getImages().isEmpty()) {
                GlideUtils.getRequestManager(view)
                          .load(missionContent.getImages().get(0))
                          .placeholder(R.drawable.globalbuy_image_default)
                          .transform(new CenterCrop(), new RoundedCorners(imageCornerRadius))
                          .into(coverImage);
            } else {
                GlideUtils.getRequestManager(view).clear(coverImage);
                coverImage.setImageResource(R.drawable.globalbuy_image_default);
            }
        }

        // String.format inserts the country, and the province and city joined by one space, after
        // fixed labels; a null value appears as the text "null".
        if (destinationText != null) {
            destinationText.setText(String.format("采购：%s", missionContent.getDestination().getCountry()));
        }

        if (receiveCityText != null) {
            receiveCityText.setText(String.format("收货：%s %s", missionContent.getReceive().getProvince(), missionContent
                    .getReceive().getCity()));
        }

        if (rewardText != null) {
            // The ¥ sign is placed directly before the text that StringUtils.formatNumber makes
            // from the amount.
            rewardText.setText(String.format("%s%s", "¥", StringUtils.formatNumber(missionContent.getReward())));
        }

        if (productPriceText != null) {
            double productPrice = missionContent.getProductPrice();
            productPriceText.setText(String.format("物品价值：%s%s", "¥", StringUtils.formatNumber(productPrice)));
        }
    }
}
