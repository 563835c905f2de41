/*
 * Shows one agreement document. The activity reads an agreement code from its launch Intent, asks
 * GeneralApi for that agreement's detail, and fills the title bar and body text with the returned
 * title and HTML content. The api field is created in initViews and used by loadAgreement, which
 * initListeners triggers, so initViews has to run first. The back arrow closes the screen.
 */
package xyz.norrenix.globalbuy.ui.activity;

import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.data.Result;
import xyz.norrenix.globalbuy.data.response.AgreementDetailResp;
import xyz.norrenix.globalbuy.http.ApiCallback;
import xyz.norrenix.globalbuy.http.api.GeneralApi;
import xyz.norrenix.globalbuy.http.exception.ApiException;
import xyz.norrenix.globalbuy.ui.base.BaseActivity;

public class AgreementActivity extends BaseActivity {

    /**
     * Intent extra key under which callers pass the agreement code that loadAgreement sends to the
     * server.
     */
    public static final String AGREEMENT_CODE = "AGREEMENT_CODE";
    @BindView(R.id.leftItemIv)
    ImageView leftItemIv;
    @BindView(R.id.centerItemTv)
    TextView centerItemTv;
    @BindView(R.id.agreementContentTv)
    TextView agreementContentTv;

    private GeneralApi api;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_agreement;
    }

    @Override
    protected void initViews() {
        api = new GeneralApi();
    }

    @Override
    protected void initData() {
        // Placeholder title, shown until a successful response replaces it with the agreement's
        // own title.
        centerItemTv.setText("协议");
    }

    @Override
    protected void initListeners() {
        String code = getIntent().getStringExtra(AGREEMENT_CODE);
        loadAgreement(code);
    }

    @OnClick(R.id.leftItemIv)
    public void onViewClicked() {
        finish();
    }

    private void loadAgreement(String code) {
        // A missing or empty code skips the request entirely, which leaves the placeholder title
        // and an empty body.
        if(TextUtils.isEmpty(code)) return;

        showDefaultLoading();
        api.fetchAgreementDetail(code, new ApiCallback<Result<AgreementDetailResp>>() {
            @Override
            public void onSuccess(Result<AgreementDetailResp> data) {
                // A null data payload only clears the loading indicator and leaves the screen as
                // it was.
                dismissLoading();
                AgreementDetailResp resp = data.getData();
                if(resp != null) {
                    centerItemTv.setText(resp.getTitle());
                    // Html.fromHtml with a flags argument exists from Android N (API 24), so older
                    // releases need the single-argument form.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                        agreementContentTv.setText(Html.fromHtml(resp.getContent(),Html.FROM_HTML_MODE_COMPACT));//设置为N及以上版本的写法
                    }else {
                        agreementContentTv.setText(Html.fromHtml(resp.getContent()));//设置为N以下版本的写法
                    }
                }
            }

            @Override
            public void onError(ApiException exception) {
                onRequestError(exception.getCode(), exception.getMessage());
            }
        });
    }
}
