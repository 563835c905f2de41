/*
 * Second step of publishing or editing a travel plan: it takes a request object from the
 * arguments, lets the user pick a country, a city and begin and end dates in picker dialogs, then
 * writes those choices into the same request and sends it. Both pickers share one country/city
 * response, fetched the first time a picker needs it and cached in countryCityResp. Submitting
 * first validates that a country and both dates are set. It then downloads the first image to
 * record its width and height as cover info, and only after that calls the update or create
 * endpoint, chosen by whether the argument was an UpdateTravelPlanReq. On success it posts an
 * event on the bus, sets RESULT_OK and finishes the activity.
 */
package xyz.norrenix.globalbuy.ui.fragment.travel.v2;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import xyz.norrenix.globalbuy.AppApplication;
import xyz.norrenix.globalbuy.GlideUtils;
import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.commom.AnalyticsEvents;
import xyz.norrenix.globalbuy.commom.DialogUtils;
import xyz.norrenix.globalbuy.commom.user.AppCache;
import xyz.norrenix.globalbuy.data.Result;
import xyz.norrenix.globalbuy.data.entity.CoverInfoEntity;
import xyz.norrenix.globalbuy.data.entity.TravelPlanEntity;
import xyz.norrenix.globalbuy.data.request.LocationInfoReq;
import xyz.norrenix.globalbuy.data.request.PublishTravelPlanReq;
import xyz.norrenix.globalbuy.data.request.UpdateTravelPlanReq;
import xyz.norrenix.globalbuy.data.response.CountryCityResp;
import xyz.norrenix.globalbuy.http.ApiCallback;
import xyz.norrenix.globalbuy.http.api.GeneralApi;
import xyz.norrenix.globalbuy.http.api.TravelPlanApi2;
import xyz.norrenix.globalbuy.http.exception.ApiException;
import xyz.norrenix.globalbuy.model.PlanPublish;
import xyz.norrenix.globalbuy.model.PlanUpdate;
import xyz.norrenix.globalbuy.ui.base.BaseMvpFragment;
import xyz.norrenix.globalbuy.ui.dialog.AddressSelectDialog;
import xyz.norrenix.globalbuy.ui.widget.PickerView;
import xyz.norrenix.globalbuy.util.BitmapUtils;
import xyz.norrenix.globalbuy.util.DateUtils;

public class PublishTravelPlanStep2Fragment extends BaseMvpFragment {

    /**
     * Argument key for the serialized request; passing an UpdateTravelPlanReq under it puts the
     * screen into edit mode.
     */
    public static final String EXTRA_REQ = "EXTRA_REQ";

    /**
     * Shared by the date labels and by the conversion of a picked Date to millis, so both use the
     * same day-level pattern.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd";

    @BindView(R.id.centerItemTv)
    TextView centerItemTv;
    @BindView(R.id.travelAreaTv)
    TextView travelAreaTv;
    @BindView(R.id.travelAreaLl)
    LinearLayout travelAreaLl;
    @BindView(R.id.destinationTv)
    TextView destinationTv;
    @BindView(R.id.destinationLl)
    LinearLayout destinationLl;
    @BindView(R.id.beginDateTv)
    TextView beginDateTv;
    @BindView(R.id.beginDateLl)
    LinearLayout beginDateLl;
    @BindView(R.id.endDateTv)
    TextView endDateTv;
    @BindView(R.id.endDateLl)
    LinearLayout endDateLl;
    @BindView(R.id.rightItemTv)
    TextView rightItemTv;


    private TravelPlanApi2 travelPlanApi;
    private GeneralApi countryCityApi;

    /**
     * Country list and per-country city map shared by both pickers; null until the first
     * successful fetch, then reused without refetching.
     */
    private CountryCityResp countryCityResp;

    /**
     * Request received through the arguments; publishPlan writes the selections into this same
     * object before sending it.
     */
    private PublishTravelPlanReq publishReq;
    /**
     * Set from the runtime type of the argument; it picks the toolbar labels and the endpoint
     * called after the cover size is read.
     */
    private boolean isUpdate;

    /**
     * Millis of the chosen dates, where 0 means not chosen; validateInput rejects 0 and the date
     * setters ignore it.
     */
    private long beginTime = 0;
    private long endTime = 0;

    /**
     * The country is required to submit, while the city is optional and becomes an empty string
     * when the country changes.
     */
    private String selectedCountry;
    private String selectedCity;

    /**
     * Each dialog is built on first use and reused afterwards; destinationPicker is reset to null
     * when the country changes.
     */
    private AddressSelectDialog travelAreaPicker;
    private AddressSelectDialog destinationPicker;
    private com.bigkoo.pickerview.view.TimePickerView beginDatePicker;
    private com.bigkoo.pickerview.view.TimePickerView endDatePicker;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_publish_travel_plan_step2;
    }

    @Override
    protected void initData() {
        travelPlanApi = new TravelPlanApi2();
        countryCityApi = new GeneralApi();

        // Prefill from the incoming request: only the first destination city is shown, and an
        // empty country or zero dates keep the placeholder text.
        if (getArguments() != null) {
            publishReq = (PublishTravelPlanReq) getArguments().getSerializable(EXTRA_REQ);
            isUpdate = publishReq instanceof UpdateTravelPlanReq;
            if (publishReq != null) {
                setTravelArea(publishReq.getDestinationCountry());
                if (publishReq.getDestinationCity() != null && !publishReq.getDestinationCity().isEmpty()) {
                    setDestination(publishReq.getDestinationCity().get(0));
                }
                setBeginDate(publishReq.getBeginAt());
                setEndDate(publishReq.getEndAt());
            }
        }
    }

    @Override
    protected void initView(View view) {
        // Depends on isUpdate from initData: edit mode and create mode get different title and
        // action labels.
        centerItemTv.setText(isUpdate ? "编辑" : "发布旅行计划");
        rightItemTv.setText(isUpdate ? "保存" : "发布");
    }

    @Override
    protected void loadData() {

    }

    /**
     * One handler for the toolbar and the four rows; the back item finishes without saving
     * anything.
     */
    @OnClick({R.id.leftItemIv, R.id.rightItemTv, R.id.travelAreaLl, R.id.destinationLl, R.id.beginDateLl, R.id.endDateLl})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.leftItemIv:
                finishActivity();
                break;
            case R.id.rightItemTv:
                submit();
                break;
            case R.id.travelAreaLl:
                showTravelAreaPicker();
                break;
            case R.id.destinationLl:
                showDestinationPicker();
                break;
            case R.id.beginDateLl:
                showBeginDatePicker();
                break;
            case R.id.endDateLl:
                showEndDatePicker();
                break;
        }
    }

    /**
     * A null or empty country is ignored, keeping the previous selection and styling.
     */
    private void setTravelArea(String country) {
        if (!TextUtils.isEmpty(country)) {
            selectedCountry = country;
            travelAreaTv.setTextColor(getResources().getColor(R.color.text_202020));
            travelAreaTv.setText(country);
        }
    }

    /**
     * Unlike the other setters this accepts an empty string, which is how a country change clears
     * both the text and selectedCity.
     */
    private void setDestination(String city) {
        selectedCity = city;
        destinationTv.setTextColor(getResources().getColor(R.color.text_202020));
        destinationTv.setText(city);
    }

    /**
     * Zero means unset, so a request without dates leaves the field as a placeholder.
     */
    private void setBeginDate(long time) {
        if (time != 0) {
            beginTime = time;
            beginDateTv.setTextColor(getResources().getColor(R.color.text_202020));
            beginDateTv.setText(DateUtils.formatMillisWithPattern(time, DATE_FORMAT));
        }
    }

    private void setEndDate(long time) {
        if (time != 0) {
            endTime = time;
            endDateTv.setTextColor(getResources().getColor(R.color.text_202020));
            endDateTv.setText(DateUtils.formatMillisWithPattern(time, DATE_FORMAT));
        }
    }

    private void showTravelAreaPicker() {
        if (travelAreaPicker == null) {
            travelAreaPicker = new AddressSelectDialog(getActivity(), "出行地区", 1);
            PickerView addressView = travelAreaPicker.getAddressView();
            addressView.setOnColumnSelectListener(new PickerView.OnColumnSelectListener() {
                @Override
                public void onColumnSelect(int columnIndex, String selectData, PickerView.ColumnDataCallback callback) {
                    if (countryCityResp != null) {
                        callback.onDataLoaded(countryCityResp.getCountries());
                    } else {
                        loadCountries(callback);
                    }
                }
            });
            addressView.setOnConfirmListener(new PickerView.OnConfirmListener() {
                @Override
                public void onConfirm(List<String> result) {
                    if (result != null && result.size() >= 1) {
                        // Picking the same country again keeps the current city.
                        if (!result.get(0).equals(selectedCountry)) {
                            // A new area invalidates the chosen destination and its picker
                            selectedCountry = result.get(0);
                            setTravelArea(selectedCountry);
                            // Dropping the dialog makes the next destination tap build a fresh
                            // one, so it does not keep showing cities of the old country.
                            destinationPicker = null;
                            // Sets selectedCity to an empty string, so publishPlan treats the plan
                            // as having no city.
                            setDestination("");
                        }
                    }
                    travelAreaPicker.dismiss();
                }
            });
        }
        travelAreaPicker.show();
    }

    private void showDestinationPicker() {
        if (destinationPicker == null) {
            destinationPicker = new AddressSelectDialog(getActivity(), "目的地", 1);

            PickerView addressView = destinationPicker.getAddressView();
            addressView.setOnColumnSelectListener(new PickerView.OnColumnSelectListener() {
                @Override
                public void onColumnSelect(int columnIndex, String selectData, PickerView.ColumnDataCallback callback) {
                    // With a cache that has no entry for selectedCountry, the callback is never
                    // answered and the column stays empty.
                    if (countryCityResp != null) {
                        Map<String, List<String>> cities = countryCityResp.getCities();
                        if (cities != null && cities.containsKey(selectedCountry)) {
                            callback.onDataLoaded(cities.get(selectedCountry));
                        }
                    } else {
                        loadCities(selectedCountry, callback);
                    }
                }
            });
            addressView.setOnConfirmListener(new PickerView.OnConfirmListener() {
                @Override
                public void onConfirm(List<String> result) {
                    if (result != null && result.size() >= 1) {
                        setDestination(result.get(0));
                    }

                    destinationPicker.dismiss();
                }
            });
        }
        destinationPicker.show();
    }

    /**
     * Fetches the whole country/city response, caches it and hands over the country list; the
     * callback is answered with null on a null result or on error.
     */
    public void loadCountries(final PickerView.ColumnDataCallback callback) {
        countryCityApi.fetchCountryCities(new ApiCallback<CountryCityResp>() {
            @Override
            public void onSuccess(CountryCityResp result) {
                if (result != null) {
                    countryCityResp = result;
                    List<String> countries = result.getCountries();
                    callback.onDataLoaded(countries);
                } else {
                    callback.onDataLoaded(null);
                }
            }

            @Override
            public void onError(ApiException ex) {
                onRequestError(ex.getCode(), ex.getMessage());
                callback.onDataLoaded(null);
            }
        });
    }

    /**
     * Same fetch as loadCountries but answers with the city list of the given country, or null
     * when the result, the map or that country's entry is missing.
     */
    private void loadCities(final String country, final PickerView.ColumnDataCallback callback) {
        countryCityApi.fetchCountryCities(new ApiCallback<CountryCityResp>() {
            @Override
            public void onSuccess(CountryCityResp result) {
                if (result != null) {
                    countryCityResp = result;
                    Map<String, List<String>> cities = result.getCities();
                    if (cities != null && cities.containsKey(country)) {
                        List<String> cityList = cities.get(country);
                        callback.onDataLoaded(cityList);
                        return;
                    }
                }

                callback.onDataLoaded(null);
            }

            @Override
            public void onError(ApiException ex) {
                onRequestError(ex.getCode(), ex.getMessage());
                callback.onDataLoaded(null);
            }
        });
    }

    /**
     * Only input that passes validation reaches publishPlan; the city is not required.
     */
    public void submit() {
        if (validateInput()) {
            publishPlan(publishReq);
        }
    }

    /**
     * Checks country, then begin date, then end date, and toasts only the first missing one; with
     * nothing chosen, only the country message appears.
     */
    private boolean validateInput() {
        boolean result = false;
        if (TextUtils.isEmpty(selectedCountry)) {
            showToast("请选择出行地区!");
        } else if (beginTime == 0) {
            showToast("选择出发日期!");
        } else if (endTime == 0) {
            showToast("选择归国日期!");
        } else {
            result = true;
        }
        return result;
    }

    /**
     * A city is written only when one is selected; otherwise any city list the request carries is
     * cleared. Needs at least one image URL, because the first image is read unconditionally.
     */
    private void publishPlan(final PublishTravelPlanReq req) {
        LocationInfoReq locationInfo = AppCache.getInstance().getLastLocation();
        req.setDestinationCountry(selectedCountry);
        if (!TextUtils.isEmpty(selectedCity)) {
            // At most one city is sent, wrapped as a single-element list.
            req.setDestinationCity(Arrays.asList(selectedCity));
        } else if (req.getDestinationCity() != null && !req.getDestinationCity().isEmpty()) {
            // A non-empty city list left over from the request is replaced by an empty one; a null
            // or already empty list is left untouched.
            req.setDestinationCity(new ArrayList<String>());
        }
        req.setBeginAt(beginTime);
        req.setEndAt(endTime);
        req.setLocationInfo(locationInfo);

        // Dismissed in both success callbacks and when the image fails to load.
        showDefaultLoading();

        // Download the cover image to read its size before submitting
        GlideUtils.getRequestManager(getActivity()).asFile()
                .load(req.getImages().get(0))
                .into(new SimpleTarget<File>() {
                    @Override
                    public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                        // Size is read from the downloaded local file; element 0 goes to width and
                        // element 1 to height.
                        String imagePath = resource.getPath();
                        int[] imageSize = BitmapUtils.getImageSize(imagePath);
                        CoverInfoEntity coverInfo = new CoverInfoEntity();
                        coverInfo.setWidth(imageSize[0]);
                        coverInfo.setHeight(imageSize[1]);
                        req.setCoverInfo(coverInfo);

                        // The endpoint is called only from here, after the cover size is known, so
                        // every sent request carries cover info.
                        if (isUpdate) {
                            updatePlan((UpdateTravelPlanReq) req);
                        } else {
                            createPlan(req);
                        }
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        dismissLoading();
                        showToast("图片加载失败，请重试");
                    }
                });
    }

    /**
     * Sends a new plan; the analytics event is recorded before the request, so it counts attempts
     * rather than successes.
     */
    private void createPlan(final PublishTravelPlanReq req) {

        AnalyticsEvents.recordEvent("publishTravelerPlan", "旅行计划发布数");

        travelPlanApi.publishTravelPlan(req, new ApiCallback<Result<TravelPlanEntity>>() {
            @Override
            public void onSuccess(Result<TravelPlanEntity> result) {
                dismissLoading();
                showToast("发布成功");
                // Starts the success screen with the returned trip id, the description, the first
                // image as cover and the country, before this activity finishes.
                navigateToShare(result.getData().getTripId(), req.getDescription(), req.getImages().get(0), req.getDestinationCountry());
                getActivity().setResult(Activity.RESULT_OK);
                finishActivity();
                // Posted after finishing so that other screens listening on the bus can react to
                // the new plan.
                AppApplication.getInstance().getEventBus().post(new PlanPublish());
            }

            @Override
            public void onError(ApiException ex) {
                onRequestError(ex.getCode(), ex.getMessage());
            }
        });
    }

    private void navigateToShare(String tripId, String description, String snapshotUrl, String travelArea) {
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_TRIP_ID", tripId);
        bundle.putString("EXTRA_SHARE_TITLE", description);
        bundle.putString("EXTRA_SHARE_COVER", snapshotUrl);
        bundle.putString("EXTRA_COUNTRY", travelArea);
        startFragment(PublishTravelPlanSuccessFragment.class, bundle);
    }

    /**
     * Sends the edited plan and posts a PlanUpdate that carries the same request object that was
     * sent.
     */
    public void updatePlan(final UpdateTravelPlanReq req) {
        travelPlanApi.updateTravelPlan(req, new ApiCallback<Result<Object>>() {
            @Override
            public void onSuccess(Result<Object> result) {
                dismissLoading();
                showToast("保存成功！");
                PlanUpdate update = new PlanUpdate();
                update.setRequest(req);
                AppApplication.getInstance().getEventBus().post(update);
                getActivity().setResult(Activity.RESULT_OK);
                finishActivity();
            }

            @Override
            public void onError(ApiException ex) {
                onRequestError(ex.getCode(), ex.getMessage());
            }
        });
    }

    private void showBeginDatePicker() {
        if (beginDatePicker == null) {
            beginDatePicker = DialogUtils.createDatePickerDialog(getActivity(), new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    beginTime = DateUtils.dateToMillisWithPattern(date, DATE_FORMAT);

                    setBeginDate(beginTime);
                    // Keeps end on or after begin: with end on the 3rd, picking the 5th as begin
                    // moves end to the 5th; an unset end of 0 is also filled with the begin date.
                    if (endTime < beginTime) {
                        endTime = beginTime;
                        setEndDate(endTime);
                    }
                }
            });
        }

        beginDatePicker.show();
    }

    /**
     * An end date earlier than begin is clamped to begin with a toast, e.g. begin on the 10th and
     * a pick of the 8th stores the 10th.
     */
    private void showEndDatePicker() {
        if (endDatePicker == null) {
            endDatePicker = DialogUtils.createDatePickerDialog(getActivity(), new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    endTime = DateUtils.dateToMillisWithPattern(date, DATE_FORMAT);
                    if (endTime < beginTime) {
                        endTime = beginTime;
                        showToast("归国日期不能小于出发日期");
                    }
                    setEndDate(endTime);
                }
            });
        }

        // The picker opens on the current endTime; while no end date is set this is time 0 rather
        // than today.
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTimeInMillis(endTime);
        endDatePicker.setDate(endCalendar);
        endDatePicker.show();
    }
}
