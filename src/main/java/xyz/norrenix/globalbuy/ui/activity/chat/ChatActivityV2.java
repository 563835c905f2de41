/*
 * Runs a one-to-one chat screen on the JMessage IM SDK for the user whose id arrives in the
 * intent. That id opens or creates the conversation, and a MessageAdapter2 shows its messages in a
 * list whose pull-down loads older history. Callbacks on the input widget build text, voice,
 * image, location, emoji and mission messages. Each send-complete callback redraws the list and
 * posts a Note on the app event bus. Incoming online and offline messages are filtered to this
 * target and applied on the UI thread. Tapping a text message opens a popup whose copy, translate
 * and delete actions read the message id, text and position that were saved when the popup opened.
 */
package xyz.norrenix.globalbuy.ui.activity.chat;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jiguang.imui.commons.BitmapLoader;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.callback.ProgressUpdateCallback;
import cn.jpush.im.android.api.content.ImageContent;
import cn.jpush.im.android.api.content.LocationContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.content.VoiceContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.event.OfflineMessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.ref.WeakReference;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

import xyz.norrenix.globalbuy.AppApplication;
import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.model.Caption;
import xyz.norrenix.globalbuy.model.Note;
import xyz.norrenix.globalbuy.util.ClipboardUtils;
import xyz.norrenix.globalbuy.util.CryptoUtil;
import xyz.norrenix.globalbuy.util.DateUtils;
import xyz.norrenix.globalbuy.util.StringUtils;
import xyz.norrenix.globalbuy.util.ThreadUtils;
import xyz.norrenix.globalbuy.data.ExpressionEntity;
import xyz.norrenix.globalbuy.data.Result;
import xyz.norrenix.globalbuy.data.entity.MissionEntity;
import xyz.norrenix.globalbuy.data.options.Option;
import xyz.norrenix.globalbuy.data.request.TranslateReq;
import xyz.norrenix.globalbuy.data.response.TranslateResp;
import xyz.norrenix.globalbuy.http.ApiCallback;
import xyz.norrenix.globalbuy.http.exception.ApiException;
import xyz.norrenix.globalbuy.http.api.MissionApi;
import xyz.norrenix.globalbuy.http.api.GeneralApi;
import xyz.norrenix.globalbuy.ui.activity.chat.location.MapPickerActivity;
import xyz.norrenix.globalbuy.ui.adapter.MessageAdapter2;
import xyz.norrenix.globalbuy.ui.base.BaseActivity;
import xyz.norrenix.globalbuy.ui.dialog.MissionDialog;
import xyz.norrenix.globalbuy.ui.widget.chat.DropDownListView;
import xyz.norrenix.globalbuy.ui.widget.chat.IChatInputView;
import xyz.norrenix.globalbuy.ui.widget.chat.InputMenuListener;

/**
 * PermissionsDispatcher generates ChatActivityPermissions from the annotated methods below. The
 * check and result-routing calls in this class go through that generated class.
 */
@RuntimePermissions
public class ChatActivityV2 extends BaseActivity implements View.OnTouchListener {
    /**
     * Intent extra holding the target user name. It is read once in initViews, and every
     * conversation lookup and incoming-event filter compares against the stored value.
     */
    public static final String EXTRA_TARGET_ID_KEY = "EXTRA_TARGET_ID";
    /**
     * The what code of the delayed handler message that loads older history after a pull-down. It
     * is only sent from the drop-down listener and only handled by MessageHandler.
     */
    private static final int MSG_LOAD_MORE = 0x1023;
    /**
     * Request code for the map picker. onActivityResult acts on this code alone and ignores every
     * other result.
     */
    private static final int REQUEST_CODE_LOCATION = 1001;

    @BindView(R.id.leftItemIv)
    ImageView leftItemIv;
    @BindView(R.id.centerItemTv)
    TextView centerItemTv;
    @BindView(R.id.rightItemTv)
    TextView rightItemTv;
    @BindView(R.id.lv_chat)
    DropDownListView lvChat;
    @BindView(R.id.chatInput)
    IChatInputView chatInput;

    /**
     * Keeps only the most recently shown mission dialog; each load of missions replaces it with a
     * new one.
     */
    private MissionDialog missionDialog;

    /**
     * Set in initData. If the SDK can neither find nor create the conversation, the activity
     * finishes before the adapter or the input listeners are set up.
     */
    private Conversation conversation;
    private String targetId;
    private MessageAdapter2 chatAdapter;
    private MessageHandler handler;

    private MissionApi missionApi;
    private GeneralApi translateApi;

    /**
     * The next three fields describe the last text message tapped. showPopupMenu writes them, and
     * the copy, translate and delete actions read them after the popup is dismissed.
     */
    private String messageText;
    private int messageId;
    private int messagePosition;
    /**
     * Created on the first text-message tap and reused afterwards. popupContainer is only used to
     * measure the popup, and translateLayout is shown or hidden for each tap.
     */
    private PopupWindow popupWindow;
    private LinearLayout popupContainer;
    private LinearLayout translateLayout;

    /**
     * Written only by the permission callbacks. If the permission has to be requested, the answer
     * arrives later, so the check right after the request still sees the previous value.
     */
    private boolean recordPermissionGranted;

    private boolean locationPermissionGranted;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_v2;
    }

    @Override
    protected void initViews() {
        // The target id must be read before postTargetEvent, so that subscribers learn which chat
        // is open. It must also be read before registration, because the onEvent filters depend on
        // it.
        targetId = getIntent().getStringExtra(EXTRA_TARGET_ID_KEY);
        handler = new MessageHandler(this);
        postTargetEvent(targetId);
        // Registers the onEvent(MessageEvent) and onEvent(OfflineMessageEvent) methods with the
        // SDK. onDestroy unregisters them.
        JMessageClient.registerEventReceiver(this);
        missionApi = new MissionApi();
        translateApi = new GeneralApi();
    }

    @Override
    protected void initData() {
        rightItemTv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.nows_icon_select_the_task, 0);

        // Reuses a stored single conversation when one exists and otherwise creates one. If
        // creation also returns null, the user sees a toast and the screen closes.
        conversation = JMessageClient.getSingleConversation(targetId);
        if (conversation == null) {
            conversation = Conversation.createSingleConversation(targetId);
            if (conversation == null) {
                showToast("用户信息异常!");
                finish();
                return;
            }
        } else {
            // Opening the chat marks it read. The Note event is posted only when the count
            // actually changed.
            if (conversation.getUnReadMsgCnt() != 0) {
                conversation.setUnReadMessageCnt(0);
                postRefreshEvent();
            }
        }

        // itemClickListener is a final field initialised at construction, so it already exists at
        // this point.
        chatAdapter = new MessageAdapter2(this, conversation, itemClickListener);
        lvChat.setAdapter(chatAdapter);
        lvChat.setOnDropDownListener(new DropDownListView.OnDropDownListener() {
            @Override
            public void onDropDown() {
                // The 500 ms delay lets the pull-down header show before MessageHandler loads
                // history and ends the refresh.
                handler.sendEmptyMessageDelayed(MSG_LOAD_MORE, 500);
            }
        });

        setupInputListeners();
        showTargetNickname();
        lvChat.setOnTouchListener(this);
        // Animated mode adds a second pass that re-selects the last row if the first selection
        // happened before layout had settled.
        scrollToBottom(true);
    }

    @Override
    protected void initListeners() {
    }

    @OnClick({R.id.leftItemIv, R.id.rightItemTv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.leftItemIv:
                // Closes the soft keyboard before finishing so it does not stay on screen over the
                // previous activity.
                chatInput.closeKeyboard();
                finish();
                break;
            case R.id.rightItemTv:
                showMissions(targetId);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (chatAdapter != null) {
            // Stops any voice message the adapter is playing when the screen leaves the
            // foreground.
            chatAdapter.pausePlayback();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (chatAdapter != null) {
            chatAdapter.releaseResources();
        }
        // Posts a Caption with a null id so that subscribers stop treating this target as the open
        // chat.
        postTargetEvent(null);
        JMessageClient.unRegisterEventReceiver(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored. A location result without intent data is also skipped,
        // because handleLocationResult reads every field from it.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_LOCATION:
                    if (data != null) {
                        handleLocationResult(data);
                    }
                    break;
            }
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // A touch on the list hides the plugin panel and the keyboard. Returning false leaves the
        // touch to the list, so scrolling and item clicks still work.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (chatInput.isPluginMenuActive()) {
                    chatInput.hidePluginAndResetIcon();
                }
                if (chatInput.isKeyboardShowing()) {
                    chatInput.closeKeyboard();
                }
                break;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open plugin panel, and only a second press leaves the chat.
        if (chatInput.isPluginMenuActive()) {
            chatInput.hidePluginAndResetIcon();
        } else {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to the generated class, which calls the matching enable method or
        // denied method and so updates the flags.
        ChatActivityPermissions.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @NeedsPermission({Manifest.permission.RECORD_AUDIO})
    public void enableRecordAudio() {
        recordPermissionGranted = true;
    }

    @OnPermissionDenied({Manifest.permission.RECORD_AUDIO})
    public void onRecordAudioDenied() {
        recordPermissionGranted = false;
    }

    /**
     * The location flag becomes true only when all four permissions, including external storage,
     * are granted together.
     */
    @NeedsPermission({Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION
            , Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    public void enableLocation() {
        locationPermissionGranted = true;
    }

    @OnPermissionDenied({Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION
            , Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    public void onLocationDenied() {
        locationPermissionGranted = false;
    }

    private void showTargetNickname() {
        // Uses the nickname already cached on the conversation. If it is empty, the user info is
        // fetched, and the title is set only when the response code is 0.
        if (conversation != null && !TextUtils.isEmpty(((UserInfo) conversation.getTargetInfo()).getNickname())) {
            UserInfo userInfo = (UserInfo) conversation.getTargetInfo();
            centerItemTv.setText(userInfo.getNickname());
        } else {
            JMessageClient.getUserInfo(targetId, new GetUserInfoCallback() {
                @Override
                public void gotResult(int responseCode, String responseMessage, UserInfo info) {
                    if (responseCode == 0) {
                        centerItemTv.setText(info.getNickname());
                    }
                }
            });
        }
    }

    private void setupInputListeners() {
        chatInput.setOnPreRecordListener(new IChatInputView.PreRecordListener() {
            @Override
            public boolean canRecord() {
                boolean ok = false;
                ChatActivityPermissions.checkAudioPermission(ChatActivityV2.this);
                if (!recordPermissionGranted) {
                    showToast("请允许录音权限!");
                } else {
                    scrollToBottom(false);
                    if (chatAdapter != null) {
                        chatAdapter.pausePlayback();
                    }
                    ok = true;
                }
                return ok;
            }
        });
        chatInput.setOnPluginLocationClickListener(new IChatInputView.PluginLocationListener() {
            @Override
            public void onClick() {
                // The map picker opens only when location permission is already granted; otherwise
                // the user sees a toast and nothing else happens.
                ChatActivityPermissions.checkLocationPermission(ChatActivityV2.this);
                if (!locationPermissionGranted) {
                    showToast("请允许定位权限!");
                } else {
                    startActivityForResult(MapPickerActivity.class, REQUEST_CODE_LOCATION);
                }
            }
        });
        chatInput.setOnKeyboardChangedListener(new IChatInputView.KeyboardStateListener() {
            @Override
            public void onKeyboardShown() {
                // The keyboard showing or hiding both change the list height, so the last message
                // is brought back into view without animation.
                scrollToBottom(false);
            }

            @Override
            public void onKeyboardHidden() {
                scrollToBottom(false);
            }
        });
        chatInput.setOnExpressionClickListener(new IChatInputView.ExpressionClickListener() {
            @Override
            public void onClick(ExpressionEntity expression) {
                // The emoji is sent as a custom message. Its "type" value tells it apart from the
                // "MissionType" custom messages built in showMissionDialog.
                Map<String, String> map = new HashMap<>();
                map.put("type", "EmojiType");
                map.put("emoji_name", expression.getName());
                map.put("emoji_res_name", expression.getResName());
                if (conversation != null) {
                    // The message goes into the adapter before it is sent, so it appears at once.
                    // The send-complete callback then redraws it with its final status.
                    Message msg = conversation.createSendCustomMessage(map);
                    chatAdapter.addMessage(msg);
                    msg.setOnSendCompleteCallback(new BasicCallback() {
                        @Override
                        public void gotResult(int i, String s) {
                            chatAdapter.notifyDataSetChanged();
                            postRefreshEvent();
                        }
                    });
                    JMessageClient.sendMessage(msg);
                }
            }
        });
        chatInput.setMenuClickListener(new InputMenuListener() {
            @Override
            public boolean onSendText(CharSequence input) {
                // Returning false for empty input tells the widget that nothing was sent; any
                // non-empty text is sent and true is returned.
                if (input.length() == 0) {
                    return false;
                } else {
                    TextContent textContent = new TextContent(input.toString());
                    final Message message = conversation.createSendMessage(textContent);
                    JMessageClient.sendMessage(message);
                    ThreadUtils.runInBackground(new Runnable() {
                        @Override
                        public void run() {
                            chatAdapter.addMessage(message);
                        }
                    });

                    message.setOnSendCompleteCallback(new BasicCallback() {
                        @Override
                        public void gotResult(int i, String s) {
                            chatAdapter.notifyDataSetChanged();
                            postRefreshEvent();
                        }
                    });
                    return true;
                }
            }

            @Override
            public void onSendVoice(File voiceFile, int duration) {
                // A null file sends nothing. If VoiceContent cannot open the file, the
                // FileNotFoundException is only logged and no message is created.
                if (voiceFile != null) {
                    try {
                        VoiceContent voiceContent = new VoiceContent(voiceFile, duration);
                        final Message message = conversation.createSendMessage(voiceContent);
                        JMessageClient.sendMessage(message);
                        chatAdapter.addMessage(message);
                        message.setOnSendCompleteCallback(new BasicCallback() {
                            @Override
                            public void gotResult(int responseCode, String responseDesc) {
                                chatAdapter.notifyDataSetChanged();
                                postRefreshEvent();
                            }
                        });
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onSendImages(List<String> paths) {
                // Each path is decoded to a bitmap bounded by 720 by 1280 and turned into
                // ImageContent asynchronously. Paths whose conversion returns a non-zero code are
                // skipped with no notice to the user.
                for (String path : paths) {
                    ImageContent.createImageContentAsync(BitmapLoader.getBitmapFromFile(path, 720, 1280), new ImageContent.CreateImageContentCallback() {
                        @Override
                        public void gotResult(int responseCode, String responseMessage, ImageContent imageContent) {
                            if (responseCode == 0) {
                                final Message message = conversation.createSendMessage(imageContent);
                                JMessageClient.sendMessage(message);
                                // The adapter change is posted to the UI thread because this code
                                // runs inside an asynchronous SDK callback.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        chatAdapter.addMessage(message);
                                    }
                                });
                                // Every upload-progress update redraws the whole list so the image
                                // bubble can show how far the upload has got.
                                message.setOnContentUploadProgressCallback(new ProgressUpdateCallback() {
                                    @Override
                                    public void onProgressUpdate(double v) {
                                        chatAdapter.notifyDataSetChanged();
                                    }
                                });
                                message.setOnSendCompleteCallback(new BasicCallback() {
                                    @Override
                                    public void gotResult(int responseCode, String responseMessage) {
                                        chatAdapter.notifyDataSetChanged();
                                        postRefreshEvent();
                                    }
                                });
                            }
                        }
                    });
                }
            }
        });
    }

    private void handleLocationResult(Intent data) {
        // Reads the map picker's extras; missing coordinates and zoom default to 0. The picker's
        // path travels with the message as a "path" string extra.
        double latitude = data.getDoubleExtra("EXTRA_LATITUDE", 0);
        double longitude = data.getDoubleExtra("EXTRA_LONGITUDE", 0);
        String address = data.getStringExtra("EXTRA_ADDRESS");
        int zoomLevel = data.getIntExtra("EXTRA_MAP_VIEW", 0);
        String path = data.getStringExtra("EXTRA_PATH");
        LocationContent locationContent = new LocationContent(latitude, longitude, zoomLevel, address);
        locationContent.setStringExtra("path", path);
        final Message message = conversation.createSendMessage(locationContent);
        JMessageClient.sendMessage(message);
        chatAdapter.addMessage(message);
        message.setOnSendCompleteCallback(new BasicCallback() {
            @Override
            public void gotResult(int i, String s) {
                chatAdapter.notifyDataSetChanged();
                postRefreshEvent();
            }
        });
    }

    public void onEvent(MessageEvent event) {
        final Message message = event.getMessage();
        // The event may arrive off the UI thread, so the adapter change is posted. Only
        // single-chat messages from this chat's target are added, and count as read as on
        // opening; group messages and other users are dropped.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (message.getTargetType() == ConversationType.single &&
                        ((UserInfo) message.getTargetInfo()).getUserName().equals(targetId)) {
                    chatAdapter.addMessage(message);
                    conversation.setUnReadMessageCnt(0);
                    postRefreshEvent();
                }
            }
        });
    }

    /**
     * Offline batches are accepted only when the conversation's target is a UserInfo whose name
     * matches targetId. Unlike the online handler, this one does not reset the unread count.
     */
    public void onEvent(OfflineMessageEvent event) {
        Conversation conversation = event.getConversation();
        final List<Message> newMessageList = event.getOfflineMessageList();
        if (conversation.getTargetInfo() instanceof UserInfo
                && ((UserInfo) conversation.getTargetInfo()).getUserName().equals(targetId)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (Message message : newMessageList) {
                        chatAdapter.addMessage(message);
                    }
                }
            });
        }
    }

    public void scrollToBottom(final boolean anim) {
        // Focus is cleared so a focused child does not pull the list away. Each post runs after
        // pending layout, so with 20 items the selection goes to row 19 once the new rows are in
        // place.
        lvChat.clearFocus();
        lvChat.post(new Runnable() {
            @Override
            public void run() {
                lvChat.setSelection(lvChat.getAdapter().getCount() - 1);
                if (anim) {
                    lvChat.post(new Runnable() {
                        @Override
                        public void run() {
                            int position = lvChat.getAdapter().getCount() - 1;
                            if (lvChat.getLastVisiblePosition() != position) {
                                lvChat.setSelection(position);
                            }
                        }
                    });
                }
            }
        });
    }

    private void postRefreshEvent() {
        // The Note carries targetId. It follows every completed send and every read reset, so
        // listeners can refresh this conversation.
        AppApplication.getInstance().getEventBus().post(new Note(targetId));
    }

    private void postTargetEvent(String id) {
        // Caption is posted with the open target id from initViews and with null from onDestroy.
        AppApplication.getInstance().getEventBus().post(new Caption(id));
    }

    private void showMissions(String friendId) {
        showDefaultLoading();
        loadMissions(friendId);
    }

    private void loadMissions(String friendId) {
        // Requests the consumer's missions with an offset time of 0.
        Option option = new Option();
        option.setOffsetTime(0L);

        missionApi.getConsumerMissions(option, new ApiCallback<Result<List<MissionEntity>>>() {
            @Override
            public void onSuccess(Result<List<MissionEntity>> result) {
                dismissLoading();
                List<MissionEntity> missions = result.getData();
                if (missions != null) {
                    if (!missions.isEmpty()) {
                        showMissionDialog(missions);
                    } else {
                        showToast("暂无未开始任务！");
                    }
                } else {
                    showToast("请求失败!");
                }
            }

            @Override
            public void onError(ApiException e) {
                onRequestError(e.getCode(), e.getMessage());
            }
        });
    }

    public void showMissionDialog(List<MissionEntity> missions) {
        missionDialog = new MissionDialog(this, missions, targetId);
        missionDialog.setOnMissionSelectListener(new MissionDialog.OnMissionSelectListener() {
            @Override
            public void onMissionSelected(MissionEntity mission) {
                // Builds the mission card payload. Only the first image is included, and only when
                // the image list is non-empty. Price and reward are formatted with
                // StringUtils.formatDecimal before being stored as strings.
                Map<String, String> map = new HashMap<>();
                map.put("type", "MissionType");
                map.put("mission_id", mission.getMissionId());
                map.put("description", mission.getMissionContent().getDescription());
                if (mission.getMissionContent().getImages() != null && !mission.getMissionContent().getImages().isEmpty()) {
                    map.put("image", mission.getMissionContent().getImages().get(0));
                }
                map.put("product_price", StringUtils.formatDecimal(mission.getMissionContent().getProductPrice()));
                map.put("reward", StringUtils.formatDecimal(mission.getMissionContent().getReward()));
                if (conversation != null) {
                    Message msg = conversation.createSendCustomMessage(map);
                    chatAdapter.addMessage(msg);
                    msg.setOnSendCompleteCallback(new BasicCallback() {
                        @Override
                        public void gotResult(int i, String s) {
                            chatAdapter.notifyDataSetChanged();
                            postRefreshEvent();
                        }
                    });
                    JMessageClient.sendMessage(msg);
                }
            }
        });
        missionDialog.show();
    }

    /**
     * Only text messages open the popup. The translate entry is hidden once the message has a
     * non-empty "translate" extra, so each text can be translated at most once.
     */
    private final MessageAdapter2.OnItemClickListener itemClickListener = new MessageAdapter2.OnItemClickListener() {
        @Override
        public void onItemClick(int position, View view) {
            Message message = chatAdapter.getMessage(position);
            if (message.getContentType() == ContentType.text) {
                if (popupWindow == null) {
                    initPopupWindow(ChatActivityV2.this);
                }
                if (!TextUtils.isEmpty(message.getContent().getStringExtra("translate"))) {
                    translateLayout.setVisibility(View.GONE);
                } else {
                    translateLayout.setVisibility(View.VISIBLE);
                }
                TextContent textContent = (TextContent) message.getContent();
                showPopupMenu(view, message.getId(), textContent.getText(), position);
            }
        }
    };

    private void initPopupWindow(final Context context) {
        // The layout is inflated with a null parent because the PopupWindow itself supplies the
        // window it is shown in.
        View popupView = LayoutInflater.from(context).inflate(R.layout.popop_window_operate_im_txt_msg, null);

        popupContainer = (LinearLayout) popupView.findViewById(R.id.container);
        LinearLayout copyLayout = (LinearLayout) popupView.findViewById(R.id.copyLl);
        translateLayout = (LinearLayout) popupView.findViewById(R.id.translateLl);
        TextView deleteView = (TextView) popupView.findViewById(R.id.delTv);

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before the action runs, so actions that show loading or
                // change the list are not covered by it.
                popupWindow.dismiss();
                switch (v.getId()) {
                    case R.id.copyLl:
                        copyMessageText();
                        break;
                    case R.id.translateLl:
                        translateMessage();
                        break;
                    case R.id.delTv:
                        deleteMessage();
                        break;
                    default:
                        break;
                }
            }
        };

        copyLayout.setOnClickListener(clickListener);
        translateLayout.setOnClickListener(clickListener);
        deleteView.setOnClickListener(clickListener);

        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // An empty ColorDrawable background lets the popup receive touches outside itself on older
        // platform versions; the outside-touch setting on the next line depends on this.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);// 设置允许在外点击消失
        // 设置此参数获得焦点，否则无法点击
        popupWindow.setFocusable(true);
    }

    private void showPopupMenu(View view, int id, String text, int position) {
        // Saves the tapped message's id, text and position so the click listener, which takes no
        // arguments, can act on them later.
        messageId = id;
        messageText = text;
        messagePosition = position;

        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // measure(0, 0) uses unspecified specs, which gives the popup's natural size before it is
        // shown.
        popupContainer.measure(0, 0);
        int mPopupHeight = popupContainer.getMeasuredHeight();

        int mPopupWidth = popupContainer.getMeasuredWidth();

        // 计算顶部View中心点 - popupView宽度的一半，即为弹窗的x坐标
        int x = (view.getWidth() - mPopupWidth) / 2;
        // 计算顶部View的y坐标 - popupView的高度，即为弹窗的y坐标
        int y = location[1] - mPopupHeight;
        // Gravity 0 makes x and y absolute screen offsets. For example, with a 600 px wide view at
        // x 40 and a 200 px popup, the popup is placed at 200 + 40 = 240, centred above the row.
        popupWindow.showAtLocation(view, 0, x + location[0], y);

    }

    private void copyMessageText() {
        // Empty text is neither copied nor translated.
        if (!TextUtils.isEmpty(messageText)) {
            ClipboardUtils.copyToClipboard(this, messageText);
        }
    }

    private void translateMessage() {
        if (!TextUtils.isEmpty(messageText)) {
            showDefaultLoading();
            // The sign is the digest, in lower case, of the app id, the content, the timestamp and
            // the key, concatenated in that order. The same timestamp is sent as the salt. The
            // request's source language is "auto" and its target is the device language.
            Charset charset = Charset.forName("UTF-8");
            String content = new String(messageText.getBytes(), charset);
            String from = getResources().getConfiguration().locale.getLanguage();
            String to = "auto";
            long time = DateUtils.getNowMillis();
            long appId = 0L;
            String key = "YOUR_TRANSLATE_SECRET";
            String sign = appId + content + time + key;
            sign = CryptoUtil.digest(sign).toLowerCase();
            TranslateReq reqData = new TranslateReq();
            reqData.setContent(content);
            reqData.setFrom(to);
            reqData.setTo(from);
            reqData.setAppId(appId);
            reqData.setSalt(time);
            reqData.setSign(sign);
            translateApi.translate(reqData, new ApiCallback<TranslateResp>() {
                @Override
                public void onSuccess(TranslateResp translateResp) {
                    dismissLoading();
                    // The first result's dst becomes the message's "translate" extra. The message
                    // is looked up again by the saved position, so the position must still point
                    // to the same row when the reply arrives.
                    if (!translateResp.getResult().isEmpty()) {
                        Message message = chatAdapter.getMessage(messagePosition);
                        String translate = translateResp.getResult().get(0).getDst();
                        if (conversation != null && !TextUtils.isEmpty(translate)) {
                            conversation.updateMessageExtra(message, "translate", translate);
                        }
                        chatAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onError(ApiException e) {
                    dismissLoading();
                    showToast("翻译失败，请稍后再试！");
                }
            });
        }
    }

    private void deleteMessage() {
        // A messageId of 0 counts as no selection. Otherwise the message is deleted from the SDK
        // store first, and the adapter row at the saved position is then removed.
        if (conversation != null && messageId != 0) {
            conversation.deleteMessage(messageId);
            Message message = chatAdapter.getMessage(messagePosition);
            chatAdapter.removeMessage(message);
        }
    }

    /**
     * The handler holds the activity only through a weak reference, so a pending load-more message
     * cannot keep a closed chat alive. If the activity has been collected, the message is ignored.
     */
    private static class MessageHandler extends Handler {
        private WeakReference<ChatActivityV2> activityRef;

        public MessageHandler(ChatActivityV2 activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_LOAD_MORE:
                    final ChatActivityV2 activity = activityRef.get();
                    if (activity != null) {
                        // The refresh header is closed once history has loaded. If older messages
                        // exist, they are applied and the selection moves to the history offset,
                        // keeping the previous top row in place. Otherwise the list returns to row
                        // 0 and the header is hidden.
                        activity.chatAdapter.loadHistory();
                        activity.lvChat.finishRefresh();
                        if (activity.chatAdapter.hasHistory()) {
                            activity.chatAdapter.applyHistory();
                            activity.lvChat.setSelection(activity.chatAdapter.getHistoryOffset());
                        } else {
                            activity.lvChat.setSelection(0);
                            activity.lvChat.hideHeader();
                        }
                    }
                    break;
            }
        }
    }

}
