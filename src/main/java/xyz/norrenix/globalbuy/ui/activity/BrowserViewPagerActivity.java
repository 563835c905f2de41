/*
 * Full-screen swipe gallery for the image messages of one chat conversation. On start a background
 * HandlerThread (LoadHandler) reads the message ids from the Intent and collects a local path for
 * each image, then posts to ImageHandler on the main thread, which installs the pager adapter and
 * jumps to the tapped message. The pager reads messageIds and imagePaths by the same position.
 * When a page has no original image on disk, a button shows its size and starts a download whose
 * progress and completion are fed back through ImageHandler. onDestroy clears both handlers so
 * that late callbacks are ignored.
 */
package xyz.norrenix.globalbuy.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.DownloadCompletionCallback;
import cn.jpush.im.android.api.callback.ProgressUpdateCallback;
import cn.jpush.im.android.api.content.ImageContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;

import com.gyf.barlibrary.ImmersionBar;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.ui.base.BaseActivity;
import xyz.norrenix.globalbuy.ui.widget.ImgBrowserViewPager;
import xyz.norrenix.globalbuy.ui.widget.PhotoView;
import xyz.norrenix.globalbuy.util.BitmapCache;
import xyz.norrenix.globalbuy.util.BitmapUtils;

public class BrowserViewPagerActivity extends BaseActivity {

    public final static String TARGET_ID = "TARGET_ID";
    public final static String MSG_ID = "MSG_ID";
    public final static String MESSAGE_IDS = "MESSAGE_IDS";
    private static final String TAG = "BrowserView";

    /**
     * Message codes. The first two carry download progress to ImageHandler, MSG_LOAD_IMAGES goes
     * to the worker thread, and the last two ask the main thread to install the adapter or refresh
     * the current page.
     */
    private static final int MSG_PROGRESS = 6;
    private static final int MSG_PROGRESS_DONE = 7;
    private static final int MSG_LOAD_IMAGES = 0x2000;
    private static final int MSG_SET_ADAPTER = 0x2001;
    private static final int MSG_NOTIFY_CHANGED = 0x2003;

    /**
     * Display size in pixels, captured in initViews and used as the target bounds when decoding
     * bitmaps, so large originals are sampled down.
     */
    protected int screenWidth;
    protected int screenHeight;

    @BindView(R.id.img_browser_viewpager)
    ImgBrowserViewPager mViewPager;
    @BindView(R.id.load_image_btn)
    Button mLoadBtn;

    private HandlerThread workThread;
    private LoadHandler loadHandler;
    /**
     * Id of the message the user opened, taken from MSG_ID; it is 0 when the extra is absent.
     */
    private int msgId;
    /**
     * Per-position image file paths, written by the worker thread in loadImagePaths and later read
     * and replaced on the main thread.
     */
    private List<String> imagePaths = new ArrayList<>();
    private PhotoView currentPhotoView;
    private Conversation conversation;
    private Message currentMessage;
    /**
     * Message ids in pager order, replaced by the Intent's MESSAGE_IDS list in loadImagePaths.
     */
    private List<Integer> messageIds = new ArrayList<>();
    /**
     * Created during field initialization, so this handler binds to the looper of the thread
     * constructing the activity, the main thread, and its handleMessage can touch views.
     */
    private ImageHandler imageHandler = new ImageHandler(this);
    /**
     * Set when a download starts and cleared in the completion callback; onViewClicked checks it
     * so that only one download runs at a time.
     */
    private boolean isDownloading = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_browser;
    }

    @Override
    protected boolean shouldInitImmersionBar(ImmersionBar immersionBar) {
        immersionBar
                .statusBarDarkFont(false);

        return true;
    }

    @Override
    protected void initViews() {
        msgId = getIntent().getIntExtra(MSG_ID, 0);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        //加载图片比较耗时，所以开启线程处理
        conversation = JMessageClient.getSingleConversation(getIntent().getStringExtra(TARGET_ID));

        // LoadHandler delivers its work on this looper thread, and onDestroy quits the looper to
        // end the thread.
        workThread = new HandlerThread("Work on BrowserActivity");
        workThread.start();
        loadHandler = new LoadHandler(workThread.getLooper(), this);
    }

    @Override
    protected void initData() {
        // Only starts the background load. The adapter is attached later, when MSG_SET_ADAPTER
        // reaches the main thread, so the pager stays empty until then.
        loadHandler.sendEmptyMessage(MSG_LOAD_IMAGES);
    }

    @Override
    protected void initListeners() {

    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Looks up the newly selected message by position and clears queued progress updates
            // from the previous page, so that page's percentage does not appear on this page's
            // button.
            currentMessage = conversation.getMessage(messageIds.get(position));
            final ImageContent ic = (ImageContent) currentMessage.getContent();
            imageHandler.removeMessages(MSG_PROGRESS);
            imageHandler.removeMessages(MSG_PROGRESS_DONE);
            // No original on disk yet, so the download button is offered, labeled with the
            // original's size.
            if (ic.getLocalPath() == null) {
                mLoadBtn.setVisibility(View.VISIBLE);
                showOriginSize(ic);
            } else {
                String msgCachePath = imagePaths.get(position);
                String oriPath = ic.getLocalPath();
                // The original has arrived since the path list was built (for example, a thumbnail
                // path was stored), so the slot is swapped and a refresh is posted after a 300 ms
                // delay.
                if (!oriPath.equals(msgCachePath)) {
                    imagePaths.remove(position);
                    imagePaths.add(position, oriPath);
                    imageHandler.sendEmptyMessageDelayed(MSG_NOTIFY_CHANGED, 300);
                }
                mLoadBtn.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        @NonNull
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            return createPhotoView(container, position);
        }

        @Override
        public int getCount() {
            return imagePaths.size();
        }

        @NonNull
        public View createPhotoView(@NonNull ViewGroup container, int position) {
            // currentPhotoView is overwritten by every page the pager instantiates, including
            // neighbours kept off screen, so it refers to the most recently created page rather
            // than necessarily the visible one.
            currentPhotoView = new PhotoView(container.getContext());
            // The position tag lets getItemPosition recognize the page currently shown.
            currentPhotoView.setTag(R.id.BrowserViewPagePosition, position);

            String imgPath = imagePaths.get(position);
            if (imgPath != null) {
                // There are three outcomes. An existing file is decoded, sampled to screen size; a
                // path with no file is looked up in BitmapCache; anything else, including a failed
                // decode or a null path, shows the not-found drawable.
                boolean fileIsExist = new File(imgPath).exists();
                if (fileIsExist) {
                    Bitmap bitmap = BitmapUtils.decodeSampled(imgPath, screenWidth, screenHeight);
                    if (bitmap != null) {
                        //viewPager 获取的imageview(photoview)的位图
                        currentPhotoView.setMaxScale(5);
                        currentPhotoView.setImageBitmap(bitmap);
                    } else {
                        currentPhotoView.setImageResource(R.drawable.jmui_picture_not_found);
                    }
                } else {
                    Bitmap bitmap = BitmapCache.getInstance().getBitmap(imgPath);
                    if (bitmap != null) {
                        currentPhotoView.setMaxScale(5);
                        currentPhotoView.setImageBitmap(bitmap);
                    } else {
                        currentPhotoView.setImageResource(R.drawable.jmui_picture_not_found);
                    }
                }
            } else {
                currentPhotoView.setImageResource(R.drawable.jmui_picture_not_found);
            }
            container.addView(currentPhotoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return currentPhotoView;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            View v = (View) object;
            // Returning POSITION_NONE for the current page only makes notifyDataSetChanged destroy
            // and re-create that page from the updated imagePaths, while every other page keeps
            // its view.
            if (mViewPager.getCurrentItem() == (int) v.getTag(R.id.BrowserViewPagePosition)) {
                return POSITION_NONE;
            }
            return POSITION_UNCHANGED;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }
    };

    @OnClick(R.id.load_image_btn)
    public void onViewClicked() {
        // Only one original download may run at a time, and other taps show a toast asking the
        // user to try again later.
        if (isDownloading) {
            showToast("有图片正在下载，请稍后再试!");
        } else {
            downloadOriginImage();
        }
    }

    private static class LoadHandler extends Handler {
        /**
         * The weak reference lets a queued message outlive the activity without keeping it in
         * memory; handleMessage does nothing once the activity has been collected.
         */
        private final WeakReference<BrowserViewPagerActivity> activityRef;

        public LoadHandler(Looper looper, BrowserViewPagerActivity activity) {
            super(looper);
            this.activityRef = new WeakReference<BrowserViewPagerActivity>(activity);
        }

        @Override
        public void handleMessage(final android.os.Message msg) {
            super.handleMessage(msg);
            BrowserViewPagerActivity activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    case MSG_LOAD_IMAGES:
                        // Runs on the worker thread. The path list is filled completely before
                        // MSG_SET_ADAPTER is posted, so the adapter's first getCount sees the
                        // whole list.
                        activity.loadImagePaths();
                        ImageHandler handler = activity.imageHandler;
                        if (handler != null) {
                            handler.sendEmptyMessage(MSG_SET_ADAPTER);
                        }
                        break;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping pending messages and nulling both handlers makes the progress and completion
        // callbacks, which check imageHandler for null, stop touching the destroyed screen.
        // Quitting the looper ends the worker thread.
        imageHandler.removeCallbacksAndMessages(null);
        loadHandler.removeCallbacksAndMessages(null);
        workThread.getLooper().quit();
        imageHandler = null;
        loadHandler = null;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void loadImagePaths() {
        messageIds = this.getIntent().getIntegerArrayListExtra(MESSAGE_IDS);
        // Messages whose content is not an image add no path. The local original is preferred;
        // otherwise the thumbnail path is used, and if that is also null the page shows the
        // not-found image.
        for (int msgId : messageIds) {
            Message message = conversation.getMessage(msgId);
            if (message.getContentType().equals(ContentType.image)) {
                ImageContent ic = (ImageContent) message.getContent();
                if (!TextUtils.isEmpty(ic.getLocalPath())) {
                    imagePaths.add(ic.getLocalPath());
                } else {
                    imagePaths.add(ic.getLocalThumbnailPath());
                }
            }
        }

    }

    private static class ImageHandler extends Handler {
        private final WeakReference<BrowserViewPagerActivity> activityRef;

        public ImageHandler(BrowserViewPagerActivity activity) {
            this.activityRef = new WeakReference<BrowserViewPagerActivity>(activity);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            BrowserViewPagerActivity act = activityRef.get();
            // The imageHandler check drops messages delivered after onDestroy has nulled the
            // field.
            if(act != null && act.imageHandler != null) {
                switch (msg.what) {
                    case MSG_PROGRESS:
                        Bundle bundle = msg.getData();
                        int progress = bundle.getInt("progress");
                        // Example: a progress value of 45 is shown on the button as "45%".
                        String p = progress + "%";
                        act.mLoadBtn.setText(p);
                        break;
                    case MSG_PROGRESS_DONE:
                        act.mLoadBtn.setVisibility(View.GONE);
                        break;
                    case MSG_SET_ADAPTER:
                        act.mViewPager.setAdapter(act.pagerAdapter);
                        // The listener is added right after the adapter, so the setCurrentItem
                        // call in showCurrentImage fires onPageSelected for any non-zero start
                        // position.
                        act.mViewPager.addOnPageChangeListener(act.pageChangeListener);
                        act.showCurrentImage();
                        break;
                    case MSG_NOTIFY_CHANGED:
                        if (act.mViewPager != null) {
                            PagerAdapter adapter = act.mViewPager.getAdapter();
                            if (null != adapter) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                        break;
                }
            }
        }
    }

    private void showCurrentImage() {
        // Unmounted external storage only produces a warning toast; the pager is still shown.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, getString(R.string.jmui_local_picture_not_found_toast), Toast.LENGTH_SHORT).show();
        }
        currentMessage = conversation.getMessage(msgId);
        int position = messageIds.indexOf(currentMessage.getId());
        // The pager already sits on item 0, so setCurrentItem(0) is not a page change and
        // onPageSelected never runs for the first message. This branch does that button setup by
        // hand; for any other position, setCurrentItem triggers onPageSelected.
        if (position == 0) {
            ImageContent ic = (ImageContent) currentMessage.getContent();
            if (ic.getLocalPath() == null) {
                mLoadBtn.setVisibility(View.VISIBLE);
                showOriginSize(ic);
            } else {
                mLoadBtn.setVisibility(View.GONE);
            }
        }
        mViewPager.setCurrentItem(position);
    }

    private void showOriginSize(ImageContent ic) {
        NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setMaximumFractionDigits(2);
        // Converts bytes to megabytes, formatted in the default locale with at most two fraction
        // digits. For example, 2,621,440 bytes / 1,048,576 = 2.5, so the button reads the
        // load-original label followed by "(2.5M)".
        double fileSize = (double) ic.getFileSize() / (double) (1024 * 1024);
        String fs = nf.format(fileSize);
        String imageSize = getString(R.string.load_origin_image) + "(" + fs + "M)";
        mLoadBtn.setText(imageSize);
    }

    /**
     * 下载原始图片
     *
     */
    private void downloadOriginImage() {
        ImageContent ic = (ImageContent) currentMessage.getContent();
        final int messageId = currentMessage.getId();
        isDownloading = true;
        // The progress callback is attached to a message only once; a repeated download of the
        // same message reuses it.
        if (!currentMessage.isContentDownloadProgressCallbackExists()) {

            currentMessage.setOnContentDownloadProgressCallback(new ProgressUpdateCallback() {
                @Override
                public void onProgressUpdate(double v) {
                    if (imageHandler != null) {
                        int i = messageIds.indexOf(messageId);
                        // Progress for a message that is no longer on screen is discarded along
                        // with any queued progress, so the button only reports on the visible
                        // page.
                        if (i != mViewPager.getCurrentItem()) {
                            imageHandler.removeMessages(MSG_PROGRESS);
                            imageHandler.removeMessages(MSG_PROGRESS_DONE);
                            return;
                        }

                        android.os.Message msg = imageHandler.obtainMessage();
                        Bundle b = new Bundle();
                        // The SDK reports progress as a fraction, so 0.456 becomes 45 percent; a
                        // value of 1.0 or more hides the button instead.
                        if (v < 1.0) {
                            msg.what = MSG_PROGRESS;
                            b.putInt("progress", (int) (100 * v));
                            msg.setData(b);
                            msg.sendToTarget();
                        } else {
                            msg.what = MSG_PROGRESS_DONE;
                            msg.sendToTarget();
                        }
                    }
                }
            });
        }
            ic.downloadOriginImage(currentMessage, new DownloadCompletionCallback() {
                @Override
                public void onComplete(int i, String s, File file) {
                    // isDownloading is cleared whatever the outcome. Status 0 counts as success,
                    // and the new file path replaces the slot only if the downloaded message is
                    // still the visible page; otherwise onPageSelected picks up the changed local
                    // path later.
                    isDownloading = false;
                    if (imageHandler != null && i == 0) {
                        int j = messageIds.indexOf(messageId);
                        if (j == mViewPager.getCurrentItem()) {
                            imagePaths.remove(j);
                            imagePaths.add(j, file.getPath());
                            pagerAdapter.notifyDataSetChanged();
                        }
                    }
                }
            });
    }
}
