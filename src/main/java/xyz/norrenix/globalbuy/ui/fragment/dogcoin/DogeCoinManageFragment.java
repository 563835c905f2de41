/*
 * Shows a user's dogecoin-management screen: a description from the fragment arguments, the coin
 * balance and a reward count, plus links to income, ranking, description-setting and help screens.
 * loadData starts two independent requests, balance and reward count, under one loading indicator.
 * Each callback clears its own in-flight flag and then calls finishLoadingIfIdle, so the indicator
 * is dismissed only after both have answered, in either order. The description-setting screen is
 * opened for a result, and onActivityResult writes the returned text back into the shared info
 * object and the label. initView reads the info that initData takes from the arguments.
 */
package xyz.norrenix.globalbuy.ui.fragment.dogcoin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.barlibrary.ImmersionBar;

import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.data.Result;
import xyz.norrenix.globalbuy.data.response.DogeCoinBalanceResp;
import xyz.norrenix.globalbuy.data.response.DogeCoinInfoResp;
import xyz.norrenix.globalbuy.data.response.DogeCoinRewardCountResp;
import xyz.norrenix.globalbuy.http.ApiCallback;
import xyz.norrenix.globalbuy.http.api.DogeCoinApi;
import xyz.norrenix.globalbuy.http.exception.ApiException;
import xyz.norrenix.globalbuy.ui.activity.WebViewActivity;
import xyz.norrenix.globalbuy.ui.base.BaseMvpFragment;

public class DogeCoinManageFragment extends BaseMvpFragment {

    /**
     * Request code that ties the startFragmentForResult call for the description screen to its
     * branch in onActivityResult.
     */
    private static final int REQUEST_CODE_DEPICT = 1001;
    /**
     * Argument key under which the caller passes a serialized DogeCoinInfoResp; the same key is
     * reused when passing info on to the setting screen.
     */
    public final static String EXTRA_DOGE_COIN_INFO = "DOGE_COIN_INFO";

    @BindView(R.id.depictTv)
    TextView depictTv;
    @BindView(R.id.coinCountTv)
    TextView coinCountTv;
    @BindView(R.id.rewardCountTv)
    TextView rewardCountTv;
    @BindView(R.id.rankTv)
    TextView rankTv;

    private DogeCoinApi api;
    private DogeCoinInfoResp info;

    /**
     * In-flight flags. Each one stops its own loader from sending a second request while one is
     * pending, and together they tell finishLoadingIfIdle when both requests have finished.
     */
    private boolean loadingBalance;
    private boolean loadingRewardCount;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_doge_coin_manage;
    }

    @Override
    protected void initData() {
        api = new DogeCoinApi();
        // getArguments is null when the fragment was created without a bundle; info then stays
        // null.
        if (getArguments() != null) {
            info = (DogeCoinInfoResp) getArguments().getSerializable(EXTRA_DOGE_COIN_INFO);
        }
    }

    @Override
    protected void initView(View view) {
        // Uses the info set by initData.
        depictTv.setText(info.getDesc());
    }

    @Override
    protected void loadData() {
        // One indicator covers both requests and is dismissed by whichever callback finishes last.
        showDefaultLoading();
        loadBalance();
        loadRewardCount();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled, so a cancelled setting screen leaves the description
        // unchanged.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQUEST_CODE_DEPICT:
                    if (data != null) {
                        String newDepict = data.getStringExtra("RESULT_NEW_DESC");
                        // Updating the shared info object as well as the label means the next open
                        // of the setting screen receives the new description.
                        info.setDesc(newDepict);
                        depictTv.setText(info.getDesc());
                    }
                    break;
            }
        }
    }

    @Override
    protected boolean isImmersionEnabled(ImmersionBar bar) {
        bar.fitsSystemWindows(true).statusBarColor(R.color.colorPrimary);
        return true;
    }

    /**
     * One handler serves all five clickable views; the binding routes each click here and the view
     * id picks the action.
     */
    @OnClick({R.id.leftItemIv, R.id.rightItemTv, R.id.rankTv, R.id.depictSettingTv, R.id.helpTv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.leftItemIv:
                finishActivity();
                break;
            case R.id.rightItemTv:
                startFragment(DogeCoinIncomeListFragment.class);
                break;
            case R.id.rankTv:
                startFragment(DogeCoinRankingListFragment.class);
                break;
            case R.id.depictSettingTv:
                Bundle bundle = new Bundle();
                // Passes the current info, including any description changed earlier, so the
                // setting screen starts from it.
                bundle.putSerializable(EXTRA_DOGE_COIN_INFO, info);
                startFragmentForResult(DogeCoinSettingFragment.class, REQUEST_CODE_DEPICT, bundle);
                break;
            case R.id.helpTv:
                Bundle helpArgs = new Bundle();
                helpArgs.putString("WEB_URL", "https://www.help-center.example/%E7%8B%97%E7%8B%97%E5%B8%81%E6%95%99%E7%A8%8B//");
                helpArgs.putString("TITLE", "帮助");
                startActivity(WebViewActivity.class, helpArgs);
                break;
        }
    }

    private void loadBalance() {
        // A second call while a balance request is pending does nothing, so repeated loadData
        // calls cannot stack requests.
        if (!loadingBalance) {
            loadingBalance = true;
            api.getBalance(new ApiCallback<Result<DogeCoinBalanceResp>>() {
                @Override
                public void onSuccess(Result<DogeCoinBalanceResp> result) {
                    showBalance(result.getData().getBalance());
                    // The flag is cleared before finishLoadingIfIdle so that check sees this
                    // request as done.
                    loadingBalance = false;
                    finishLoadingIfIdle();
                }

                @Override
                public void onError(ApiException exception) {
                    // Cleared first so that, on both error paths, the indicator can still be
                    // dismissed once the other request ends.
                    loadingBalance = false;
                    // 2005: the balance is locked by a pending transaction
                    if (exception.getCode() == 2005) {
                        // For this code the label shows a status text in place of a number, and no
                        // error is reported.
                        coinCountTv.setText("交易中");
                        finishLoadingIfIdle();
                    } else {
                        onRequestError(exception.getCode(), exception.getMessage());
                        finishLoadingIfIdle();
                    }
                }
            });
        }
    }

    private void loadRewardCount() {
        if (!loadingRewardCount) {
            loadingRewardCount = true;
            api.getRewardCount(new ApiCallback<Result<DogeCoinRewardCountResp>>() {
                @Override
                public void onSuccess(Result<DogeCoinRewardCountResp> result) {
                    showRewardCount(result.getData().getRewardCount());
                    loadingRewardCount = false;
                    finishLoadingIfIdle();
                }

                @Override
                public void onError(ApiException exception) {
                    // Unlike the balance request, the reward count has no special code, so every
                    // failure goes through onRequestError.
                    onRequestError(exception.getCode(), exception.getMessage());
                    loadingRewardCount = false;
                    finishLoadingIfIdle();
                }
            });
        }
    }

    // Hides the loading indicator once both requests have finished
    private void finishLoadingIfIdle() {
        // Example: the balance answers first, and loadingRewardCount is still true, so nothing
        // happens. When the reward count answers later, both flags are false and the indicator is
        // dismissed.
        if (!loadingBalance && !loadingRewardCount) {
            dismissLoading();
        }
    }

    private void showBalance(double balance) {
        // Formatting a double with %s gives its Double.toString form, so 12.5 shows as "12.5" and
        // 3 shows as "3.0".
        coinCountTv.setText(String.format("%s", balance));
    }

    private void showRewardCount(int count) {
        rewardCountTv.setText(String.format("%s", count));
        // The ranking entry is hidden when the count is zero: 0 gives GONE and 4 gives VISIBLE.
        rankTv.setVisibility(0 == count ? View.GONE : View.VISIBLE);
    }
}
