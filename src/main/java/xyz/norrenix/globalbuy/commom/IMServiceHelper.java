package xyz.norrenix.globalbuy.commom;

import android.text.TextUtils;
import android.util.SparseArray;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.api.options.RegisterOptionalUserInfo;
import cn.jpush.im.api.BasicCallback;

import java.io.File;
import java.util.Comparator;
import java.util.List;

import xyz.norrenix.globalbuy.AppApplication;
import xyz.norrenix.globalbuy.commom.user.AppCache;
import xyz.norrenix.globalbuy.data.response.NotifyCountResp;
import xyz.norrenix.globalbuy.model.Quantity;
import xyz.norrenix.globalbuy.util.ThreadUtils;

public class IMServiceHelper {

    public static final String TAG = "IMServiceHelper";
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_FAILURE = -1;
    public static final int ERROR_CODE_898001 = 898001;
    public static final int ERROR_CODE_801003 = 801003;

    public static final int REQUEST_REGISTER = 1001;
    public static final int REQUEST_LOGIN = 1002;
    public static final int REQUEST_GET_USER_INFO = 1003;

    private SparseArray<IMCallback> callbacks = new SparseArray<>();

    public void getUserInfo(String userId, IMCallback callback) {
        putCallback(REQUEST_GET_USER_INFO, callback);
        JMessageClient.getUserInfo(userId, new GetUserInfoCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage, UserInfo info) {
                IMCallback callback = callbacks.get(REQUEST_GET_USER_INFO);
                if (callback != null) {
                    callback.onResult(REQUEST_GET_USER_INFO, responseCode, responseMessage, info);
                }
            }
        });
    }

    public void register(String userId, String nickname, IMCallback callback) {
        putCallback(REQUEST_REGISTER, callback);
        RegisterOptionalUserInfo userInfo = new RegisterOptionalUserInfo();
        userInfo.setNickname(nickname);
        // the user id doubles as the password
        JMessageClient.register(userId, userId, userInfo, new BasicCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage) {
                IMCallback callback = callbacks.get(REQUEST_REGISTER);
                if (callback != null) {
                    callback.onResult(REQUEST_REGISTER, responseCode, responseMessage, null);
                }
            }
        });
    }

    public void login(String userId, IMCallback callback) {
        putCallback(REQUEST_LOGIN, callback);
        JMessageClient.login(userId, userId, new BasicCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage) {
                IMCallback callback = callbacks.get(REQUEST_LOGIN);
                if (callback != null) {
                    callback.onResult(REQUEST_LOGIN, responseCode, responseMessage, null);
                }
            }
        });
    }

    public void logout() {
        JMessageClient.logout();
    }

    public List<Conversation> getConversationList() {
        return JMessageClient.getConversationList();
    }

    public Conversation getSingleConversation(String userId) {
        return JMessageClient.getSingleConversation(userId);
    }

    public Conversation createSingleConversation(String userId) {
        return Conversation.createSingleConversation(userId);
    }

    public void registerEventReceiver(Object receiver) {
        if (receiver != null) {
            JMessageClient.registerEventReceiver(receiver);
        }
    }

    public void unregisterEventReceiver(Object receiver) {
        if (receiver != null) {
            JMessageClient.unRegisterEventReceiver(receiver);
        }
    }

    public UserInfo getMyInfo() {
        return JMessageClient.getMyInfo();
    }

    public static Comparator<Conversation> conversationComparator() {
        return new Comparator<Conversation>() {
            @Override
            public int compare(Conversation lhs, Conversation rhs) {
                Message lhsMessage = lhs.getLatestMessage();
                Message rhsMessage = rhs.getLatestMessage();
                if (lhsMessage == null || rhsMessage == null) {
                    return 0;
                }
                if (lhsMessage.getCreateTime() > rhsMessage.getCreateTime()) {
                    return -1;
                }
                if (lhsMessage.getCreateTime() < rhsMessage.getCreateTime()) {
                    return 1;
                }
                return 0;
            }
        };
    }

    public void updateAvatar(File file, BasicCallback callback) {
        JMessageClient.updateUserAvatar(file, callback);
    }

    public void updateNickname(String nickname, BasicCallback callback) {
        if (!TextUtils.isEmpty(nickname)) {
            UserInfo userInfo = getMyInfo();
            if (userInfo != null) {
                userInfo.setNickname(nickname);
                JMessageClient.updateMyInfo(UserInfo.Field.nickname, userInfo, callback);
            }
        }
    }

    public void deleteConversation(String userId) {
        JMessageClient.deleteSingleConversation(userId);
    }

    public void sendMessage(Message message) {
        JMessageClient.sendMessage(message);
    }

    public void refreshUnreadCounts() {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                NotifyCountResp resp = AppCache.getInstance().getNotifyCount();
                int total = JMessageClient.getAllUnReadMsgCount();
                resp.setImCount(total);
                AppCache.getInstance().saveNotifyCount(resp);

                Quantity quantity = new Quantity();
                quantity.setChildren(resp.getTaskCount());
                quantity.setInfants(resp.getDynamicCount());
                quantity.setSeniors(resp.getSysCount());
                quantity.setAdults(total);
                AppApplication.getInstance().getEventBus().post(quantity);
            }
        });
    }

    private void putCallback(int taskCode, IMCallback callback) {
        if (callback != null) {
            callbacks.put(taskCode, callback);
        }
    }

    public interface IMCallback {

        void onResult(int taskCode, int responseCode, String message, Object response);
    }
}
