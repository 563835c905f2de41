/*
 * Receives WeChat payment callbacks and passes the outcome to PayActivity. onCreate and
 * onNewIntent hand each incoming intent to the WeChat API with this activity as handler, which
 * calls onResp; onResp maps the response error code to a numeric result, and showPayResult starts
 * PayActivity with that result in its extras.
 */
package xyz.norrenix.globalbuy.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.commom.TLog;
import xyz.norrenix.globalbuy.ui.activity.PayActivity;

public class WXPayEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    private static final String TAG = "WXPay";

    private IWXAPI api;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TLog.debugTagged("WXPay", "onCreate");

        setContentView(R.layout.activity_wx_pay_entry);

        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent in step with the callback now being handled
        // when this activity is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        TLog.debugTagged("WXPay", "onReq");
    }

    @Override
    public void onResp(BaseResp resp) {
        TLog.debugTagged("WXPay", "onResp, errCode = " + resp.errCode);
        // Map WeChat error codes to the pay result codes understood by PayActivity
        switch (resp.errCode) {
            // For example, errCode -2 gives 1003 and 0 gives 1001, while any code other than -2,
            // -1 or 0 gives 1004.
            case -2:
                this.showPayResult(1003);
                break;
            case -1:
                this.showPayResult(1002);
                break;
            case 0:
                this.showPayResult(1001);
                break;
            default:
                this.showPayResult(1004);
                break;
        }
    }

    private void showPayResult(int payResult) {
        Intent intent = new Intent(this, PayActivity.class);
        // If a PayActivity is already in the task, these flags close the activities above it and
        // deliver this intent to its onNewIntent instead of creating a new instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("WX_PAY_RESULT_TAG", true);
        intent.putExtra("WX_PAY_RESULT_CODE", payResult);
        startActivity(intent);
    }
}
