/*
 * Part of the in-memory replacement of the JMessage IM SDK (not served), written for this project:
 * the "server" and the client state in one process. It keeps the registered users (name,
 * password, nickname, avatar, blacklist), each user's single conversations and messages, who is
 * logged in, and the event receivers. Callbacks and events are delivered through a Handler on the
 * main looper (a callback built with isRunInUIThread false runs on a background thread).
 * JMessageClient is the public face; deliver() is the server side that a run or test uses.
 */
package cn.jpush.im.android.api.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.content.MediaContent;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.event.OfflineMessageEvent;
import cn.jpush.im.api.BasicCallback;

public final class ImServer {

    private static final int CODE_SUCCESS = 0;
    private static final int CODE_NOT_LOGGED_IN = 871300;
    public static final int CODE_INVALID_PARAMS = 871301;
    public static final int CODE_FILE_ERROR = 871302;
    public static final int CODE_NOT_INITIALIZED = 871308;
    private static final int CODE_LOGIN_USER_NOT_EXIST = 801003;
    private static final int CODE_WRONG_PASSWORD = 801004;
    private static final int CODE_USER_EXISTS = 898001;
    private static final int CODE_USER_NOT_EXIST = 898002;
    private static final int CODE_IN_BLACKLIST = 803008;

    private static final String TAG = "ImServer";
    private static final String APP_KEY = "local";

    private static final Map<String, Account> accounts = new HashMap<>();
    private static final List<Object> receivers = new CopyOnWriteArrayList<>();
    private static Account current;
    private static Context context;
    private static int nextMessageId = 1;
    private static long nextUserId = 10001;
    private static ExecutorService background;

    private static final class Account {
        final UserInfo info;
        final String password;
        final Set<String> blacklist = new LinkedHashSet<>();
        final Map<String, Conversation> conversations = new LinkedHashMap<>();
        final Map<Conversation, List<Message>> offline = new LinkedHashMap<>();

        Account(UserInfo info, String password) {
            this.info = info;
            this.password = password;
        }
    }

    private ImServer() {
    }

    public static synchronized void init(Context appContext) {
        context = appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
    }

    /**
     * A new file in the IM cache folder, or null before init.
     */
    public static synchronized File newMediaFile(String suffix) {
        if (context == null) {
            return null;
        }
        File dir = new File(context.getCacheDir(), "im");
        dir.mkdirs();
        return new File(dir, UUID.randomUUID() + suffix);
    }

    public static void register(String userName, String password, String nickname, BasicCallback callback) {
        int code;
        synchronized (ImServer.class) {
            if (context == null) {
                code = CODE_NOT_INITIALIZED;
            } else if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
                code = CODE_INVALID_PARAMS;
            } else if (accounts.containsKey(userName)) {
                code = CODE_USER_EXISTS;
            } else {
                UserInfo info = new UserInfo(nextUserId++, userName, APP_KEY);
                info.nickname = nickname;
                accounts.put(userName, new Account(info, password));
                code = CODE_SUCCESS;
            }
        }
        answer(callback, code, describe(code));
    }

    /**
     * Logs the user in and answers. Messages that came while the user was logged out stay held
     * until a receiver registers (see registerReceiver), as a client hands them over once it is
     * connected again.
     */
    public static void login(String userName, String password, BasicCallback callback) {
        int code;
        synchronized (ImServer.class) {
            Account account = userName == null ? null : accounts.get(userName);
            if (context == null) {
                code = CODE_NOT_INITIALIZED;
            } else if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
                code = CODE_INVALID_PARAMS;
            } else if (account == null) {
                code = CODE_LOGIN_USER_NOT_EXIST;
            } else if (!password.equals(account.password)) {
                code = CODE_WRONG_PASSWORD;
            } else {
                current = account;
                code = CODE_SUCCESS;
            }
        }
        answer(callback, code, describe(code));
    }

    public static synchronized void logout() {
        current = null;
    }

    public static synchronized UserInfo myInfo() {
        return current == null ? null : current.info;
    }

    public static void getUserInfo(String userName, GetUserInfoCallback callback) {
        int code;
        UserInfo info = null;
        synchronized (ImServer.class) {
            Account account = userName == null ? null : accounts.get(userName);
            if (current == null) {
                code = CODE_NOT_LOGGED_IN;
            } else if (account == null) {
                code = CODE_USER_NOT_EXIST;
            } else {
                info = account.info;
                code = CODE_SUCCESS;
            }
        }
        answer(callback, code, describe(code), info);
    }

    /**
     * The registered user's info, or a bare one that holds only the name.
     */
    static synchronized UserInfo userInfoOf(String userName) {
        Account account = accounts.get(userName);
        return account != null ? account.info : new UserInfo(0, userName, APP_KEY);
    }

    public static void updateAvatar(File avatar, BasicCallback callback) {
        int code;
        synchronized (ImServer.class) {
            if (current == null) {
                code = CODE_NOT_LOGGED_IN;
            } else if (avatar == null || !avatar.isFile()) {
                code = CODE_INVALID_PARAMS;
            } else {
                current.info.avatarPath = avatar.getAbsolutePath();
                code = CODE_SUCCESS;
            }
        }
        answer(callback, code, describe(code));
    }

    public static void updateMyInfo(UserInfo.Field field, UserInfo info, BasicCallback callback) {
        int code;
        synchronized (ImServer.class) {
            if (current == null) {
                code = CODE_NOT_LOGGED_IN;
            } else if (info == null || field == null) {
                code = CODE_INVALID_PARAMS;
            } else {
                if (field == UserInfo.Field.nickname || field == UserInfo.Field.all) {
                    current.info.nickname = info.getNickname();
                }
                code = CODE_SUCCESS;
            }
        }
        answer(callback, code, describe(code));
    }

    /**
     * The logged-in user's conversations, latest message first; empty when logged out.
     */
    public static synchronized List<Conversation> conversations() {
        List<Conversation> list = new ArrayList<>();
        if (current != null) {
            list.addAll(current.conversations.values());
            Collections.sort(list, new Comparator<Conversation>() {
                @Override
                public int compare(Conversation lhs, Conversation rhs) {
                    return Long.compare(lastTime(rhs), lastTime(lhs));
                }
            });
        }
        return list;
    }

    private static long lastTime(Conversation conversation) {
        return conversation.messages.isEmpty() ? 0
                : conversation.messages.get(conversation.messages.size() - 1).createTime;
    }

    public static synchronized Conversation getConversation(String userName) {
        return current == null || userName == null ? null : current.conversations.get(userName);
    }

    static synchronized Conversation openConversation(String userName) {
        if (current == null || TextUtils.isEmpty(userName)) {
            return null;
        }
        return conversationOf(current, userName);
    }

    public static synchronized boolean deleteConversation(String userName) {
        if (current == null || userName == null) {
            return false;
        }
        Conversation removed = current.conversations.remove(userName);
        current.offline.remove(removed);
        return removed != null;
    }

    public static synchronized int unreadTotal() {
        int total = 0;
        if (current != null) {
            for (Conversation conversation : current.conversations.values()) {
                total += conversation.unreadCount;
            }
        }
        return total;
    }

    private static Conversation conversationOf(Account owner, String targetName) {
        Conversation conversation = owner.conversations.get(targetName);
        if (conversation == null) {
            conversation = new Conversation(owner.info.userName, targetName);
            owner.conversations.put(targetName, conversation);
        }
        return conversation;
    }

    static synchronized void addMessage(Conversation conversation, Message message) {
        message.id = nextMessageId++;
        message.conversation = conversation;
        conversation.messages.add(message);
    }

    /**
     * Sends a message made by Conversation.createSendMessage: it goes to send_going at once; on the
     * main looper the server stores the receiver's copy (unread for the receiver), the message
     * turns send_success (or send_fail: receiver unknown, sender blacklisted, sender logged out),
     * and its upload progress and send-complete callbacks are answered.
     */
    public static void send(final Message message) {
        if (message == null) {
            return;
        }
        synchronized (ImServer.class) {
            message.status = MessageStatus.send_going;
        }
        mainHandler().post(new Runnable() {
            @Override
            public void run() {
                int code;
                synchronized (ImServer.class) {
                    Conversation conversation = message.conversation;
                    Account to = conversation == null ? null : accounts.get(conversation.targetId);
                    if (conversation == null || current == null
                            || !current.info.userName.equals(conversation.ownerName)) {
                        code = CODE_NOT_LOGGED_IN;
                    } else if (to == null) {
                        code = CODE_USER_NOT_EXIST;
                    } else if (to.blacklist.contains(current.info.userName)) {
                        code = CODE_IN_BLACKLIST;
                    } else {
                        receive(current, to, message);
                        code = CODE_SUCCESS;
                    }
                    message.status = code == CODE_SUCCESS ? MessageStatus.send_success : MessageStatus.send_fail;
                }
                if (code == CODE_SUCCESS && message.content instanceof MediaContent) {
                    answer(message.uploadProgressCallback, 0, "Success", 1.0);
                }
                answer(message.sendCompleteCallback, code, describe(code));
            }
        });
    }

    /**
     * Server side, for runs and tests: stores a message from one registered user to another as if
     * the sender's client had sent it. The receiver gets it unread; if the receiver is logged in, a
     * MessageEvent goes to the event receivers. If no receiver takes it, or the receiver is logged
     * out, it is held for an OfflineMessageEvent once a receiver registers.
     * Returns the receiver's copy, or null when either user isn't registered or the receiver has
     * blacklisted the sender.
     */
    public static Message deliver(String fromUserName, String toUserName, MessageContent content) {
        synchronized (ImServer.class) {
            Account from = fromUserName == null ? null : accounts.get(fromUserName);
            Account to = toUserName == null ? null : accounts.get(toUserName);
            if (from == null || to == null || to.blacklist.contains(fromUserName)) {
                return null;
            }
            Message sent = new Message();
            sent.content = content;
            sent.direct = MessageDirect.send;
            sent.status = MessageStatus.send_success;
            sent.createTime = System.currentTimeMillis();
            sent.fromUser = from.info;
            sent.targetInfo = to.info;
            addMessage(conversationOf(from, toUserName), sent);
            return receive(from, to, sent);
        }
    }

    private static Message receive(Account from, Account to, Message sent) {
        Conversation conversation = conversationOf(to, from.info.userName);
        Message received = new Message();
        received.content = sent.content == null ? null : sent.content.copyForReceiver();
        received.direct = MessageDirect.receive;
        received.status = MessageStatus.receive_success;
        received.createTime = sent.createTime;
        received.fromUser = from.info;
        received.targetInfo = from.info;
        addMessage(conversation, received);
        conversation.unreadCount++;
        if (to != current || !post(new MessageEvent(received))) {
            List<Message> pending = to.offline.get(conversation);
            if (pending == null) {
                pending = new ArrayList<>();
                to.offline.put(conversation, pending);
            }
            pending.add(received);
        }
        return received;
    }

    public static void updateBlacklist(List<String> userNames, boolean add, BasicCallback callback) {
        int code;
        synchronized (ImServer.class) {
            if (current == null) {
                code = CODE_NOT_LOGGED_IN;
            } else if (userNames == null || userNames.isEmpty()) {
                code = CODE_INVALID_PARAMS;
            } else {
                if (add) {
                    current.blacklist.addAll(userNames);
                } else {
                    current.blacklist.removeAll(userNames);
                }
                code = CODE_SUCCESS;
            }
        }
        answer(callback, code, describe(code));
    }

    /**
     * Registers the receiver, then hands the logged-in user's held messages to the receivers, one
     * OfflineMessageEvent per conversation; a batch that no receiver takes stays held.
     */
    public static synchronized void registerReceiver(Object receiver) {
        if (receiver != null && !receivers.contains(receiver)) {
            receivers.add(receiver);
        }
        if (current != null) {
            Iterator<Map.Entry<Conversation, List<Message>>> held = current.offline.entrySet().iterator();
            while (held.hasNext()) {
                Map.Entry<Conversation, List<Message>> entry = held.next();
                if (post(new OfflineMessageEvent(entry.getKey(), entry.getValue()))) {
                    held.remove();
                }
            }
        }
    }

    public static void unregisterReceiver(Object receiver) {
        receivers.remove(receiver);
    }

    /**
     * Calls, on the main looper, every public one-argument onEvent* method of each registered
     * receiver whose parameter takes the event. Returns whether any receiver takes it.
     */
    private static boolean post(final Object event) {
        boolean taken = false;
        for (final Object receiver : receivers) {
            for (final Method method : receiver.getClass().getMethods()) {
                Class<?>[] types = method.getParameterTypes();
                if (method.getName().startsWith("onEvent") && types.length == 1 && types[0].isInstance(event)) {
                    taken = true;
                    mainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (!receivers.contains(receiver)) {
                                return;
                            }
                            try {
                                method.setAccessible(true);
                                method.invoke(receiver, event);
                            } catch (Exception e) {
                                Log.e(TAG, "could not deliver " + event.getClass().getSimpleName(), e);
                            }
                        }
                    });
                }
            }
        }
        return taken;
    }

    /**
     * Answers a callback (if any) on the main looper, or on a background thread when the callback
     * asks for it.
     */
    public static void answer(final BasicCallback callback, final int code, final String desc, final Object... result) {
        if (callback == null) {
            return;
        }
        Runnable call = new Runnable() {
            @Override
            public void run() {
                callback.gotResult(code, desc, result);
            }
        };
        if (callback.isRunInUIThread()) {
            mainHandler().post(call);
        } else {
            background().execute(call);
        }
    }

    public static void reportDownloadProgress(Message message, double progress) {
        if (message != null) {
            answer(message.downloadProgressCallback, 0, "Success", progress);
        }
    }

    private static Handler mainHandler() {
        return new Handler(Looper.getMainLooper());
    }

    private static synchronized ExecutorService background() {
        if (background == null) {
            background = Executors.newSingleThreadExecutor();
        }
        return background;
    }

    private static String describe(int code) {
        switch (code) {
            case CODE_SUCCESS:
                return "Success";
            case CODE_NOT_LOGGED_IN:
                return "user not logged in";
            case CODE_INVALID_PARAMS:
                return "invalid parameters";
            case CODE_NOT_INITIALIZED:
                return "sdk not initialized";
            case CODE_LOGIN_USER_NOT_EXIST:
                return "user not exist";
            case CODE_WRONG_PASSWORD:
                return "invalid password";
            case CODE_USER_EXISTS:
                return "user exist";
            case CODE_USER_NOT_EXIST:
                return "user not exist";
            case CODE_IN_BLACKLIST:
                return "target user has blacklisted you";
            default:
                return "error";
        }
    }
}
