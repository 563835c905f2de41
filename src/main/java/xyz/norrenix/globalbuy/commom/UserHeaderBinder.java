package xyz.norrenix.globalbuy.commom;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import xyz.norrenix.globalbuy.GlideUtils;
import xyz.norrenix.globalbuy.R;

/**
 * Fills a user header (avatar headerIv, name nameTv with the real-name badge, trust score markTv)
 * from any user profile. A view the layout lacks is skipped.
 */
public class UserHeaderBinder {

    private TextView nameView;

    public void bind(Activity activity, UserProfile user) {
        bind(activity.getWindow().getDecorView(), user);
    }

    public void bind(View root, UserProfile user) {
        ImageView headerView = (ImageView) root.findViewById(R.id.headerIv);
        nameView = (TextView) root.findViewById(R.id.nameTv);
        TextView markView = (TextView) root.findViewById(R.id.markTv);
        if (headerView != null) {
            GlideUtils.getRequestManager(headerView).load(user.getHeaderUrl())
                    .placeholder(R.drawable.default_headshot).circleCrop().into(headerView);
        }
        if (nameView != null) {
            nameView.setText(user.getUserName());
        }
        if (markView != null) {
            markView.setText(user.getTrustScore());
        }
        updateCertificationIcon(user.getIsAuthIndividual());
    }

    /**
     * Empties the header a recycled row last filled: the default avatar, no name, badge or score.
     */
    public void clear(View root) {
        ImageView headerView = (ImageView) root.findViewById(R.id.headerIv);
        nameView = (TextView) root.findViewById(R.id.nameTv);
        TextView markView = (TextView) root.findViewById(R.id.markTv);
        if (headerView != null) {
            GlideUtils.getRequestManager(headerView).clear(headerView);
            headerView.setImageResource(R.drawable.default_headshot);
        }
        if (nameView != null) {
            nameView.setText(null);
        }
        if (markView != null) {
            markView.setText(null);
        }
        updateCertificationIcon(0);
    }

    /**
     * Only 1 (real-name certified) shows the badge after the name; any other value clears it.
     */
    public void updateCertificationIcon(int isAuthIndividual) {
        if (nameView != null) {
            nameView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0,
                    isAuthIndividual == 1 ? R.drawable.icon_personal_certification_small : 0, 0);
        }
    }

    /**
     * What a header shows of a user; consumers and travellers both provide it.
     */
    public interface UserProfile extends java.io.Serializable {

        String getHeaderUrl();

        String getUserName();

        String getTrustScore();

        String getUuid();

        String getDogeCoinInfoDesc();

        String getDogeCoinInfoImage();

        String getDogeCoinInfoAddress();

        int getDogeCoinInfoStatus();

        int getIsAuthIndividual();

        int getIsAuthTraveller();
    }
}
