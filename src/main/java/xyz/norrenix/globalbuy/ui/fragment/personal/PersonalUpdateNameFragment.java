/*
 * Lets the user change the nickname stored on the cached UserInfo. initData reads the cache so
 * that initView can prefill the field. Saving trims the text and rejects a name shorter than 2
 * characters with a toast, leaving the screen open. An accepted name is written into the cached
 * user and stored through AppCache, and the activity finishes with RESULT_OK. The back icon
 * finishes it without a result.
 */
package xyz.norrenix.globalbuy.ui.fragment.personal;

import android.app.Activity;
import android.text.TextUtils;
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
 * 修改昵称
 */
public class PersonalUpdateNameFragment extends BaseMvpFragment {
    @BindView(R.id.leftItemIv)
    ImageView leftItemIv;
    @BindView(R.id.centerItemTv)
    TextView centerItemTv;
    @BindView(R.id.rightItemTv)
    TextView rightItemTv;
    @BindView(R.id.nameEt)
    EditText nameEt;

    /**
     * Snapshot read from AppCache in initData; null when no user is cached.
     */
    private UserInfo userInfo;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_personal_update_user_name;
    }

    @Override
    protected void initData() {
        userInfo = AppCache.getInstance().getUserInfo();
    }

    @Override
    protected void initView(View view) {
        // Prefilled only when initData found a cached user. The cursor goes to the end of the
        // current name.
        if (userInfo != null) {
            nameEt.setText(userInfo.getName());
            nameEt.setSelection(nameEt.getText().length());
        }

        centerItemTv.setText("修改昵称");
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
                String name = nameEt.getText().toString().trim();
                saveName(name);
                break;
        }
    }

    private void saveName(String name) {
        // Example: " a " trims to "a", which is 1 character, so the toast shows and nothing is
        // saved, while "ab" passes. Length counts Java chars, so two common Chinese characters
        // also pass.
        if (TextUtils.isEmpty(name) || name.length() < 2) {
            showToast("昵称不能少于2个字");
            return;
        }
        // With no cached user the name is not stored, yet the lines below still return RESULT_OK.
        if (userInfo != null) {
            userInfo.setName(name);
            AppCache.getInstance().saveUserInfo(userInfo);
        }
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }
}
