/*
 * Changes the login password through UserHttpClient. initData creates the client, and initView
 * installs input filters and one shared watcher that keeps the confirm button disabled until every
 * field holds at least 6 trimmed characters. On confirm, the new and confirmation entries must
 * match. Both the old and new passwords then go through CryptoUtil.encrypt and are lower-cased
 * before the request is sent. A success shows a toast and finishes the activity, and an error is
 * passed to onRequestError with its code and message.
 */
package xyz.norrenix.globalbuy.ui.fragment.personal;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.util.CryptoUtil;
import xyz.norrenix.globalbuy.util.StringUtils;
import xyz.norrenix.globalbuy.data.Result;
import xyz.norrenix.globalbuy.data.request.UpdatePwdReq;
import xyz.norrenix.globalbuy.http.ApiCallback;
import xyz.norrenix.globalbuy.http.api.UserHttpClient;
import xyz.norrenix.globalbuy.http.exception.ApiException;
import xyz.norrenix.globalbuy.ui.base.BaseMvpFragment;
import xyz.norrenix.globalbuy.ui.widget.EditTextLayout;

/**
 * 修改登录密码
 */
public class PersonalUpdateLoginPwdFragment extends BaseMvpFragment {

    @BindView(R.id.leftItemIv)
    ImageView leftItemIv;
    @BindView(R.id.centerItemTv)
    TextView centerItemTv;
    @BindView(R.id.oldPwdEtl)
    EditTextLayout oldPwdEtl;
    @BindView(R.id.newPwdEtl)
    EditTextLayout newPwdEtl;
    @BindView(R.id.confirmPwdEtl)
    EditTextLayout confirmPwdEtl;
    @BindView(R.id.confirmBtnTv)
    TextView confirmBtnTv;


    /**
     * Created in initData; it must exist before the confirm button can reach updatePassword.
     */
    private UserHttpClient userApi;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_person_update_login_pwd;
    }

    @Override
    protected void initData() {
        userApi = new UserHttpClient();
    }

    @Override
    protected void initView(View view) {
        centerItemTv.setText("修改登录密码");

        initInputWatchers();
    }

    @Override
    protected void loadData() {

    }

    @OnClick({R.id.leftItemIv, R.id.confirmBtnTv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.leftItemIv:
                finishActivity();
                break;
            case R.id.confirmBtnTv:
                // Trimming drops leading or trailing spaces typed into a password before the
                // comparison and encryption.
                String oldPwd = oldPwdEtl.getText().toString().trim();
                String newPwd = newPwdEtl.getText().toString().trim();
                String confirmPwd = confirmPwdEtl.getText().toString().trim();
                // Only the new and confirmation entries are compared here: "abc123" against
                // "abc124" shows the toast and sends no request.
                if (!newPwd.equals(confirmPwd)) {
                    showToast("两次输入的密码不一致!");
                    return;
                }
                // The encrypted strings are lower-cased, so any letters in CryptoUtil's output
                // reach the request in lower case.
                updatePassword(
                        CryptoUtil.encrypt(oldPwd).toLowerCase(),
                        CryptoUtil.encrypt(newPwd).toLowerCase());
                break;
        }
    }

    private void initInputWatchers() {
        // Each field gets its own filter instance from the same factory call.
        oldPwdEtl.setFilters(new InputFilter[]{StringUtils.createAsciiOnlyFilter(20)});
        newPwdEtl.setFilters(new InputFilter[]{StringUtils.createAsciiOnlyFilter(20)});
        confirmPwdEtl.setFilters(new InputFilter[]{StringUtils.createAsciiOnlyFilter(20)});

        // One watcher serves all three fields, so editing any of them re-checks the whole form.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String oldPwd = oldPwdEtl.getText().toString().trim();
                String newPwd = newPwdEtl.getText().toString().trim();
                String confirmPwd = confirmPwdEtl.getText().toString().trim();
                // Lengths are counted after trim, so " abcde " counts as 5 characters and keeps
                // the button off. "abcdef" in all three fields enables it even if the new and
                // confirmation entries differ, and that mismatch is caught only on click.
                if (TextUtils.isEmpty(oldPwd) || oldPwd.length() < 6 ||
                        TextUtils.isEmpty(newPwd) || newPwd.length() < 6 ||
                        TextUtils.isEmpty(confirmPwd) || confirmPwd.length() < 6)
                    setConfirmEnabled(false);
                else
                    setConfirmEnabled(true);
            }
        };

        oldPwdEtl.addTextWatcher(textWatcher);
        newPwdEtl.addTextWatcher(textWatcher);
        confirmPwdEtl.addTextWatcher(textWatcher);

        // Starts disabled because the watcher has not fired yet for the initially empty fields.
        setConfirmEnabled(false);
    }

    private void updatePassword(String oldPwd, String newPwd) {
        // The loading indicator is shown before the asynchronous request, and the outcome arrives
        // later in the callback.
        showDefaultLoading();
        UpdatePwdReq req = new UpdatePwdReq();
        req.setOldPassword(oldPwd);
        req.setNewPassword(newPwd);
        // onSuccess does not read the Result body, so any success callback is treated as a
        // completed change.
        userApi.updatePassword(req, new ApiCallback<Result<Object>>() {
            @Override
            public void onSuccess(Result<Object> res) {
                showToast("修改成功!");
                finishActivity();
            }

            @Override
            public void onError(ApiException e) {
                onRequestError(e.getCode(), e.getMessage());
            }
        });
    }

    /**
     * The background drawable, enabled state and clickable state all switch together, so the
     * button's look matches whether it accepts clicks.
     */
    private void setConfirmEnabled(boolean hasContent) {
        if (hasContent) {
            confirmBtnTv.setBackgroundResource(R.drawable.btn_00c5cd_bg);
            confirmBtnTv.setEnabled(true);
            confirmBtnTv.setClickable(true);
        } else {
            confirmBtnTv.setBackgroundResource(R.drawable.btn_dadada_bg);
            confirmBtnTv.setEnabled(false);
            confirmBtnTv.setClickable(false);
        }
    }
}
