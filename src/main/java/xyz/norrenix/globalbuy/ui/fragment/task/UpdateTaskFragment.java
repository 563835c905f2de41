/*
 * Edits an existing mission, which arrives as a serialized UpdateTaskReq in the arguments.
 * initView fills the form from that request and seeds a photo picker. Selected photos are uploaded
 * first, and only the returned URLs go into imageUrls. On submit, those URLs and the typed
 * description are written back into the same request object. After a successful save, the request
 * is posted on the app event bus and the activity finishes.
 */
package xyz.norrenix.globalbuy.ui.fragment.task;

import android.content.Intent;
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

import xyz.norrenix.globalbuy.AppApplication;
import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.commom.PhotoPickerHelper;
import xyz.norrenix.globalbuy.util.StringUtils;
import xyz.norrenix.globalbuy.data.Result;
import xyz.norrenix.globalbuy.data.request.UpdateTaskReq;
import xyz.norrenix.globalbuy.data.response.MultipleImageResp;
import xyz.norrenix.globalbuy.http.ApiCallback;
import xyz.norrenix.globalbuy.http.api.GeneralApi;
import xyz.norrenix.globalbuy.http.api.MissionApi;
import xyz.norrenix.globalbuy.http.exception.ApiException;
import xyz.norrenix.globalbuy.model.TaskUpdate;
import xyz.norrenix.globalbuy.ui.base.BaseMvpFragment;

/**
 * 任务编辑
 */
public class UpdateTaskFragment extends BaseMvpFragment {
    @BindView(R.id.leftItemIv)
    ImageView leftItemIv;
    @BindView(R.id.centerItemTv)
    TextView centerItemTv;
    @BindView(R.id.photosRecyclerView)
    RecyclerView photosRecyclerView;
    @BindView(R.id.countryTv)
    TextView countryTv;
    @BindView(R.id.maxPriceTv)
    TextView maxPriceTv;
    @BindView(R.id.rewardScaleTv)
    TextView rewardScaleTv;
    @BindView(R.id.cityTv)
    TextView cityTv;
    @BindView(R.id.contentEt)
    EditText contentEt;
    @BindView(R.id.nextBtnTv)
    TextView nextBtnTv;

    public static final String UPDATE_MISSION_REQ_KEY = "UPDATE_MISSION_REQ";

    private PhotoPickerHelper imagePicker;
    private UpdateTaskReq taskReq;

    private GeneralApi imageUploadApi;
    private MissionApi updateTaskApi;

    /**
     * The single list of image URLs behind both the picker display and the submitted request. It
     * is appended to by uploads, trimmed by deletes, and handed to the request on submit.
     */
    private List<String> imageUrls = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_update_task;
    }

    @Override
    protected void initData() {
        updateTaskApi = new MissionApi();
        imageUploadApi = new GeneralApi();
        taskReq = (UpdateTaskReq) getArguments().getSerializable(UPDATE_MISSION_REQ_KEY);
    }

    @Override
    protected void initView(View view) {
        centerItemTv.setText("编辑");
        // Without a request, no picker is created and the form stays empty. onActivityResult
        // checks imagePicker for null for this reason.
        if (taskReq != null) {
            initImagePicker();

            if (taskReq.getImages() != null) {
                imageUrls.addAll(taskReq.getImages());
            }
            imagePicker.setPhotos(imageUrls);
            countryTv.setText(taskReq.getDestinationCountry());
            maxPriceTv.setText(taskReq.getProductPrice());
            // rewardRate must be a numeric string, because Float.parseFloat throws on null or text
            // that is not a number.
            rewardScaleTv.setText(StringUtils.formatPercent(Float.parseFloat(taskReq.getRewardRate())));
            // Province and city are joined with one space; a missing value prints as "null".
            cityTv.setText(String.format("%s %s", taskReq.getReceiveProvince(), taskReq.getReceiveCity()));
            contentEt.setText(taskReq.getDescription());
        }
    }

    @Override
    protected void loadData() {

    }

    @OnClick({R.id.leftItemIv, R.id.nextBtnTv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.leftItemIv:
                getActivity().finish();
                break;
            case R.id.nextBtnTv:
                // The content is not trimmed, so text of only spaces passes the empty check.
                String content = contentEt.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    showToast("请填写完整信息！");
                } else if (taskReq != null) {
                    // The request receives the imageUrls list itself, not a copy, so later changes
                    // to the list would show in it.
                    taskReq.setImages(getImageUrls());
                    taskReq.setDescription(content);
                    submitTask(taskReq);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (imagePicker != null) {
            imagePicker.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void initImagePicker() {
        // The picker lets the user select up to 9 photos.
        imagePicker = new PhotoPickerHelper(this, photosRecyclerView, 9);
        imagePicker.setPhotoInterceptor(new PhotoPickerHelper.PhotoInterceptor() {
            @Override
            public boolean onPhotosSelected(List<String> selectedPhotos) {
                // Selected local paths are not shown straight away. The grid is refreshed only
                // after the upload succeeds and the returned URLs are added.
                uploadImages(selectedPhotos);
                return true;
            }
        });
        imagePicker.setDeleteListener(new PhotoPickerHelper.PhotoDeleteListener() {
            @Override
            public void onPhotoDeleted(String image, int position) {
                // The bounds check skips positions that imageUrls does not hold, so a delete
                // cannot throw an IndexOutOfBoundsException.
                if (position < imageUrls.size()) {
                    imageUrls.remove(position);
                }
            }
        });
    }

    /**
     * 提交任务信息
     */
    private void submitTask(final UpdateTaskReq req) {
        if (req != null) {
            showDefaultLoading();
            updateTaskApi.updateTask(req, new ApiCallback<Result<Object>>() {
                @Override
                public void onSuccess(Result<Object> result) {
                    dismissLoading();
                    showToast("保存成功！");
                    // Posts the same request object that was sent, so subscribers receive the
                    // edited images and description.
                    TaskUpdate taskUpdate = new TaskUpdate();
                    taskUpdate.setRequest(req);
                    AppApplication.getInstance().getEventBus()
                            .post(taskUpdate);
                    getActivity().finish();
                }

                @Override
                public void onError(ApiException e) {
                    onRequestError(e.getCode(), e.getMessage());
                }
            });
        }
    }


    /**
     * 获取图片url
     */
    private void uploadImages(List<String> filePathList) {
        if (filePathList != null) {
            showDefaultLoading();
            imageUploadApi.uploadImages(filePathList, new ApiCallback<Result<MultipleImageResp>>() {
                @Override
                public void onSuccess(Result<MultipleImageResp> result) {
                    dismissLoading();
                    // getData is dereferenced without a check. New URLs are appended after the
                    // existing ones, and the whole list is pushed back to the picker.
                    List<String> urls = result.getData().getUrls();
                    if (urls != null) {
                        imageUrls.addAll(urls);
                        imagePicker.setPhotos(imageUrls);
                    }
                }

                @Override
                public void onError(ApiException e) {
                    onRequestError(e.getCode(), e.getMessage());
                }
            });
        }
    }

    /**
     * Returns the live list, not a copy.
     */
    private List<String> getImageUrls() {
        return imageUrls;
    }
}
