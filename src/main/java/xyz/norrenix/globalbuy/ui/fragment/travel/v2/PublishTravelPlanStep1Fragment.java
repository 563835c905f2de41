/*
 * First step of publishing or editing a travel plan, where the user picks photos and writes a
 * description. With an UpdateTravelPlanReq in the arguments the screen edits that plan; otherwise
 * it may start from image URLs passed under EXTRA_IMAGES. Picked photos are uploaded right away,
 * and only the returned URLs are kept in imageUrls, which the photo grid displays. Next checks the
 * input, fills the request and opens step 2 for a result. An OK result from step 2 also closes
 * this screen.
 */
package xyz.norrenix.globalbuy.ui.fragment.travel.v2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.commom.PhotoPickerHelper;
import xyz.norrenix.globalbuy.data.Result;
import xyz.norrenix.globalbuy.data.request.PublishTravelPlanReq;
import xyz.norrenix.globalbuy.data.request.UpdateTravelPlanReq;
import xyz.norrenix.globalbuy.data.response.MultipleImageResp;
import xyz.norrenix.globalbuy.http.ApiCallback;
import xyz.norrenix.globalbuy.http.api.GeneralApi;
import xyz.norrenix.globalbuy.http.exception.ApiException;
import xyz.norrenix.globalbuy.ui.base.BaseMvpFragment;

/**
 * 功能描述： 发布旅行计划第一步界面
 */

public class PublishTravelPlanStep1Fragment extends BaseMvpFragment {

    public static final String UPDATE_PLAN_REQ = "UPDATE_PLAN_REQ";
    public static final String EXTRA_IMAGES = "EXTRA_IMAGES";

    @BindView(R.id.centerItemTv)
    TextView centerItemTv;
    @BindView(R.id.photoRecyclerView)
    RecyclerView photoRecyclerView;
    @BindView(R.id.contentEt)
    EditText contentEt;

    private PhotoPickerHelper photoAdapter;
    private GeneralApi uploadApi;
    private UpdateTravelPlanReq updateReq;

    /**
     * Request code for step 2; an OK result with this code finishes this activity.
     */
    private final int REQUEST_CODE = 1001;

    /**
     * Uploaded URLs in grid order; deletes remove by position, so this list must stay in the same
     * order as the grid's photos.
     */
    private List<String> imageUrls = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_publish_travel_plan_step1;
    }

    @Override
    protected void initData() {
        uploadApi = new GeneralApi();
        Bundle bundle = getArguments();
        if (bundle != null) {
            updateReq = (UpdateTravelPlanReq) bundle.getSerializable(UPDATE_PLAN_REQ);
        }
    }

    @Override
    protected void initView(View view) {
        // The title shows edit mode when a request was passed, publish mode otherwise.
        centerItemTv.setText(updateReq != null ? "编辑" : "发布旅行计划");
        initPhotoAdapter();
        if (updateReq != null) {
            if (updateReq.getImages() != null) {
                imageUrls.addAll(updateReq.getImages());
                photoAdapter.setPhotos(imageUrls);
            }
            contentEt.setText(updateReq.getDescription());
        } else if (getArguments() != null) {
            ArrayList<String> array = getArguments().getStringArrayList(EXTRA_IMAGES);
            if (array != null) {
                imageUrls.addAll(array);
                photoAdapter.setPhotos(imageUrls);
            }
        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only OK results are handled. The photo picker sees each of them first, then a step 2
        // result closes this screen.
        if (resultCode == Activity.RESULT_OK) {
            if (photoAdapter != null) {
                photoAdapter.onActivityResult(requestCode, resultCode, data);
            }
            if (requestCode == REQUEST_CODE) {
                finishActivity();
            }
        }
    }

    @OnClick({R.id.leftItemIv, R.id.rightItemTv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.leftItemIv:
                finishActivity();
                break;
            case R.id.rightItemTv:
                // Needs at least one uploaded image, then a description that is not blank after
                // trimming; each failed check shows a toast and stops.
                if (imageUrls == null || imageUrls.isEmpty()) {
                    showToast("请添加至少一张图片!");
                    break;
                }
                String content = contentEt.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    showToast("请填写内容!");
                    break;
                }
                PublishTravelPlanReq planReq;
                // When editing, the passed request is changed in place and sent on to step 2,
                // since UpdateTravelPlanReq can be used as a PublishTravelPlanReq.
                if (updateReq != null) {
                    planReq = updateReq;
                } else {
                    planReq = new PublishTravelPlanReq();
                }
                planReq.setImages(imageUrls);
                planReq.setDescription(content);

                Bundle bundle = new Bundle();
                bundle.putSerializable("EXTRA_REQ", planReq);
                startFragmentForResult(PublishTravelPlanStep2Fragment.class, REQUEST_CODE, bundle);
                break;
        }
    }

    private void initPhotoAdapter() {
        // Picker attached to the photo grid and created with a count of 9.
        photoAdapter = new PhotoPickerHelper(this, photoRecyclerView, 9);
        photoAdapter.setPhotoInterceptor(new PhotoPickerHelper.PhotoInterceptor() {
            @Override
            public boolean onPhotosSelected(List<String> paths) {
                uploadImages(paths);
                return true;
            }
        });
        photoAdapter.setDeleteListener(new PhotoPickerHelper.PhotoDeleteListener() {
            @Override
            public void onPhotoDeleted(String path, int position) {
                // The bounds check keeps a delete at a position past the end of the URL list from
                // throwing.
                if (position < imageUrls.size()) {
                    imageUrls.remove(position);
                }
            }
        });
    }

    private void uploadImages(List<String> paths) {
        if (paths != null) {
            showDefaultLoading();
            uploadApi.uploadImages(paths, new ApiCallback<Result<MultipleImageResp>>() {
                @Override
                public void onSuccess(Result<MultipleImageResp> result) {
                    dismissLoading();
                    // New URLs are appended after the existing ones, and the grid is reset to the
                    // whole list.
                    List<String> array = result.getData().getUrls();
                    if (array != null) {
                        imageUrls.addAll(array);
                        photoAdapter.setPhotos(imageUrls);
                    }
                }

                @Override
                public void onError(ApiException ex) {
                    onRequestError(ex.getCode(), ex.getMessage());
                }
            });
        }
    }

}
