/*
 * Shows a fixed about page: initView sets the title bar text and fills the version label through
 * String.format, and a tap on the left bar icon finishes the hosting activity. initData and
 * loadData are empty, so the page makes no request.
 */
package xyz.norrenix.globalbuy.ui.fragment.personal;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.ui.base.BaseMvpFragment;

public class PersonalAboutAppFragment extends BaseMvpFragment {
    @BindView(R.id.leftItemIv)
    ImageView leftItemIv;
    @BindView(R.id.centerItemTv)
    TextView centerItemTv;
    @BindView(R.id.versionTv)
    TextView versionTv;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_personal_about_app;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(View view) {
        centerItemTv.setText("关于全球带");
        versionTv.setText(String.format("版本号  v%s", "0.4.1"));
    }

    @Override
    protected void loadData() {

    }

    @OnClick(R.id.leftItemIv)
    public void onViewClicked() {
        getActivity().finish();
    }
}
