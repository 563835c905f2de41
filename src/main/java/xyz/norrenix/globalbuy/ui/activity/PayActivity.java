/*
 * Lets the user pay for an order, chosen by the mission id and competition id passed in the
 * starting intent, with either Alipay or WeChat Pay. The alipaySelected flag, set by setPayType,
 * decides which path the confirm button takes. Either way, OrderApi is asked for payment
 * parameters first, and the result is handed to the matching SDK. The Alipay outcome comes back
 * from a blocking PayTask call that runs on an io thread. A WeChat outcome is taken only through
 * onNewIntent. Both paths end in handlePayResult, which shows a toast and, only on success, posts
 * an Option3 event and closes the screen.
 */
package xyz.norrenix.globalbuy.ui.activity;

import android.content.Intent;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import xyz.norrenix.globalbuy.AppApplication;
import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.commom.TLog;
import xyz.norrenix.globalbuy.data.Result;
import xyz.norrenix.globalbuy.data.request.PayOrderReq;
import xyz.norrenix.globalbuy.data.response.AliPayOrderResp;
import xyz.norrenix.globalbuy.data.response.WXOrderPayResp;
import xyz.norrenix.globalbuy.http.ApiCallback;
import xyz.norrenix.globalbuy.http.api.OrderApi;
import xyz.norrenix.globalbuy.http.exception.ApiException;
import xyz.norrenix.globalbuy.model.Option3;
import xyz.norrenix.globalbuy.ui.base.BaseActivity;

public class PayActivity extends BaseActivity {
  /**
   * These four codes (1001 to 1004) are the only values handlePayResult acts on; it ignores any
   * other code.
   */
  public static final int PAY_SUCCESS = 0x3E9;  // 支付成功
  public static final int PAY_FAILED = 0x3EA;  // 支付失败
  public static final int PAY_CANCELLED = 0x3EB;  // 取消支付
  public static final int PAY_UNKNOWN_ERROR = 0x3EC;  // 未知异常
  /**
   * onNewIntent handles an intent only when this boolean extra is true; the code itself is read
   * from WX_PAY_RESULT_CODE.
   */
  public static final String WX_PAY_RESULT_TAG = "WX_PAY_RESULT_TAG";
  public static final String WX_PAY_RESULT_CODE = "WX_PAY_RESULT_CODE";
  /**
   * The amounts are read as doubles with a default of 0.0 and are only displayed; the pay requests
   * carry just the two ids below.
   */
  public static final String EXTRA_TOTAL = "EXTRA_TOTAL";
  public static final String EXTRA_FEE = "EXTRA_FEE";
  /**
   * Both ids are required. If either is absent, the confirm button returns without a request or
   * any message.
   */
  public static final String EXTRA_MISSION_ID = "EXTRA_MISSION_ID";
  public static final String EXTRA_COMPETITION_ID = "EXTRA_COMPETITION_ID";
  private static final String LOG_TAG = "WXPay";
  @BindView(R.id.leftItemIv)
  ImageView leftItemIv;
  @BindView(R.id.centerItemTv)
  TextView centerItemTv;
  @BindView(R.id.payPriceTv)
  TextView payPriceTv;
  @BindView(R.id.feeTv)
  TextView feeTv;
  @BindView(R.id.zhufubaoCb)
  AppCompatCheckBox zhufubaoCb;
  @BindView(R.id.zhifubaoPayLl)
  LinearLayout zhifubaoPayLl;
  @BindView(R.id.weixinCb)
  AppCompatCheckBox weixinCb;
  @BindView(R.id.weixinPayLl)
  LinearLayout weixinPayLl;
  @BindView(R.id.confirmBtnTv)
  TextView confirmBtnTv;
  /**
   * true means Alipay; initViews sets it to true, so Alipay is the default.
   */
  private boolean alipaySelected;
  private double total;
  private double fee;
  private OrderApi payRepo;
  private String missionId;
  private String competitionId;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_pay;
  }

  @Override
  protected void initData() {
    fee = getIntent().getDoubleExtra(EXTRA_FEE, 0.00);
    total = getIntent().getDoubleExtra(EXTRA_TOTAL, 0.00);
    missionId = getIntent().getStringExtra(EXTRA_MISSION_ID);
    competitionId = getIntent().getStringExtra(EXTRA_COMPETITION_ID);
    payRepo = new OrderApi();
    // The total is shown through double's string form, so 12.5 appears as "¥12.5", not "¥12.50".
    // The fee line below follows the same rule through %s.
    payPriceTv.setText("\u00A5" + total);
    feeTv.setText(String.format("(含平台服务费%s元)", fee));
  }

  @Override
  protected void initViews() {
    centerItemTv.setText("选择支付方式");
    setPayType(true);
  }

  @Override
  protected void initListeners() {

  }

  @OnClick({R.id.leftItemIv, R.id.zhifubaoPayLl, R.id.weixinPayLl, R.id.confirmBtnTv})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.leftItemIv:
        finish();
        break;
      case R.id.zhifubaoPayLl:
        setPayType(true);
        break;
      case R.id.weixinPayLl:
        setPayType(false);
        break;
      case R.id.confirmBtnTv:
        if (alipaySelected) {
          payWithAlipay();
        } else {
          payWithWeixin();
        }
        break;
    }
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // An intent without a code gets -99. That value falls to handlePayResult's default branch, so
    // no toast appears.
    if (intent.getBooleanExtra(WX_PAY_RESULT_TAG, false)) {
      int payResultCode = intent.getIntExtra(WX_PAY_RESULT_CODE, -99);
      handlePayResult(payResultCode);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * Keeps the two checkboxes mutually exclusive and in step with the flag. Selection changes only
   * through the row layouts, because the checkboxes themselves have no click handler.
   */
  private void setPayType(boolean alipaySelected) {
    this.alipaySelected = alipaySelected;
    if (alipaySelected) {
      zhufubaoCb.setChecked(true);
      weixinCb.setChecked(false);
    } else {
      zhufubaoCb.setChecked(false);
      weixinCb.setChecked(true);
    }
  }

  private void payWithWeixin() {
    if (missionId == null || competitionId == null) {
      return;
    }

    // The loading indicator is dismissed in the success callback. The error callback hands the
    // code and message to onRequestError.
    showDefaultLoading();
    PayOrderReq req = new PayOrderReq();
    req.setMissionId(missionId);
    req.setMissionCompetitionId(competitionId);
    payRepo.payWithWechat(req, new ApiCallback<Result<WXOrderPayResp>>() {
      @Override
      public void onSuccess(Result<WXOrderPayResp> result) {
        dismissLoading();
        WXOrderPayResp data = result.getData();
        // If the response has no data, the loading indicator is dismissed and nothing else
        // happens.
        if (data != null) {
          startWxPay(data);
        }
      }

      @Override
      public void onError(ApiException exception) {
        onRequestError(exception.getCode(), exception.getMessage());
      }
    });
  }

  private void payWithAlipay() {
    if (missionId == null || competitionId == null) {
      return;
    }
    showDefaultLoading();
    PayOrderReq req = new PayOrderReq();
    req.setMissionId(missionId);
    req.setMissionCompetitionId(competitionId);

    payRepo.payWithAlipay(req, new ApiCallback<Result<AliPayOrderResp>>() {
      @Override
      public void onSuccess(Result<AliPayOrderResp> result) {
        dismissLoading();
        AliPayOrderResp data = result.getData();
        if (data != null) {
          startAliPay(data);
        }
      }

      @Override
      public void onError(ApiException exception) {
        onRequestError(exception.getCode(), exception.getMessage());
      }
    });
  }

  private void startAliPay(final AliPayOrderResp aliPayOrderResp) {
    // PayTask.payV2 blocks until the Alipay flow ends, so it runs on the io scheduler. The result
    // is observed on the main thread because handlePayResult shows toasts and may finish the
    // activity.
    Observable.create(new ObservableOnSubscribe<PayResult>() {
      @Override
      public void subscribe(ObservableEmitter<PayResult> emitter) throws Exception {
        PayTask alipay = new PayTask(PayActivity.this);
        Map<String, String> result = alipay.payV2(aliPayOrderResp.getDetail(), true);
        emitter.onNext(new PayResult(result));
        emitter.onComplete();
      }
    }).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer() {
          @Override
          public void onSubscribe(Disposable disposable) {

          }

          @Override
          public void onNext(Object o) {
            handleResult((PayResult) o);
          }

          @Override
          public void onError(Throwable e) {

          }

          @Override
          public void onComplete() {

          }

          public void handleResult(PayResult payResult) {
            TLog.debugTagged(LOG_TAG, "AliPayResult=>resultStatus:" + payResult.getResultStatus());
            // 9000, 8000 and 6004 map to success; 4000, 6002 and 5000 map to failure; 6001 maps to
            // cancelled. Any other status maps to unknown error, including 0, which is what
            // PayResult holds when the map has no resultStatus key.
            switch (payResult.getResultStatus()) {
              case 9000:
              case 8000:
                handlePayResult(PAY_SUCCESS);
                break;
              case 4000:
                handlePayResult(PAY_FAILED);
                break;
              case 6001:
                handlePayResult(PAY_CANCELLED);
                break;
              case 6004:
                handlePayResult(PAY_SUCCESS);
                break;
              case 6002:
                handlePayResult(PAY_FAILED);
                break;
              case 5000:
                handlePayResult(PAY_FAILED);
                break;
              default:
                handlePayResult(PAY_UNKNOWN_ERROR);
                break;
            }
          }
        });

  }

  private void startWxPay(WXOrderPayResp wxOrderPayResp) {
    IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
    PayReq request = new PayReq();
    request.appId = "YOUR_WECHAT_APP_ID";
    // getCredential() is called again for each field. A null credential therefore throws
    // NullPointerException on this first copy, before sendReq is reached.
    request.partnerId = wxOrderPayResp.getCredential().getPartnerId();
    request.prepayId = wxOrderPayResp.getCredential().getPrepayId();
    request.packageValue = wxOrderPayResp.getCredential().getPackageValue();
    request.nonceStr = wxOrderPayResp.getCredential().getNoncestr();
    request.timeStamp = wxOrderPayResp.getCredential().getTimestamp();
    request.sign = wxOrderPayResp.getCredential().getSign();
    // The checkArgs result is only logged; the request is sent whatever it returns.
    TLog.debugTagged(LOG_TAG, "checkArgs:" + request.checkArgs());
    // sendReq returns without the payment outcome; this class takes WeChat outcomes only through
    // onNewIntent.
    api.sendReq(request);
  }

  private void handlePayResult(int resultCode) {
    switch (resultCode) {
      case PAY_FAILED:
        showToast("支付失败!");
        break;
      case PAY_SUCCESS:
        showToast("支付成功!");
        // The success event carries count 2 and the mission id as its label, and is posted on the
        // application-wide event bus before the screen closes.
        Option3 option3 = new Option3();
        option3.setCount(2);
        option3.setLabel(missionId);
        AppApplication.getInstance().getEventBus().post(option3);
        // Only success closes the screen. Failure, cancel and unknown error leave it open with the
        // same payment choice.
        finish();
        break;
      case PAY_CANCELLED:
        showToast("支付已取消");
        break;
      case PAY_UNKNOWN_ERROR:
        showToast("未知错误，请重试！");
        break;
      default:
        break;
    }
  }

  /**
   * Builds a result from the map that payV2 returns. Keys other than the three read here are
   * ignored, and a null map or a missing key leaves the status at 0 and the strings at null.
   */
  public static class PayResult {
    private int resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {

      if (rawResult != null) {
        for (String key : rawResult.keySet()) {
          if (TextUtils.equals(key, "resultStatus")) {
            // Integer.valueOf throws NumberFormatException when the value is null or not numeric;
            // the Integer is then unboxed into the int field.
            resultStatus = Integer.valueOf(rawResult.get(key));
          } else if (TextUtils.equals(key, "result")) {
            result = rawResult.get(key);
          } else if (TextUtils.equals(key, "memo")) {
            memo = rawResult.get(key);
          }
        }
      }
    }

    @Override
    public String toString() {
      return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }

    /**
     * @return the resultStatus
     */
    public int getResultStatus() {
      return resultStatus;
    }

    /**
     * @return the memo
     */
    public String getMemo() {
      return memo;
    }

    /**
     * @return the result
     */
    public String getResult() {
      return result;
    }
  }
}
