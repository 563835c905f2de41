package xyz.norrenix.globalbuy.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.event.OfflineMessageEvent;

import com.gyf.barlibrary.ImmersionBar;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.liteav.demo.videorecord.TCVideoRecordActivity;

import eightbitlab.com.blurview.BlurView;
import eightbitlab.com.blurview.RenderScriptBlur;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xyz.norrenix.globalbuy.AppApplication;
import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.commom.IMServiceHelper;
import xyz.norrenix.globalbuy.commom.IntentDispatcher;
import xyz.norrenix.globalbuy.commom.UnreadCounter;
import xyz.norrenix.globalbuy.commom.user.AppCache;
import xyz.norrenix.globalbuy.data.Result;
import xyz.norrenix.globalbuy.data.response.MultipleImageResp;
import xyz.norrenix.globalbuy.data.response.VersionResp;
import xyz.norrenix.globalbuy.extension.jpush.JPushInternalReceiver;
import xyz.norrenix.globalbuy.http.ApiCallback;
import xyz.norrenix.globalbuy.http.api.GeneralApi;
import xyz.norrenix.globalbuy.http.api.NotifyApi;
import xyz.norrenix.globalbuy.http.exception.ApiException;
import xyz.norrenix.globalbuy.model.Blank;
import xyz.norrenix.globalbuy.model.Quantity;
import xyz.norrenix.globalbuy.ui.activity.login.LoginAndRegisterActivity;
import xyz.norrenix.globalbuy.ui.base.BaseActivity;
import xyz.norrenix.globalbuy.ui.dialog.VersionUpdateDialog;
import xyz.norrenix.globalbuy.ui.fragment.DiscoveryFragment;
import xyz.norrenix.globalbuy.ui.fragment.home.HomeContainerViewPageFrag;
import xyz.norrenix.globalbuy.ui.fragment.message.MessageViewPageFrag;
import xyz.norrenix.globalbuy.ui.fragment.personal.PersonalAllTaskFragment;
import xyz.norrenix.globalbuy.ui.fragment.personal.PersonalViewPageFrag;
import xyz.norrenix.globalbuy.ui.fragment.task.PublishTaskFragment;
import xyz.norrenix.globalbuy.ui.fragment.travel.v2.PublishTravelPlanStep1Fragment;
import xyz.norrenix.globalbuy.ui.widget.NoScrollViewPager;
import xyz.norrenix.globalbuy.ui.widget.alphatab.AlphaTabView;
import xyz.norrenix.globalbuy.ui.widget.alphatab.AlphaTabsIndicator;

public class MainActivity extends BaseActivity {

    /**
     * Must equal the key the support FragmentActivity saves its fragments under, or onCreate
     * clears nothing.
     */
    static final String FRAGMENTS_STATE_KEY = "android:support:fragments";

    @BindView(R.id.viewPager)
    NoScrollViewPager viewPager;
    @BindView(R.id.tab0)
    AlphaTabView tab0;
    @BindView(R.id.tab1)
    AlphaTabView tab1;
    @BindView(R.id.tab2)
    AlphaTabView tab2;
    @BindView(R.id.tab3)
    AlphaTabView tab3;
    @BindView(R.id.alphaIndicator)
    AlphaTabsIndicator alphaIndicator;
    @BindView(R.id.blurView)
    BlurView blurView;
    @BindView(R.id.rootRl)
    RelativeLayout rootRl;
    @BindView(R.id.publishTabLi)
    LinearLayout publishTabLi;
    @BindView(R.id.closeIv)
    ImageView closeIv;
    @BindView(R.id.guideTaskTv)
    TextView guideTaskTv;
    @BindView(R.id.guideTravelTv)
    TextView guideTravelTv;
    @BindView(R.id.statusBarV)
    View statusBarV;
    @BindView(R.id.videoBtnTv)
    TextView videoBtnTv;

    private NotifyApi notifyCountApi;
    // 发布面板(blurView)的高度
    private int blurHeight;

    private boolean loggedIn;

    private IMServiceHelper imManager;

    @Override
    protected boolean shouldInitImmersionBar(ImmersionBar immersionBar) {
        immersionBar.statusBarView(statusBarV)
                .statusBarDarkFont(true);
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected boolean isPageTrackingEnabled() {
        return false;
    }

    @Override
    protected void initViews() {
        notifyCountApi = new NotifyApi();
        imageApi = new GeneralApi();
        imManager = new IMServiceHelper();

        // 根据缓存区分游客回访用户和注册用户
        loggedIn = AppCache.getInstance().getUserInfo() != null;

        // The launch intent is dispatched only when no update dialog is shown, and it is not
        // retried afterwards. onNewIntent dispatches without this check.
        if (checkAppVersion()) {
            dispatchPendingIntent(getIntent());
        }

        if (loggedIn) {
            // 监听IM的各个事件
            imManager.registerEventReceiver(this);
        }

        AppApplication.getInstance().getEventBus().register(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    List<LocalMedia> localMedia = PictureSelector.obtainMultipleResult(data);
                    if (localMedia != null && !localMedia.isEmpty()) {
                        List<String> files = new ArrayList<>();
                        for (LocalMedia media : localMedia) {
                            if (media.isCompressed()) {
                                files.add(media.getCompressPath());
                            }
                        }
                        uploadImages(files);
                    }
                    break;
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        dispatchPendingIntent(intent);
    }

    @Override
    protected void initData() {
        setupViewPager();
        setupBlurView();

        if (!loggedIn) {
            // 游客
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(LoginAndRegisterActivity.class);
                }
            };
            // Tab0 gets no redirect. Tabs 1 to 3 open login until a Blank event calls
            // setLoginState.
            tab1.setOnClickListener(listener);
            tab2.setOnClickListener(listener);
            tab3.setOnClickListener(listener);
        }
    }

    @Override
    protected void initListeners() {
        // 等待布局完成后再执行
        rootRl.post(new Runnable() {
            @Override
            public void run() {
                toggleJPushReceiver(loggedIn);
                if (loggedIn) {
                    fetchNotifyCount();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Matches the registration made in initViews or setLoginState, which happens only when
        // logged in.
        if (loggedIn) {
            imManager.unregisterEventReceiver(this);
        }

        AppApplication.getInstance().getEventBus().unregister(this);
    }

    /**
     * Called on every Blank event. Each call with true registers the IM receiver again and
     * refetches counts.
     */
    private void setLoginState(boolean loggedIn) {
        // Logging out only restores the guest redirects; the IM receiver and JPush stay as they
        // were.
        if (loggedIn == false) {
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 游客
                    startActivity(LoginAndRegisterActivity.class);
                }
            };
            tab1.setOnClickListener(listener);
            tab2.setOnClickListener(listener);
            tab3.setOnClickListener(listener);
        } else {
            // Indices are pager positions: tab1 goes to page 1, tab2 to page 3, tab3 to page 4.
            tab1.setOnClickListener(createTabClickListener(1));
            tab2.setOnClickListener(createTabClickListener(3));
            tab3.setOnClickListener(createTabClickListener(4));

            // IM服务
            imManager.registerEventReceiver(this);

            // JPush
            toggleJPushReceiver(loggedIn);

            fetchNotifyCount();
        }
    }

    private void toggleJPushReceiver(boolean open) {
        if (open) {
            JPushInternalReceiver.updatePushState();
        } else {
            JPushInterface.stopPush(this);
        }
    }

    private void setupViewPager() {
        viewPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager()));
        // Five pages with a limit of 4 keeps every page alive, so no fragment is torn down on a
        // tab switch. Raise the limit if pages are added.
        viewPager.setOffscreenPageLimit(4);// 缓存所有页面
        alphaIndicator.setViewPager(viewPager);
    }

    @OnClick({R.id.closeIv, R.id.taskBtnTv, R.id.travelPlanBtnTv, R.id.publishTabLi, R.id.videoBtnTv, R.id.guideTaskTv, R.id.guideTravelTv})
    public void onViewClicked(View v) {
        // Guests are sent to login from every bound button, including the guide videos.
        if (loggedIn == false) {
            startActivity(LoginAndRegisterActivity.class);
        } else {
            switch (v.getId()) {
                case R.id.publishTabLi:
                    // The height is read on first open because 0 means not yet measured. Until
                    // then, closing animates from 0 to 0.
                    if (blurHeight == 0) {
                        blurHeight = blurView.getHeight();
                    }
                    animateBlurTranslation(blurHeight, 0);
                    break;
                case R.id.closeIv:
                    animateBlurTranslation(0, blurHeight);
                    break;
                case R.id.taskBtnTv:
                    animateBlurTranslation(0, blurHeight);
                    startFragment(PublishTaskFragment.class);
                    break;
                case R.id.travelPlanBtnTv:
                    animateBlurTranslation(0, blurHeight);
                    openImagePicker();
                    break;
                case R.id.videoBtnTv:
                    animateBlurTranslation(0, blurHeight);
                    startVideoRecord();
                    break;
                case R.id.guideTaskTv:
                    playVideo("https://media.example/consumer.mp4");
                    break;
                case R.id.guideTravelTv:
                    playVideo("https://media.example/traveler.mp4");
                    break;
            }
        }
    }

    private void playVideo(String url) {
        if (!TextUtils.isEmpty(url)) {
            Bundle args = new Bundle();
            args.putString("EXTRA_VIDEO_URL", url);
            startActivity(VideoActivity.class, args);
        }
    }

    private void setStatusBarVisible(boolean visible) {
        if (visible) {
            statusBarV.setVisibility(View.VISIBLE);
        } else {
            statusBarV.setVisibility(View.GONE);
        }
    }

    private void setupBlurView() {
        blurView.setupWith(rootRl)
                .setBlurAlgorithm(new RenderScriptBlur(this))
                .setBlurRadius(25f);//模糊半径
        // 点击屏蔽屏幕上的点击
        blurView.setClickable(true);
    }

    /**
     * Translation 0 shows the panel fully and blurHeight moves it down by its own height. When
     * from > to (sliding up, the publish path), the status bar view is hidden at the end. When
     * from < to (sliding down), it is shown at the start. If from equals to, neither listener
     * changes it.
     */
    private void animateBlurTranslation(final int from, final int to) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The panel becomes visible on the first frame and is never hidden again here;
                // closing only moves it down.
                if (blurView.getVisibility() != View.VISIBLE) {
                    blurView.setVisibility(View.VISIBLE);
                }
                int animatedValue = (int) animation.getAnimatedValue();
                blurView.setTranslationY(animatedValue);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (from < to) {// 打开
                    // 显示状态栏
                    setStatusBarVisible(true);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (from > to) {// 关闭
                    // 隐藏状态栏
                    setStatusBarVisible(false);
                }
            }
        });
        animator.setDuration(300);
        animator.start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Quantity event) {
        // Only a total of exactly 0 hides the badge; any other value is shown.
        if (event.getTotal() == 0) {
            tab2.hideBadge();
        } else {
            tab2.showBadge();
            tab2.setBadgeCount(event.getTotal());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Blank blank) {
        loggedIn = AppCache.getInstance().getUserInfo() != null;
        setLoginState(loggedIn);
    }

    /**
     * Runs 300 ms after posting and reads loggedIn at that moment. Flags 18 and 19 are dispatched
     * even for guests. Every other flag is dropped unless logged in, including the default 0 when
     * the extra is absent. The flag is copied onto the same Intent before it is handed over.
     */
    private void dispatchPendingIntent(final Intent intent) {
        rootRl.postDelayed(new Runnable() {
            @Override
            public void run() {
                int flag = intent.getIntExtra("MAIN_DISPATCH_FLAG", 0);
                if (flag == 19 || flag == 18 || loggedIn) {
                    intent.putExtra("INTERNAL_DISPATCH_FLAG", flag);
                    IntentDispatcher.dispatch(MainActivity.this, intent);
                }
            }
        }, 300);

    }

    private View.OnClickListener createTabClickListener(int index) {
        return new AlphaTabsIndicator.TabClickListener(alphaIndicator, index);
    }

    /**
     * 检查版本
     */
    private boolean checkAppVersion() {
        // Returns false whenever a dialog is shown. With the built-in 4100: lowest 4200 gives the
        // forced dialog; lowest 4000 with notify 4200 gives the optional one; notify 4100 or lower
        // shows nothing. With no cached version info it returns true.
        boolean dispatch = true;
        VersionResp.VersionInfo info = AppCache.getInstance().getVersionInfo();
        if (info != null) {
            // The comparisons use this literal, not the version of the installed package.
            int code = 4100;// 当前版本号
            if (code < info.getLowestCode()) {
                // 强制更新
                dispatch = false;
                showForceUpdateDialog(info.getDownload());
            } else if (code < info.getNotifyCode()) {
                // 提示更新
                dispatch = false;
                showUpdateDialog(info.getDownload());
            }
        }
        return dispatch;
    }

    /**
     * 强制更新提示，不可关闭
     */
    private void showForceUpdateDialog(final String url) {
        VersionUpdateDialog dialog = new VersionUpdateDialog(this);
        dialog.setHint("当前版本太低了,\n请及时更新!");
        dialog.setCloseVisible(false);
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDownloadUrl(url);
                finish();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        // Consuming BACK leaves confirm as the only way out, together with the hidden close button
        // and no outside cancel. Confirm opens the link and finishes this activity.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        dialog.show();
    }

    private void showUpdateDialog(final String url) {
        VersionUpdateDialog dialog = new VersionUpdateDialog(this);
        dialog.setHint("新功能已发布,\n赶紧下载升级吧!");
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDownloadUrl(url);
            }
        });
        dialog.show();
    }

    private void openDownloadUrl(String url) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        startActivity(intent);
    }

    /**
     * 获取未读消息数
     */
    private void fetchNotifyCount() {
        UnreadCounter.fetchCounts(notifyCountApi);
    }

    /**
     * 视频制作功能
     */
    private void startVideoRecord() {
        Intent intent = new Intent(this, TCVideoRecordActivity.class);
        intent.putExtra("record_config_min_duration", 5 * 1000);
        intent.putExtra("record_config_max_duration", 60 * 1000);
        intent.putExtra("record_config_aspect_ratio", 0);
        intent.putExtra("record_config_home_orientation", 1);
        intent.putExtra("record_config_recommend_quality", 1);
        intent.putExtra("record_config_touch_focus", false);
        intent.putExtra("record_config_go_editer", true);
        startActivity(intent);
    }

    private PictureSelector pictureSelector;
    private GeneralApi imageApi;

    /**
     * 打开图片选择
     */
    private void openImagePicker() {
        if (pictureSelector == null) {
            pictureSelector = PictureSelector.create(this);
        }
        pictureSelector.openGallery(PictureMimeType.ofImage())
                .maxSelectNum(9)// 图片最大选择数量
                .imageSpanCount(3)// 每行显示个数
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)// 是否可预览图片
                .compress(true)// 是否压缩
                .isZoomAnim(true)// 图片列表点击缩放效果
                .sizeMultiplier(0.5f)// glide 加载图片大小
                .isGif(false)// 是否显示gif图片
                .isCamera(true)// 是否显示拍照按钮
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
    }

    /**
     * 多张图片上传
     */
    private void uploadImages(List<String> localMedia) {
        if (localMedia != null) {
            showDefaultLoading();
            imageApi.uploadImages(localMedia, new ApiCallback<Result<MultipleImageResp>>() {
                @Override
                public void onSuccess(Result<MultipleImageResp> result) {
                    dismissLoading();
                    List<String> urls = result.getData().getUrls();
                    if (urls != null) {
                        ArrayList<String> data = new ArrayList<>();
                        data.addAll(urls);
                        Bundle args = new Bundle();
                        args.putStringArrayList("EXTRA_IMAGES", data);
                        startFragment(PublishTravelPlanStep1Fragment.class, args);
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
     * 收到离线消息
     *
     * @param event 离线消息事件
     */
    public void onEvent(OfflineMessageEvent event) {
        // Moved to the UI thread before counters are refreshed. These events arrive only while the
        // receiver is registered, that is, while logged in.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                imManager.refreshUnreadCounts();
            }
        });
    }

    /**
     * 收到在线消息
     *
     * @param event 消息事件
     */
    public void onEvent(MessageEvent event) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                imManager.refreshUnreadCounts();
            }
        });
    }

    /**
     * The saved fragment state is dropped before super.onCreate can restore it. MainPagerAdapter
     * always builds new fragment instances, and a restored fragment found under the pager's tag
     * would otherwise be shown instead of the one in the adapter's list.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Removing fragments state before creating activity
            savedInstanceState.putParcelable(FRAGMENTS_STATE_KEY, null);
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * All five fragments are created once, and getItem returns those same instances at positions 0
     * to 4.
     */
    private class MainPagerAdapter extends FragmentPagerAdapter {

        List<Fragment> fragments = new ArrayList<>();

        public MainPagerAdapter(FragmentManager fm) {
            super(fm);
            // 初始化FragmentList
            fragments.add(HomeContainerViewPageFrag.newInstance());
            fragments.add(PersonalAllTaskFragment.newInstance());
            fragments.add(DiscoveryFragment.newInstance());
            fragments.add(MessageViewPageFrag.newInstance());
            fragments.add(PersonalViewPageFrag.newInstance());
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
