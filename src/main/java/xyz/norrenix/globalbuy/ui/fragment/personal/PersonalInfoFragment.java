/*
 * Shows the signed-in user's avatar, nickname and signature from AppCache and lets the user change
 * them. For the avatar, openImageSelector opens the picker, and onActivityResult with code 188
 * passes the compressed file to uploadAvatar. uploadAvatar uploads it through uploadApi and passes
 * the returned path to updateAvatarOnServer, which saves it on the profile and in the cache. Name
 * and signature are edited in other fragments started for a result, and on RESULT_OK
 * updateNameAndSignature sends the values then held in AppCache to the server. onResume redraws
 * all three views from AppCache each time the fragment returns.
 */
package xyz.norrenix.globalbuy.ui.fragment.personal;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.im.api.BasicCallback;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.List;

import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.GlideUtils;
import xyz.norrenix.globalbuy.commom.user.AppCache;
import xyz.norrenix.globalbuy.commom.IMServiceHelper;
import xyz.norrenix.globalbuy.data.Result;
import xyz.norrenix.globalbuy.data.UserInfo;
import xyz.norrenix.globalbuy.data.request.UpdateUserImageReq;
import xyz.norrenix.globalbuy.data.request.UpdateUserProfileReq;
import xyz.norrenix.globalbuy.http.ApiCallback;
import xyz.norrenix.globalbuy.http.api.GeneralApi;
import xyz.norrenix.globalbuy.http.api.UserHttpClient;
import xyz.norrenix.globalbuy.http.exception.ApiException;
import xyz.norrenix.globalbuy.ui.base.BaseMvpFragment;

/**
 * @desc ：个人资料中心
 */
public class PersonalInfoFragment extends BaseMvpFragment {

    /**
     * Request codes passed to startFragmentForResult and matched in onActivityResult; they must
     * differ from each other and from the 188 used by the image picker.
     */
    private static final int NAME_REQUEST_CODE = 1001;
    private static final int DESC_REQUEST_CODE = 1002;
    @BindView(R.id.leftItemIv)
    ImageView leftItemIv;
    @BindView(R.id.centerItemTv)
    TextView centerItemTv;
    @BindView(R.id.headIv)
    ImageView headIv;
    @BindView(R.id.headRl)
    RelativeLayout headRl;
    @BindView(R.id.nameTv)
    TextView nameTv;
    @BindView(R.id.nameLl)
    LinearLayout nameLl;
    @BindView(R.id.signTv)
    TextView signTv;
    @BindView(R.id.signLl)
    LinearLayout signLl;

    /**
     * Both are null until initData runs, and every network call below goes through one of them.
     */
    private UserHttpClient userApi;
    private GeneralApi uploadApi;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_personal_info;
    }

    @Override
    protected void initData() {
        userApi = new UserHttpClient();
        uploadApi = new GeneralApi();
    }

    @Override
    protected void initView(View parentView) {
        centerItemTv.setText("个人信息");
    }

    @Override
    protected void loadData() {

    }

    /**
     * One handler for all four rows, chosen by view id; the name and signature editors report back
     * through onActivityResult under the matching request code.
     */
    @OnClick({R.id.leftItemIv, R.id.headRl, R.id.nameLl, R.id.signLl})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.leftItemIv:
                finishActivity();
                break;
            case R.id.headRl:
                openImageSelector();
                break;
            case R.id.nameLl:
                startFragmentForResult(PersonalUpdateNameFragment.class, NAME_REQUEST_CODE);
                break;
            case R.id.signLl:
                startFragmentForResult(PersonalUpdateDescFragment.class, DESC_REQUEST_CODE);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read from the cache on every resume rather than once, so values saved by the editors or
        // by updateAvatarOnServer appear on return; when no user is cached the views keep what
        // they already show.
        UserInfo userInfo = AppCache.getInstance().getUserInfo();
        if (userInfo != null) {
            GlideUtils.getRequestManager(this).load(userInfo.getImage()).placeholder(R.drawable.default_headshot).circleCrop().into(headIv);
            nameTv.setText(userInfo.getName());
            // Only a null description is replaced by the fixed placeholder text; an empty string
            // is shown as is.
            signTv.setText(userInfo.getDescription() != null ? userInfo.getDescription() : "暂无签名哦!");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored; the request code decides whether the chat
        // nickname is pushed too (name) or only the profile is sent (description).
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case NAME_REQUEST_CODE://修改昵称
                    updateNameAndSignature(true);
                    break;
                case DESC_REQUEST_CODE://修改描述
                    updateNameAndSignature(false);
                    break;
            }
        }

        //处理图片选择结果
        if(requestCode == 188 && resultCode == Activity.RESULT_OK){
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            LocalMedia localMedia = selectList.get(0);
            if (localMedia.isCompressed()) {
                uploadAvatar(localMedia.getCompressPath());
            }
        }
    }

    /**
     * 图片选择器
     */
    private void openImageSelector(){
        // Opens the gallery for still images only, one item at a time, three per row, with
        // preview, zoom animation, a camera entry and compression turned on; the result returns to
        // onActivityResult under code 188.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(1).imageSpanCount(3)//显示列数
                .selectionMode(2)
                .previewImage(true)
                .compress(true)
                .isZoomAnim(true) // 图片列表点击 缩放效果
                .sizeMultiplier(0.5f) // glide 加载图片大小
                .isGif(false) // 是否显示gif图片
                .isCamera(true)// 是否显示拍照按钮
                .forResult(188);//结果回调onActivityResult code

    }


    /**
     * 上传用户头像
     *
     * @param compressPath 压缩后的图片路径
     */
    private void uploadAvatar(String compressPath) {
        // An empty path returns before the loading indicator is shown, so there is nothing to
        // dismiss.
        if (TextUtils.isEmpty(compressPath))
            return;
        showDefaultLoading();
        File file = new File(compressPath);

        // The chat avatar is set from the local file alongside the server upload; a failure there
        // only shows a toast and does not stop the upload below.
        if (file.exists()) {
            IMServiceHelper imServiceHelper = new IMServiceHelper();
            imServiceHelper.updateAvatar(file, new BasicCallback() {
                @Override
                public void gotResult(int i, String s) {
                    if (i != 0) {
                        showToast("更新聊天头像失败!");
                    }
                }
            });
        }

        // The data of a successful upload is taken as the stored image path and handed to
        // updateAvatarOnServer.
        uploadApi.uploadImage(compressPath, new ApiCallback<Result<String>>() {
            @Override
            public void onSuccess(Result<String> result) {
                String imagePath = result.getData();
                updateAvatarOnServer(imagePath);
            }

            @Override
            public void onError(ApiException e) {
                onRequestError(e.getCode(), e.getMessage());
            }

        });
    }


    //上传头像到服务器
    private void updateAvatarOnServer(String imagePath) {
        // An empty path from the upload ends the flow here, closing the loading indicator opened
        // in uploadAvatar without changing the profile.
        if (TextUtils.isEmpty(imagePath)) {
            dismissLoading();
            return;
        }

        UpdateUserImageReq userImageReq = new UpdateUserImageReq();
        userImageReq.setImage(imagePath);
        userApi.updateUserImage(userImageReq, new ApiCallback<Result<Object>>() {
            @Override
            public void onSuccess(Result<Object> result) {
                dismissLoading();
                // Once the server accepts the path, the cached user gets the same path and is
                // saved, then the avatar is reloaded from it; PersonalInfoFragment.this is needed
                // because plain this is the callback.
                UserInfo userInfo = AppCache.getInstance().getUserInfo(); //缓存本地
                if (userInfo != null) {
                    userInfo.setImage(imagePath);
                    AppCache.getInstance().saveUserInfo(userInfo);
                    GlideUtils.getRequestManager(PersonalInfoFragment.this).load(userInfo.getImage()).placeholder(R.drawable.default_headshot).circleCrop().into(headIv);
                }
            }

            @Override
            public void onError(ApiException e) {
                onRequestError(e.getCode(), e.getMessage());
            }

        });

    }

    //更新昵称和签名
    private void updateNameAndSignature(boolean mustUpdateChatName) {
        // Values come from the cached user, not from the result Intent, which is never read here.
        UserInfo userInfo = AppCache.getInstance().getUserInfo();
        // The chat nickname is pushed only after a name change; if that fails, a toast is shown
        // and the profile request below still goes out.
        if (mustUpdateChatName && userInfo != null) {
            IMServiceHelper imServiceHelper = new IMServiceHelper();
            imServiceHelper.updateNickname(userInfo.getName(), new BasicCallback() {
                @Override
                public void gotResult(int i, String s) {
                    if (i != 0) {
                        showToast("更新聊天昵称失败!");
                    }
                }
            });
        }
        if (null != userInfo) {
            String name = userInfo.getName();
            String description = userInfo.getDescription();
            // Name and description are always sent together, so a signature edit also resends the
            // current name and a name edit resends the signature.
            UpdateUserProfileReq userImageReq = new UpdateUserProfileReq();
            userImageReq.setName(name);
            userImageReq.setDescription(description);
            userApi.updateUserProfile(userImageReq, new ApiCallback<Result<Object>>() {
                @Override
                public void onSuccess(Result<Object> result) {
                    showToast("更新成功！");
                }

                @Override
                public void onError(ApiException e) {
                    onRequestError(e.getCode(), e.getMessage());
                }

            });
        }
    }
}
