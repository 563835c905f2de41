/*
 * Screen that reads a title and a target id from the launching Intent's data URI, shows the title
 * and stores the id in AppCache. Tapping the right toolbar icon fetches the consumer's waiting
 * missions and shows them in a MissionDialog bound to that id, and the left icon closes the
 * screen. While an AppCache flag reads false, it also shows a full-screen GuideDialog once, which
 * moves a prompt image over the right icon. missionModel is created in initViews and is needed by
 * every later mission request.
 */
package xyz.norrenix.globalbuy.ui.fragment.message;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.barlibrary.ImmersionBar;

import java.util.List;

import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.commom.user.AppCache;
import xyz.norrenix.globalbuy.data.Result;
import xyz.norrenix.globalbuy.data.entity.MissionEntity;
import xyz.norrenix.globalbuy.data.options.Option;
import xyz.norrenix.globalbuy.http.ApiCallback;
import xyz.norrenix.globalbuy.http.api.MissionApi;
import xyz.norrenix.globalbuy.http.exception.ApiException;
import xyz.norrenix.globalbuy.ui.base.BaseActivity;
import xyz.norrenix.globalbuy.ui.dialog.MissionDialog;
import xyz.norrenix.globalbuy.util.ScreenUtils;

@Deprecated
public class ConversationActivity extends BaseActivity {
    @BindView(R.id.leftItemIv)
    ImageView leftItemIv;
    @BindView(R.id.centerItemTv)
    TextView centerItemTv;
    @BindView(R.id.rightItemIv)
    ImageView rightItemIv;
    @BindView(R.id.container)
    FrameLayout container;

    /**
     * Created in initViews; requestMissions calls it, so it must exist before any click reaches
     * showMissionList.
     */
    private MissionApi missionModel;
    private MissionDialog missionDialog;
    private GuideDialog guideDialog;
    /**
     * Query parameter from the Intent URI; it stays null when the Intent has no data or the
     * parameter is absent, and is then handed to MissionDialog as null.
     */
    private String targetId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_conversation;
    }

    @Override
    protected void initViews() {
        missionModel = new MissionApi();
    }

    @Override
    protected void initData() {
        // Without a data URI the title stays unset and nothing is saved to AppCache.
        if (getIntent().getData() != null) {
            centerItemTv.setText(getIntent().getData().getQueryParameter("title"));
            targetId = getIntent().getData().getQueryParameter("targetId");
            AppCache.getInstance().saveCurrentImTargetId(targetId);
        }
        initViews2();
    }

    @Override
    protected void initListeners() {
        // The guide runs only while the AppCache flag reads false; flipping it before posting
        // means later entries skip it, even if this screen closes before the delay ends.
        if (!AppCache.getInstance().isFirstInIm()) {
            AppCache.getInstance().setFirstInIm(true);
            // The 200 ms delay gives the icon time to be laid out, since its width, height and
            // screen position read as zero before layout.
            rightItemIv.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The dialog is built once and reused, so the anchor position and size
                    // captured here are the ones it keeps.
                    if (guideDialog == null) {
                        int[] position = new int[2];
                        int[] size = new int[]{rightItemIv.getWidth(), rightItemIv.getHeight()};
                        rightItemIv.getLocationOnScreen(position);
                        guideDialog = new GuideDialog(ConversationActivity.this, position, size);
                    }
                    guideDialog.show();
                }
            }, 200);
        }
    }

    @Override
    protected boolean shouldInitImmersionBar(ImmersionBar bar) {
        super.shouldInitImmersionBar(bar);
        // ImmersionBar's keyboardEnable lets the layout react when the soft keyboard opens;
        // returning true opts this screen in.
        bar.keyboardEnable(true);
        return true;
    }

    private void initViews2() {

    }

    @OnClick({R.id.leftItemIv, R.id.rightItemIv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.leftItemIv:
                finish();
                break;
            case R.id.rightItemIv:
                showMissionList(targetId);
                break;
        }
    }

    private void showMissionList(final String targetId) {
        // The loading indicator shown here is dismissed in onSuccess.
        showDefaultLoading();
        requestMissions(targetId);
    }

    private void requestMissions(final String targetId) {
        Option option = new Option();
        // The offset is fixed at zero and no paging state is kept, so each tap fetches the list
        // again from the start.
        option.setOffsetTime(0L);
        missionModel.getConsumerWaitingMissions(option, new ApiCallback<Result<List<MissionEntity>>>() {
            @Override
            public void onSuccess(Result<List<MissionEntity>> result) {
                dismissLoading();
                List<MissionEntity> missionList = result.getData();
                // Three outcomes: null data is reported as a failed request, an empty list gets a
                // no-missions toast, and only a non-empty list opens the dialog.
                if (missionList != null) {
                    if (!missionList.isEmpty()) {
                        // A new MissionDialog is made on each successful fetch, replacing the
                        // reference to any earlier one.
                        missionDialog = new MissionDialog(ConversationActivity.this, missionList,
                                targetId);
                        missionDialog.show();
                    } else {
                        showToast("暂无未开始任务！");
                    }
                } else {
                    showToast("请求失败!");
                }
            }

            @Override
            public void onError(ApiException e) {
                // The error code and message go to the base activity's onRequestError.
                onRequestError(e.getCode(), e.getMessage());
            }
        });
    }

    /**
     * Full-screen overlay that moves promptIv, promptLabelIv and promptBgView onto the anchor
     * rectangle given at construction; tapping anywhere on the root dismisses it, and the
     * positioning is applied only on the first show.
     */
    private class GuideDialog extends Dialog {
        /**
         * Screen x and y of the anchor, as filled by getLocationOnScreen.
         */
        private int[] anchorLocation;
        /**
         * Anchor width and height, copied onto promptIv so the prompt matches the icon's size.
         */
        private int[] anchorSize;
        /**
         * Subtracted in the vertical offset, because the anchor's y is a screen coordinate that
         * counts the status bar.
         */
        private int statusBarHeight;
        private ImageView promptIv;
        private ImageView promptLabelIv;
        private View promptBgView;
        /**
         * Set on the first show so the translations are applied once; later shows leave the views
         * where they were moved.
         */
        private boolean shown;

        public GuideDialog(@NonNull Context context, int[] anchorLocation, int[] anchorSize) {
            this(context, R.style.dialogTheme, anchorLocation, anchorSize);
        }

        public GuideDialog(@NonNull Context context, int themeResId, int[] anchorLocation, int[] anchorSize) {
            super(context, themeResId);
            this.anchorLocation = anchorLocation;
            this.anchorSize = anchorSize;
            statusBarHeight = ScreenUtils.getStatusBarHeight(context);
            // The content is built inside the constructor, so the prompt views exist before show()
            // posts to promptIv.
            initContentView(context);
        }

        private void initContentView(Context context) {
            View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_prompt,
                    null);
            promptIv = contentView.findViewById(R.id.promptIv);
            promptLabelIv = contentView.findViewById(R.id.promptLabelIv);
            promptBgView = contentView.findViewById(R.id.promptBgV);
            RelativeLayout rootLayout = contentView.findViewById(R.id.rootRl);
            rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
            setContentView(contentView);
            // After setContentView the window is sized to the display in pixels, so the overlay
            // covers the whole screen.
            applyFullScreenWindow(context);
        }

        private void applyFullScreenWindow(Context context) {
            Window dialogWindow = getWindow();
            if (dialogWindow != null) {
                WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
                DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
                layoutParams.height = displayMetrics.heightPixels;
                layoutParams.width = displayMetrics.widthPixels;
                dialogWindow.setAttributes(layoutParams);
            }
        }

        private void startEntryAnimation() {
            // promptIv takes the anchor's size first; its position is read only in the posted
            // runnable, after the layout pass this change triggers.
            RelativeLayout.LayoutParams promptParams = (RelativeLayout.LayoutParams) promptIv.getLayoutParams();
            promptParams.width = anchorSize[0];
            promptParams.height = anchorSize[1];
            promptIv.setLayoutParams(promptParams);

            promptIv.post(new Runnable() {
                @Override
                public void run() {
                    // Each offset moves a view from its laid-out spot onto the anchor. For an
                    // anchor at (900, 120), promptIv laid out at (20, 0) and a 60-pixel status
                    // bar, x = 900 - 20 = 880 and y = 120 - (0 + 60) = 60.
                    float x = anchorLocation[0] - promptIv.getX();
                    float y = anchorLocation[1] - (promptIv.getY() + statusBarHeight);
                    // All three views get the same shift, so their layout positions relative to
                    // one another are kept.
                    translateView(promptBgView, x, y);
                    translateView(promptIv, x, y);
                    translateView(promptLabelIv, x, y);
                }
            });
        }

        private void translateView(View view, float x, float y) {
            view.setTranslationX(x);
            view.setTranslationY(y);
        }

        @Override
        public void show() {
            super.show();
            if (!shown) {
                shown = true;
                // Posting defers the positioning until the dialog's views are attached and laid
                // out.
                promptIv.post(new Runnable() {
                    @Override
                    public void run() {
                        startEntryAnimation();
                    }
                });
            }
        }
    }
}
