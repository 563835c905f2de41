/*
 * Income overview screen. On load it fetches the balance and up to five recent income entries.
 * Submit first checks real-name status from AppCache and then requires a balance of at least 10
 * before opening CashFragment for a result with the balance attached. When that result arrives,
 * the returned balance replaces the field, is passed on as this activity's result under
 * EXTRA_BALANCE, and the list is refetched. The balance field is written by loadBalance and
 * onActivityResult and read by the submit branch.
 */
package xyz.norrenix.globalbuy.ui.fragment.personal.income;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.List;

import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.commom.DialogUtils;
import xyz.norrenix.globalbuy.commom.AnalyticsEvents;
import xyz.norrenix.globalbuy.commom.user.AppCache;
import xyz.norrenix.globalbuy.data.Result;
import xyz.norrenix.globalbuy.data.entity.IncomeEntity;
import xyz.norrenix.globalbuy.data.options.Option;
import xyz.norrenix.globalbuy.data.response.PersonalBalanceResp;
import xyz.norrenix.globalbuy.data.response.PersonalUserStatusResp;
import xyz.norrenix.globalbuy.http.ApiCallback;
import xyz.norrenix.globalbuy.http.api.UserHttpClient;
import xyz.norrenix.globalbuy.http.exception.ApiException;
import xyz.norrenix.globalbuy.ui.base.BaseMvpFragment;
import xyz.norrenix.globalbuy.ui.fragment.personal.auth.RealNameAuthFragment;

/**
 * 收入
 */

public class IncomeFragment extends BaseMvpFragment {
    @BindView(R.id.leftItemIv)
    ImageView leftItemIv;
    @BindView(R.id.centerItemTv)
    TextView centerItemTv;
    @BindView(R.id.rightItemTv)
    TextView rightItemTv;
    @BindView(R.id.incomeTotalTv)
    TextView incomeTotalTv;
    @BindView(R.id.incomeDataLl)
    LinearLayout incomeDataLl;
    @BindView(R.id.allTv)
    TextView allTv;
    @BindView(R.id.submitBtnTv)
    TextView submitBtnTv;
    /**
     * Request code used to start CashFragment and matched in onActivityResult.
     */
    private static final int REQUEST_CASH = 1001;
    /**
     * Result extra key under which the updated balance is passed to whoever opened this screen.
     */
    public static final String EXTRA_BALANCE = "EXTRA_BALANCE";

    /**
     * Same minimum as CashFragment's MIN_CASH_MONEY, checked here before the withdrawal screen
     * opens.
     */
    private static final double MIN_INCOME_CASH = 10;

    private UserHttpClient walletApi;

    private IncomeItemViewHolder incomeItemAdapter;

    /**
     * Stays 0 until loadBalance succeeds, so an authed user tapping submit before that gets the
     * below-minimum toast.
     */
    private double balance;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_income;
    }

    @Override
    protected void initData() {
        walletApi = new UserHttpClient();
    }

    @Override
    protected void initView(View view) {
        centerItemTv.setText("我的收入");
        rightItemTv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.icon_help, 0);
    }

    @Override
    protected void loadData() {
        // A single loading indicator; only loadBalance's success dismisses it, and the list
        // request does not touch it.
        showDefaultLoading();
        loadBalance();
        loadIncomeList();
    }


    @OnClick({R.id.leftItemIv, R.id.rightItemTv, R.id.submitBtnTv, R.id.allTv})
    public void onViewClicked(View view) {
        Bundle bundle = null;
        switch (view.getId()) {
            case R.id.leftItemIv:
                finishActivity();
                break;
            case R.id.rightItemTv:
                startFragment(IncomeProblemFragment.class);
                break;
            case R.id.submitBtnTv:
                // The auth check comes before the balance check. For an authed user, a balance of
                // 8 gives the toast and 25 opens CashFragment.
                if (!isIndividualAuthed()) {
                    showAuthDialog();
                } else {
                    if (balance < MIN_INCOME_CASH) {
                        // Formatting a double with %s prints "10.0".
                        showToast(String.format("收入少于%s元", MIN_INCOME_CASH));
                    } else {
                        AnalyticsEvents.recordEvent("incomeCash", "收入“提现”按钮点击量");
                        bundle = new Bundle();
                        bundle.putDouble(CashFragment.EXTRA_MONEY, balance);
                        startFragmentForResult(CashFragment.class, REQUEST_CASH, bundle);
                    }
                }
                break;
            case R.id.allTv:
                startFragment(IncomeListFragment.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CASH:
                    if (data != null) {
                        // If the extra is absent, the current balance is kept.
                        double money = data.getDoubleExtra(CashFragment.EXTRA_RESULT_CASH_MONEY, balance);
                        Intent intent = new Intent();
                        intent.putExtra(EXTRA_BALANCE, money);
                        // Propagates the new balance to this activity's own caller, and refreshes
                        // the screen's own display.
                        getActivity().setResult(Activity.RESULT_OK, intent);
                        balance = money;
                        showBalance(balance);
                        loadIncomeList();// 重新加载列表
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The POSITIVE action records an event and opens RealNameAuthFragment; any other action only
     * dismisses.
     */
    private void showAuthDialog() {
        MaterialDialog dialog = DialogUtils.createTwoButtonDialog(getActivity(), null, "您还没进行实名认证，请先认证!", "去认证", "知道了", new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                switch (which) {
                    case POSITIVE:
                        dialog.dismiss();
                        AnalyticsEvents.recordEvent("cashAuth", "提现“去认证”点击量");
                        startFragment(RealNameAuthFragment.class);
                        break;
                    default:
                        dialog.dismiss();
                        break;
                }
            }
        });
        dialog.show();
    }

    private void loadBalance() {
        walletApi.getPersonalBalance(new ApiCallback<Result<PersonalBalanceResp>>() {
            @Override
            public void onSuccess(Result<PersonalBalanceResp> result) {
                dismissLoading();
                // Assumes result.getData() is non-null on success.
                balance = result.getData().getBalance();
                showBalance(balance);
            }

            @Override
            public void onError(ApiException e) {
                onRequestError(e.getCode(), e.getMessage());
            }
        });
    }

    /**
     * Double concatenation, so a balance of 80 shows as "¥ 80.0".
     */
    private void showBalance(double balance) {
        incomeTotalTv.setText("¥ " + balance);
    }

    /**
     * Requests with offset time 0 and limit 5. Failure only shows a toast and does not go through
     * onRequestError.
     */
    private void loadIncomeList() {
        Option option = new Option();
        option.setOffsetTime(0L);
        option.setLimit(5);
        walletApi.getIncome(option, new ApiCallback<Result<List<IncomeEntity>>>() {
            @Override
            public void onSuccess(Result<List<IncomeEntity>> result) {
                showIncomeList(result.getData());
            }

            @Override
            public void onError(ApiException e) {
                showToast("获取收入明细失败!");
            }
        });
    }

    /**
     * Clears old rows first so a reload does not append duplicates; a null or empty list leaves
     * the container empty. One holder is created lazily and reused, while each entry gets a
     * freshly inflated row.
     */
    private void showIncomeList(List<IncomeEntity> list) {
        incomeDataLl.removeAllViews();
        if (list == null || list.isEmpty()) {
            return;
        }
        if (incomeItemAdapter == null) {
            incomeItemAdapter = new IncomeItemViewHolder();
        }
        for (IncomeEntity entity : list) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.recyclerview_item_income, null);
            incomeItemAdapter.bind(view, entity);
            incomeDataLl.addView(view);
        }
    }

    /**
     * True only when cached status exists and its flag equals 1; no cached status counts as not
     * authenticated.
     */
    private boolean isIndividualAuthed() {
        PersonalUserStatusResp resp = AppCache.getInstance().getPersonalUserStatus();
        if (resp != null && resp.getIsAuthIndividual() == 1) {
            return true;// 已认证
        }
        return false;
    }
}
