/*
 * Lets the user send dogecoin to another user, identified by a UUID from the intent. The screen
 * shows that user's description, a public-key string and a QR code of it, and the balance from
 * getBalance. initViews reads the intent extras and creates the API, initData fills the views from
 * the info that initViews set, and initListeners loads the balance. The balance answer picks one
 * of three layouts in showState: balance with the reward form (0), a hint with a create button
 * (2), or an in-progress state (2005). A reward is accepted only if it parses to a positive amount
 * no larger than the loaded balance.
 */
package xyz.norrenix.globalbuy.ui.fragment.dogcoin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.barlibrary.ImmersionBar;

import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.data.Result;
import xyz.norrenix.globalbuy.data.request.DogeCoinRewardReq;
import xyz.norrenix.globalbuy.data.response.DogeCoinBalanceResp;
import xyz.norrenix.globalbuy.data.response.DogeCoinInfoResp;
import xyz.norrenix.globalbuy.http.ApiCallback;
import xyz.norrenix.globalbuy.http.api.DogeCoinApi;
import xyz.norrenix.globalbuy.http.exception.ApiException;
import xyz.norrenix.globalbuy.ui.activity.WebViewActivity;
import xyz.norrenix.globalbuy.ui.base.BaseActivity;
import xyz.norrenix.globalbuy.util.ClipboardUtils;
import xyz.norrenix.globalbuy.util.QrCodeGenerator;
import xyz.norrenix.globalbuy.util.ScreenUtils;
import xyz.norrenix.globalbuy.util.StringUtils;

public class DogeCoinRewardActivity extends BaseActivity {

    /**
     * Ties the wallet-creation screen started for a result to the check in onActivityResult.
     */
    private static final int REQUEST_CODE_CREATE_WALLET = 1001;

    /**
     * Intent extra keys read in initViews.
     */
    public final static String EXTRA_DOGE_COIN_INFO = "DOGE_COIN_INFO";
    public final static String EXTRA_TARGET_UUID = "TARGET_UUID";

    @BindView(R.id.leftItemIv)
    ImageView leftItemIv;
    @BindView(R.id.centerItemTv)
    TextView centerItemTv;
    @BindView(R.id.rightItemIv)
    ImageView rightItemIv;
    @BindView(R.id.dogeHintTv)
    TextView dogeHintTv;
    @BindView(R.id.balanceTv)
    TextView balanceTv;
    @BindView(R.id.qrCodeIv)
    ImageView qrCodeIv;
    @BindView(R.id.copyTv)
    TextView copyTv;
    @BindView(R.id.addressTv)
    TextView addressTv;
    @BindView(R.id.rewardEt)
    EditText rewardEt;
    @BindView(R.id.rewardBtnTv)
    TextView rewardBtnTv;
    @BindView(R.id.hintTv)
    TextView hintTv;
    @BindView(R.id.createBtnTv)
    TextView createBtnTv;
    @BindView(R.id.rewardFl)
    FrameLayout rewardFl;

    private DogeCoinApi api;

    /**
     * Last balance from getBalance. It stays 0 until the answer arrives, so before then any
     * positive reward fails the range check.
     */
    private double balance;
    /**
     * Set once the balance answer has code 2005; after that, typing never re-enables the reward
     * button.
     */
    private boolean transferInProgress;

    private String targetUuid;
    private DogeCoinInfoResp info;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_doge_coin_reward;
    }

    @Override
    protected void initData() {
        // Falls back to a default prompt when the description is null or empty.
        dogeHintTv.setText(!TextUtils.isEmpty(info.getDesc()) ? info.getDesc() : "关注我的狗币钱包地址，给我赞赏吧");
        // 72dp converted to pixels for this screen's density, used for both sides of the square QR
        // bitmap.
        int qrCodeSize = ScreenUtils.dipToPx(this, 72.0F);
        qrCodeIv.setImageBitmap(QrCodeGenerator.createQrCode(info.getPubKey(), qrCodeSize, qrCodeSize));
        addressTv.setText(info.getPubKey());
        rewardEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button is enabled only for non-empty input with no transfer in progress; the
                // amount itself is checked on click.
                setRewardEnabled(!transferInProgress && !TextUtils.isEmpty(s.toString()));
            }
        });
        // Starts disabled because the field begins empty and no text change has fired yet.
        setRewardEnabled(false);
    }

    @Override
    protected void initViews() {
        api = new DogeCoinApi();
        if (null != getIntent()) {
            targetUuid = getIntent().getStringExtra(EXTRA_TARGET_UUID);
            info = (DogeCoinInfoResp) getIntent().getSerializableExtra(EXTRA_DOGE_COIN_INFO);
        }
    }

    @Override
    protected void initListeners() {
        loadBalance();
    }

    @Override
    protected boolean shouldInitImmersionBar(ImmersionBar bar) {
        bar.fitsSystemWindows(true).statusBarColor(R.color.colorPrimary);
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful wallet creation closes this screen instead of reloading the balance.
        if (Activity.RESULT_OK == resultCode && REQUEST_CODE_CREATE_WALLET == requestCode) {
            finish();
        }
    }

    @OnClick({R.id.leftItemIv, R.id.rightItemIv, R.id.rewardBtnTv, R.id.copyTv, R.id.createBtnTv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.leftItemIv:
                finish();
                break;
            case R.id.rightItemIv:
                Bundle bundle2 = new Bundle();
                bundle2.putString("WEB_URL", "https://www.help-center.example/%E7%8B%97%E7%8B%97%E5%B8%81%E6%95%99%E7%A8%8B//");
                bundle2.putString("TITLE", "帮助");
                startActivity(WebViewActivity.class, bundle2);
                break;
            case R.id.rewardBtnTv:
                // Unparseable input leaves reward at 0, which the range check below rejects with a
                // toast.
                double reward = 0;
                try {
                    reward = Double.parseDouble(rewardEt.getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Examples with a balance of 10: "0" and "-1" fail, "10" passes, and "10.5" fails.
                // On failure, break skips submitReward.
                if (reward <= 0 || reward > balance) {
                    showToast("打赏金额不能少于0元或大于余额");
                    break;
                }
                submitReward(reward);
                break;
            case R.id.copyTv:
                ClipboardUtils.copyToClipboard(this, addressTv.getText().toString());
                break;
            case R.id.createBtnTv:
                // The result returns through onActivityResult with REQUEST_CODE_CREATE_WALLET.
                startFragmentForResult(DogeCoinCreateFragment.class, REQUEST_CODE_CREATE_WALLET);
                break;
        }
    }

    /**
     * The background, enabled and clickable flags are set together so the button's look matches
     * whether it accepts clicks.
     */
    private void setRewardEnabled(boolean enable) {
        if (enable) {
            rewardBtnTv.setBackgroundResource(R.drawable.btn_00c5cd_bg);
            rewardBtnTv.setEnabled(true);
            rewardBtnTv.setClickable(true);
        } else {
            rewardBtnTv.setBackgroundResource(R.drawable.btn_dadada_bg);
            rewardBtnTv.setEnabled(false);
            rewardBtnTv.setClickable(false);
        }
    }

    private void loadBalance() {
        showDefaultLoading();
        api.getBalance(new ApiCallback<Result<DogeCoinBalanceResp>>() {
            @Override
            public void onSuccess(Result<DogeCoinBalanceResp> result) {
                dismissLoading();
                // Stored before showState so the click check compares against this value.
                balance = result.getData().getBalance();
                showState(0, result.getData());
            }

            @Override
            public void onError(ApiException exception) {
                // 2: no wallet yet, 2005: balance locked by a pending transaction
                if (exception.getCode() == 2 || exception.getCode() == 2005) {
                    dismissLoading();
                    showState(exception.getCode(), null);
                } else {
                    onRequestError(exception.getCode(), exception.getMessage());
                }
            }
        });
    }

    /**
     * Code 0 needs a non-null response; the other two codes ignore it. The parameter shadows the
     * balance field.
     */
    private void showState(int code, DogeCoinBalanceResp balance) {
        switch (code) {
            case 0:
                rewardFl.setVisibility(View.VISIBLE);
                hintTv.setVisibility(View.GONE);
                createBtnTv.setVisibility(View.GONE);
                // Example: a balance of 12.5 puts "12.5" in the text, and highlightText receives
                // the same number string to colour inside the full text.
                String temp = String.format("当前狗币余额: %s个", balance.getBalance());
                balanceTv.setText(StringUtils.highlightText(this, R.color.colorAccent_ff8e51, temp, String.format("%s", balance.getBalance())));
                break;
            case 2:
                rewardFl.setVisibility(View.GONE);
                hintTv.setVisibility(View.VISIBLE);
                createBtnTv.setVisibility(View.VISIBLE);
                break;
            case 2005:
                rewardFl.setVisibility(View.VISIBLE);
                hintTv.setVisibility(View.GONE);
                createBtnTv.setVisibility(View.GONE);
                balanceTv.setText(StringUtils.highlightText(this, R.color.colorAccent_ff8e51, String.format("当前狗币余额: %s", "交易中"), "交易中"));
                // The form stays visible, but typing can no longer enable the reward button.
                transferInProgress = true;
                break;
        }
    }

    private void submitReward(double reward) {
        // Loading is dismissed only on success; the error path only reports through
        // onRequestError.
        showDefaultLoading();
        DogeCoinRewardReq request = new DogeCoinRewardReq();
        // Targets the UUID read from the intent in initViews.
        request.setToUserUuid(targetUuid);
        request.setAmount(reward);
        api.submitReward(request, new ApiCallback<Result<Object>>() {
            @Override
            public void onSuccess(Result<Object> result) {
                dismissLoading();
                showToast("打赏成功!");
                // Closing after success means the balance is not reloaded on this screen.
                finish();
            }

            @Override
            public void onError(ApiException exception) {
                onRequestError(exception.getCode(), exception.getMessage());
            }
        });
    }
}
