/*
 * Sets up the user's doge coin wallet, starting from the cached UserInfo: address, QR image,
 * description and an on/off status. Picking a photo uploads it right away through GeneralApi, and
 * the returned URLs feed both imageUrls and the photo picker's list. Submit requires at least one
 * uploaded image and sends the first URL with the other fields through UserHttpClient. After a
 * successful submit, the same values are written back to the cached user and the activity
 * finishes.
 */
package xyz.norrenix.globalbuy.ui.fragment.dogcoin;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.commom.PhotoPickerHelper;
import xyz.norrenix.globalbuy.commom.user.AppCache;
import xyz.norrenix.globalbuy.data.Result;
import xyz.norrenix.globalbuy.data.UserInfo;
import xyz.norrenix.globalbuy.data.request.AddDogeCoinReq;
import xyz.norrenix.globalbuy.data.response.MultipleImageResp;
import xyz.norrenix.globalbuy.http.ApiCallback;
import xyz.norrenix.globalbuy.http.api.GeneralApi;
import xyz.norrenix.globalbuy.http.api.UserHttpClient;
import xyz.norrenix.globalbuy.http.exception.ApiException;
import xyz.norrenix.globalbuy.ui.activity.WebViewActivity;
import xyz.norrenix.globalbuy.ui.base.BaseMvpFragment;

/**
 * 设置狗狗币钱包
 */
@Deprecated
public class SettingDogeCoinFragment extends BaseMvpFragment {

    @BindView(R.id.leftItemIv)
    ImageView leftItemIv;

    @BindView(R.id.centerItemTv)
    TextView centerItemTv;

    @BindView(R.id.rightItemTv)
    TextView rightItemTv;

    @BindView(R.id.addressEt)
    EditText addressEt;

    @BindView(R.id.photosRecyclerView)
    RecyclerView photosRecyclerView;

    @BindView(R.id.contentEt)
    EditText contentEt;

    @BindView(R.id.submitBtnTv)
    TextView submitBtnTv;

    @BindView(R.id.checkbox)
    AppCompatCheckBox checkbox;

    /**
     * Images are uploaded through uploadApi and the wallet is submitted through submitApi. Both
     * are created in initData.
     */
    private GeneralApi uploadApi;
    private UserHttpClient submitApi;

    /**
     * Created in initView, so it is still null if an activity result arrives earlier;
     * onActivityResult checks for that.
     */
    private PhotoPickerHelper photoPicker;

    /**
     * Image URLs shown by the picker, kept in the same order as the picker's positions so
     * deletions by position stay aligned; only index 0 is submitted.
     */
    private List<String> imageUrls = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting_doge_coin;
    }

    @Override
    protected void initData() {
        uploadApi = new GeneralApi();
        submitApi = new UserHttpClient();
    }

    @Override
    protected void initView(View view) {
        centerItemTv.setText("设置狗狗币钱包");
        // Puts the help icon at the end of the right title item, which opens the help page when
        // clicked.
        rightItemTv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.icon_help, 0);
        UserInfo user = AppCache.getInstance().getUserInfo();
        if (user != null) {
            addressEt.setText(user.getDogeCoinAddress());
            addressEt.setSelection(addressEt.getText().length());
            // A cached image is added only if it is non-empty, so an empty value never counts as
            // an uploaded QR code.
            if (!TextUtils.isEmpty(user.getDogeCoinImage())) {
                imageUrls.add(user.getDogeCoinImage());
            }
            contentEt.setText(user.getDogeCoinDesc());
            contentEt.setSelection(contentEt.getText().length());
            // Any non-zero cached status checks the box; submit maps it back to exactly 1 or 0, so
            // for example a cached status of 2 is saved as 1.
            checkbox.setChecked(user.getDogeCoinStatus() != 0);
        }
        // Runs after imageUrls is filled, so the picker starts out showing the cached image.
        initPhotoPicker();
    }

    @Override
    protected void loadData() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes picker results on to the helper, which then hands the chosen paths to the
        // interceptor below.
        if (photoPicker != null) {
            photoPicker.onActivityResult(requestCode, resultCode, data);
        }
    }

    @OnClick({R.id.leftItemIv, R.id.rightItemTv, R.id.submitBtnTv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.leftItemIv:
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
            case R.id.rightItemTv:
                Bundle bundle = new Bundle();
                // WebViewActivity receives the page address and title under these keys.
                bundle.putString("WEB_URL",
                        "https://www.tutorial.example/%E7%8B%97%E7%8B%97%E5%B8%81%E6%95%99%E7%A8%8B//");
                bundle.putString("TITLE", "帮助");
                startActivity(WebViewActivity.class, bundle);
                break;
            case R.id.submitBtnTv:
                // Only the image is required; the address and description may be empty when sent.
                if (imageUrls.isEmpty()) {
                    showToast("二维码必须上传!");
                    return;
                }
                // If several URLs are present, only the first is used: with a cached image A and a
                // newly uploaded B, the list is [A, B] and A is submitted unless it was deleted
                // first.
                submitDogeCoinInfo(addressEt.getText().toString(), imageUrls.get(0),
                        contentEt.getText().toString(), checkbox.isChecked() ? 1 : 0);
                break;
            default:
                break;
        }
    }

    private void initPhotoPicker() {
        photoPicker = new PhotoPickerHelper(this, photosRecyclerView, 1);
        photoPicker.setPhotoInterceptor(new PhotoPickerHelper.PhotoInterceptor() {
            @Override
            public boolean onPhotosSelected(List<String> photos) {
                // Chosen local paths go straight to upload, and the picker's list is replaced only
                // after the server returns URLs.
                uploadImages(photos);
                return true;
            }
        });
        photoPicker.setDeleteListener(new PhotoPickerHelper.PhotoDeleteListener() {
            @Override
            public void onPhotoDeleted(String photo, int position) {
                // Deletion guards the index, so a position past the end of imageUrls is ignored.
                if (position < imageUrls.size()) {
                    imageUrls.remove(position);
                }
            }
        });
        photoPicker.setPhotos(imageUrls);
    }

    private void uploadImages(List<String> paths) {
        // A null list does nothing, and no loading indicator appears.
        if (paths != null) {
            showDefaultLoading();
            uploadApi.uploadImages(paths, new ApiCallback<Result<MultipleImageResp>>() {
                @Override
                public void onSuccess(Result<MultipleImageResp> result) {
                    dismissLoading();
                    // The response data is read without a null check; if its URL list is null,
                    // loading is dismissed and nothing else changes.
                    List<String> urls = result.getData().getUrls();
                    if (urls != null) {
                        // New URLs are appended after any existing ones, then the whole list is
                        // pushed back to the picker.
                        imageUrls.addAll(urls);
                        photoPicker.setPhotos(imageUrls);
                    }
                }

                @Override
                public void onError(ApiException exception) {
                    onRequestError(exception.getCode(), exception.getMessage());
                }
            });
        }
    }

    private void submitDogeCoinInfo(String address, String image, String desc, int status) {
        // The request is final so the success callback can copy the same values into the cache.
        final AddDogeCoinReq req = new AddDogeCoinReq();
        req.setDogeCoinAddress(address);
        req.setDogeCoinImage(image);
        req.setDogeCoinDesc(desc);
        req.setDogeCoinStatus(status);
        showDefaultLoading();
        submitApi.addDogeCoin(req, new ApiCallback<Result<Object>>() {
            @Override
            public void onSuccess(Result<Object> result) {
                dismissLoading();
                showToast("设置成功");
                // The cache is updated from the values sent, not from anything the server returns.
                saveUserDogeCoinInfo(req);
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }

            @Override
            public void onError(ApiException exception) {
                onRequestError(exception.getCode(), exception.getMessage());
            }
        });
    }

    private void saveUserDogeCoinInfo(AddDogeCoinReq req) {
        UserInfo user = AppCache.getInstance().getUserInfo();
        // With no cached user, nothing is stored locally, but the server update has already
        // succeeded.
        if (user != null) {
            user.setDogeCoinAddress(req.getDogeCoinAddress());
            user.setDogeCoinImage(req.getDogeCoinImage());
            user.setDogeCoinDesc(req.getDogeCoinDesc());
            user.setDogeCoinStatus(req.getDogeCoinStatus());
            // Saving keeps the cached user's doge coin fields in step with what initView will
            // prefill next time.
            AppCache.getInstance().saveUserInfo(user);
        }
    }
}
