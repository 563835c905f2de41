/*
 * Lets the user open an account through DogeCoinApi from a single screen. The create button shows
 * a loading indicator, asks the server to create the account, then fetches the new account's info
 * and shows a one-button success dialog. Confirming the dialog opens DogeCoinManageFragment with
 * that info, sets RESULT_OK on the host activity and finishes it. The help icon opens a web page
 * and the back icon just finishes. The service field is created in initData and must exist before
 * any click reaches createDogeCoin.
 */
package xyz.norrenix.globalbuy.ui.fragment.dogcoin;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.gyf.barlibrary.ImmersionBar;

import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.commom.DialogUtils;
import xyz.norrenix.globalbuy.data.Result;
import xyz.norrenix.globalbuy.data.response.DogeCoinInfoResp;
import xyz.norrenix.globalbuy.http.ApiCallback;
import xyz.norrenix.globalbuy.http.api.DogeCoinApi;
import xyz.norrenix.globalbuy.http.exception.ApiException;
import xyz.norrenix.globalbuy.ui.activity.WebViewActivity;
import xyz.norrenix.globalbuy.ui.base.BaseMvpFragment;
import xyz.norrenix.globalbuy.util.StringUtils;

public class DogeCoinCreateFragment extends BaseMvpFragment {
    @BindView(R.id.leftItemIv)
    ImageView leftItemIv;
    @BindView(R.id.rightItemIv)
    ImageView rightItemIv;
    @BindView(R.id.createBtnTv)
    TextView createBtnTv;
    /**
     * Created in initData; the request methods below assume it is non-null.
     */
    private DogeCoinApi service;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_doge_coin_create;
    }

    @Override
    protected boolean isImmersionEnabled(ImmersionBar tintManager) {
        // Lets the content fit the system windows and tints the status bar with colorPrimary.
        tintManager.fitsSystemWindows(true)
            .statusBarColor(R.color.colorPrimary);
        return true;
    }

    @Override
    protected void initData() {
        service = new DogeCoinApi();
    }

    @Override
    protected void initView(View rootView) {
    }

    @Override
    protected void loadData() {
    }

    @OnClick({R.id.leftItemIv, R.id.rightItemIv, R.id.createBtnTv})
    public void onViewClicked(View view) {
        Bundle bundle;
        // One handler serves all three views, and the view id picks the action; any other id falls
        // through and does nothing.
        switch (view.getId()) {
            case R.id.leftItemIv:
                finishActivity();
                break;
            case R.id.rightItemIv:
                bundle = new Bundle();
                bundle.putString("WEB_URL", "https://www.tutorial.example/%E7%8B%97%E7%8B%97%E5%B8%81%E6%95%99%E7%A8%8B//");
                bundle.putString("TITLE", "帮助");
                startActivity(WebViewActivity.class, bundle);
                break;
            case R.id.createBtnTv:
                createDogeCoin();
                break;
        }
    }

    private void createDogeCoin(){
        // The loading indicator stays up across both requests. In this class it is dismissed only
        // in the success branch of loadDogeCoinInfo, and both error branches hand off to
        // onRequestError.
        showDefaultLoading();
        service.createDogeCoinAccount(new ApiCallback<Result<Object>>() {
            @Override
            public void onSuccess(Result<Object> data) {
                // The create response body is ignored; the dialog shows whatever the second
                // request, getDogeCoinInfo, returns.
                loadDogeCoinInfo();
            }

            @Override
            public void onError(ApiException exception) {
                onRequestError(exception.getCode(), exception.getMessage());
            }
        });
    }

    private void loadDogeCoinInfo(){
        service.getDogeCoinInfo(new ApiCallback<Result<DogeCoinInfoResp>>() {
            @Override
            public void onSuccess(Result<DogeCoinInfoResp> data) {
                dismissLoading();
                // A successful response with null data is treated as a failure: only a toast is
                // shown and the user stays on this screen.
                if (data.getData() != null) {
                    showCreateSuccess(data.getData());
                }else{
                    showToast("系统错误，请稍后再试！");
                }
            }

            @Override
            public void onError(ApiException exception) {
                onRequestError(exception.getCode(), exception.getMessage());
            }
        });
    }

    private void showCreateSuccess(final DogeCoinInfoResp info){
        // The amount 10 is written into the text, and the same literal "10" is passed to
        // StringUtils.highlightText with the accent color, so changing the amount means changing
        // both.
        String content = "已赠送您" + 10 + "个狗币，请在钱包中查看。";
        DialogUtils.createSingleButtonDialogWithCallback(getActivity(), "开通成功", StringUtils
            .highlightText(getActivity(), R.color.colorAccent_ff8e51, content, "10"), new
            MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    // info is final so this anonymous callback can capture it; it is handed on as
                    // a Serializable under "DOGE_COIN_INFO".
                    Bundle arg = new Bundle();
                    arg.putSerializable("DOGE_COIN_INFO", info);
                    startFragment(DogeCoinManageFragment.class, arg);
                    // RESULT_OK is set before finishing so the activity that started this one for
                    // a result can tell an account was created.
                    getActivity().setResult(Activity.RESULT_OK);
                    finishActivity();
                }
            }).show();
    }
}
