/*
 * A chat input bar that switches among a text field with an emoji panel, a plugin panel of image,
 * camera and location buttons, and a hold-to-record voice button, all inside one inflated layout.
 * onClick handles the toggles: it changes which parts are visible and sets the flags
 * keyboardPending and resetEmotionPending. The pre-draw listener then measures the input bar's
 * distance from the screen bottom to tell whether the soft keyboard is up. From that it finishes
 * pending panel switches, learns the keyboard height and reports keyboard changes. Sent text,
 * recorded voice and picked images go out through the InputMenuListener; images pass through a
 * ChatMediaFragment added without a container, which receives the picker result. Taps on custom
 * expressions go to the ExpressionClickListener instead of the text field.
 */
package xyz.norrenix.globalbuy.ui.widget.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jiguang.imui.chatinput.emoji.Constants;
import cn.jiguang.imui.chatinput.emoji.EmojiBean;
import cn.jiguang.imui.chatinput.emoji.EmojiView;
import cn.jiguang.imui.chatinput.emoji.EmoticonsKeyboardUtils;
import cn.jiguang.imui.chatinput.emoji.adapter.PageSetAdapter;
import cn.jiguang.imui.chatinput.emoji.data.EmoticonEntity;
import cn.jiguang.imui.chatinput.emoji.data.EmoticonPageEntity;
import cn.jiguang.imui.chatinput.emoji.data.EmoticonPageSetEntity;
import cn.jiguang.imui.chatinput.emoji.data.PageEntity;
import cn.jiguang.imui.chatinput.emoji.listener.EmoticonClickListener;
import cn.jiguang.imui.chatinput.emoji.listener.ImageBase;
import cn.jiguang.imui.chatinput.emoji.listener.PageViewInstantiateListener;
import cn.jiguang.imui.chatinput.emoji.widget.EmoticonsEditText;
import cn.jiguang.imui.chatinput.emoji.widget.EmoticonsToolBarView;
import cn.jiguang.imui.chatinput.utils.SimpleCommonUtils;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.data.ExpressionEntity;
import xyz.norrenix.globalbuy.ui.activity.chat.location.MapPickerActivity;

/**
 * The Context handed to any constructor must be a FragmentActivity, because init casts it to
 * Activity and initMediaFragment casts it to FragmentActivity. The view itself receives its button
 * clicks, every pre-draw pass of its view tree, and the record button's pre-record check.
 */
public class IChatInputView extends LinearLayout implements View.OnClickListener, ViewTreeObserver.OnPreDrawListener, IRecordView.OnPreRecordListener {
    private Context context;
    /**
     * Set when a panel is requested while the keyboard is still up. onPreDraw keeps it true until
     * the keyboard has gone, then shows the menu container and clears it.
     */
    private boolean keyboardPending;
    /**
     * True while the emotion toggle shows the keyboard image. resetEmotionIcon restores the icon
     * only when this is set, and isPluginMenuActive counts it as an open panel.
     */
    private boolean resetEmotionPending;
    private LinearLayout chatInputContainer;
    private ImageView voiceToggle;
    private EmoticonsEditText inputEditText;
    private ImageView emotionToggle;
    private ImageView pluginToggle;
    private TextView sendText;
    private IRecordView recordView;
    private FrameLayout menuContainer;
    private LinearLayout pluginContainer;
    private TextView pluginImage;
    private TextView pluginCamera;
    private TextView pluginLocation;
    private EmojiView emojiView;
    private InputMenuListener menuClickListener;
    private InputMethodManager inputMethodManager;
    private Window window;
    /**
     * Starts from the display metrics, and all keyboard detection measures down from it.
     * onWindowFocusChanged replaces it only when it is zero or less.
     */
    private int screenHeight;
    /**
     * One rectangle reused by every global-rect query, so the per-frame checks in onPreDraw
     * allocate nothing.
     */
    private Rect visibleRect = new Rect();
    /**
     * Kept in step with the edit text by the TextWatcher. It is null until the first edit, which
     * TextUtils.isEmpty treats as empty.
     */
    private String currentText;
    /**
     * The last reported keyboard and panel states, so onPreDraw calls the KeyboardStateListener on
     * a change rather than on every frame.
     */
    private boolean keyboardVisible;
    private boolean panelVisible;
    private KeyboardStateListener keyboardStateListener;
    private PreRecordListener preRecordListener;
    private ChatMediaFragment chatMediaFragment;
    private PluginLocationListener pluginLocationListener;
    private ExpressionClickListener expressionClickListener;

    /**
     * Lines per emoji page. The column count is passed separately in addEmoticonPages.
     */
    public static final int EMOJI_PAGE_LINES = 0x02;

    public static final int VALUE_ONE = 0x01;

    public interface KeyboardStateListener {
        void onKeyboardShown();

        void onKeyboardHidden();
    }

    /**
     * Asked before recording starts. When no listener is set, onPreRecord returns false and
     * recording is refused.
     */
    public interface PreRecordListener {
        boolean canRecord();
    }

    public interface ExpressionClickListener {
        void onClick(ExpressionEntity expression);
    }

    public interface PluginLocationListener {
        void onClick();
    }


    public IChatInputView(Context context) {
        super(context);
        init(context);

    }

    public IChatInputView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public IChatInputView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setOnPluginLocationClickListener(PluginLocationListener listener) {
        pluginLocationListener = listener;
    }

    public void setOnExpressionClickListener(ExpressionClickListener listener) {
        expressionClickListener = listener;
    }

    public void setOnKeyboardChangedListener(KeyboardStateListener listener) {
        keyboardStateListener = listener;
    }

    public void setOnPreRecordListener(PreRecordListener listener) {
        preRecordListener = listener;
    }

    /**
     * Views are inflated first so their listeners can be attached. screenHeight is read before the
     * pre-draw listener is added, because every onPreDraw pass measures against it.
     */
    private void init(Context context) {
        this.context = context;
        initViews();
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        window = ((Activity) context).getWindow();
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        getViewTreeObserver().addOnPreDrawListener(this);
    }

    /**
     * The layout must hold each of these ids with the cast type. The panel height is set from the
     * saved keyboard height before any panel is shown.
     */
    private void initViews() {
        inflate(context, R.layout.view_i_chat_inpunt, this);
        chatInputContainer = (LinearLayout) findViewById(R.id.chatInoutContainerLl);
        voiceToggle = (ImageView) findViewById(R.id.voiceToggleIv);
        inputEditText = (EmoticonsEditText) findViewById(R.id.chatInputEt);
        emotionToggle = (ImageView) findViewById(R.id.emotionToggleIv);
        pluginToggle = (ImageView) findViewById(R.id.pluginToggleIv);
        sendText = (TextView) findViewById(R.id.sendTextTv);
        recordView = (IRecordView) findViewById(R.id.recordBtn);
        menuContainer = (FrameLayout) findViewById(R.id.menuContainerFl);
        pluginContainer = (LinearLayout) findViewById(R.id.pluginContainer);
        pluginImage = (TextView) findViewById(R.id.pluginImageTv);
        pluginCamera = (TextView) findViewById(R.id.pluginCameraTv);
        pluginLocation = (TextView) findViewById(R.id.pluginLocationTv);
        emojiView = (EmojiView) findViewById(R.id.emojiContainer);

        recordView.setOnPreRecordListener(this);
        voiceToggle.setOnClickListener(this);
        emotionToggle.setOnClickListener(this);
        pluginToggle.setOnClickListener(this);
        pluginImage.setOnClickListener(this);
        pluginCamera.setOnClickListener(this);
        pluginLocation.setOnClickListener(this);
        sendText.setOnClickListener(this);

        adjustEmojiPanelHeight();
        initMediaFragment();
        initRecordListener();
        initEmojiPanel();
        initInputListeners();

    }

    /**
     * Gives the menu container the keyboard height saved by EmoticonsKeyboardUtils, so a panel
     * takes the same height as the keyboard it replaces. onPreDraw saves a new value when it
     * measures a different keyboard.
     */
    private void adjustEmojiPanelHeight() {
        int keyboardHeight = EmoticonsKeyboardUtils.getDefKeyboardHeight(context);
        ViewGroup.LayoutParams layoutParams = menuContainer.getLayoutParams();
        layoutParams.height = keyboardHeight;
        menuContainer.setLayoutParams(layoutParams);
    }

    /**
     * Finished recordings go straight to menuClickListener. A recording completed before
     * setMenuClickListener has been called is not delivered anywhere.
     */
    private void initRecordListener() {
        recordView.setOnRecordCompleteListener(new IRecordView.OnRecordCompleteListener() {
            @Override
            public void onRecordComplete(File audioFile, int duration) {
                if (menuClickListener != null) {
                    menuClickListener.onSendVoice(audioFile, duration);
                }
            }
        });
    }

    /**
     * Builds the emoji tab from a click callback that edits the text field and the expression page
     * set, then hides the indicator of each toolbar button.
     */
    private void initEmojiPanel() {
        // Relies on the EmojiView's first child being a RelativeLayout.
        RelativeLayout emojiParent = (RelativeLayout) emojiView.getChildAt(0);
        emojiParent.setBackgroundColor(context.getResources().getColor(R.color.color_e5e5e5));
        PageSetAdapter pageSetAdapter = SimpleCommonUtils.getCommonAdapter(context, new EmoticonClickListener() {
            @Override
            public void onEmoticonClick(Object o, int actionType, boolean isDelBtn) {
                // The delete key is handed to SimpleCommonUtils.delClick, acting on the edit text.
                if (isDelBtn) {
                    SimpleCommonUtils.delClick(inputEditText);
                } else {
                    if (o == null) {
                        return;
                    }
                    // Big-image clicks are ignored here. Emoji beans and emoticon entities insert
                    // their text at the cursor; for example, "hi" with the cursor at 1 plus "X"
                    // gives "hXi".
                    if (actionType != Constants.EMOTICON_CLICK_BIGIMAGE) {
                        String content = null;
                        if (o instanceof EmojiBean) {
                            content = ((EmojiBean) o).emoji;
                        } else if (o instanceof EmoticonEntity) {
                            content = ((EmoticonEntity) o).getContent();
                        }
                        if (TextUtils.isEmpty(content)) {
                            return;
                        }
                        int index = inputEditText.getSelectionStart();
                        Editable editable = inputEditText.getText();
                        editable.insert(index, content);
                    }
                }
            }
        });
        addEmoticonPages(pageSetAdapter);
        emojiView.setAdapter(pageSetAdapter);
        // Each child of ly_tool is taken to be a LinearLayout whose second child is an indicator;
        // hiding every indicator leaves only the icons.
        EmoticonsToolBarView toolBar = (EmoticonsToolBarView) emojiView.findViewById(R.id.view_etv);
        LinearLayout toolbarLayout = (LinearLayout) toolBar.findViewById(R.id.ly_tool);
        if (toolbarLayout != null) {
            for (int i = 0; i < toolbarLayout.getChildCount(); i++) {
                LinearLayout toolBtn = (LinearLayout) toolbarLayout.getChildAt(i);
                if (toolBtn != null) {
                    View indicator = toolBtn.getChildAt(1);
                    indicator.setVisibility(GONE);
                }
            }
        }
    }

    /**
     * A single page set built from ExpressionEntity. Its row value becomes the grid's column
     * count, so pages are EMOJI_PAGE_LINES lines of 4 columns.
     */
    private void addEmoticonPages(PageSetAdapter pageSetAdapter) {
        // The cast relies on getExpression returning an ArrayList.
        ArrayList<ExpressionEntity> expressions = (ArrayList<ExpressionEntity>) ExpressionEntity.getExpression();
        // The toolbar icon for this set is a drawable looked up by its resource name.
        EmoticonPageSetEntity encodeEntity = new EmoticonPageSetEntity.Builder()
                .setLine(EMOJI_PAGE_LINES)
                .setRow(0x04)
                .setIconUri(ImageBase.Scheme.DRAWABLE.toUri("emjio_btn"))
                .setEmoticonList(expressions)
                .setIPageViewInstantiateItem(new PageViewInstantiateListener() {
                    @Override
                    public View instantiateItem(ViewGroup container, int position, PageEntity pageEntity) {
                        EmoticonPageEntity emoticonPageEntity = (EmoticonPageEntity) pageEntity;
                        // The grid is built once per page and cached on the PageEntity, so paging
                        // back returns the same view instead of inflating a new one.
                        if (pageEntity.getRootView() == null) {
                            GridView gridView = createEmojiGrid(emoticonPageEntity);
                            gridView.setNumColumns(emoticonPageEntity.getRow());
                            pageEntity.setRootView(gridView);
                        }
                        return pageEntity.getRootView();
                    }
                }).build();
        pageSetAdapter.add(encodeEntity);
    }

    private void initInputListeners() {
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit refreshes currentText and swaps the send button for the plugin toggle:
                // non-empty text shows send, and empty text shows the plugin toggle.
                currentText = s.toString();
                setSendButtonVisible(s.length() != 0);
            }
        });

        // Detect keyboard key back press
        inputEditText.setOnBackKeyClickListener(new EmoticonsEditText.OnBackKeyClickListener() {
            @Override
            public void onBackKeyClick() {
                if (menuContainer.getVisibility() == View.VISIBLE) {
                    hidePluginMenu();
                } else if (isKeyboardVisible()) {
                    closeKeyboard();
                }
            }
        });
    }

    @Override
    public boolean onPreRecord() {
        // Without a listener the answer is false, so recording never starts.
        return preRecordListener != null ? preRecordListener.canRecord() : false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Three paths. If the emoji panel is open, it is closed and the keyboard returns. If
            // the keyboard is up, the keyboard is closed, the emoji content is selected and
            // keyboardPending is set, so onPreDraw reveals the container once the keyboard is
            // gone. Otherwise the container opens at once with emoji. The icon shows the keyboard
            // image whenever emoji is the target.
            case R.id.emotionToggleIv: {
                recordView.setVisibility(GONE);
                voiceToggle.setImageResource(R.drawable.voice_toggle_selector);
                inputEditText.setVisibility(VISIBLE);

                // Set send icon if needed
                setSendButtonVisible(!TextUtils.isEmpty(currentText));

                if (emojiView.getVisibility() == VISIBLE && menuContainer.getVisibility() == VISIBLE) {
                    hidePluginMenu();
                    openKeyboard();
                    resetEmotionPending = false;
                    emotionToggle.setImageResource(R.drawable.emotion_toggle_selector);
                } else if (isKeyboardVisible()) {
                    // The container is not shown here, because showing it while the keyboard still
                    // fills the space would stack both. onPreDraw shows it after the keyboard
                    // disappears.
                    keyboardPending = true;
                    closeKeyboard();
                    showEmojiPanel();
                    resetEmotionPending = true;
                    emotionToggle.setImageResource(R.drawable.keyboard_selector);
                } else {
                    showPluginMenu();
                    showEmojiPanel();
                    resetEmotionPending = true;
                    emotionToggle.setImageResource(R.drawable.keyboard_selector);
                }
                // The field keeps focus on every path, so emoji clicks insert at a live cursor.
                setInputEtFocus(true);

                break;
            }

            // Same three paths as the emotion toggle, but with the plugin grid, and focus is
            // cleared while the grid is the target. Only the no-keyboard path resets the emotion
            // icon directly.
            case R.id.pluginToggleIv: {
                recordView.setVisibility(GONE);
                voiceToggle.setImageResource(R.drawable.voice_toggle_selector);
                inputEditText.setVisibility(VISIBLE);

                if (pluginContainer.getVisibility() == VISIBLE && menuContainer.getVisibility() == VISIBLE) {
                    hidePluginMenu();
                    openKeyboard();
                    setInputEtFocus(true);
                } else if (isKeyboardVisible()) {
                    keyboardPending = true;
                    setInputEtFocus(false);
                    closeKeyboard();
                    showPluginContainer();
                } else {
                    setInputEtFocus(false);
                    showPluginMenu();
                    showPluginContainer();
                    resetEmotionIcon();
                }
                break;
            }

            case R.id.pluginLocationTv: {
                if (pluginLocationListener != null) {
                    pluginLocationListener.onClick();
                }
                break;
            }

            case R.id.pluginCameraTv:
                openCamera();
                break;

            case R.id.pluginImageTv:
                openGallery();
                break;

            // The field is cleared only when the listener accepts the text by returning true;
            // otherwise the text stays in the field.
            case R.id.sendTextTv: {
                if (canSend()) {
                    inputEditText.setText("");
                }
                break;
            }

            // Swaps the text field and the record button. Leaving voice mode reopens the keyboard
            // and restores the send button from currentText. Entering it closes the keyboard and
            // panels, clears the emotion flag and forces the plugin toggle to show.
            case R.id.voiceToggleIv: {
                if (recordView.getVisibility() == VISIBLE) {
                    recordView.setVisibility(GONE);
                    inputEditText.setVisibility(VISIBLE);

                    openKeyboard();
                    setInputEtFocus(true);
                    voiceToggle.setImageResource(R.drawable.voice_toggle_selector);
                    emotionToggle.setImageResource(R.drawable.emotion_toggle_selector);
                    setSendButtonVisible(!TextUtils.isEmpty(currentText));
                } else {
                    recordView.setVisibility(VISIBLE);
                    inputEditText.setVisibility(GONE);
                    closeKeyboard();
                    setInputEtFocus(false);
                    hidePluginMenu();
                    resetEmotionPending = false;
                    voiceToggle.setImageResource(R.drawable.keyboard_selector);
                    emotionToggle.setImageResource(R.drawable.emotion_toggle_selector);
                    setSendButtonVisible(false);
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public boolean onPreDraw() {
        // While a switch is pending and the keyboard is still up, the keyboard height is learned.
        // The distance is accepted only if it is above 300 px, below half of screenHeight and
        // different from the current height. For example, with screenHeight 1920 a distance of 760
        // is saved, but 1000 is rejected because it exceeds 960.
        if (keyboardPending) {
            if (isKeyboardVisible()) {
                ViewGroup.LayoutParams layoutParams = menuContainer.getLayoutParams();
                int distanceFromInputToBottom = getDistanceFromInputToBottom();

                if (distanceFromInputToBottom < (screenHeight / 2)
                        && distanceFromInputToBottom > 300
                        && distanceFromInputToBottom != layoutParams.height) {
                    layoutParams.height = distanceFromInputToBottom;
                    EmoticonsKeyboardUtils.setDefKeyboardHeight(context, distanceFromInputToBottom);
                    menuContainer.setLayoutParams(layoutParams);
                }
            } else {
                // Once the keyboard has gone, the container appears and the flag is cleared.
                // showPluginMenu also asks the keyboard to close again.
                showPluginMenu();
                keyboardPending = false;
            }
        } else if (menuContainer.getVisibility() == VISIBLE && isKeyboardVisible()) {
            hidePluginMenu();
            // reset icon
            resetEmotionIcon();
            setSendButtonVisible(!TextUtils.isEmpty(currentText));
        } else {
            // Callbacks fire only on transitions. onKeyboardShown fires when the keyboard appears,
            // and onKeyboardHidden fires when the keyboard is down and the panel is showing.
            // Because the branches form an else-if chain, the frame that clears keyboardVisible
            // cannot also report the panel; a later frame does that.
            if (keyboardStateListener != null) {
                boolean keyboardShow = isKeyboardVisible();
                if (keyboardShow && !keyboardVisible) {
                    keyboardVisible = true;
                    keyboardStateListener.onKeyboardShown();
                } else if (!keyboardShow && keyboardVisible) {
                    keyboardVisible = false;
                } else if (!keyboardShow && menuContainer.getVisibility() == VISIBLE && !panelVisible) {
                    panelVisible = true;
                    keyboardStateListener.onKeyboardHidden();
                } else if (menuContainer.getVisibility() == GONE && panelVisible) {
                    panelVisible = false;
                }
            }
            // The steady case lets the frame draw.
            return true;
        }
        // skip this frame while the keyboard and panel are switching
        return false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the per-frame checks and releases the recorder once the view leaves its window.
        getViewTreeObserver().removeOnPreDrawListener(this);
        recordView.release();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Used when the display metrics gave no height: the bottom of the root view's visible
        // rectangle is taken instead.
        if (hasFocus && screenHeight <= 0) {
            View rootView = getRootView();
            rootView.getGlobalVisibleRect(visibleRect);

            screenHeight = visibleRect.bottom;
        }
    }

    private boolean canSend() {
        // Returns the listener's verdict, so with no listener text is never cleared.
        if (menuClickListener != null && menuClickListener.onSendText(currentText)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The send button and the plugin toggle share one slot, and exactly one of them is visible.
     */
    private void setSendButtonVisible(boolean visible) {
        if (visible) {
            sendText.setVisibility(VISIBLE);
            pluginToggle.setVisibility(GONE);
        } else {
            sendText.setVisibility(GONE);
            pluginToggle.setVisibility(VISIBLE);
        }
    }

    private void hidePluginMenu() {
        menuContainer.setVisibility(GONE);
    }

    /**
     * Closes the keyboard before showing the container so the two do not take space together.
     */
    private void showPluginMenu() {
        closeKeyboard();
        menuContainer.setVisibility(VISIBLE);
    }

    private void showPluginContainer() {
        emojiView.setVisibility(GONE);
        pluginContainer.setVisibility(VISIBLE);
    }

    private void showEmojiPanel() {
        pluginContainer.setVisibility(GONE);
        emojiView.setVisibility(VISIBLE);
    }

    /**
     * The keyboard is inferred from the space below the input container: more than 300 px with the
     * menu hidden, or more than 300 px plus the menu's height with the menu shown. For example,
     * with screenHeight 1920 and the bar ending at 1100 the distance is 820. That counts as the
     * keyboard when the menu is hidden, but not beside a 760 px menu, since 820 < 1060.
     */
    private boolean isKeyboardVisible() {
        return (getDistanceFromInputToBottom() > 300 && menuContainer.getVisibility() == GONE)
                || (getDistanceFromInputToBottom() > (300 + menuContainer.getHeight()) && menuContainer.getVisibility() == VISIBLE);
    }

    /**
     * Pixels from the bottom of the input container's visible rectangle to screenHeight. It writes
     * into the shared visibleRect.
     */
    private int getDistanceFromInputToBottom() {
        chatInputContainer.getGlobalVisibleRect(visibleRect);
        return screenHeight - visibleRect.bottom;
    }

    /**
     * Clearing focus leaves the focusable flag as it is.
     */
    private void setInputEtFocus(boolean focused) {
        if (focused) {
            inputEditText.setFocusable(true);
            inputEditText.requestFocus();
        } else {
            inputEditText.clearFocus();
        }
    }

    /**
     * Acts only after the emotion toggle has set the flag, so repeated calls change nothing.
     */
    private void resetEmotionIcon() {
        if (resetEmotionPending) {
            emotionToggle.setImageResource(R.drawable.emotion_toggle_selector);
            resetEmotionPending = false;
        }
    }

    private void openGallery() {
        // Delegates to the fragment so the picker result returns to its onActivityResult.
        chatMediaFragment.openGallery();
    }

    private void openCamera() {
        chatMediaFragment.openCamera();
    }

    private void openMapPicker() {
        Intent intent = new Intent(context, MapPickerActivity.class);
        context.startActivity(intent);
    }

    /**
     * Looks up the fragment by the tag "IChatInputView" so an existing one is reused. The fragment
     * is added with no container and serves only to receive activity results.
     */
    private void initMediaFragment() {
        Fragment existing = ((FragmentActivity) context).getSupportFragmentManager().findFragmentByTag("IChatInputView");
        if (existing instanceof ChatMediaFragment) {
            chatMediaFragment = (ChatMediaFragment) existing;
            return;
        }
        chatMediaFragment = new ChatMediaFragment();

        FragmentTransaction fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(chatMediaFragment, "IChatInputView");
        fragmentTransaction.commit();
    }

    /**
     * Also handed to the fragment, so picked images reach the same listener as text and voice.
     */
    public void setMenuClickListener(InputMenuListener menuClickListener) {
        this.menuClickListener = menuClickListener;
        if (chatMediaFragment != null) {
            chatMediaFragment.setMenuListener(menuClickListener);
        }
    }

    /**
     * Counts a panel as active while the container is visible, or while the emoji panel waits for
     * the keyboard to close.
     */
    public boolean isPluginMenuActive() {
        return menuContainer.getVisibility() == VISIBLE || resetEmotionPending;
    }

    public boolean isKeyboardShowing() {
        return isKeyboardVisible();
    }

    public void hidePluginAndResetIcon() {
        hidePluginMenu();
        resetEmotionIcon();
    }

    public void closeKeyboard() {
        EmoticonsKeyboardUtils.closeSoftKeyboard(inputEditText);
    }

    public void openKeyboard() {
        EmoticonsKeyboardUtils.openSoftKeyboard(inputEditText);
    }

    /**
     * A public static class with a public no-argument constructor, which lets the FragmentManager
     * recreate it by itself.
     */
    public static class ChatMediaFragment extends Fragment {
        private PictureSelector pictureSelector;
        private InputMenuListener menuListener;

        public ChatMediaFragment() {
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            return inflater.inflate(R.layout.view_chat_input_empty_fragment, container, false);
        }


        @Override
        public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (resultCode == Activity.RESULT_OK) {
                switch (requestCode) {
                    case 188:
                        // 图片选择结果回调
                        List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                        List<String> imagePaths = new ArrayList<>();
                        if (null != selectList && !selectList.isEmpty()) {
                            for (LocalMedia media : selectList) {
                                if (media.isCompressed()) {
                                    imagePaths.add(media.getCompressPath());
                                }
                            }
                        }
                        if (menuListener != null) {
                            menuListener.onSendImages(imagePaths);
                        }
                        break;
                }
            }
        }

        public void setMenuListener(InputMenuListener menuListener) {
            this.menuListener = menuListener;
        }

        public void openGallery() {
            // The selector is created once for this fragment and reused for later gallery and
            // camera calls.
            if (pictureSelector == null) {
                pictureSelector = PictureSelector.create(this);
            }
            pictureSelector.openGallery(PictureMimeType.ofImage())
                    .maxSelectNum(1)// 最大图片选择数量
                    .imageSpanCount(3)// 每行显示个数
                    .selectionMode(2)// 多选 or 单选
                    .previewImage(true)// 是否可预览图片
                    .compress(true)// 是否压缩
                    .isZoomAnim(true)// 图片列表点击 缩放效果
                    .sizeMultiplier(0.5f)
                    .isGif(false)// 是否显示gif图片
                    .isCamera(false)// 是否显示拍照按钮
                    .forResult(188);//结果回调onActivityResult code
        }

        public void openCamera() {
            if (pictureSelector == null) {
                pictureSelector = PictureSelector.create(this);
            }
            pictureSelector.openCamera(PictureMimeType.ofImage())
                    .selectionMode(2)// 多选 or 单选
                    .compress(true)// 是否压缩
                    .forResult(188);//结果回调onActivityResult code
        }
    }

    /**
     * Adapter for one page of expressions. Each row's view holder is stored as the row's tag.
     */
    private class ExpressionAdapter extends BaseAdapter {
        private List<ExpressionEntity> expressions = new ArrayList<>();

        public ExpressionAdapter(List<ExpressionEntity> expressions) {
            this.expressions = expressions;
        }

        @Override
        public int getCount() {
            return expressions.size();
        }

        @Override
        public Object getItem(int position) {
            return expressions.get(position);
        }

        @Override
        public long getItemId(int position) {
            return expressions.get(position).hashCode();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ExpressionViewHolder viewHolder = null;
            // New rows inflate the item layout. Recycled rows read back the holder set as the tag
            // at the end of an earlier getView.
            if (convertView == null) {
                viewHolder = new ExpressionViewHolder();
                LayoutInflater inflater = LayoutInflater.from(context);
                convertView = inflater.inflate(R.layout.layout_rc_ext_emoji_item, null);
                viewHolder.emojiIcon = (ImageView) convertView.findViewById(R.id.emojiIv);
                viewHolder.emojiName = (TextView) convertView.findViewById(R.id.emojiNameTv);
            } else {
                viewHolder = (ExpressionViewHolder) convertView.getTag();
            }

            ExpressionEntity expression = (ExpressionEntity) getItem(position);
            viewHolder.emojiIcon.setImageResource(ExpressionEntity.getEmojiIconRes(expression.getResName()));
            viewHolder.emojiName.setText(expression.getName());
            convertView.setTag(viewHolder);
            return convertView;
        }

        private class ExpressionViewHolder {
            public ImageView emojiIcon;
            public TextView emojiName;
        }

    }

    /**
     * Grid taps report to expressionClickListener rather than inserting text. The position indexes
     * the same list the adapter shows.
     */
    private GridView createEmojiGrid(final EmoticonPageEntity entity) {
        GridView gridView = (GridView) LayoutInflater.from(context).inflate(R.layout.layout_rc_ext_emoji_grid_view, null);
        final List<ExpressionEntity> emojiList = entity.getEmoticonList();

        gridView.setAdapter(new ExpressionAdapter(emojiList));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (expressionClickListener != null) {
                    expressionClickListener.onClick(emojiList.get(position));
                }
            }
        });
        return gridView;
    }
}
