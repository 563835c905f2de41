/*
 * Shows the privacy screen with a back action and one link that opens WebViewActivity on a help
 * page. The page title and address travel in a Bundle under the TITLE and WEB_URL keys, which must
 * match the keys WebViewActivity reads.
 */
package xyz.norrenix.globalbuy.ui.fragment.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.ui.activity.WebViewActivity;
import xyz.norrenix.globalbuy.ui.base.BaseMvpFragment;

/**
 * @desc ：隐私说明
 */

public class PersonalPrivacyFragment extends BaseMvpFragment {


    @BindView(R.id.leftItemIv)
    ImageView leftItemIv;
    @BindView(R.id.centerItemTv)
    TextView centerItemTv;
    @BindView(R.id.privacyComplainTv)
    TextView privacyComplainTv;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_personal_privacy;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(View parentView) {
        centerItemTv.setText("隐私");
    }

    @Override
    protected void loadData() {

    }

    @OnClick({R.id.leftItemIv, R.id.privacyComplainTv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.leftItemIv:
                finishActivity();
                break;
            case R.id.privacyComplainTv:
                Bundle bundle = new Bundle();
                bundle.putString("TITLE", "侵权投诉指引");
                // The address is a fixed help base with a page slug appended.
                String helpUrl = "http://cms.example/help/";
                bundle.putString("WEB_URL", helpUrl + "user-privacy-agreement");
                startActivity(WebViewActivity.class, bundle);
                break;
        }
    }


}
