/*
 * Lets the user edit a free-text description stored on the cached UserInfo and write it back
 * through AppCache. initView relies on initData having already read the cached user, because it
 * prefills the field from it. The save action trims the input and stores it when a cached user
 * exists. It then closes the host activity with RESULT_OK whether or not that user existed, while
 * the back icon closes it without setting a result.
 */
package xyz.norrenix.globalbuy.ui.fragment.personal;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.commom.user.AppCache;
import xyz.norrenix.globalbuy.data.UserInfo;
import xyz.norrenix.globalbuy.ui.base.BaseMvpFragment;

/**
 * 用户签名
 */
public class PersonalUpdateDescFragment extends BaseMvpFragment {
    @BindView(R.id.leftItemIv)
    ImageView leftItemIv;
    @BindView(R.id.centerItemTv)
    TextView centerItemTv;
    @BindView(R.id.rightItemTv)
    TextView rightItemTv;
    @BindView(R.id.descEt)
    EditText descEt;

    /**
     * Snapshot read from AppCache in initData; null when nothing is cached, and then saving skips
     * the cache write.
     */
    private UserInfo userInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_update_user_desc;
    }

    @Override
    protected void initData() {
        userInfo = AppCache.getInstance().getUserInfo();
    }

    /**
     * Fills the field only when initData found a cached user; otherwise it starts empty. The
     * cursor is placed after the existing text.
     */
    @Override
    protected void initView(View view) {
        if (userInfo != null) {
            descEt.setText(userInfo.getDescription());
            descEt.setSelection(descEt.getText().length());
        }

        centerItemTv.setText("修改签名");
        rightItemTv.setText("保存");
    }

    @Override
    protected void loadData() {

    }

    @OnClick({R.id.leftItemIv, R.id.rightItemTv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.leftItemIv:
                getActivity().finish();
                break;
            case R.id.rightItemTv:
                hideKeyboard();
                // The trimmed text is saved even when it is empty, because no length check is made
                // before saveDescription.
                String desc = descEt.getText().toString().trim();
                saveDescription(desc);
                break;
        }
    }

    /**
     * Changes the cached UserInfo object in place and saves it again; setResult and finish run
     * even when userInfo is null, so the caller gets RESULT_OK with nothing stored.
     */
    private void saveDescription(String desc) {
        if (userInfo != null) {
            userInfo.setDescription(desc);
            AppCache.getInstance().saveUserInfo(userInfo);
        }
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

}
