/*
 * Real-name verification form: the user enters a name, an id card number and a bank card number,
 * and the submit button stays disabled until all three pass simple length checks. Submitting sends
 * the trimmed values through RealNameAuthApi. On success it opens RealNameAuthSuccessFragment with
 * the name and id number, marks the cached user status as verified, posts an Empty event and
 * finishes the host activity. Errors go to the base class's onRequestError.
 */
package xyz.norrenix.globalbuy.ui.fragment.personal.auth;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.barlibrary.ImmersionBar;

import xyz.norrenix.globalbuy.AppApplication;
import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.commom.user.AppCache;
import xyz.norrenix.globalbuy.data.Result;
import xyz.norrenix.globalbuy.data.request.RealNameAuthReq;
import xyz.norrenix.globalbuy.data.response.PersonalUserStatusResp;
import xyz.norrenix.globalbuy.http.ApiCallback;
import xyz.norrenix.globalbuy.http.api.RealNameAuthApi;
import xyz.norrenix.globalbuy.http.exception.ApiException;
import xyz.norrenix.globalbuy.model.Empty;
import xyz.norrenix.globalbuy.ui.base.BaseMvpFragment;
import xyz.norrenix.globalbuy.util.StringUtils;

public class RealNameAuthFragment extends BaseMvpFragment {

    @BindView(R.id.leftItemIv)
    ImageView leftItemIv;
    @BindView(R.id.centerItemTv)
    TextView centerItemTv;
    @BindView(R.id.realNameEt)
    EditText realNameEt;
    @BindView(R.id.idCardEt)
    EditText idCardEt;
    @BindView(R.id.bankNoEt)
    EditText bankNoEt;
    @BindView(R.id.submitBtnTv)
    TextView submitBtnTv;

    /**
     * Created in initData and used only by submit to send the verification request.
     */
    private RealNameAuthApi authRepository;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_real_name_auth;
    }

    @Override
    protected void initData() {
        authRepository = new RealNameAuthApi();
    }

    @Override
    protected void initView(View view) {
        // Only the centre title of the shared toolbar is set here; the left icon is wired up
        // through the click handler below.
        centerItemTv.setText("实名认证");

        // Submit is enabled only when all fields are filled and the id card / bank numbers are long enough
        TextWatcher checkTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // All three fields are read on every change, not just the one being edited, so the
                // same watcher instance can be attached to all three inputs.
                String realName = realNameEt.getText().toString().trim();
                String idCard = idCardEt.getText().toString().trim();
                String bankNo = bankNoEt.getText().toString().trim();
                // For example, a 14-character id number keeps the button disabled however long the
                // bank number is; 15 to 18 characters (the filter below caps it at 18) together
                // with a bank number of 12 or more enables it.
                if (!TextUtils.isEmpty(realName) && !TextUtils.isEmpty(idCard) && idCard.length() >= 15
                        && !TextUtils.isEmpty(bankNo) && bankNo.length() >= 12) {
                    updateSubmitState(true);
                }else {
                    updateSubmitState(false);
                }
            }
        };
        realNameEt.addTextChangedListener(checkTextWatcher);
        idCardEt.addTextChangedListener(checkTextWatcher);
        // Caps the id field at 18 characters, so together with the watcher an accepted id number
        // has 15 to 18 characters.
        idCardEt.setFilters(new InputFilter[]{StringUtils.lengthFilter(18)});
        bankNoEt.addTextChangedListener(checkTextWatcher);

        // Watchers fire only on edits, so the button's starting state has to be set explicitly.
        updateSubmitState(false);
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected boolean isImmersionEnabled(ImmersionBar immersionBar) {
        // Gives the status bar a white background with dark icons and makes the layout respect
        // system window insets; returning true tells the base class immersion is on.
        immersionBar.fitsSystemWindows(true).statusBarColor(R.color.white).statusBarDarkFont(true);
        return true;
    }

    @OnClick({R.id.leftItemIv, R.id.submitBtnTv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.leftItemIv:
                // The back icon closes the whole host activity rather than popping a fragment.
                getActivity().finish();
                break;
            case R.id.submitBtnTv:
                submit();
                break;
            default:
                break;
        }
    }

    /**
     * Keeps the background, enabled and clickable flags in step; the grey background marks the
     * disabled state.
     */
    private void updateSubmitState(boolean enabled) {
        if (enabled) {
            submitBtnTv.setBackgroundResource(R.drawable.btn_00c5cd_bg);
            submitBtnTv.setEnabled(true);
            submitBtnTv.setClickable(true);
        }else {
            submitBtnTv.setBackgroundResource(R.drawable.btn_dadada_bg);
            submitBtnTv.setEnabled(false);
            submitBtnTv.setClickable(false);
        }
    }

    private void submit() {
        // Values are read and trimmed again here rather than reused from the watcher, and made
        // final because the callback uses the name and id number later.
        final String realName = realNameEt.getText().toString().trim();
        final String idCard = idCardEt.getText().toString().trim();
        final String bankNo = bankNoEt.getText().toString().trim();

        RealNameAuthReq req = new RealNameAuthReq();
        req.setIdName(realName);
        req.setIdNumber(idCard);
        req.setCardNumber(bankNo);

        // Loading is shown before the request; the success path dismisses it first.
        showDefaultLoading();
        authRepository.realNameAuth(req, new ApiCallback<Result<Object>>() {
            @Override
            public void onSuccess(Result<Object> objectResult) {
                dismissLoading();
                Bundle bundle = new Bundle();
                // These keys are the ones RealNameAuthSuccessFragment.initData reads, so the two
                // fragments must keep using the same constants.
                bundle.putString(RealNameAuthSuccessFragment.nameExtraKey, realName);
                bundle.putString(RealNameAuthSuccessFragment.idCardExtraKey, idCard);
                startFragment(RealNameAuthSuccessFragment.class, bundle);
                // Updates the cached status only if one is already stored, marking the user as
                // individually verified without another request.
                PersonalUserStatusResp resp = AppCache.getInstance().getPersonalUserStatus();
                if (resp != null) {
                    resp.setIsAuthIndividual(1);
                    AppCache.getInstance().savePersonalUserStatus(resp);
                }
                // Posts an empty event so event-bus subscribers can react to the verification
                // change.
                AppApplication.getInstance().getEventBus().post(new Empty());
                // The success screen is started before this host activity is finished.
                getActivity().finish();
            }

            @Override
            public void onError(ApiException e) {
                // Passes the API error's code and message to the base class's shared error
                // handling.
                onRequestError(e.getCode(), e.getMessage());
            }
        });
    }
}
