/*
 * Builds a purchase-request form: the user picks a country and a receive province/city from
 * dialogs filled by GeneralApi calls, types a maximum price, a reward percentage and a
 * description, and attaches photos that the picker hands to uploadImages, keeping only the
 * returned URLs. On the next button, submitTask checks the fields, packs them into a
 * PublishTaskReq and opens the preview fragment for a result; a RESULT_OK from the preview
 * finishes the host activity with RESULT_OK. A non-empty trip id from the arguments switches to
 * follow mode, and a non-empty follow country hides the country row and replaces the picked
 * country. The fields receiveProvince, receiveCity, photoUrls and receiveProvinceCity carry state
 * between the dialogs, the uploads and submission.
 */
package xyz.norrenix.globalbuy.ui.fragment.task;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.commom.PhotoPickerHelper;
import xyz.norrenix.globalbuy.util.StringUtils;
import xyz.norrenix.globalbuy.data.Result;
import xyz.norrenix.globalbuy.data.request.PublishTaskReq;
import xyz.norrenix.globalbuy.data.response.CountryCityResp;
import xyz.norrenix.globalbuy.data.response.MultipleImageResp;
import xyz.norrenix.globalbuy.data.response.ReceiveProvinceCityResp;
import xyz.norrenix.globalbuy.http.api.GeneralApi;
import xyz.norrenix.globalbuy.http.ApiCallback;
import xyz.norrenix.globalbuy.http.exception.ApiException;
import xyz.norrenix.globalbuy.ui.base.BaseMvpFragment;
import xyz.norrenix.globalbuy.ui.dialog.AddressSelectDialog;
import xyz.norrenix.globalbuy.ui.widget.PickerView;

/**
 * 内容：发布任务
 */
public class PublishTaskFragment extends BaseMvpFragment {

    /**
     * Keys of the argument bundle read in initData; a caller opening this fragment puts the trip
     * id and follow country under them.
     */
    public static final String tripIdKey = "TRIP_ID";
    public static final String followCountryKey = "FOLLOW_COUNTRY";
    @BindView(R.id.leftItemIv)
    ImageView leftItemIv;
    @BindView(R.id.centerItemTv)
    TextView centerItemTv;
    @BindView(R.id.photosRecyclerView)
    RecyclerView photosRecyclerView;
    @BindView(R.id.countryTv)
    TextView countryTv;
    @BindView(R.id.maxPriceEt)
    EditText maxPriceEt;
    @BindView(R.id.rewardScaleEt)
    EditText rewardScaleEt;
    @BindView(R.id.cityTv)
    TextView cityTv;
    @BindView(R.id.cityLl)
    LinearLayout cityLl;
    @BindView(R.id.contentEt)
    EditText contentEt;
    @BindView(R.id.nextBtnTv)
    TextView nextBtnTv;
    @BindView(R.id.countryLl)
    LinearLayout countryLl;
    @BindView(R.id.countryLineV)
    View countryLineV;

    private PhotoPickerHelper photoPicker;
    private GeneralApi taskRepository;
    /**
     * Server URLs of uploaded photos, in the order setPhotos gave them to the picker, so a delete
     * position reported by the picker indexes the same entry here.
     */
    private List<String> photoUrls = new ArrayList<>();
    private AddressSelectDialog countryDialog;
    private AddressSelectDialog cityDialog;
    private String receiveProvince;
    private String receiveCity;
    private String tripId;
    private String followCountry;
    /**
     * Last successful province response; the city column is filled from its map keyed by province
     * name, so no cities can be shown before the provinces have loaded.
     */
    private ReceiveProvinceCityResp receiveProvinceCity;
    private static final int requestCodePreview = 1001;
    /**
     * 默认比例
     */
    private static final String defaultRewardRate = "20";

    /**
     * submitTask rejects a maximum price below this value, and the same value is formatted into
     * the rejection toast.
     */
    private static int minPrice = 10;// 商品最低价格

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_publish_task;
    }

    @Override
    protected void initData() {
        // With no arguments both values stay null, and the fragment runs as a plain purchase
        // request.
        Bundle data = getArguments();
        if (data != null) {
            tripId = data.getString(tripIdKey);
            followCountry = data.getString(followCountryKey);
        }
        taskRepository = new GeneralApi();
    }

    @Override
    protected void initView(View parentView) {
        // An empty trip id means a new request; otherwise follow mode, where the country row and
        // its divider are hidden only if a follow country was also given.
        if (TextUtils.isEmpty(tripId)) {
            centerItemTv.setText("发起求购");
        } else {
            if (!TextUtils.isEmpty(followCountry)) {
                countryLl.setVisibility(View.GONE);
                countryLineV.setVisibility(View.GONE);
            }
            centerItemTv.setText("跟随");
        }
        setupRewardScaleFocus();
        // The initial rate is shown with its percent sign; the focus listener strips the sign
        // while editing and puts it back on leaving.
        rewardScaleEt.setText("20%");
        setupPhotoPicker();
    }

    @Override
    protected void loadData() {

    }

    @OnClick({R.id.cityLl, R.id.countryLl, R.id.leftItemIv, R.id.nextBtnTv,R.id.rewardScaleEt})
    public void onViewClicked(View view) {
        // A click on rewardScaleEt also arrives here but matches no case, so that field is handled
        // only by its focus listener.
        switch (view.getId()) {
            case R.id.cityLl:
                showCityPicker();
                break;
            case R.id.countryLl:
                showCountryPicker();
                break;
            case R.id.leftItemIv:
                finishActivity();
                break;
            case R.id.nextBtnTv:
                // 预览
                submitTask();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The preview result is handled first; every result is then passed to the photo picker, so
        // picker requests made through it reach it too.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case requestCodePreview: {
                    // 预览界面返回成功，关闭界面
                    getActivity().setResult(Activity.RESULT_OK);
                    finishActivity();
                }
                break;
                default:
                    break;
            }
        }
        if (photoPicker != null) {
            photoPicker.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 奖金比例控制
     */
    private void setupRewardScaleFocus() {
        rewardScaleEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (rewardScaleEt != null) {
                    String scale = rewardScaleEt.getText().toString();
                    if (!TextUtils.isEmpty(scale)) {
                        // 去掉百分号
                        scale = scale.replace("%", "");
                        // Gaining focus shows the bare number with the cursor at its end; losing
                        // focus clamps it into 1 to 99, for example "150" becomes "99%" and "0"
                        // becomes "1%". Empty text is left untouched in both cases.
                        if (hasFocus) {
                            rewardScaleEt.setText(scale);
                            rewardScaleEt.setSelection(rewardScaleEt.getText().length());
                        } else {
                            // 范围1到99
                            int scaleInt;
                            try {
                                scaleInt = Integer.valueOf(scale);
                            } catch (NumberFormatException e) {
                                // Text that is not a whole number, such as "abc" or a digit string
                                // past int's range, falls back to 99.
                                scaleInt = 99;
                            }
                            scaleInt = Math.min(scaleInt, 99);
                            scaleInt = Math.max(1, scaleInt);
                            rewardScaleEt.setText(String.valueOf(scaleInt) + "%");
                            rewardScaleEt.setSelection(rewardScaleEt.getText().length());
                        }
                    }
                }
            }
        });
    }

    private void setupPhotoPicker() {
        photoPicker = new PhotoPickerHelper(this, photosRecyclerView, 9);
        photoPicker.setPhotoInterceptor(new PhotoPickerHelper.PhotoInterceptor() {
            @Override
            public boolean onPhotosSelected(List<String> photos) {
                uploadImages(photos);
                return true;
            }
        });
        photoPicker.setDeleteListener(new PhotoPickerHelper.PhotoDeleteListener() {
            @Override
            public void onPhotoDeleted(String photo, int position) {
                // Only a position inside photoUrls is removed; any other position leaves the list
                // unchanged.
                if (position < photoUrls.size()) {
                    photoUrls.remove(position);
                }
            }
        });
    }

    /**
     * 开始发布任务
     */
    private void submitTask() {
        String destinationCountry;
        // In follow mode the country from the arguments is used and the country text is ignored.
        if (TextUtils.isEmpty(followCountry)) {
            destinationCountry = countryTv.getText().toString().trim();// 采购国家
        } else {
            destinationCountry = followCountry;  // 跟随采购
        }
        String maxPrice = maxPriceEt.getText().toString().trim();// 最高价格
        // An empty price, or one below minPrice such as "9.5", goes to the price toast; "10"
        // passes.
        if (!TextUtils.isEmpty(maxPrice)&&!(Double.parseDouble(maxPrice)<minPrice)) {
            String rewardRate = rewardScaleEt.getText().toString().replace("%", "");// 比例
            if (!TextUtils.isEmpty(rewardRate)) {
                int rate;
                try {
                    rate = Integer.valueOf(rewardRate);
                } catch (NumberFormatException e) {
                    // A digit string past int's range is above 99.
                    rate = Integer.MAX_VALUE;
                }
                // An out-of-range rate stops submission here, before StringUtils.parsePercent
                // reformats a valid rate for the request.
                if (rate > 99 || rate < 1) {
                    showToast("佣金比例的范围为1%——99%");
                    return;
                }
                rewardRate = StringUtils.parsePercent(rewardRate);
            }
            // Both values are set only by confirming the city dialog, so they are null until then.
            String receiveProvince = getReceiveProvince();// 收货省
            String receiveCity = getReceiveCity();// 收货城市
            String content = contentEt.getText().toString().trim();// 内容/描述
            List<String> photoUrls = getPhotoUrls();// 照片

            // Description, price, rate and country are all required, plus at least one of province
            // or city; photos may be an empty list.
            if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(maxPrice) && !TextUtils.isEmpty(rewardRate)
                    && !TextUtils.isEmpty(destinationCountry) && (!TextUtils.isEmpty(receiveProvince) || !TextUtils.isEmpty(receiveCity))) {
                PublishTaskReq publishTaskReq = new PublishTaskReq();
                // tripId stays null outside follow mode.
                publishTaskReq.setTripId(tripId);
                publishTaskReq.setDescription(content);
                publishTaskReq.setDestinationCountry(destinationCountry);
                publishTaskReq.setImages(photoUrls);
                publishTaskReq.setReceiveProvince(receiveProvince);
                publishTaskReq.setReceiveCity(receiveCity);
                publishTaskReq.setProductPrice(maxPrice);
                publishTaskReq.setRewardRate(rewardRate);
                // 进入预览
                Bundle data = new Bundle();
                data.putSerializable("PUBLISH_TASK_INFO", publishTaskReq);
                // The preview's result comes back to onActivityResult under requestCodePreview.
                startFragmentForResult(PublishTaskPreViewFragment.class, requestCodePreview, data);
            } else {
                showToast("请填写完整信息!");
            }
        } else {
            showToast(String.format("最高价格不能低于%s元",minPrice));
        }
    }

    private String getReceiveProvince() {
        return receiveProvince;
    }

    private String getReceiveCity() {
        return receiveCity;
    }

    private List<String> getPhotoUrls() {
        return photoUrls;
    }

    private void updateCityText() {
        // Called only after the city dialog confirms both values, so each part of the "province
        // city" text is set.
        String displayText = String.format("%s %s", getReceiveProvince(), getReceiveCity());
        cityTv.setText(displayText);
    }

    private void setCountryText(String countryName) {
        countryTv.setText(countryName);
    }

    //图片上传
    private void uploadImages(List<String> selectedPhotos) {
        // A null selection is ignored; otherwise a loading view is shown until success, and errors
        // go to onRequestError.
        if (selectedPhotos != null) {
            showDefaultLoading();
            taskRepository.uploadImages(selectedPhotos, new ApiCallback<Result<MultipleImageResp>>() {
                @Override
                public void onSuccess(Result<MultipleImageResp> resp) {
                    dismissLoading();
                    MultipleImageResp imageResp = resp.getData();
                    List<String> imgUrls = imageResp.getUrls();
                    if (imgUrls != null) {
                        // New URLs are appended after the existing ones and the whole list is
                        // pushed back to the picker, keeping its positions in step with photoUrls
                        // for deletion.
                        photoUrls.addAll(imgUrls);
                        photoPicker.setPhotos(photoUrls);
                    }
                }

                @Override
                public void onError(ApiException e) {
                    onRequestError(e.getCode(), e.getMessage());
                }
            });
        }
    }


    private void showCountryPicker() {
        // The dialog is created once and reused, so its listeners are registered a single time.
        if (countryDialog == null) {
            countryDialog = new AddressSelectDialog(getActivity(), "采购地区", 1);
            PickerView addressView = countryDialog.getAddressView();
            addressView.setOnColumnSelectListener(new PickerView.OnColumnSelectListener() {
                @Override
                public void onColumnSelect(int column, String columnValue, PickerView.ColumnDataCallback callback) {
                    // Countries are fetched only when the callback brings an empty column value;
                    // other values trigger no load.
                    if (TextUtils.isEmpty(columnValue)) {
                        loadCountries(callback);
                    }
                }
            });
            addressView.setOnConfirmListener(new PickerView.OnConfirmListener() {
                @Override
                public void onConfirm(List<String> selectedValues) {
                    // An empty selection keeps the dialog open and the country text unchanged.
                    if (selectedValues == null || selectedValues.size() < 1)
                        return;
                    countryDialog.dismiss();
                    String countryName = selectedValues.get(0);
                    setCountryText(countryName);
                }
            });
        }
        countryDialog.show();
    }

    /**
     * The picker callback is always answered: with the country list, or with null when the
     * response is null or the request fails, the failure also being reported through
     * onRequestError.
     */
    public void loadCountries(final PickerView.ColumnDataCallback callback) {
        taskRepository.fetchCountryCities(new ApiCallback<CountryCityResp>() {
            @Override
            public void onSuccess(CountryCityResp resp) {
                if (resp != null) {
                    List<String> countries = resp.getCountries();
                    callback.onDataLoaded(countries);
                } else {
                    callback.onDataLoaded(null);
                }
            }

            @Override
            public void onError(ApiException e) {
                onRequestError(e.getCode(), e.getMessage());
                callback.onDataLoaded(null);
            }
        });
    }

    private void showCityPicker() {
        if (cityDialog == null) {
            cityDialog = new AddressSelectDialog(getActivity(), "收货城市", 2);
            PickerView addressView = cityDialog.getAddressView();
            addressView.setOnColumnSelectListener(new PickerView.OnColumnSelectListener() {
                @Override
                public void onColumnSelect(int column, String columnValue, PickerView.ColumnDataCallback callbackT) {
                    if (TextUtils.isEmpty(columnValue)) {
                        loadReceiveProvinces(callbackT);
                    } else {
                        // Cities are looked up by the chosen province name in the cached map;
                        // without a cache the callback is not answered.
                        if (receiveProvinceCity != null && receiveProvinceCity.getCities() != null) {
                            List<String> cities = receiveProvinceCity.getCities().get(columnValue);
                            callbackT.onDataLoaded(cities);
                        }
                    }
                }
            });
            addressView.setOnConfirmListener(new PickerView.OnConfirmListener() {
                @Override
                public void onConfirm(List<String> selectedValues) {
                    // Both province and city must be chosen; with fewer values the dialog stays
                    // open and the stored values are kept.
                    if (selectedValues != null && selectedValues.size() >= 2) {
                        receiveProvince = selectedValues.get(0);
                        receiveCity = selectedValues.get(1);
                        cityDialog.dismiss();
                        updateCityText();
                    }
                }
            });
        }
        cityDialog.show();
    }

    private void loadReceiveProvinces(final PickerView.ColumnDataCallback cityCallback) {
        taskRepository.fetchReceiveProvinces(new ApiCallback<ReceiveProvinceCityResp>() {
            @Override
            public void onSuccess(ReceiveProvinceCityResp resp) {
                if (resp != null) {
                    // The response is cached before the provinces are handed over, so a later
                    // province choice can find its cities.
                    receiveProvinceCity = resp;
                    List<String> provinces = resp.getProvinces();
                    cityCallback.onDataLoaded(provinces);
                } else {
                    cityCallback.onDataLoaded(null);
                }
            }

            @Override
            public void onError(ApiException e) {
                // A failure shows only a generic toast, unlike loadCountries, which reports the
                // error code and message.
                showToast("请求失败");
                cityCallback.onDataLoaded(null);
            }
        });
    }


}
