/*
 * Binds mission entries into rows of the home "my tasks" section: a cover image, description,
 * price, commission rate, traveller avatar and a colored status badge. bindItem reads each
 * MissionEntity and falls back to defaults when content, images, order or traveller are missing.
 * It then passes the badge to setStatus, which picks the background and text color from the
 * mission status. Every view is set on each bind because rows are recycled, so any field left
 * unset would keep the previous mission's data.
 */
package xyz.norrenix.globalbuy.ui.fragment.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import java.util.List;
import java.util.Random;

import xyz.norrenix.globalbuy.GlideUtils;
import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.config.AppConfig;
import xyz.norrenix.globalbuy.data.entity.MissionEntity;
import xyz.norrenix.globalbuy.data.entity.TravellerEntity;
import xyz.norrenix.globalbuy.ui.base.BaseDelegateAdapter;
import xyz.norrenix.globalbuy.util.StringUtils;

/**
 * 我的任务列表adapter
 */
public class MyTaskAdapter2 extends BaseDelegateAdapter<MissionEntity> {

    /**
     * Picks a default cover for missions that have no images. A new index is drawn on every bind,
     * so the same row can show a different default image after it is rebound.
     */
    private Random random = new Random();

    public MyTaskAdapter2(Context context, int startPos) {
        super(context, new LinearLayoutHelper(), R.layout.recyclerview_item_home_my_task, startPos);
    }

    @Override
    public void bindItem(DelegateViewHolder holder, int position) {
        super.bindItem(holder, position);

        ImageView imageIv =  findItemView(R.id.imageIv);
        TextView contentTv =  findItemView(R.id.contentTv);
        TextView priceTv =  findItemView(R.id.priceTv);
        TextView commissionTv = findItemView(R.id.commissionTv);
        TextView statusTv =  findItemView(R.id.statusTv);
        ImageView userImageIv =  findItemView(R.id.userImageIv);

        View lineV = findItemView(R.id.lineV);
        View gapV = findItemView(R.id.gapV);

        // The last row swaps its divider line for a gap view; with 3 items, only position 2 shows
        // the gap.
        if (position == getItemCount() - 1) {
            lineV.setVisibility(View.GONE);
            gapV.setVisibility(View.VISIBLE);
        } else {
            lineV.setVisibility(View.VISIBLE);
            gapV.setVisibility(View.GONE);
        }

        MissionEntity entity = getItems().get(position);
        MissionEntity.MissionContent missionContent = entity.getMissionContent();
        if (missionContent != null) {
            List<String> images = missionContent.getImages();
            if (images != null && !images.isEmpty()) {
                GlideUtils.getRequestManager(context)
                        .load(images.get(0))
                        .placeholder(R.drawable.task_default_diagram)
                        .into(imageIv);
            } else {
                // Clearing first stops a pending Glide request from a recycled row from replacing
                // the default image that is set next.
                GlideUtils.getRequestManager(context).clear(imageIv);
                try {
                    // The index is 0, 1 or 2. If DEFAULT_DIAGRAMS holds fewer than three entries
                    // the lookup throws, and the catch shows default_diagram_01 instead.
                    imageIv.setImageResource(AppConfig.DEFAULT_DIAGRAMS[random.nextInt(3)]);
                } catch (Exception e) {
                    e.printStackTrace();
                    imageIv.setImageResource(R.drawable.default_diagram_01);
                }
            }
            contentTv.setText(missionContent.getDescription());
            MissionEntity.MissionOrder order = entity.getOrder();
            // Once an order exists, its total product price is shown; otherwise the listed product
            // price from the mission content is used.
            priceTv.setText(order != null ? "¥" + StringUtils.formatNumber(order.getTotalProductPrice()) :
                    "¥" + StringUtils.formatNumber(missionContent.getProductPrice()));
            commissionTv.setText(String.format("佣金比例：%s", StringUtils.formatPercent(missionContent.getRewardRate())));
        } else {
            // Without content, the text fields are blanked and the task default image is shown, so
            // nothing from a previously bound mission remains.
            GlideUtils.getRequestManager(context).clear(imageIv);
            imageIv.setImageResource(R.drawable.task_default_diagram);
            contentTv.setText("");
            priceTv.setText("");
            commissionTv.setText("");
        }
        TravellerEntity traveller = entity.getOrder() != null ?
                entity.getOrder().getTraveller() : null;
        // INVISIBLE keeps the avatar's space, so the row layout stays the same whether or not a
        // traveller image exists.
        if (traveller == null || TextUtils.isEmpty(traveller.getImage())) {
            GlideUtils.getRequestManager(context).clear(userImageIv);
            userImageIv.setVisibility(View.INVISIBLE);
        } else {
            userImageIv.setVisibility(View.VISIBLE);
            GlideUtils.getRequestManager(context).load(traveller.getImage()).circleCrop().into(userImageIv);
        }
        setStatus(context, statusTv, entity);
    }

    private void setStatus(Context context, TextView statusTv, MissionEntity mission) {
        // Blue accent text is the default; only the warning and success cases override it.
        int textColor = R.color.colorAccent_47a5ff;
        int bg;
        int status = mission.getMissionStatus();
        String info = mission.getMyTaskStatusText();
        switch (status) {
            // Statuses 0 through 2 use the info style, the same as the default branch.
            case 0:
                bg = R.drawable.frame_info_bg;
                break;
            case 1:
                bg = R.drawable.frame_info_bg;
                break;
            case 2:
                bg = R.drawable.frame_info_bg;
                break;
            case 3:
                textColor = R.color.colorAccent_fe566d;
                bg = R.drawable.frame_warning_bg;
                break;
            case 4:
                textColor = R.color.colorAccent_fe566d;
                bg = R.drawable.frame_warning_bg;
                break;
            case 5:
                MissionEntity.MissionCommented commented = mission.getCommented();
                // Status 5 is shown as green success only when comment data exists and
                // getConsumerCommented returns 0; otherwise it uses the info style with blue text.
                if (commented != null && commented.getConsumerCommented() == 0) {
                    bg = R.drawable.frame_success_bg;
                    textColor = R.color.color_73cb00;
                } else {
                    bg = R.drawable.frame_info_bg;
                }
                break;
            default:
                bg = R.drawable.frame_info_bg;
                break;
        }
        statusTv.setBackgroundResource(bg);
        statusTv.setTextColor(context.getResources().getColor(textColor));
        statusTv.setText(info);
    }
}
