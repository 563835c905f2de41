/*
 * Shows course cards whose cover comes from a drawable resource id in the entity. The drawable
 * goes through Glide, so it gets the same center crop and rounded corners as network images.
 */
package xyz.norrenix.globalbuy.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import xyz.norrenix.globalbuy.GlideUtils;
import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.data.entity.CourseEntity;
import xyz.norrenix.globalbuy.ui.base.BaseAdapter;
import xyz.norrenix.globalbuy.util.ScreenUtils;

/**
 * 管家课堂adapter
 */

public class CourseAdapter extends BaseAdapter<CourseEntity> {

    /**
     * Corner radius in pixels, converted from 4 dp once in the constructor so that binding does no
     * conversion per row.
     */
    int cornerRadius;

    public CourseAdapter(@NonNull Context context) {
        super(context);

        cornerRadius = ScreenUtils.dipToPx(context, 4);
    }

    @Override
    protected void bindItem(BaseViewHolder holder, CourseEntity entity, int viewType) {
        // CenterCrop runs before RoundedCorners, so the corners are cut on the already cropped
        // image.
        GlideUtils.getRequestManager(context)
                .load(context.getResources().getDrawable(entity.getCoverImageResId()))
                .transform(new CenterCrop(), new RoundedCorners(cornerRadius))
                .into((ImageView) holder.getView(R.id.coverIv));
    }

    @Override
    protected int getLayoutId(CourseEntity entity) {
        return R.layout.recyclerview_item_course;
    }
}
