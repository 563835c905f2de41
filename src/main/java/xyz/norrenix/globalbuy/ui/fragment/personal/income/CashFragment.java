/*
 * Withdrawal screen for the user's income. The caller passes the available balance as an argument,
 * and the most that can be withdrawn is the lower of that balance and 50000. A text watcher
 * enables the submit button only while the typed amount lies between 10 and that cap. On load it
 * fetches real-name auth info to show the account name and card number. Submit opens a
 * confirmation dialog; confirming posts the amount, and on success the remaining balance goes back
 * to the caller as the activity result before the screen closes. initView reads maxMoney, so it
 * depends on initData having set it first.
 */
package xyz.norrenix.globalbuy.ui.fragment.personal.income;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.commom.DialogUtils;
import xyz.norrenix.globalbuy.util.DecimalUtils;
import xyz.norrenix.globalbuy.util.StringUtils;
import xyz.norrenix.globalbuy.data.Result;
import xyz.norrenix.globalbuy.data.request.CashReq;
import xyz.norrenix.globalbuy.data.response.AuthInfoResp;
import xyz.norrenix.globalbuy.http.ApiCallback;
import xyz.norrenix.globalbuy.http.api.RealNameAuthApi;
import xyz.norrenix.globalbuy.http.api.UserHttpClient;
import xyz.norrenix.globalbuy.http.exception.ApiException;
import xyz.norrenix.globalbuy.ui.base.BaseMvpFragment;
import xyz.norrenix.globalbuy.ui.widget.EditTextLayout;

/**
 * 收入提现
 */

public class CashFragment extends BaseMvpFragment {

    @BindView(R.id.leftItemIv)
    ImageView leftItemIv;
    @BindView(R.id.centerItemTv)
    TextView centerItemTv;
    @BindView(R.id.moneyEtL)
    EditTextLayout moneyEtL;
    @BindView(R.id.maxMoneyTv)
    TextView maxMoneyTv;
    @BindView(R.id.feeTv)
    TextView feeTv;
    @BindView(R.id.submitTv)
    TextView submitTv;
    @BindView(R.id.feeRuleTv)
    TextView feeRuleTv;
    @BindView(R.id.cardIdTv)
    TextView cardIdTv;
    @BindView(R.id.realNameTv)
    TextView realNameTv;

    /**
     * Argument key for the balance as a double; IncomeFragment fills it before opening this
     * screen.
     */
    public static final String EXTRA_MONEY = "EXTRA_MONEY";
    /**
     * Result extra key for the balance left after a successful withdrawal; IncomeFragment reads it
     * in onActivityResult.
     */
    public static final String EXTRA_RESULT_CASH_MONEY = "EXTRA_RESULT_CASH_MONEY";
    /**
     * Lower bound for one withdrawal, checked by the text watcher in setupMoneyInput.
     */
    private static final double MIN_CASH_MONEY = 10;
    /**
     * Upper bound for one withdrawal; it caps maxMoney rather than being checked on its own.
     */
    private static final double MAX_CASH_MONEY = 50000;

    private UserHttpClient walletApi;
    private RealNameAuthApi authApi;
    /**
     * Balance received from the caller, used for the display cap and to compute the remaining
     * balance after a withdrawal.
     */
    private double balance;
    /**
     * Lower of balance and MAX_CASH_MONEY: a balance of 80000 gives 50000, and a balance of 35.5
     * gives 35.5.
     */
    private double maxMoney;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cash;
    }

    @Override
    protected void initData() {
        walletApi = new UserHttpClient();
        authApi = new RealNameAuthApi();
        // getArguments() must not be null here. If the key is missing, Bundle.getDouble returns
        // 0.0, so maxMoney becomes 0 and the watcher never enables submit.
        balance = getArguments().getDouble(EXTRA_MONEY);
        maxMoney = Math.min(balance, MAX_CASH_MONEY);
    }

    @Override
    protected void initView(View view) {
        centerItemTv.setText("提现");
        maxMoneyTv.setText("¥" + StringUtils.formatDecimal(maxMoney));
        setupMoneyInput();
    }

    @Override
    protected void loadData() {
        // The loading indicator is dismissed by loadAuthInfo's success callback; errors are passed
        // to onRequestError instead.
        showDefaultLoading();
        loadAuthInfo();
    }


    /**
     * Clicks on feeRuleTv reach the default branch and do nothing here.
     */
    @OnClick({R.id.leftItemIv, R.id.submitTv, R.id.feeRuleTv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.leftItemIv:
                getActivity().finish();
                break;
            case R.id.submitTv:
                // The amount is read again from the text at click time; range checking relies on
                // the watcher having disabled the button for out-of-range values.
                final double money = getInputMoney();
                showWithdrawConfirm(money);
                break;
            default:
                break;
        }
    }

    /**
     * Restricts the field to numeric decimal input through the input type and a decimal filter,
     * then re-checks the amount after every edit.
     */
    private void setupMoneyInput() {
        final EditText editText = moneyEtL.getEditText();
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        editText.setFilters(new InputFilter[]{StringUtils.createDecimalInputFilter()});
        moneyEtL.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                double money = getInputMoney();
                // Zero is already below MIN_CASH_MONEY. With maxMoney 35.5, typing 20 enables
                // submit, while 5 or 40 disables it.
                if (money == 0 || money < MIN_CASH_MONEY || money > maxMoney) {
                    setSubmitEnabled(false);
                } else {
                    setSubmitEnabled(true);
                }
            }
        });
    }

    private void showWithdrawConfirm(final double money) {
        // Concatenating a double uses Double.toString, so 20 is shown as "¥20.0". maxMoneyTv
        // instead goes through StringUtils.formatDecimal.
        String moneyStr = "¥" + money;
        String text = String.format("你确定要提现 %s ?", moneyStr);
        // A single-button dialog whose message highlights moneyStr in the accent colour; only the
        // POSITIVE action goes on to submitCash, and every action dismisses the dialog.
        DialogUtils
                .createSingleButtonDialogWithCallback(getActivity(),
                        "",
                        StringUtils.highlightText(getActivity(),
                                R.color.colorAccent_ff8e51,
                                text,
                                moneyStr),
                        new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                                switch (dialogAction) {
                                    case POSITIVE:
                                        materialDialog.dismiss();
                                        submitCash(money);
                                        break;
                                    default:
                                        materialDialog.dismiss();
                                        break;
                                }
                            }
                        })
                .show();
    }

    /**
     * Sends the amount as String.valueOf(money). On success it returns balance minus money,
     * computed with DecimalUtils.subtract; for example, 100 and 20 give 80. On error it passes the
     * code and message to onRequestError.
     */
    private void submitCash(final double money) {
        showDefaultLoading();
        CashReq req = new CashReq();
        req.setMoney(String.valueOf(money));
        walletApi.withdrawCash(req, new ApiCallback<Result<Object>>() {
            @Override
            public void onSuccess(Result<Object> result) {
                dismissLoading();
                showToast("提现成功！");
                Intent intent = new Intent();
                intent.putExtra(EXTRA_RESULT_CASH_MONEY, DecimalUtils.subtract(balance, money));
                // The result must be set before the activity finishes so the caller receives
                // RESULT_OK together with the remaining balance.
                getActivity().setResult(Activity.RESULT_OK, intent);
                finishActivity();
            }

            @Override
            public void onError(ApiException e) {
                onRequestError(e.getCode(), e.getMessage());
            }
        });
    }

    /**
     * Background, enabled and clickable are always switched together, so the button's look matches
     * whether it reacts.
     */
    private void setSubmitEnabled(boolean canSubmit) {
        if (canSubmit) {
            submitTv.setBackgroundResource(R.drawable.btn_00c5cd_bg);
            submitTv.setEnabled(true);
            submitTv.setClickable(true);
        } else {
            submitTv.setBackgroundResource(R.drawable.btn_dadada_bg);
            submitTv.setEnabled(false);
            submitTv.setClickable(false);
        }
    }

    /**
     * Empty or blank text maps to 0, which the range check in the watcher rejects.
     */
    private double getInputMoney() {
        String moneyStr = moneyEtL.getText().toString().trim();
        return TextUtils.isEmpty(moneyStr) ? 0 : Double.parseDouble(moneyStr);
    }

    /**
     * Assumes result.getData() is non-null on success; it fills both the name and card rows from
     * it.
     */
    private void loadAuthInfo() {
        authApi.getAuthInfo(new ApiCallback<Result<AuthInfoResp>>() {
            @Override
            public void onSuccess(Result<AuthInfoResp> result) {
                dismissLoading();
                showRealName(result.getData().getIdName());
                showCardId(result.getData().getEllipsisCardNumber());
            }

            @Override
            public void onError(ApiException e) {
                onRequestError(e.getCode(), e.getMessage());
            }
        });
    }

    /**
     * Appends the suffix to the name and colours that whole part grey within the label text.
     */
    private void showRealName(String name) {
        String highlighted = name + "(实名认证)";
        String text = String.format("提现账号   %s", highlighted);
        realNameTv.setText(StringUtils.highlightText(getActivity(),
                R.color.text_999999,
                text,
                highlighted));
    }

    /**
     * Shows the card number as received and colours it grey within the label.
     */
    private void showCardId(String cardId) {
        String text = String.format("银行卡号   %s", cardId);
        cardIdTv.setText(StringUtils.highlightText(getActivity(),
                R.color.text_999999,
                text,
                cardId));
    }
}
