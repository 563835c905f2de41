/*
 * Publishes a video travel post through three chained asynchronous steps. requestSignature fetches
 * an upload signature from VideoApi. publishVideo then uploads the local video and cover through
 * the Tencent TXUGCPublish client. If the upload succeeds, publishTravelPlan sends a type-2 post
 * with the returned URLs, the typed description and the cover's pixel size. initViews reads the
 * file paths from intent extras and must run before initData loads the cover. The publish button
 * stays disabled while the description is empty.
 */
package xyz.norrenix.globalbuy.ui.activity.travel;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tencent.liteav.demo.videoupload.TXUGCPublish;
import com.tencent.liteav.demo.videoupload.TXUGCPublishTypeDef;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.io.File;
import java.util.Arrays;

import xyz.norrenix.globalbuy.GlideUtils;
import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.data.Result;
import xyz.norrenix.globalbuy.data.entity.CoverInfoEntity;
import xyz.norrenix.globalbuy.data.entity.TravelPlanEntity;
import xyz.norrenix.globalbuy.data.request.PublishTravelPlanReq;
import xyz.norrenix.globalbuy.data.response.TXVideoSignatureResp;
import xyz.norrenix.globalbuy.http.ApiCallback;
import xyz.norrenix.globalbuy.http.api.TravelPlanApi2;
import xyz.norrenix.globalbuy.http.api.VideoApi;
import xyz.norrenix.globalbuy.http.exception.ApiException;
import xyz.norrenix.globalbuy.ui.base.BaseActivity;
import xyz.norrenix.globalbuy.util.BitmapUtils;

public class PublishTravelVideoActivity extends BaseActivity {

    @BindView(R.id.leftItemIv)
    ImageView leftItemIv;
    @BindView(R.id.rightItemTv)
    TextView rightItemTv;
    @BindView(R.id.videoCoverIv)
    ImageView videoCoverIv;
    @BindView(R.id.contentEt)
    EditText contentEt;

    /**
     * Local cover file path from the "coverpath" extra; it is used for the preview, the upload and
     * measuring the cover size.
     */
    private String coverPath;

    /**
     * Local video file path from the "path" extra, passed to the upload.
     */
    private String videoPath;

    /**
     * Created lazily on the first upload and reused afterwards; onDestroy detaches its listener.
     */
    private TXUGCPublish ugcPublisher;

    private VideoApi signatureApi;

    private TravelPlanApi2 travelPlanApi;

    /**
     * Set only by a successful upload callback and read by publishTravelPlan.
     */
    private String coverUrl;
    private String videoUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_publish_travel_video;
    }

    @Override
    protected void initViews() {
        coverPath = getIntent().getStringExtra("coverpath");
        videoPath = getIntent().getStringExtra("path");
        signatureApi = new VideoApi();
        travelPlanApi = new TravelPlanApi2();
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void initData() {
        // Loads the cover from the local file, then center-crops it and rounds it with an 8 px
        // corner radius.
        GlideUtils.getRequestManager(this)
                .load(new File(coverPath))
                .transform(new CenterCrop(), new RoundedCorners(8))
                .into(videoCoverIv);
        contentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text enables publishing, including whitespace only, because
                // TextUtils.isEmpty checks only the length.
                setPublishEnabled(!TextUtils.isEmpty(s.toString()));
            }
        });
        // Starts disabled because the field is empty when the screen opens.
        setPublishEnabled(false);
    }

    @OnClick({R.id.leftItemIv, R.id.rightItemTv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.leftItemIv:
                finish();
                break;
            case R.id.rightItemTv:
                submit();
                break;
        }
    }

    /**
     * Changes the background and toggles both enabled and clickable, so the button looks and acts
     * switched off.
     */
    private void setPublishEnabled(boolean isEnabled) {
        if (isEnabled) {
            rightItemTv.setBackgroundResource(R.drawable.btn_00c5cd_bg);
            rightItemTv.setEnabled(true);
            rightItemTv.setClickable(true);
        } else {
            rightItemTv.setBackgroundResource(R.drawable.btn_dadada_bg);
            rightItemTv.setEnabled(false);
            rightItemTv.setClickable(false);
        }
    }

    private void submit() {
        showDefaultLoading();
        requestSignature();
    }

    /**
     * 请求视频上传签名
     */
    public void requestSignature() {
        showDefaultLoading();
        signatureApi.fetchVideoSignature(new ApiCallback<Result<TXVideoSignatureResp>>() {
            @Override
            public void onSuccess(Result<TXVideoSignatureResp> response) {
                // The upload starts only after this signature arrives, using the paths stored in
                // initViews.
                publishVideo(response.getData()
                        .getSignature(), videoPath, coverPath);
            }

            @Override
            public void onError(ApiException error) {
                // The error code and message go to onRequestError, and the chain stops here.
                onRequestError(error.getCode(), error.getMessage());
            }
        });
    }

    /**
     * 上传视频到腾讯服务器
     */
    public void publishVideo(String sign, String videoPath, String coverPath) {
        // The listener is attached only when the client is created; later uploads reuse both.
        if (ugcPublisher == null) {
            ugcPublisher = new TXUGCPublish(getApplicationContext());
            ugcPublisher.setListener(new TXUGCPublishTypeDef.ITXVideoPublishListener() {
                @Override
                public void onPublishProgress(long uploadBytes, long totalBytes) {

                }

                @Override
                public void onPublishComplete(TXUGCPublishTypeDef.TXPublishResult result) {
                    // Loading is hidden once the upload finishes, whatever the result.
                    dismissLoading();
                    // retCode 0 means success. Any other code shows a retry toast, and no post is
                    // sent.
                    if (result.retCode == 0) {
                        coverUrl = result.coverURL;
                        videoUrl = result.videoURL;

                        publishTravelPlan();
                    } else {
                        // 发布失败
                        showToast("视频上传失败，请重试!");
                    }
                }
            });
        }
        // Each upload gets a fresh parameter object carrying the signature and both local paths.
        TXUGCPublishTypeDef.TXPublishParam txPublishParam = new TXUGCPublishTypeDef.TXPublishParam();
        txPublishParam.signature = sign;
        txPublishParam.videoPath = videoPath;
        txPublishParam.coverPath = coverPath;

        ugcPublisher.publishVideo(txPublishParam);
    }

    @Override
    protected void onDestroy() {
        // Detaching the listener keeps an upload that finishes late from calling into the
        // destroyed activity.
        if (ugcPublisher != null) {
            ugcPublisher.setListener(null);
        }
        super.onDestroy();
    }

    /**
     * 发布视频动态
     */
    public void publishTravelPlan() {
        PublishTravelPlanReq req = new PublishTravelPlanReq();
        String contentText = contentEt.getText()
                .toString();

        req.setType(2);
        // The uploaded cover URL is sent as a one-element image list.
        req.setImages(Arrays.asList(coverUrl));
        req.setVideoUrl(videoUrl);
        // Width is at index 0 and height at index 1, measured from the local cover file.
        int[] widthAndHeight = BitmapUtils.getImageSize(coverPath);
        CoverInfoEntity coverInfoEntity = new CoverInfoEntity();
        coverInfoEntity.setWidth(widthAndHeight[0]);
        coverInfoEntity.setHeight(widthAndHeight[1]);
        req.setDescription(contentText);
        req.setCoverInfo(coverInfoEntity);
        travelPlanApi.publishTravelPlan(req, new ApiCallback<Result<TravelPlanEntity>>() {
            @Override
            public void onSuccess(Result<TravelPlanEntity> response) {
                // On success the screen hides loading, shows a toast and closes.
                dismissLoading();
                showToast("发布成功!");
                finish();
            }

            @Override
            public void onError(ApiException error) {
                onRequestError(error.getCode(), error.getMessage());
            }
        });
    }
}
