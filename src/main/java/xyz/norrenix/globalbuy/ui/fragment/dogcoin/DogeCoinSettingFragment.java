/*
 * Lets the user edit the description of an existing doge coin wallet. The wallet arrives as a
 * serializable DogeCoinInfoResp in the fragment arguments, and its public key is shown both as
 * text and as a QR code. The copy button puts the key on the clipboard. Submit sends the non-empty
 * description through DogeCoinApi, and the back button finishes the activity, returning the last
 * saved description as a result when one exists.
 */
package xyz.norrenix.globalbuy.ui.fragment.dogcoin;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.data.Result;
import xyz.norrenix.globalbuy.data.request.UpdateDogeCoinInfoReq;
import xyz.norrenix.globalbuy.data.response.DogeCoinInfoResp;
import xyz.norrenix.globalbuy.http.ApiCallback;
import xyz.norrenix.globalbuy.http.api.DogeCoinApi;
import xyz.norrenix.globalbuy.http.exception.ApiException;
import xyz.norrenix.globalbuy.ui.base.BaseMvpFragment;
import xyz.norrenix.globalbuy.ui.base.Refreshable;
import xyz.norrenix.globalbuy.util.ClipboardUtils;
import xyz.norrenix.globalbuy.util.QrCodeGenerator;
import xyz.norrenix.globalbuy.util.ScreenUtils;

public class DogeCoinSettingFragment extends BaseMvpFragment implements Refreshable {

  /**
   * Argument key read in initData; the value must be a DogeCoinInfoResp.
   */
  public static final String EXTRA_DOGE_COIN_INFO = "DOGE_COIN_INFO";

  /**
   * Result extra key under which refresh() returns the newly saved description to the calling
   * activity.
   */
  public static final String EXTRA_RESULT_NEW_DESC = "RESULT_NEW_DESC";

  @BindView(R.id.centerItemTv)
  TextView centerItemTv;

  @BindView(R.id.addressTv)
  TextView addressTv;

  @BindView(R.id.contentEt)
  EditText contentEt;

  @BindView(R.id.qrCodeIv)
  ImageView qrCodeIv;

  private DogeCoinInfoResp dogeCoinInfo;

  private DogeCoinApi dogeCoinApi;

  /**
   * Set only after a save succeeds, and overwritten by each later successful save; while it stays
   * empty, no result is set on exit.
   */
  private String savedDesc;

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_doge_coin_setting;
  }

  @Override
  protected void initData() {
    dogeCoinApi = new DogeCoinApi();
    if (getArguments() != null) {
      // If the arguments are missing or lack this key, dogeCoinInfo stays null and initView leaves
      // the address, QR code and description blank.
      dogeCoinInfo = (DogeCoinInfoResp) getArguments().getSerializable(EXTRA_DOGE_COIN_INFO);
    }
  }

  @Override
  protected void initView(View view) {
    centerItemTv.setText("设置狗币钱包");
    if (dogeCoinInfo != null) {
      // The QR bitmap is square: for example, 120 dp on a screen with density 2 gives 240 px for
      // both width and height.
      int length = ScreenUtils.dipToPx(getActivity(), 120F);
      qrCodeIv.setImageBitmap(QrCodeGenerator.createQrCode(dogeCoinInfo.getPubKey(), length, length));
      addressTv.setText(dogeCoinInfo.getPubKey());

      if (!TextUtils.isEmpty(dogeCoinInfo.getDesc())) {
        contentEt.setText(dogeCoinInfo.getDesc());
        // Puts the cursor after the prefilled description so typing appends to it.
        contentEt.setSelection(contentEt.getText().length());
      }
    }
  }

  @Override
  protected void loadData() {
  }

  @OnClick({R.id.leftItemIv, R.id.copyTv, R.id.submitBtnTv})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.leftItemIv:
        // Back goes through refresh() so the saved description is attached as the activity result
        // before it finishes.
        refresh();
        break;
      case R.id.copyTv:
        if (getActivity() != null) {
          ClipboardUtils.copyToClipboard(getActivity(), addressTv.getText().toString());
        }
        break;
      case R.id.submitBtnTv:
        final String desc = contentEt.getText().toString();
        // Only an empty field is rejected here; text made only of spaces is still sent to the
        // server.
        if (TextUtils.isEmpty(desc)) {
          showToast("描述不能为空!");
          return;
        }
        updateDogeCoinDesc(desc);
        break;
      default:
        break;
    }
  }

  @Override
  public void refresh() {
    // With no successful save, the activity finishes without calling setResult, so the caller
    // receives Android's default cancelled result.
    if (!TextUtils.isEmpty(savedDesc)) {
      Intent intent = new Intent();
      intent.putExtra(EXTRA_RESULT_NEW_DESC, savedDesc);
      getActivity().setResult(Activity.RESULT_OK, intent);
    }
    finishActivity();
  }

  private void updateDogeCoinDesc(final String desc) {
    showDefaultLoading();
    UpdateDogeCoinInfoReq req = new UpdateDogeCoinInfoReq();
    req.setDesc(desc);
    dogeCoinApi.updateDogeCoinInfo(req, new ApiCallback<Result<Object>>() {
      @Override
      public void onSuccess(Result<Object> result) {
        dismissLoading();
        // The description is recorded only on success; a failed request leaves the previously
        // saved value, if any, in place.
        savedDesc = desc;
        showToast("保存成功!");
      }

      @Override
      public void onError(ApiException exception) {
        // Error display is left to the base class's onRequestError; this callback does not dismiss
        // the loading indicator itself.
        onRequestError(exception.getCode(), exception.getMessage());
      }
    });
  }
}
