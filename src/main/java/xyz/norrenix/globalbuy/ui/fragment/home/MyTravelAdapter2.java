/*
 * Binds mission entries into rows of the home "my travel" section: a cover image, description,
 * price, commission rate, the consumer's avatar and a status badge. bindItem sets every view from
 * the MissionEntity, with fallbacks for missing content, images or order. It then calls setStatus,
 * which chooses the badge colors from the mission status and the travel-side comment flag.
 */
package xyz.norrenix.globalbuy.ui.fragment.home;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import java.util.List;
import java.util.Random;

import xyz.norrenix.globalbuy.GlideUtils;
import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.config.AppConfig;
import xyz.norrenix.globalbuy.data.entity.ConsumerEntity;
import xyz.norrenix.globalbuy.data.entity.MissionEntity;
import xyz.norrenix.globalbuy.ui.base.BaseDelegateAdapter;
import xyz.norrenix.globalbuy.util.StringUtils;

/**
 * 我的行程
 */
public class MyTravelAdapter2 extends BaseDelegateAdapter<MissionEntity> {

    /**
     * Chooses a default cover for missions without images. A new index is drawn on each bind, so a
     * rebound row can show a different default image.
     */
    private Random random = new Random();

    public MyTravelAdapter2(Context context, int startPos) {
        super(context, new LinearLayoutHelper(), R.layout.recyclerview_item_home_my_travel, startPos);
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

        // The last row hides its divider line and shows the gap view instead.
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
                // Clearing first keeps an unfinished Glide load from a recycled row from
                // overwriting the default image.
                GlideUtils.getRequestManager(context).clear(imageIv);
                try {
                    // The index is 0, 1 or 2. If DEFAULT_DIAGRAMS has fewer than three entries the
                    // lookup throws, and default_diagram_01 is shown instead.
                    imageIv.setImageResource(AppConfig.DEFAULT_DIAGRAMS[random.nextInt(3)]);
                } catch (Exception e) {
                    e.printStackTrace();
                    imageIv.setImageResource(R.drawable.default_diagram_01);
                }
            }
            contentTv.setText(missionContent.getDescription());
            MissionEntity.MissionOrder order = entity.getOrder();
            // Prefers the order's total product price and falls back to the listed product price
            // when there is no order.
            priceTv.setText(order != null ? "¥" + StringUtils.formatNumber(order.getTotalProductPrice()) :
                    "¥" + StringUtils.formatNumber(missionContent.getProductPrice()));
            commissionTv.setText(String.format("佣金比例：%s", StringUtils.formatPercent(missionContent.getRewardRate())));
        } else {
            GlideUtils.getRequestManager(context).clear(imageIv);
            // With no content, the cover is emptied rather than given a default image, and the
            // texts are blanked.
            imageIv.setImageDrawable(null);
            contentTv.setText("");
            priceTv.setText("");
            commissionTv.setText("");
        }
        ConsumerEntity consumer = entity.getConsumer();
        // The avatar stays visible in both branches. It shows the default headshot as a
        // placeholder while the consumer image loads, and shows it directly when there is no
        // consumer.
        if (consumer != null) {
            GlideUtils.getRequestManager(context).load(consumer.getImage())
                    .placeholder(R.drawable.default_headshot).circleCrop().into(userImageIv);
        } else {
            GlideUtils.getRequestManager(context).clear(userImageIv);
            userImageIv.setImageResource(R.drawable.default_headshot);
        }
        setStatus(context, statusTv, entity);
    }

    private void setStatus(Context context, TextView statusTv, MissionEntity mission) {
        int textColor = R.color.colorAccent_47a5ff;
        int bg;
        int status = mission.getMissionStatus();
        String info = mission.getMyTravelTaskStatusText();
        switch (status) {
            // Status 2, and any status without its own case (including 0 and 1), uses the info
            // style with blue text.
            case 2:
                bg = R.drawable.frame_info_bg;
                break;
            // Statuses 3 and 4 use the red warning style.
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
                // Status 5 is green success only when comment data exists and getTravelCommented
                // returns 0; otherwise it uses the info style.
                if (commented != null && commented.getTravelCommented() == 0) {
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
