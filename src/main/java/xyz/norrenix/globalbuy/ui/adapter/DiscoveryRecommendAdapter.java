/*
 * Binds rows of recommended travellers: name, summary, approval rate and avatar from the
 * traveller, plus the entity's trip count. Each number is shown inside a label, with the number
 * part highlighted through StringUtils.highlightText.
 */
package xyz.norrenix.globalbuy.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;

import xyz.norrenix.globalbuy.GlideUtils;
import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.data.entity.RecommendEntity;
import xyz.norrenix.globalbuy.data.entity.TravellerEntity;
import xyz.norrenix.globalbuy.ui.base.BaseAdapter;
import xyz.norrenix.globalbuy.util.DecimalUtils;
import xyz.norrenix.globalbuy.util.StringUtils;

/**
 * 发现页 为你推荐adapter
 */

public class DiscoveryRecommendAdapter extends BaseAdapter<RecommendEntity> {

    /**
     * Divisor that turns a comment score into a fraction before it is scaled to a percentage.
     */
    private static final double DEFAULT_SCORE_BASE = 5.0;

    public DiscoveryRecommendAdapter(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void bindItem(BaseViewHolder holder, RecommendEntity entity, int viewType) {
        TravellerEntity traveller = entity.getTraveller();

        // Traveller fields are set only when a traveller is present; the trip count further down
        // is set for every row.
        if (traveller != null) {
            holder.setText(R.id.nameTv, traveller.getName())
                    .setText(R.id.summaryTv, traveller.getDescription());

            String postfix = "%";

            String score = formatScore(traveller.getCommentScore()) + postfix;

            // A score string of "90%" gives the label "90% 好评", with the "90%" part passed for
            // highlighting in colorAccent_ff8e51.
            String text = String.format("%s 好评", score);
            holder.setText(R.id.gradeTv, StringUtils.highlightText(context, R.color.colorAccent_ff8e51, text, score));

            loadHeader((ImageView) holder.getView(R.id.headerIv), traveller.getImage());
        }

        String postfix = "次";

        // A count of 12 gives "12次" inside "12次 旅行", highlighted in colorPrimary.
        String count = String.format("%s" + postfix, entity.getCount());
        String text = String.format("%s 旅行", count);

        holder.setText(R.id.travelNumTv, StringUtils.highlightText(context, R.color.colorPrimary, text, count));
    }

    @Override
    protected int getLayoutId(RecommendEntity entity) {
        return R.layout.recyclerview_item_discover_recommend_person;
    }

    /**
     * Divides the score by 5.0 through DecimalUtils, scales the result by 100 and truncates it
     * with the int cast, so a quotient of 0.895 gives "89". The result has no % sign; the caller
     * appends it.
     */
    private String formatScore(double score) {
        score = DecimalUtils.divide(score, DEFAULT_SCORE_BASE);

        return String.valueOf((int) (score * 100)); // * 100 : 放大率
    }

    protected void loadHeader(ImageView view, String url) {
        GlideUtils.getRequestManager(context)
                .load(url)
                .circleCrop()
                .placeholder(R.drawable.default_headshot)
                .into(view);
    }
}
