/*
 * Shows hot countries, each with a task count and a country picture. The picture loads from the
 * entity's image URL with picture_qita as placeholder, or is reset to picture_qita when the URL is
 * empty. HomeHotCountryAdapter reuses this bindItem and changes only the layout through
 * getLayoutId.
 */
package xyz.norrenix.globalbuy.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;

import java.text.DecimalFormat;

import xyz.norrenix.globalbuy.GlideUtils;
import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.data.entity.HotCountryEntity;
import xyz.norrenix.globalbuy.ui.base.BaseAdapter;
import xyz.norrenix.globalbuy.util.StringUtils;

/**
 * 热门国家列表adapter
 */

public class HotCountryAdapter extends BaseAdapter<HotCountryEntity> {

    private DecimalFormat decimalFormat = new DecimalFormat(",###");

    public HotCountryAdapter(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void bindItem(BaseViewHolder holder, HotCountryEntity entity, int viewType) {

        // Appending "" turns the count into a string; setText with a bare int would be taken as a
        // string resource id.
        holder.setText(R.id.taskNumTv, entity.getCount() + "");

        if (!TextUtils.isEmpty(entity.getImage())) {
            GlideUtils.getRequestManager(context)
                    .load(entity.getImage())
                    .placeholder(R.drawable.picture_qita)
                    .into((ImageView) holder.getView(R.id.pictureIv));
        } else {
            // Clearing cancels a load that a recycled row may still have pending. It must come
            // before setImageResource, because clearing resets the view's image.
            ImageView pictureIv = holder.getView(R.id.pictureIv);

            GlideUtils.getRequestManager(context).clear(pictureIv);

            pictureIv.setImageResource(R.drawable.picture_qita);
        }
    }

    @Override
    protected int getLayoutId(HotCountryEntity entity) {
        return R.layout.recyclerview_item_hot_country;
    }

    private String formatCount(int count) {
        String format;

        if (count < 10000) {
            format = count + "";
        } else {
            int intPart = count / 10000;
            int decimalPart = count % 10000;

            format = String.format("%sW", StringUtils.formatNumber(Double.valueOf(String.format("%s.%s", intPart, decimalPart))));
        }

        return format;
    }
}
