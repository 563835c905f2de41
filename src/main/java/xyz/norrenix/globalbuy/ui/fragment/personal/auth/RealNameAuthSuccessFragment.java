/*
 * Confirmation screen shown after real-name verification succeeds. initData reads the name and id
 * number from the fragment arguments under the two public keys that RealNameAuthFragment fills,
 * and initView shows the name as is and the id number masked. The back icon finishes the host
 * activity.
 */
package xyz.norrenix.globalbuy.ui.fragment.personal.auth;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.ui.base.BaseMvpFragment;

public class RealNameAuthSuccessFragment extends BaseMvpFragment {

    @BindView(R.id.leftItemIv)
    ImageView leftItemIv;
    @BindView(R.id.centerItemTv)
    TextView centerItemTv;
    @BindView(R.id.nameTv)
    TextView nameTv;
    @BindView(R.id.idCardTv)
    TextView idCardTv;

    public static final String nameExtraKey = "EXTRA_NAME";
    public static final String idCardExtraKey = "EXTRA_ID_CARD";

    private String name;
    private String idCard;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_real_name_auth_success;
    }

    @Override
    protected void initData() {
        // Needs arguments containing both keys; the submitting fragment always supplies them
        // together.
        name = getArguments().getString(nameExtraKey);
        idCard = getArguments().getString(idCardExtraKey);
    }

    @Override
    protected void initView(View view) {
        centerItemTv.setText("实名认证");

        nameTv.setText(name);

        idCardTv.setText(maskIdCard(idCard));
    }

    @Override
    protected void loadData() {

    }

    @OnClick(R.id.leftItemIv)
    public void onViewClicked() {
        getActivity().finish();
    }

    // Keeps the first 6 and last 4 characters, masking the middle
    private String maskIdCard(String src) {
        if (TextUtils.isEmpty(src)) return "";
        int length = src.length();
        // For example, the 18-character "ABCDEF12345678WXYZ" becomes "ABCDEF******WXYZ": six
        // asterisks replace the middle whatever its length.
        return src.substring(0, 6) + "******" + src.substring(length - 4);
    }
}
