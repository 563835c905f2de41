package xyz.norrenix.globalbuy.ui.activity;

import android.content.Intent;

import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.commom.IntentDispatcher;
import xyz.norrenix.globalbuy.commom.user.AppCache;
import xyz.norrenix.globalbuy.data.Result;
import xyz.norrenix.globalbuy.data.response.VersionResp;
import xyz.norrenix.globalbuy.http.ApiCallback;
import xyz.norrenix.globalbuy.http.api.GeneralApi;
import xyz.norrenix.globalbuy.http.exception.ApiException;
import xyz.norrenix.globalbuy.ui.base.BaseActivity;

/**
 * The launcher. Fetches the version info that MainActivity.checkAppVersion reads from AppCache,
 * then starts MainActivity and finishes. A failed fetch still goes on, with the last cached info.
 * When a push restarts this screen (IntentDispatcher.CODE_SPLASH), its extras travel on and the
 * SPLASH_DISPATCH_FLAG value becomes MainActivity's MAIN_DISPATCH_FLAG.
 */
public class SplashActivity extends BaseActivity {

    private GeneralApi api;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initViews() {
        api = new GeneralApi();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListeners() {
        api.fetchVersion(new ApiCallback<Result<VersionResp>>() {
            @Override
            public void onSuccess(Result<VersionResp> result) {
                if (result.getData() != null && result.getData().getVersionInfo() != null) {
                    AppCache.getInstance().saveVersionInfo(result.getData().getVersionInfo());
                }
                startMain();
            }

            @Override
            public void onError(ApiException e) {
                startMain();
            }
        });
    }

    private void startMain() {
        if (isFinishing()) {
            return;
        }
        Intent intent = new Intent(this, MainActivity.class);
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        intent.putExtra(IntentDispatcher.MAIN_DISPATCH_FLAG,
                getIntent().getIntExtra(IntentDispatcher.SPLASH_DISPATCH_FLAG, 0));
        startActivity(intent);
        finish();
    }
}
