/*
 * Fills the discovery page's staggered grid of travel plans: description, like count and icon,
 * cover picture and author for each card. In grid mode the cover and avatar show default drawables
 * instead of being loaded from the network. Each view lookup is null-checked, so a layout lacking
 * one of those views just skips that part. When a plan has no traveller, the author falls back to
 * the user that AppCache held when the adapter was built.
 */
package xyz.norrenix.globalbuy.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import xyz.norrenix.globalbuy.GlideUtils;
import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.commom.user.AppCache;
import xyz.norrenix.globalbuy.data.UserInfo;
import xyz.norrenix.globalbuy.data.entity.TravelPlanEntity;
import xyz.norrenix.globalbuy.ui.base.BaseStaggeredAdapter;
import xyz.norrenix.globalbuy.util.ScreenUtils;

/**
 * 发现页不规则列表adapter
 */

public class DiscoveryMainAdapter extends BaseStaggeredAdapter<TravelPlanEntity> {

    /**
     * Read once in the constructor, so a later change in AppCache is not seen by this adapter.
     */
    private UserInfo currentUser;

    public DiscoveryMainAdapter(@NonNull Context context) {
        super(context);

        currentUser = AppCache.getInstance().getUserInfo();
    }

    @Override
    protected void bindStaggeredItem(BaseViewHolder holder, TravelPlanEntity entity, int viewType, boolean isGridMode) {

        TextView descriptionTv = holder.getView(R.id.contentTv);

        if (descriptionTv != null) {
            holder.setText(R.id.contentTv, entity.getDescription());
        }

        TextView likeTv = holder.getView(R.id.likeTv);

        if (likeTv != null) {
            likeTv.setText(String.format("%s", entity.getFavourCount()));
            // The relative start drawable follows layout direction; favoured plans get
            // icon_like_small_01 and all others get icon_like_small_02.
            likeTv.setCompoundDrawablesRelativeWithIntrinsicBounds(entity.isFavour() ? R.drawable.icon_like_small_01 : R.drawable.icon_like_small_02, 0, 0, 0);
        }

        ImageView videoTypeIv = holder.getView(R.id.videoTypeIv);

        if (videoTypeIv != null) {
            holder.setVisible(R.id.videoTypeIv, entity.getType() == 2);
        }

        ImageView pictureIv = holder.getView(R.id.pictureIv);

        if (pictureIv != null) {
            adjustCoverSize(pictureIv, entity.getTripId(), entity.getCoverInfo());

            if (!isGridMode) {
                // Only the first image in the list is used as the cover. A null or empty list
                // passes null, which loadPicture shows as the default drawable.
                loadPicture(pictureIv, entity.getImages() == null || entity.getImages().isEmpty() ? null : entity.getImages().get(0));
            } else {
                // Clearing cancels any load still pending on this recycled view before the default
                // drawable is set, so a late network image cannot replace it.
                GlideUtils.getRequestManager(context).clear(pictureIv);
                pictureIv.setImageResource(R.drawable.banner_default_diagram);
            }
        }

        if (viewType == R.layout.recyclerview_item_discovery_main) {
            String headerUrl = null;
            String travellerName = null;

            // With no traveller on the plan, the card shows the current user. If that is null too,
            // name and URL stay null and loadHeader shows the default headshot.
            if (entity.getTraveller() == null) {
                if (currentUser != null) {
                    headerUrl = currentUser.getImage();
                    travellerName = currentUser.getName();
                }
            } else {
                headerUrl = entity.getTraveller().getHeaderUrl();
                travellerName = entity.getTraveller().getName();
            }

            holder.setText(R.id.userNameTv, travellerName);

            ImageView headerIv = holder.getView(R.id.headerIv);

            // Grid mode passes null, so the avatar always shows the default headshot there.
            loadHeader(headerIv, isGridMode ? null : headerUrl);
        }
    }

    @Override
    protected int getLayoutId(TravelPlanEntity entity) {
        return R.layout.recyclerview_item_discovery_main;
    }

    /**
     * Sets the default drawable first. It then either loads the URL with center crop, 4 dp rounded
     * corners and a placeholder, or clears the view and sets the default again, because Glide's
     * clear resets the view's image.
     */
    private void loadPicture(ImageView view, String url) {
        view.setImageResource(R.drawable.found_default_diagram);

        if (!TextUtils.isEmpty(url)) {
            final int cornerRadius = ScreenUtils.dipToPx(context, 4);

            GlideUtils.getRequestManager(context)
                    .load(url)
                    .transform(new CenterCrop(), new RoundedCorners(cornerRadius))
                    .placeholder(R.drawable.banner_default_diagram)
                    .into(view);
        } else {
            GlideUtils.getRequestManager(context).clear(view);
            view.setImageResource(R.drawable.found_default_diagram);
        }
    }

    /**
     * Loads a circular avatar for a non-empty URL; otherwise it cancels any pending load on the
     * recycled view before showing the default headshot.
     */
    private void loadHeader(ImageView view, String url) {
        if (!TextUtils.isEmpty(url)) {
            GlideUtils.getRequestManager(context)
                    .load(url)
                    .circleCrop()
                    .placeholder(R.drawable.default_headshot)
                    .into(view);
        } else {
            GlideUtils.getRequestManager(context).clear(view);
            view.setImageResource(R.drawable.default_headshot);
        }
    }
}
