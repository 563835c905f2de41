/*
 * Shows another user's profile card from a UserHeaderBinder.UserProfile passed in the arguments
 * under USER_INFO_KEY. The card has an avatar, a name, an optional description and address, and an
 * image in a square card. initData reads the arguments and initView fills the views; without a
 * profile, only the title and help icon are set. Clicks open the help web page, open the user's
 * personal page by UUID, copy the shown address to the clipboard, or finish the activity. Nothing
 * is loaded from the network in loadData.
 */
package xyz.norrenix.globalbuy.ui.fragment.dogcoin;

import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import xyz.norrenix.globalbuy.GlideUtils;
import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.commom.UserHeaderBinder;
import xyz.norrenix.globalbuy.ui.activity.OtherPersonalActivity;
import xyz.norrenix.globalbuy.ui.activity.WebViewActivity;
import xyz.norrenix.globalbuy.ui.base.BaseMvpFragment;
import xyz.norrenix.globalbuy.util.ClipboardUtils;

@Deprecated
public class DogeCoinInfoFragment extends BaseMvpFragment {
    /**
     * Argument key. Callers must put a Serializable UserProfile under it, or userInfo stays null.
     */
    public static final String USER_INFO_KEY = "USER_INFO";
    @BindView(R.id.leftItemIv)
    ImageView leftItemIv;
    @BindView(R.id.centerItemTv)
    TextView centerItemTv;
    @BindView(R.id.rightItemTv)
    TextView rightItemTv;
    @BindView(R.id.userHeaderIv)
    ImageView userHeaderIv;
    @BindView(R.id.userNameTv)
    TextView userNameTv;
    @BindView(R.id.dogeCoinDescTv)
    TextView dogeCoinDescTv;
    @BindView(R.id.addressTv)
    TextView addressTv;
    @BindView(R.id.copyBtnTv)
    TextView copyBtnTv;
    @BindView(R.id.addressLL)
    LinearLayout addressLL;
    @BindView(R.id.dogeCoinImageIv)
    ImageView dogeCoinImageIv;
    @BindView(R.id.imageCv)
    CardView imageCv;
    private UserHeaderBinder.UserProfile userInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_doge_coin_info;
    }

    @Override
    protected void initData() {
        if (getArguments() != null) {
            // A missing key gives null. Another Serializable type stored under the key makes this
            // cast throw ClassCastException.
            userInfo = (UserHeaderBinder.UserProfile) getArguments()
                .getSerializable(USER_INFO_KEY);
        }
    }

    @Override
    protected void initView(View rootView) {
        centerItemTv.setText("狗币助游");
        // Puts the help icon at the end of the right title item; each 0 means no drawable on that
        // side.
        rightItemTv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.icon_help, 0);
        if (userInfo != null) {
            GlideUtils.getRequestManager(this)
                .load(userInfo.getHeaderUrl())
                .placeholder(R.drawable.default_headshot)
                .circleCrop()
                .into(userHeaderIv);
            userNameTv.setText(userInfo.getUserName());
            // The description and the address row are made visible only when their text is
            // non-empty; otherwise they keep the visibility set in the layout.
            if (!TextUtils.isEmpty(userInfo.getDogeCoinInfoDesc())) {
                dogeCoinDescTv.setVisibility(View.VISIBLE);
                dogeCoinDescTv.setText(userInfo.getDogeCoinInfoDesc());
            }
            if (!TextUtils.isEmpty(userInfo.getDogeCoinInfoAddress())) {
                addressLL.setVisibility(View.VISIBLE);
                addressTv.setText(userInfo.getDogeCoinInfoAddress());
            }

            // Make the image card square once its width is known
            imageCv.post(new Runnable() {
                @Override
                public void run() {
                    // Height is set to the width value from the layout params, and the cast
                    // requires the card's parent to be a LinearLayout. The image load runs in the
                    // same posted task, after the size change.
                    ViewGroup.LayoutParams params = imageCv.getLayoutParams();
                    ((LinearLayout.LayoutParams)params).height = params.width;
                    imageCv.setLayoutParams(params);

                    GlideUtils.getRequestManager(DogeCoinInfoFragment.this)
                            .load(userInfo.getDogeCoinInfoImage())
                            .into(dogeCoinImageIv);
                }
            });

        }
    }

    @Override
    protected void loadData() {

    }

    @OnClick({R.id.leftItemIv, R.id.rightItemTv, R.id.userHeaderIv, R.id.copyBtnTv})
    public void onViewClicked(View view) {
        Bundle bundle;
        switch (view.getId()) {
            case R.id.leftItemIv:
                finishActivity();
                break;
            case R.id.rightItemTv: // 帮助
                bundle = new Bundle();
                // Same help URL and title that DogeCoinCreateFragment passes under the keys
                // WEB_URL and TITLE.
                bundle.putString("WEB_URL", "https://www.tutorial.example/%E7%8B%97%E7%8B%97%E5%B8%81%E6%95%99%E7%A8%8B//");
                bundle.putString("TITLE", "帮助");

                startActivity(WebViewActivity.class, bundle);
                break;
            case R.id.userHeaderIv:
                // With no profile there is no UUID to pass, so a tap on the avatar does nothing.
                if (userInfo == null) {
                    break;
                }
                bundle = new Bundle();
                bundle.putString("UUID", userInfo.getUuid());
                startActivity(OtherPersonalActivity.class, bundle);
                break;
            case R.id.copyBtnTv:
                // getActivity() is null once the fragment is detached, so the copy is skipped
                // then. The text copied is whatever addressTv currently shows.
                if (getActivity() != null) {
                    ClipboardUtils.copyToClipboard(getActivity(), addressTv.getText().toString());
                }
                break;
            default:
                break;
        }
    }
}
